/**
 * Stores three int coordinates cast to short, so out-of-range values wrap, plus kind and flag
 * bytes.
 */
public final class Vec3 {

    public short z;
    public short x;
    public short y;
    public byte kind;
    public byte flag = 0;

    public Vec3(int vx, int vy, int vz) {
        z = (short) vz;
        x = (short) vx;
        y = (short) vy;
    }
}
