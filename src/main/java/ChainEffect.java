/**
 * Lines from the first target of an attack to the others, shown for a few frames.
 */
public final class ChainEffect extends Layer {
	private final ObjectList points;
	private final Position origin;
	private final int color;
	/**
	 * Frames left to live: update counts it down and queues the effect for removal on the sixth
	 * frame.
	 */
	private int life = 6;

	private ChainEffect(ObjectList points, Position origin, int color) {
		this.points = points;
		this.origin = origin;
		this.color = color;
	}

	public static void start(ObjectList points, Position origin, int color) {
		// Queued on Layer's pending list rather than drawn at once.
		pendingList.addElement(new ChainEffect(points, origin, color));
	}

	public final void update() {
		if (--life <= 0) {
			removedList.addElement(this);
		}
	}

	public final void paint(GameGraphics g) {
		g.setColor(color);
		int x0 = origin.x - GameScreen.cameraX;
		// Each line starts and ends 10 pixels above its map point, and both ends are turned into
		// screen positions by subtracting the camera.
		int y0 = origin.y - GameScreen.cameraY - 10;
		for (int i = 0; i < points.size(); i++) {
			Position p = (Position) points.elementAt(i);
			g.g.drawLine(x0, y0, p.x - GameScreen.cameraX, p.y - GameScreen.cameraY - 10);
		}
	}
}
