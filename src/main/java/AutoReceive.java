/*
 * Saves and restores a trade setup in the "V6Rec" record: the partner name, the item id list, the
 * extra setting, the scheduled hour and minute, a count and a flag. The static block reloads the
 * setup when the class loads, and save writes it back. isTimeWindow reports when the clock matches
 * the saved hour and minute while a partner is set. run is the receiving side: it returns to the
 * map and zone captured at construction, waits for trade state 1, offers nothing and accepts.
 * runGroup is the giving side: it approaches the named character, invites until a trade opens,
 * offers the matching items and all coin, then accepts.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Random;

public final class AutoReceive extends Bot {
	public static String partnerName;
	public static byte hour;
	public static byte minute;
	public static int count;
	public static byte flag;

	static {
		// Fields are read in exactly the order save writes them, so the two must change together.
		// A missing or short record throws, the catch swallows it, and every field not yet read
		// keeps its default (null or 0).
		try {
			byte[] record = Rms.loadBytes("V6Rec");
			ByteArrayInputStream input = new ByteArrayInputStream(record);
			DataInputStream stream = new DataInputStream(input);
			partnerName = stream.readUTF();
			// readUTF never yields null, and save writes "" for a null field, so this turns ""
			// back into null.
			if (partnerName.equals("")) {
				partnerName = null;
			}
			AutoConfig.itemIds = stream.readUTF();
			if (AutoConfig.itemIds.equals("")) {
				AutoConfig.itemIds = null;
			}
			AutoConfig.extraSetting = stream.readUTF();
			if (AutoConfig.extraSetting.equals("")) {
				AutoConfig.extraSetting = null;
			}
			hour = stream.readByte();
			minute = stream.readByte();
			count = stream.readInt();
			flag = stream.readByte();
			stream.close();
			input.close();
		} catch (Exception e) {
		}
	}

	public AutoReceive() {
		super.reset();
		// Recording the location at construction lets run tell whether the character has since
		// left, and walk back with goTo.
		mapId = TileMap.mapId;
		zoneId = TileMap.zoneId;
	}

	public static boolean isTimeWindow() {
		if (partnerName != null) {
			// hour/minute are read from the saved record in the static init.
			Calendar calendar = MathUtil.getCalendar();
			// Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE, so this holds for the
			// whole matching minute. For example, hour 8 and minute 30 match from 08:30:00 to
			// 08:30:59.
			if (calendar.get(11) == hour && calendar.get(12) == minute) {
				return true;
			}
		}
		return false;
	}

	public static void save() {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream stream = new DataOutputStream(buffer);
		try {
			// writeUTF cannot take null, so null fields are stored as "", which the static block
			// maps back to null.
			stream.writeUTF(partnerName == null ? "" : partnerName);
			stream.writeUTF(AutoConfig.itemIds == null ? "" : AutoConfig.itemIds);
			stream.writeUTF(AutoConfig.extraSetting == null ? "" : AutoConfig.extraSetting);
			stream.writeByte(hour);
			stream.writeByte(minute);
			stream.writeInt(count);
			stream.writeByte(flag);
			stream.flush();
			buffer.flush();
			Rms.saveBytes("V6Rec", buffer.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void run() {
		if (Char.blocked) {
			Bot.finish(true);
			return;
		}
		// Trading happens only at the recorded map and zone; from anywhere else this call just
		// starts goTo, and a later run retries.
		if (mapId == TileMap.mapId && zoneId == TileMap.zoneId) {
			AutoState.waitFor(-1L);
			AutoState.cancelled = false;
			long startTime = System.currentTimeMillis();
			// Polls every 200 ms for trade state 1. It returns on cancel or after 20 s without
			// touching the trade.
			while (GameScreen.getInstance().tradeState != 1) {
				if (AutoState.cancelled || System.currentTimeMillis() - startTime >= 20000L) {
					return;
				}
				Bot.pause(200L);
			}
			// The receiver offers zero coin and an empty 12-slot list, so only the partner's side
			// carries goods.
			GameScreen.getInstance().tradeCoin = 0;
			GameScreen.tradeItems = new Item[12];
			Service.getInstance().sendTradeOffer(0, GameScreen.tradeItems);
			GameScreen.getInstance().offerState = 1;
			Bot.pause(5000L);
			Service.getInstance().acceptTrade();
			AutoState.waitFor(20000L);
			return;
		}
		goTo(mapId, zoneId, -1, -1);
	}

	public final String toString() {
		return "Auto Nhận";
	}

	public static void runGroup(String partnerName) {
		Char player = Char.getMyChar();
		Char partner = null;
		// Exact-name linear search; the first match wins.
		for (int m = 0; m < GameScreen.chars.size(); m++) {
			Char npc = (Char) GameScreen.chars.elementAt(m);
			if (npc.name.equals(partnerName)) {
				partner = npc;
				break;
			}
		}
		// Sets targetMissing and returns with no trade started.
		if (partner == null) {
			AutoState.targetMissing = true;
			return;
		}
		while (true) {
			// At 50 or more distance units the player walks toward the partner and waits 1 s;
			// nearer than that, an invite is sent. Retries wait 1000–2499 ms, because
			// nextInt(1500) yields 0–1499, and the loop ends on isTrading, a true waitFor, or a
			// cancel.
			if (MathUtil.distance(player.x, player.y, partner.x, partner.y) >= 50) {
				Char.moveTo(partner.x, partner.y);
				Bot.pause(1000L);
			} else {
				Service.getInstance().inviteTrade(partner.charId);
			}
			if (GameScreen.isTrading) {
				break;
			}
			if (AutoState.waitFor(new Random().nextInt(1500) + 1000)) {
				break;
			}
			if (AutoState.cancelled) {
				return;
			}
		}
		Item[] offered = new Item[12];
		int offeredCount = 0;
		// Items are gathered in the order their ids appear in the comma list, up to 12 in all,
		// skipping locked ones. A non-numeric entry makes Integer.parseInt throw
		// NumberFormatException, which is not caught here.
		for (int i = 0; i < TextUtils.split(AutoConfig.itemIds, ",").length; i++) {
			for (int j = 0; j < player.items.length; j++) {
				Item item = player.items[j];
				if (offeredCount < 12 && item != null && item.info.id == Integer.parseInt(TextUtils.split(AutoConfig.itemIds, ",")[i]) && !item.locked) {
					offered[offeredCount++] = item;
				}
			}
		}
		GameScreen.getInstance().tradeCoin = 0;
		GameScreen.tradeItems = offered;
		// Offers all the coin the character currently holds, together with the gathered items.
		Service.getInstance().sendTradeOffer(Char.getMyChar().coin, offered);
		GameScreen.getInstance().offerState = 1;
		long startTime1 = System.currentTimeMillis();
		// The partner has 2 s to reach trade state 1; otherwise, or on cancel, the trade is
		// cancelled.
		while (GameScreen.getInstance().tradeState != 1) {
			if (AutoState.cancelled || System.currentTimeMillis() - startTime1 >= 2000L) {
				Service.getInstance().cancelTrade();
				return;
			}
			Bot.pause(200L);
		}
		long startTime2 = System.currentTimeMillis();
		// Holds for a fixed 2 s before accepting. A cancel here returns without calling
		// cancelTrade.
		while (System.currentTimeMillis() - startTime2 < 2000L) {
			if (AutoState.cancelled) {
				return;
			}
			Bot.pause(200L);
		}
		Service.getInstance().acceptTrade();
		long startTime3 = System.currentTimeMillis();
		// Waits up to 5 s for state 2 and cancels the trade if it doesn't come.
		while (GameScreen.getInstance().tradeState != 2) {
			if (AutoState.cancelled || System.currentTimeMillis() - startTime3 >= 5000L) {
				Service.getInstance().cancelTrade();
				return;
			}
			Bot.pause(200L);
		}
		// Once waitFor returns true, each given item's slotIndex slot is emptied, so the local
		// inventory no longer lists it.
		if (AutoState.waitFor(2000L)) {
			for (int i = 0; i < 12; i++) {
				if (offered[i] != null) {
					int index = offered[i].slotIndex;
					Char.getMyChar().items[index] = null;
				}
			}
		}
	}
}
