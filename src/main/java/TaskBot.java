// Auto Nhiem vu: buoc 0-8 va cac buoc di chung
public abstract class TaskBot
    extends Bot
{
    // map cua npc giao nhiem vu (npcMap) va menu cua npc (npcMenu), theo buoc
    protected static byte[] npcMaps  = {22,22,22,28,28, 4, 4,22,22,28,28,28, 3, 4,29, 8, 8};
    /**
     * Indexed by taskStep alongside npcMaps; both hold 17 entries, so run() checks its bound
     * against npcMaps alone.
     */
    protected static byte[] npcMenus = { 1, 2, 3, 4, 5, 6, 7, 8, 9,10,11,12,13,14,15,16,17};
    // map san quai cua buoc 0-8
    private static int[] huntMaps    = {70,70,28,28, 4, 4,46,46,70};

    /**
     * Always true here; subclasses override it to stop the bot when the player is below their
     * level.
     */
    public boolean hasRequiredLevel(Char player) {
        return true;
    }

    public void run() {
        Char player = Char.getMyChar();
        // When isSelfIgnored holds, the bot only fights where it stands and does no task work this
        // round.
        if(isSelfIgnored()) {
            fight(true);
            return;
        }
        if(!hasRequiredLevel(player)) {
            GameScreen.showInfo("Chưa đủ cấp!");
            AutoConfig.stopAuto();
            return;
        }
        int step = player.taskStep;
        // A step past the 17 table entries, or a negative one, counts as all steps done and stops
        // the auto.
        if(step < 0 || step >= npcMaps.length) {
            GameScreen.showInfo("Xong nhiệm vụ!");
            AutoConfig.stopAuto();
            return;
        }
        doTaskStep(player, npcMaps[step], npcMenus[step]);
    }

    // Sub-step 0 travels to npcMap and answers menu npcMenu of its npc; later sub-steps hunt on the
    // step's map and pick up what drops, and the last one reports back at npcMap.
    public void doTaskStep( Char player, byte npcMap, byte npcMenu)
    {
        int step = player.taskStep;
        // Steps 9 to 16 have no entry in huntMaps, so for them every sub-step goes to the NPC.
        if(player.task.subStep == 0 || player.task.subStep >= 3 || step >= huntMaps.length) {
            if( TileMap.mapId != npcMap) {
                // Each call makes one move and returns; run() is called again, so the menu is only
                // answered after the map has changed.
                goTo( npcMap, -2, -1, -1);
                return;
            }
            // Answers the NPC's menu, then waits for the server's reply before the next call reads
            // subStep again.
            GameScreen.chooseMenuOption(npcMenu,0, 0);
            AutoState.waitResponse();
            return;
        }
        int map = huntMaps[step];
        if( TileMap.mapId == map) {
            // On the hunt map it looks for a spawn and then acts on what is there; elsewhere it
            // first travels to that map.
            seekSpawn(-1);
            act( -1,1);
        } else {
            goTo(map, -1, -1, -1);
        }
    }
}
