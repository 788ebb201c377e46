import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Random;

public final class AutoReceive extends AutoTask {
	public static String code;
	public static byte hour;
	public static byte minute;
	public static int count;
	public static byte flag;

	static {
		try {
			byte[] record = Rms.loadBytes("V6Rec");
			ByteArrayInputStream input = new ByteArrayInputStream(record);
			DataInputStream stream = new DataInputStream(input);
			code = stream.readUTF();
			if (code.equals("")) {
				code = null;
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
		targetMap = TileMap.mapId;
		targetZone = TileMap.zoneId;
	}

	public static boolean isTimeWindow() {
		if (code != null) {
			// hour/minute are read from the saved record in the static init.
			Calendar calendar = Utils.getCalendar();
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
			stream.writeUTF(code == null ? "" : code);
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

	public final void execute() {
		if (Char.blocked) {
			AutoTask.finish(true);
			return;
		}
		if (targetMap == TileMap.mapId && targetZone == TileMap.zoneId) {
			Delay.waitFor(-1L);
			AutoControl.cancelled = false;
			long startTime = System.currentTimeMillis();
			while (GameScreen.getInstance().tradeState != 1) {
				if (AutoControl.cancelled || System.currentTimeMillis() - startTime >= 20000L) {
					return;
				}
				AutoTask.sleep(200L);
			}
			GameScreen.getInstance().tradeCoin = 0;
			GameScreen.tradeItems = new Item[12];
			Service.getInstance().sendTradeOffer(0, GameScreen.tradeItems);
			GameScreen.getInstance().offerState = 1;
			AutoTask.sleep(5000L);
			Service.getInstance().acceptTrade();
			Delay.waitFor(20000L);
			return;
		}
		travelTo(targetMap, targetZone, -1, -1);
	}

	public final String toString() {
		return "Auto Nhận";
	}

	public static void runGroup(String code) {
		Char player = Char.getMyChar();
		Char targetNpc = null;
		for (int m = 0; m < GameScreen.chars.size(); m++) {
			Char npc = (Char) GameScreen.chars.elementAt(m);
			if (npc.name.equals(code)) {
				targetNpc = npc;
				break;
			}
		}
		if (targetNpc == null) {
			AutoStatus.targetMissing = true;
			return;
		}
		while (true) {
			if (Utils.distance(player.x, player.y, targetNpc.x, targetNpc.y) >= 50) {
				Char.moveTo(targetNpc.x, targetNpc.y);
				AutoTask.sleep(1000L);
			} else {
				Service.getInstance().inviteTrade(targetNpc.charId);
			}
			if (GameScreen.isTrading) {
				break;
			}
			if (Delay.waitFor(new Random().nextInt(1500) + 1000)) {
				break;
			}
		}
		Item[] tasks = new Item[12];
		int count = 0;
		for (int i = 0; i < TextUtils.split(AutoConfig.itemIds, ",").length; i++) {
			for (int j = 0; j < player.items.length; j++) {
				Item task = player.items[j];
				if (count < 12 && task != null && task.template.id == Integer.parseInt(TextUtils.split(AutoConfig.itemIds, ",")[i]) && !task.isLocked) {
					tasks[count++] = task;
				}
			}
		}
		GameScreen.getInstance().tradeCoin = 0;
		GameScreen.tradeItems = tasks;
		Service.getInstance().sendTradeOffer(Char.getMyChar().coin, tasks);
		GameScreen.getInstance().offerState = 1;
		long startTime1 = System.currentTimeMillis();
		while (GameScreen.getInstance().tradeState != 1) {
			if (AutoControl.cancelled || System.currentTimeMillis() - startTime1 >= 2000L) {
				Service.getInstance().cancelTrade();
				return;
			}
			AutoTask.sleep(200L);
		}
		long startTime2 = System.currentTimeMillis();
		while (System.currentTimeMillis() - startTime2 < 2000L) {
			if (AutoControl.cancelled) {
				return;
			}
			AutoTask.sleep(200L);
		}
		Service.getInstance().acceptTrade();
		long startTime3 = System.currentTimeMillis();
		while (GameScreen.getInstance().tradeState != 2) {
			if (AutoControl.cancelled || System.currentTimeMillis() - startTime3 >= 5000L) {
				Service.getInstance().cancelTrade();
				return;
			}
			AutoTask.sleep(200L);
		}
		if (Delay.waitFor(2000L)) {
			for (int i = 0; i < 12; i++) {
				if (tasks[i] != null) {
					int index = tasks[i].index;
					Char.getMyChar().items[index] = null;
				}
			}
		}
	}
}
