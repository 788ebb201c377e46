// Auto Niem vu(Lv20+)
public class Level20TaskBot
    extends TaskBot
{
    /**
     * Automates task steps 9 to 16 for characters of level 20 and up, and hands earlier steps to
     * TaskBot. Each doTaskStep call does one tick for the current taskStep and task.subStep. When
     * not yet on the needed scene it calls goTo and returns, and a later call continues after
     * arriving. Once there it runs seekSpawn and act, or a blocking run of menu choices, Service
     * requests and waits. The static tables are indexed by classIndex or player.classInfo.id, and
     * the inherited zoneId carries the chosen zone across ticks in steps 11 and 14.
     */
    private int classIndex;
    // lookup tables indexed by classIndex
    private static int[] sceneIds     = {0,1,1,72,72,27, 27};
    private static int[] menuIds      = {0,9,9,10,10,11, 11};
    private static int[] subOptions   = {0,0,1, 0, 1,0,  1};
    /**
     * itemIds holds the item step 9 waits for after the class menu; the same ids 94 to 119
     * reappear in step 12's per-class table.
     */
    private static int[] itemIds      = {0,94,114,99,109, 105,119};
    /**
     * The three book tables differ by one per row and by nine per class: class 2 gives 49, 50 and
     * 51. firstItemIds is used in step 9, secondItemIds in step 14 and thirdItemIds in step 16.
     */
    private static int[] firstItemIds = {-1,40,49,58,67, 76,85};
    private static int[] secondItemIds ={-1,41,50,59,68, 77,86};
    private static int[] thirdItemIds ={-1,42,51,60,69, 78,87};
    /**
     * classIndex must be 0 to 6, the length of every table, for step 9's lookups.
     */
    public Level20TaskBot(int classIndex) {
        // reset runs before classIndex is set.
        reset();
        this.classIndex=classIndex;
    }
    public boolean hasRequiredLevel(Char player) {
        // Applies only when level is at least 20.
        return player.level >= 20 ;
    }
    /**
     * npcMap is the scene travelled to and npcMenu the menu option chosen there, in steps 13 and
     * 15 only.
     */
    public void doTaskStep( Char player, byte npcMap, byte npcMenu)
    {
        // Steps below 9 are handled by the base class.
        if( player.taskStep < 9) {
            super.doTaskStep( player, npcMap, npcMenu);
            return;
        }
        try
        {
        // The label lets nested branches leave the whole switch in one step.
        I:
        switch(player.taskStep) {
        // Characters whose classInfo.id is not 0 only go to scene 28 and act there. Only class 0
        // runs the class-joining sequence, which blocks for several seconds inside a single call.
        case 9: {
            //LAc[UA] chien truong su vu
            if(player.classInfo.id != 0) {
                // The same pattern repeats in the cases below. If already on the scene, act there;
                // otherwise start travelling, and a later call acts once it arrives.
                if( TileMap.mapId == 28) {
                    seekSpawn(-1);
                    act( -1, 1);
                } else {
                    goTo(28, -1, -1, -1);
                }
                break I;
            }
            if(classIndex==0){//< 30 LAc[UA] chiem truong su vu
                GameScreen.showInfo("Hãy vào lớp!");
                AutoConfig.stopAuto();
                break I;
            }
            // Example: classIndex 3 travels to scene 72, chooses menu 10 with sub-option 0, then
            // waits for item 99.
            int sceneId = sceneIds[classIndex];
            if(TileMap.mapId != sceneId) {
                goTo(sceneId, -2, -1, -1);
                break I;
            }

            //Bo item khong can
            GameScreen.chooseMenuOption(5,1, 0);
            // Each type 22 or 27 item is used by its slotIndex; empty slots are skipped.
            for(int k = 0; k < player.items.length; k++) {
                Item item;
                if((item=player.items[k]) == null)
                    continue;
                // Only types 22 and 27 get useItem.
                if(item.info.type == 22 //trang bi
                   || item.info.type == 27)//khoa
                Service.getInstance().useItem(item.slotIndex);
            }
            //Ky niem du
            Thread.sleep(1000);
            Item  weapon;
            // ninja_AB and its wait are sent only when equipment slot 1 holds an item.
            if( (weapon = player.equippedItems[1]) != null) {
                Service.getInstance().ninja_AB(weapon.info.type);
                AutoState.waitResponse();
            }
            //Mo qua: tang do linh
            GameScreen.chooseMenuOption(menuIds[classIndex],1, subOptions[classIndex]);
            
            //Bo do khong can
            do {
                // Polls once a second, with no limit, until itemIds[classIndex] is in the bag; if
                // it never arrives, this call never returns.
                Thread.sleep(1000);
            } while( Char.findItem(itemIds[classIndex]) == null);
            
            Item item;
            // classIndex 0 stopped earlier, so the firstItemIds lookup here never uses the -1
            // entry.
            if((item = Char.findItem(firstItemIds[classIndex])) != null)
                Service.getInstance().useItem(item.slotIndex);
            if((item = Char.findItem(itemIds[classIndex])) != null)
                Service.getInstance().useItem(item.slotIndex);
            Thread.sleep(1000);
            //Bo di: swap item
            GameScreen.chooseMenuOption(4,0, 0);
            Item stock;
            //bo sach>10, [qua, khoa, da tho, mu] nhung so 23 cac nv xong giu lai
            for(int k = 0; k < player.items.length; k++) {
                if((stock = player.items[k]) == null)
                    continue;
                // storeItem is called only for types below 10, types 16 and 17, and sub-id 23.
                if(stock.info.type < 10 
                   || stock.info.type == 16
                   || stock.info.type == 17
                   || stock.info.id == 23) {
                    // The same slot index is passed as both the source and the destination
                    // argument.
                    Service.getInstance().storeItem( stock.slotIndex, stock.slotIndex);
                }
            }
            // The bag is sorted after storing, and the tick waits for the reply before it ends.
            Service.getInstance().sortItems();
            AutoState.waitResponse();
            break I;
        }
        // Each subStep has its own scene and act argument: 0 is scene 28 with 5, 1 is scene 4 with
        // 6, and 2 is scene 46 with 7. Other subStep values do nothing.
        case 10: {
            //LAc[UA]|Doi bat:U trang,BU tai,BU chan nu)		
            if(player.task.subStep == 0) {
                if( TileMap.mapId == 28) {
                    seekSpawn(-1);
                    act( 5,1);
                } else {
                    goTo(28, -1, -1, -1);
                }
            } else if (player.task.subStep == 1) {
                if( TileMap.mapId == 4) {
                    seekSpawn(-1);
                    act( 6,1);
                } else {
                    goTo(4, -1, -1, -1);
                }
            } else if (player.task.subStep == 2) {
                if( TileMap.mapId == 46) {
                    seekSpawn(-1);
                    act( 7,1);
                } else {
                    goTo(46, -1, -1, -1);
                }
            }
        }
        break;
        // subStep 0 acts on scene 28, and subStep 1 hops zones looking for npc 13. Higher subStep
        // values do nothing.
        case 11: {
            //Au Ngoc U
            if(player.task.subStep == 0) {
                if( TileMap.mapId == 28) {
                    seekSpawn(-1);
                    act( -1,1);
                } else {
                    goTo(28, -1, -1, -1);
                }
            } else if(player.task.subStep == 1) {
                //tim joe nguyen
                for(int i = 0; i < GameScreen.npcs.size(); i++) {
                    // Null entries are skipped.
                    Char listedNpc= (Char)GameScreen.npcs.elementAt(i);
                    if(listedNpc == null) continue;
                    // Every listed npc is sent talkToNpc with its template id before npc 13 is
                    // looked up.
                    Service.getInstance().talkToNpc(listedNpc.npcTemplateId);
                }
                
                // startZone is the zoneId left by the previous tick. When npc 13 is missing, the
                // reset below makes the next tick start from the current zone.
                int startZone = zoneId;
                GameScreen screen  = GameScreen.getInstance();
                Char npc = GameScreen.findNpc(13);
                // With no npc 13, or with state 15, zoneId is reset to TileMap.zoneId and
                // the tick ends.
                if(npc == null || npc.state == 15) {
                    zoneId = TileMap.zoneId;
                    break I;
                }
                //toi gan joe
                if( Math.abs(npc.x-Char.getMyChar().x) > 22
                    || Math.abs(npc.y-Char.getMyChar().y) > 22) {
                    Char.moveTo( npc.x, npc.y);                    
                } 
                
                // The zone list is requested and awaited so that zonePlayerCounts is current
                // before the scan.
                Service.getInstance().requestZoneList();
                AutoState.waitZoneList();
                // pick the next slot below 20 with the highest value
                int next = -1;
                // The scan runs once around the ring, starting just after startZone and stopping
                // before it, so startZone itself is never picked. Only values below 20 and above 0
                // count, because max starts at 0. Example: zonePlayerCounts = {5,19,25,12} with
                // startZone 0 checks 1, 2, 3 and picks index 1 (19). If nothing qualifies, next
                // stays -1.
                if(startZone < 0) {
                    // A startZone outside the table is wrapped: a negative value becomes the last
                    // index, and one past the end becomes 0.
                    startZone = screen.zonePlayerCounts.length-1;
                } else if(startZone >= screen.zonePlayerCounts.length) {
                    startZone = 0;
                }
                int max = 0;
                int index = (startZone+1)%screen.zonePlayerCounts.length;
                while(index != startZone) {
                    if(screen.zonePlayerCounts[index] < 20 
                       && screen.zonePlayerCounts[index] > max) {
                        next = index;
                        max  = screen.zonePlayerCounts[index];
                    }
                    index = (index+1)%screen.zonePlayerCounts.length;
                } 
                // When no zone qualifies, -1 is both stored and passed to changeZone.
                zoneId = next;
                Service.getInstance().changeZone(next, -1);
                // The tick blocks until the new map has loaded, then pauses briefly.
                TileMap.waitLoaded();
                Thread.sleep(100);
                break I;
            }
        }
        break;
        // subStep 0 acts on scene 3. subSteps 1 to 3 each forge one piece: slot 1 with the class
        // item, slot 9 with 174, and slot 8 with 124 or 125. Any other subStep leaves target null
        // and itemId -1.
        case 12: {
            //mu
            if(player.task.subStep == 0) {
                if( TileMap.mapId == 3) {
                    seekSpawn(-1);
                    act( -1,1);
                } else {
                    goTo(3,-1,-1, -1);
                }
                break I;
            }
            boolean destroy = false;
            int itemId = -1;
            Item  target = null;
            // destroy is true only when the item came from the equipped slot (1, 9 or 8). When it
            // comes from the inventory search, the ninja_AB step before forging is skipped.
            if(player.task.subStep == 1) {
                
                // Indexed by player.classInfo.id, which must be 0..6.
                itemId = new int[]{194,94,114,99,109,105,119}[player.classInfo.id];
                destroy = true;
                if((target = player.equippedItems[1]) == null) {
                    destroy = false;
                    target = Char.findItem(itemId);
                }
            } else if(player.task.subStep == 2) {
                destroy = true;
                itemId   = 174;
                if((target = player.equippedItems[9]) == null) {
                    destroy = false;
                    target = Char.findItem(itemId);
                }
            } else if(player.task.subStep == 3) {
                destroy = true;
                // ninja_AR 1 selects 124, any other value selects 125.
                itemId   = (player.ninja_AR == 1) ? 124:125;
                if((target = player.equippedItems[8]) == null) {
                    destroy = false;
                    target = Char.findItem(itemId);
                }
            }
            // With no item found, the player goes to scene 4 and calls seekSpawn with itemId.
            if( target == null) {
                if( TileMap.mapId == 4) {
                    seekSpawn( itemId);
                    act( -1,1);
                } else {
                    goTo(4,-1,-1, -1);
                }
                break I;
            }
            // A target that matches none of the three kinds keeps stoneValue and cost at 0. The
            // resource check then passes, no stones are collected, and the upgrade loop sends once
            // with an empty array.
            int stoneValue = 0;
            int cost = 0;
            // Each table is indexed by the target's current level, so every level has its own
            // price.
            if(target.isBasicInfo()) {
                stoneValue = GameScreen.upgradeStoneValues[target.level]/2;
                cost =     GameScreen.upgradeCosts[target.level];
            } else if(target.isOddBasicInfo()) {
                stoneValue = GameScreen.oddUpgradeStoneValues[target.level]/2;
                cost =     GameScreen.oddUpgradeCosts[target.level];
            } else if(target.isKindOne()) {
                stoneValue = GameScreen.weaponUpgradeStoneValues[target.level]/2;
                cost =     GameScreen.weaponUpgradeCosts[target.level];
            }

            // stoneValue was halved, so stoneValue<<1 is the table value rounded down to even.
            // Example: 7 gives 3, compared as 6. The same applies to cost.
            if( stoneValue<<1 > Char.totalStoneValue()
                || cost<<1 > player.spendableCoin) {
                if( TileMap.mapId == 46) {
                    seekSpawn( 1);
                    act( -1,1);
                } else {
                    goTo(46,-1,-1, -1);
                }
                break I;
            }

            //TIN: chuan bi rèn
            //khong mua item moi; thang do dang mac cai moi day
            //LAc[UA] rèn dovl
            if(TileMap.mapId != 22) {
                goTo(22,-2,-1, -1);
                break;
            }
            
            //Ky niem du
            if(destroy) {
                Service.getInstance().ninja_AB(target.info.type);
                AutoState.waitResponse();
            }
            
            //rèn        
            final int startLevel = target.level;
            //Mo giao dien
            GameScreen.chooseMenuOption(6,0, 0);
            AutoState.waitResponse();

            // upgradeItem holds the item only while the forge loop runs and is cleared right after
            // it.
            GameScreen.upgradeItem = target;
            // At most two rounds, and it stops early once level differs from startLevel.
            for(int i = 0; i < 2&&target.level == startLevel; i++) {
                //Them qua
                GameScreen.upgradeStones = new Item[18];
                int stoneCount = 0;
                int collectedValue = 0;
                // Moves inventory items of type 26 with sub-id 0..3 into upgradeStones, clearing their
                // inventory slots, until their summed upgradeStoneValues values reach stoneValue.
                // Items after that point stay in the inventory.
                for(int k = 0; k<player.items.length && collectedValue<stoneValue; k++) {
                    Item item;
                    if((item = player.items[k]) == null
                       || item.info.type != 26
                       || item.info.id > 3) continue;
                    player.items[k] = null;
                    GameScreen.upgradeStones[stoneCount++] = item;
                    collectedValue += GameScreen.upgradeStoneValues[item.info.id];
                }
                
                // Resends every 3 seconds until upgradeStones[0] becomes null. Nothing in this loop
                // clears it, so it waits on an outside change and has no timeout.
                do {
                    Thread.sleep(3000);
                    // upgrade is sent with the whole 18-slot array, trailing nulls included.
                    Service.getInstance().upgrade(target, GameScreen.upgradeStones);
                    AutoState.waitResponse();
                } while( GameScreen.upgradeStones[0] != null);
            }
            GameScreen.upgradeItem = null;


            // useItem is sent for the target whether or not its level rose; the extra wait below
            // runs only when it did.
            Service.getInstance().useItem(target.slotIndex);
            
            //Chuyen do
            if(target.level > startLevel) {
                AutoState.waitResponse();
            }
            
        }
        break;
        case 13: {
            /**
             * Check truoc co vu khí 2 kh không
             * Neu không co thì luyen
             * Sau ma check
             */
            Item weapon = player.equippedItems[1];
            // This forging path runs only when slot 1 holds an item with level below 2.
            // Otherwise the task steps below run.
            if(weapon != null && weapon.level < 2 ) {
                // The check halves the table value like step 12 does, but uses only the weapon
                // tables and goes to scene 4 when short.
                int stoneValue = GameScreen.weaponUpgradeStoneValues[weapon.level]/2;
                int cost = GameScreen.weaponUpgradeCosts[weapon.level];
                if( stoneValue<<1 > Char.totalStoneValue()
                   || cost<<1 > player.spendableCoin) {
                    if( TileMap.mapId == 4) {
                        seekSpawn( 1);
                        act( -1,1);
                    } else {
                        goTo(4,-1,-1, -1);
                    }
                    break I;
                }
            
            
                //LAc[UA] rèn dovl
                if(TileMap.mapId != 22) {
                    goTo(22,-2,-1, -1);
                    break;
                }
                // Unlike step 12, ninja_AB is always sent here, because the weapon is read from
                // the equipped slot.
                Service.getInstance().ninja_AB(weapon.info.type);
                AutoState.waitResponse();
                //rèn        
                final int startLevel = weapon.level;
                //Mo giao dien
                GameScreen.chooseMenuOption(6,0, 0);
                AutoState.waitResponse();
                GameScreen.upgradeItem = weapon;
                for(int i = 0; i < 2&& weapon.level == startLevel; i++) {
                    GameScreen.upgradeStones = new Item[18];
                    int stoneCount = 0;
                    int collectedValue = 0;
                    for(int k = 0; k<player.items.length && collectedValue<stoneValue; k++) {
                        Item item;
                        if((item = player.items[k]) == null
                           || item.info.type != 26
                           || item.info.id > 3) continue;
                        player.items[k] = null;
                        GameScreen.upgradeStones[stoneCount++] = item;
                        collectedValue += GameScreen.upgradeStoneValues[item.info.id];
                    }
                
                    do {
                        Thread.sleep(3000);
                        // This upgrade call passes a third argument, false, which step 12's call
                        // does not.
                        Service.getInstance().upgrade(weapon, GameScreen.upgradeStones, false);
                        AutoState.waitResponse();
                    } while( GameScreen.upgradeStones[0] != null);
                }
                GameScreen.upgradeItem = null;
                Service.getInstance().useItem(weapon.slotIndex);
                // The tick ends after forging, so the task steps below run only on a later call.
                break I;
            }
            int targetMap = -1;
            if(player.task.subStep == 0) {
                if( TileMap.mapId == 4) {
                    seekSpawn(-1);
                    act( -1,1);
                } else {
                    goTo(4,-1,-1, -1);
                }
                break I;
            }
            
            // subStep 1 selects 56, 2 selects 0, and any higher value selects 73.
            targetMap = player.task.subStep == 1 ? 56 
            : player.task.subStep == 2 ? 0
            : 73;
            
            //KO DUNG ME,gan npc
            if( TileMap.mapId != targetMap) {
                // When npcMap is not the current scene, the player travels to npcMap first. Once
                // there, either the transfer or the npcMenu call runs.
                if( npcMap != TileMap.mapId) {
                    super.goTo(npcMap, -2, -1, -1);
                } else {//npcMap==mapId, gan npc ma chua toi dc ->dung map DB
                    // The first branch needs ninja_AZ below 10 and spendableCoin of at least 300 per
                    // missing unit. Example: ninja_AZ 7 needs spendableCoin 900 and sends 3.
                    if( GameScreen.ninja_AZ < 10 && player.spendableCoin >= 300*(10-GameScreen.ninja_AZ)) {
                        //DK qua map
                        GameScreen.chooseMenuOption(3, 0, 0);
                        Service.getInstance().buy( 7, 1, 10-GameScreen.ninja_AZ);
                        AutoState.waitResponse();
                    }else {
                        GameScreen.chooseMenuOption(npcMenu,0, 0);
                        // After the npc menu is opened, the tick blocks until the next map has
                        // loaded.
                        Service.getInstance().openMenuPanel( npcMenu, 0);
                        TileMap.waitLoaded();
                    }
                } 
                break I;
            }
            
            //softskill1+softskill2
            if( player.hp < player.maxHp/2 && player.hp >0) player.useItem(16);
            if( player.mp < player.maxMp/2 && player.hp >0) player.useItem(17);
            Char joe ;
            //chuan bi danh
            if(GameScreen.npcs.size() > 0 && (joe = (Char) GameScreen.npcs.elementAt(0)) != null) {
                //tin;toi gan va sw ttt vl
                Skill  skill = Bot.mainSkill;
                
                //Tin: gan vl, dung van kich trong pham vi
                if(MathUtil.abs(player.x-joe.x)> skill.rangeX 
                   || MathUtil.abs(player.y-joe.y)> skill.rangeY) {
                    // x is held at TileMap.width-50 when joe stands at or beyond TileMap.width.
                    Char.moveTo( 
                      (joe.x<TileMap.width)? joe.x:TileMap.width-50, 
                      joe.y); 
                }
                // Both target lists are cleared before joe is added, so the attack names joe
                // alone.
                Bot.selectedMonsters.removeAllElements();
                Bot.selectedPlayers.removeAllElements();
                Bot.selectedPlayers.addElement(joe);
                Service.getInstance().attack(Bot.selectedMonsters, Bot.selectedPlayers, 1);
                // The target lists are sent on every tick. The skill itself fires only after
                // cooldown ms have passed since lastUse, which is then reset.
                if(System.currentTimeMillis() - skill.lastUse < skill.cooldown) {
                    return;
                }
                skill.lastUse = System.currentTimeMillis();
                // cannotUse is set together with lastUse each time the skill is fired.
                skill.cannotUse = true;
                // The skill paint comes from skillPaints, indexed by the skill's template id.
                player.setSkillPaint( GameScreen.skillPaints[skill.template.id], 0);              
            }
           
        }
        break;
        // First the book from secondItemIds is learned if present. Then subStep 0 acts on scene
        // 29, subStep 1 collects item 212 in scene 29, and subStep 2 acts on scene 40.
        case 14: {
            //sach thu 1
            Item  item;
            // Needs level of at least 15. Class index 0 gives id -1.
            if( player.level >= 15
                &&(item = Char.findItem( secondItemIds[player.classInfo.id])) != null) {
                GameScreen.showInfo("Học sách kĩ năng");
                Service.getInstance().useItem(item.slotIndex);
                Thread.sleep(1000);
            }
            
            if(player.task.subStep == 0) {
                if( TileMap.mapId == 29) {
                    seekSpawn(-1);
                    act( -1,1);
                } else {
                    goTo(29, -1, -1, -1);
                }
            } else if (player.task.subStep == 1) {
                 // Acts only when on scene 29 with zoneId equal to TileMap.zoneId. Otherwise
                 // it travels to scene 29 with zoneId.
                 if(TileMap.mapId == 29 
                    && zoneId == TileMap.zoneId) {
                    // nearest matching entry within range (-1: no limit)
                    int dis;
                    ItemMap  pickup = null;
                    int dx, dy, d;
                    // A negative taskPickupRange means no range limit (dis = -1). Otherwise dis holds the
                    // squared range, so squared distances are compared without a root. Example:
                    // taskPickupRange 10 gives 100; an entry at dx 6, dy 8 has d 100 and is skipped,
                    // since only d below dis counts. Each match lowers dis, so the nearest entry
                    // wins.
                    if(AutoConfig.taskPickupRange < 0) dis=-1;
                    else dis = AutoConfig.taskPickupRange*AutoConfig.taskPickupRange;
                    
                    ItemMap  candidate;
                    for(int i = 0; i < GameScreen.itemMaps.size(); i++) {
                        candidate = (ItemMap)GameScreen.itemMaps.elementAt(i);
                        dx = Math.abs(candidate.x-player.x);
                        dy = Math.abs(candidate.y-player.y);
                        d = dx*dx+dy*dy;
                        
                        // Only unskipped entries of template 212 count. With two or fewer free
                        // slots and no 212 already held, every entry is skipped.
                        if(candidate.skipped || candidate.template.id != 212
                           || (Char.freeSlots() <= 2 && !Char.hasItem(212))
                           || (dis >=0 && d >= dis)) {
                            continue;
                        }
                        pickup = candidate;
                        dis   = d;
                    }
                    if(pickup == null) {
                        // When nothing is found, zoneId steps through 0..29 and wraps back to 0.
                        zoneId=(zoneId+1)%30;
                        break I;
                    }
                    // The player walks to where the item dropped (xStart, yStart), while the
                    // distance above was measured from x and y.
                    Char.moveTo( pickup.xStart, pickup.yStart);
                    // pickItem is sent once; the loop below only waits, up to five times, and the
                    // entry is marked skipped afterwards even if every wait failed.
                    Service.getInstance().pickItem( pickup.itemMapId);
                    
                    // Up to five tries, stopping at the first one that returns true.
                    for(int i = 0; i < 5; i++) {
                        if(AutoState.waitPickup()) break;   
                    }
                    // Marks the entry so the scan above skips it on later ticks.
                    pickup.skipped = true;
                } else {//di
                    // The zone argument here is zoneId, so the walk targets the zone chosen on
                    // earlier ticks.
                    goTo(29, zoneId, -1, -1);
                }
            } else if (player.task.subStep == 2) {
                if( TileMap.mapId == 40) {
                    // In this step act runs before seekSpawn, the reverse of the other steps.
                    act( 15,1);
                    seekSpawn(213);
                } else {
                    goTo(40, -1, -1, -1);
                }
            }
        }
        break;
        // subStep 0 acts on scene 8. Any other subStep travels to npcMap, chooses npcMenu there,
        // waits, and clears the bot's targets.
        case 15: {
            //LAc[UA] vao map khac nguyet lang(ban nu)
            if(player.task.subStep == 0) {
                if( TileMap.mapId == 8) {
                    seekSpawn(-1);
                    act( -1,1);
                } else {
                    goTo(8, -1, -1, -1);
                }
            } else {
                if( TileMap.mapId != npcMap) {
                    super.goTo(npcMap, -2, -1, -1);
                } else {
                    GameScreen.chooseMenuOption(npcMenu,0, 0);
                    AutoState.waitResponse();
                    Bot.clearTargets();
                    
                }
            }
        }
        break;
        // The book from thirdItemIds is learned when present. Then subSteps 0 to 2 act on scenes
        // 8, 63 and 47 with act arguments -1, 23 and 24.
        case 16: {
            //KL sach thu 2, spam
            Item  item;
            // Needs level of at least 20. Class index 0 gives id -1.
            if( player.level >= 20
                &&(item = Char.findItem( thirdItemIds[player.classInfo.id])) != null) {
                GameScreen.showInfo("Học sách kĩ năng");
                Service.getInstance().useItem(item.slotIndex);
                Thread.sleep(1000);
            }
            
            if(player.task.subStep == 0) {//Rút thuong
                if( TileMap.mapId == 8) {
                    seekSpawn(-1);
                    act( -1,1);
                } else {
                    goTo(8, -1, -1, -1);
                }
            } else if (player.task.subStep == 1) {//phu nu Hoang cung
                if( TileMap.mapId == 63) {
                    seekSpawn(-1);
                    act( 23,1);
                } else {
                    goTo(63, -1, -1, -1);
                }
            } else if (player.task.subStep == 2) {
                if( TileMap.mapId == 47) {
                    seekSpawn(-1);
                    act( 24,1);
                } else {
                    goTo(47, -1, -1, -1);
                }
            }
        }
        break;
        }
        }catch(InterruptedException e) {
            // An interrupt during any sleep ends the current tick after printing the trace; the
            // next call starts the step again from its top.
            e.printStackTrace();
        }
    }
    public String toString()
    {
        return "Auto Nhiệm Vụ 20";
    }
    
}
