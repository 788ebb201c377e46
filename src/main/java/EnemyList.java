/**
 * Names of the players the bots hunt.
 */
public final class EnemyList {
	/**
	 * Static, so all bots share this one list of names.
	 */
	public static ObjectList names = new ObjectList();

	public static boolean contains(String name) {
		return names.contains(name);
	}
}
