/*
 * Holds the current map as static state, and lets a bot thread ask the server for a map and block
 * until the network side reports it. loaded() records the map and clears the loading flag under
 * loadLock, waking waitLoaded, which otherwise gives up after 10 seconds. It also caches object
 * images, remembers the names of maps seen, and paints a flat floor with the map's objects shifted
 * by the camera.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * The current map: id, zone, size and floor, and the wait for a new map to load.
 */
public final class TileMap {
	/**
	 * -1 until the first loaded() call, so goToMap never sees it as already reached.
	 */
	public static int mapId = -1;
	public static int zoneId;
	public static String mapName = "";
	public static int width = 2400;
	public static int height = 720;
	public static int floorY = 528;
	/** The map's background type, handed to GameCanvas.loadLevelLayers. */
	public static int bgType;
	/** Weather of the map: 0 none, 1 and 3 the Drifter types. */
	public static int weather;
	public static byte[] mapData;
	/** Images of the map's objects, keyed by the decimal string of their id. */
	public static SyncHashtable images = new SyncHashtable();
	/** Pictures standing on the map's tiles, such as its NPCs. */
	public static ObjectList objects = new ObjectList();
	/**
	 * Filled by loaded() and read by getMapName; ids never seen fall back to their digits.
	 */
	private static final Hashtable names = new Hashtable();
	/**
	 * Read and cleared under loadLock; startLoading sets it to true so that waitLoaded has
	 * something to wait for.
	 */
	private static boolean loading;
	private static final Object loadLock = new Object();

	/** Empties the cache of the images the maps share. */
	public static void initImages() {
		images.clear();
	}

	/** Prepares an empty map, as behind the login screen. */
	public static void setup(boolean empty) {
		if (empty) {
			mapData = null;
			GameScreen.cameraY = 0;
		}
	}

	/** Called when the server has sent the map. */
	public static void loaded(int id, String name, int zone) {
		mapId = id;
		mapName = name;
		zoneId = zone;
		names.put(new Integer(id), name);
		// notifyAll wakes a waiting thread at once rather than at its next 100 ms check.
		synchronized (loadLock) {
			loading = false;
			loadLock.notifyAll();
		}
	}

	public static void startLoading() {
		loading = true;
	}

	/** Waits, at most 10 seconds, until a requested map has arrived. */
	public static void waitLoaded() {
		long end = System.currentTimeMillis() + 10000L;
		synchronized (loadLock) {
			// If loading is already false the loop is skipped and the method returns at once.
			while (loading && System.currentTimeMillis() < end) {
				try {
					// The 100 ms wait lets the 10 s deadline be checked again even when no notify
					// comes.
					loadLock.wait(100L);
				} catch (InterruptedException e) {
					// An interrupt ends the wait early; the caller sees the result only through
					// mapId.
					return;
				}
			}
		}
	}

	/** Asks for the map and waits for it; false when the server did not move the player there. */
	public static boolean goToMap(int id) {
		if (mapId == id) {
			return true;
		}
		Service.getInstance().changeMap(id);
		waitLoaded();
		// Compared after the wait, so a timeout or a move to another map gives false.
		return mapId == id;
	}

	public static boolean isVillage(int id) {
		return id == 22 || id == 10 || id == 17 || id == 32 || id == 38 || id == 43 || id == 48;
	}

	public static boolean isSchool(int id) {
		return id == 1 || id == 27 || id == 72;
	}

	/** The bot state a map starts in; -1 for none. */
	public static int getStartState(int id) {
		return -1;
	}

	public static String getMapName(int id) {
		String name = (String) names.get(new Integer(id));
		return name == null ? String.valueOf(id) : name;
	}

	public static int findFloorY(int x, int y) {
		return floorY;
	}

	/** Puts the picture of an NPC template on the tile at x, y, loading it once. */
	public static void addObject(int imageId, int x, int y) {
		String key = String.valueOf(imageId);
		// Failed loads are not stored, so an image that cannot load is tried again on each call.
		if (images.get(key) == null) {
			Image img = GameCanvas.loadImage("/npc/" + imageId + ".png");
			if (img != null) {
				images.put(key, img);
			}
		}
		// Pixels become 24-pixel tiles, one tile up: x 500, y 528 gives tile 20, 21.
		PositionedImage object = new PositionedImage(x / 24, y / 24 - 1);
		object.imageId = imageId;
		objects.addElement(object);
	}

	public static void paint(GameGraphics g) {
		g.setColor(0x4A3520);
		// The floor fill runs from floorY to the map bottom plus one screen height, so it still
		// reaches the screen's lower edge when the camera is low.
		g.fillRect(-GameScreen.cameraX, floorY - GameScreen.cameraY, width, height - floorY + GameCanvas.screenHeight);
		g.setColor(0x2E7D32);
		g.fillRect(-GameScreen.cameraX, floorY - GameScreen.cameraY, width, 4);
		// Objects draw in map coordinates inside this shift, which is undone afterwards so later
		// drawing is not moved.
		g.translate(-GameScreen.cameraX, -GameScreen.cameraY);
		for (int i = 0; i < objects.size(); i++) {
			((PositionedImage) objects.elementAt(i)).draw(g);
		}
		g.translate(GameScreen.cameraX, GameScreen.cameraY);
	}
}
