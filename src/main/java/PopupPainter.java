/**
 * Frames, boxes and the soft-key bar.
 */
public final class PopupPainter {
	public static int normalColor = 0x5C3A1E;
	public static int selectedColor = 0xB5651D;
	public static int titleFillColor = 0x8B4513;
	public static int titleBorderColor = 0xFFD700;
	public static int bodyColor = 0x3B2410;
	/** Row height of popup lists; 15 on screens of 160 pixels or less. */
	public static int lineHeight = 20;

	public static void paintFrame(int x, int y, int w, int h, GameGraphics g) {
		// Fills the box with bodyColor first and then draws the border over it, so the border
		// stays visible.
		g.setColor(bodyColor);
		g.fillRect(x, y, w, h);
		drawFrame(x, y, w, h, g);
	}

	/** The border alone, drawn over what the box already holds. */
	public static void drawFrame(int x, int y, int w, int h, GameGraphics g) {
		g.setColor(titleBorderColor);
		g.drawRect(x, y, w, h);
		// A second rectangle 2 pixels inside the first, e.g. a 100 by 60 box gets an inner 96 by
		// 56 one.
		g.drawRect(x + 2, y + 2, w - 4, h - 4);
	}

	public static void drawCommands(GameGraphics g, Button left, Button center, Button right) {
		// Labels start 2 pixels below the top of the soft-key bar. Left is at x 4, center at half
		// the width and right at 4 pixels from the right edge, each with its own anchor code. A
		// null button leaves its place blank.
		int y = GameCanvas.screenHeight - Screen.commandHeight;
		if (left != null) {
			GameFont.regular.drawString(g, left.text, 4, y + 2, 0);
		}
		if (center != null) {
			GameFont.regular.drawString(g, center.text, GameCanvas.halfWidth, y + 2, 2);
		}
		if (right != null) {
			GameFont.regular.drawString(g, right.text, GameCanvas.screenWidth - 4, y + 2, 1);
		}
	}
}
