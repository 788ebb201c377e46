// Bang menu: danh sach nut, chon bang phim len/xuong hoac cham
public final class MenuPanel
{
    public boolean showing;
    public int selected;
    private ObjectList buttons = new ObjectList();
    private int x, y, width, rowHeight, height;
    private Scroll scroll = new Scroll();

    /**
     * Sizes the panel from the item count: on a 240x320 screen with rowHeight 20, five items give
     * width 160, x 40, y 110 and height 100, while twenty items pin y at 10 and cap height at 300,
     * leaving the rest to the scroll.
     */
    public void open(ObjectList items) {
        buttons = items;
        selected = 0;
        showing = true;
        width = Math.min(GameCanvas.screenWidth - 20, 160);
        rowHeight = PopupPainter.lineHeight + 4;
        x = (GameCanvas.screenWidth - width) / 2;
        y = Math.max(10, (GameCanvas.screenHeight - items.size() * rowHeight) / 2);
        height = Math.min(items.size() * rowHeight, GameCanvas.screenHeight - 2 * y);
        scroll.setStyle(items.size(), rowHeight, x, y, width, height, true, 1);
        scroll.reset();
    }

    // Phim: len/xuong chon, ban/phim trai chay nut, phim phai dong
    public void update() {
        // Adding size - 1 before the modulo wraps upward from the first row to the last, e.g. row
        // 0 of 4 becomes 3; Math.max keeps an empty list from dividing by zero.
        if(GameCanvas.keysPressed[2]) selected = (selected + buttons.size() - 1) % Math.max(1, buttons.size());
        else if(GameCanvas.keysPressed[8]) selected = (selected + 1) % Math.max(1, buttons.size());
        else return;
        // Reached only when the selection moved, so the chosen row is kept in view.
        scroll.scrollTo(selected * rowHeight);
    }

    public void handleInput() {
        Button fired = null;
        if(GameCanvas.keysPressed[5] || GameCanvas.keysPressed[12]) {
            if(selected >= 0 && selected < buttons.size()) fired = (Button) buttons.elementAt(selected);
        } else if(GameCanvas.keysPressed[13]) {
            showing = false;
        } else if(GameCanvas.pointerActive && !GameCanvas.pointerPressed && GameCanvas.pointerDragged) {
            // Cham (khong keo): dong duoi con tro chay, ngoai bang thi dong
            int row = scroll.handlePointer().selected;
            if(row >= 0 && row < buttons.size()) {
                selected = row;
                fired = (Button) buttons.elementAt(row);
            } else showing = false;
        } else scroll.handlePointer();
        // Presses are cleared on every call and before any button fires, so each press is handled
        // once.
        GameCanvas.clearKeyPresses();
        if(fired != null) {
            // Hidden before fire, so a button that opens a menu again leaves it showing.
            showing = false;
            fired.fire();
        }
    }

    public void paint(GameGraphics g) {
        PopupPainter.paintFrame(x - 4, y - 4, width + 8, height + 8, g);
        scroll.clip(g);
        for(int i = 0; i < buttons.size(); i++) {
            if(i == selected) {
                g.setColor(PopupPainter.selectedColor);
                g.fillRect(x, y + i * rowHeight, width, rowHeight - 2);
            }
            GameFont.regular.drawString(g, ((Button) buttons.elementAt(i)).text, GameCanvas.halfWidth, y + i * rowHeight + 2, 2);
        }
        // Undoes the translation and clip that scroll.clip set, so later drawing uses whole-screen
        // coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }
}
