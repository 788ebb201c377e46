// Hop thoai: cap nhat, nhan phim, ve
public abstract class Dialog
{
    /**
     * Any of the three may be null; keys and painting skip a missing button.
     */
    public Button leftCommand, centerCommand, rightCommand;

    // Cap nhat: cham vao nut nao thi nut do chay
    public void update() {
        if(leftCommand != null) leftCommand.release();
        if(centerCommand != null) centerCommand.release();
        if(rightCommand != null) rightCommand.release();
    }

    // Phim mem trai/giua/phai
    public void keyPress(int keyCode) {
        Button b = null;
        if(keyCode == -6 || keyCode == -21) b = leftCommand;
        else if(keyCode == -5 || keyCode == 10) b = centerCommand != null ? centerCommand : leftCommand;
        else if(keyCode == -7 || keyCode == -22) b = rightCommand;
        if(b != null) b.fire();
    }

    protected final void placeCommands(int y) {
        if(leftCommand != null) { leftCommand.x = 4; leftCommand.y = y; }
        // The centre button is centred on halfWidth, and the right button keeps the same 4-pixel
        // margin as the left one.
        if(centerCommand != null) { centerCommand.x = GameCanvas.halfWidth - Screen.buttonWidth/2; centerCommand.y = y; }
        if(rightCommand != null) { rightCommand.x = GameCanvas.screenWidth - Screen.buttonWidth - 4; rightCommand.y = y; }
    }

    public void paint(GameGraphics g) {
        PopupPainter.drawCommands(g, leftCommand, centerCommand, rightCommand);
    }
}
