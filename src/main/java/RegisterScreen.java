/**
 * The start screen of a new account: the form for the account and password, sent by 1608.
 */
public final class RegisterScreen extends Screen implements IActionListener {

	public final void show() {
		super.show();
		leftCommand = new Button(Texts.register, this, 1, null);
		rightCommand = new Button(Texts.close, this, 2, null);
		// The form's buttons report actions 1608 and 8882 to GameCanvas.instance, not to this
		// screen.
		GameCanvas.formInput.show(Texts.register, new Button(Texts.register, GameCanvas.instance, 1608, null),
				new Button(Texts.close, GameCanvas.instance, 8882, null));
	}

	public final void perform(int action, Object data) {
		// Action 1, from the left command, shows the screen and the form again; any other action
		// returns to the main screen.
		if (action == 1) {
			show();
		} else {
			GameCanvas.mainScreen.show();
		}
	}

	public final void paint(GameGraphics g) {
		GameCanvas.paintBackground(g);
		if (GameCanvas.activeDialog == null) {
			// Soft keys are drawn only while no dialog is open; super.paint then draws notices on
			// top.
			PopupPainter.drawCommands(g, leftCommand, centerCommand, rightCommand);
		}
		super.paint(g);
	}
}
