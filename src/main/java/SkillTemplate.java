/**
 * A skill template. Type 2 is a buff, 4 a revive; effectId is the effect a buff gives.
 */
public final class SkillTemplate {
	public int id;
	public String name;
	public int type;
	public int effectId;

	public SkillTemplate(int id, String name, int type) {
		this.id = id;
		this.name = name;
		this.type = type;
		// effectId starts equal to id, so a buff gives its own id's effect until a caller sets
		// another one.
		this.effectId = id;
	}
}
