import javax.microedition.lcdui.Image;

/**
 * An image kept in a cache.
 */
public final class CachedImage {
	/**
	 * Public and not final, so a holder can swap the cached image in place.
	 */
	public Image image;

	public CachedImage(Image image) {
		this.image = image;
	}
}
