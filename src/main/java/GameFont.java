/*
 * Draws and measures text with the MIDP system face in a fixed style, size and colour, and offers
 * four shared presets. Each call fetches the Font again. drawString sets that font and the colour
 * on the wrapped Graphics, so both stay set afterwards. The numeric alignment is turned into an
 * anchor that always includes TOP, so y is the top of the text.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text drawing with a system font and a colour. Alignment 0 is left, 1 right, 2 centre.
 */
public final class GameFont {
	public static GameFont titleFont = new GameFont(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xFFFF99);
	public static GameFont regular = new GameFont(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xFFFFFF);
	public static GameFont textFont = new GameFont(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xFFFFFF);
	public static GameFont detailFont = new GameFont(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xC0C0C0);

	private final int style;
	private final int size;
	private final int color;

	public GameFont(int style, int size, int color) {
		this.style = style;
		this.size = size;
		this.color = color;
	}

	private Font font() {
		return Font.getFont(Font.FACE_SYSTEM, style, size);
	}

	public final int getWidth(String s) {
		// A null string measures as zero width and draws nothing.
		return s == null ? 0 : font().stringWidth(s);
	}

	public final void drawString(GameGraphics g, String s, int x, int y, int align) {
		if (s == null) {
			return;
		}
		g.g.setFont(font());
		g.setColor(color);
		// Any alignment value other than 1 or 2 is treated as left.
		int anchor = align == 1 ? Graphics.RIGHT : align == 2 ? Graphics.HCENTER : Graphics.LEFT;
		g.drawString(s, x, y, Graphics.TOP | anchor);
	}
}
