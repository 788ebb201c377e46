/**
 * A character's class (school).
 */
public final class CharClass {
	/**
	 * Also picks the effect colour in Char.getEffectColor, taken modulo 7.
	 */
	public int id;

	public CharClass(int id) {
		this.id = id;
	}
}
