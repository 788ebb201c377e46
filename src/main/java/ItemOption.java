/**
 * An item option: its template and value.
 */
public final class ItemOption {
	/**
	 * Pairs a value with a new ItemOptionTemplate that holds only the given template id.
	 */
	public ItemOptionTemplate template;
	public int value;

	public ItemOption(int templateId, int value) {
		this.template = new ItemOptionTemplate(templateId);
		this.value = value;
	}
}
