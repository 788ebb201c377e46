// Tai anh giao dien dung chung
public final class Class_EE
{
    public static void ninja_AC() {
        GameScreen.buttonImage = GameCanvas.loadImage("/u/btn0.png");
        GameScreen.buttonFocusImage = GameCanvas.loadImage("/u/btn1.png");
    }
}
