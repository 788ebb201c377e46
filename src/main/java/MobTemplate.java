/*
 * Keeps one template per mob id in a static Hashtable. get creates a template on the first call
 * for an id and stores the hp it was given, and later calls return that template with its hp
 * untouched.
 */
import java.util.Hashtable;

/**
 * A monster template: its normal HP, taken from the first mob of the template seen.
 */
public final class MobTemplate {
	private static final Hashtable templates = new Hashtable();
	public int hp;

	public static MobTemplate get(int id, int hp) {
		MobTemplate t = (MobTemplate) templates.get(new Integer(id));
		if (t == null) {
			t = new MobTemplate();
			t.hp = hp;
			templates.put(new Integer(id), t);
		}
		return t;
	}
}
