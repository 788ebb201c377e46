/**
 * One flake or petal of the weather, in tenths of a pixel.
 */
public final class Particle {
	public int x, y, dx;
	public int layer;
	public int frame, frameCount;

	public Particle(int x, int y) {
		// Coordinates are in tenths of a pixel, so 50 is 5 pixels; the other fields start at 0.
		this.x = x;
		this.y = y;
	}
}
