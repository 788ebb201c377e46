/*
 * Keeps each setting in its own RecordStore, named after the setting, with the value always in
 * record 1. Strings are stored as UTF-8 bytes and ints as decimal text, so loadInt goes through
 * loadString and loadBytes. Save failures are printed and lost; load failures give null, or -1 for
 * ints. The deferred-command fields are plain shared state with no link to the store.
 */
import javax.microedition.rms.RecordStore;

/**
 * Saved settings, one RecordStore per name holding one record.
 */
public final class Rms {
	/** A deferred game-screen command: its id, the time it may run, and whether it is pending. */
	public static int deferredCommand;
	public static long deferredCommandTime;
	public static boolean deferredCommandPending;

	public static void saveBytes(String name, byte[] data) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, true);
			// Record ids in a new store start at 1, so the first addRecord creates record 1 and
			// later saves overwrite it.
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Null when nothing is saved under the name. */
	public static byte[] loadBytes(String name) {
		try {
			// false means a missing store is not created. The open throws instead, and the catch
			// returns null.
			RecordStore rs = RecordStore.openRecordStore(name, false);
			byte[] data = rs.getNumRecords() > 0 ? rs.getRecord(1) : null;
			rs.closeRecordStore();
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	public static void saveString(String name, String value) {
		try {
			saveBytes(name, value.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String loadString(String name) {
		byte[] data = loadBytes(name);
		try {
			return data == null ? null : new String(data, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public static void saveInt(String name, int value) {
		saveString(name, String.valueOf(value));
	}

	/** -1 when nothing is saved under the name. */
	public static int loadInt(String name) {
		try {
			// Nothing saved gives parseInt(null), which throws, and non-numeric text throws too;
			// both give -1, the same as a saved -1.
			return Integer.parseInt(loadString(name));
		} catch (Exception e) {
			return -1;
		}
	}
}
