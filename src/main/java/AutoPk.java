public final class AutoPk extends AutoTask {

    private long lastWarnTime;

    @Override
    public final void start() {
        super.reset();
        if(GameController.pkMapId==-1||GameController.pkX==-1||GameController.pkY== -1){
            GameController.pkMapId =70;
            GameController.pkX =1500;
            GameController.pkY =528;
        }
        super.mapId = GameController.pkMapId;
        super.zoneId = GameController.pkZoneId;
        super.mapName = TileMap.getMapName(GameController.pkMapId);
    }
    private static long lastAlertTime = 0L;
    @Override
    public final void update() {
        if (isBusy()) {
            waitBusy(true);
            try {
                Thread.sleep(1500);
            } catch (InterruptedException ex) {}
            return;
        }
        if (mapId == TileMap.mapId && zoneId == TileMap.zoneId) {
            if(GameChar.getMyChar().cx != GameController.pkX || GameChar.getMyChar().cy != GameController.pkY){
                if(GameController.pkX == -1 || GameController.pkY== -1){
                    GameController.pkX = GameChar.getMyChar().cx;
                    GameController.pkY = GameChar.getMyChar().cy;
                }else {
                    GameChar.moveTo(GameController.pkX, GameController.pkY);
                }
                try {Thread.sleep(500);} catch (InterruptedException ex) {}
                return;
            }
            if(System.currentTimeMillis() - lastAlertTime >= 300L){
                MyVector players = new MyVector();
                for (int i = 0; i < GameScreen.characters.size(); i++) {
                    GameChar boss = (GameChar)GameScreen.characters.elementAt(i);
                    if(boss.hp <=0 || boss.typePk !=3 || Math.abs(GameChar.getMyChar().cx - boss.cx) > 50 || Math.abs(GameChar.getMyChar().cy - boss.cy) > 50)
                        continue;
                    if (players.size() > AutoTask.settings.maxTargets) {continue;}
                    players.addElement(boss);
                    if((boss.hp > 0 && boss.typePk == 3 && Math.abs(GameChar.getMyChar().cx - boss.cx) <= 50)){
                        Service.getInstance().sendAttack(new MyVector(),players, 2);
                        lastAlertTime = System.currentTimeMillis();
                    }
                }
            }
            GameController.autoUseSkills();
            if(System.currentTimeMillis() - lastWarnTime >= 30*1000L){
                GameController itc = GameController.instance;
                GameController.sendChat("chao e. a dung day tu chieu");
                lastWarnTime = System.currentTimeMillis();
            }
        } else goToMap(mapId, zoneId, targetX, targetY);
    }
    public final String toString() {
        return "Auto \u0111\u00e1nh pk";
    }
}
