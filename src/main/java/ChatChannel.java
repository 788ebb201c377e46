// Doi tuong 1 kenh chat (tu map/FX)
public final class ChatChannel {

    private int channelId;
    private String title;
    private ObjectList entries;
    private String leftText, rightText, actionText;

    public ChatChannel(int channelId, String title, String leftText, String rightText, String actionText) {
        this.channelId = channelId;
        this.title = title;
        this.leftText = leftText;
        this.rightText = rightText;
        this.actionText = actionText;
        this.entries = new ObjectList();
    }

    public final void addEntry(ChannelItem entry) {
        this.entries.addElement(entry);
    }

    public final void paint(GameGraphics g) {
        int x = GameScreen.popupX;
        int y = GameScreen.popupY;
        int w = GameScreen.popupW;
        int h = GameScreen.popupH;
        int labelH = GameScreen.cellSize;

        prepareCanvas(g);
        PopupPainter.paintFrame(x, y, w, h, g);

        // Tieu de kenh
        String name = this.title;
        int centerX = GameScreen.viewWidth / 2;
        g.setColor(PopupPainter.titleFillColor);
        g.fillRoundRect(
                centerX - GameFont.titleFont.getWidth(name) / 2 - 12,
                GameScreen.popupY + 5,
                GameFont.titleFont.getWidth(name) + 22, 24, 6, 6);
        g.setColor(PopupPainter.titleBorderColor);
        g.drawRoundRect(
                centerX - GameFont.titleFont.getWidth(name) / 2 - 12,
                GameScreen.popupY + 5,
                GameFont.titleFont.getWidth(name) + 22, 24, 6, 6);
        GameFont.titleFont.drawString(g, name, centerX, GameScreen.popupY + 9, 2);

        // Chu ben trai
        if(this.leftText != null && !this.leftText.equals("")) {
            GameFont.textFont.drawString(g, this.leftText, x + 10, y + 30, 0);
        }

        // Chu ben phai
        if(this.rightText != null && !this.rightText.equals(""))
            GameFont.textFont.drawString(g, this.rightText, x + w - 10, y + 30, 1);

        // Nen hang vat pham
        g.setColor(0);
        g.drawRect(x + 4, y + 44 , w - 7, labelH + 3);
        g.setColor(12281361);
        g.fillRect(x + 5, y + 45 , w - 10, labelH);

        // Nen khung thong tin
        g.setColor(PopupPainter.bodyColor);
        g.fillRect(x + 5, y + 48 + labelH, w - 10, h - 64 - labelH);

        int count = this.entries.size();
        GameScreen.xStart = x + 5;
        GameScreen.yStart = y + 45;
        GameScreen.itemScroll.setStyle(count, labelH + 2, GameScreen.xStart + 1, GameScreen.yStart, w - 12, labelH + 2, false, 1);
        GameScreen.itemScroll.clip(g);

        for(int i=0;i<count;i++) {
            ChannelItem entry = (ChannelItem)this.entries.elementAt(i);
            SmallImage.drawIcon(g, entry.iconId,
                    GameScreen.xStart + i*(labelH+2) + labelH / 2,
                    GameScreen.yStart + labelH / 2,
                    0, GameGraphics.VCENTER | GameGraphics.HCENTER);

            if(entry.upgrade > 0 && entry.upgrade <= 16)
                GameScreen.getInstance().paintUpgradeEffect(GameScreen.xStart + i*(labelH+2) + labelH / 2, GameScreen.yStart + labelH / 2,
                        entry.upgrade, g);

            if(i == GameScreen.selectedIndex) {
                g.setColor(0xffffff);
                g.fillRect(
                        GameScreen.xStart + i*(labelH+2) + 2,
                        GameScreen.yStart + 2,
                        labelH - 4, labelH - 4);
                GameScreen.paintSelectFrame(
                        GameScreen.xStart + i*(labelH+2),
                        GameScreen.yStart, g);
            }
        }

        GameScreen.xStart += 8;
        GameScreen.yStart += 6;
        if(GameScreen.selectedIndex >= 0) {
            prepareCanvas(g);
            ChannelItem entry = (ChannelItem)this.entries.elementAt(GameScreen.selectedIndex);
            GameScreen.infoLineCount = 4 + (entry != null ? entry.details.length : 0);
            int py = GameScreen.yStart + labelH + 2;
            w -= 6;
            h -= 70 + labelH;
            GameScreen.infoScroll.clipArea(g, x, py, w, h);

            GameScreen.getInstance().textY = GameScreen.yStart + 18;
            if(entry != null) {
                GameFont.textFont.drawString(g, entry.name, GameScreen.xStart + 5, GameScreen.getInstance().textY += 12, 0);
                for(int j = 0; j < entry.details.length; j++)
                    GameFont.detailFont.drawString(g, entry.details[j], GameScreen.xStart + 5, GameScreen.getInstance().textY += 12, 0);
            }
            GameScreen.infoScroll.setStyle(GameScreen.infoLineCount, 12, x, py, w, h, true, 1);
            if(GameScreen.infoSelected >= 0)
                SmallImage.drawIcon(g, 942, GameScreen.xStart + 2, GameScreen.yStart + 32 + GameScreen.infoSelected * 12, 0, AnchorStyle.arrow);
        }
    }
    private static void prepareCanvas(GameGraphics g) {
        g.translate( - g.getTranslateX(),   - g.getTranslateY());
        g.setClip(0, -200, GameCanvas.screenWidth, GameCanvas.screenHeight+200);
    }
    public final void update() {
        if(GameScreen.isPaintChannel && GameCanvas.activeDialog==null) {

            if(!GameCanvas.keysPressed[8]) {
                if(GameCanvas.keysPressed[4] ) {
                    GameScreen.infoSelected = -1;
                    GameScreen.selectedIndex--;
                    if(GameScreen.selectedIndex < 0)
                        GameScreen.selectedIndex = this.entries.size() - 1;

                    GameScreen.getInstance().centerCommand = GameScreen.getInstance().leftCommand = null;
                    refreshButtons();

                    GameScreen.itemScroll.scrollTo(GameScreen.selectedIndex * GameScreen.itemScroll.itemHeight);

                    GameScreen.infoScroll.reset();
                    GameScreen.infoSelected = 0;
                }
                else if(GameCanvas.keysPressed[6]) {
                    GameScreen.infoSelected  = -1;
                    GameScreen.selectedIndex ++;
                    if(GameScreen.selectedIndex >= this.entries.size())
                        GameScreen.selectedIndex = 0;

                    GameScreen.getInstance().centerCommand = GameScreen.getInstance().leftCommand = null;
                    refreshButtons();

                    GameScreen.itemScroll.scrollTo(GameScreen.selectedIndex * GameScreen.itemScroll.itemHeight);
                    GameScreen.infoScroll.reset();
                    GameScreen.infoSelected  = 0;
                }
            }

            if(GameCanvas.hasPointer) {

                ScrollResult hit = GameScreen.itemScroll.handlePointer();
                if(hit.isDowning || hit.isFinish) {


                    if(GameScreen.selectedIndex != hit.selected) {
                        GameScreen.selectedIndex = hit.selected;

                        if(GameScreen.selectedIndex >= this.entries.size())
                            GameScreen.selectedIndex = -1;

                        GameScreen.getInstance().centerCommand = GameScreen.getInstance().leftCommand = null;
                        refreshButtons();
                        GameScreen.infoScroll.reset();
                        GameScreen.infoSelected = 0;
                    }
                }
                else {
                    ScrollResult info = GameScreen.infoScroll.handlePointer();

                    if(info.isDowning || info.isFinish) {
                        if(GameScreen.infoSelected != info.selected) {
                            GameScreen.infoSelected = info.selected;
                        }
                    }
                }
            }


            GameCanvas.clearKeyPresses();
            GameCanvas.clearKeysHeld();
        }
    }

    public final void activate() {
        GameScreen.resizePopup(175, 200);

        refreshButtons();

        GameScreen.getInstance().activeChannel = this;
        GameScreen.isPaintChannel = true;
    }
    private void refreshButtons() {
        GameScreen.getInstance().centerCommand = GameScreen.getInstance().leftCommand = null;
        if(this.actionText != null && !this.actionText.equals(""))
            GameScreen.getInstance().leftCommand = new Button(this.actionText, 990003);

        ChannelItem entry = (ChannelItem)this.entries.elementAt(GameScreen.selectedIndex);
        if(entry != null && entry.actionName != null && !entry.actionName.equals(""))
            GameScreen.getInstance().centerCommand = new Button(entry.actionName, 990002, entry);

        GameScreen.getInstance().rightCommand = new Button(Texts.closeText, 990001);
    }

    public final void handleEvent(int id, Object data) {
        switch(id) {
        case 990001:
            GameScreen.isPaintChannel = false;
            GameScreen.getInstance().activeChannel = null;
            GameScreen.getInstance().centerCommand = null;
            GameScreen.getInstance().leftCommand = GameScreen.getInstance().menuCommand;
            GameScreen.getInstance().rightCommand = null;
            break;
        case 990002:
            ChannelItem entry = (ChannelItem)data;
            Service.getInstance().channelAction(1, this.channelId, entry.id);
            break;
        case 990003:
            Service.getInstance().channelAction(2, this.channelId, -1);
            break;
        }
    }

}
