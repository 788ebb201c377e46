// Yeu cau nen tang: mo dia chi, gui tin nhan
public final class Platform
{
    public static void openUrl(String url) {
        try {
            GameMidlet.instance.platformRequest(url);
        } catch(Exception e) {
            // When platformRequest throws, the url is shown as info text instead.
            GameCanvas.showInfo(url);
        }
    }

    public static void sendSms(String text, short number) {
        // Builds sms:<number>?body=<text>, with the text appended as it is.
        openUrl("sms:" + number + "?body=" + text);
    }
}
