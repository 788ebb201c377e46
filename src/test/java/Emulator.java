import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test run the way the emulator starts it, and drives its canvas.
 */
public final class Emulator {
	private static boolean started;

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		started = true;
		System.setProperty("java.awt.headless", "true");
		Thread t = new Thread() {
			public void run() {
				Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240",
						"320", "GameMidlet" });
			}
		};
		t.setDaemon(true);
		t.start();
		waitFor(new Condition() {
			public boolean holds() {
				return GameCanvas.activeScene instanceof LanguageScreen || GameCanvas.activeScene instanceof LoginScreen;
			}
		}, 20000);
	}

	public interface Condition {
		boolean holds();
	}

	public static void waitFor(Condition c, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!c.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(50);
		}
	}

	/** Presses and releases a key on the canvas, as the device does. */
	public static void key(int code) throws Exception {
		MainCanvas.getInstance().keyPressed(code);
		Thread.sleep(120);
		MainCanvas.getInstance().keyReleased(code);
		Thread.sleep(120);
	}
}
