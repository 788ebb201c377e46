/*
 * GameServer - a plain stand-in for the game server, NOT the real one.
 *
 * It speaks the client's framing ([command][u16 length][data]) and XOR cipher (a random key per
 * connection, sent in plain as command -27) and keeps accounts and a small world in memory: maps
 * with zones, bots, mobs, items on the ground, NPCs and a trade partner. Every answer is computed
 * from that state; nothing is saved.
 *
 * Run from the project's root:   java stubs/GameServer.java [port]     (default 14444, 127.0.0.1 only)
 * Seeded accounts: demo/123456, test/123456, bob/654321, hero/123456 (level 20).
 */
import java.io.*;
import java.net.*;
import java.util.*;

public class GameServer {

	// Server -> client commands.
	static final int KEY = -27, INFO = 2, LOGIN_OK = 3, MY_CHAR = 4, MAP = 5, ZONES = 6, CHAR_MOVE = 7,
			CHAT = 8, MOB_HP = 9, ITEM_PICKED = 10, TRADE_INVITE = 11, TRADE_STATE = 12, NOTICE = 13,
			CHANNEL = 14, RANKING = 15, UPDATE = 16, EFFECT_DATA = 17, REGISTER_OK = 18, MY_HP = 19,
			CHAR_HP = 20, TASK = 21, INVENTORY = 22;
	static final int INV_SIZE = 30, ZONE_COUNT = 10, ALIVE = 5, SHOP = 1;

	/** Guards every piece of world state below. */
	static final Object W = new Object();
	static final Random RND = new Random();
	static final Map<String, Account> ACCOUNTS = new HashMap<>();
	static final Map<Integer, GameMap> MAPS = new LinkedHashMap<>();
	static final Map<Integer, Tpl> TPL = new HashMap<>();
	static final List<Player> CHARS = new ArrayList<>(); // everyone standing in the world, bots too
	static final int[][] SHOP_ENTRIES = { { 13, 50 }, { 14, 50 }, { 257, 100 } }; // template, price
	static final int[] DROPS = { 13, 14, 0, 1, 2, 3, 257 };
	static int nextChar = 1, nextMob = 1, nextGround = 1, nextGuest = 1, nextConn = 1;
	static Player partner;

	// --- world data

	static final class Tpl {
		final int id, type, level; final String name;
		Tpl(int id, String name, int type, int level) { this.id = id; this.name = name; this.type = type; this.level = level; }
	}

	static final class Item {
		final Tpl t; int upgrade, qty; long expire; int[] opts = {};
		Item(int tplId, int qty) { t = TPL.get(tplId); this.qty = qty; }
		boolean stacks() { return t.type >= 16; }
		boolean equipment() { return t.type < 5; } // the type is the equipped slot
	}

	static final class Skill {
		final int id, type, rx, ry, cd, max; final String name;
		Skill(int id, String name, int type, int rx, int ry, int cd, int max) {
			this.id = id; this.name = name; this.type = type; this.rx = rx; this.ry = ry; this.cd = cd; this.max = max;
		}
	}

	static final class Mob {
		final int id, tpl, x, y, maxHp, level; final boolean boss; int hp, status = ALIVE; long deadAt;
		Mob(int tpl, int x, int y, int level, int maxHp, boolean boss) {
			id = nextMob++; this.tpl = tpl; this.x = x; this.y = y;
			this.level = level; this.maxHp = hp = maxHp; this.boss = boss;
		}
	}

	static final class Ground {
		final int id, x, y; final Item item;
		Ground(Item item, int x, int y) { id = nextGround; nextGround = nextGround % 30000 + 1; this.item = item; this.x = x; this.y = y; }
	}

	static final class Npc {
		final int tpl, x, y; final String name;
		Npc(int tpl, String name, int x, int y) { this.tpl = tpl; this.name = name; this.x = x; this.y = y; }
	}

	static final class Zone { final List<Mob> mobs = new ArrayList<>(); final List<Ground> items = new ArrayList<>(); }

	static final class GameMap {
		final int id, bg, width, floor, weather, spawnX; final String name;
		final Zone[] zones = new Zone[ZONE_COUNT]; final List<Npc> npcs = new ArrayList<>();
		GameMap(int id, String name, int bg, int width, int floor, int weather, int spawnX) {
			this.id = id; this.name = name; this.bg = bg; this.width = width; this.floor = floor;
			this.weather = weather; this.spawnX = spawnX;
			for (int i = 0; i < zones.length; i++) zones[i] = new Zone();
			MAPS.put(id, this);
		}
		GameMap npc(int tpl, String name, int x) { npcs.add(new Npc(tpl, name, x, floor)); return this; }
	}

	static final class Account {
		String name, pass, pass2; Player p; int rollCalls;
		Account(String name, String pass) { this.name = name; this.pass = pass; }
	}

	static final class Player {
		final int id; final String name; int cls = 1, level = 10, hp, maxHp, mp, maxMp, coin, gold, pk, task, step;
		int map, zone, x, y, homeX, kills, box = 12; // box: the most case 88833 takes
		final Item[] inv = new Item[INV_SIZE], equip = new Item[5];
		final List<Skill> skills = new ArrayList<>();
		final Map<String, Integer> counts = new HashMap<>();
		Conn conn; Skill sel; long buffUntil, deadAt; Trade trade; Player invitedBy;
		String line; // bots only: what they say when spoken to
		Player(String name) { id = nextChar++; this.name = name; maxHp = hp = 100 + level * 40; maxMp = mp = 200; }
		int count(String key) { int n = counts.getOrDefault(key, 0) + 1; counts.put(key, n); return n; }
	}

	/** A trade between side 0 and side 1: what each offers and whether each accepted. */
	static final class Trade {
		final Player[] side = new Player[2]; final int[] coin = new int[2];
		final int[][] slots = { {}, {} }; final Item[][] items = { {}, {} }; final boolean[] ok = new boolean[2];
		int of(Player p) { return side[0] == p ? 0 : 1; }
		void set(int s, int coin, int[] slots) { // an offer: the items are remembered to see they stay
			this.coin[s] = coin; this.slots[s] = slots; items[s] = new Item[slots.length];
			for (int k = 0; k < slots.length; k++) items[s][k] = side[s].inv[slots[k]];
			ok[0] = ok[1] = false;
		}
	}

	static void tpl(int id, String name, int type, int level) { TPL.put(id, new Tpl(id, name, type, level)); }

	static void buildWorld() {
		tpl(0, "Stone lv1", 26, 1); tpl(1, "Stone lv2", 26, 1); tpl(2, "Stone lv3", 26, 1); tpl(3, "Stone lv4", 26, 1);
		tpl(13, "HP potion", 16, 1); tpl(14, "MP potion", 16, 1); tpl(257, "Rice ball", 18, 5);
		tpl(35, "Straw hat", 0, 1); tpl(40, "Wooden sword", 1, 1); tpl(94, "Iron blade", 1, 10); tpl(23, "Cloth shirt", 2, 1);

		new GameMap(22, "Village", 0, 1440, 528, 3, 300).npc(13, "Zone keeper", 200).npc(2, "Shopkeeper", 600).npc(5, "Blacksmith", 900);
		GameMap field = new GameMap(70, "Field", 1, 2400, 528, 1, 200).npc(13, "Zone keeper", 100);
		GameMap forest = new GameMap(28, "Forest", 2, 1920, 480, 3, 150).npc(13, "Zone keeper", 80);
		for (int z = 0; z < ZONE_COUNT; z++) {
			for (int i = 0; i < 5; i++)
				forest.zones[z].mobs.add(new Mob(30 + i % 2, 400 + i * 250, 480, 8 + i, 300 + i * 80, false));
			forest.zones[z].mobs.add(new Mob(39, 1750, 480, 15, 3000, true));
			forest.zones[z].mobs.add(new Mob(5, 250, 480, 12, 500, false)); // the task's step 10 hunts template 5 here, 6 on map 4, 7 on map 46
			for (int i = 0; i < 3; i++)
				field.zones[z].mobs.add(new Mob(20, 500 + i * 200, 528, 5 + i, 200 + i * 50, false));
		}
		for (int id : new int[] { 3, 4, 8, 29, 46 }) { // the task's later maps: a keeper and a few mobs each
			GameMap m = new GameMap(id, "Map " + id, id % 3, 1920, 528, 0, 150).npc(13, "Zone keeper", 80);
			for (int z = 0; z < ZONE_COUNT; z++)
				for (int i = 0; i < 3; i++) m.zones[z].mobs.add(new Mob(id == 4 ? 6 : id == 46 ? 7 : 30 + i % 2, 500 + i * 300, 528, 10 + i, 300 + id * 10, false));
		}
		forest.zones[0].items.add(new Ground(new Item(0, 1), 600, 480));
		forest.zones[0].items.add(new Ground(new Item(13, 2), 820, 480));
		field.zones[0].items.add(new Ground(new Item(257, 1), 1200, 528));

		partner = bot("Partner", 22, 0, 420, 528, 0, "Invite me to trade: one item back for each you offer.");
		int[] goods = { 35, 23, 13, 14, 2, 3 };
		for (int i = 0; i < goods.length; i++) partner.inv[i] = new Item(goods[i], goods[i] < 20 ? 3 : 1);
		bot("Elder", 22, 1, 700, 528, 0, "The roll call is here in the village, menu 37.");
		bot("Reaper", 70, 0, 1500, 528, 3, "Come closer if you dare.").level = 12;
		bot("Wanderer", 70, 0, 900, 528, 0, "The forest (map 28) has a boss at x 1750.");

		for (String[] a : new String[][] { { "demo", "123456" }, { "test", "123456" }, { "bob", "654321" }, { "hero", "123456" } })
			ACCOUNTS.put(a[0], new Account(a[0], a[1]));
		ACCOUNTS.get("hero").p = newPlayer("hero");
		ACCOUNTS.get("hero").p.level = 20; // for the task bot (level 20 and up)
	}

	static Player bot(String name, int map, int zone, int x, int y, int pk, String line) {
		Player b = new Player(name);
		b.map = map; b.zone = zone; b.x = b.homeX = x; b.y = y; b.pk = pk; b.line = line;
		b.cls = 1 + b.id % 5;
		CHARS.add(b);
		return b;
	}

	static Player newPlayer(String name) {
		Player p = new Player(name);
		p.coin = 5000; p.gold = 20;
		p.map = 22; p.x = MAPS.get(22).spawnX; p.y = MAPS.get(22).floor;
		p.inv[0] = new Item(40, 1); p.inv[1] = new Item(257, 5); p.inv[2] = new Item(13, 10); p.inv[3] = new Item(14, 10);
		for (int i = 0; i < 4; i++) p.inv[4 + i] = new Item(i, 5 - i); // stones, template type 26, ids 0..3
		p.inv[1].expire = System.currentTimeMillis() + 7L * 24 * 3600 * 1000;
		p.equip[0] = new Item(35, 1);
		p.equip[1] = new Item(94, 1); p.equip[1].upgrade = 2; p.equip[1].opts = new int[] { 0, 50, 1, 20 };
		p.equip[2] = new Item(23, 1); p.equip[2].upgrade = 1; p.equip[2].opts = new int[] { 5, 30 };
		p.skills.add(new Skill(1, "Slash", 1, 60, 40, 500, 1));
		p.skills.add(new Skill(2, "Whirl", 3, 100, 60, 1500, 3));
		p.skills.add(new Skill(5, "Focus", 2, 0, 0, 10000, 1)); // the buff
		p.sel = p.skills.get(0);
		return p;
	}

	// --- packets

	interface Write { void to(DataOutputStream d) throws IOException; }

	/** One outgoing packet: a command and its data, built with chained writes. */
	static final class Out {
		final int cmd; final ByteArrayOutputStream buf = new ByteArrayOutputStream();
		final DataOutputStream d = new DataOutputStream(buf);
		Out(int cmd) { this.cmd = cmd; }
		Out w(Write w) { try { w.to(d); } catch (IOException e) { } return this; } // never thrown by a byte array
		Out b(int v) { return w(d -> d.writeByte(v)); }
		Out s(int v) { return w(d -> d.writeShort(v)); }
		Out i(int v) { return w(d -> d.writeInt(v)); }
		Out l(long v) { return w(d -> d.writeLong(v)); }
		Out z(boolean v) { return w(d -> d.writeBoolean(v)); }
		Out u(String v) { return w(d -> d.writeUTF(v)); }
		Out item(Item it) {
			return s(it.t.id).u(it.t.name).b(it.t.type).s(it.t.level).b(it.upgrade).i(it.qty).l(it.expire).z(false); // never locked
		}
	}

	static Out info(String text) { return new Out(INFO).u(text); }

	static Out myChar(Player p) {
		Out o = new Out(MY_CHAR).i(p.id).u(p.name).b(p.cls).s(p.level).i(p.hp).i(p.maxHp).i(p.mp).i(p.maxMp)
				.i(p.coin).i(p.gold).b(p.pk).b(p.task).b(p.step).b(INV_SIZE);
		for (Item it : p.inv) { o.z(it != null); if (it != null) o.item(it); }
		o.b(p.skills.size());
		for (Skill s : p.skills) o.s(s.id).u(s.name).b(s.type).s(s.rx).s(s.ry).i(s.cd).b(s.max);
		o.b(p.equip.length);
		for (Item it : p.equip) { o.z(it != null); if (it != null) o.item(it); }
		return o.i(p.box);
	}

	static Out myHp(Player p) { return new Out(MY_HP).i(p.hp).i(p.maxHp).i(p.mp).i(p.maxMp).i(p.coin).i(p.gold); }

	static Out slot(Player p, int i) {
		Out o = new Out(INVENTORY).b(i).z(p.inv[i] != null);
		return p.inv[i] != null ? o.item(p.inv[i]) : o;
	}

	static Out mapOut(Player me) {
		GameMap m = MAPS.get(me.map); Zone z = m.zones[me.zone];
		Out o = new Out(MAP).s(m.id).u(m.name).b(me.zone).b(m.bg).s(m.width).s(m.floor).s(me.x).s(me.y).b(m.weather);
		List<Player> others = here(me.map, me.zone); others.remove(me);
		o.b(others.size());
		for (Player p : others) o.i(p.id).u(p.name).s(p.x).s(p.y).i(p.hp).i(p.maxHp).b(p.pk).s(p.level).b(p.cls);
		o.b(z.mobs.size());
		for (Mob b : z.mobs) o.i(b.id).s(b.tpl).s(b.x).s(b.y).i(b.hp).i(b.maxHp).b(b.status).s(b.level).z(b.boss);
		o.b(z.items.size());
		for (Ground g : z.items) o.s(g.id).s(g.item.t.id).u(g.item.t.name).b(g.item.t.type).s(g.x).s(g.y);
		o.b(m.npcs.size());
		for (Npc n : m.npcs) o.s(n.tpl).u(n.name).s(n.x).s(n.y);
		return o;
	}

	static Out zones(int map) {
		Out o = new Out(ZONES).b(ZONE_COUNT);
		for (int z = 0; z < ZONE_COUNT; z++) o.b(here(map, z).size());
		return o;
	}

	static Out equipUpdate(Player p) {
		Out o = new Out(UPDATE).b(0).i(p.id);
		for (Item it : p.equip) {
			if (it == null) { o.s(-1); continue; }
			o.s(it.t.id).b(it.t.level).l(it.expire).b(it.upgrade).b(it.opts.length / 2);
			for (int k = 0; k + 1 < it.opts.length; k += 2) o.b(it.opts[k]).i(it.opts[k + 1]);
		}
		return o;
	}

	static Out channel() {
		Out o = new Out(CHANNEL).i(SHOP).u("Shop").u("Close").u("Info").u("Buy").b(SHOP_ENTRIES.length);
		for (int[] e : SHOP_ENTRIES) {
			Tpl t = TPL.get(e[0]);
			o.i(t.id).u(t.name).u("Buy").s(t.id).b(0).b(2).u("Price: " + e[1] + " coin").u("Needs level " + t.level);
		}
		return o;
	}

	/** Lines "name,type,value,extra": the richest characters in the world, value = coin, extra = level. */
	static Out ranking() {
		List<Player> all = new ArrayList<>(CHARS);
		all.sort((a, b) -> b.coin - a.coin);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < all.size() && i < 10; i++)
			sb.append(all.get(i).name + "," + Math.min(i, 2) + "," + all.get(i).coin + "," + all.get(i).level + "\n");
		return new Out(RANKING).u(sb.toString());
	}

	static Out tradeState(int state, int coin, Item... items) {
		Out o = new Out(TRADE_STATE).b(state).i(coin).b(items.length);
		for (Item it : items) o.item(it);
		return o;
	}

	static Out mobHp(Mob m) { return new Out(MOB_HP).i(m.id).i(m.hp).b(m.status); }

	/** The effect binary: 2 frames, 2 groups, a 4-step sequence, three small tables, 3 params. */
	static byte[] effect(int skillId) {
		int n = 16 + (skillId & 7) * 2; // frame size
		Out o = new Out(0).b(2).b(0).b(0).b(0).b(n).b(n).b(0).b(n).b(0).b(n).b(n).s(2);
		o.b(1).s(-n / 2).s(-n).b(0).b(0).b(0).b(2).s(-n / 2).s(-n).b(1).b(0).b(0).s(-n / 2).s(-n - 6).b(0).b(1).b(1);
		o.b(4).s(0).s(1).s(0).s(1).b(0);
		for (int t = 0; t < 3; t++) { o.b(8); for (int k = 0; k < 8; k++) o.b(k * (t + 1)); }
		return o.b(3).b(1).b(skillId & 0x7f).buf.toByteArray();
	}

	// --- world helpers (called with W held)

	static List<Player> here(int map, int zone) {
		List<Player> l = new ArrayList<>();
		for (Player p : CHARS) if (p.map == map && p.zone == zone) l.add(p);
		return l;
	}

	static void toZone(int map, int zone, Out o, Player except) {
		for (Player p : here(map, zone)) if (p != except && p.conn != null) p.conn.send(o);
	}

	/** Characters came or went: the others in that zone get a fresh MAP (the only way to tell them). */
	static void refreshOthers(int map, int zone, Player except) {
		for (Player p : here(map, zone)) if (p != except && p.conn != null) p.conn.send(mapOut(p));
	}

	static Player charHere(Player me, int id) {
		for (Player p : here(me.map, me.zone)) if (p.id == id) return p;
		return null;
	}

	static Zone zoneOf(Player p) { return MAPS.get(p.map).zones[p.zone]; }

	/** Puts p at map/zone/x/y; p gets MAP and ZONES, the others of both zones a fresh MAP. */
	static void place(Player p, int map, int zone, int x, int y) {
		if (CHARS.remove(p)) refreshOthers(p.map, p.zone, p);
		if (p.trade != null && (p.map != map || p.zone != zone)) cancelTrade(p, "moved away");
		p.map = map; p.zone = zone; p.x = x; p.y = y;
		CHARS.add(p);
		refreshOthers(map, zone, p);
		if (p.conn != null) { p.conn.send(mapOut(p)); p.conn.send(zones(map)); }
	}

	static void leave(Player p) {
		if (p.trade != null) cancelTrade(p, "left the game");
		if (CHARS.remove(p)) refreshOthers(p.map, p.zone, p);
		for (Player q : CHARS) if (q.invitedBy == p) q.invitedBy = null;
		p.invitedBy = null; p.conn = null;
	}

	/** Stacks onto an equal item or takes the first free slot; the slot used, or -1 if full. */
	static int addItem(Player p, Item it) {
		for (int i = 0; i < INV_SIZE && it.stacks(); i++)
			if (p.inv[i] != null && p.inv[i].t == it.t && p.inv[i].upgrade == it.upgrade) { p.inv[i].qty += it.qty; return i; }
		for (int i = 0; i < INV_SIZE; i++) if (p.inv[i] == null) { p.inv[i] = it; return i; }
		return -1;
	}

	static int damage(Player p) {
		int d = p.level * 15 + 20 + (p.equip[1] != null ? p.equip[1].upgrade * 10 : 0) + RND.nextInt(10);
		return System.currentTimeMillis() < p.buffUntil ? d * 3 / 2 : d;
	}

	/** Tells the character (MY_HP) and everyone else in its zone (CHAR_HP) its HP. */
	static void hpChanged(Player t) {
		if (t.conn != null) t.conn.send(myHp(t));
		toZone(t.map, t.zone, new Out(CHAR_HP).i(t.id).i(t.hp), t);
	}

	static void cancelTrade(Player p, String why) {
		for (Player q : p.trade.side) {
			q.trade = null;
			if (q.conn != null) q.conn.send(tradeState(3, 0));
			if (q.conn != null && q != p) q.conn.send(new Out(NOTICE).u("Trade cancelled: " + p.name + " " + why + "."));
		}
	}

	// --- one connection, one thread

	static final class Conn implements Runnable {
		final Socket sock; final int no; DataInputStream in; DataOutputStream out;
		byte[] key; int ri, wi; boolean cipher, closed; Player me; Account acc;
		final Map<Integer, Integer> chosen = new HashMap<>(); // channel id -> entry last chosen there

		Conn(Socket s, int no) { sock = s; this.no = no; }

		public void run() {
			log("conn #" + no + " from " + sock.getRemoteSocketAddress());
			String why = "closed";
			try {
				sock.setTcpNoDelay(true);
				in = new DataInputStream(new BufferedInputStream(sock.getInputStream()));
				out = new DataOutputStream(new BufferedOutputStream(sock.getOutputStream()));
				int first = in.readByte();
				in.readFully(new byte[in.readUnsignedShort()]);
				if (first != KEY) throw new IOException("expected key request -27, got " + first);
				sendKey();
				while (true) {
					int cmd = dec(in.readByte());
					int len = cmd == (byte) 225 ? in.readUnsignedShort() : (dec(in.readByte()) & 0xff) << 8 | (dec(in.readByte()) & 0xff);
					byte[] data = new byte[len];
					in.readFully(data);
					for (int i = 0; i < len; i++) data[i] = dec(data[i]);
					try {
						synchronized (W) { handle(cmd, new DataInputStream(new ByteArrayInputStream(data))); }
					} catch (Exception e) { // short data, bad counts, unknown commands: drop the connection
						throw new IllegalStateException("malformed packet " + cmd + " (" + e + ")");
					}
				}
			} catch (EOFException | SocketException e) {
				why = closed ? "closed" : "client left";
			} catch (Exception e) {
				why = e.getMessage() + ", closing";
			} finally {
				close();
				synchronized (W) { if (me != null && me.conn == this) leave(me); }
				log("bye #" + no + (me != null ? " (" + me.name + ")" : "") + ": " + why);
			}
		}

		synchronized void sendKey() throws IOException {
			key = new byte[8 + RND.nextInt(9)];
			RND.nextBytes(key);
			out.writeByte(KEY); out.writeShort(1 + key.length); out.writeByte(key.length); out.write(key); out.flush();
			cipher = true;
		}

		byte dec(int b) { byte r = (byte) (b ^ key[ri]); ri = (ri + 1) % key.length; return r; }

		byte enc(int b) { byte r = (byte) (b ^ key[wi]); wi = (wi + 1) % key.length; return r; }

		synchronized void send(Out o) {
			byte[] d = o.buf.toByteArray();
			if (closed || !cipher || d.length > 0xffff) return;
			try {
				out.writeByte(enc(o.cmd));
				if ((byte) o.cmd == (byte) 225) out.writeShort(d.length);
				else { out.writeByte(enc(d.length >> 8)); out.writeByte(enc(d.length)); }
				for (int i = 0; i < d.length; i++) d[i] = enc(d[i]);
				out.write(d);
				out.flush();
			} catch (IOException e) { close(); }
		}

		void close() {
			closed = true;
			try { sock.close(); } catch (IOException e) { }
		}

		void say(String text) { send(info(text)); }

		static int count(DataInputStream r, int max) throws IOException {
			int n = r.readByte();
			if (n < 0 || n > max) throw new IOException("bad count " + n);
			return n;
		}

		static int[] ints(DataInputStream r) throws IOException {
			int[] v = new int[count(r, 50)];
			for (int i = 0; i < v.length; i++) v[i] = r.readInt();
			return v;
		}

		void handle(int cmd, DataInputStream r) throws IOException {
			if (cmd < 1 || cmd > 27) throw new IOException("unknown command " + cmd);
			if (me == null && cmd > 2) { say("Log in first."); return; }
			switch (cmd) {
			case 1: login(r.readUTF(), r.readUTF(), r.readUTF()); break;
			case 2: register(r.readUTF(), r.readUTF(), r.readByte()); break;
			case 3: move(r.readShort(), r.readShort()); break;
			case 4: { String text = r.readUTF(); toZone(me.map, me.zone, new Out(CHAT).u(me.name).u(text), null); break; }
			case 5: chatTo(r.readUTF(), r.readUTF()); break;
			case 6: send(zones(me.map)); break;
			case 7: changeZone(r.readByte(), r.readByte()); break;
			case 8: {
				r.readByte(); // kind: every kind hits
				int[] mobs = ints(r);
				attack(mobs, ints(r));
				break;
			}
			case 9: {
				int id = r.readShort();
				for (Skill k : me.skills) if (k.id == id) me.sel = k;
				if (me.sel.id != id) say("You have not learned skill " + id + ", " + me.sel.name + " stays selected.");
				break;
			}
			case 10: useBuff(); break;
			case 11: pick(r.readShort()); break;
			case 12: {
				int id = r.readInt();
				Mob m = null;
				for (Mob k : zoneOf(me).mobs) if (k.id == id) m = k;
				if (m == null) say("No mob " + id + " in this zone.");
				else send(mobHp(m));
				break;
			}
			case 13: useItem(r.readByte()); break;
			case 14: {
				int pk = r.readByte();
				if (pk < 0 || pk > 5) say("PK type " + pk + " does not exist.");
				else if (pk != me.pk) { // unchanged: nothing to tell
					me.pk = pk;
					send(new Out(NOTICE).u(me.name + " is now in PK mode " + pk + "."));
					refreshOthers(me.map, me.zone, me);
				}
				break;
			}
			case 15:
				if (me.gold < 1) { say("Reviving costs 1 gold; you have none."); break; }
				me.gold--; me.hp = me.maxHp; me.mp = me.maxMp; hpChanged(me);
				break;
			case 16:
				me.hp = me.maxHp; me.mp = me.maxMp; hpChanged(me);
				place(me, 22, me.zone, MAPS.get(22).spawnX, MAPS.get(22).floor);
				break;
			case 17: {
				Player t = charHere(me, r.readInt());
				if (t == null) say("That character is not in this zone.");
				else if (t.hp > 0) say(t.name + " is not down.");
				else { t.hp = t.maxHp / 2; hpChanged(t); }
				break;
			}
			case 18: menu(r.readShort(), r.readByte(), r.readByte()); break;
			case 19: inviteTrade(r.readInt()); break;
			case 20: {
				int coin = r.readInt();
				int[] slots = new int[count(r, INV_SIZE)];
				for (int i = 0; i < slots.length; i++) slots[i] = r.readByte();
				offer(coin, slots);
				break;
			}
			case 21: accept(); break;
			case 22:
				if (me.trade != null) cancelTrade(me, "cancelled");
				else send(tradeState(3, 0));
				break;
			case 23: channelAction(r.readByte(), r.readInt(), r.readInt()); break;
			case 24: {
				int id = r.readShort();
				GameMap m = MAPS.get(id);
				if (m == null) say("There is no map " + id + ". Maps: " + MAPS.keySet());
				else place(me, id, me.zone, m.spawnX, m.floor);
				break;
			}
			case 25: {
				int id = r.readShort();
				byte[] e = effect(id);
				send(new Out(EFFECT_DATA).s(id).s(e.length).w(d -> d.write(e)));
				break;
			}
			case 26: {
				int id = r.readInt();
				say("Request " + id + " received (" + me.count("#" + id) + " so far).");
				break;
			}
			default: {
				String name = r.readUTF();
				String[] args = new String[count(r, 100)];
				for (int i = 0; i < args.length; i++) args[i] = r.readUTF();
				named(name, args);
			}
			}
		}

		void login(String user, String pass, String version) {
			if (me != null) { say("Already logged in as " + me.name + "."); return; }
			Account a;
			if (user.equals("-1")) { // play now: a new guest account
				while (ACCOUNTS.containsKey("tmpusr" + nextGuest)) nextGuest++;
				a = new Account("tmpusr" + nextGuest++, "12345");
				ACCOUNTS.put(a.name, a);
			} else if ((a = ACCOUNTS.get(user)) == null || !a.pass.equals(pass)) {
				log("#" + no + ": failed login for '" + user + "'");
				say("Wrong account or password.");
				return;
			}
			if (a.p == null) a.p = newPlayer(a.name);
			Player p = a.p;
			if (p.conn != null) { // logged in elsewhere: that connection goes
				Conn old = p.conn;
				old.say("Your account was logged in from another place.");
				old.me = null; leave(p); old.close();
			}
			p.conn = this; me = p; acc = a;
			log("login #" + no + ": " + a.name + " (char " + p.id + ", client " + version + ")");
			send(new Out(LOGIN_OK).u(a.name).u(a.pass));
			send(myChar(p));
			place(p, p.map, p.zone, p.x, p.y); // MAP, then ZONES
			send(equipUpdate(p));
			send(new Out(UPDATE).b(1).i(p.id).s(1).b(0)); // chest 1, closed
			send(channel());
			send(new Out(NOTICE).u("Welcome " + p.name + "! Roll calls so far: " + a.rollCalls + ", task " + p.task + " step " + p.step + "."));
		}

		void register(String user, String pass, int type) {
			if (user.length() < 4 || !user.matches("[A-Za-z0-9_]+")) say("Account names need 4 or more letters or digits.");
			else if (pass.length() < 4) say("Passwords need 4 or more characters.");
			else if (ACCOUNTS.containsKey(user) || user.startsWith("tmpusr")) say("Account " + user + " already exists.");
			else if (type == 1 && acc != null && acc.name.startsWith("tmpusr")) { // a guest names its own account
				log("guest #" + no + ": " + acc.name + " is now " + user);
				ACCOUNTS.remove(acc.name); acc.name = user; acc.pass = pass; ACCOUNTS.put(user, acc);
				send(new Out(LOGIN_OK).u(user).u(pass));
				say("Your account is now " + user + ".");
			} else {
				ACCOUNTS.put(user, new Account(user, pass));
				log("register #" + no + ": " + user + " (type " + type + ")");
				send(new Out(REGISTER_OK).u(user).u(pass));
			}
		}

		void move(int x, int y) {
			if (me.hp <= 0) return; // the dead stay put
			me.x = Math.max(0, Math.min(MAPS.get(me.map).width, x)); me.y = Math.max(0, Math.min(4000, y));
			toZone(me.map, me.zone, new Out(CHAR_MOVE).i(me.id).s(me.x).s(me.y), me);
		}

		void chatTo(String name, String text) {
			Player t = null;
			for (Player p : CHARS) if (p.name.equalsIgnoreCase(name)) t = p;
			if (t == null) say(name + " is not online.");
			else if (t.conn != null) t.conn.send(new Out(CHAT).u(me.name).u(text));
			else send(new Out(CHAT).u(t.name).u(t.line + " (zone " + t.zone + ", x " + t.x + ")"));
		}

		void changeZone(int zone, int itemIndex) {
			if (zone < 0 || zone >= ZONE_COUNT) { say("Zone " + zone + " does not exist (0-" + (ZONE_COUNT - 1) + ")."); return; }
			if (zone == me.zone) send(zones(me.map));
			else place(me, me.map, zone, me.x, me.y); // itemIndex (an item that pays for the move) is not needed here
		}

		/** Hits up to the selected skill's target count; hit mobs may hit back, dead mobs drop an item. */
		void attack(int[] mobIds, int[] charIds) {
			if (me.hp <= 0) { send(myHp(me)); return; }
			Zone z = zoneOf(me);
			int left = Math.max(1, me.sel != null ? me.sel.max : 1), taken = 0;
			boolean killed = false;
			for (int id : mobIds) {
				Mob m = null;
				for (Mob k : z.mobs) if (k.id == id) m = k;
				if (m == null || m.status == 0 || left-- <= 0) continue;
				m.hp = Math.max(0, m.hp - damage(me));
				if (m.hp == 0) {
					m.status = 0; m.deadAt = System.currentTimeMillis(); killed = true;
					me.coin += m.level * 5; me.kills++;
					z.items.add(new Ground(new Item(DROPS[RND.nextInt(DROPS.length)], 1), m.x, m.y));
					if (z.items.size() > 20) z.items.remove(0);
					if (me.kills % 3 == 0) { // every third kill is a task step, three steps a task
						if (++me.step >= 3) { me.task++; me.step = 0; me.coin += 500; }
						send(new Out(TASK).b(me.task).b(me.step));
					}
				} else if (RND.nextInt(10) < 3) taken += m.level * 2 + 5;
				toZone(me.map, me.zone, mobHp(m), null);
			}
			for (int id : charIds) {
				Player t = charHere(me, id);
				if (t == null || t == me || t.hp <= 0 || left-- <= 0) continue;
				if (!(t.pk == 3 || me.pk == 3 || me.pk == 1 && t.pk == 1)) { say("You cannot attack " + t.name + " (PK " + me.pk + " vs " + t.pk + ")."); continue; }
				t.hp = Math.max(0, t.hp - damage(me));
				if (t.hp == 0) t.deadAt = System.currentTimeMillis();
				else if (t.conn == null) taken += t.level * 3;
				hpChanged(t);
			}
			if (taken > 0) { me.hp = Math.max(0, me.hp - taken); me.deadAt = System.currentTimeMillis(); hpChanged(me); }
			else send(myHp(me));
			if (killed) refreshOthers(me.map, me.zone, null); // everyone sees the drop
		}

		void useBuff() {
			Skill s = me.sel;
			if (s == null || s.type != 2) { say("Select a buff skill first."); return; }
			long now = System.currentTimeMillis();
			if (now > me.buffUntil && me.mp >= 20 && me.hp > 0) { me.mp -= 20; me.buffUntil = now + 30000; } // not while it lasts
			send(myHp(me));
		}

		void pick(int id) {
			Zone z = zoneOf(me);
			Ground g = null;
			for (Ground k : z.items) if (k.id == id) g = k;
			if (g == null) { say("That item is no longer on the ground."); return; }
			int i = addItem(me, g.item);
			if (i < 0) { say("Your inventory is full."); return; }
			z.items.remove(g);
			send(new Out(ITEM_PICKED).s(id).i(me.id).z(true).b(i).item(me.inv[i]));
			toZone(me.map, me.zone, new Out(ITEM_PICKED).s(id).i(me.id).z(false), me);
		}

		void useItem(int i) {
			Item it = i >= 0 && i < INV_SIZE ? me.inv[i] : null;
			if (it == null) { say("Slot " + i + " is empty."); return; }
			if (it.equipment()) { // swap with what is worn in that slot
				if (me.level < it.t.level) { say(it.t.name + " needs level " + it.t.level + "."); return; }
				me.inv[i] = me.equip[it.t.type]; me.equip[it.t.type] = it;
				send(slot(me, i)); send(equipUpdate(me)); send(myChar(me));
				return;
			}
			if (it.t.id == 13) me.hp = Math.min(me.maxHp, me.hp + 200);
			else if (it.t.id == 14) me.mp = Math.min(me.maxMp, me.mp + 100);
			else if (it.t.id == 257) me.buffUntil = System.currentTimeMillis() + 60000;
			else { say(it.t.name + " cannot be used like that."); return; }
			if (--it.qty <= 0) me.inv[i] = null;
			send(slot(me, i)); hpChanged(me);
		}

		/** args: the item's slot, then stone slots; each stone stack gives (id + 1) points per stone. */
		void upgrade(String[] args) {
			int target = Integer.parseInt(args[0]);
			Item it = target >= 0 && target < INV_SIZE ? me.inv[target] : null;
			if (it == null || !it.equipment()) { say("Nothing to upgrade in slot " + target + "."); return; }
			int points = 0, used = 0, before = it.upgrade;
			for (int k = 1; k < args.length; k++) {
				int s = Integer.parseInt(args[k]);
				Item st = s >= 0 && s < INV_SIZE ? me.inv[s] : null;
				if (st == null || st.t.type != 26 || st.t.id > 3) continue;
				points += (st.t.id + 1) * st.qty; used += st.qty;
				me.inv[s] = null; send(slot(me, s));
			}
			while (it.upgrade < 16 && points >= (it.upgrade + 1) * 2) { points -= (it.upgrade + 1) * 2; it.upgrade++; }
			send(slot(me, target));
			say(it.t.name + " +" + before + " -> +" + it.upgrade + " using " + used + " stone(s).");
		}

		String npc(int tpl) {
			for (Npc k : MAPS.get(me.map).npcs) if (k.tpl == tpl) return k.name;
			return "no NPC " + tpl + " here";
		}

		void menu(int id, int option, int sub) {
			GameMap m = MAPS.get(me.map);
			if (id == 37 && me.map != 22) say("The roll call is held in the Village (map 22), not in " + m.name + ".");
			else if (id == 37) say("Roll call done " + ++acc.rollCalls + " times.");
			else if (id == me.task + 1 && me.step == 0) { // the task's NPC menu starts its hunt
				me.step = 1;
				send(new Out(TASK).b(me.task).b(me.step));
			}
			else say("Menu " + id + " (" + npc(id) + "), option " + option + "/" + sub + " in " + m.name + " zone " + me.zone
						+ ": chosen " + me.count("menu" + id) + " time(s).");
		}

		void channelAction(int type, int channelId, int entryId) {
			if (type == 2 && entryId == -1) entryId = chosen.getOrDefault(channelId, -1); // the entry action 1 last chose
			else if (type == 1) chosen.put(channelId, entryId);
			int[] e = null;
			for (int[] k : SHOP_ENTRIES) if (k[0] == entryId) e = k;
			if (channelId != SHOP || e == null) say("Channel " + channelId + " has no entry " + entryId + ".");
			else if (type == 2) buy(entryId, 1);
			else if (type == 1) say("You chose " + TPL.get(e[0]).name + " (" + e[1] + " coin, you have " + me.coin + ").");
			else say("The Shop knows actions 1 (choose) and 2 (buy), not " + type + ".");
		}

		void buy(int tplId, int n) {
			int price = -1, i;
			for (int[] k : SHOP_ENTRIES) if (k[0] == tplId) price = k[1] * n;
			if (price < 0 || n < 1 || n > 99) say("The Shop does not sell " + n + " of item " + tplId + ".");
			else if (me.coin < price) say("You need " + price + " coin, you have " + me.coin + ".");
			else if ((i = addItem(me, new Item(tplId, n))) < 0) say("Your inventory is full.");
			else {
				me.coin -= price;
				send(slot(me, i)); send(myHp(me));
				say("Bought " + n + " x " + TPL.get(tplId).name + " for " + price + " coin, " + me.coin + " left.");
			}
		}

		void named(String name, String[] a) {
			int n = me.count(name);
			try {
				switch (name) {
				case "password": case "nextPassword": case "changePassword": // the last argument is the new one
					acc.pass2 = a[a.length - 1];
					say("Second password of " + acc.name + " saved (" + acc.pass2.length() + " characters, set " + n + " time(s)).");
					break;
				case "recoverPassword":
					say(a[0].equals(acc.pass2) ? "Second password confirmed." : "That is not your second password.");
					break;
				case "useItem": useItem(Integer.parseInt(a[0])); break;
				case "upgrade": upgrade(a); break;
				case "buy": buy(Integer.parseInt(a[1]), Integer.parseInt(a[2])); break; // shop, item, count
				case "talk": // the zone keeper (13) reads out the ranking; the others say where you stand
					if (a[0].equals("13")) send(ranking());
					else say(npc(Integer.parseInt(a[0])) + ": you are in zone " + me.zone + " with " + here(me.map, me.zone).size()
							+ " character(s); task " + me.task + " step " + me.step + ".");
					break;
				default:
					say(name + " received (" + n + " time(s)" + (a.length > 0 ? ", args " + String.join(",", a) : "") + ").");
				}
			} catch (RuntimeException e) { // missing or bad arguments
				say(name + ": bad arguments " + Arrays.toString(a) + ".");
			}
		}

		void inviteTrade(int id) {
			Player t = charHere(me, id);
			if (t == null || t == me) say("That character is not in this zone.");
			else if (me.trade != null) say("You are already trading.");
			else if (t.trade != null) say(t.name + " is busy trading.");
			else if (t.conn == null && t != partner) say(t.name + " does not want to trade.");
			else if (t.conn == null || me.invitedBy == t) { // the partner, or accepting t's invitation: open it
				Trade tr = me.trade = t.trade = new Trade();
				tr.side[0] = me; tr.side[1] = t; me.invitedBy = t.invitedBy = null;
				for (Player p : tr.side) if (p.conn != null) p.conn.send(tradeState(0, 0));
			} else {
				t.invitedBy = me;
				t.conn.send(new Out(TRADE_INVITE).i(me.id).u(me.name));
			}
		}

		void offer(int coin, int[] slots) {
			Trade t = me.trade;
			if (t == null) { say("No trade is open."); return; }
			if (coin < 0 || coin > me.coin) { say("You cannot offer " + coin + " coin."); return; }
			for (int k = 0; k < slots.length; k++) {
				int s = slots[k];
				if (s < 0 || s >= INV_SIZE || me.inv[s] == null) { say("Slot " + s + " cannot be traded."); return; }
				for (int j = 0; j < k; j++) if (slots[j] == s) { say("Slot " + s + " is offered twice."); return; }
			}
			int o = 1 - t.of(me);
			Player other = t.side[o];
			t.set(1 - o, coin, slots);
			if (other.conn != null) { other.conn.send(tradeState(1, coin, t.items[1 - o])); return; }
			// The partner gives one of its items for each item offered, and one for any coin.
			t.set(o, 0, java.util.stream.IntStream.range(0, INV_SIZE).filter(i -> other.inv[i] != null)
					.limit(slots.length + (coin > 0 ? 1 : 0)).toArray());
			send(tradeState(1, 0, t.items[o]));
		}

		void accept() {
			Trade t = me.trade;
			if (t == null) { say("No trade is open."); return; }
			int side = t.of(me);
			Player other = t.side[1 - side];
			t.ok[side] = true;
			if (other.conn == null) t.ok[1 - side] = true; // the partner always agrees
			if (!t.ok[1 - side]) { other.conn.send(info(me.name + " accepted the trade; accept to finish it.")); return; }
			String bad = null;
			for (int s = 0; s < 2; s++) {
				Player p = t.side[s], q = t.side[1 - s];
				if (p.coin < t.coin[s]) bad = p.name + " lacks the coin";
				for (int k = 0; k < t.slots[s].length; k++) if (p.inv[t.slots[s][k]] != t.items[s][k]) bad = p.name + "'s items changed";
				int free = t.slots[1 - s].length;
				for (Item it : q.inv) if (it == null) free++;
				if (free < t.slots[s].length) bad = q.name + " has no room";
			}
			if (bad != null) { cancelTrade(me, bad); return; }
			List<Set<Integer>> touched = List.of(new TreeSet<>(), new TreeSet<>());
			for (int s = 0; s < 2; s++) for (int i : t.slots[s]) { t.side[s].inv[i] = null; touched.get(s).add(i); }
			for (int s = 0; s < 2; s++) {
				Player p = t.side[s], q = t.side[1 - s];
				for (Item it : t.items[s]) touched.get(1 - s).add(addItem(q, it));
				p.coin -= t.coin[s]; q.coin += t.coin[s];
			}
			for (int s = 0; s < 2; s++) {
				Player p = t.side[s];
				p.trade = null;
				if (p.conn == null) continue;
				p.conn.send(tradeState(2, t.coin[1 - s], t.items[1 - s])); // done first, then the changed slots
				for (int i : touched.get(s)) p.conn.send(slot(p, i));
				p.conn.send(myHp(p));
			}
			log("trade done: " + t.side[0].name + " <-> " + t.side[1].name);
		}
	}

	static void log(String s) { System.out.println(new java.text.SimpleDateFormat("HH:mm:ss").format(new Date()) + " " + s); }

	/** Dead mobs and bots come back after a while. */
	static void tick(long now) {
		for (GameMap m : MAPS.values())
			for (int z = 0; z < ZONE_COUNT; z++)
				for (Mob b : m.zones[z].mobs)
					if (b.status == 0 && now - b.deadAt > 8000) {
						b.hp = b.maxHp; b.status = ALIVE;
						toZone(m.id, z, mobHp(b), null);
					}
		for (Player b : CHARS) {
			if (b.line == null) continue; // not a bot
			if (b.hp <= 0 && now - b.deadAt > 10000) {
				b.hp = b.maxHp; b.x = b.homeX;
				toZone(b.map, b.zone, new Out(CHAR_HP).i(b.id).i(b.hp), null);
				toZone(b.map, b.zone, new Out(CHAR_MOVE).i(b.id).s(b.x).s(b.y), null);
			}
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 14444;
		synchronized (W) { buildWorld(); }
		ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		log("GameServer stand-in on 127.0.0.1:" + port + ", maps " + MAPS.keySet() + ", accounts " + ACCOUNTS.keySet());
		Thread ticker = new Thread(() -> {
			while (true) {
				try { Thread.sleep(500); } catch (InterruptedException e) { return; }
				synchronized (W) { tick(System.currentTimeMillis()); }
			}
		});
		ticker.setDaemon(true);
		ticker.start();
		while (true) new Thread(new Conn(ss.accept(), nextConn++)).start();
	}
}
