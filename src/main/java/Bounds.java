public final class Bounds {

    public short x, y, width, height;

    public Bounds(short x, short y, short width, short height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
