import java.util.Calendar;

public final class RollCallScreen extends Class_EI {
	public final String toString() {
		return "Tự đánh";
	}

	public final void ninja_AB() {
		super.ninja_AB();
		ninja_AG = Class_FY.ninja_AO;
		ninja_AH = Class_FY.ninja_AL;
		ninja_AJ = Class_AO.ninja_AG().ninja_AJ;
		ninja_AK = Class_AO.ninja_AG().ninja_AK;
	}

	public final void ninja_AA() {
		Calendar calendar = Class_BE.ninja_AB();
		// Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE.
		int hour = calendar.get(11);
		int minute = calendar.get(12);
		if (ninja_AG == 134 || ninja_AG == 135 || ninja_AG == 136 || ninja_AG == 137)
			Class_CK.ninja_AB = ninja_AG;
		if (ninja_AI()) {
			if (Class_AO.ninja_EZ)
				Class_EI.ninja_AA(true);
		} else {
			if (!ninja_AP && Class_AO.ninja_AG().ninja_AC) {
				ninja_AL();
				return;
			}
			// Fires at the configured hour and minute, or when Class_CC.ninja_AN is set. It fires
			// no sooner than 5000 ms after Class_CK.ninja_AC.
			if ((Class_DK.ninja_AI && hour == Class_DK.ninja_AJ && minute == Class_DK.ninja_AK || Class_CC.ninja_AN)
					&& System
							.currentTimeMillis() - Class_CK.ninja_AC >= 5000L) {
				// Moves to map 22 first. The call below runs only once Class_FY.ninja_AO is 22.
				if (Class_FY.ninja_AO != 22) {
					if (Class_CK.ninja_AD) {
						Class_CC.ninja_AP();
						Class_EI.ninja_AA(1000L);
						Class_EI.ninja_AA(true);
						Class_CK.ninja_AD = false;
					}
					ninja_AA(22, -1, -1, -1);
					return;
				}
				Class_FX.ninja_AB(37, 0, 11);
				Class_EI.ninja_AA(1000L);
				// Stamping the time makes the 5-second guard block an immediate repeat.
				Class_CK.ninja_AC = System.currentTimeMillis();
				Class_FX
						.ninja_AC("Điểm danh xong rồi!,nghỉ ng\u01A1i 1 phút rồi \u00FAp tiếp !");
				Class_EI.ninja_AA(60000L);
				Class_CC.ninja_AN = false;
				return;
			}
			if (ninja_AG == Class_FY.ninja_AO
					&& (ninja_AI || ninja_AH == Class_FY.ninja_AL)) {
				ninja_AC(-1);
				ninja_AB(-1, -1);
				return;
			}
			if (Class_AO.ninja_EZ)
				ninja_AA(ninja_AG, ninja_AH, ninja_AJ, ninja_AK);
		}
	}

	protected final Class_AK ninja_AA(Class_AO level, int x, int y,
			Class_AO node, boolean flag) {
		// Both branches return the same value. Only the first also calls ninja_AA(y, flag).
		if (Class_CC.ninja_AT && Class_CC.ninja_AV.size() > 0) {
			ninja_AA(y, flag);
			return Class_EI.ninja_AA(level.ninja_AJ, level.ninja_AK);
		} else
			return Class_EI.ninja_AA(level.ninja_AJ, level.ninja_AK);
	}
}
