// Khung man hinh choi
public final class Class_GW
{
    // Tro lai khung choi: dong bang menu
    public void ninja_AA() {
        GameCanvas.menuPanel.showing = false;
    }
}
