/**
 * A character; getMyChar() is the player's own. The static switches are the player's choices
 * that the bots follow.
 */
public final class Char {
	/**
	 * Created on the first getMyChar call and kept for the rest of the run.
	 */
	private static Char myChar;

	/**
	 * By default normal and elite mobs are attacked and bosses are not.
	 */
	public static boolean attackNormal = true, attackElite = true, attackBoss = false;
	public static boolean autoChangeZone, autoRevive, avoidPlayers, preferElites;
	public static boolean useBuffs = true, useHaste = true, useMountSkills;
	public static boolean limitByHp;
	public static int hpLimitPercent = 50;
	/** Set while the account may not act (locked by the server). */
	public static boolean blocked;
	/** True once the player is in the world and may travel. */
	public static boolean inWorld;
	/** The character last chosen on screen; cleared when the map reloads. */
	public static Char ninja_CE;

	public int charId;
	public String name = "";
	public int x, y;
	public int hp, maxHp, mp, maxMp;
	public int level;
	public int state;
	public int pkType;
	public int duelTargetId = -1, fightTargetId = -1;
	/**
	 * Every character starts as class 0 until a real class is set.
	 */
	public CharClass classInfo = new CharClass(0);
	public int mapId;
	public long mapTime;
	public int coin, gold;
	/** Money that the forge and the map shop take. */
	public int spendableCoin;
	/** Amount held in the box. */
	public int boxAmount;
	public boolean hasCharm;
	/** Set while HP is low and the character should go to heal. */
	public boolean needsHeal;
	public byte ninja_AR;
	/** The task step; task.subStep is the sub-step within it. */
	public int taskStep;
	public Task task = new Task();
	/**
	 * A null entry is a free slot; freeSlots counts them.
	 */
	public Item[] items = new Item[0];
	/** Equipped items by slot. */
	public Item[] equippedItems = new Item[16];
	/** The five slots UpdateReader reads, and the chest. */
	public Item[] ninja_DC;
	public Mob chest;
	/** The NPC being talked to, and for an NPC its template and template id. */
	public Char menuNpc;
	public NpcTemplate npcTemplate;
	public short npcTemplateId;
	public ObjectList skills = new ObjectList();
	public ObjectList effects = new ObjectList();
	public Skill currentSkill;
	public Object mount;
	public Mob mobFocus;
	public Char charFocus;
	public ItemMap itemFocus;
	public SkillTarget[] attackTargets;
	private SkillEffectData skillPaint;

	public static Char getMyChar() {
		if (myChar == null) {
			myChar = new Char();
		}
		return myChar;
	}

	/** Forgets the focus of the player's character as its map reloads. */
	public static void clearFocus() {
		Char me = getMyChar();
		me.mobFocus = null;
		me.charFocus = null;
		me.itemFocus = null;
		me.attackTargets = null;
	}

	public static Item findItem(int templateId) {
		Item[] items = getMyChar().items;
		for (int i = 0; i < items.length; i++) {
			// Scans in slot order and returns the first non-null item with the template id.
			if (items[i] != null && items[i].info.id == templateId) {
				return items[i];
			}
		}
		return null;
	}

	public static int getItemIndex(int templateId) {
		Item item = findItem(templateId);
		// Returns -1 when no item of the template is held; otherwise the item's own slotIndex, not
		// its position in the array.
		return item == null ? -1 : item.slotIndex;
	}

	public static boolean hasItem(int templateId) {
		return findItem(templateId) != null;
	}

	public static int freeSlots() {
		int free = 0;
		Item[] items = getMyChar().items;
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null) {
				free++;
			}
		}
		return free;
	}

	/** Value of the upgrade stones held: type 26 items with ids 0 to 3. */
	public static int totalStoneValue() {
		int total = 0;
		Item[] items = getMyChar().items;
		for (int i = 0; i < items.length; i++) {
			// Each stone counts at least once: an id 2 stone with quantity 0 adds
			// upgradeStoneValues[2] = 50, and with quantity 3 it adds 150.
			if (items[i] != null && items[i].info.type == 26 && items[i].info.id <= 3) {
				total += GameScreen.upgradeStoneValues[items[i].info.id] * Math.max(1, items[i].quantity);
			}
		}
		return total;
	}

	/** Moves the player's character and tells the server. */
	public static void moveTo(int x, int y) {
		Char me = getMyChar();
		// The position changes locally before the server is told, so the next frame already draws
		// the new spot.
		me.x = x;
		me.y = y;
		Service.getInstance().move(x, y);
	}

	/** Moves only to a point inside the map. */
	public static boolean tryMoveTo(int x, int y) {
		// The edges count as inside: x equal to TileMap.width passes, and x = -1 is refused
		// without sending anything.
		if (x < 0 || y < 0 || x > TileMap.width || y > TileMap.height) {
			return false;
		}
		moveTo(x, y);
		return true;
	}

	/** Uses the first item of the template, e.g. a potion. */
	public final void useItem(int templateId) {
		// Does nothing when no item of the template is held.
		Item item = findItem(templateId);
		if (item != null) {
			Service.getInstance().useItem(item.slotIndex);
		}
	}

	public final int getAttackWidth() {
		// With no current skill the reach falls back to 40 wide and 30 high.
		return currentSkill == null ? 40 : currentSkill.rangeX;
	}

	public final int getAttackHeight() {
		return currentSkill == null ? 30 : currentSkill.rangeY;
	}

	public final int getEffectColor() {
		// The class id picks one of seven colours and wraps around: class 8 gets index 1, which is
		// 0xFF3030.
		return new int[] { 0xFFFFFF, 0xFF3030, 0x3080FF, 0x30FF30, 0xFFFF30, 0xFF30FF, 0x30FFFF }[classInfo.id % 7];
	}

	public final void setSkillPaint(SkillEffectData paint, int frame) {
		skillPaint = paint;
		// Clearing finished lets an effect object shared through GameScreen.skillPaints be kept by
		// update again until it finishes.
		if (paint != null) {
			paint.finished = false;
		}
	}

	public final void update() {
		if (skillPaint != null) {
			skillPaint.update();
			// The effect is dropped on the same frame it reports that it has finished.
			if (skillPaint.finished) {
				skillPaint = null;
			}
		}
		if (chest != null) { // what UpdateReader placed beside the character goes with it
			chest.x = x;
			chest.y = y - 40;
		}
	}

	public final void paint(GameGraphics g) {
		int sx = x - GameScreen.cameraX;
		int sy = y - GameScreen.cameraY;
		if (skillPaint != null) {
			skillPaint.paintBottom(g, sx, sy);
		}
		// The player's own character is blue, pkType 3 is red and everyone else is light grey.
		g.setColor(this == myChar ? 0x40A0FF : pkType == 3 ? 0xFF4040 : 0xE0E0E0);
		// The body is a 12 by 30 box standing on (x, y).
		g.fillRect(sx - 6, sy - 30, 12, 30);
		if (chest != null) {
			chest.paint(g);
		}
		// The name is centred 44 pixels above the feet, and the top effect layer is drawn after
		// it.
		GameFont.textFont.drawString(g, name, sx, sy - 44, 2);
		if (skillPaint != null) {
			skillPaint.paintTop(g, sx, sy);
		}
	}
}
