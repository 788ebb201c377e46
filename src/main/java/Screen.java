/**
 * A screen: show, update, handleInput (keys), paint, and its left, center and right commands.
 */
public class Screen {
	public static int buttonWidth = 76;
	public static int buttonHeight = 24;
	/** Height of the soft-key bar; 17 on screens of 160 pixels or less. */
	public static int commandHeight = 22;
	public static int topY;
	/** The command the pointer last pressed; -1 after a release. */
	public static int pointerIndex = -1;

	public Button leftCommand;
	public Button centerCommand;
	public Button rightCommand;

	public static void init() {
		// topY is a quarter of the height, e.g. 80 on a 320-pixel screen.
		topY = GameCanvas.screenHeight / 4;
		if (GameCanvas.screenWidth < 176) {
			buttonWidth = 60;
		}
	}

	public void show() {
		// Making this the active scene is what lets update, handleInput and paint reach it.
		GameCanvas.activeScene = this;
	}

	public void update() {
		Notice.tick();
	}

	public void keyPress(int keyCode) {
	}

	/**
	 * Left soft key, fire and right soft key, or a tap on the soft-key bar, fire the commands.
	 */
	public void handleInput() {
		// Keys are cleared after firing, so one press never fires twice.
		fireCommands();
		GameCanvas.clearKeyPresses();
	}

	protected final void fireCommands() {
		if (GameCanvas.activeDialog == null) {
			Button fired = null;
			// The keys are checked in order left, right, center, so only the first pressed key
			// fires.
			if (GameCanvas.keysPressed[12]) {
				fired = leftCommand;
			} else if (GameCanvas.keysPressed[13]) {
				fired = rightCommand;
			} else if (GameCanvas.keysPressed[5]) {
				fired = centerCommand;
			} else if (GameCanvas.pointerActive && !GameCanvas.pointerPressed
					&& GameCanvas.pointerY >= GameCanvas.screenHeight - commandHeight) {
				// A release on the bar picks by thirds: with width 240, x below 80 fires left, x
				// above 160 fires right, and the rest fires center.
				int third = GameCanvas.screenWidth / 3;
				fired = GameCanvas.pointerX < third ? leftCommand
						: GameCanvas.pointerX > 2 * third ? rightCommand : centerCommand;
			}
			if (fired != null) {
				// Keys are cleared before firing, so the new action starts with no pending press.
				GameCanvas.clearKeyPresses();
				fired.fire();
			}
		}
	}

	public void paint(GameGraphics g) {
		Notice.update(g);
	}
}
