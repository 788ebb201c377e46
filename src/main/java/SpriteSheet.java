/*
 * Draws one frame of an image split into cells of equal size, numbered left to right and then row
 * by row. With no image it draws a small white mark a quarter of the frame's size instead.
 */
import javax.microedition.lcdui.Image;

/**
 * An image cut into frames of one size, in rows.
 */
public final class SpriteSheet {
	private final Image image;
	private final int frameWidth, frameHeight;

	public SpriteSheet(Image image, int frameWidth, int frameHeight) {
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
	}

	/** A missing image draws a dot of the frame's size. */
	public final void drawFrame(int frame, int x, int y, int transform, int anchor, GameGraphics g) {
		if (image == null) {
			g.setColor(0xFFFFFF);
			g.fillRect(x, y, Math.max(1, frameWidth / 4), Math.max(1, frameHeight / 4));
			return;
		}
		// Frames per row come from the image width, at least 1 so a frame wider than the image
		// still gives a divisor. Example: a 96-wide image of 32-wide frames has 3 per row, so
		// frame 4 is cut from x 32 and y one frame height.
		int perRow = Math.max(1, image.getWidth() / frameWidth);
		g.drawRegion(image, frame % perRow * frameWidth, frame / perRow * frameHeight, frameWidth, frameHeight,
				transform, x, y, anchor);
	}
}
