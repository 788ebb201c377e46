/**
 * Mutable holder for coordinates plus width, height, offset, angle and z; each constructor sets
 * only coordinates, so every other field starts at zero.
 */
public final class Position {
    public int x;
    public int y;
    public int width;
    public int height;
    public int offset = 0;
    public int angle;
    public int z;

    public Position() {
        this.x = 0;
        this.y = 0;
    }

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Position(int x, int y, int z){
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
