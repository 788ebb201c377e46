/**
 * The template of an NPC: ninja_AA is its id.
 */
public final class NpcTemplate {
	public int ninja_AA;
	public String name;

	public NpcTemplate(int id, String name) {
		this.ninja_AA = id;
		this.name = name;
	}
}
