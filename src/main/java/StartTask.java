/**
 * Connects the session, then sleeps until NetworkSession.start wakes it to connect again.
 */
public final class StartTask implements Runnable {
	private final NetworkSession session;

	public StartTask(NetworkSession session) {
		this.session = session;
	}

	public final void run() {
		while (NetworkSession.starting) {
			// Skips connecting while a connection is up or under way, so a wake-up during a
			// connect does not open a second one; the loop ends when it wakes to find starting
			// false.
			if (!session.connected && !session.connecting) {
				session.connect(GameMidlet.host, GameMidlet.port);
			}
			NetworkSession.waitOnLock(0L);
		}
	}
}
