// Hop thoai thong bao: noi dung va ba nut
public final class Class_FW
    extends Class_FN
{
    // true: ve con tro cho (dang cho / canh bao)
    public boolean ninja_AA;
    // be rong toi da cua khung chu
    public int ninja_AB = 500;
    public String[] ninja_AF = new String[0];

    public void ninja_AA(String text, Button left, Button center, Button right) {
        ninja_AA = false;
        ninja_AC = left;
        ninja_AD = center;
        ninja_AE = right;
        int w = Math.min(ninja_AB, GameCanvas.screenWidth - 40);
        ObjectList lines = new ObjectList();
        String[] words = TextUtils.split(text == null ? "" : text, " ");
        String line = "";
        for(int i = 0; i < words.length; i++) {
            String next = line.equals("") ? words[i] : line + " " + words[i];
            if(GameFont.regular.getWidth(next) > w - 16 && !line.equals("")) {
                lines.addElement(line);
                next = words[i];
            }
            line = next;
        }
        lines.addElement(line);
        ninja_AF = new String[lines.size()];
        lines.copyInto(ninja_AF);
        ninja_AB(GameCanvas.screenHeight - Screen.commandHeight);
    }

    public void ninja_AA(GameGraphics g) {
        int w = Math.min(ninja_AB, GameCanvas.screenWidth - 40);
        int h = ninja_AF.length * 18 + 24 + (ninja_AA ? 20 : 0);
        int x = (GameCanvas.screenWidth - w) / 2;
        int y = (GameCanvas.screenHeight - h) / 2;
        PopupPainter.paintFrame(x, y, w, h, g);
        for(int i = 0; i < ninja_AF.length; i++)
            GameFont.regular.drawString(g, ninja_AF[i], GameCanvas.halfWidth, y + 12 + i * 18, 2);
        if(ninja_AA)
            GameCanvas.drawCursor(GameCanvas.halfWidth, y + h - 16, g);
        super.ninja_AA(g);
    }
}
