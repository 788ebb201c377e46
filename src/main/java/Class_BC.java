// Hop nhap hai dong: tai khoan va mat khau; len/xuong doi dong
public final class Class_BC
    extends Class_FN
{
    public ChatTextField ninja_AA = new ChatTextField();
    public ChatTextField ninja_AB = new ChatTextField();
    private String ninja_AF = "";

    public void show(String title, Button ok, Button cancel) {
        ninja_AF = title;
        ninja_AC = ok;
        ninja_AD = null;
        ninja_AE = cancel;
        ninja_AA.focused = true;
        ninja_AB.focused = false;
        ninja_AB(GameCanvas.screenHeight - Screen.commandHeight);
        GameCanvas.activeDialog = this;
    }

    public void ninja_AA(int keyCode) {
        ChatTextField field = ninja_AA.focused ? ninja_AA : ninja_AB;
        if(keyCode == -1 || keyCode == -2 || keyCode == 9) {
            ninja_AA.focused = !ninja_AA.focused;
            ninja_AB.focused = !ninja_AA.focused;
        } else if(keyCode >= 32 || keyCode == 8) field.handleKey(keyCode);
        else super.ninja_AA(keyCode);
    }

    public void ninja_AA() {
        if(GameCanvas.pointerActive && !GameCanvas.pointerPressed) {
            ChatTextField hit = GameCanvas.isPointerOver(ninja_AA.x, ninja_AA.y, ninja_AA.width, 20) ? ninja_AA
                : GameCanvas.isPointerOver(ninja_AB.x, ninja_AB.y, ninja_AB.width, 20) ? ninja_AB : null;
            if(hit != null) {
                ninja_AA.focused = hit == ninja_AA;
                ninja_AB.focused = hit == ninja_AB;
                hit.openKeyboard();
            }
        }
        super.ninja_AA();
    }

    public void ninja_AA(GameGraphics g) {
        int w = GameCanvas.screenWidth - 40;
        PopupPainter.paintFrame(20, GameCanvas.halfHeight - 60, w, 110, g);
        GameFont.regular.drawString(g, ninja_AF, GameCanvas.halfWidth, GameCanvas.halfHeight - 54, 2);
        ninja_AA.x = ninja_AB.x = 30;
        ninja_AA.width = ninja_AB.width = w - 20;
        ninja_AA.y = GameCanvas.halfHeight - 28;
        ninja_AB.y = GameCanvas.halfHeight + 4;
        ninja_AA.paint(g);
        ninja_AB.paint(g);
        super.ninja_AA(g);
    }
}
