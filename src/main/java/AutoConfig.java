/**
 * The settings the bots read: points and zones to hunt, pick-up, pk spot, roll call and the
 * names to spare.
 */
public final class AutoConfig {
	public static boolean usePoints;
	public static ObjectList pointXs = new ObjectList();
	public static ObjectList pointYs = new ObjectList();
	/**
	 * Starts at -1, before any entry of the point lists.
	 */
	public static int pointIndex = -1;
	public static boolean useZoneList;
	public static int[] zoneList = new int[0];
	public static int zoneIndex;
	public static int huntRadius = -1, huntX, huntY;
	public static int pickupRange = -1;
	/** Pick-up range of the task bot; negative for no limit. */
	public static int taskPickupRange = -1;
	public static boolean noPickup;
	/** Template ids to pick up or trade, separated by commas; null for every item. */
	public static String itemIds;
	public static String extraSetting;
	public static String leaderName;
	public static boolean pkMode;
	public static boolean hideSkillPaint;
	public static boolean reviveWithGold;
	public static boolean useSlots;
	/**
	 * At most five targets by default.
	 */
	public static int maxTargets = 5;
	public static long lastActionTime;
	public static int pkMapId = -1, pkZoneId = 0, pkX = -1, pkY = -1;
	public static boolean rollCallEnabled;
	/**
	 * Defaults to 20:00; the hh:mm entry of GameScreen's auto menu overwrites hour and minute.
	 */
	public static int rollCallHour = 20, rollCallMinute;
	public static boolean rollCallNow;
	public static boolean rollCallRevive;
	public static long rollCallTime;
	public static int rollCallMap = -1;

	/** Runs before each attack tick: a bot without a main skill takes the current one. */
	public static void update() {
		// Only fills an empty main skill, so a skill chosen earlier stays; if the player has no
		// current skill it stays null and is tried again on the next tick.
		if (Bot.mainSkill == null) {
			Bot.mainSkill = Char.getMyChar().currentSkill;
		}
	}

	/** Stops the auto, as its task cannot go on. */
	public static void stopAuto() {
		// Goes through the runner's stop, which also sets AutoState.cancelled so that pending
		// waits end.
		BotRunner.getInstance().stop();
	}

	/** Leaves pk mode before reviving for the roll call. */
	public static void leavePkMode() {
		pkMode = false;
	}

	/**
	 * True for the leader's name or the name of a party member whose character is loaded; a null
	 * name, or a member without a character, never matches.
	 */
	public static boolean isProtected(String name) {
		if (name == null) {
			return false;
		}
		if (name.equals(leaderName)) {
			return true;
		}
		for (int i = 0; i < GameScreen.party.size(); i++) {
			Char c = ((PartyMember) GameScreen.party.elementAt(i)).character;
			if (c != null && name.equals(c.name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Splits the list again on each call and compares each trimmed entry with the template id as
	 * text, so "3, 7" accepts ids 3 and 7 and rejects 37.
	 */
	public static boolean shouldPick(ItemTemplate template) {
		if (itemIds == null) {
			return true;
		}
		String[] ids = TextUtils.split(itemIds, ",");
		for (int i = 0; i < ids.length; i++) {
			if (ids[i].trim().equals(String.valueOf(template.id))) {
				return true;
			}
		}
		return false;
	}
}
