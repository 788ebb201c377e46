/**
 * Told when the chat field sends or closes.
 */
public interface ChatListener {
	/**
	 * GameScreen treats a null or empty "to" as public chat.
	 */
	void onChatSend(String text, String to);

	void onChatCancel();
}
