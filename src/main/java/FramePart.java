/**
 * One part of an effect frame: the rectangle it shows, where, flipped or not, and its layer.
 */
public final class FramePart {
	public short offsetX, offsetY;
	public byte rectIndex;
	public byte flip;
	public byte layer;

	/**
	 * flip and layer stay 0 until they are set after construction.
	 */
	public FramePart(short offsetX, short offsetY, byte rectIndex) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.rectIndex = rectIndex;
	}
}
