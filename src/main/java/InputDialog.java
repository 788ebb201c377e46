// Hop nhap mot dong chu
public final class InputDialog
    extends Dialog
{
    /**
     * Modal one-line text prompt. show stores the title and commands and registers the dialog as
     * GameCanvas.activeDialog. keyPress sends typed characters to the embedded ChatTextField and
     * other keys to Dialog. paint lays out the frame, title and field on every frame before Dialog
     * draws the commands.
     */
    public ChatTextField textField = new ChatTextField();
    private String titleText = "";

    public void show(String title, Button ok, int type) {
        titleText = title;
        leftCommand = ok;
        centerCommand = null;
        // The right command is always a fresh close button on GameCanvas, whatever was there
        // before.
        rightCommand = new Button(Texts.close, GameCanvas.instance, 8882, null);
        textField.focused = true;
        textField.title = title;
        placeCommands(GameCanvas.screenHeight - Screen.commandHeight);
        GameCanvas.activeDialog = this;
        // On pointer devices the on-screen keyboard opens at once, with the field already focused.
        if(GameCanvas.hasPointer) textField.openKeyboard();
    }

    public void keyPress(int keyCode) {
        // Codes 32 and above, plus 8, count as text input; lower codes reach Dialog's command
        // handling.
        if(keyCode >= 32 || keyCode == 8) textField.handleKey(keyCode);
        else super.keyPress(keyCode);
    }

    public void paint(GameGraphics g) {
        int w = GameCanvas.screenWidth - 40;
        PopupPainter.paintFrame(20, GameCanvas.halfHeight - 40, w, 70, g);
        GameFont.regular.drawString(g, titleText, GameCanvas.halfWidth, GameCanvas.halfHeight - 34, 2);
        // Field geometry is reset on every paint, so it follows screen-size changes.
        textField.x = 30;
        textField.y = GameCanvas.halfHeight - 8;
        textField.width = w - 20;
        textField.paint(g);
        super.paint(g);
    }
}
