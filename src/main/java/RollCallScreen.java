import java.util.Calendar;

public final class RollCallScreen extends Bot {
	public final String toString() {
		return "Tự đánh";
	}

	public final void reset() {
		super.reset();
		mapId = TileMap.mapId;
		zoneId = TileMap.zoneId;
		targetX = Char.getMyChar().x;
		targetY = Char.getMyChar().y;
	}

	public final void run() {
		Calendar calendar = MathUtil.getCalendar();
		// Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE.
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		if (mapId == 134 || mapId == 135 || mapId == 136 || mapId == 137)
			AutoConfig.rollCallMap = mapId;
		if (isSelfIgnored()) {
			if (Char.inWorld)
				Bot.fight(true);
		} else {
			if (!neverHeal && Char.getMyChar().needsHeal) {
				healOrReturn();
				return;
			}
			// Fires at the configured hour and minute, or when AutoConfig.rollCallNow is set. It fires
			// no sooner than 5000 ms after AutoConfig.rollCallTime.
			if ((AutoConfig.rollCallEnabled && hour == AutoConfig.rollCallHour && minute == AutoConfig.rollCallMinute || AutoConfig.rollCallNow)
					&& System
							.currentTimeMillis() - AutoConfig.rollCallTime >= 5000L) {
				// Moves to map 22 first. The call below runs only once TileMap.mapId is 22.
				if (TileMap.mapId != 22) {
					if (AutoConfig.rollCallRevive) {
						AutoConfig.leavePkMode();
						Bot.pause(1000L);
						Bot.fight(true);
						AutoConfig.rollCallRevive = false;
					}
					goTo(22, -1, -1, -1);
					return;
				}
				GameScreen.chooseMenuOption(37, 0, 11);
				Bot.pause(1000L);
				// Stamping the time makes the 5-second guard block an immediate repeat.
				AutoConfig.rollCallTime = System.currentTimeMillis();
				GameScreen
						.showInfo("Điểm danh xong rồi!,nghỉ ng\u01A1i 1 phút rồi \u00FAp tiếp !");
				Bot.pause(60000L);
				AutoConfig.rollCallNow = false;
				return;
			}
			if (mapId == TileMap.mapId
					&& (anyZone || zoneId == TileMap.zoneId)) {
				seekSpawn(-1);
				act(-1, -1);
				return;
			}
			if (Char.inWorld)
				goTo(mapId, zoneId, targetX, targetY);
		}
	}

	protected final Mob chooseTarget(Char me, int templateId, int mask,
			Char leader, boolean canChangeZone) {
		// Both branches return the same value. Only the first also calls scanTargets(mask, canChangeZone).
		if (AutoConfig.usePoints && AutoConfig.pointXs.size() > 0) {
			scanTargets(mask, canChangeZone);
			return Bot.findTargetAt(me.x, me.y);
		} else
			return Bot.findTargetAt(me.x, me.y);
	}
}
