/**
 * An item lying on the map. xStart and yStart are where it dropped, x and y where it lies.
 */
public final class ItemMap {
	/**
	 * Holds one dropped item's map id, template and position. paint draws it as an 8x8 yellow
	 * square centred on x with its bottom edge at y, shifted by the GameScreen camera.
	 */
	public int itemMapId;
	public ItemTemplate template;
	public int x, y, xStart, yStart;
	/** 2 once picked up. */
	public int status;
	public boolean skipped;
	public long skipTime;

	public ItemMap(int itemMapId, ItemTemplate template, int x, int y) {
		this.itemMapId = itemMapId;
		this.template = template;
		this.x = this.xStart = x;
		this.y = this.yStart = y;
	}

	public final void paint(GameGraphics g) {
		g.setColor(0xFFFF00);
		g.fillRect(x - 4 - GameScreen.cameraX, y - 8 - GameScreen.cameraY, 8, 8);
	}
}
