// Hop thoai: cap nhat, nhan phim, ve
public abstract class Class_FN
{
    public Button ninja_AC, ninja_AD, ninja_AE;

    // Cap nhat: cham vao nut nao thi nut do chay
    public void ninja_AA() {
        if(ninja_AC != null) ninja_AC.release();
        if(ninja_AD != null) ninja_AD.release();
        if(ninja_AE != null) ninja_AE.release();
    }

    // Phim mem trai/giua/phai
    public void ninja_AA(int keyCode) {
        Button b = null;
        if(keyCode == -6 || keyCode == -21) b = ninja_AC;
        else if(keyCode == -5 || keyCode == 10) b = ninja_AD != null ? ninja_AD : ninja_AC;
        else if(keyCode == -7 || keyCode == -22) b = ninja_AE;
        if(b != null) b.fire();
    }

    protected final void ninja_AB(int y) {
        int w = GameCanvas.screenWidth;
        if(ninja_AC != null) { ninja_AC.x = 4; ninja_AC.y = y; }
        if(ninja_AD != null) { ninja_AD.x = w/2 - Screen.buttonWidth/2; ninja_AD.y = y; }
        if(ninja_AE != null) { ninja_AE.x = w - Screen.buttonWidth - 4; ninja_AE.y = y; }
    }

    public void ninja_AA(GameGraphics g) {
        PopupPainter.drawCommands(g, ninja_AC, ninja_AD, ninja_AE);
    }
}
