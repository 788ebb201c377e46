import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends Screen implements CommandHandler {

    private int panelWidth;
    private int panelHeight;
    private int panelX;
    private int panelY;
    private int selected = -1;

    private static String[] menuItems;

    public static String user = Storage.loadString("acc");
    public static String password = Storage.loadString("pass");

    public static String newUser = "";
    public static String newPassword = "";

    private static Action btnLogin = null;
    private static Action btnRegister = null;
    private static Action btnSubmit = null;
    private static Action btnServer = null;

    private static Action[][] buttonRows = null;

    private static AccountManager screenHolder = new AccountManager();

    static {
        if (user == null) {
            user = "";
        }
        if (password == null) {
            password = "";
        }
    }

    public LoginScreen() {
        Game.serverMenu.selected = ServerList.ids[0];
        GameMidlet.host = ServerList.hosts[Game.serverMenu.selected];

        int savedIndServer = Storage.loadInt("indServer");
        for (int i = 0; i < ServerList.ids.length; i++) {
            if (savedIndServer == ServerList.ids[i]) {
                Game.serverMenu.selected = ServerList.ids[i];
                GameMidlet.host = ServerList.hosts[i];
                break;
            }
        }
    }

    public final void show() {
        Scene.viewHeight = Game.height;

        if (Game.state == 2) {
            Game.setBackground(0);
        } else {
            Game.setBackground(Background.type);
        }
        super.show();
        if (Scene.mapData != null) {
            Scene.mapData = null;
        }
        Background.type = (byte) (System.currentTimeMillis() % 9);
        if (Background.type == 5 || Background.type == 6) {
            Background.type = 4;
        }

        Scene.setup(true);
        Scene.cameraX = 100;
        panelWidth = 170;
        panelHeight = 175;
        if (Game.width == 128 || Game.height <= 208) {
            panelWidth = 126;
            panelHeight = 160;
        }

        panelX = Game.width / 2 - panelWidth / 2;
        panelY = Game.height / 2 - panelHeight / 2;
        if (Game.height <= 250) {
            panelY -= 10;
        }

        rightCommand = new Action(Text.exit, Game.handler, 8885, null);
        leftCommand = new Action(new String(new char[]{'Q', 'L', 'T', 'K'}), this, 1005, null);

        selected = -1;
        if (!Game.isTouch) {
            selected = 0;
        }
        if (Game.isTouch && Game.width >= 320) {
            rightCommand.x = Game.width / 2 + 88;
        }

        if (btnLogin == null) {
            btnLogin = new Action(Game.isTouch ? "" : Text.select, this, 1000, null);
            btnRegister = new Action(Game.isTouch ? "" : Text.select, this, 1001, null);
            btnServer = new Action(Game.isTouch ? "" : Text.select, this, 1002, null);
            btnSubmit = new Action(Game.isTouch ? "" : Text.select, this, 1003, null);
            buttonRows = new Action[][]{
                {btnLogin, btnRegister, btnServer},
                {btnSubmit, btnLogin, btnRegister, btnServer}
            };
        }

        if (user != null && !user.equals("") || !newUser.equals("")) {
            menuItems = new String[]{Text.login, Text.playNow, Text.register, Text.server};
        } else {
            menuItems = new String[]{Text.playNow, Text.register, Text.server};
        }

        Game.serverMenu.selected = ServerList.ids[0];
        GameMidlet.host = ServerList.hosts[0];

        int idx = 0;
        while (idx < ServerList.ids.length) {
            if (Storage.loadInt("indServer") == ServerList.ids[idx]) {
                Game.serverMenu.selected = ServerList.ids[idx];
                GameMidlet.host = ServerList.hosts[idx];
                break;
            }
            idx++;
        }

        if (Storage.loadString("random") == null) {
            Storage.saveString("random", randomDigits());
        }
    }

    public final void paint(Gfx g) {
        g.setColor(0);
        g.fillRect(0, 0, Game.width, Game.height);
        Game.paintBackground(g);

        Image titleImg = Resources.logo();

        g.drawImage(titleImg, Game.halfWidth - titleImg.getWidth() / 2, panelY - titleImg.getHeight() / 2 - 8, 0);

        if (Game.serverMenu.selected == -1) {
            Game.serverMenu.selected = 0;
        }

        int rowY = panelY + 35;
        int row = 0;
        while (row < menuItems.length) {
            g.setColor(Ui.normalColor);
            g.fillRect(panelX + 10, rowY + row * 35, panelWidth - 20, 28);
            Ui.drawFrame(panelX + 10, rowY + row * 35, panelWidth - 20, 28, g);

            if (row == selected) {
                g.setColor(Ui.selectedColor);
                g.fillRect(panelX + 10, rowY + row * 35, panelWidth - 20, 28);
                Ui.drawFrame(panelX + 10, rowY + row * 35, panelWidth - 20, 28, g);
            }

            if (row < menuItems.length) {
                if (user.equals("") && newUser.equals("")) {
                    if (row == 2) {
                        GameFont.regular.drawString(g, menuItems[row] + ServerList.names[Game.serverMenu.selected],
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
                            userName = user.startsWith("tmpusr") ? "" : ": " + user;
                        }
                        GameFont.regular.drawString(g, userLabel + userName, panelX + panelWidth / 2, rowY + row * 35 + 8, 2);
                    } else if (row == 3) {
                        GameFont.regular.drawString(g, menuItems[row] + ServerList.names[Game.serverMenu.selected],
                                panelX + panelWidth / 2, rowY + row * 35 + 8, 2);
                    } else {
                        GameFont.regular.drawString(g, menuItems[row], panelX + panelWidth / 2, rowY + row * 35 + 8, 2);
                    }
                }
            }
            row++;
        }

        if (Game.dialog == null) {
            Ui.drawCommands(g, leftCommand, centerCommand, rightCommand);
        }
        super.paint(g);
    }

    public final void update() {
        if (user.equals("") && newUser.equals("")) {
            if (selected >= 0 && selected < buttonRows[0].length) {
                centerCommand = buttonRows[0][selected];
            }
        } else {
            if (selected >= 0 && selected < buttonRows[1].length) {
                centerCommand = buttonRows[1][selected];
            }
        }
        Scene.cameraX++;
        if (Scene.cameraX > Game.width * 3 + 100) {
            Scene.cameraX = 100;
        }
        super.update();
    }

    public final void handleInput() {
        if (Game.keys[2] || Game.keys[4]) {
            selected--;
            if (selected < 0) {
                selected = menuItems.length - 1;
            }
        } else if (Game.keys[8] || Game.keys[6]) {
            selected++;
            if (selected > menuItems.length - 1) {
                selected = 0;
            }
        }

        if (Game.pointerTapped) {
            if (Game.isPointerIn(panelX + 10, panelY + 35, panelWidth - 10, 175)) {
                if (Game.pointerPressed) {
                    selected = (Game.pointerY - (panelY + 35)) / 35;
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
        Game.clearInput();
    }

    private static void resetSession() {
        if (!Session.getInstance().connected) {
            Game.connect();
        }
        Game.showWaiting();
    }

    public static boolean isGuest() {
        if (user == null || (!user.startsWith("tmpusr") && !user.equals(""))) {
            return false;
        }
        return true;
    }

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
                if (isGuest() && !user.equals("")) {
                    Game.showDialog(Text.guestWarning,
                            new Action(Text.login, this, 10001, null),
                            new Action(Text.close, Game.handler, 8882, null));
                } else {
                    resetSession();
                    Service.getInstance().login("-1", "12345", "1.8.8");
                }
                return;

            case 1001:
                if (isGuest() && !user.equals("") && newUser.equals("")) {
                    Game.showDialog(Text.guestWarning,
                            new Action(Text.confirm, this, 10004, null),
                            new Action(Text.close, Game.handler, 8882, null));
                } else {
                    Game.startScreen.show();
                }
                return;

            case 1002:
                ObjectList menuItems = new ObjectList();
                int idx = 0;
                while (idx < ServerList.ids.length) {
                    menuItems.addElement(
                            new Action(ServerList.names[ServerList.ids[idx]], this, 20000 + idx, null));
                    idx++;
                }
                Game.serverMenu.open(menuItems);
                if (Storage.loadInt("indServer") != -1 && !Game.isTouch) {
                    Game.serverMenu.selected = Storage.loadInt("indServer");
                }
                return;

            case 1003:
                resetSession();
                if (!newUser.equals("")) {
                    user = newUser;
                    password = newPassword;
                    newUser = "";
                    newPassword = "";
                    Storage.saveString("acc", user);
                    Storage.saveString("pass", password);
                }
                Service.getInstance().login(user, password, "1.8.8");
                return;

            case 1004:
                boolean hasUpdate = ServerList.refresh();
                Session.getInstance().close();
                Game.resetNetwork();
                Game.hideWaiting();
                String msg;
                if (hasUpdate) {
                    msg = new String(new char[]{'U', 'p', 'd', 'a', 't', 'e', ' ', 'O', 'K'});
                } else {
                    msg = new String(new char[]{'e', 'r', 'r', 'o', 'r', ' ', '!', '!', ' ', 'V', 'u', 'i', ' ', 'L', '\u00f2', 'n', 'g', ' ', 'K', 'i', '\u1ec3', 'm', ' ', 'T', 'r', 'a', ' ', 'L', '\u1ea1', 'i', ' ', 'K', '\u1ebf', 't', ' ', 'N', '\u1ed1', 'i'});
                }
                Game.showMessage(msg, 8882);
                return;

            case 1005:
                AccountManager holder = screenHolder;
                Display.getDisplay(GameMidlet.instance).setCurrent(holder.form);
                return;

            case 10001:
                resetSession();
                Service.getInstance().login("-1", "12345", "1.8.8");
                if (!newUser.equals("")) {
                    user = newUser;
                    password = newPassword;
                    newUser = "";
                    newPassword = "";
                    Storage.saveString("acc", user);
                    Storage.saveString("pass", password);
                    return;
                }
                break;

            case 10004:
                break;

            default:
                // a server was picked from the server list
                if (id >= 20000 && id < 20000 + ServerList.ids.length) {
                    int serverIdx = ServerList.ids[id - 20000];
                    Game.serverMenu.showing = false;
                    GameMidlet.host = ServerList.hosts[serverIdx];
                    GameMidlet.port = ServerList.ports[serverIdx];
                    GameMidlet.serverInfo = ServerList.infos[serverIdx];
                    Storage.saveInt("indServer", ServerList.ids[serverIdx]);
                }
                return;
        }
        Game.dialog = null;
        Game.startScreen.show();
    }
}
