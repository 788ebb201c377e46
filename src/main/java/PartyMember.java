/**
 * A member of the party; character is set while the member is on this map.
 */
public final class PartyMember {
	public int charId;
	/**
	 * Null while the member is elsewhere; charId still identifies them.
	 */
	public Char character;
}
