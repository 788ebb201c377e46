/**
 * A learned skill.
 */
public final class Skill {
	public SkillTemplate template;
	public int rangeX, rangeY;
	public int maxTargets;
	public long cooldown;
	public long lastUse;
	public boolean cannotUse;

	/**
	 * True while fewer than cooldown milliseconds have passed since lastUse, judged against the
	 * system clock.
	 */
	public final boolean isCoolingDown() {
		return System.currentTimeMillis() - lastUse < cooldown;
	}
}
