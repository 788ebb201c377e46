// Dong chu bao nhanh tren man hinh
public final class Class_BI
{
    public static void ninja_AA(String text, int time, GameFont font) {
        Notice.show(text, null, time);
    }
}
