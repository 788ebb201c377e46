// Hop nhap mot dong chu
public final class Class_AH
    extends Class_FN
{
    public ChatTextField ninja_AA = new ChatTextField();
    private String ninja_AB = "";

    public void ninja_AA(String title, Button ok, int type) {
        ninja_AB = title;
        ninja_AC = ok;
        ninja_AD = null;
        ninja_AE = new Button(Texts.close, GameCanvas.instance, 8882, null);
        ninja_AA.focused = true;
        ninja_AA.title = title;
        ninja_AB(GameCanvas.screenHeight - Screen.commandHeight);
        GameCanvas.activeDialog = this;
        if(GameCanvas.hasPointer) ninja_AA.openKeyboard();
    }

    public void ninja_AA(int keyCode) {
        if(keyCode >= 32 || keyCode == 8) ninja_AA.handleKey(keyCode);
        else super.ninja_AA(keyCode);
    }

    public void ninja_AA(GameGraphics g) {
        int w = GameCanvas.screenWidth - 40;
        PopupPainter.paintFrame(20, GameCanvas.halfHeight - 40, w, 70, g);
        GameFont.regular.drawString(g, ninja_AB, GameCanvas.halfWidth, GameCanvas.halfHeight - 34, 2);
        ninja_AA.x = 30;
        ninja_AA.y = GameCanvas.halfHeight - 8;
        ninja_AA.width = w - 20;
        ninja_AA.paint(g);
        super.ninja_AA(g);
    }
}
