// Cac hieu ung man hinh (Layer): them, cap nhat, ve, xoa khi doi map
public final class Layers
{
    /**
     * Drives the Layer lists held in static Vectors. update adds pending layers to the active
     * list, updates each active one, then drops the ones queued for removal, so the active list
     * changes only before and after the update pass. paint draws from a copy of the active list,
     * only while a GameScreen is the active scene. clear empties all four lists.
     */
    public static void update() {
        for(int i = 0; i < Layer.pendingList.size(); i++)
            Layer.activeList.addElement(Layer.pendingList.elementAt(i));
        Layer.pendingList.removeAllElements();
        for(int i = 0; i < Layer.activeList.size(); i++)
            ((Layer) Layer.activeList.elementAt(i)).update();
        for(int i = 0; i < Layer.removedList.size(); i++)
            Layer.activeList.removeElement(Layer.removedList.elementAt(i));
        Layer.removedList.removeAllElements();
    }

    public static void paint(GameGraphics g) {
        if(!(GameCanvas.activeScene instanceof GameScreen)) return;
        // Drawing iterates a fresh copy, so the pass sees a fixed list even if activeList changes
        // during paint.
        Layer.drawList.removeAllElements();
        for(int i = 0; i < Layer.activeList.size(); i++)
            Layer.drawList.addElement(Layer.activeList.elementAt(i));
        for(int i = 0; i < Layer.drawList.size(); i++)
            ((Layer) Layer.drawList.elementAt(i)).paint(g);
        // Undoes whatever translation and clip the layers left, so later painting starts from the
        // screen origin.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    public static void clear() {
        Layer.pendingList.removeAllElements();
        Layer.activeList.removeAllElements();
        Layer.drawList.removeAllElements();
        Layer.removedList.removeAllElements();
    }
}
