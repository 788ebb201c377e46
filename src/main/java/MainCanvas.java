/*
 * Runs the game on a full-screen canvas: paint and every key and pointer event go straight to the
 * GameHandler in game, and run drives a fixed-rate loop that calls game.update until running turns
 * false.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas implements Runnable {

	/**
	 * Must be set before the canvas gets paint or input, since every handler calls it with no null
	 * check.
	 */
	public GameHandler game;
	public static boolean running;
	/**
	 * Only getInstance assigns this; the constructor does not.
	 */
	public static MainCanvas instance;
	private int scale = 1;

	/**
	 * Created on the first call; later calls return the same canvas.
	 */
	public static MainCanvas getInstance() {
		if (instance == null) instance = new MainCanvas();
		return instance;
	}

	public MainCanvas() {
		this.setFullScreenMode(true);
		this.scale = 1;
		// GameGraphics keeps its own static copy of the scale, so the two must change together.
		GameGraphics.scale = scale;
	}

	protected final void paint(Graphics g) {
		game.paint(g);
	}

	protected final void keyPressed(int keyCode) {
		this.game.keyPressed(keyCode);
	}

	protected final void keyReleased(int keyCode) {
		this.game.keyReleased(keyCode);
	}

	/**
	 * Scale is fixed at 1, so coordinates currently pass through unchanged.
	 */
	protected final void pointerDragged(int x, int y) {
		x /= scale;
		y /= scale;
		game.pointerDragged(x, y);
	}

	protected final void pointerPressed(int x, int y) {
		x /= scale;
		y /= scale;
		game.pointerPressed(x, y);
	}

	protected final void pointerReleased(int x, int y) {
		x /= scale;
		y /= scale;
		game.pointerReleased(x, y);
	}

	/**
	 * Returns 0 for any scale other than 1.
	 */
	public final int getCanvasHeight() {
		if (scale == 1) return ((Displayable) this).getHeight();
		else return 0;
	}

	public final int getCanvasWidth() {
		if (scale == 1) return ((Displayable) this).getWidth();
		else return 0;
	}

	public final void run() {
		try { Thread.sleep(10); } catch(InterruptedException e) {}
		// Set here rather than before the thread starts, so clearing running stops the loop only
		// once it has begun; a clear made earlier is overwritten.
		running = true;
		long start, period;
		long sleepTime;
		while (running) {
			try {
				start = System.currentTimeMillis();
				game.update();
				period = System.currentTimeMillis() - start;
				// Sleeps the rest of the frame, at least 1 ms, e.g. frameDelay 50 and update 30 ms
				// gives 20 ms.
				sleepTime = period < GameCanvas.frameDelay ? GameCanvas.frameDelay - period : 1;
				try { Thread.sleep(sleepTime); } catch(InterruptedException e) {}
			} catch (Exception e) {
				// An exception from update is swallowed; the loop waits a second and then runs the
				// next frame.
				try { Thread.sleep(1000); } catch(InterruptedException e1) {}
			}
		}
	}
}
