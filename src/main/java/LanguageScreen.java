/**
 * The first-start screen: the user picks the language, which is saved as "indLanguage".
 */
public final class LanguageScreen extends Screen implements IActionListener {
	/**
	 * Lets the user cycle through Texts.names with keys or tap a row. handleInput updates selected
	 * and copies it into the centre button's text. The button's action, perform, applies the
	 * language, reloads the texts, stores the index under "indLanguage" and shows the main screen.
	 */
	private int selected;

	public final void show() {
		super.show();
		centerCommand = new Button(Texts.names[selected], this, 1, null);
	}

	public final void handleInput() {
		if (GameCanvas.keysPressed[2] || GameCanvas.keysPressed[4]) {
			// Adding length minus one before the modulo keeps the index non-negative; with 3
			// names, 0 steps back to 2.
			selected = (selected + Texts.names.length - 1) % Texts.names.length;
		} else if (GameCanvas.keysPressed[8] || GameCanvas.keysPressed[6]) {
			selected = (selected + 1) % Texts.names.length;
		} else if (GameCanvas.pointerActive && !GameCanvas.pointerPressed) {
			// Rows start at halfHeight - 20 and are 30 px apart; a tap at halfHeight + 45 gives 65
			// / 30 = row 2.
			int row = (GameCanvas.pointerY - GameCanvas.halfHeight + 20) / 30;
			if (row >= 0 && row < Texts.names.length) {
				selected = row;
				// Key 5 is set before super.handleInput runs, so the tap reaches it as that key.
				GameCanvas.keysPressed[5] = true;
			}
		}
		// The button text is refreshed on every input pass, so it always names the current
		// selection.
		centerCommand.text = Texts.names[selected];
		super.handleInput();
	}

	public final void perform(int action, Object data) {
		Texts.language = selected;
		Texts.load();
		Rms.saveInt("indLanguage", selected);
		GameCanvas.mainScreen.show();
	}

	public final void paint(GameGraphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		for (int i = 0; i < Texts.names.length; i++) {
			int y = GameCanvas.halfHeight - 20 + i * 30;
			g.setColor(i == selected ? PopupPainter.selectedColor : PopupPainter.normalColor);
			g.fillRect(GameCanvas.halfWidth - 60, y, 120, 26);
			GameFont.regular.drawString(g, Texts.names[i], GameCanvas.halfWidth, y + 5, 2);
		}
		super.paint(g);
	}
}
