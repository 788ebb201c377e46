import javax.microedition.lcdui.Graphics;

/**
 * Anchors of small icons.
 */
public final class AnchorStyle {
	/** The selection arrow stands left of the line, centred on it. */
	public static final int arrow = Graphics.VCENTER | Graphics.LEFT;
}
