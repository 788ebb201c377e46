/**
 * One target of an attack, with the effect drawn on it.
 */
public final class SkillTarget {
	public Mob mob;
	public Char character;
	/**
	 * Drawn on whichever target the caller filled in, the mob or the character.
	 */
	public SkillEffectData effect;
}
