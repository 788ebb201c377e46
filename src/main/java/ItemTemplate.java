/*
 * Registry of item templates, keyed by id in a static Hashtable. get returns the registered
 * template, or else builds and registers a placeholder named "#" plus the id with type 0, so later
 * lookups of that unknown id return the same object. The constructor derives isTask from type 25.
 */
import java.util.Hashtable;

/**
 * An item template; the known ones are kept by id.
 */
public final class ItemTemplate {
	private static final Hashtable templates = new Hashtable();

	public short id;
	public String name;
	public int type;
	public int requiredLevel;
	/** A task item: picked up even with a full bag when one is already held. */
	public boolean isTask;

	public ItemTemplate(int id, String name, int type, int requiredLevel) {
		this.id = (short) id;
		this.name = name;
		this.type = type;
		this.requiredLevel = requiredLevel;
		this.isTask = type == 25;
	}

	public static void add(ItemTemplate template) {
		// put replaces any earlier template registered under the same id.
		templates.put(new Integer(template.id), template);
	}

	/** The known template, or a nameless one of type 0 for an unknown id. */
	public static ItemTemplate get(int id) {
		ItemTemplate t = (ItemTemplate) templates.get(new Integer(id));
		if (t == null) {
			// Example: an unknown id 57 yields a template named "#57" with type 0, so isTask is
			// false.
			t = new ItemTemplate(id, "#" + id, 0, 0);
			add(t);
		}
		return t;
	}
}
