/*
 * Static integer helpers for distance, angle and rectangle hit tests, plus access to the current
 * calendar.
 */
import java.util.Calendar;

/**
 * Small math and time helpers.
 */
public final class MathUtil {
	public static int abs(int v) {
		return v < 0 ? -v : v;
	}

	/** Integer square root, rounded down. */
	public static int sqrt(int v) {
		if (v <= 0) {
			return 0;
		}
		// Math.sqrt works in double, so the loops correct the truncated guess either way; e.g. 15
		// gives 3 and 16 gives 4.
		int r = (int) Math.sqrt(v);
		while (r * r > v) {
			r--;
		}
		while ((r + 1) * (r + 1) <= v) {
			r++;
		}
		return r;
	}

	public static int distance(int x1, int y1, int x2, int y2) {
		return sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	/** Degrees 1..360 of the vector in screen coordinates: right 360, down 90, left 180, up 270. */
	public static int angle(int dx, int dy) {
		int a = (int) Math.toDegrees(Math.atan2(dy, dx));
		return a <= 0 ? a + 360 : a;
	}

	public static boolean inRect(int x, int y, int w, int h, int px, int py) {
		// Both edges are inclusive, so w = 10 covers 11 columns, x through x + 10.
		return px >= x && px <= x + w && py >= y && py <= y + h;
	}

	public static Calendar getCalendar() {
		return Calendar.getInstance();
	}
}
