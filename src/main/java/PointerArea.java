/**
 * Holds a point and reports whether it falls inside the GameScreen camera view, which gets 30
 * extra pixels at the bottom; it always reports false while the shared owner's state is 8.
 */
public final class PointerArea {
    public static Char owner;
    public int x;
    public int y;
    public int count = 0;
    public byte flag = 0;
    public int index;

    public PointerArea(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final boolean isInside() {
        if (this.x < GameScreen.cameraX || this.x > GameScreen.cameraX + GameScreen.viewWidth || this.y < GameScreen.cameraY || this.y > GameScreen.cameraY + GameScreen.viewHeight + 30 || (owner != null && owner.state == 8)) {
            return false;
        }
        return true;
    }
}
