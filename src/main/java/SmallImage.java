/*
 * Draws small icons by id, loading each image from its resource path the first time it is asked
 * for and keeping it in a shared table so later draws reuse it. An id whose image cannot be loaded
 * is drawn as a grey square.
 */
import javax.microedition.lcdui.Image;

/**
 * Small icons, loaded from /small/&lt;id&gt;.png and kept; an icon without an image is drawn as a
 * square.
 */
public final class SmallImage {
	private static final SyncHashtable icons = new SyncHashtable();

	public static void drawIcon(GameGraphics g, int id, int x, int y, int transform, int anchor) {
		Object icon = icons.get(new Integer(id));
		if (icon == null) {
			Image img = GameCanvas.loadImage("/small/" + id + ".png");
			// A failed load is stored as an empty string rather than left out, so the file is
			// tried only once and later draws go straight to the square.
			icon = img == null ? (Object) "" : img;
			icons.put(new Integer(id), icon);
		}
		if (icon instanceof Image) {
			Image img = (Image) icon;
			g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
		} else {
			g.setColor(0xA0A0A0);
			// The 12-pixel square is centred on x, y and ignores both the transform and the
			// anchor.
			g.fillRect(x - 6, y - 6, 12, 12);
		}
	}
}
