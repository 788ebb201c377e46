/*
 * Runs the world view. Each frame, update moves the touch stick, walks the player with keys 4 and
 * 6 while no chat is open and no bot runs, and sends moves at most once every 200 ms. It also
 * updates the characters and recentres the camera. paint draws the background, map, items, NPCs,
 * mobs, visible characters and the player in map coordinates, then resets the origin and clip for
 * the overlay. perform handles every menu action by number, from the main menu to the auto, zone,
 * item, command and player lists. Static lists hold the current map's content.
 */
import javax.microedition.lcdui.Image;

/**
 * The in-game screen: the world lists of the current map and zone, the camera that follows the
 * player, the game menu (chat, auto, zones) and the popups shown over the world.
 */
public final class GameScreen extends Screen implements IActionListener, ChatListener {
	/**
	 * Also set by the constructor, so the most recently built screen wins.
	 */
	public static GameScreen instance;

	public static ObjectList chars = new ObjectList();
	public static ObjectList mobs = new ObjectList();
	public static ObjectList itemMaps = new ObjectList();
	/** The NPCs of the map. */
	public static ObjectList npcs = new ObjectList();
	/**
	 * Holds PartyMember entries; AutoConfig and AutoState read their character, and a null
	 * character counts as absent from the map.
	 */
	public static ObjectList party = new ObjectList();
	/** The MenuItems shown for the map's characters. */
	public static ObjectList charMenuItems = new ObjectList();
	/** Transient lists of the scene, emptied when it reloads. */
	public static ObjectList ninja_BF = new ObjectList();
	public static ObjectList ninja_BI = new ObjectList();
	public static ObjectList ninja_BL = new ObjectList();

	public static int cameraX, cameraY;
	/**
	 * Start from the screen size and are set again by the constructor.
	 */
	public static int viewWidth = GameCanvas.screenWidth, viewHeight = GameCanvas.screenHeight;
	/** The floor line on screen that background type 8 stands on. */
	public static int backgroundBottomY;
	public static int idleTimer;
	public static boolean hideNotice;
	/** Set while a popup takes the movement keys. */
	public static boolean moveKeysLocked;

	public static Skill[] skillSlots = new Skill[5];
	/**
	 * Indexed by skill template id; 256 slots cover ids 0 to 255.
	 */
	public static SkillEffectData[] skillEffects = new SkillEffectData[256];
	public static SkillEffectData[] skillPaints = new SkillEffectData[256];

	/** Upgrade tables by level: stone value and cost of the three item kinds. */
	public static int[] upgradeStoneValues = { 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000, 200000, 500000, 1000000, 2000000 };
	/**
	 * The odd and weapon tables are the same array objects, so changing an entry in one changes
	 * all three.
	 */
	public static int[] oddUpgradeStoneValues = upgradeStoneValues;
	public static int[] weaponUpgradeStoneValues = upgradeStoneValues;
	/**
	 * Each cost doubles the previous one, from 150 at index 0 to 9830400 at index 16.
	 */
	public static int[] upgradeCosts = { 150, 300, 600, 1200, 2400, 4800, 9600, 19200, 38400, 76800, 153600, 307200, 614400, 1228800, 2457600, 4915200, 9830400 };
	public static int[] oddUpgradeCosts = upgradeCosts;
	public static int[] weaponUpgradeCosts = upgradeCosts;
	/** Items laid in the forge, and the item being forged. */
	public static Item[] upgradeStones;
	public static Item upgradeItem;
	/** Stones bought at the map shop, and the kind of the last text request. */
	public static int ninja_AZ;
	public static int ninja_GU;

	public static boolean isTrading;
	public static Item[] tradeItems;
	public int tradeState = -1;
	public int tradeCoin;
	public int offerState;
	/**
	 * Starts empty, so the zone menu shows no entries until the handler fills this array.
	 */
	public int[] zonePlayerCounts = new int[0];

	public static Image buttonImage, buttonFocusImage;
	/**
	 * Side of the square that paintSelectFrame and paintUpgradeEffect draw.
	 */
	public static int cellSize = 24;
	public static int popupX, popupY, popupW, popupH;
	public static int xStart, yStart;
	public static int selectedIndex, infoSelected, infoLineCount;
	public static Scroll itemScroll = new Scroll(), infoScroll = new Scroll();
	public static boolean isPaintChannel;
	public ChatChannel activeChannel;
	public int textY;
	public Button menuCommand;
	/**
	 * Updated as the touch stick while the pointer is down and on the frame after.
	 */
	private Notice stick = new Notice();
	private boolean stickHeld;
	/**
	 * Time and position of the last move sent, which limit how often update sends a move.
	 */
	private long lastMoveSent;
	private int sentX, sentY;

	public static GameScreen getInstance() {
		if (instance == null) {
			instance = new GameScreen();
		}
		return instance;
	}

	public GameScreen() {
		instance = this;
		viewWidth = GameCanvas.screenWidth;
		viewHeight = GameCanvas.screenHeight;
		backgroundBottomY = viewHeight;
		// Action 1 of perform, which opens the main menu.
		menuCommand = new Button("Menu", this, 1, null);
	}

	public final void show() {
		// super.show runs first, then the soft keys are replaced: Menu on the left and, on the
		// right, send with action 2, which opens chat.
		super.show();
		leftCommand = menuCommand;
		centerCommand = null;
		rightCommand = new Button(Texts.sendText, this, 2, null);
	}

	/** Sets up the scene of a newly loaded map: its weather. */
	public static void loadWeather(boolean reload) {
		// Only weather 1 and 3 add a Drifter, and only when reload is true; other weathers add
		// nothing.
		if (reload && (TileMap.weather == 1 || TileMap.weather == 3)) {
			Layer.activeList.addElement(new Drifter((byte) TileMap.weather, 20));
		}
	}

	/** Wakes the screen for a new map: no idle time, notices shown. */
	public static void resetIdle() {
		idleTimer = 0;
		hideNotice = false;
	}

	/** Puts the camera on the player. */
	public static void centerCamera() {
		Char me = Char.getMyChar();
		// Clamped to the map: with viewWidth 240 and TileMap.width 1000, me.x 100 gives max(0,
		// min(-20, 760)) = 0 and me.x 900 gives 760. cameraY has only a lower bound and keeps the
		// player two thirds of the way down the view.
		cameraX = Math.max(0, Math.min(me.x - viewWidth / 2, TileMap.width - viewWidth));
		cameraY = Math.max(0, me.y - viewHeight * 2 / 3);
	}

	/** Closes the popups over the world. */
	public static void closePopups() {
		isPaintChannel = false;
		// Also hides the menu panel and drops the open channel, so nothing from a closed popup
		// stays on screen.
		GameCanvas.menuPanel.showing = false;
		getInstance().activeChannel = null;
	}

	/** Leaves the NPC after its menu was answered. */
	public final void leaveNpc() {
		Char.getMyChar().menuNpc = null;
	}

	public static Char findChar(int charId) {
		// Linear scan that returns the first character with the id, or null; findNpc and findMob
		// work the same way.
		for (int i = 0; i < chars.size(); i++) {
			Char c = (Char) chars.elementAt(i);
			if (c.charId == charId) {
				return c;
			}
		}
		return null;
	}

	public static Char findNpc(int templateId) {
		for (int i = 0; i < npcs.size(); i++) {
			Char npc = (Char) npcs.elementAt(i);
			// NPCs without a template are skipped.
			if (npc.npcTemplate != null && npc.npcTemplate.id == templateId) {
				return npc;
			}
		}
		return null;
	}

	public static Mob findMob(int mobId) {
		for (int i = 0; i < mobs.size(); i++) {
			Mob m = (Mob) mobs.elementAt(i);
			if (m.mobId == mobId) {
				return m;
			}
		}
		return null;
	}

	/** Talks to the NPC of the menu, so that its menu commands go to it. */
	public static void openMenu(int menuId) {
		// menuId is looked up as an NPC template id; menuNpc becomes null when no such NPC is on
		// the map.
		Char.getMyChar().menuNpc = findNpc(menuId);
	}

	/** Chooses option and subOption of menu menuId. */
	public static void chooseMenuOption(int menuId, int option, int subOption) {
		Service.getInstance().selectMenuOption(menuId, option, subOption);
	}

	public static void showInfo(String text) {
		Notice.show(text, null, 40);
	}

	public static void sendChat(String text) {
		Service.getInstance().chat(text);
	}

	/** Casts every buff skill whose cooldown has passed. */
	public static void autoUseSkills() {
		Char me = Char.getMyChar();
		for (int i = 0; i < me.skills.size(); i++) {
			Skill skill = (Skill) me.skills.elementAt(i);
			// Type 2 marks buff skills here. lastUse is set before sending so the cooldown starts
			// at once, and each buff is selected and then used before the next one.
			if (skill.template.type == 2 && !skill.isCoolingDown()) {
				skill.lastUse = System.currentTimeMillis();
				Service.getInstance().selectSkill(skill.template.id);
				Service.getInstance().useBuffSkill();
			}
		}
	}

	public static void resizePopup(int w, int h) {
		popupW = w;
		popupH = h;
		// Centres the popup: a 240-pixel-wide screen and w 200 give popupX 20.
		popupX = (GameCanvas.screenWidth - w) / 2;
		popupY = (GameCanvas.screenHeight - h) / 2;
	}

	public static void paintSelectFrame(int x, int y, GameGraphics g) {
		g.setColor(0xFFD700);
		g.drawRect(x, y, cellSize, cellSize);
	}

	public final void paintUpgradeEffect(int x, int y, int upgrade, GameGraphics g) {
		// Levels above 8 get a magenta frame and the rest cyan; the square is centred on (x, y).
		g.setColor(upgrade > 8 ? 0xFF00FF : 0x00FFFF);
		g.drawRect(x - cellSize / 2, y - cellSize / 2, cellSize - 1, cellSize - 1);
	}

	/** Paints the chat field over everything else. */
	public static void paintChatInput(GameGraphics g) {
		ChatInput.getInstance().paint(g);
	}

	public final void keyPress(int keyCode) {
		ChatInput chat = ChatInput.getInstance();
		// While chat is open, only printable codes and backspace go to its field; this screen
		// ignores other codes.
		if (chat.visible && (keyCode >= 32 || keyCode == 8)) {
			chat.chatField.handleKey(keyCode);
		}
	}

	public final void update() {
		super.update();
		Char me = Char.getMyChar();
		// The stick drives the keys while pressed, and lets them go on the frame after.
		if (GameCanvas.hasPointer && (GameCanvas.pointerPressed || stickHeld)) {
			stick.update();
		}
		stickHeld = GameCanvas.pointerPressed;
		// Keys walk the player only when no chat is open and no bot runs, so the keys never fight
		// a bot's moves.
		if (!ChatInput.getInstance().visible && !BotRunner.getInstance().active) {
			// 8 pixels per frame, with left winning when both keys are held; x stays between 0 and
			// TileMap.width.
			int speed = 8;
			if (GameCanvas.keysHeld[4]) {
				me.x = Math.max(0, me.x - speed);
			} else if (GameCanvas.keysHeld[6]) {
				me.x = Math.min(TileMap.width, me.x + speed);
			}
			long now = System.currentTimeMillis();
			// Sends only when the position changed since the last send and at least 200 ms have
			// passed, so a held key sends at most about five moves a second.
			if ((me.x != sentX || me.y != sentY) && now - lastMoveSent > 200L) {
				Service.getInstance().move(me.x, me.y);
				sentX = me.x;
				sentY = me.y;
				lastMoveSent = now;
			}
		}
		// Characters update before the camera moves, so the camera follows this frame's positions.
		me.update();
		for (int i = 0; i < chars.size(); i++) {
			((Char) chars.elementAt(i)).update();
		}
		centerCamera();
		if (activeChannel != null && !ChatInput.getInstance().visible) {
			// The channel takes the keys it reads, so the soft keys fire before it.
			fireCommands();
			// Checked again because a command fired just above may have closed the channel.
			if (activeChannel != null) {
				activeChannel.update();
			}
		}
	}

	public final void handleInput() {
		ChatInput chat = ChatInput.getInstance();
		if (chat.visible) {
			// While chat is open, key 12 sends and key 13 closes. Both buttons are then released
			// and every press is cleared, so nothing reaches the world or the base input handling.
			if (GameCanvas.keysPressed[12]) {
				chat.sendCommand.fire();
			} else if (GameCanvas.keysPressed[13]) {
				chat.closeCommand.fire();
			}
			chat.sendCommand.release();
			chat.closeCommand.release();
			GameCanvas.clearKeyPresses();
			return;
		}
		// Fire attacks only when no centre command and no dialog are present, so it never takes
		// the press from them.
		if (GameCanvas.keysPressed[5] && centerCommand == null && GameCanvas.activeDialog == null) {
			attackNearest();
		}
		super.handleInput();
	}

	/** Fire attacks the nearest live mob in reach of the current skill and shows its effect. */
	private void attackNearest() {
		Char me = Char.getMyChar();
		Skill skill = me.currentSkill;
		// Without a skill, or while the skill cools down, fire does nothing.
		if (skill == null || skill.isCoolingDown()) {
			return;
		}
		Mob target = null;
		for (int i = 0; i < mobs.size(); i++) {
			Mob mob = (Mob) mobs.elementAt(i);
			// Picks the live mob (status not 0) within the skill's reach plus 20 pixels that is
			// closest in x; rangeX 60 reaches mobs up to 80 pixels left or right. On a tie the
			// earlier mob in the list stays.
			if (mob.status != 0 && MathUtil.abs(mob.x - me.x) <= skill.rangeX + 20 && MathUtil.abs(mob.y - me.y) <= skill.rangeY + 20
					&& (target == null || MathUtil.abs(mob.x - me.x) < MathUtil.abs(target.x - me.x))) {
				target = mob;
			}
		}
		if (target != null) {
			// The cooldown starts only when an attack is actually sent.
			skill.lastUse = System.currentTimeMillis();
			ObjectList targets = new ObjectList();
			targets.addElement(target);
			me.mobFocus = target;
			Service.getInstance().selectSkill(skill.template.id);
			Service.getInstance().attack(targets, new ObjectList(), 1);
			// The effect may be null when none is loaded for the skill; setSkillPaint then just
			// clears the paint.
			me.setSkillPaint(skillPaints[skill.template.id], 0);
		}
	}

	/** The commands of GameCanvas that no other screen opens. */
	private static final int[] COMMANDS = { 1700, 16081, 8881, 8883, 8884, 8887, 8888, 8889, 8890, 88810, 88811, 88812, 88813,
			88814, 88815, 88816, 88817, 88818, 88819, 888181, 88820, 88822, 88823, 88824, 88825, 88826, 88827, 88828,
			88829, 88830, 88831, 88832, 88833, 88834, 88835, 88836, 88837, 88838, 88839, 88840, 88841, 88842, 88843 };
	private static final int[] TEXT_COMMANDS = { 1700, 88818, 888181, 88829, 88832, 88833, 88834, 88835, 88837, 88839, 88843 };

	private static boolean among(int id, int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == id) {
				return true;
			}
		}
		return false;
	}

	/** Opens the dialog, input box or form that fires command id with the data it reads. */
	public static void openCommand(int id) {
		Char me = Char.getMyChar();
		// Defaults are the map's first NPC, the focused character or else the first in chars or
		// else the player, and the first occupied bag slot.
		Char npc = npcs.size() > 0 ? (Char) npcs.elementAt(0) : null;
		Char other = me.charFocus != null ? me.charFocus : chars.size() > 0 ? (Char) chars.elementAt(0) : me;
		int index = 0;
		// Stops at the last index even when every slot is empty: an empty 10-slot bag gives 9, and
		// a bag of length 0 gives 0.
		while (index < me.items.length - 1 && me.items[index] == null) {
			index++;
		}
		Object param = new Integer(index);
		if (id == 88812 || id == 88840 || id == 88841) {
			param = other;
		} else if (id == 88813 || id == 88814) {
			param = me.items;
		} else if (id == 88818 || id == 88819 || id == 888181) {
			// Sends template id 0 when the map has no NPC.
			param = new Short(npc == null ? 0 : npc.npcTemplateId);
		} else if (id == 88820) {
			param = new String[] { "", "1", "2" };
		} else if (id == 88835) {
			param = String.valueOf(index);
		}
		if (id == 88817 || id == 88820 || id == 88822) {
			// These commands also talk to the first NPC, so its menu answers go to it.
			me.menuNpc = npc;
		}
		String label = String.valueOf(id);
		// 8889 returns through action 13, which reads the input field. The other text commands
		// fire straight on GameCanvas with their parameter. 16081, 88816 and 88838 use the
		// two-line form with close command 8882, and every other id gets a plain dialog.
		if (id == 8889) {
			GameCanvas.inputField.show(label, new Button("OK", getInstance(), 13, null), 0);
		} else if (among(id, TEXT_COMMANDS)) {
			GameCanvas.inputField.show(label, new Button("OK", GameCanvas.instance, id, param), 0);
		} else if (id == 16081 || id == 88816 || id == 88838) {
			GameCanvas.formInput.show(label, new Button("OK", GameCanvas.instance, id, param),
					new Button(Texts.close, GameCanvas.instance, 8882, null));
		} else if (id == 8881) {
			GameCanvas.instance.showDialog("OK", Texts.close, "http://localhost/", label);
		} else if (id == 8883) {
			GameCanvas.instance.showDialog("OK", Texts.close, (short) 8000, "ok", label);
		} else {
			GameCanvas.showDialog(label, id, param, 8882, null);
		}
	}

	/** The details of an item: kind, level, slots and the next level's options. */
	public static String itemInfo(Item item) {
		StringBuffer s = new StringBuffer(item.info.name);
		s.append(" +").append(item.upgradeLevel).append(", x").append(item.quantity);
		// Type 25 items show the time left; all others show their expiry.
		s.append(". ").append(item.info.type == 25 ? item.timeLeftText() : item.expiryText());
		s.append(". Slots: ").append(item.slotCapacity());
		// Lists the options of the same item one level up; a null options list adds nothing.
		Item next = item.withLevel(item.level + 1);
		for (int i = 0; next.effects != null && i < next.effects.size(); i++) {
			ItemOption o = (ItemOption) next.effects.elementAt(i);
			s.append(" #").append(o.template.id).append(": ").append(o.value);
		}
		return s.toString();
	}

	public final void paint(GameGraphics g) {
		// Drawn from back to front: later layers paint over earlier ones.
		GameCanvas.paintBackground(g);
		TileMap.paint(g);
		for (int i = 0; i < itemMaps.size(); i++) {
			((ItemMap) itemMaps.elementAt(i)).paint(g);
		}
		for (int i = 0; i < npcs.size(); i++) {
			((Char) npcs.elementAt(i)).paint(g);
		}
		for (int i = 0; i < mobs.size(); i++) {
			((Mob) mobs.elementAt(i)).paint(g);
		}
		// Other characters are drawn only when isInside holds for their position, with owner set
		// to the player first; the player is always drawn last, on top.
		PointerArea.owner = Char.getMyChar();
		for (int i = 0; i < chars.size(); i++) {
			Char c = (Char) chars.elementAt(i);
			if (new PointerArea(c.x, c.y).isInside()) {
				c.paint(g);
			}
		}
		Char.getMyChar().paint(g);
		// Undoes the translation left by world painting and restores the full clip, so the overlay
		// uses screen coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		GameFont.textFont.drawString(g, TileMap.mapName + " - " + TileMap.zoneId, 4, 4, 0);
		Bot bot = BotRunner.getInstance().bot;
		if (bot != null) {
			// The bot's name is right-aligned at the top right, across from the map name and zone.
			GameFont.textFont.drawString(g, "Auto: " + bot, GameCanvas.screenWidth - 4, 4, 1);
		}
		if (activeChannel != null && isPaintChannel) {
			activeChannel.paint(g);
			// Reset again because the channel may have translated or clipped too.
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		}
		ChatInput chat = ChatInput.getInstance();
		// Soft keys are drawn only without an active dialog; while chat is open, its send and
		// close buttons take their place.
		if (GameCanvas.activeDialog == null && chat.visible) {
			PopupPainter.drawCommands(g, chat.sendCommand, null, chat.closeCommand);
		} else if (GameCanvas.activeDialog == null) {
			PopupPainter.drawCommands(g, leftCommand, centerCommand, rightCommand);
		}
		super.paint(g);
	}

	public final void onChatSend(String text, String to) {
		// Empty text sends nothing; a null or empty receiver means public chat.
		if (text.equals("")) {
			return;
		}
		if (to == null || to.equals("")) {
			Service.getInstance().chat(text);
		} else {
			Service.getInstance().chatTo(to, text);
		}
	}

	public final void onChatCancel() {
		// Clears held keys so none stays held from before the chat.
		GameCanvas.clearKeysHeld();
	}

	public final void perform(int action, Object data) {
		// Actions 990001 to 990003 belong to the open channel and are dropped when no channel is
		// open.
		if (action >= 990001 && action <= 990003) {
			if (activeChannel != null) {
				activeChannel.handleEvent(action, data);
			}
			return;
		}
		ObjectList entries = new ObjectList();
		switch (action) {
		case 1:
			entries.addElement(new Button("Chat", this, 2, null));
			entries.addElement(new Button("Auto", this, 3, null));
			entries.addElement(new Button(Texts.server.trim() + " / Zone", this, 4, null));
			entries.addElement(new Button("Stop auto", this, 5, null));
			entries.addElement(new Button("Items", this, 8, null));
			entries.addElement(new Button("Commands", this, 11, null));
			entries.addElement(new Button("Players", this, 14, null));
			entries.addElement(new Button("Repeat", this, 16, null));
			GameCanvas.menuPanel.open(entries);
			return;
		case 2:
			ChatInput.getInstance().open("");
			ChatInput.getInstance().listener = this;
			return;
		case 3:
			// The bots are rebuilt each time this menu opens. Entry 100 + i starts bot i, and the
			// two extra entries set up bots[1] (group) and bots[2] (roll-call time), so they
			// depend on the order of newBots.
			BotRunner.bots = BotRunner.newBots();
			for (int i = 0; i < BotRunner.bots.length; i++) {
				entries.addElement(new Button(BotRunner.bots[i].toString(), this, 100 + i, null));
			}
			entries.addElement(new Button(BotRunner.bots[1] + ": group", this, 9, null));
			entries.addElement(new Button(BotRunner.bots[2] + ": hh:mm", this, 18, null));
			GameCanvas.menuPanel.open(entries);
			return;
		case 4:
			// Blocks this thread for up to 3 seconds waiting for the zone-list signal; on timeout
			// the counts already held are listed. Entry 200 + i moves to zone i.
			Service.getInstance().requestZoneList();
			AutoState.waitZoneList();
			for (int i = 0; i < zonePlayerCounts.length; i++) {
				entries.addElement(new Button(i + " (" + zonePlayerCounts[i] + ")", this, 200 + i, null));
			}
			GameCanvas.menuPanel.open(entries);
			return;
		case 5:
			BotRunner.getInstance().stop();
			return;
		case 8: {
			Item[] items = Char.getMyChar().items;
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null) {
					// Each held item becomes an action 300 button carrying the item, which shows
					// its details.
					entries.addElement(new Button(items[i].info.name, this, 300, items[i]));
				}
			}
			GameCanvas.menuPanel.open(entries);
			return;
		}
		case 300:
			GameCanvas.showInfo(itemInfo((Item) data));
			return;
		case 9:
			// Pre-fills "name ids" from the saved partner and item list.
			GameCanvas.inputField.textField.setText(AutoReceive.partnerName == null ? "" : AutoReceive.partnerName + " " + (AutoConfig.itemIds == null ? "" : AutoConfig.itemIds));
			GameCanvas.inputField.show("Name id,id", new Button("OK", this, 10, null), 0);
			return;
		case 10: {
			// The added space makes indexOf always succeed: "Bob 12,15" gives name "Bob" and ids
			// "12,15", while "Bob" alone gives empty ids and stops.
			String text = GameCanvas.inputField.textField.getText().trim() + " ";
			final String name = text.substring(0, text.indexOf(' '));
			String ids = text.substring(name.length()).trim();
			GameCanvas.clearInput();
			if (name.equals("") || ids.equals("")) {
				return;
			}
			AutoReceive.partnerName = name;
			AutoConfig.itemIds = ids;
			AutoReceive.save();
			// The cancel flag is cleared before the group run starts on its own thread.
			AutoState.cancelled = false;
			new Thread() {
				public void run() {
					AutoReceive.runGroup(name);
				}
			}.start();
			return;
		}
		case 11:
			for (int i = 0; i < COMMANDS.length; i++) {
				entries.addElement(new Button(String.valueOf(COMMANDS[i]), this, 12, new Integer(COMMANDS[i])));
			}
			GameCanvas.menuPanel.open(entries);
			return;
		case 12:
			openCommand(((Integer) data).intValue());
			return;
		case 13:
			// Hands the text of the input field to GameCanvas as command 8889.
			GameCanvas.instance.perform(8889, GameCanvas.inputField.textField.getText());
			return;
		case 14:
			// The list is rebuilt with one MenuItem per character; action 15 then focuses the
			// chosen item's character.
			charMenuItems.removeAllElements();
			for (int i = 0; i < chars.size(); i++) {
				Char c = (Char) chars.elementAt(i);
				MenuItem item = new MenuItem(c.charId, (byte) c.classInfo.id, c.name, false);
				charMenuItems.addElement(item);
				entries.addElement(new Button(c.name + " (" + c.level + ")", this, 15, item));
			}
			GameCanvas.menuPanel.open(entries);
			return;
		case 15:
			Char.getMyChar().charFocus = ((MenuItem) data).character;
			return;
		case 16:
			GameCanvas.inputField.show("Request", new Button("OK", this, 17, null), 0);
			return;
		case 17:
			try {
				// The input is cleared only after a valid number; any other text shows the
				// invalid-quantity message and leaves the input as it was.
				int id = Integer.parseInt(GameCanvas.inputField.textField.getText().trim());
				GameCanvas.clearInput();
				new Thread(new PlayTask(new RepeatRequest(id, 5))).start();
			} catch (Exception e) {
				GameCanvas.showInfo(Texts.invalidQuantity);
			}
			return;
		case 18:
			GameCanvas.inputField.show("hh:mm", new Button("OK", this, 19, null), 0);
			return;
		case 19: {
			String time = GameCanvas.inputField.textField.getText().trim();
			GameCanvas.clearInput();
			try {
				// Empty input means roll call now, and "20:30" sets hour 20 and minute 30. Text
				// without ':' throws in substring, so the invalid message shows and no bot starts.
				if (time.equals("")) {
					AutoConfig.rollCallNow = true;
				} else {
					AutoConfig.rollCallHour = Integer.parseInt(time.substring(0, time.indexOf(':')));
					AutoConfig.rollCallMinute = Integer.parseInt(time.substring(time.indexOf(':') + 1));
					AutoConfig.rollCallEnabled = true;
				}
				BotRunner.getInstance().start(BotRunner.bots[2]);
			} catch (Exception e) {
				GameCanvas.showInfo(Texts.invalidQuantity);
			}
			return;
		}
		case 6:
			// Actions 6 and 7 close the dialog first; for 6, data is the Integer passed to
			// inviteTrade.
			GameCanvas.activeDialog = null;
			Service.getInstance().inviteTrade(((Integer) data).intValue());
			return;
		case 7:
			GameCanvas.activeDialog = null;
			Service.getInstance().cancelTrade();
			return;
		default:
			// Actions 200 and above change zone to action - 200, and 100 to 199 start bot action -
			// 100; action 203 moves to zone 3, and lower numbers do nothing.
			if (action >= 200) {
				Service.getInstance().changeZone(action - 200, -1);
			} else if (action >= 100) {
				BotRunner.getInstance().start(BotRunner.bots[action - 100]);
			}
		}
	}
}
