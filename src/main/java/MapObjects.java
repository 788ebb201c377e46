// Co: an cac anh trang tri cua map
public final class MapObjects
{
    /**
     * Static, so one flag covers every map at once; it starts false.
     */
    public static boolean hidden;
}
