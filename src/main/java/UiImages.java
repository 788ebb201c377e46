// Tai anh giao dien dung chung
public final class UiImages
{
    /**
     * Sets GameScreen's two button images, the plain one and the focused one, from the /u/
     * resources.
     */
    public static void load() {
        GameScreen.buttonImage = GameCanvas.loadImage("/u/btn0.png");
        GameScreen.buttonFocusImage = GameCanvas.loadImage("/u/btn1.png");
    }
}
