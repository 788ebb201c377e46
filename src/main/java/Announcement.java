/**
 * The server's announcement; while set it is the title of the banner.
 */
public final class Announcement {
	/**
	 * Static, so every screen that reads it sees the same single text.
	 */
	public static String text;
}
