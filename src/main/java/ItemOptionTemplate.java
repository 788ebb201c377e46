/**
 * The template of an item option: its id.
 */
public final class ItemOptionTemplate {
	/**
	 * Wraps a single option template id and stores nothing else.
	 */
	public int id;

	public ItemOptionTemplate(int id) {
		this.id = id;
	}
}
