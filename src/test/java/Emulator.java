import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test run the way the emulator starts it, and drives its canvas.
 */
public final class Emulator {
	private static boolean started;
	/** The screen the splash screen went on to. */
	public static Screen firstScreen;
	public static int port;
	private static Process server;

	/** Starts the game server stand-in of stubs/ on a free port of this machine. */
	private static void startServer() throws Exception {
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "stubs/GameServer.java", String.valueOf(port)).inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				server.destroy();
			}
		});
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			try {
				new Socket("localhost", port).close();
				return;
			} catch (Exception e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		started = true;
		startServer();
		System.setProperty("game-servers", "Local:localhost:" + port + ",Other:localhost:" + port);
		System.setProperty("java.awt.headless", "true");
		Thread t = new Thread() {
			public void run() {
				Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240",
						"320", "GameMidlet" });
			}
		};
		t.setDaemon(true);
		t.start();
		waitFor(new Condition() {
			public boolean holds() {
				return GameCanvas.activeScene instanceof LanguageScreen || GameCanvas.activeScene instanceof LoginScreen;
			}
		}, 20000);
		firstScreen = GameCanvas.activeScene;
	}

	public interface Condition {
		boolean holds();
	}

	public static void waitFor(Condition c, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!c.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; map " + TileMap.mapId + ", scene " + GameCanvas.activeScene + ", dialog "
						+ GameCanvas.activeDialog + ", bg " + GameCanvas.bgType + "/" + TileMap.ninja_AM + ", layers " + Layer.activeList.size());
			}
			Thread.sleep(50);
		}
	}

	/** Back on the login screen with no connection, as after a fresh start. */
	public static void toLoginScreen() throws Exception {
		start();
		if (GameCanvas.activeScene instanceof LanguageScreen) {
			key(-5);
		}
		NetworkSession.getInstance().disconnect();
		GameCanvas.resetNetwork();
		GameCanvas.activeDialog = null;
		GameCanvas.mainScreen.show();
		Thread.sleep(200);
	}

	/**
	 * Logs in as a user does: the left soft key opens the account form, the account is typed
	 * and saved, and a tap on the first row logs in. Waits for the game screen.
	 */
	public static void loginAs(final String user, String pass) throws Exception {
		toLoginScreen();
		TileMap.mapId = -1;
		saveAccount(user, pass);
		tap(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 87 + 35 + 14);
		waitForScreen(GameScreen.getInstance());
		waitFor(new Condition() {
			public boolean holds() {
				return Char.getMyChar().name.equals(user) && TileMap.mapId >= 0;
			}
		}, 10000);
		Thread.sleep(500);
		GameCanvas.activeDialog = null;
	}

	public static void waitForScreen(final Screen screen) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				return GameCanvas.activeScene == screen;
			}
		}, 10000);
	}

	/** The text of the dialog shown now, once one is shown. */
	public static String dialogText() throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				return GameCanvas.activeDialog == GameCanvas.dialog && GameCanvas.dialog.ninja_AF.length > 0
						&& !GameCanvas.dialog.ninja_AF[0].equals(Texts.ninja_BA);
			}
		}, 10000);
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < GameCanvas.dialog.ninja_AF.length; i++) {
			s.append(GameCanvas.dialog.ninja_AF[i]).append(' ');
		}
		return s.toString().trim();
	}

	/** The account form of the login screen's left soft key: types the account and saves it. */
	public static void saveAccount(String user, String pass) throws Exception {
		tap(10, GameCanvas.screenHeight - 5);
		final javax.microedition.lcdui.Form form = (javax.microedition.lcdui.Form) javax.microedition.lcdui.Display
				.getDisplay(GameMidlet.instance).getCurrent();
		((javax.microedition.lcdui.TextField) form.get(0)).setString(user);
		((javax.microedition.lcdui.TextField) form.get(1)).setString(pass);
		softKey(form, "Save");
		Thread.sleep(200);
	}

	/** Presses the form's command with that label, as the device's soft key does. */
	public static void softKey(javax.microedition.lcdui.Displayable form, String label) throws Exception {
		java.lang.reflect.Method m = javax.microedition.lcdui.Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		java.util.Vector commands = (java.util.Vector) m.invoke(form);
		java.lang.reflect.Field f = javax.microedition.lcdui.Displayable.class.getDeclaredField("listener");
		f.setAccessible(true);
		for (int i = 0; i < commands.size(); i++) {
			javax.microedition.lcdui.Command c = (javax.microedition.lcdui.Command) commands.elementAt(i);
			if (c.getLabel().equals(label)) {
				((javax.microedition.lcdui.CommandListener) f.get(form)).commandAction(c, form);
				return;
			}
		}
		throw new AssertionError("no command " + label);
	}

	/** Taps the canvas at a point of the screen, as a touch does. */
	public static void tap(int x, int y) throws Exception {
		MainCanvas.getInstance().pointerPressed(x, y);
		Thread.sleep(120);
		MainCanvas.getInstance().pointerReleased(x, y);
		Thread.sleep(150);
	}

	/** Presses and releases a key on the canvas, as the device does. */
	public static void key(int code) throws Exception {
		MainCanvas.getInstance().keyPressed(code);
		Thread.sleep(120);
		MainCanvas.getInstance().keyReleased(code);
		Thread.sleep(120);
	}

	/** Closes a shown dialog (OK) or channel (Close) and opens the game menu: left soft key, or a tap on it. */
	public static void openMenu(boolean taps) throws Exception {
		if (GameCanvas.activeDialog != null) {
			key(-5);
		}
		if (GameScreen.getInstance().activeChannel != null) {
			key(-7);
		}
		if (taps) {
			tap(10, GameCanvas.screenHeight - 5);
		} else {
			key(-6);
		}
	}

	/** Chooses a row of the open menu of that many rows: down keys and fire, or a tap on the row. */
	public static void choose(int row, int rows, boolean taps) throws Exception {
		int h = PopupPainter.ninja_AF + 4;
		if (taps) {
			tap(GameCanvas.screenWidth / 2, Math.max(10, (GameCanvas.screenHeight - rows * h) / 2) + row * h + h / 2);
		}
		for (int i = 0; !taps && i <= row; i++) {
			key(i < row ? -2 : -5);
		}
	}

	/** Empties the open input box with its delete key, types the text and presses OK (left soft key). */
	public static void type(String text) throws Exception {
		while (GameCanvas.inputField.ninja_AA.getText().length() > 0) {
			key(8);
		}
		for (int i = 0; i < text.length(); i++) {
			key(text.charAt(i));
		}
		key(-6);
	}

	/**
	 * Logs a second party in beside the emulator, straight to the stand-in. It never answers;
	 * element 0 counts the trade invitations it gets.
	 */
	public static int[] party(String user, String pass) throws Exception {
		Socket s = new Socket("localhost", port);
		final java.io.DataInputStream in = new java.io.DataInputStream(s.getInputStream());
		s.getOutputStream().write(new byte[] { -27, 0, 0 });
		in.readByte();
		in.readUnsignedShort();
		final byte[] key = new byte[in.readByte()];
		in.readFully(key);
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream d = new java.io.DataOutputStream(b);
		d.writeByte(1);
		d.writeShort(0);
		d.writeUTF(user);
		d.writeUTF(pass);
		d.writeUTF("1.8.8");
		byte[] p = b.toByteArray();
		p[1] = (byte) ((p.length - 3) >> 8);
		p[2] = (byte) (p.length - 3);
		for (int i = 0; i < p.length; i++) {
			p[i] ^= key[i % key.length];
		}
		s.getOutputStream().write(p);
		final int[] invites = new int[1];
		Thread t = new Thread() {
			public void run() {
				try {
					for (int r = 0;; r += 3) {
						int cmd = (byte) (in.readByte() ^ key[r % key.length]);
						int n = ((in.readByte() ^ key[(r + 1) % key.length]) & 255) << 8 | (in.readByte() ^ key[(r + 2) % key.length]) & 255;
						in.readFully(new byte[n]);
						r += n;
						invites[0] += cmd == 11 ? 1 : 0;
					}
				} catch (Exception e) {
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return invites;
	}
}
