/*
 * String helpers: splitting on a literal separator, and grouping digits in thousands through one
 * shared StringBuffer that reset() replaces.
 */
import java.util.Vector;

/**
 * String helpers.
 */
public final class TextUtils {
	private static StringBuffer buffer = new StringBuffer();

	public static String[] split(String text, String separator) {
		Vector parts = new Vector();
		int start = 0;
		int at;
		// Empty pieces are kept: "a,,b" on "," gives "a", "" and "b", and a trailing separator
		// adds an empty last part.
		while ((at = text.indexOf(separator, start)) >= 0) {
			parts.addElement(text.substring(start, at));
			start = at + separator.length();
		}
		parts.addElement(text.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/** Groups the digits of a number by thousands: "1500000" gives "1.500.000". */
	public static String format(String number) {
		// The shared buffer is emptied first so each call starts from nothing; the sign is held
		// apart and put back in front at the end.
		buffer.setLength(0);
		String s = number.trim();
		boolean negative = s.startsWith("-");
		if (negative) {
			s = s.substring(1);
		}
		for (int i = 0; i < s.length(); i++) {
			// A dot goes before each digit whose count of remaining digits is a multiple of 3. For
			// "1500000" (7 digits) that is before i 1 and i 4.
			if (i > 0 && (s.length() - i) % 3 == 0) {
				buffer.append('.');
			}
			buffer.append(s.charAt(i));
		}
		return (negative ? "-" : "") + buffer.toString();
	}

	/** Drops the shared buffer, as a new session starts. */
	public static void reset() {
		buffer = new StringBuffer();
	}
}
