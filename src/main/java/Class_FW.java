import javax.microedition.lcdui.Font;

// Hop thoai thong bao: noi dung va ba nut
public final class Class_FW
    extends Class_FN
{
    // true: ve con tro cho (dang cho / canh bao)
    public boolean ninja_AA;
    // be rong toi da cua khung chu
    public int ninja_AB = 500;
    public String[] ninja_AF = new String[0];
    // phong chu cua tung dong; ma mau c0, c1, c2
    public GameFont[] ninja_AG = new GameFont[0];
    public static final GameFont[] ninja_AH = { new GameFont(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xFFFF66), new GameFont(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x66FF66), new GameFont(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xFF8080) };

    public void ninja_AA(String text, Button left, Button center, Button right) {
        ninja_AA = false;
        ninja_AC = left;
        ninja_AD = center;
        ninja_AE = right;
        int w = Math.min(ninja_AB, GameCanvas.screenWidth - 40);
        ObjectList lines = new ObjectList();
        ObjectList fonts = new ObjectList();
        String[] rows = TextUtils.split(text == null ? "" : text.trim(), "\n");
        for(int r = 0; r < rows.length; r++) {
            // dong bat dau bang ma mau (c0, c1, c2): ve bang mau do, bo ma
            int c = rows[r].length() > 1 && rows[r].charAt(0) == 'c' ? "012".indexOf(rows[r].charAt(1)) : -1;
            GameFont font = c < 0 ? GameFont.regular : ninja_AH[c];
            String[] words = TextUtils.split(c < 0 ? rows[r] : rows[r].substring(2), " ");
            String line = "";
            for(int i = 0; i < words.length; i++) {
                String next = line.equals("") ? words[i] : line + " " + words[i];
                if(font.getWidth(next) > w - 16 && !line.equals("")) {
                    lines.addElement(line);
                    fonts.addElement(font);
                    next = words[i];
                }
                line = next;
            }
            lines.addElement(line);
            fonts.addElement(font);
        }
        ninja_AF = new String[lines.size()];
        lines.copyInto(ninja_AF);
        ninja_AG = new GameFont[fonts.size()];
        fonts.copyInto(ninja_AG);
        ninja_AB(GameCanvas.screenHeight - Screen.commandHeight);
    }

    public void ninja_AA(GameGraphics g) {
        int w = Math.min(ninja_AB, GameCanvas.screenWidth - 40);
        int h = ninja_AF.length * 18 + 24 + (ninja_AA ? 20 : 0);
        int x = (GameCanvas.screenWidth - w) / 2;
        int y = (GameCanvas.screenHeight - h) / 2;
        PopupPainter.paintFrame(x, y, w, h, g);
        for(int i = 0; i < ninja_AF.length; i++)
            ninja_AG[i].drawString(g, ninja_AF[i], GameCanvas.halfWidth, y + 12 + i * 18, 2);
        if(ninja_AA)
            GameCanvas.drawCursor(GameCanvas.halfWidth, y + h - 16, g);
        super.ninja_AA(g);
    }
}
