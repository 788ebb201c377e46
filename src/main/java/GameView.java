// Khung man hinh choi
public final class GameView
{
    // Tro lai khung choi: dong bang menu
    public void closeMenu() {
        // Hides the menu panel by clearing the shared showing flag on GameCanvas, so the play view
        // is shown again.
        GameCanvas.menuPanel.showing = false;
    }
}
