/*
 * Reads resources packed with the game and caches the logo. openResource wraps the class's
 * resource stream in a DataInputStream. logo loads /u/logo.png once; if that gives null, a blank 1
 * by 1 image is made and cached, so logo never returns null.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Resources packed with the game.
 */
public final class ResourceUtil {
	private static Image logo;

	/** Null when the resource is absent. */
	public static DataInputStream openResource(String name) {
		InputStream in = ResourceUtil.class.getResourceAsStream(name);
		return in == null ? null : new DataInputStream(in);
	}

	public static Image logo() {
		if (logo == null) {
			logo = GameCanvas.loadImage("/u/logo.png");
			if (logo == null) {
				logo = Image.createImage(1, 1);
			}
		}
		return logo;
	}
}
