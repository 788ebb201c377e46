public final class MenuItem {
    public short iconId;
    public String text;
    public int index, count, id;
    public Char character;

    public boolean flag;


    /**
     * Types 0 to 6 pick an icon. Any other type leaves iconId at 0. This constructor leaves id at
     * 0 and character null.
     */
    public MenuItem(byte type, int index, String text, int count) {
        switch (type) {
            case 0:
                iconId = 647;
                break;
            case 1:
                iconId = 1182;
                break;
            case 2:
                iconId = 1181;
                break;
            case 3:
                iconId = 643;
                break;
            case 4:
                iconId = 645;
                break;
            case 5:
                iconId = 676;
                break;
            case 6:
                iconId = 1119;
                break;
            default:
                break;
        }
        this.text = text;
        this.index = index;
        this.count = count;
    }

    public MenuItem(int id, byte type, String text, boolean flag) {
        this.id = id;
        this.flag = flag;
        switch (type) {
            case 0:
                iconId = 647;
                break;
            case 1:
                iconId = 1182;
                break;
            case 2:
                iconId = 1181;
                break;
            case 3:
                iconId = 643;
                break;
            case 4:
                iconId = 645;
                break;
            case 5:
                iconId = 676;
                break;
            case 6:
                iconId = 1119;
                break;
            default:
                break;
        }
        this.text = text;

        // The player's own character is used when the ids match. Otherwise the character
        // comes from the GameScreen.findChar lookup.
        if (id == Char.getMyChar().charId) {
            character = Char.getMyChar();
        } else {
            character = GameScreen.findChar(id);
        }

    }

    /**
     * Items for the player's own character keep it. Every other item is looked up again.
     */
    public static void refreshCharacters() {
        for (int i = 0; i < GameScreen.charMenuItems.size(); i++) {
            MenuItem item = (MenuItem) GameScreen.charMenuItems.elementAt(i);
            if (item.id != Char.getMyChar().charId) {
                item.character = GameScreen.findChar(item.id);
            }
        }
    }

    /**
     * Only the first item with a matching id is cleared. Later duplicates keep their character.
     */
    public static void clearCharacter(int charId) {
        for (int i = 0; i < GameScreen.charMenuItems.size(); i++) {
            MenuItem item = (MenuItem) GameScreen.charMenuItems.elementAt(i);
            if (item.id == charId) {
                item.character = null;
                return;
            }
        }
    }
}
