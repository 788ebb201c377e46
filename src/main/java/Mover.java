public final class Mover {
    public int x;
    public int y, step = 3, originY;
    public boolean flag;

    public Mover(int tileX, int y0) {
        x = tileX;
        originY = y0;
        // y starts at originY. x keeps tileX unscaled, and step starts at 3.
        y = originY;
        flag = false;
    }


}
