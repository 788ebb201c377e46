/*
 * Builds and draws a centred message box. setContent splits the text on newlines, picks each row's
 * font from an optional colour prefix and word-wraps the rows into the parallel arrays textLines
 * and lineFonts. paint sizes the frame from the line count, draws each line in its own font and
 * then calls Dialog.paint.
 */
import javax.microedition.lcdui.Font;

// Hop thoai thong bao: noi dung va ba nut
public final class MessageDialog
    extends Dialog
{
    // true: ve con tro cho (dang cho / canh bao)
    public boolean showCursor;
    // be rong toi da cua khung chu
    public int maxWidth = 500;
    public String[] textLines = new String[0];
    // phong chu cua tung dong; ma mau c0, c1, c2
    public GameFont[] lineFonts = new GameFont[0];
    public static final GameFont[] colorFonts = { new GameFont(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xFFFF66), new GameFont(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x66FF66), new GameFont(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xFF8080) };

    public void setContent(String text, Button left, Button center, Button right) {
        // Cleared for every new content; a caller that wants the cursor sets it after this call.
        showCursor = false;
        leftCommand = left;
        centerCommand = center;
        rightCommand = right;
        int w = Math.min(maxWidth, GameCanvas.screenWidth - 40);
        ObjectList lines = new ObjectList();
        ObjectList fonts = new ObjectList();
        String[] rows = TextUtils.split(text == null ? "" : text.trim(), "\n");
        for(int r = 0; r < rows.length; r++) {
            // dong bat dau bang ma mau (c0, c1, c2): ve bang mau do, bo ma
            int c = rows[r].length() > 1 && rows[r].charAt(0) == 'c' ? "012".indexOf(rows[r].charAt(1)) : -1;
            GameFont font = c < 0 ? GameFont.regular : colorFonts[c];
            String[] words = TextUtils.split(c < 0 ? rows[r] : rows[r].substring(2), " ");
            String line = "";
            for(int i = 0; i < words.length; i++) {
                String next = line.equals("") ? words[i] : line + " " + words[i];
                // Wraps when the next word would pass w - 16; a word wider than that still gets a
                // line of its own, because the test needs a non-empty line.
                if(font.getWidth(next) > w - 16 && !line.equals("")) {
                    lines.addElement(line);
                    fonts.addElement(font);
                    next = words[i];
                }
                line = next;
            }
            // The last piece of every row is kept even when it is empty, so blank rows stay as
            // blank lines.
            lines.addElement(line);
            fonts.addElement(font);
        }
        textLines = new String[lines.size()];
        lines.copyInto(textLines);
        lineFonts = new GameFont[fonts.size()];
        fonts.copyInto(lineFonts);
        placeCommands(GameCanvas.screenHeight - Screen.commandHeight);
    }

    public void paint(GameGraphics g) {
        int w = Math.min(maxWidth, GameCanvas.screenWidth - 40);
        // Three lines give 3 * 18 + 24 = 78 pixels, or 98 with the cursor; the width w must match
        // the wrap width in setContent.
        int h = textLines.length * 18 + 24 + (showCursor ? 20 : 0);
        int x = (GameCanvas.screenWidth - w) / 2;
        int y = (GameCanvas.screenHeight - h) / 2;
        PopupPainter.paintFrame(x, y, w, h, g);
        for(int i = 0; i < textLines.length; i++)
            lineFonts[i].drawString(g, textLines[i], GameCanvas.halfWidth, y + 12 + i * 18, 2);
        if(showCursor)
            GameCanvas.drawCursor(GameCanvas.halfWidth, y + h - 16, g);
        super.paint(g);
    }
}
