/**
 * The server's announcement; while set it replaces the title of every notice.
 */
public final class Announcement {
	public static String text;
}
