/**
 * What a Button fires.
 */
public interface IActionListener {
	/**
	 * Callback contract: the implementer receives an action code and optional data each time its
	 * trigger fires.
	 */
	void perform(int action, Object data);
}
