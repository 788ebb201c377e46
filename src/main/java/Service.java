/*
 * Builds each client request as a Message and passes it to the shared NetworkSession to send.
 * Fixed requests write their fields in order under commands 1 to 26. The rest go through named,
 * which sends command 27 with a name, an argument count and each argument as text. Every sending
 * method catches its own exceptions, so a request that fails to build is dropped without notice.
 * Map-changing requests call TileMap.startLoading before anything is written.
 */
import java.util.Vector;

/**
 * Every request the client sends. Requests with a fixed layout have their own command; the
 * others go as command 27 with their name and arguments as text.
 */
public final class Service {
	private static Service instance;

	/**
	 * Made on first call and reused; the instance holds no state of its own.
	 */
	public static Service getInstance() {
		if (instance == null) {
			instance = new Service();
		}
		return instance;
	}

	private static void send(Message m) {
		NetworkSession.getInstance().send(m);
	}

	private static Message message(int command) {
		return new Message(command);
	}

	private static void named(String name, Object[] args) {
		try {
			// Layout: the name, a one-byte count, then each argument through String.valueOf, so
			// args(3, 7) goes as "3" and "7".
			Message m = message(27);
			m.writer.writeUTF(name);
			m.writer.writeByte(args.length);
			for (int i = 0; i < args.length; i++) {
				m.writer.writeUTF(String.valueOf(args[i]));
			}
			send(m);
		} catch (Exception e) {
		}
	}

	private static Object[] args(int a) {
		return new Object[] { new Integer(a) };
	}

	private static Object[] args(int a, int b) {
		return new Object[] { new Integer(a), new Integer(b) };
	}

	private static Object[] slots(Item[] items) {
		Vector v = new Vector();
		// Collects the slotIndex of each non-null item in order: items in slots 4, null and 9 give
		// 4 and 9. A null array gives no slots.
		for (int i = 0; items != null && i < items.length; i++) {
			if (items[i] != null) {
				v.addElement(new Integer(items[i].slotIndex));
			}
		}
		Object[] result = new Object[v.size()];
		v.copyInto(result);
		return result;
	}

	public final void login(String user, String pass, String version) {
		try {
			// Layout: user, password and version, each as a UTF string.
			Message m = message(1);
			m.writer.writeUTF(user);
			m.writer.writeUTF(pass);
			m.writer.writeUTF(version);
			send(m);
		} catch (Exception e) {
		}
	}

	/** Registers an account; type 1 turns the play-now account into it. */
	public final void register(String user, String pass, byte type) {
		try {
			// Layout: user and password as UTF strings, then the type as one byte.
			Message m = message(2);
			m.writer.writeUTF(user);
			m.writer.writeUTF(pass);
			m.writer.writeByte(type);
			send(m);
		} catch (Exception e) {
		}
	}

	public final void move(int x, int y) {
		try {
			Message m = message(3);
			// Each coordinate goes as a two-byte short.
			m.writer.writeShort(x);
			m.writer.writeShort(y);
			send(m);
		} catch (Exception e) {
		}
	}

	public final void chat(String text) {
		try {
			Message m = message(4);
			m.writer.writeUTF(text);
			send(m);
		} catch (Exception e) {
		}
	}

	public final void chatTo(String name, String text) {
		try {
			Message m = message(5);
			m.writer.writeUTF(name);
			m.writer.writeUTF(text);
			send(m);
		} catch (Exception e) {
		}
	}

	public final void requestZoneList() {
		send(message(6));
	}

	/** Map changes start TileMap's wait for the new map. */
	public final void changeZone(int zone, int itemIndex) {
		// Loading starts before the message is built, so it has begun even if writing fails.
		TileMap.startLoading();
		try {
			Message m = message(7);
			m.writer.writeByte(zone);
			m.writer.writeByte(itemIndex);
			send(m);
		} catch (Exception e) {
		}
	}

	public final void attack(ObjectList mobs, ObjectList chars, int kind) {
		try {
			Message m = message(8);
			// Layout: the kind byte, a count byte and an int id for each mob, then a count byte
			// and an int id for each character.
			m.writer.writeByte(kind);
			m.writer.writeByte(mobs.size());
			for (int i = 0; i < mobs.size(); i++) {
				m.writer.writeInt(((Mob) mobs.elementAt(i)).mobId);
			}
			m.writer.writeByte(chars.size());
			for (int i = 0; i < chars.size(); i++) {
				m.writer.writeInt(((Char) chars.elementAt(i)).charId);
			}
			send(m);
		} catch (Exception e) {
		}
	}

	public final void selectSkill(int templateId) {
		try {
			Message m = message(9);
			// The skill's template id goes as a two-byte short.
			m.writer.writeShort(templateId);
			send(m);
		} catch (Exception e) {
		}
	}

	public final void useBuffSkill() {
		send(message(10));
	}

	public final void pickItem(int itemMapId) {
		try {
			Message m = message(11);
			m.writer.writeShort(itemMapId);
			send(m);
		} catch (Exception e) {
		}
	}

	public final void selectMob(int mobId) {
		try {
			Message m = message(12);
			// The mob id is a full int here, matching attack.
			m.writer.writeInt(mobId);
			send(m);
		} catch (Exception e) {
		}
	}

	public final void useItem(int index) {
		try {
			Message m = message(13);
			m.writer.writeByte(index);
			send(m);
		} catch (Exception e) {
		}
	}

	public final void changePk(int type) {
		try {
			// The type goes as one byte.
			Message m = message(14);
			m.writer.writeByte(type);
			send(m);
		} catch (Exception e) {
		}
	}

	public final void reviveWithGold() {
		send(message(15));
	}

	public final void returnToVillage() {
		// Loading starts before the request is sent, as in changeZone.
		TileMap.startLoading();
		send(message(16));
	}

	public final void reviveMember(int charId) {
		try {
			Message m = message(17);
			m.writer.writeInt(charId);
			send(m);
		} catch (Exception e) {
		}
	}

	/** Chooses option and subOption of the menu menuId, e.g. an NPC's. */
	public final void selectMenuOption(int menuId, int option, int subOption) {
		try {
			// Layout: the menu id as a short, then option and subOption as one byte each.
			Message m = message(18);
			m.writer.writeShort(menuId);
			m.writer.writeByte(option);
			m.writer.writeByte(subOption);
			send(m);
		} catch (Exception e) {
		}
	}

	public final void openMenuPanel(int menuId, int option) {
		// Sends subOption 0.
		selectMenuOption(menuId, option, 0);
	}

	public final void inviteTrade(int charId) {
		try {
			Message m = message(19);
			m.writer.writeInt(charId);
			send(m);
		} catch (Exception e) {
		}
	}

	public final void sendTradeOffer(int coin, Item[] items) {
		try {
			Message m = message(20);
			// Layout: coin as an int, a count byte, then one byte per slot from slots, with null
			// items skipped.
			m.writer.writeInt(coin);
			Object[] indexes = slots(items);
			m.writer.writeByte(indexes.length);
			for (int i = 0; i < indexes.length; i++) {
				m.writer.writeByte(((Integer) indexes[i]).intValue());
			}
			send(m);
		} catch (Exception e) {
		}
	}

	public final void acceptTrade() {
		send(message(21));
	}

	public final void cancelTrade() {
		send(message(22));
	}

	public final void channelAction(int type, int channelId, int entryId) {
		try {
			Message m = message(23);
			// Layout: the type byte, then channelId and entryId as ints.
			m.writer.writeByte(type);
			m.writer.writeInt(channelId);
			m.writer.writeInt(entryId);
			send(m);
		} catch (Exception e) {
		}
	}

	public final void changeMap(int mapId) {
		TileMap.startLoading();
		try {
			Message m = message(24);
			m.writer.writeShort(mapId);
			send(m);
		} catch (Exception e) {
		}
	}

	public final void requestEffectData(int skillId) {
		try {
			Message m = message(25);
			m.writer.writeShort(skillId);
			send(m);
		} catch (Exception e) {
		}
	}

	public final void sendRequest(int requestId) {
		try {
			Message m = message(26);
			// The request id goes as a four-byte int.
			m.writer.writeInt(requestId);
			send(m);
		} catch (Exception e) {
		}
	}

	public final void ninja_AA(short menuId, String text, int type) {
		// Every ninja_AA overload sends the same name; only the argument count and values differ.
		named("ninja_AA", new Object[] { new Integer(menuId), text, new Integer(type) });
	}

	public final void ninja_AA(Item[] items) {
		named("ninja_AA", slots(items));
	}

	public final void ninja_AB(Item[] items) {
		named("ninja_AB", slots(items));
	}

	public final void ninja_AA(short questId, String text) {
		named("ninja_AA", new Object[] { new Integer(questId), text });
	}

	/** Talks to the NPC of the template. */
	public final void talkToNpc(short npcId) {
		// The short id is sent as decimal text under the name "talk".
		named("talk", args(npcId));
	}

	public final void ninja_AA(String password, int gold) {
		named("ninja_AA", new Object[] { password, new Integer(gold) });
	}

	/** Buys count of item from shop. */
	public final void buy(int shop, int item, int count) {
		named("buy", new Object[] { new Integer(shop), new Integer(item), new Integer(count) });
	}

	/** Upgrades item with the stones. */
	public final void upgrade(Item item, Item[] stones) {
		Object[] s = slots(stones);
		Object[] a = new Object[s.length + 1];
		// The item's own slot goes first, followed by the stones' slots.
		a[0] = new Integer(item.slotIndex);
		System.arraycopy(s, 0, a, 1, s.length);
		named("upgrade", a);
		for (int i = 0; stones != null && i < stones.length; i++) {
			// The caller's stones array is emptied after sending, so the same array can't send
			// those stones again.
			stones[i] = null;
		}
	}

	public final void upgrade(Item item, Item[] stones, boolean keep) {
		// Forwards to the two-argument upgrade.
		upgrade(item, stones);
	}

	/** Gives back the task item of the type. */
	public final void ninja_AB(int type) {
		// Every ninja_AB overload sends the same name; only the arguments differ.
		named("ninja_AB", args(type));
	}

	public final void ninja_AB(String a, String b) {
		named("ninja_AB", new Object[] { a, b });
	}

	public final void ninja_AB(short id, String text) {
		named("ninja_AB", new Object[] { new Integer(id), text });
	}

	public final void sortItems() {
		// Sends a count of 0 and no arguments.
		named("sort", new Object[0]);
	}

	/** Moves an inventory item into the box. */
	public final void storeItem(int from, int to) {
		// Both slot indexes go as decimal text, in the order from, to.
		named("store", args(from, to));
	}

	public final void ninja_AH() {
		named("ninja_AH", new Object[0]);
	}

	public final void setPassword(String password) {
		// This and setPassword(int) both send "password" with one argument, so 1234 as an int
		// looks the same as the string "1234".
		named("password", new Object[] { password });
	}

	public final void ninja_AK(int gemType, int count) {
		named("ninja_AK", args(gemType, count));
	}

	public final void changePassword(int oldPass, int newPass) {
		// Both values go as decimal text, the old password first.
		named("changePassword", args(oldPass, newPass));
	}

	public final void ninja_AL(int quantity) {
		named("ninja_AL", args(quantity));
	}

	public final void ninja_AM(int charId) {
		named("ninja_AM", args(charId));
	}

	public final void ninja_AN(int charId) {
		named("ninja_AN", args(charId));
	}

	public final void ninja_AO(int index) {
		named("ninja_AO", args(index));
	}

	public final void ninja_AO(String name) {
		named("ninja_AO", new Object[] { name });
	}

	public final void ninja_AP(int charId) {
		named("ninja_AP", args(charId));
	}

	public final void ninja_AS(String url) {
		named("ninja_AS", new Object[] { url });
	}

	public final void ninja_AT(int index) {
		named("ninja_AT", args(index));
	}

	public final void ninja_AU(int index) {
		named("ninja_AU", args(index));
	}

	public final void ninja_BC() {
		named("ninja_BC", new Object[0]);
	}

	public final void ninja_BG(int index) {
		named("ninja_BG", args(index));
	}

	public final void ninja_BH(int index) {
		named("ninja_BH", args(index));
	}

	public final void ninja_BI(int quantity) {
		named("ninja_BI", args(quantity));
	}

	public final void ninja_BJ(int cost) {
		named("ninja_BJ", args(cost));
	}

	public final void setPassword(int password) {
		named("password", args(password));
	}

	public final void recoverPassword(int password) {
		// Sends the int as decimal text under "recoverPassword".
		named("recoverPassword", args(password));
	}

	public final void sendNextPassword(int password) {
		named("nextPassword", args(password));
	}
}
