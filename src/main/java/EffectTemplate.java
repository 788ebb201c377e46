/**
 * The template of an effect on a character: id and type (7 haste-like, 12 healing).
 */
public final class EffectTemplate {
	public int id;
	public int type;

	/**
	 * Keeps both values as given; the constructor checks neither.
	 */
	public EffectTemplate(int id, int type) {
		this.id = id;
		this.type = type;
	}
}
