/**
 * The connection as its tasks see it.
 */
public interface ISession {
	/**
	 * Lets tasks send a Message packet or end the connection without seeing how it works.
	 */
	void send(Message packet);

	void disconnect();
}
