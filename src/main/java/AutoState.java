/*
 * Lets bot threads block until the network handler reports an answer. Four counters under one lock
 * count responses, zone lists, pick-ups and trade events. Each signal raises its counter and wakes
 * every waiter, and zone-list and pick-up signals also count as a response. A waiter notes the
 * counter at the start and sleeps until the counter changes, its time runs out or cancelled is
 * set. The flags and the party check are state the bots share.
 */
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

/**
 * The running bot's waits and flags. The message handler signals each wait when its answer
 * arrives.
 */
public final class AutoState {
	public static boolean busy;
	public static boolean cancelled;
	public static boolean targetMissing;
	public static boolean alertOnHostile;

	private static final Object lock = new Object();
	private static int responses, zoneLists, pickups, tradeEvents;

	public static void signalResponse() {
		synchronized (lock) {
			responses++;
			lock.notifyAll();
		}
	}

	public static void signalZoneList() {
		synchronized (lock) {
			zoneLists++;
			responses++;
			lock.notifyAll();
		}
	}

	public static void signalPickup() {
		synchronized (lock) {
			pickups++;
			responses++;
			lock.notifyAll();
		}
	}

	public static void signalTrade() {
		synchronized (lock) {
			tradeEvents++;
			lock.notifyAll();
		}
	}

	private static int count(int which) {
		// 0 selects responses, 1 zone lists, 2 pick-ups and any other value trade events.
		return which == 0 ? responses : which == 1 ? zoneLists : which == 2 ? pickups : tradeEvents;
	}

	/** Waits up to millis for a new signal of the kind; true when it came. Ends within a second of a cancel. */
	private static boolean await(int which, long millis) {
		synchronized (lock) {
			int start = count(which);
			long end = System.currentTimeMillis() + millis;
			// Waits in steps of at most a second because a cancel sets the flag without notifying
			// the lock; a cancel with no new signal ends the wait with false.
			while (count(which) == start && !cancelled) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return false;
				}
				try {
					lock.wait(Math.min(left, 1000L));
				} catch (InterruptedException e) {
					return false;
				}
			}
			return count(which) != start;
		}
	}

	/** -1 forgets earlier trade events; otherwise waits up to millis for the next one. */
	public static boolean waitFor(long millis) {
		synchronized (lock) {
			// Any negative value, not only -1, clears the count and returns false without waiting.
			if (millis < 0) {
				tradeEvents = 0;
				return false;
			}
		}
		return await(3, millis);
	}

	public static void waitResponse() {
		// Gives up after 3 seconds without telling the caller; only waitPickup returns the
		// outcome, and it waits 1 second.
		await(0, 3000L);
	}

	public static void waitZoneList() {
		await(1, 3000L);
	}

	public static boolean waitPickup() {
		return await(2, 1000L);
	}

	public static void playAlert() {
		try {
			AlertType.ALARM.playSound(Display.getDisplay(GameMidlet.instance));
		} catch (Exception e) {
		}
	}

	/** True when every party member is on this map. */
	public static boolean isLeaderReady() {
		// An empty party counts as ready.
		for (int i = 0; i < GameScreen.party.size(); i++) {
			if (((PartyMember) GameScreen.party.elementAt(i)).character == null) {
				return false;
			}
		}
		return true;
	}
}
