/*
 * Test driver shared by the UI tests. start() runs once: it launches two game servers from
 * stubs/GameServer.java on free ports, points the MIDlet at them through the game-servers
 * property, and boots the MIDlet headless in a daemon thread. Tests then act only through its
 * canvas and forms, by taps, keys, drags and typed text, and poll static game state with waitFor.
 * OtherClient opens a second raw connection that XORs every byte with the key the server sends, to
 * play another player.
 */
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
	/** Ports of the two servers of the list, each a stand-in. */
	public static int port, otherPort;

	/** Starts a game server stand-in of stubs/ on a free port of this machine; returns the port. */
	private static int startServer() throws Exception {
		// Binding port 0 lets the system pick a free port; it is closed at once so the server
		// process can take it.
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		// Uses the running JVM's java binary, which can run the single .java source file directly.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		final Process server = new ProcessBuilder(java, "stubs/GameServer.java", String.valueOf(port)).inheritIO().start();
		// The server is destroyed when the test JVM exits, so no process outlives the run.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				server.destroy();
			}
		});
		// Tries a connection every 200 ms for up to 30 seconds, then rethrows the last failure.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			try {
				new Socket("localhost", port).close();
				return port;
			} catch (Exception e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}

	public static synchronized void start() throws Exception {
		// Synchronized with a flag, so every later call returns at once, even from other threads.
		if (started) {
			return;
		}
		started = true;
		port = startServer();
		otherPort = startServer();
		// Both servers go in one property as name:host:port entries separated by a comma.
		System.setProperty("game-servers", "Local:localhost:" + port + ",Other:localhost:" + otherPort);
		System.setProperty("java.awt.headless", "true");
		Thread t = new Thread() {
			public void run() {
				// An in-memory record store keeps nothing between runs; the device is 240 by 320.
				Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240",
						"320", "GameMidlet" });
			}
		};
		// A daemon thread, so the MIDlet does not keep the JVM alive after the tests.
		t.setDaemon(true);
		t.start();
		waitFor(new Condition() {
			public boolean holds() {
				// The MIDlet is ready once it shows either the language screen or the login
				// screen.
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
		// Polls every 50 ms; the timeout's message carries the map, scene, dialog, backgrounds and
		// layer count to show where it stuck.
		while (!c.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; map " + TileMap.mapId + ", scene " + GameCanvas.activeScene + ", dialog "
						+ GameCanvas.activeDialog + ", bg " + GameCanvas.bgType + "/" + TileMap.bgType + ", layers " + Layer.activeList.size());
			}
			Thread.sleep(50);
		}
	}

	/** Back on the login screen with no connection, as after a fresh start. */
	public static void toLoginScreen() throws Exception {
		start();
		// Fire picks the highlighted language to get past the language screen.
		if (GameCanvas.activeScene instanceof LanguageScreen) {
			key(-5);
		}
		// Disconnects and resets the network before showing the main screen, so every test starts
		// with no session and no dialog.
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
		saveAccount(user, pass);
		// A tap on the first account row: for a 320-high screen, y is 160 - 87 + 35 + 14 = 122.
		tap(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 87 + 35 + 14);
		waitForScreen(GameScreen.getInstance());
		waitFor(new Condition() {
			public boolean holds() {
				return Char.getMyChar().name.equals(user) && TileMap.mapId >= 0;
			}
		}, 10000);
		Thread.sleep(500);
		// Any dialog shown after login is dismissed with fire.
		if (GameCanvas.activeDialog != null) {
			key(-5);
		}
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
				// Waits for the plain dialog with text that is not the please-wait message, so a
				// loading notice is never returned.
				return GameCanvas.activeDialog == GameCanvas.dialog && GameCanvas.dialog.textLines.length > 0
						&& !GameCanvas.dialog.textLines[0].equals(Texts.pleaseWait);
			}
		}, 10000);
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < GameCanvas.dialog.textLines.length; i++) {
			s.append(GameCanvas.dialog.textLines[i]).append(' ');
		}
		// Lines are joined with single spaces, so a test matches text across line breaks.
		return s.toString().trim();
	}

	/** The account form of the login screen's left soft key: types the account and saves it. */
	public static void saveAccount(String user, String pass) throws Exception {
		// A tap at the bottom-left corner presses the left soft key.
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
		// The form's commands and its listener are reached by reflection through Displayable's
		// private members.
		java.lang.reflect.Method m = javax.microedition.lcdui.Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		java.util.Vector commands = (java.util.Vector) m.invoke(form);
		java.lang.reflect.Field f = javax.microedition.lcdui.Displayable.class.getDeclaredField("listener");
		f.setAccessible(true);
		for (int i = 0; i < commands.size(); i++) {
			javax.microedition.lcdui.Command c = (javax.microedition.lcdui.Command) commands.elementAt(i);
			// The first command with that label is fired; none at all fails the test.
			if (c.getLabel().equals(label)) {
				((javax.microedition.lcdui.CommandListener) f.get(form)).commandAction(c, form);
				return;
			}
		}
		throw new AssertionError("no command " + label);
	}

	/** Taps the canvas at a point of the screen, as a touch does. */
	public static void tap(int x, int y) throws Exception {
		// The pauses let the game loop see the press and the release as separate events.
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

	/** Drags the pointer on the canvas from one point to another, as a finger does. */
	public static void drag(int x, int y1, int y2) throws Exception {
		MainCanvas.getInstance().pointerPressed(x, y1);
		Thread.sleep(120);
		for (int i = 1; i <= 5; i++) {
			// Moves in five even steps: from 280 to 20 the pointer passes 228, 176, 124, 72 and
			// 20.
			MainCanvas.getInstance().pointerDragged(x, y1 + (y2 - y1) * i / 5);
			Thread.sleep(60);
		}
		MainCanvas.getInstance().pointerReleased(x, y2);
		Thread.sleep(150);
	}

	/** Types into the text box a touch screen shows for a text field, and presses its OK. */
	public static void typeIn(String text) throws Exception {
		final javax.microedition.lcdui.Display display = javax.microedition.lcdui.Display.getDisplay(GameMidlet.instance);
		// Waits for the TextBox, as the game may show it after this call starts.
		waitFor(new Condition() {
			public boolean holds() {
				return display.getCurrent() instanceof javax.microedition.lcdui.TextBox;
			}
		}, 5000);
		((javax.microedition.lcdui.TextBox) display.getCurrent()).setString(text);
		softKey(display.getCurrent(), "OK");
		Thread.sleep(150);
	}

	/** Presses a key n times, each press taken by a frame of its own. */
	public static void keys(int code, int n) throws Exception {
		for (int i = 0; i < n; i++) {
			int frame = GameCanvas.frameCounter;
			MainCanvas.getInstance().keyPressed(code);
			// Waits until the frame counter has moved on by two, so at least one whole frame has
			// seen the key down before it is released.
			while (GameCanvas.frameCounter == frame || GameCanvas.frameCounter == frame + 1) {
				Thread.sleep(10);
			}
			MainCanvas.getInstance().keyReleased(code);
		}
	}

	/** Another player's client on its own connection: registers, logs in and sends requests. */
	public static final class OtherClient {
		private final Socket socket = new Socket("localhost", port);
		private final java.io.DataOutputStream out = new java.io.DataOutputStream(socket.getOutputStream());
		private final byte[] key;
		private int next;
		/** The trade invitations it got; it never answers them. */
		public volatile int invites;

		public OtherClient(String user, String pass) throws Exception {
			final java.io.DataInputStream in = new java.io.DataInputStream(socket.getInputStream());
			// Handshake: the reply is a byte, a short, then the key's length and the key, which
			// every later byte in both directions is XORed with.
			out.write(new byte[] { -27, 0, 0 });
			in.readByte();
			in.readShort();
			key = new byte[in.readByte()];
			in.readFully(key);
			Thread reader = new Thread() {
				public void run() {
					try {
						// r counts the bytes read so far, so each byte is XORed with the next key
						// byte: 3 header bytes, then n body bytes, which are skipped but still
						// advance r.
						for (int r = 0;; r += 3) {
							// The byte cast keeps the command signed.
							int cmd = (byte) (in.readByte() ^ key[r % key.length]);
							// The body length is a big-endian 16-bit number made from the two
							// XORed bytes, each masked to 0 to 255.
							int n = ((in.readByte() ^ key[(r + 1) % key.length]) & 255) << 8 | (in.readByte() ^ key[(r + 2) % key.length]) & 255;
							in.readFully(new byte[n]);
							r += n;
							// Every message of command 11 adds one invitation.
							invites += cmd == 11 ? 1 : 0;
						}
					} catch (Exception e) {
					}
				}
			};
			reader.setDaemon(true);
			reader.start();
			send(2, user, pass, (byte) 0);
			send(1, user, pass, "1");
		}

		/** A request: Strings go as UTF, Integers, Shorts and Bytes as their size. */
		public void send(int cmd, Object... args) throws Exception {
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			java.io.DataOutputStream d = new java.io.DataOutputStream(bytes);
			// Placeholder for the length, filled in once the body is written.
			d.writeShort(0);
			for (Object a : args) {
				if (a instanceof String) d.writeUTF((String) a);
				else if (a instanceof Integer) d.writeInt((Integer) a);
				else if (a instanceof Short) d.writeShort((Short) a);
				else d.writeByte((Byte) a);
			}
			byte[] p = bytes.toByteArray();
			// The length excludes its own 2 bytes and is big-endian: a single byte argument gives
			// p of length 3 and a header of 0, 1.
			p[0] = (byte) (p.length - 2 >> 8);
			p[1] = (byte) (p.length - 2);
			// next counts every byte sent over the connection, command bytes included, so the key
			// position carries on from one request to the next.
			out.write(cmd ^ key[next++ % key.length]);
			for (int i = 0; i < p.length; i++) {
				out.write(p[i] ^ key[next++ % key.length]);
			}
			out.flush();
		}

		public void close() throws Exception {
			socket.close();
		}
	}

	/** Opens the game screen's menu (left soft key) and picks a row of it, then of each sub-menu, by keys; a negative row goes up from the first, round to the last rows (-1 is the last). */
	public static void menu(int... rows) throws Exception {
		key(-6);
		for (int row : rows) {
			// A positive row presses down that many times, a negative one presses up, and fire
			// then picks the row.
			for (int k = 0; k != row; k += row > 0 ? 1 : -1) {
				key(row > 0 ? -2 : -1);
			}
			key(-5);
		}
	}

	/** Types the text with the keys of its characters. */
	public static void type(String text) throws Exception {
		for (int i = 0; i < text.length(); i++) {
			// Each character is passed as its own key code.
			key(text.charAt(i));
		}
	}

	/** The colours (0xRRGGBB) that the painter draws on an image of the screen's size. */
	public static java.util.Set<Integer> colours(java.util.function.Consumer<GameGraphics> painter) {
		// Paints into an offscreen image of the screen's size; alpha is masked off each pixel
		// before it is added to the set.
		javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
		GameGraphics g = new GameGraphics();
		g.g = image.getGraphics();
		painter.accept(g);
		int[] rgb = new int[GameCanvas.screenWidth * GameCanvas.screenHeight];
		image.getRGB(rgb, 0, GameCanvas.screenWidth, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		java.util.Set<Integer> colours = new java.util.HashSet<Integer>();
		for (int c : rgb) {
			colours.add(c & 0xFFFFFF);
		}
		return colours;
	}

	/** Closes a shown dialog (OK) or channel (Close) and opens the game menu: left soft key, or a tap on it. */
	public static void openMenu(boolean taps) throws Exception {
		if (GameCanvas.activeDialog != null) {
			// Fire closes a dialog and the right soft key closes a channel, so the menu key is not
			// taken by either.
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
		int h = PopupPainter.lineHeight + 4;
		if (taps) {
			// The rows are centred vertically with their top at least 10 pixels down, and the tap
			// lands in the middle of the row.
			tap(GameCanvas.screenWidth / 2, Math.max(10, (GameCanvas.screenHeight - rows * h) / 2) + row * h + h / 2);
		}
		// Presses down row times, then fire, in one loop; with taps the loop does nothing.
		for (int i = 0; !taps && i <= row; i++) {
			key(i < row ? -2 : -5);
		}
	}

	/** Empties the open input box with its delete key, types the text and presses OK (left soft key). */
	public static void enter(String text) throws Exception {
		// Key 8 deletes one character at a time until the box is empty.
		while (GameCanvas.inputField.textField.getText().length() > 0) {
			key(8);
		}
		type(text);
		key(-6);
	}
}
