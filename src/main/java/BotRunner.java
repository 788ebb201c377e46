/**
 * Runs the chosen bot on its own thread, one tick of run() after another, until it is stopped.
 * active is the running flag that the movement keys respect.
 */
public final class BotRunner implements Runnable {
	/**
	 * Created on the first getInstance call and shared after that.
	 */
	private static BotRunner instance;
	public static Bot[] bots = new Bot[0];
	public boolean active;
	public Bot bot;
	private Thread thread;

	public static BotRunner getInstance() {
		if (instance == null) {
			instance = new BotRunner();
		}
		return instance;
	}

	/** The bots the auto menu offers, made for the player's current map and class. */
	public static Bot[] newBots() {
		// Builds new bots on every call. GameScreen stores them in bots and starts them by index,
		// so the order here fixes which menu entry runs which bot.
		return new Bot[] { new AutoPk(), new AutoReceive(), new RollCallScreen(), new Level20TaskBot(Char.getMyChar().classInfo.id) };
	}

	public final synchronized void start(Bot chosen) {
		// Stopping first ends any running bot, so only one runs at a time; the cancel flag set by
		// stop is then cleared for the new bot.
		stop();
		chosen.reset();
		chosen.active = true;
		bot = chosen;
		active = true;
		AutoState.cancelled = false;
		GameScreen.showInfo("Auto: " + chosen);
		thread = new Thread(this);
		thread.start();
	}

	public final synchronized void stop() {
		active = false;
		AutoState.cancelled = true;
		if (bot != null) {
			bot.active = false;
		}
		bot = null;
		if (thread != null) {
			// The interrupt wakes a thread blocked in an AutoState wait. Clearing thread makes the
			// old loop exit at its next check.
			thread.interrupt();
			thread = null;
		}
	}

	public final void run() {
		Bot running = bot;
		Thread me = Thread.currentThread();
		// The thread == me test makes an old thread that outlives a restart quit instead of
		// running beside the new one.
		while (active && thread == me) {
			try {
				running.run();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Bot.pause(100L);
		}
	}
}
