/*
 * Wraps one MIDP Graphics, kept in the public field g, and passes drawing calls through to it.
 * Image calls skip null images, and drawRegion also skips empty regions, so a missing image draws
 * nothing. An anchor of 0 becomes TOP | LEFT. Text calls do not check for null; GameFont checks
 * before calling.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The drawing surface every paint gets: a MIDP Graphics with null-safe image drawing.
 */
public final class GameGraphics {
	public static final int HCENTER = Graphics.HCENTER;
	public static final int VCENTER = Graphics.VCENTER;
	/** Zoom of the image set; images load from /x + scale. */
	public static int scale = 1;
	public Graphics g;

	public static int getImageWidth(Image img) {
		// A null image measures as 0 by 0.
		return img == null ? 0 : img.getWidth();
	}

	public static int getImageHeight(Image img) {
		return img == null ? 0 : img.getHeight();
	}

	public final void setColor(int rgb) {
		g.setColor(rgb);
	}

	public final void fillRect(int x, int y, int w, int h) {
		g.fillRect(x, y, w, h);
	}

	public final void drawRect(int x, int y, int w, int h) {
		g.drawRect(x, y, w, h);
	}

	public final void fillRoundRect(int x, int y, int w, int h, int aw, int ah) {
		g.fillRoundRect(x, y, w, h, aw, ah);
	}

	public final void drawRoundRect(int x, int y, int w, int h, int aw, int ah) {
		g.drawRoundRect(x, y, w, h, aw, ah);
	}

	public final void drawImage(Image img, int x, int y, int anchor) {
		if (img != null) {
			g.drawImage(img, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
		}
	}

	public final void drawRegion(Image img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
		// A width or height of 0 or less draws nothing.
		if (img != null && w > 0 && h > 0) {
			g.drawRegion(img, sx, sy, w, h, transform, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
		}
	}

	public final void drawString(String s, int x, int y, int anchor) {
		// Passes the string straight through, unlike the null-checked image calls.
		g.drawString(s, x, y, anchor);
	}

	public final void translate(int x, int y) {
		// Translations add up; GameScreen clears them with translate(-getTranslateX(),
		// -getTranslateY()).
		g.translate(x, y);
	}

	public final int getTranslateX() {
		return g.getTranslateX();
	}

	public final int getTranslateY() {
		return g.getTranslateY();
	}

	public final void setClip(int x, int y, int w, int h) {
		g.setClip(x, y, w, h);
	}
}
