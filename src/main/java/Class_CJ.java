// Loi noi cua npc dang hoi thoai; chuoi rong la dong loi noi
public final class Class_CJ
{
    public static String ninja_AB;
    public static Char ninja_AC;

    public static void ninja_AA(String text, int type, Char npc) {
        ninja_AB = text.equals("") ? null : text;
        ninja_AC = npc;
    }
}
