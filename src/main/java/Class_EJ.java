// Nhac nen: chi giu trang thai (khong co thiet bi am thanh that)
public final class Class_EJ
{
    private static Class_EJ ninja_AB;
    public boolean ninja_AF;
    public long ninja_AJ;
    public String ninja_AC;

    public static Class_EJ ninja_AA() {
        if(ninja_AB == null) ninja_AB = new Class_EJ();
        return ninja_AB;
    }

    public void ninja_AA(String file, int loops) {
        if(!GameCanvas.soundEnabled) return;
        ninja_AC = file;
        ninja_AF = true;
        ninja_AJ = System.currentTimeMillis();
    }

    public void ninja_AD() {
        ninja_AF = false;
    }
}
