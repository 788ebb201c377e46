/**
 * An entry of a chat channel: its icon, name, details and the action it offers.
 */
public final class ChannelItem {
	public int id;
	public String name;
	public String actionName;
	public short iconId;
	public int upgrade;
	/**
	 * Starts empty rather than null, so callers can loop over it at once.
	 */
	public String[] details = new String[0];
}
