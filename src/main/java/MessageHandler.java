/*
 * Decodes each incoming packet by its command byte and writes the fields into shared game state:
 * login details, the player's character, the current map with its players, mobs, ground items and
 * NPCs, trades, notices, channels and stat updates. Every reader must consume fields in exactly
 * the order the server wrote them. Many cases end by signalling AutoState so that code waiting for
 * a reply can go on.
 */
import java.io.DataInputStream;

/**
 * Reads the server's messages and puts what they say into the game: the account, the player's
 * character, the map and its world, chat, trade, notices, channels and updates.
 */
public final class MessageHandler implements IMessageHandler {

	public final void onConnectOK() {
	}

	public final void onConnectionFail() {
		GameCanvas.clearInput();
		GameCanvas.showInfo("Connection failed: " + NetworkSession.lastHost + ":" + NetworkSession.lastPort);
	}

	public final void onDisconnected() {
		Char.inWorld = false;
		BotRunner.getInstance().stop();
		GameCanvas.resetNetwork();
		GameCanvas.mainScreen.show();
		GameCanvas.showInfo("Disconnected");
	}

	/**
	 * Field order is the template id, name, a byte and a short, then the upgrade byte, quantity
	 * int, expire long and locked flag; each read registers the template again, and level copies
	 * upgradeLevel.
	 */
	private static Item readItem(DataInputStream in, int index) throws Exception {
		ItemTemplate template = new ItemTemplate(in.readShort(), in.readUTF(), in.readByte(), in.readShort());
		ItemTemplate.add(template);
		Item item = new Item();
		item.info = template;
		item.slotIndex = index;
		item.upgradeLevel = in.readByte();
		item.level = item.upgradeLevel;
		item.quantity = in.readInt();
		item.expireTime = in.readLong();
		item.locked = in.readBoolean();
		return item;
	}

	/** HP, MP, coin and gold of the player's character. */
	private static void readPoints(Char me, DataInputStream in) throws Exception {
		me.hp = in.readInt();
		me.maxHp = in.readInt();
		me.mp = in.readInt();
		me.maxMp = in.readInt();
		me.coin = in.readInt();
		me.gold = in.readInt();
		// Every points update resets spendableCoin to the full coin.
		me.spendableCoin = me.coin;
	}

	private static void readMyChar(DataInputStream in) throws Exception {
		Char me = Char.getMyChar();
		me.charId = in.readInt();
		me.name = in.readUTF();
		me.classInfo = new CharClass(in.readByte());
		me.level = in.readShort();
		readPoints(me, in);
		me.pkType = in.readByte();
		me.taskStep = in.readByte();
		me.task.subStep = in.readByte();
		// A presence flag comes before each slot, so an empty slot costs one byte and stays null;
		// readByte is signed, so counts reach at most 127.
		me.items = new Item[in.readByte()];
		for (int i = 0; i < me.items.length; i++) {
			if (in.readBoolean()) {
				me.items[i] = readItem(in, i);
			}
		}
		me.skills.removeAllElements();
		int n = in.readByte();
		for (int i = 0; i < n; i++) {
			Skill skill = new Skill();
			skill.template = new SkillTemplate(in.readShort(), in.readUTF(), in.readByte());
			skill.rangeX = in.readShort();
			skill.rangeY = in.readShort();
			skill.cooldown = in.readInt();
			skill.maxTargets = in.readByte();
			me.skills.addElement(skill);
			int id = skill.template.id;
			// The skill id indexes skillPaints directly and skillEffects one lower, e.g. id 3
			// fills skillPaints[3] and skillEffects[2].
			if (id > 0 && id < GameScreen.skillPaints.length) {
				GameScreen.skillPaints[id] = new SkillEffectData((short) id, 0L, 0);
				GameScreen.skillEffects[id - 1] = GameScreen.skillPaints[id];
			}
			if (i < GameScreen.skillSlots.length) {
				GameScreen.skillSlots[i] = skill;
			}
			// currentSkill is not reset, so an earlier choice survives a reload; otherwise the
			// first skill whose type is not 2 becomes current.
			if (me.currentSkill == null && skill.template.type != 2) {
				me.currentSkill = skill;
			}
		}
		// Fixed at 16 slots; a larger count throws, and onMessage drops the rest of the packet.
		me.equippedItems = new Item[16];
		n = in.readByte();
		for (int i = 0; i < n; i++) {
			if (in.readBoolean()) {
				me.equippedItems[i] = readItem(in, i);
			}
		}
		me.boxAmount = in.readInt();
	}

	private static void readMap(DataInputStream in) throws Exception {
		int mapId = in.readShort();
		String mapName = in.readUTF();
		int zone = in.readByte();
		TileMap.bgType = in.readByte();
		TileMap.width = in.readShort();
		TileMap.floorY = in.readShort();
		Char me = Char.getMyChar();
		me.x = in.readShort();
		me.y = in.readShort();
		me.mapId = mapId;
		me.mapTime = System.currentTimeMillis();
		TileMap.weather = in.readByte();
		ObjectList chars = new ObjectList();
		int n = in.readByte();
		for (int i = 0; i < n; i++) {
			Char c = new Char();
			c.charId = in.readInt();
			c.name = in.readUTF();
			c.x = in.readShort();
			c.y = in.readShort();
			c.hp = in.readInt();
			c.maxHp = in.readInt();
			c.pkType = in.readByte();
			c.level = in.readShort();
			c.classInfo = new CharClass(in.readByte());
			chars.addElement(c);
			Bot.trackPlayer(c);
		}
		ObjectList mobs = new ObjectList();
		n = in.readByte();
		for (int i = 0; i < n; i++) {
			int mobId = in.readInt();
			int templateId = in.readShort();
			short x = in.readShort();
			short y = in.readShort();
			int hp = in.readInt();
			int maxHp = in.readInt();
			byte status = in.readByte();
			int level = in.readShort();
			boolean boss = in.readBoolean();
			Mob mob = new Mob((short) mobId, false, false, false, false, false, templateId, level, hp, maxHp, 0, x, y,
					status, (byte) (boss ? 2 : 0), false, boss);
			mob.mobId = mobId;
			mobs.addElement(mob);
			Bot.addTarget(mob);
		}
		ObjectList items = new ObjectList();
		n = in.readByte();
		for (int i = 0; i < n; i++) {
			int itemMapId = in.readShort();
			ItemTemplate template = new ItemTemplate(in.readShort(), in.readUTF(), in.readByte(), 0);
			ItemTemplate.add(template);
			items.addElement(new ItemMap(itemMapId, template, in.readShort(), in.readShort()));
		}
		ObjectList npcs = new ObjectList();
		// Replaced before the NPC loop so TileMap.addObject fills a fresh list for this map.
		TileMap.objects = new ObjectList();
		n = in.readByte();
		for (int i = 0; i < n; i++) {
			Char npc = new Char();
			npc.npcTemplateId = in.readShort();
			npc.npcTemplate = new NpcTemplate(npc.npcTemplateId, in.readUTF());
			npc.name = npc.npcTemplate.name;
			npc.x = in.readShort();
			npc.y = in.readShort();
			npcs.addElement(npc);
			TileMap.addObject(npc.npcTemplateId, npc.x, npc.y);
		}
		// The lists are published only after every record is read, so a failure partway keeps the
		// previous map's lists, though the header fields above have already changed.
		GameScreen.chars = chars;
		GameScreen.mobs = mobs;
		GameScreen.itemMaps = items;
		GameScreen.npcs = npcs;
		// Targets added during reading are cleared and rebuilt from the finished list, which also
		// drops targets left from the previous map.
		Bot.clearTargets();
		for (int i = 0; i < mobs.size(); i++) {
			Bot.addTarget((Mob) mobs.elementAt(i));
		}
		MenuItem.refreshCharacters();
		// Compared with TileMap's ids before loaded runs, so a change of map or zone leads to a
		// repaint.
		boolean reload = mapId != TileMap.mapId || zone != TileMap.zoneId;
		TileMap.loaded(mapId, mapName, zone);
		Char.inWorld = true;
		GameScreen screen = GameScreen.getInstance();
		if (GameCanvas.activeScene != screen) {
			GameCanvas.clearInput();
			screen.show();
			reload = true;
		}
		if (reload) {
			GameCanvas.instance.requestRepaint();
		}
	}

	public final void onMessage(Message msg) {
		try {
			// Each Message has its own reader, so a case that leaves bytes unread, such as case 7
			// with an unknown id, does not disturb the next packet.
			DataInputStream in = msg.reader;
			switch (msg.command) {
			case 2:
				GameCanvas.clearInput();
				GameCanvas.showInfo(in.readUTF());
				break;
			case 3:
				LoginScreen.user = in.readUTF();
				LoginScreen.password = in.readUTF();
				// The credentials are stored in the record store under acc and pass, replacing
				// earlier values.
				Rms.saveString("acc", LoginScreen.user);
				Rms.saveString("pass", LoginScreen.password);
				break;
			case 4:
				readMyChar(in);
				break;
			case 5:
				readMap(in);
				break;
			case 6: {
				int[] counts = new int[in.readByte()];
				for (int i = 0; i < counts.length; i++) {
					counts[i] = in.readByte();
				}
				GameScreen.getInstance().zonePlayerCounts = counts;
				AutoState.signalZoneList();
				break;
			}
			case 7: {
				Char c = GameScreen.findChar(in.readInt());
				if (c != null) {
					c.x = in.readShort();
					c.y = in.readShort();
				}
				break;
			}
			case 8: {
				String from = in.readUTF();
				String text = in.readUTF();
				Notice.show(from, text, 60);
				break;
			}
			case 9: {
				Mob mob = GameScreen.findMob(in.readInt());
				if (mob != null) {
					mob.hp = in.readInt();
					mob.status = in.readByte();
				}
				// Signalled whether or not the mob is known.
				AutoState.signalResponse();
				break;
			}
			case 10: {
				int itemMapId = in.readShort();
				// An int follows the id; it is read and discarded.
				in.readInt();
				for (int i = 0; i < GameScreen.itemMaps.size(); i++) {
					ItemMap item = (ItemMap) GameScreen.itemMaps.elementAt(i);
					if (item.itemMapId == itemMapId) {
						// The status is set before removal, so other holders of this ItemMap see
						// it; only the first match is removed.
						item.status = 2;
						GameScreen.itemMaps.removeElementAt(i);
						break;
					}
				}
				if (in.readBoolean()) {
					int index = in.readByte();
					Char.getMyChar().items[index] = readItem(in, index);
				}
				AutoState.signalPickup();
				break;
			}
			case 11: {
				int from = in.readInt();
				String name = in.readUTF();
				GameScreen screen = GameScreen.getInstance();
				// Accepting runs screen action 6 with the requester's id; declining runs action 7
				// with no argument.
				GameCanvas.showDialog(name + ": trade?", new Button(Texts.yes, screen, 6, new Integer(from)),
						new Button(Texts.no, screen, 7, null));
				AutoState.signalTrade();
				break;
			}
			case 12: {
				GameScreen screen = GameScreen.getInstance();
				int state = in.readByte();
				screen.tradeCoin = in.readInt();
				int n = in.readByte();
				for (int i = 0; i < n; i++) {
					readItem(in, i);
				}
				screen.tradeState = state;
				// States 0 and 1 keep the trade open; 2 ends it with a notice, and any other value
				// ends it silently.
				GameScreen.isTrading = state == 0 || state == 1;
				if (state == 2) {
					Notice.show("Trade done", null, 60);
				}
				AutoState.signalTrade();
				AutoState.signalResponse();
				break;
			}
			case 13:
				Announcement.text = in.readUTF();
				Notice.showBanner();
				break;
			case 14: {
				ChatChannel channel = new ChatChannel(in.readInt(), in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF());
				int n = in.readByte();
				for (int i = 0; i < n; i++) {
					ChannelItem entry = new ChannelItem();
					entry.id = in.readInt();
					entry.name = in.readUTF();
					entry.actionName = in.readUTF();
					entry.iconId = in.readShort();
					entry.upgrade = in.readByte();
					entry.details = new String[in.readByte()];
					for (int j = 0; j < entry.details.length; j++) {
						entry.details[j] = in.readUTF();
					}
					channel.addEntry(entry);
				}
				// The selection is reset to the first entry before the new channel becomes active.
				GameScreen.selectedIndex = 0;
				channel.activate();
				break;
			}
			case 15: {
				LineParser parser = new LineParser();
				parser.parse(in.readUTF());
				GameCanvas.showInfo(parser.output);
				break;
			}
			case 16:
				UpdateReader.read(msg);
				break;
			case 17: {
				short skillId = in.readShort();
				// The length is a signed short, so one effect holds at most 32767 bytes.
				byte[] data = new byte[in.readShort()];
				in.readFully(data);
				EffectStore.store(skillId, data);
				break;
			}
			case 18:
				LoginScreen.newUser = in.readUTF();
				LoginScreen.newPassword = in.readUTF();
				GameCanvas.clearInput();
				GameCanvas.mainScreen.show();
				GameCanvas.showInfo(Texts.register + ": " + LoginScreen.newUser);
				break;
			case 19:
				readPoints(Char.getMyChar(), in);
				AutoState.signalResponse();
				break;
			case 20: {
				Char c = GameScreen.findChar(in.readInt());
				if (c != null) {
					c.hp = in.readInt();
					if (c.hp <= 0) {
						MenuItem.clearCharacter(c.charId);
					}
				}
				break;
			}
			case 21:
				Char.getMyChar().taskStep = in.readByte();
				Char.getMyChar().task.subStep = in.readByte();
				AutoState.signalResponse();
				break;
			case 22: {
				int index = in.readByte();
				// A false flag empties the slot rather than keeping the old item.
				Char.getMyChar().items[index] = in.readBoolean() ? readItem(in, index) : null;
				AutoState.signalResponse();
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			// The error is printed and the rest of the packet is skipped; fields set before the
			// failure stay set.
			e.printStackTrace();
		}
	}
}
