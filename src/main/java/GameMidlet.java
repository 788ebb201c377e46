/*
 * Sets itself as the static instance when constructed. startApp builds the main canvas and the
 * game, prepares the screens, attaches the game, shows the canvas and starts the canvas thread.
 * getSetting reads configuration for the rest of the program. destroyApp clears the canvas's
 * running flag and disconnects the network session.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the canvas and the game, shows the canvas and runs the frame loop. The
 * server address comes from the "game-host" and "game-port" application or system properties.
 */
public class GameMidlet extends MIDlet {
	public static GameMidlet instance;
	public static String host = "127.0.0.1";
	public static int port = ServerList.ports[0];
	public static String serverInfo = "";
	/** Music arguments handed to the player by GameCanvas.startMusic. */
	public static String musicFile = "/music/m0.mid";
	public static int musicLoops = -1;

	public GameMidlet() {
		instance = this;
	}

	public static String getSetting(String name) {
		// Application properties take priority over system properties; the result is null when
		// neither defines the name.
		String value = null;
		if (instance != null) {
			value = instance.getAppProperty(name);
		}
		if (value == null) {
			value = System.getProperty(name);
		}
		return value;
	}

	protected void startApp() {
		// When a canvas already exists, as on a resume after pauseApp, nothing is built again.
		if (MainCanvas.instance != null) {
			return;
		}
		MainCanvas canvas = MainCanvas.getInstance();
		GameCanvas game = GameCanvas.getInstance();
		GameCanvas.initScreens();
		canvas.game = game;
		Display.getDisplay(this).setCurrent(canvas);
		new Thread(canvas).start();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		MainCanvas.running = false;
		NetworkSession.getInstance().disconnect();
	}

	public final int getWidth() {
		return MainCanvas.getInstance().getCanvasWidth();
	}
}
