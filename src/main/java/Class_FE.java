// Yeu cau nen tang: mo dia chi, gui tin nhan
public final class Class_FE
{
    public static void ninja_AB(String url) {
        try {
            GameMidlet.instance.platformRequest(url);
        } catch(Exception e) {
            GameCanvas.showInfo(url);
        }
    }

    public static void ninja_AA(String text, short number) {
        ninja_AB("sms:" + number + "?body=" + text);
    }
}
