// Auto Niem vu(Lv20+)
public class Class_CA
    extends Class_AC
{
    private int missionIndex;
    // lookup tables indexed by missionIndex or by class
    private static int[] sceneIds     = {0,1,1,72,72,27, 27};
    private static int[] delays       = {0,9,9,10,10,11, 11};
    private static int[] flags        = {0,0,1, 0, 1,0,  1};
    private static int[] itemIds      = {0,94,114,99,109, 105,119};
    private static int[] firstItemIds = {-1,40,49,58,67, 76,85};
    private static int[] secondItemIds ={-1,41,50,59,68, 77,86};
    private static int[] thirdItemIds ={-1,42,51,60,69, 78,87};
    public Class_CA(int missionIndex) {
        // ninja_AB runs before missionIndex is set.
        ninja_AB();
        this.missionIndex=missionIndex;
    }
    public boolean ninja_AA(Class_AO player) {
        // Applies only when ninja_AW is at least 20.
        return player.ninja_AW >= 20 ;
    }
    public void ninja_AA( Class_AO player, byte keyA, byte keyB)
    {
        // Steps below 9 are handled by the base class.
        if( player.ninja_AS < 9) {
            super.ninja_AA( player, keyA, keyB);
            return;
        }
        try
        {
        // The label lets nested branches leave the whole switch in one step.
        I:
        switch(player.ninja_AS) {
        case 9: {
            //LAc[UA] chien truong su vu
            if(player.ninja_CS.ninja_AA != 0) {
                // The same pattern repeats in the cases below. If already on the scene, act there;
                // otherwise start travelling, and a later call acts once it arrives.
                if( Class_FY.ninja_AO == 28) {
                    ninja_AC((byte)-1);
                    ninja_AB( (byte)-1, (byte)1);
                } else {
                    ninja_AA(28, (byte)-1, (byte)-1, (byte)-1);
                }
                break I;
            }
            if(missionIndex==0){//< 30 LAc[UA] chiem truong su vu
                Class_FX.ninja_AC("Hãy vào lớp!");
                Class_CC.ninja_AF();
                break I;
            }
            int sceneId = sceneIds[missionIndex];
            if(Class_FY.ninja_AO != sceneId) {
                ninja_AA( sceneId, (byte)-2, (byte)-1, (byte)-1);
                break I;
            }

            //Bo item khong can
            Class_FX.ninja_AB(5,(byte)1, (byte)0);
            for(int k = 0; k < player.ninja_CY.length; k++) {
                Class_CP item;
                if((item=player.ninja_CY[k]) == null)
                    continue;
                // Only types 22 and 27 get ninja_AF.
                if(item.ninja_AA.ninja_AB == 22 //trang bi
                   || item.ninja_AA.ninja_AB == 27)//khoa
                Class_CD.ninja_AA().ninja_AF(item.ninja_AD);
            }
            //Ky niem du
            Thread.sleep(1000);
            Class_CP  target;
            if( (target = player.ninja_DA[1]) != null) {
                Class_CD.ninja_AA().ninja_AB((short)target.ninja_AA.ninja_AB);
                Class_BJ.ninja_AQ();
            }
            //Mo qua: tang do linh
            Class_FX.ninja_AB(delays[missionIndex],(byte)1, (byte)flags[missionIndex]);
            
            //Bo do khong can
            do {
                Thread.sleep(1000);
            } while( Class_AO.ninja_AF(itemIds[missionIndex]) == null);
            
            Class_CP item;
            if((item = Class_AO.ninja_AF(firstItemIds[missionIndex])) != null)
                Class_CD.ninja_AA().ninja_AF(item.ninja_AD);
            if((item = Class_AO.ninja_AF(itemIds[missionIndex])) != null)
                Class_CD.ninja_AA().ninja_AF(item.ninja_AD);
            Thread.sleep(1000);
            //Bo di: swap item
            Class_FX.ninja_AB(4,(byte)0, (byte)0);
            Class_CP stock;
            //bo sach>10, [qua, khoa, da tho, mu] nhung so 23 cac nv xong giu lai
            for(int k = 0; k < player.ninja_CY.length; k++) {
                if((stock = player.ninja_CY[k]) == null)
                    continue;
                // ninja_AH is called only for types below 10, types 16 and 17, and sub-id 23.
                if(stock.ninja_AA.ninja_AB < 10 
                   || stock.ninja_AA.ninja_AB == 16
                   || stock.ninja_AA.ninja_AB == 17
                   || stock.ninja_AA.ninja_AA == 23) {
                    Class_CD.ninja_AA().ninja_AH( stock.ninja_AD, stock.ninja_AD);
                }
            }
            Class_CD.ninja_AA().ninja_AF();
            Class_BJ.ninja_AS();
            break I;
        }
        case 10: {
            //LAc[UA]|Doi bat:U trang,BU tai,BU chan nu)		
            if(player.ninja_CX.ninja_AA == 0) {
                if( Class_FY.ninja_AO == 28) {
                    ninja_AC((byte)-1);
                    ninja_AB( (byte)5,(byte) 1);
                } else {
                    ninja_AA(28, (byte)-1, (byte)-1, (byte)-1);
                }
            } else if (player.ninja_CX.ninja_AA == 1) {
                if( Class_FY.ninja_AO == 4) {
                    ninja_AC((byte)-1);
                    ninja_AB( (byte)6,(byte) 1);
                } else {
                    ninja_AA(4, (byte)-1, (byte)-1, (byte)-1);
                }
            } else if (player.ninja_CX.ninja_AA == 2) {
                if( Class_FY.ninja_AO == 46) {
                    ninja_AC((byte)-1);
                    ninja_AB( (byte)7,(byte) 1);
                } else {
                    ninja_AA(46, (byte)-1, (byte)-1, (byte)-1);
                }
            }
        }
        break;
        case 11: {
            //Au Ngoc U
            if(player.ninja_CX.ninja_AA == 0) {
                if( Class_FY.ninja_AO == 28) {
                    ninja_AC((byte)-1);
                    ninja_AB( (byte)-1,(byte) 1);
                } else {
                    ninja_AA(28, (byte)-1, (byte)-1, (byte)-1);
                }
            } else if(player.ninja_CX.ninja_AA == 1) {
                //tim joe nguyen
                for(int i = 0; i < Class_FX.ninja_BM.size(); i++) {
                    // Null entries are skipped.
                    Class_AO player2= (Class_AO)Class_FX.ninja_BM.elementAt(i);
                    if(player2 == null) continue;
                    Class_CD.ninja_AA().ninja_AA(player2.ninja_CB);
                }
                
                int target = ninja_AH;
                Class_FX game  = Class_FX.ninja_AO();
                Class_AO npc = Class_FX.ninja_AI(13);
                // With no npc 13, or with ninja_AO 15, ninja_AH is reset to Class_FY.ninja_AL and
                // the tick ends.
                if(npc == null || npc.ninja_AO == 15) {
                    ninja_AH = Class_FY.ninja_AL;
                    break I;
                }
                //toi gan joe
                if( Math.abs(npc.ninja_AJ-Class_AO.ninja_AG().ninja_AJ) > 22
                    || Math.abs(npc.ninja_AK-Class_AO.ninja_AG().ninja_AK) > 22) {
                    Class_AO.ninja_AC( npc.ninja_AJ, npc.ninja_AK);                    
                } 
                
                Class_CD.ninja_AA().ninja_AE();
                Class_BJ.ninja_AE();
                // pick the next slot below 20 with the highest value
                int next = -1;
                // The scan runs once around the ring, starting just after target and stopping
                // before it, so target itself is never picked. Only values below 20 and above 0
                // count, because max starts at 0. Example: EJ = {5,19,25,12} with target 0 checks
                // 1, 2, 3 and picks index 1 (19). If nothing qualifies, next stays -1.
                if(target < 0) {
                    // A target outside the table is wrapped: a negative value becomes the last
                    // index, and one past the end becomes 0.
                    target = game.ninja_EJ.length-1;
                } else if(target >= game.ninja_EJ.length) {
                    target = 0;
                }
                int max = 0;
                int index = (target+1)%game.ninja_EJ.length;
                while(index != target) {
                    if(game.ninja_EJ[index] < 20 
                       && game.ninja_EJ[index] > max) {
                        next = index;
                        max  = game.ninja_EJ[index];
                    }
                    index = (index+1)%game.ninja_EJ.length;
                } 
                ninja_AH = next;
                Class_CD.ninja_AA().ninja_AA(next, -1);
                Class_FY.ninja_AF();
                Thread.sleep(100);
                break I;
            }
        }
        break;
        case 12: {
            //mu
            if(player.ninja_CX.ninja_AA == 0) {
                if( Class_FY.ninja_AO == 3) {
                    ninja_AC((byte)-1);
                    ninja_AB( (byte)-1,(byte) 1);
                } else {
                    ninja_AA(3,(byte)-1,(byte)-1, (byte)-1);
                }
                break I;
            }
            boolean destroy = false;
            int npcId = -1;
            Class_CP  target = null;
            // destroy is true only when the item came from the equipped slot (1, 9 or 8). When it
            // comes from the inventory search, the ninja_AB step before forging is skipped.
            if(player.ninja_CX.ninja_AA == 1) {
                
                // Indexed by player.ninja_CS.ninja_AA, which must be 0..6.
                npcId = new int[]{194,94,114,99,109,105,119}[player.ninja_CS.ninja_AA];
                destroy = true;
                if((target = player.ninja_DA[1]) == null) {
                    destroy = false;
                    target = Class_AO.ninja_AF(npcId);
                }
            } else if(player.ninja_CX.ninja_AA == 2) {
                destroy = true;
                npcId   = 174;
                if((target = player.ninja_DA[9]) == null) {
                    destroy = false;
                    target = Class_AO.ninja_AF(npcId);
                }
            } else if(player.ninja_CX.ninja_AA == 3) {
                destroy = true;
                // ninja_AR 1 selects 124, any other value selects 125.
                npcId   = (player.ninja_AR == 1) ? 124:125;
                if((target = player.ninja_DA[8]) == null) {
                    destroy = false;
                    target = Class_AO.ninja_AF(npcId);
                }
            }
            // With no item found, the player goes to scene 4 and calls ninja_AC with npcId.
            if( target == null) {
                if( Class_FY.ninja_AO == 4) {
                    ninja_AC( npcId);
                    ninja_AB( (byte)-1,(byte) 1);
                } else {
                    ninja_AA(4,(byte)-1,(byte)-1, (byte)-1);
                }
                break I;
            }
            int exp = 0;
            int slot = 0;
            if(target.ninja_AR()) {
                exp = Class_FX.ninja_EA[target.ninja_AI]/2;
                slot =     Class_FX.ninja_EE[target.ninja_AI];
            } else if(target.ninja_AS()) {
                exp = Class_FX.ninja_EB[target.ninja_AI]/2;
                slot =     Class_FX.ninja_EF[target.ninja_AI];
            } else if(target.ninja_AT()) {
                exp = Class_FX.ninja_EC[target.ninja_AI]/2;
                slot =     Class_FX.ninja_EG[target.ninja_AI];
            }

            // exp was halved, so exp<<1 is the table value rounded down to even. Example: 7 gives
            // 3, compared as 6. The same applies to slot.
            if( exp<<1 > Class_AO.ninja_BE()
                || slot<<1 > player.ninja_CP) {
                if( Class_FY.ninja_AO == 46) {
                    ninja_AC( (byte)1);
                    ninja_AB( (byte)-1,(byte) 1);
                } else {
                    ninja_AA(46,(byte)-1,(byte)-1, (byte)-1);
                }
                break I;
            }

            //TIN: chuan bi rèn
            //khong mua item moi; thang do dang mac cai moi day
            //LAc[UA] rèn dovl
            if(Class_FY.ninja_AO != 22) {
                ninja_AA(22,(byte)-2,(byte)-1, (byte)-1);
                break;
            }
            
            //Ky niem du
            if(destroy) {
                Class_CD.ninja_AA().ninja_AB((int)target.ninja_AA.ninja_AB);
                Class_BJ.ninja_AQ();
            }
            
            //rèn        
            final int startLevel = target.ninja_AI;
            //Mo giao dien
            Class_FX.ninja_AB(6,(byte)0, (byte)0);
            Class_BJ.ninja_AQ();

            // ninja_DJ holds the item only while the forge loop runs and is cleared right after
            // it.
            Class_FX.ninja_DJ = target;
            // At most two rounds, and it stops early once ninja_AI differs from startLevel.
            for(int i = 0; i < 2&&target.ninja_AI == startLevel; i++) {
                //Them qua
                Class_FX.ninja_DB = new Class_CP[18];
                int no = 0;
                int count = 0;
                // Moves inventory items of type 26 with sub-id 0..3 into ninja_DB, clearing their
                // inventory slots, until their summed ninja_EA values reach exp. Items after that
                // point stay in the inventory.
                for(int k = 0; k<player.ninja_CY.length && count<exp; k++) {
                    Class_CP item;
                    if((item = player.ninja_CY[k]) == null
                       || item.ninja_AA.ninja_AB != 26
                       || item.ninja_AA.ninja_AA > 3) continue;
                    player.ninja_CY[k] = null;
                    Class_FX.ninja_DB[no++] = item;
                    count += Class_FX.ninja_EA[item.ninja_AA.ninja_AA];
                }
                
                // Resends every 3 seconds until ninja_DB[0] becomes null. Nothing in this loop
                // clears it, so it waits on an outside change and has no timeout.
                do {
                    Thread.sleep(3000);
                    Class_CD.ninja_AA().ninja_AA(target, Class_FX.ninja_DB);
                    Class_BJ.ninja_AQ();
                } while( Class_FX.ninja_DB[0] != null);
            }
            Class_FX.ninja_DJ = null;


            Class_CD.ninja_AA().ninja_AF(target.ninja_AD);
            
            //Chuyen do
            if(target.ninja_AI > startLevel) {
                Class_BJ.ninja_AO();
            }
            
        }
        break;
        case 13: {
            /**
             * Check truoc co vu khí 2 kh không
             * Neu không co thì luyen
             * Sau ma check
             */
            Class_CP weapon = player.ninja_DA[1];
            // This forging path runs only when slot 1 holds an item with ninja_AI below 2.
            // Otherwise the ninja_CX steps below run.
            if(weapon != null && weapon.ninja_AI < 2 ) {
                int ntVu = Class_FX.ninja_EC[weapon.ninja_AI]/2;
                int nódung = Class_FX.ninja_EG[weapon.ninja_AI];
                if( ntVu<<1 > Class_AO.ninja_BE()
                   || nódung<<1 > player.ninja_CP) {
                    if( Class_FY.ninja_AO == 4) {
                        ninja_AC( (byte)1);
                        ninja_AB( (byte)-1,(byte) 1);
                    } else {
                        ninja_AA(4,(byte)-1,(byte)-1, (byte)-1);
                    }
                    break I;
                }
            
            
                //LAc[UA] rèn dovl
                if(Class_FY.ninja_AO != 22) {
                    ninja_AA(22,(byte)-2,(byte)-1, (byte)-1);
                    break;
                }
                Class_CD.ninja_AA().ninja_AB((int)weapon.ninja_AA.ninja_AB);
                Class_BJ.ninja_AQ();
                //rèn        
                final int startLevel = weapon.ninja_AI;
                //Mo giao dien
                Class_FX.ninja_AB(6,(byte)0, (byte)0);
                Class_BJ.ninja_AQ();
                Class_FX.ninja_DJ = weapon;
                for(int i = 0; i < 2&& weapon.ninja_AI == startLevel; i++) {
                    Class_FX.ninja_DB = new Class_CP[18];
                    int no = 0;
                    int count = 0;
                    for(int k = 0; k<player.ninja_CY.length && count<ntVu; k++) {
                        Class_CP item;
                        if((item = player.ninja_CY[k]) == null
                           || item.ninja_AA.ninja_AB != 26
                           || item.ninja_AA.ninja_AA > 3) continue;
                        player.ninja_CY[k] = null;
                        Class_FX.ninja_DB[no++] = item;
                        count += Class_FX.ninja_EA[item.ninja_AA.ninja_AA];
                    }
                
                    do {
                        Thread.sleep(3000);
                        Class_CD.ninja_AA().ninja_AA(weapon, Class_FX.ninja_DB, false);
                        Class_BJ.ninja_AQ();
                    } while( Class_FX.ninja_DB[0] != null);
                }
                Class_FX.ninja_DJ = null;
                Class_CD.ninja_AA().ninja_AF(weapon.ninja_AD);
                break I;
            }
            int npcId = -1;
            if(player.ninja_CX.ninja_AA == 0) {
                if( Class_FY.ninja_AO == 4) {
                    ninja_AC( (byte)-1);
                    ninja_AB( (byte)-1,(byte) 1);
                } else {
                    ninja_AA(4,(byte)-1,(byte)-1, (byte)-1);
                }
                break I;
            }
            
            npcId = player.ninja_CX.ninja_AA == 1 ? 56 
            : player.ninja_CX.ninja_AA == 2 ? 0
            : 73;
            
            //KO DUNG ME,gan npc
            if( Class_FY.ninja_AO != npcId) {
                // When keyA is not the current scene, the player travels to keyA first. Once
                // there, either the transfer or the keyB call runs.
                if( keyA != Class_FY.ninja_AO) {
                    super.ninja_AA( keyA, (byte)-2, (byte)-1, (byte)-1);
                } else {//keyA==ninja_AO, gan npc ma chua toi dc ->dung map DB
                    // The first branch needs ninja_AZ below 10 and ninja_CP of at least 300 per
                    // missing unit. Example: ninja_AZ 7 needs ninja_CP 900 and sends 3.
                    if( Class_FX.ninja_AZ < 10 && player.ninja_CP >= 300*(10-Class_FX.ninja_AZ)) {
                        //DK qua map
                        Class_FX.ninja_AB(3, (byte) 0, (byte) 0);
                        Class_CD.ninja_AA().ninja_AA( 7, 1, 10-Class_FX.ninja_AZ);
                        Class_BJ.ninja_AG();
                    }else {
                        Class_FX.ninja_AB(keyB,(byte)0, (byte)0);
                        Class_CD.ninja_AA().ninja_AJ( keyB, 0);
                        Class_FY.ninja_AF();
                    }
                } 
                break I;
            }
            
            //softskill1+softskill2
            if( player.ninja_AZ < player.ninja_BB/2 && player.ninja_AZ >0) player.ninja_AE(16);
            if( player.ninja_AX < player.ninja_AY/2 && player.ninja_AZ >0) player.ninja_AE(17);
            Class_AO joe ;
            //chuan bi danh
            if(Class_FX.ninja_BM.size() > 0 && (joe = (Class_AO) Class_FX.ninja_BM.elementAt(0)) != null) {
                //tin;toi gan va sw ttt vl
                Class_CL  kn = Class_EI.ninja_AQ;
                
                //Tin: gan vl, dung van kich trong pham vi
                if(Class_BE.ninja_AE(player.ninja_AJ-joe.ninja_AJ)> kn.ninja_AG 
                   || Class_BE.ninja_AE(player.ninja_AK-joe.ninja_AK)> kn.ninja_AH) {
                    // x is held at ninja_AC-50 when joe stands at or beyond ninja_AC.
                    Class_AO.ninja_AC( 
                      (joe.ninja_AJ<Class_FY.ninja_AC)? joe.ninja_AJ:Class_FY.ninja_AC-50, 
                      joe.ninja_AK); 
                }
                Class_EI.ninja_AU.removeAllElements();
                Class_EI.ninja_AV.removeAllElements();
                Class_EI.ninja_AV.addElement(joe);
                Class_CD.ninja_AA().ninja_AA(Class_EI.ninja_AU, Class_EI.ninja_AV, 1);
                // The target lists are sent on every tick. The skill itself fires only after
                // ninja_AE ms have passed since ninja_AF, which is then reset.
                if(System.currentTimeMillis() - kn.ninja_AF < kn.ninja_AE) {
                    return;
                }
                kn.ninja_AF = System.currentTimeMillis();
                kn.ninja_AL = true;
                player.ninja_AB( Class_FX.ninja_BA[kn.ninja_AA.ninja_AA], 0);              
            }
           
        }
        break;
        case 14: {
            //sach thu 1
            Class_CP  item;
            // Needs ninja_AW of at least 15. Class index 0 gives id -1.
            if( player.ninja_AW >= 15
                &&(item = Class_AO.ninja_AF( secondItemIds[player.ninja_CS.ninja_AA])) != null) {
                Class_FX.ninja_AC("Học sách kĩ năng");
                Class_CD.ninja_AA().ninja_AF( item.ninja_AD);
                Thread.sleep(1000);
            }
            
            if(player.ninja_CX.ninja_AA == 0) {
                if( Class_FY.ninja_AO == 29) {
                    ninja_AC((byte)-1);
                    ninja_AB( (byte)-1,(byte) 1);
                } else {
                    ninja_AA(29, (byte)-1, (byte)-1, (byte)-1);
                }
            } else if (player.ninja_CX.ninja_AA == 1) {
                 // Acts only when on scene 29 with ninja_AH equal to Class_FY.ninja_AL. Otherwise
                 // it travels to scene 29 with ninja_AH.
                 if(Class_FY.ninja_AO == 29 
                    && ninja_AH == Class_FY.ninja_AL) {
                    // nearest matching entry within range (-1: no limit)
                    int dis;
                    Class_EZ  guild = null;
                    int dx, dy, d;
                    // A negative ninja_AO means no range limit (dis = -1). Otherwise dis holds the
                    // squared range, so squared distances are compared without a root. Example:
                    // ninja_AO 10 gives 100; an entry at dx 6, dy 8 has d 100 and is skipped,
                    // since only d below dis counts. Each match lowers dis, so the nearest entry
                    // wins.
                    if(Class_CC.ninja_AO < 0) dis=-1;
                    else dis = Class_CC.ninja_AO*Class_CC.ninja_AO;
                    
                    Class_EZ  guild2;
                    for(int i = 0; i < Class_FX.ninja_BN.size(); i++) {
                        guild2 = (Class_EZ)Class_FX.ninja_BN.elementAt(i);
                        dx = Math.abs(guild2.ninja_AA-player.ninja_AJ);
                        dy = Math.abs(guild2.ninja_AB-player.ninja_AK);
                        d = dx*dx+dy*dy;
                        
                        if(guild2.ninja_AK || guild2.ninja_AH.ninja_AA != 212
                           || (Class_AO.ninja_BF() <= 2 && !Class_AO.ninja_AJ(212))
                           || (dis >=0 && d >= dis)) {
                            continue;
                        }
                        guild = guild2;
                        dis   = d;
                    }
                    if(guild == null) {
                        // When nothing is found, ninja_AH steps through 0..29 and wraps back to 0.
                        ninja_AH=(ninja_AH+1)%30;
                        break I;
                    }
                    Class_AO.ninja_AC( guild.ninja_AC, guild.ninja_AD);
                    Class_CD.ninja_AA().ninja_AQ( guild.ninja_AG);
                    
                    // Up to five tries, stopping at the first one that returns true.
                    for(int i = 0; i < 5; i++) {
                        if(Class_BJ.ninja_AC()) break;   
                    }
                    // Marks the entry so the scan above skips it on later ticks.
                    guild.ninja_AK = true;
                } else {//di
                    ninja_AA( 29, ninja_AH, (byte)-1, (byte)-1);
                }
            } else if (player.ninja_CX.ninja_AA == 2) {
                if( Class_FY.ninja_AO == 40) {
                    ninja_AB((byte)15,(byte) 1);
                    ninja_AC(213);
                } else {
                    ninja_AA(40, (byte)-1, (byte)-1, (byte)-1);
                }
            }
        }
        break;
        case 15: {
            //LAc[UA] vao map khac nguyet lang(ban nu)
            if(player.ninja_CX.ninja_AA == 0) {
                if( Class_FY.ninja_AO == 8) {
                    ninja_AC((byte)-1);
                    ninja_AB( (byte)-1,(byte) 1);
                } else {
                    ninja_AA(8, (byte)-1, (byte)-1, (byte)-1);
                }
            } else {
                if( Class_FY.ninja_AO != keyA) {
                    super.ninja_AA( keyA, (byte)-2, (byte)-1, (byte)-1);
                } else {
                    Class_FX.ninja_AB(keyB,(byte)0, (byte)0);
                    Class_BJ.ninja_AO();
                    Class_EI.ninja_AJ();
                    
                }
            }
        }
        break;
        case 16: {
            //KL sach thu 2, spam
            Class_CP  item;
            // Needs ninja_AW of at least 20. Class index 0 gives id -1.
            if( player.ninja_AW >= 20
                &&(item = Class_AO.ninja_AF( thirdItemIds[player.ninja_CS.ninja_AA])) != null) {
                Class_FX.ninja_AC("Học sách kĩ năng");
                Class_CD.ninja_AA().ninja_AF( item.ninja_AD);
                Thread.sleep(1000);
            }
            
            if(player.ninja_CX.ninja_AA == 0) {//Rút thuong
                if( Class_FY.ninja_AO == 8) {
                    ninja_AC((byte)-1);
                    ninja_AB( (byte)-1,(byte) 1);
                } else {
                    ninja_AA(8, (byte)-1, (byte)-1, (byte)-1);
                }
            } else if (player.ninja_CX.ninja_AA == 1) {//phu nu Hoang cung
                if( Class_FY.ninja_AO == 63) {
                    ninja_AC((byte)-1);
                    ninja_AB( (byte)23,(byte) 1);
                } else {
                    ninja_AA(63, (byte)-1, (byte)-1, (byte)-1);
                }
            } else if (player.ninja_CX.ninja_AA == 2) {
                if( Class_FY.ninja_AO == 47) {
                    ninja_AC((byte)-1);
                    ninja_AB( (byte)24,(byte) 1);
                } else {
                    ninja_AA(47, (byte)-1, (byte)-1, (byte)-1);
                }
            }
        }
        break;
        }
        }catch(InterruptedException e) {
            e.printStackTrace();
        }
    }
    public String toString()
    {
        return "Auto Nhiệm Vụ 20";
    }
    
}
