/**
 * The background type the login screen shows next.
 */
public final class Background {
	public static byte type;
}
