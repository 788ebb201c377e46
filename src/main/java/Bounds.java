public final class Bounds {

    public short x, y, width, height;

    public Bounds(short x, short y, short width, short height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Bounds(int x, int y, int width, int height) {
        this((short) x, (short) y, (short) width, (short) height);
    }
}
