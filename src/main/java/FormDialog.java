// Hop nhap hai dong: tai khoan va mat khau; len/xuong doi dong
public final class FormDialog
    extends Dialog
{
    /**
     * Exactly one of the two fields has focus, and typed keys go to that field.
     */
    public ChatTextField firstField = new ChatTextField();
    public ChatTextField secondField = new ChatTextField();
    private String titleText = "";

    public void show(String title, Button ok, Button cancel) {
        titleText = title;
        leftCommand = ok;
        centerCommand = null;
        rightCommand = cancel;
        // Every opening starts on the first field.
        firstField.focused = true;
        secondField.focused = false;
        placeCommands(GameCanvas.screenHeight - Screen.commandHeight);
        // Installs itself as the active dialog in place of any other dialog.
        GameCanvas.activeDialog = this;
    }

    public void keyPress(int keyCode) {
        ChatTextField field = firstField.focused ? firstField : secondField;
        if(keyCode == -1 || keyCode == -2 || keyCode == 9) {
            // Up, down and tab toggle the focus; the second field is set from the first field's
            // new value, so the two never match.
            firstField.focused = !firstField.focused;
            secondField.focused = !firstField.focused;
        } else if(keyCode >= 32 || keyCode == 8) field.handleKey(keyCode);
        else super.keyPress(keyCode);
    }

    public void update() {
        // A tap counts once the pointer is up again; the field under it takes focus and opens the
        // native keyboard.
        if(GameCanvas.pointerActive && !GameCanvas.pointerPressed) {
            ChatTextField hit = GameCanvas.isPointerOver(firstField.x, firstField.y, firstField.width, 20) ? firstField
                : GameCanvas.isPointerOver(secondField.x, secondField.y, secondField.width, 20) ? secondField : null;
            if(hit != null) {
                firstField.focused = hit == firstField;
                secondField.focused = hit == secondField;
                hit.openKeyboard();
            }
        }
        // The soft-key buttons run after the field check.
        super.update();
    }

    public void paint(GameGraphics g) {
        int w = GameCanvas.screenWidth - 40;
        PopupPainter.paintFrame(20, GameCanvas.halfHeight - 60, w, 110, g);
        GameFont.regular.drawString(g, titleText, GameCanvas.halfWidth, GameCanvas.halfHeight - 54, 2);
        // Field positions are set during painting, so update's hit test uses the layout of the
        // last painted frame.
        firstField.x = secondField.x = 30;
        firstField.width = secondField.width = w - 20;
        firstField.y = GameCanvas.halfHeight - 28;
        secondField.y = GameCanvas.halfHeight + 4;
        firstField.paint(g);
        secondField.paint(g);
        super.paint(g);
    }
}
