// Bang menu: danh sach nut, chon bang phim len/xuong hoac cham
public final class Class_AL
{
    public boolean showing;
    public int selected;
    private ObjectList ninja_AC = new ObjectList();
    private int ninja_AD, ninja_AE, ninja_AF, ninja_AG, ninja_AH;
    private Scroll ninja_AI = new Scroll();

    public void open(ObjectList items) {
        ninja_AC = items;
        selected = 0;
        showing = true;
        ninja_AF = Math.min(GameCanvas.screenWidth - 20, 160);
        ninja_AG = PopupPainter.ninja_AF + 4;
        ninja_AD = (GameCanvas.screenWidth - ninja_AF) / 2;
        ninja_AE = Math.max(10, (GameCanvas.screenHeight - items.size() * ninja_AG) / 2);
        ninja_AH = Math.min(items.size() * ninja_AG, GameCanvas.screenHeight - 2 * ninja_AE);
        ninja_AI.setStyle(items.size(), ninja_AG, ninja_AD, ninja_AE, ninja_AF, ninja_AH, true, 1);
        ninja_AI.reset();
    }

    // Phim: len/xuong chon, ban/phim trai chay nut, phim phai dong
    public void update() {
        if(GameCanvas.keysPressed[2]) selected = (selected + ninja_AC.size() - 1) % Math.max(1, ninja_AC.size());
        else if(GameCanvas.keysPressed[8]) selected = (selected + 1) % Math.max(1, ninja_AC.size());
        else return;
        ninja_AI.scrollTo(selected * ninja_AG);
    }

    public void handleInput() {
        Button fired = null;
        if(GameCanvas.keysPressed[5] || GameCanvas.keysPressed[12]) {
            if(selected >= 0 && selected < ninja_AC.size()) fired = (Button) ninja_AC.elementAt(selected);
        } else if(GameCanvas.keysPressed[13]) {
            showing = false;
        } else if(GameCanvas.pointerActive && !GameCanvas.pointerPressed && GameCanvas.pointerDragged) {
            // Cham (khong keo): dong duoi con tro chay, ngoai bang thi dong
            int row = ninja_AI.handlePointer().selected;
            if(row >= 0 && row < ninja_AC.size()) {
                selected = row;
                fired = (Button) ninja_AC.elementAt(row);
            } else showing = false;
        } else ninja_AI.handlePointer();
        GameCanvas.clearKeyPresses();
        if(fired != null) {
            showing = false;
            fired.fire();
        }
    }

    public void paint(GameGraphics g) {
        PopupPainter.paintFrame(ninja_AD - 4, ninja_AE - 4, ninja_AF + 8, ninja_AH + 8, g);
        ninja_AI.clip(g);
        for(int i = 0; i < ninja_AC.size(); i++) {
            if(i == selected) {
                g.setColor(PopupPainter.selectedColor);
                g.fillRect(ninja_AD, ninja_AE + i * ninja_AG, ninja_AF, ninja_AG - 2);
            }
            GameFont.regular.drawString(g, ((Button) ninja_AC.elementAt(i)).text, GameCanvas.halfWidth, ninja_AE + i * ninja_AG + 2, 2);
        }
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }
}
