public final class AutoPk extends Bot {

    private long lastWarnTime;

    @Override
    public final void reset() {
        super.reset();
        if(AutoConfig.pkMapId==-1||AutoConfig.pkX==-1||AutoConfig.pkY== -1){
            AutoConfig.pkMapId =70;
            AutoConfig.pkX =1500;
            AutoConfig.pkY =528;
        }
        super.mapId = AutoConfig.pkMapId;
        super.zoneId = AutoConfig.pkZoneId;
        super.mapName = TileMap.getMapName(AutoConfig.pkMapId);
    }
    private static long lastAttackTime = 0L;
    @Override
    public final void run() {
        if (AutoState.busy) {
            waitBusy(true);
            try {
                Thread.sleep(1500);
            } catch (InterruptedException ex) {}
            return;
        }
        if (mapId == TileMap.mapId && zoneId == TileMap.zoneId) {
            if(Char.getMyChar().x != AutoConfig.pkX || Char.getMyChar().y != AutoConfig.pkY){
                if(AutoConfig.pkX == -1 || AutoConfig.pkY== -1){
                    AutoConfig.pkX = Char.getMyChar().x;
                    AutoConfig.pkY = Char.getMyChar().y;
                }else {
                    Char.moveTo(AutoConfig.pkX, AutoConfig.pkY);
                }
                try {Thread.sleep(500);} catch (InterruptedException ex) {}
                return;
            }
            if(System.currentTimeMillis() - lastAttackTime >= 300L){
                ObjectList players = new ObjectList();
                for (int i = 0; i < GameScreen.chars.size(); i++) {
                    Char enemy = (Char)GameScreen.chars.elementAt(i);
                    if(enemy.hp <=0 || enemy.pkType !=3 || Math.abs(Char.getMyChar().x - enemy.x) > 50 || Math.abs(Char.getMyChar().y - enemy.y) > 50)
                        continue;
                    if (players.size() >= AutoConfig.maxTargets) {continue;}
                    players.addElement(enemy);
                }
                if(players.size() > 0){
                    Service.getInstance().attack(new ObjectList(),players, 2);
                    lastAttackTime = System.currentTimeMillis();
                }
            }
            GameScreen.autoUseSkills();
            if(System.currentTimeMillis() - lastWarnTime >= 30*1000L){
                GameScreen.sendChat("chao e. a dung day tu chieu");
                lastWarnTime = System.currentTimeMillis();
            }
        } else goTo(mapId, zoneId, targetX, targetY);
    }
    public final String toString() {
        return "Auto \u0111\u00e1nh pk";
    }
}
