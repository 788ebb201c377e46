/**
 * The template of an NPC, by its id.
 */
public final class NpcTemplate {
	public int id;
	public String name;

	public NpcTemplate(int id, String name) {
		// Keeps the id and name exactly as given.
		this.id = id;
		this.name = name;
	}
}
