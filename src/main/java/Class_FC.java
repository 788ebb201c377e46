// Co: an cac anh trang tri cua map
public final class Class_FC
{
    public static boolean ninja_AA;
}
