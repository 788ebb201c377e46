// Loi noi cua npc dang hoi thoai; chuoi rong la dong loi noi
public final class NpcSpeech
{
    public static String speech;
    public static Char speaker;

    public static void set(String text, int type, Char npc) {
        // An empty text stores null, which ends the speech; speaker is replaced in both cases.
        speech = text.equals("") ? null : text;
        speaker = npc;
    }
}
