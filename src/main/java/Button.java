/*
 * A touch button drawn either as an image or as a text label over a background image, sized from
 * the Screen defaults. It carries an action code, an optional listener and a payload. hitTest
 * updates the pressed highlight and reports a completed touch within a slightly enlarged area.
 * release uses hitTest to call fire, which sends the action to the listener, or to GameScreen when
 * there is none.
 */
import javax.microedition.lcdui.Image;

public final class Button {

	public String text;
	public String[] lines;
	public IActionListener handler;
	public int action;
	public Image image;
	public int x;
	public int y;
	public int width;
	public int height;
	private boolean hovered;
	public Object data;

	public Button(String text, IActionListener handler, int action, int x, int y) {
		this.x = 0;
		this.y = 0;
		width = Screen.buttonWidth;
		height = Screen.buttonHeight;
		hovered = false;
		this.text = text;
		this.action = action;
		this.handler = handler;
		this.data = null;
		this.x = x;
		this.y = y;
		width = Screen.buttonWidth;
		height = Screen.buttonHeight;
	}

	public Button(String text, IActionListener handler, int action, Object data) {
		x = 0;
		y = 0;
		width = Screen.buttonWidth;
		height = Screen.buttonHeight;
		hovered = false;
		this.text = text;
		this.action = action;
		this.handler = handler;
		this.data = data;
	}

	public Button(String text, int action, Object data) {
		x = 0;
		y = 0;
		width = Screen.buttonWidth;
		height = Screen.buttonHeight;
		hovered = false;
		this.text = text;
		this.action = action;
		this.data = data;
	}

	public Button(String text, int action) {
		x = 0;
		y = 0;
		width = Screen.buttonWidth;
		height = Screen.buttonHeight;
		hovered = false;
		this.text = text;
		this.action = action;
	}

	public Button(String text, int x, int y) {
		this.x = 0;
		this.y = 0;
		width = Screen.buttonWidth;
		height = Screen.buttonHeight;
		hovered = false;
		this.text = text;
		action = 0;
		this.x = x;
		this.y = y;
	}

	/**
	 * Actions of 0 or below do nothing, so buttons made with the (text, x, y) constructor, which
	 * sets action 0, never fire.
	 */
	public final void fire() {
		if (action > 0) {
			if (handler != null) {
				handler.perform(action, data);
			} else {
				GameScreen.getInstance().perform(action, data);
			}
		}
	}

	public final void paint(GameGraphics g) {
		if (image != null) {
			// With an image, x and y act as the top-left corner: half the image size is added
			// before drawing, and no text is painted.
			g.drawImage(image, x + GameGraphics.getImageWidth(image) / 2, y + GameGraphics.getImageHeight(image) / 2, 3);
			return;
		}
		// Empty text skips the background image, but drawString below still runs.
		if (!"".equals(text)) {
			if (!hovered) {
				g.drawImage(GameScreen.buttonImage, x, y, 0);
			} else {
				g.drawImage(GameScreen.buttonFocusImage, x, y, 0);
			}
		}
		GameFont.regular.drawString(g, text, x + 36, y + 6, 2);
	}

	public final boolean hitTest() {
		hovered = false;
		// The hit area extends 3 pixels past every edge. For example, a 60×20 button at (10,10)
		// accepts points in the box at (7,7) with size 66×26.
		if (GameCanvas.isPointerOver(x - 3, y - 3, width + 6, height + 6)) {
			if (GameCanvas.pointerPressed) {
				hovered = true;
			}
			if (GameCanvas.pointerDragged && GameCanvas.pointerActive) {
				return true;
			}
		}
		return false;
	}

	public final void release() {
		// Buttons still at the default position 0,0 never fire through release, since both
		// coordinates must be positive.
		if (x > 0 && y > 0 && hitTest()) {
			fire();
			// Clearing pointerActive uses up this touch, so no other button's release can fire on
			// it.
			GameCanvas.pointerActive = false;
			hovered = false;
		}
	}
}
