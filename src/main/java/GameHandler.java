/*
 * Declares the callbacks a game object supplies: painting with a raw MIDP Graphics, key events by
 * code, pointer events by position, and a per-frame update.
 */
import javax.microedition.lcdui.Graphics;

/**
 * What MainCanvas hands its paint, keys, pointer and frames to.
 */
public abstract class GameHandler {
	protected abstract void paint(Graphics g);

	protected abstract void keyPressed(int keyCode);

	protected abstract void keyReleased(int keyCode);

	protected abstract void pointerDragged(int x, int y);

	protected abstract void pointerPressed(int x, int y);

	protected abstract void pointerReleased(int x, int y);

	public abstract void update();
}
