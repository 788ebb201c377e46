/**
 * A scrolling list area: its entries, their size, and the pointer on it.
 */
public final class Scroll {
	public int itemHeight;
	private int count, x, y, width, height, offset, pressOffset;
	private boolean vertical;

	public final void setStyle(int count, int itemHeight, int x, int y, int width, int height, boolean vertical, int cols) {
		this.count = count;
		this.itemHeight = itemHeight;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.vertical = vertical;
	}

	public final void clip(GameGraphics g) {
		// Clips to the area, then shifts drawing back by offset, so content drawn at its list
		// position shows scrolled.
		g.setClip(x, y, width, height);
		if (vertical) {
			g.translate(0, -offset);
		} else {
			g.translate(-offset, 0);
		}
	}

	public final void clipArea(GameGraphics g, int x, int y, int w, int h) {
		g.setClip(x, y, w, h);
		g.translate(0, -offset);
	}

	public final void scrollTo(int position) {
		int size = vertical ? height : width;
		// With 10 items of height 20 in a 100-pixel area, max is 100: position 150 gives 100 and
		// -5 gives 0. A list shorter than the area gives a negative max and so offset 0.
		int max = count * itemHeight - size;
		offset = position > max ? Math.max(max, 0) : Math.max(position, 0);
	}

	public final void reset() {
		offset = 0;
	}

	public final ScrollResult handlePointer() {
		ScrollResult result = new ScrollResult();
		if (GameCanvas.isPointerOver(x, y, width, height)) {
			// The pointer's distance into the area along the scroll direction.
			int along = vertical ? GameCanvas.pointerY - y : GameCanvas.pointerX - x;
			// A drag moves the list by the pointer's way from where it was pressed.
			if (GameCanvas.pointerDragged) {
				pressOffset = offset;
			} else if (GameCanvas.pointerPressed) {
				scrollTo(pressOffset + (vertical ? GameCanvas.pressY - GameCanvas.pointerY : GameCanvas.pressX - GameCanvas.pointerX));
			}
			// The entry under the pointer: along 45 with offset 100 and itemHeight 20 gives entry
			// 7. itemHeight 0 gives -1.
			result.selected = itemHeight > 0 ? (along + offset) / itemHeight : -1;
			result.isDowning = GameCanvas.pointerPressed;
			// Finish means the pointer is active but no longer pressed, i.e. it was released.
			result.isFinish = !GameCanvas.pointerPressed && GameCanvas.pointerActive;
		}
		return result;
	}
}
