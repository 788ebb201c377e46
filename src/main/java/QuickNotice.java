// Dong chu bao nhanh tren man hinh
public final class QuickNotice
{
    public static void show(String text, int time, GameFont font) {
        // Hands the text and time to Notice.show with null as the middle argument.
        Notice.show(text, null, time);
    }
}
