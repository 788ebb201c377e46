/**
 * Receives each message the session reads, and the connection events.
 */
public interface IMessageHandler {
	/**
	 * Callbacks a session drives: one per message read, plus three connection-state notifications.
	 */
	void onMessage(Message msg);

	void onConnectOK();

	void onConnectionFail();

	void onDisconnected();
}
