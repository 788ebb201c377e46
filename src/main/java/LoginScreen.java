/*
 * Runs the login menu drawn over a scrolling background. show sizes a centred panel and builds the
 * menu rows, paint draws them, handleInput moves the highlighted row by keys or pointer, and
 * update hands the matching shared Button to centerCommand. There are two row layouts: one without
 * a known account (play now, register, server) and one with a login row first. buttonRows holds
 * the Buttons in the same order for each layout. Every Button routes its id back into perform,
 * which connects, logs in, switches server or opens other screens, while credentials persist under
 * acc and pass and the server under indServer.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends Screen implements IActionListener {

    private int panelWidth;
    private int panelHeight;
    private int panelX;
    private int panelY;
    /**
     * Index of the highlighted menu row. A value of -1 means none, which is the starting state on
     * pointer devices.
     */
    private int selected = -1;

    private static String[] menuItems;

    /**
     * Saved credentials are loaded at class init. The static block turns a missing value into an
     * empty string, so later equals calls on user need no null check.
     */
    public static String user = Rms.loadString("acc");
    public static String password = Rms.loadString("pass");

    /**
     * Holds a newly registered account waiting to be used. While it is non-empty it counts as a
     * known account, and it is copied into user and password on login.
     */
    public static String newUser = "";
    public static String newPassword = "";

    private static Button btnPlayNow = null;
    private static Button btnRegister = null;
    private static Button btnLogin = null;
    private static Button btnServer = null;

    /**
     * Row 0 holds the buttons for the layout without an account and row 1 those for the layout
     * with one, each in menuItems order, so the highlighted row index picks the Button directly.
     */
    private static Button[][] buttonRows = null;

    private static AccountManager accountManager = new AccountManager();

    static {
        if (user == null) {
            user = "";
        }
        if (password == null) {
            password = "";
        }
    }

    public LoginScreen() {
        // Defaults to the first server in ServerList.ids, then switches to the saved indServer if
        // it matches one of the ids. Hosts and ports are indexed by the id value, not by its
        // position in ids.
        GameCanvas.menuPanel.selected = ServerList.ids[0];
        GameMidlet.host = ServerList.hosts[GameCanvas.menuPanel.selected];
        GameMidlet.port = ServerList.ports[GameCanvas.menuPanel.selected];

        int savedIndServer = Rms.loadInt("indServer");
        for (int i = 0; i < ServerList.ids.length; i++) {
            if (savedIndServer == ServerList.ids[i]) {
                GameCanvas.menuPanel.selected = ServerList.ids[i];
                GameMidlet.host = ServerList.hosts[ServerList.ids[i]];
                GameMidlet.port = ServerList.ports[ServerList.ids[i]];
                break;
            }
        }
    }

    public final void show() {
        GameScreen.viewHeight = GameCanvas.screenHeight;

        if (GameCanvas.state == 2) {
            // State 2 loads layer set 0; otherwise the set for the current Background.type is
            // loaded before a new type is picked below.
            GameCanvas.loadLevelLayers(0);
        } else {
            GameCanvas.loadLevelLayers(Background.type);
        }
        super.show();
        if (TileMap.mapData != null) {
            TileMap.mapData = null;
        }
        // Picks a random background per visit: currentTimeMillis % 9 gives 0..8, and 5 and 6 fold
        // into 4, leaving 0..4, 7 or 8.
        Background.type = (byte) (System.currentTimeMillis() % 9);
        if (Background.type == 5 || Background.type == 6) {
            Background.type = 4;
        }

        TileMap.setup(true);
        GameScreen.cameraX = 100;
        panelWidth = 170;
        panelHeight = 175;
        // Narrow or short screens get a 126 x 160 panel instead of 170 x 175.
        if (GameCanvas.screenWidth == 128 || GameCanvas.screenHeight <= 208) {
            panelWidth = 126;
            panelHeight = 160;
        }

        // Centres the panel. On a 240 x 320 screen, panelX = 120 - 85 = 35 and panelY = 160 - 87 =
        // 73.
        panelX = GameCanvas.screenWidth / 2 - panelWidth / 2;
        panelY = GameCanvas.screenHeight / 2 - panelHeight / 2;
        if (GameCanvas.screenHeight <= 250) {
            panelY -= 10;
        }

        rightCommand = new Button(Texts.exit, GameCanvas.instance, 8885, null);
        leftCommand = new Button(new String(new char[]{'Q', 'L', 'T', 'K'}), this, 1005, null);

        selected = -1;
        // Key-only devices start with the first row highlighted so select works at once. Pointer
        // devices show no highlight until touched.
        if (!GameCanvas.hasPointer) {
            selected = 0;
        }
        if (GameCanvas.hasPointer && GameCanvas.screenWidth >= 320) {
            rightCommand.x = GameCanvas.screenWidth / 2 + 88;
        }

        // The buttons are static and built once, so later shows reuse them and keep the labels
        // chosen from hasPointer on first creation.
        if (btnPlayNow == null) {
            btnPlayNow = new Button(GameCanvas.hasPointer ? "" : Texts.select, this, 1000, null);
            btnRegister = new Button(GameCanvas.hasPointer ? "" : Texts.select, this, 1001, null);
            btnServer = new Button(GameCanvas.hasPointer ? "" : Texts.select, this, 1002, null);
            btnLogin = new Button(GameCanvas.hasPointer ? "" : Texts.select, this, 1003, null);
            buttonRows = new Button[][]{
                {btnPlayNow, btnRegister, btnServer},
                {btnLogin, btnPlayNow, btnRegister, btnServer}
            };
        }

        // Because && binds tighter than ||, the login row appears when a saved user exists or a
        // new account is pending.
        if (user != null && !user.equals("") || !newUser.equals("")) {
            menuItems = new String[]{Texts.login, Texts.playNow, Texts.register, Texts.server};
        } else {
            menuItems = new String[]{Texts.playNow, Texts.register, Texts.server};
        }

        // Repeats the constructor's server choice so that a server saved since construction is
        // picked up on each show.
        GameCanvas.menuPanel.selected = ServerList.ids[0];
        GameMidlet.host = ServerList.hosts[GameCanvas.menuPanel.selected];
        GameMidlet.port = ServerList.ports[GameCanvas.menuPanel.selected];

        int idx = 0;
        while (idx < ServerList.ids.length) {
            if (Rms.loadInt("indServer") == ServerList.ids[idx]) {
                GameCanvas.menuPanel.selected = ServerList.ids[idx];
                GameMidlet.host = ServerList.hosts[ServerList.ids[idx]];
                GameMidlet.port = ServerList.ports[ServerList.ids[idx]];
                break;
            }
            idx++;
        }

        // A 12-digit random string is stored once under the random key and kept across later
        // shows.
        if (Rms.loadString("random") == null) {
            Rms.saveString("random", randomDigits());
        }
    }

    public final void paint(GameGraphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.paintBackground(g);

        Image titleImg = ResourceUtil.logo();

        g.drawImage(titleImg, GameCanvas.halfWidth - titleImg.getWidth() / 2, panelY - titleImg.getHeight() / 2 - 8, 0);

        if (GameCanvas.menuPanel.selected == -1) {
            GameCanvas.menuPanel.selected = 0;
        }

        // Rows are 28 px tall at a 35 px pitch, starting 35 px below the panel top. The
        // highlighted row is filled again in the selected colour over the normal one.
        int rowY = panelY + 35;
        int row = 0;
        while (row < menuItems.length) {
            g.setColor(PopupPainter.normalColor);
            g.fillRect(panelX + 10, rowY + row * 35, panelWidth - 20, 28);
            PopupPainter.drawFrame(panelX + 10, rowY + row * 35, panelWidth - 20, 28, g);

            if (row == selected) {
                g.setColor(PopupPainter.selectedColor);
                g.fillRect(panelX + 10, rowY + row * 35, panelWidth - 20, 28);
                PopupPainter.drawFrame(panelX + 10, rowY + row * 35, panelWidth - 20, 28, g);
            }

            if (row < menuItems.length) {
                // The server row is index 2 without an account and index 3 with one. Both append
                // the current server name.
                if (user.equals("") && newUser.equals("")) {
                    if (row == 2) {
                        GameFont.regular.drawString(g, menuItems[row] + ServerList.names[GameCanvas.menuPanel.selected],
                                panelX + panelWidth / 2, rowY + row * 35 + 8, 2);
                    } else {
                        GameFont.regular.drawString(g, menuItems[row], panelX + panelWidth / 2, rowY + row * 35 + 8, 2);
                    }
                } else {
                    if (row == 0) {
                        String userLabel = menuItems[row];
                        String userName;
                        if (!newUser.equals("")) {
                            userName = ": " + newUser;
                        } else {
                            // Names starting with tmpusr get no suffix, so only the bare login
                            // label appears.
                            userName = user.startsWith("tmpusr") ? "" : ": " + user;
                        }
                        GameFont.regular.drawString(g, userLabel + userName, panelX + panelWidth / 2, rowY + row * 35 + 8, 2);
                    } else if (row == 3) {
                        GameFont.regular.drawString(g, menuItems[row] + ServerList.names[GameCanvas.menuPanel.selected],
                                panelX + panelWidth / 2, rowY + row * 35 + 8, 2);
                    } else {
                        GameFont.regular.drawString(g, menuItems[row], panelX + panelWidth / 2, rowY + row * 35 + 8, 2);
                    }
                }
            }
            row++;
        }

        // Hides the command bar while a dialog is open.
        if (GameCanvas.activeDialog == null) {
            PopupPainter.drawCommands(g, leftCommand, centerCommand, rightCommand);
        }
        super.paint(g);
    }

    public final void update() {
        // Keeps centerCommand on the button of the highlighted row. With selected at -1,
        // centerCommand keeps its previous value.
        if (user.equals("") && newUser.equals("")) {
            if (selected >= 0 && selected < buttonRows[0].length) {
                centerCommand = buttonRows[0][selected];
            }
        } else {
            if (selected >= 0 && selected < buttonRows[1].length) {
                centerCommand = buttonRows[1][selected];
            }
        }
        // Scrolls the background one pixel per tick, looping from 3*screenWidth+100 back to 100.
        GameScreen.cameraX++;
        if (GameScreen.cameraX > GameCanvas.screenWidth * 3 + 100) {
            GameScreen.cameraX = 100;
        }
        super.update();
    }

    public final void handleInput() {
        // Keys 2 and 4 move up and keys 8 and 6 move down, wrapping at both ends of menuItems.
        if (GameCanvas.keysPressed[2] || GameCanvas.keysPressed[4]) {
            selected--;
            if (selected < 0) {
                selected = menuItems.length - 1;
            }
        } else if (GameCanvas.keysPressed[8] || GameCanvas.keysPressed[6]) {
            selected++;
            if (selected > menuItems.length - 1) {
                selected = 0;
            }
        }

        if (GameCanvas.pointerActive) {
            // A drag picks the row from the pointer y at 35 px per row, so a pointer 80 px below
            // panelY+35 gives row 2. While the pointer is active inside the panel, the button of
            // the selected row then fires.
            if (GameCanvas.isPointerOver(panelX + 10, panelY + 35, panelWidth - 10, 175)) {
                if (GameCanvas.pointerDragged) {
                    selected = (GameCanvas.pointerY - (panelY + 35)) / 35;
                }

                if (user.equals("") && newUser.equals("")) {
                    if (selected >= 0 && selected < buttonRows[0].length) {
                        buttonRows[0][selected].fire();
                    }
                } else if (selected >= 0 && selected < buttonRows[1].length) {
                    buttonRows[1][selected].fire();
                }
            }
        }
        super.handleInput();
        // Clears key presses after handling so that each press moves the selection once.
        GameCanvas.clearKeyPresses();
    }

    /**
     * Connects only when the session is not already connected, then shows the loading view ahead
     * of a login request.
     */
    private static void resetSession() {
        if (!NetworkSession.getInstance().connected) {
            GameCanvas.connect();
        }
        GameCanvas.showLoading();
    }

    /**
     * A guest is an empty user or one starting with tmpusr; a null user is not a guest.
     */
    public static boolean isGuest() {
        if (user == null || (!user.startsWith("tmpusr") && !user.equals(""))) {
            return false;
        }
        return true;
    }

    /**
     * Concatenates 12 values from RandomUtil.between(0, 9) into one string.
     */
    public static String randomDigits() {
        String result = "";
        int idx = 0;
        while (idx < 12) {
            String digit = Integer.toString(RandomUtil.between(0, 9));
            result = result + digit;
            idx++;
        }
        return result;
    }

    public final void perform(int id, Object data) {
        switch (id) {
            case 1000:
                // Play now: an existing tmpusr account gets a warning dialog whose login button
                // leads to 10001. Otherwise the screen connects and calls login with fixed string
                // arguments.
                if (isGuest() && !user.equals("")) {
                    GameCanvas.showDialog(Texts.guestWarning,
                            new Button(Texts.login, this, 10001, null),
                            new Button(Texts.close, GameCanvas.instance, 8882, null));
                } else {
                    resetSession();
                    Service.getInstance().login("-1", "12345", "1.8.8");
                }
                return;

            case 1001:
                // Register: the same warning appears for a tmpusr account with no pending new
                // account, and its confirm button leads to 10004. Otherwise the start screen
                // opens.
                if (isGuest() && !user.equals("") && newUser.equals("")) {
                    GameCanvas.showDialog(Texts.guestWarning,
                            new Button(Texts.confirm, this, 10004, null),
                            new Button(Texts.close, GameCanvas.instance, 8882, null));
                } else {
                    GameCanvas.startScreen.show();
                }
                return;

            case 1002:
                // Server buttons carry ids of 20000 plus their position in ServerList.ids, and the
                // default case maps them back through ids.
                ObjectList serverButtons = new ObjectList();
                int idx = 0;
                while (idx < ServerList.ids.length) {
                    serverButtons.addElement(
                            new Button(ServerList.names[ServerList.ids[idx]], this, 20000 + idx, null));
                    idx++;
                }
                GameCanvas.menuPanel.open(serverButtons);
                // Key-only devices preselect the saved server in the panel. A stored -1 leaves the
                // panel's own choice.
                if (Rms.loadInt("indServer") != -1 && !GameCanvas.hasPointer) {
                    GameCanvas.menuPanel.selected = Rms.loadInt("indServer");
                }
                return;

            case 1003:
                resetSession();
                // A pending new account replaces the saved one and is written to Rms before the
                // login call.
                if (!newUser.equals("")) {
                    user = newUser;
                    password = newPassword;
                    newUser = "";
                    newPassword = "";
                    Rms.saveString("acc", user);
                    Rms.saveString("pass", password);
                }
                Service.getInstance().login(user, password, "1.8.8");
                return;

            case 1004:
                // Refreshing the server list drops the connection and input state. The dialog text
                // depends on whether refresh returned true.
                boolean hasUpdate = ServerList.refresh();
                NetworkSession.getInstance().disconnect();
                GameCanvas.resetNetwork();
                GameCanvas.clearInput();
                String msg;
                if (hasUpdate) {
                    msg = new String(new char[]{'U', 'p', 'd', 'a', 't', 'e', ' ', 'O', 'K'});
                } else {
                    msg = new String(new char[]{'e', 'r', 'r', 'o', 'r', ' ', '!', '!', ' ', 'V', 'u', 'i', ' ', 'L', '\u00f2', 'n', 'g', ' ', 'K', 'i', '\u1ec3', 'm', ' ', 'T', 'r', 'a', ' ', 'L', '\u1ea1', 'i', ' ', 'K', '\u1ebf', 't', ' ', 'N', '\u1ed1', 'i'});
                }
                GameCanvas.showDialog(msg, 8882);
                return;

            case 1005:
                AccountManager manager = accountManager;
                // Loads the account manager's data before making its form the current display.
                manager.load();
                Display.getDisplay(GameMidlet.instance).setCurrent(manager.form);
                return;

            case 10001:
                // Confirmed guest play logs in with the fixed arguments. A pending new account is
                // still moved into user and saved, and then perform returns without leaving this
                // screen.
                resetSession();
                Service.getInstance().login("-1", "12345", "1.8.8");
                if (!newUser.equals("")) {
                    user = newUser;
                    password = newPassword;
                    newUser = "";
                    newPassword = "";
                    Rms.saveString("acc", user);
                    Rms.saveString("pass", password);
                    return;
                }
                // Without a pending account, control falls to the end of perform, which clears the
                // dialog and opens the start screen.
                break;

            case 10004:
                // 10004 also ends at the start screen with the dialog cleared.
                break;

            default:
                // a server was picked from the server list
                if (id >= 20000 && id < 20000 + ServerList.ids.length) {
                    // Position id-20000 is mapped to the server id. That id is what indServer
                    // stores and what the constructor and show compare against.
                    int serverIdx = ServerList.ids[id - 20000];
                    GameCanvas.menuPanel.showing = false;
                    NetworkSession.getInstance().disconnect();
                    GameCanvas.resetNetwork();
                    GameMidlet.host = ServerList.hosts[serverIdx];
                    GameMidlet.port = ServerList.ports[serverIdx];
                    GameMidlet.serverInfo = ServerList.infos[serverIdx];
                    Rms.saveInt("indServer", serverIdx);
                }
                return;
        }
        // Reached only from 10001 without a pending account, and from 10004.
        GameCanvas.activeDialog = null;
        GameCanvas.startScreen.show();
    }
}
