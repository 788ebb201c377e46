/**
 * A buff on a character: its template, start time and duration in seconds.
 */
public final class Effect {
	public EffectTemplate template;
	public int startTime;
	public int duration;

	/**
	 * Stores the three values as given, with no checks.
	 */
	public Effect(EffectTemplate template, int startTime, int duration) {
		this.template = template;
		this.startTime = startTime;
		this.duration = duration;
	}
}
