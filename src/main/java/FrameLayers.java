/**
 * The parts of one effect frame, drawn below and above the character.
 */
public final class FrameLayers {
	/**
	 * Parts drawn before the character; top holds the parts drawn after it.
	 */
	public ObjectList bottom;
	public ObjectList top;

	public FrameLayers(ObjectList bottom, ObjectList top) {
		this.bottom = bottom;
		this.top = top;
	}
}
