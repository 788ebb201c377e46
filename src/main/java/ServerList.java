/**
 * The game servers. The "game-servers" setting lists them as name:host:port separated by commas;
 * without it there is one server at the "game-host" and "game-port" settings.
 */
public final class ServerList {
	public static int[] ids;
	public static String[] names;
	public static String[] hosts;
	public static int[] ports;
	public static String[] infos;
	/** Index of the server the session connects to. */
	public static byte serverIndex;

	static {
		// Server data is filled in when the class is first used.
		refresh();
	}

	/** Reads the settings again; false when they list no usable server. */
	public static boolean refresh() {
		String list = GameMidlet.getSetting("game-servers");
		if (list == null) {
			String host = GameMidlet.getSetting("game-host");
			String port = GameMidlet.getSetting("game-port");
			// With no list, one entry is built from the host and port settings, defaulting to
			// localhost and 14444.
			list = "Local:" + (host == null ? "localhost" : host) + ":" + (port == null ? "14444" : port);
		}
		String[] entries = TextUtils.split(list, ",");
		ObjectList parsed = new ObjectList();
		for (int i = 0; i < entries.length; i++) {
			String[] parts = TextUtils.split(entries[i].trim(), ":");
			try {
				// Only entries with exactly three parts and a numeric port are kept. Others, e.g.
				// a host holding a colon, are dropped without notice.
				if (parts.length == 3) {
					Integer.parseInt(parts[2]);
					parsed.addElement(parts);
				}
			} catch (Exception e) {
			}
		}
		// On failure the arrays keep their earlier contents, and they stay null if no refresh has
		// ever succeeded.
		if (parsed.size() == 0) {
			return false;
		}
		int n = parsed.size();
		ids = new int[n];
		names = new String[n];
		hosts = new String[n];
		ports = new int[n];
		infos = new String[n];
		for (int i = 0; i < n; i++) {
			String[] parts = (String[]) parsed.elementAt(i);
			// Ids are simply positions in the list.
			ids[i] = i;
			names[i] = parts[0];
			hosts[i] = parts[1];
			ports[i] = Integer.parseInt(parts[2]);
			// e.g. "Local localhost:14444".
			infos[i] = parts[0] + " " + parts[1] + ":" + parts[2];
		}
		return true;
	}
}
