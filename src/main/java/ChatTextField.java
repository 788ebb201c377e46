/*
 * Holds the text of one input line and draws it as a white box with a blinking caret. Typed keys
 * add or remove one character at a time, up to maxLength. openKeyboard hands the text to a native
 * TextBox. commandAction copies the result back through setText, which cuts it to length, and
 * returns to the main canvas. FormDialog lays out and focuses two of these fields, and GameScreen
 * sends chat keys to one.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * A one-line text field drawn on the canvas. Typed keys go in through handleKey; a touch
 * screen edits it in a MIDP TextBox.
 */
public final class ChatTextField implements CommandListener {
	public String name = "";
	public String title = "";
	public int x, y, width = 100;
	public boolean focused;
	private String text = "";
	/**
	 * The default limit is 500 characters; setMaxLength changes it.
	 */
	private int maxLength = 500;
	private TextBox box;

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		// Cuts the text to maxLength: a 600-character string with the default limit keeps its
		// first 500 characters.
		this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
	}

	/** Sets the longest text and empties the field. */
	public final void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		this.text = "";
	}

	/** A printable key adds its character; 8 deletes the last one. */
	public final void handleKey(int keyCode) {
		// Other codes below 32 are ignored, and a printable key is dropped once the text is full.
		if (keyCode == 8) {
			deleteLastChar();
		} else if (keyCode >= 32 && text.length() < maxLength) {
			text = text + (char) keyCode;
		}
	}

	public final void deleteLastChar() {
		if (text.length() > 0) {
			text = text.substring(0, text.length() - 1);
		}
	}

	public final void openKeyboard() {
		// The box starts with the current text and has the same limit; a null title becomes an
		// empty one.
		box = new TextBox(title == null ? "" : title, text, maxLength, TextField.ANY);
		box.addCommand(new Command("OK", Command.OK, 1));
		box.setCommandListener(this);
		Display.getDisplay(GameMidlet.instance).setCurrent(box);
	}

	public final void commandAction(Command c, Displayable d) {
		// Any command of the box copies its text back; OK is the only one it has.
		setText(box.getString());
		Display.getDisplay(GameMidlet.instance).setCurrent(MainCanvas.getInstance());
	}

	public final void paint(GameGraphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(x, y, width, 20);
		g.setColor(focused ? 0xFF8000 : 0x808080);
		g.drawRect(x, y, width, 20);
		g.setColor(0);
		// While focused, the caret shows for 5 frames out of every 10.
		String shown = text + (focused && GameCanvas.frameCounter % 10 < 5 ? "|" : "");
		g.g.setFont(javax.microedition.lcdui.Font.getDefaultFont());
		g.drawString(shown, x + 3, y + 3, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
	}
}
