/*
 * Runs the game's per-frame loop, key and pointer capture, parallax background and dialog commands
 * as a singleton registered with MainCanvas. The constructor sizes the screen, sets the language
 * and loads images, and initScreens then builds the views and screens. Each update steps timers,
 * feeds the active dialog or menu and the active scene, runs a due deferred command and any
 * requested reload, then repaints. Input callbacks write static flag arrays and pointer fields
 * that scenes poll. perform turns button command codes into Service calls or new dialogs, and
 * loadLevelLayers sets the images and positions that paintBackground draws.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends GameHandler implements IActionListener {
    /** Chế độ đồ họa thấp */
    public static boolean lowGraphic = false;
    /**
     * Gates digit keys 1 to 6 and 8 in keyPressed and keyReleased; every other key ignores it.
     */
    public static boolean keysEnabled = true;
    public static boolean soundEnabled = true;
    public static boolean flashing = false;
    /**
     * While set, update skips activeScene.update but still calls its handleInput, and paint skips
     * the scene so that only the overlays are drawn; requestRepaint clears it.
     */
    public static boolean paused;
    /**
     * The constructor sets these four only when MainCanvas reports pointer events. A width below
     * 240 sets only narrowScreen, 240 to 319 sets both wideScreen and narrowScreen, and 320 or
     * more sets wideScreen and largeScreen.
     */
    public static boolean hasPointer = false;
    public static boolean wideScreen;
    public static boolean narrowScreen;
    public static boolean largeScreen;
    /**
     * The constructor assigns itself here partway through, before the image loading; getInstance
     * builds an object only while this is still null.
     */
    public static GameCanvas instance;
    /** The screens: login, first-start language choice, loading, and account start. */
    public static Screen mainScreen;
    public static Screen languageScreen;
    public static Screen loadingScreen;
    public static Screen startScreen;
    /** Milliseconds a frame lasts. */
    public static int frameDelay = 50;
    public static boolean isBlackBerry;
    public static boolean useDeviceSide;
    /** Set while the on-screen stick is not to follow the pointer. */
    public static boolean pointerLocked;
    /** 2 while the login screen is shown over a plain background. */
    public static int state;
    /** Input mode; 3 takes every pointer step as steady. */
    public int mode;
    /**
     * Indexed by key slot: 0 to 9 for the digits, 10 for '*', 11 for '#', 12 for codes -6 and -21,
     * and 13 for codes -7 and -22. Slots 2, 4, 5, 6 and 8 are also set by codes -1/-38, -3, -5/10,
     * -4 and -2/-39. A press sets both keysPressed and keysHeld. clearKeyPresses resets only
     * keysPressed, while keysHeld is cleared on release, by clearKeysHeld, or by Notice's stick
     * logic.
     */
    public static boolean[] keysPressed = new boolean[14];
    /**
     * Written only by keyReleased, using the same slot numbers as keysPressed.
     */
    private static boolean[] keysReleased = new boolean[14];
    public static boolean[] keysHeld = new boolean[14];
    /** Trạng thái nút bấm */
    public static boolean pointerPressed;
    public static boolean pointerDragged;
    /**
     * Set on a counted release and cleared only by clearKeyPresses, so a scene can still see a
     * finished tap at the release coordinates on a later update.
     */
    public static boolean pointerActive;
    public static int pointerX;
    public static int pointerY;
    public static int pressX;
    public static int pressY;
    /**
     * Ring of the last four drag positions, written by pointerDragged. Slots stay null until
     * enough drags have filled them, and Notice reads slots 0 to 2 to judge whether the stick is
     * steady.
     */
    public static Position[] pointerTrail = new Position[4];
    /** Bộ đếm frame */
    public static int frameCounter;
    /**
     * Lowered by one per update and held at 0, so whatever sets it gets a delay counted in
     * updates, not milliseconds.
     */
    public static int cooldown;
    /**
     * Each of these is true for a single update once its interval has passed since it last turned
     * on, and false again on the next update; update shows the timing.
     */
    public static boolean slowTick;
    public static boolean slowerTick;
    private static long lastSlowTick;
    private static long lastSlowerTick;
    public static boolean isRim;
    public static int screenWidth;
    public static int screenHeight;
    public static int halfWidth;
    public static int halfHeight;
    /**
     * Receives update, handleInput and paint from this class and, when no dialog is open, every
     * key press.
     */
    public static Screen activeScene;
    /** UI components */
    public static MenuPanel menuPanel = new MenuPanel();
    public static GameView gameView;
    public static Class_GS listView;
    public static Class_GC miscView;
    /**
     * When non-null, it takes every key press and gets update and paint in place of menuPanel. The
     * show helpers point it at the shared MessageDialog, and clearInput or command 8882 sets it
     * back to null.
     */
    public static Dialog activeDialog;
    public static MessageDialog dialog;
    public static InputDialog inputField;
    public static FormDialog formInput;
    /** Ảnh nền độ sâu */
    private static Image[] layerImages;
    /**
     * Fill color taken from BackgroundTable.colors for the current bgType; it keeps its default
     * until loadLevelLayers first runs.
     */
    private static int bgColor;
    private static int trailIndex = 0;
    public static int flashTimer;
    /** Kích thước ảnh lớp nền */
    private static int[] layerSizes;
        /** Tọa độ Y lớp nền (bầu trời, mặt đất, v.v.) */
        private static boolean layersReady;
        /**
         * Top Y of each drawn layer and the height of the sky fill, all recomputed by
         * loadLevelLayers. layer0Y to layer3Y serve bgType 0 and 1 and layers 3 and 2 of the other
         * types, while frontY and midY place layers 0 and 1 for bgType 2 and up.
         */
        private static int skyY;
        private static int layer0Y;
        private static int layer1Y;
        private static int layer2Y;
        private static int layer3Y;
        private static int frontY;
        private static int midY;
        private static Image cloudImage;
        private static Image sunImage;
    /**
     * Loaded only on pointer devices; hdWidth and hdHeight come from the first image.
     */
    public static Image[] hdBackdrops = new Image[2];
    public static int hdWidth;
    public static int hdHeight;
    /**
     * Two cloud positions, or five for bgType 2, rebuilt by every loadLevelLayers. scrollClouds
     * moves them, and paintBackground draws every slot for types 2 to 6 but only the first two for
     * the other types.
     */
    private static int[] cloudX;
    private static int[] cloudY;
    private static int sunX;
    private static int sunY;
    /**
     * Stays -1 until loadLevelLayers stores the level's type. In paintBackground the ranges 0–1,
     * 2–6 and 7–16 select the drawing branches; any other value draws only the sky fill.
     */
    public static int bgType = -1;
    /**
     * Updated only by keyPressed and pointerPressed. Drags and releases leave it alone, so isIdle
     * can turn true during a long drag.
     */
    private static long lastInputTime = 0L;
    /**
     * Holds the last pressed code that is a digit, 'A' to 'z' (a range that also spans the six
     * symbols between 'Z' and 'a'), newline, backspace, carriage return or space. Any release, and
     * any press that a dialog takes, resets it to 0.
     */
    public static int lastKey;
    /**
     * Right shift applied to cameraX for each of layers 0 to 3 in paintBackground, so a larger
     * value scrolls that layer more slowly. Only bgTypes 2 to 16 assign it. Types 0 and 1 keep the
     * previous array but draw with fixed shifts.
     */
    private static int[] layerShift;
    /** Hiệu ứng chạm */
    private int[] tapX;
    private int[] tapY;
    private int[] tapFrame;
    /**
     * Two mark slots, filled by loadMarks and addMark, where -1 in markFrame also means free.
     */
    private static int[] markX;
    private static int[] markY;
    private static int[] markFrame;
    private static Image[] markImages;
    private static Image cursorImage;
    /**
     * Five frames per tap slot; the array is static and loaded only once.
     */
    private static Image[][] tapImages;
        /** Yêu cầu tải lại cảnh ở lần cập nhật kế tiếp */
        private boolean repaintPending;
    public static boolean sceneFlag;
    /**
     * Background images for depths 0 to 3, holding 17, 17, 17 and 15 entries.
     * BackgroundTable.layerImageIds picks one image per depth for each bgType.
     */
    private static Image[][] bgImages = new Image[4][];
    private static Image[] cloudImages = new Image[4];
    private static Image[] sunImages = new Image[2];
    /**
     * Seconds left in a wait box that paint shows. update lowers the count and stops the music
     * when it reaches 0. countdownLast is the time of the last decrement, and countdownNow is the
     * time read on the latest update.
     */
    public static int countdown;
    public static long countdownLast;
    public static long countdownNow;
    public static Image splashImage;
    public static Image splashImage2;
    public static Class_CW settings;
    /**
     * A single wrapper reused for every paint; paint puts the platform Graphics into it on each
     * call.
     */
    private GameGraphics graphics = new GameGraphics();

    /**
     * Later steps read earlier ones: the screen size comes before the pointer and low-screen
     * checks, and Texts.language is set before Texts.load. Storing this object in canvas.game
     * links it to the MainCanvas singleton.
     */
    public GameCanvas() {
        MainCanvas canvas = MainCanvas.getInstance();

        ((Canvas) canvas).setFullScreenMode(true);
        canvas.game = this;

        // Lấy kích thước màn hình
        screenWidth = canvas.getCanvasWidth();
        screenHeight = canvas.getCanvasHeight();
        halfWidth = screenWidth / 2;
        halfHeight = screenHeight / 2;

        // Nhận diện thiết bị BlackBerry
        isRim = System.getProperty("microedition.platform").indexOf("RIM") == 0;

        // Phát hiện điều khiển cảm ứng
        if (((Canvas) MainCanvas.instance).hasPointerEvents()) {
            hasPointer = true;
            if (screenWidth >= 240)
                wideScreen = true;
            if (screenWidth < 320)
                narrowScreen = true;
            if (screenWidth >= 320)
                largeScreen = true;
        }

        settings = new Class_CW();

        // Xác thực ngôn ngữ đã lưu
        int savedLang = Rms.loadInt("indLanguage");
        // Any negative stored value falls back to language 0, and every other value is used as
        // stored.
        if (savedLang < 0) {
            Texts.language = 0;
        } else {
            Texts.language = savedLang;
        }

        Texts.load();
        dialog = new MessageDialog();

        // Điều chỉnh cho màn hình thấp
        if (screenHeight <= 160) {
            PopupPainter.lineHeight = 15;
            Screen.commandHeight = 17;
        }

        instance = this;

        // Gọi bộ thu gom rác
        System.gc();
        new PopupPainter();

        // Tải ảnh nền các độ sâu khác nhau
        bgImages[0] = new Image[17];
        for (int i = 0; i < 17; i++) {
            bgImages[0][i] = loadImage("/bg/bg0" + i + ".png");
        }

        bgImages[1] = new Image[17];
        for (int i = 0; i < 17; i++) {
            bgImages[1][i] = loadImage("/bg/bg1" + i + ".png");
        }

        bgImages[2] = new Image[17];
        for (int i = 0; i < 17; i++) {
            bgImages[2][i] = loadImage("/bg/bg2" + i + ".png");
        }

        bgImages[3] = new Image[15];
        for (int i = 0; i < 15; i++) {
            bgImages[3][i] = loadImage("/bg/bg3" + i + ".png");
        }

        // Ảnh mây và mặt trời
        for (int i = 0; i < 4; i++) {
            cloudImages[i] = loadImage("/bg/cl" + i + ".png");
        }
        sunImages[0] = loadImage("/bg/sun0.png");
        sunImages[1] = loadImage("/bg/sun1.png");

        TileMap.initImages();

        // Hiệu ứng chạm
        if (!GameCanvas.lowGraphic) {
            if (tapImages == null) {
                tapImages = new Image[2][5];
                for (int i = 0; i < 2; i++) {
                    for (int j = 0; j < 5; j++) {
                        tapImages[i][j] = loadImage("/e/d" + i + j + ".png");
                    }
                }
            }
            this.tapX = new int[2];
            this.tapY = new int[2];
            (this.tapFrame = new int[2])[1] = -1;
            this.tapFrame[0] = -1;
        }

        // loadMarks checks lowGraphic again on its own.
        loadMarks();

        // Ảnh con trỏ
        cursorImage = loadImage("/u/f.png");

        // Nền HD cho chế độ cảm ứng
        if (hasPointer) {
            for (int i = 0; i < 2; i++) {
                hdBackdrops[i] = loadImage("/hd/bd" + i + ".png");
            }
            hdWidth = GameGraphics.getImageWidth(hdBackdrops[0]);
            hdHeight = GameGraphics.getImageHeight(hdBackdrops[0]);
            GameGraphics.getImageWidth(hdBackdrops[1]);
            GameGraphics.getImageHeight(hdBackdrops[1]);
        }
        // Nếu không có con trỏ, kiểm tra tùy chọn lưu
        else if (Rms.loadInt("lowGraphic") == 1) {
            GameCanvas.lowGraphic = true;
        }

        // UiImages.load and Screen.init run last, after the texts and screen sizes are settled.
        UiImages.load();
        Screen.init();
        miscView = new Class_GC();
    }

    /**
     * Creates the singleton lazily on the first call and returns the same object after that.
     */
    public static GameCanvas getInstance() {
        if (instance == null) {
            instance = new GameCanvas();
        }
        return instance;
    }

    public static void startMusic() {
        MusicPlayer.getInstance().play(GameMidlet.musicFile, GameMidlet.musicLoops);
    }

    /**
     * Re-reads the canvas size first, so the screens built below see current values. It then
     * creates every view and screen, gives the network session a MessageHandler, and shows the
     * splash screen last.
     */
    public static void initScreens() {
        MainCanvas canvas = MainCanvas.instance;

        screenWidth = canvas.getCanvasWidth();
        screenHeight = canvas.getCanvasHeight();
        halfWidth = screenWidth / 2;
        halfHeight = screenHeight / 2;

        listView = new Class_GS();
        gameView = new GameView();
        new Class_GA();
        inputField = new InputDialog();
        formInput = new FormDialog();
        mainScreen = new LoginScreen();
        languageScreen = new LanguageScreen();
        loadingScreen = new Screen();
        startScreen = new RegisterScreen();
        NetworkSession.getInstance().handler = new MessageHandler();
        new SplashScreen().show();
    }

    /**
     * Steps run in a fixed order each frame: timers, then dialog or menu, then the scene, the
     * deferred command, Layers, any requested reload, and finally a repaint that serviceRepaints
     * forces to finish before update returns.
     */
    public final void update() { 
        // When no countdown is running, the music is stopped once the player has been playing for
        // more than 300000 ms since its startTime.
        if (GameCanvas.countdown > 0) {
            // Only one second is taken off per update, however long the gap, because countdownLast
            // jumps to now. A 3500 ms stall still lowers countdown by just 1. MusicPlayer.stop
            // runs once, on the update where countdown reaches 0.
            GameCanvas.countdownNow = System.currentTimeMillis();
            if (GameCanvas.countdownNow - GameCanvas.countdownLast >= 1000L) {
                GameCanvas.countdown--;
                if (GameCanvas.countdown == 0) {
                    MusicPlayer.getInstance().stop();
                }
                GameCanvas.countdownLast = GameCanvas.countdownNow;
            }
        } else if (MusicPlayer.getInstance().playing &&
                        System.currentTimeMillis() - MusicPlayer.getInstance().startTime > 300000L) {
            MusicPlayer.getInstance().stop();
        }
        // slowTick turns on only when 780 ms have passed and it was off on the previous update, so
        // two true updates always have a false one between them. Example with 50 ms updates and
        // lastSlowTick at 0: it is true at 800 ms, false at 850, and true next at 1600.
        long tickTime = System.currentTimeMillis(); // Vòng xoay chậm, mỗi 780ms
        if (tickTime - GameCanvas.lastSlowTick >= 780L && !GameCanvas.slowTick) {
            GameCanvas.lastSlowTick = tickTime;
            GameCanvas.slowTick = true;
        } else {
            GameCanvas.slowTick = false;
        }
        if (tickTime - GameCanvas.lastSlowerTick >= 7800L && !GameCanvas.slowerTick) { // Vòng xoay rất chậm, mỗi 7.8 giây
            GameCanvas.lastSlowerTick = tickTime;
            GameCanvas.slowerTick = true;
        } else {
            GameCanvas.slowerTick = false;
        }
        if (GameCanvas.cooldown > 0) {
            GameCanvas.cooldown--;
        }
        if (++GameCanvas.frameCounter > 10000) {
            GameCanvas.frameCounter = 0;
        }
        // While a dialog is open, the menu panel gets neither update nor input. The scene still
        // gets handleInput on every update, and update as well unless paused.
        if (activeScene != null) {
            if (activeDialog != null) {
                activeDialog.update();
            } else if (menuPanel.showing) {
                menuPanel.update();
                menuPanel.handleInput();
            }
            // Nếu game không tạm dừng, thì cập nhật cảnh
            if (!GameCanvas.paused) {
                activeScene.update();
            }
            activeScene.handleInput();
        }

        long now = System.currentTimeMillis();
        if (Rms.deferredCommandPending && now > Rms.deferredCommandTime) {
            // This is a one-shot deferred action. The flag is cleared before the call, so a
            // throwing call is never retried. Nothing is sent when deferredCommand is 0 or less.
            Rms.deferredCommandPending = false;
            try {
                if (Rms.deferredCommand > 0)
                    GameScreen.getInstance().perform(Rms.deferredCommand, null);
            } catch (Exception exception1) {
            }
        }

        // Layers.update runs on every update, even when there is no active scene.
        Layers.update();

        // A reload requested through requestRepaint runs here, after this update's input and scene
        // work and before the repaint, so the frame drawn next already shows the reset scene.
        if (repaintPending) {
            reloadScene();
        }
        ((Canvas) MainCanvas.instance).repaint();
        ((Canvas) MainCanvas.instance).serviceRepaints();
    }

    /**
     * Clears the request flag first, so a failure below does not fire the reload again on every
     * frame. All reset steps share one try block, so an exception in any step skips every step
     * after it without notice. cameraX is set to 100 before loadLevelLayers runs.
     */
    public final void reloadScene() {
        repaintPending = false;
        gameView.closeMenu();
        try {
            Char.clearFocus();
            GameScreen.resetIdle();
            GameScreen.centerCamera();
            clearInput();
            Layers.clear();
            GameScreen.loadWeather(true);
            GameScreen.cameraX = 100;
            loadLevelLayers(TileMap.bgType);
            GameScreen.charMenuItems.removeAllElements();
            GameScreen.ninja_BF.removeAllElements();
            GameScreen.ninja_BI.removeAllElements();
            GameScreen.ninja_BL.removeAllElements();
            Char.ninja_CE = null;
        } catch (Exception exception) {
        }
    }

    /**
     * Counts flashTimer down only while flashing, and turns flashing off once the timer drops
     * below 0. With flashTimer at 3, the fourth call ends the flash, and paintBackground draws
     * normally from then on.
     */
    public static void tickFlash() {
        if (GameCanvas.flashing) {
            GameCanvas.flashTimer--;
            if (GameCanvas.flashTimer < 0) {
                GameCanvas.flashing = false;
            }
        }
    }

    /**
     * Cloud i moves right 1 pixel on frames where frameCounter is a multiple of (i + 2) << 3,
     * because the addition binds before the shift: every 16 frames for cloud 0, 24 for cloud 1 and
     * 32 for cloud 2. Nothing runs in low graphics or when the level has no cloud image.
     */
    public static void scrollClouds() {
        if (!GameCanvas.lowGraphic && cloudImage != null) {
            for (int i = 0; i < cloudX.length; i++) {
                if (GameCanvas.frameCounter % (i + 2 << 3) == 0) {
                    cloudX[i]++;
                    // Once a cloud passes GameScreen.viewWidth plus half of
                    // GameGraphics.getImageWidth(cloudImage), it restarts at minus that half.
                    if (cloudX[i] > GameScreen.viewWidth
                            + (GameGraphics.getImageWidth(cloudImage) >> 1)) {
                        cloudX[i] = -(GameGraphics.getImageWidth(cloudImage) >> 1);
                    }
                }
            }
        }
    }

    /**
     * Draws in view coordinates. Each layer is tiled across GameScreen.viewWidth from a start
     * offset derived from cameraX, and layers are drawn back to front. While flashing, the method
     * only fills the view and returns, and without ready layers it draws a flat bgColor fill.
     */
    public static void paintBackground(GameGraphics g) {
        // Kiểm tra trạng thái flash (hiệu ứng nhấp nháy)
        if (GameCanvas.flashing) {
            // The first color shows on 2 frames out of every 10, those where frameCounter % 10 is
            // 8 or 9.
            if (GameCanvas.frameCounter % 10 > 7) {
                g.setColor(16777215);
            } else {
                g.setColor(0);
            }
            g.fillRect(0, 0, GameScreen.viewWidth, GameScreen.viewHeight);
            return;
        }

        // Chế độ đồ họa thường
        if (layersReady && !GameCanvas.lowGraphic && layerImages != null) {
            g.setColor(GameCanvas.bgColor);
            g.fillRect(0, 0, GameScreen.viewWidth, skyY);

            // Types 0 and 1 ignore layerShift and layerSizes and use fixed tile widths and shifts:
            // 24 and >> 1 for layer 0, 24 and >> 2 for layer 1, 64 and >> 4 for layer 3, and 192
            // and >> 3 for layer 2. Layer 2 comes after the sun and clouds, so it covers them
            // where they overlap.
            if (GameCanvas.bgType >= 0 && GameCanvas.bgType <= 1) {
                if (layerImages[0] != null) {
                    // This tiling loop starts between -23 and 0, so the first tile covers x = 0.
                    // For example, with GameScreen.cameraX at 100: (100 >> 1) % 24 = 2, and tiles
                    // land at -2, 22, 46 and so on. That range holds only while cameraX is
                    // non-negative, because Java's % keeps the sign. A larger shift makes a layer
                    // scroll slower.
                    for (int i2 = -((GameScreen.cameraX >> 1) % 24); i2 < GameScreen.viewWidth; i2 += 24) {
                        g.drawImage(layerImages[0], i2, layer0Y, 0);
                    }
                }
                if (layerImages[1] != null) {
                    for (int i2 = -((GameScreen.cameraX >> 2) % 24); i2 < GameScreen.viewWidth; i2 += 24) {
                        g.drawImage(layerImages[1], i2, layer1Y, 0);
                    }
                }
                if (layerImages[3] != null) {
                    for (int i2 = -((GameScreen.cameraX >> 4) % 64); i2 < GameScreen.viewWidth; i2 += 64) {
                        g.drawImage(layerImages[3], i2, layer3Y, 0);
                    }
                }
                if (GameCanvas.sunImage != null) {
                    g.drawImage(GameCanvas.sunImage, GameCanvas.sunX, GameCanvas.sunY, 3);
                }
                if (GameCanvas.cloudImage != null) {
                    for (int i2 = 0; i2 < 2; i2++) {
                        g.drawImage(GameCanvas.cloudImage, GameCanvas.cloudX[i2], GameCanvas.cloudY[i2], 3);
                    }
                }
                if (layerImages[2] != null) {
                    for (int i2 = -((GameScreen.cameraX >> 3) % 192); i2 < GameScreen.viewWidth; i2 += 192) {
                        g.drawImage(layerImages[2], i2, layer2Y, 0);
                    }
                }
            } else if (GameCanvas.bgType >= 2 && GameCanvas.bgType <= 6) {
                // Types 2 to 6 draw the sun and every cloud slot first, then layers 3, 2, 1 and 0.
                // Type 2 stops after the clouds and shows only sky. Example: cameraX 250,
                // layerShift 2 and width 100 give a start of -(62 % 100) = -62, so tiles land at
                // -62, 38, 138 and onward.
                if (GameCanvas.sunImage != null) {
                    g.drawImage(GameCanvas.sunImage, GameCanvas.sunX, GameCanvas.sunY, 3);
                }
                if (GameCanvas.cloudImage != null) {
                    for (int i2 = 0; i2 < GameCanvas.cloudX.length; i2++) {
                        g.drawImage(GameCanvas.cloudImage, GameCanvas.cloudX[i2], GameCanvas.cloudY[i2], 3);
                    }
                }
                if (GameCanvas.bgType != 2) {
                    if (layerImages[3] != null) {
                        for (int i2 = -(((GameScreen.cameraX >> GameCanvas.layerShift[3])
                                % GameCanvas.layerSizes[3])); i2 < GameScreen.viewWidth; i2 += GameCanvas.layerSizes[3]) {
                            g.drawImage(layerImages[3], i2, layer3Y, 0);
                        }
                    }
                    if (layerImages[2] != null) {
                        for (int i2 = -(((GameScreen.cameraX >> GameCanvas.layerShift[2])
                                % GameCanvas.layerSizes[2])); i2 < GameScreen.viewWidth; i2 += GameCanvas.layerSizes[2]) {
                            g.drawImage(layerImages[2], i2, layer2Y, 0);
                        }
                    }
                    if (layerImages[1] != null) {
                        for (int i2 = -(((GameScreen.cameraX >> GameCanvas.layerShift[1])
                                % GameCanvas.layerSizes[1])); i2 < GameScreen.viewWidth; i2 += GameCanvas.layerSizes[1]) {
                            g.drawImage(layerImages[1], i2, midY, 0);
                        }
                    }
                    if (layerImages[0] != null) {
                        for (int i2 = -(((GameScreen.cameraX >> GameCanvas.layerShift[0])
                                % GameCanvas.layerSizes[0])); i2 < GameScreen.viewWidth; i2 += GameCanvas.layerSizes[0]) {
                            g.drawImage(layerImages[0], i2, frontY, 0);
                        }
                    }
                }
            } else if (GameCanvas.bgType >= 7 && GameCanvas.bgType <= 16) {
                // Types 7 to 16 start with a full bgColor fill, then draw layers 3, 2, 1 and 0,
                // with some skipped by type: type 8 drops layers 3 and 2, types 11 and 12 drop
                // layers 2 and 1, and map 52 drops layer 1. The clouds come last here, so they
                // draw over the ground layers.
                g.setColor(GameCanvas.bgColor);
                g.fillRect(0, 0, GameScreen.viewWidth, GameScreen.viewHeight);
                if (GameCanvas.bgType != 8 && layerImages[3] != null) {
                    for (int i2 = -(((GameScreen.cameraX >> GameCanvas.layerShift[3])
                            % GameCanvas.layerSizes[3])); i2 < GameScreen.viewWidth; i2 += GameCanvas.layerSizes[3]) {
                        if (GameCanvas.bgType == 11 || GameCanvas.bgType == 12) {
                            // Types 11 and 12 pin this layer to GameScreen.viewHeight minus
                            // the height of the image; layer3Y is not used for them.
                            g.drawImage(layerImages[3], i2, (GameScreen.viewHeight - GameGraphics.getImageHeight(layerImages[3])),
                                    0);
                        } else {
                            g.drawImage(layerImages[3], i2, layer3Y, 0);
                        }
                    }
                }
                if (GameCanvas.bgType != 8 && GameCanvas.bgType != 11 && GameCanvas.bgType != 12
                        && layerImages[2] != null) {
                    // With TileMap.mapId at 45, this layer is drawn once at x =
                    // GameScreen.viewWidth instead of tiled.
                    if (TileMap.mapId == 45) {
                        g.drawImage(layerImages[2], GameScreen.viewWidth, layer2Y, 0);
                    } else {
                        for (int i2 = -(((GameScreen.cameraX >> GameCanvas.layerShift[2])
                                % GameCanvas.layerSizes[2])); i2 < GameScreen.viewWidth; i2 += GameCanvas.layerSizes[2]) {
                            if (GameCanvas.bgType == 14) {
                                g.drawImage(layerImages[2], i2, (layer2Y + 12), 0);
                            } else {
                                g.drawImage(layerImages[2], i2, layer2Y, 0);
                            }
                        }
                    }
                }
                if (GameCanvas.bgType != 11 && GameCanvas.bgType != 12 && layerImages[1] != null
                        && TileMap.mapId != 52) {
                    for (int i2 = -(((GameScreen.cameraX >> GameCanvas.layerShift[1])
                            % GameCanvas.layerSizes[1])); i2 < GameScreen.viewWidth; i2 += GameCanvas.layerSizes[1]) {
                        g.drawImage(layerImages[1], i2, midY, 0);
                    }
                }
                // This fill starts 20 px below frontY for TileMap.mapId 45 and 55. Layer 0 is
                // painted over it next.
                if (TileMap.mapId == 45 || TileMap.mapId == 55) {
                    g.setColor(1114112);
                    g.fillRect(0, frontY + 20, GameScreen.viewWidth, GameScreen.viewHeight);
                }
                if (layerImages[0] != null) {
                    for (int i2 = -(((GameScreen.cameraX >> GameCanvas.layerShift[0])
                            % GameCanvas.layerSizes[0])); i2 < GameScreen.viewWidth; i2 += GameCanvas.layerSizes[0]) {
                        g.drawImage(layerImages[0], i2, frontY, 0);
                    }
                }
                // Types 13 and 15 draw both clouds 130 pixels above their stored Y.
                if (GameCanvas.cloudImage != null) {
                    if (GameCanvas.bgType == 13 || GameCanvas.bgType == 15) {
                        for (int i2 = 0; i2 < 2; i2++) {
                            g.drawImage(GameCanvas.cloudImage, GameCanvas.cloudX[i2],
                                    GameCanvas.cloudY[i2] - 130, 3);
                        }
                    } else {
                        for (int i2 = 0; i2 < 2; i2++) {
                            g.drawImage(GameCanvas.cloudImage, GameCanvas.cloudX[i2], GameCanvas.cloudY[i2], 3);
                        }
                    }
                }
            }
        } else {
            // Reached when layersReady is off, lowGraphic is on, or layerImages is null, as it is
            // after clearLayers.
            g.setColor(GameCanvas.bgColor);
            g.fillRect(0, 0, GameScreen.viewWidth, GameScreen.viewHeight);
        }
    }

    /**
     * After this, paintBackground falls back to its flat fill and scrollClouds does nothing, until
     * loadLevelLayers loads images again.
     */
    public static void clearLayers() {
        layerImages = null;
        cloudImage = null;
        sunImage = null;
    }

    /**
     * Sets everything the background needs for a level, in this order: scroll shifts and per-type
     * offsets, the fill color, the four layer images and their widths, the sun and cloud images,
     * the Y of each layer, a downward shift into empty space, and the sun and cloud positions.
     * paintBackground and scrollClouds read only what the last call left behind.
     */
    public static void loadLevelLayers(int id) {
        // extraFront moves midY down, extraMid moves layer2Y down, and extraSky moves layer3Y and
        // skyY down. They take effect only for bgTypes 2 to 13, where the general stacking below
        // uses them.
        int extraFront = 0;
        int extraMid = 0;
        int extraSky = 0;
        GameCanvas.bgType = id;
        // Types 0 and 1, and anything above 16, take the default case, which leaves layerShift as
        // the previous level set it.
        switch (GameCanvas.bgType) {
            default:
                break;
            case 2:
                GameCanvas.layerShift = new int[] { 1, 2, 3, 4 };
                break;
            case 3:
                GameCanvas.layerShift = new int[] { 1, 2, 3, 4 };
                break;
            case 4:
                extraFront = 9;
                extraMid = 6;
                GameCanvas.layerShift = new int[] { 1, 2, 3, 4 };
                break;
            case 5:
                GameCanvas.layerShift = new int[] { 1, 1, 1, 1 };
                break;
            case 6:
                extraFront = 12;
                GameCanvas.layerShift = new int[] { 1, 2, 3, 4 };
                break;
            case 7:
                GameCanvas.layerShift = new int[] { 1, 2, 3, 4 };
                break;
            case 8:
                GameCanvas.layerShift = new int[] { 1, 2, 3, 4 };
                break;
            case 9:
                extraFront = 16;
                extraMid = 10;
                extraSky = 6;
                GameCanvas.layerShift = new int[] { 1, 2, 3, 4 };
                break;
            case 10:
                GameCanvas.layerShift = new int[] { 1, 1, 1, 1 };
                break;
            case 11:
                GameCanvas.layerShift = new int[] { 1, 2, 3, 4 };
                break;
            case 12:
                GameCanvas.layerShift = new int[] { 1, 2, 3, 4 };
                break;
            case 13:
                extraFront = 60;
                GameCanvas.layerShift = new int[] { 1, 2, 3, 4 };
                break;
            case 14:
                GameCanvas.layerShift = new int[] { 1, 2, 3, 4 };
                break;
            case 15:
                GameCanvas.layerShift = new int[] { 1, 2, 3, 4 };
                break;
            case 16:
                GameCanvas.layerShift = new int[] { 1, 2, 3, 4 };
                break;
        }
        // This lookup sits outside the try block. A bgType beyond BackgroundTable.colors therefore
        // throws to the caller, and reloadScene swallows it.
        GameCanvas.bgColor = BackgroundTable.colors[GameCanvas.bgType];
        try {
            // A -1 entry in BackgroundTable.layerImageIds leaves that depth empty, and an index
            // error is caught per depth, so one bad entry empties only its own layer. layerSizes
            // gets the width of each loaded image and stays 0 for an empty one.
            if (!GameCanvas.lowGraphic) {
                layerImages = new Image[4];
                layerSizes = new int[4];
                int k;
                for (k = 0; k < 4; k++) {
                    try {
                        if (BackgroundTable.layerImageIds[GameCanvas.bgType][k] != -1) // bgID
                            layerImages[k] = bgImages[k][BackgroundTable.layerImageIds[GameCanvas.bgType][k]];
                    } catch (Exception exception1) {
                    }
                    if (layerImages[k] != null) {
                        layerSizes[k] = GameGraphics.getImageWidth(layerImages[k]);
                    }
                }
                // Type 10 uses one fixed depth-0 image for both layers 1 and 2, and type 12 forces
                // a fixed depth-3 image for layer 3, overriding the table.
                if (GameCanvas.bgType == 10) {
                    layerImages[1] = bgImages[0][9];
                    layerImages[2] = bgImages[0][9];
                    layerSizes[1] = GameGraphics.getImageWidth(layerImages[1]);
                    layerSizes[2] = GameGraphics.getImageWidth(layerImages[2]);
                }
                if (GameCanvas.bgType == 12) {
                    layerImages[3] = bgImages[3][9];
                    layerSizes[3] = GameGraphics.getImageWidth(layerImages[3]);
                }
                // For types 14, 15 and 16 these frontY and midY values stand, because the stacking
                // below recomputes them only for types 2 to 13. They are measured from
                // screenHeight, not GameScreen.viewHeight. Without a pointer, types 14 and 16 sit
                // 45 and 40 pixels higher, and type 15 keeps its previous values.
                if (GameCanvas.bgType == 14) {
                    if (hasPointer) {
                        frontY = GameCanvas.screenHeight
                                - GameGraphics.getImageHeight(layerImages[0]);
                        midY = frontY - GameGraphics.getImageHeight(layerImages[1]);
                    } else {
                        frontY = (GameCanvas.screenHeight
                                - GameGraphics.getImageHeight(layerImages[0])) - 45;
                        midY = frontY - GameGraphics.getImageHeight(layerImages[1]);
                    }
                }
                if (GameCanvas.bgType == 15 && hasPointer) {
                    frontY = GameCanvas.screenHeight
                            - GameGraphics.getImageHeight(layerImages[0]);
                    midY = (frontY - GameGraphics.getImageHeight(layerImages[1])) + 100;
                }
                if (GameCanvas.bgType == 16) {
                    if (hasPointer) {
                        frontY = GameCanvas.screenHeight
                                - GameGraphics.getImageHeight(layerImages[0]);
                        midY = (frontY - GameGraphics.getImageHeight(layerImages[1])) + 100;
                    } else {
                        frontY = (GameCanvas.screenHeight
                                - GameGraphics.getImageHeight(layerImages[0])) - 40;
                        midY = (frontY - GameGraphics.getImageHeight(layerImages[1])) + 100;
                    }
                }
            }
            // Tải mây, mặt trời tùy theo loại cảnh
            if (GameCanvas.bgType >= 0 && GameCanvas.bgType <= 1) {
                GameCanvas.cloudImage = cloudImages[0];
                GameCanvas.sunImage = sunImages[0];
            } else {
                GameCanvas.cloudImage = null;
                GameCanvas.sunImage = null;
            }
            if (GameCanvas.bgType == 2) {
                GameCanvas.cloudImage = cloudImages[1];
                GameCanvas.sunImage = sunImages[1];
            }
            if (GameCanvas.bgType == 7 || GameCanvas.bgType == 11
                    || GameCanvas.bgType == 12) {
                if (TileMap.mapId == 20)
                    GameCanvas.cloudImage = null;
                else
                    GameCanvas.cloudImage = cloudImages[0];
            }
            if (id == 13 || id == 15) {
                GameCanvas.cloudImage = cloudImages[2];

            }
        } catch (Exception exception) {
        }
        // Tính tọa độ Y các lớp nền
        layersReady = false;
        if (!GameCanvas.lowGraphic) {
            // layersReady is true whenever lowGraphic is off, even when some images are missing. A
            // missing layer keeps its Y from the previous level. Example with GameScreen.viewHeight =
            // 320 and heights 40, 30, 60: skyY = 320 - 130 + 11 = 201, layer0Y = 280, layer1Y =
            // 250, layer2Y = 190.
            layersReady = true;
            if (layerImages[0] != null && layerImages[1] != null && layerImages[2] != null) {
                skyY = GameScreen.viewHeight - ((GameGraphics.getImageHeight(layerImages[0]) + GameGraphics.getImageHeight(layerImages[1]))
                        + GameGraphics.getImageHeight(layerImages[2])) + 11;
            }
            if (layerImages[0] != null) {
                layer0Y = GameScreen.viewHeight - GameGraphics.getImageHeight(layerImages[0]);
            }
            if (layerImages[1] != null) {
                layer1Y = layer0Y - GameGraphics.getImageHeight(layerImages[1]);
            }
            if (layerImages[2] != null) {
                layer2Y = layer1Y - GameGraphics.getImageHeight(layerImages[2]);
            }
            if (layerImages[3] != null) {
                layer3Y = (layer1Y - GameGraphics.getImageHeight(layerImages[3])) - 10;
            }

            // Types 2 to 13 restack from the bottom of the view. Example: bgType 4 (extraFront 9,
            // extraMid 6) with viewHeight 320 and image heights of 40, 30, 60 and 50 for layers 0
            // to 3 gives frontY = 280, midY = 280 - 30 + 9 = 259, layer3Y = skyY = 259 - 50 = 209,
            // and layer2Y = 259 - 60 + 6 = 205.
            if (GameCanvas.bgType >= 2 && GameCanvas.bgType <= 13) {
                int newY = frontY = GameScreen.viewHeight - GameGraphics.getImageHeight(layerImages[0]);
                if (layerImages[1] != null) {
                    newY = (newY - GameGraphics.getImageHeight(layerImages[1])) + extraFront;
                }
                midY = newY;
                if (layerImages[3] != null) {
                    newY = (newY - GameGraphics.getImageHeight(layerImages[3])) + extraSky;
                }

                layer3Y = newY;
                skyY = newY;
                if (layerImages[2] != null) {
                    layer2Y = (midY - GameGraphics.getImageHeight(layerImages[2])) + extraMid;
                }
                if (GameCanvas.bgType == 2) {
                    skyY = GameCanvas.screenHeight;
                }
            }
        }
        // Khoảng dư giữa lớp nền và mốc 2/3 chiều cao màn hình
        int extraSpace;
        // extraSpace is the gap between two thirds of GameScreen.viewHeight and the middle layer,
        // floored at 0. With 320: 213 - 266 is negative, so no shift. With midY = 180 the layers
        // move down 33.
        if (GameCanvas.bgType >= 2 && GameCanvas.bgType <= 12) {
            extraSpace = ((GameScreen.viewHeight * 2) / 3) - midY;
        } else {
            extraSpace = ((GameScreen.viewHeight * 2) / 3) - layer1Y;
        }
        if (extraSpace < 0) {
            extraSpace = 0;
        }
        // Only maps 48 and 51 move frontY by this gap, and only types 2 to 6 move midY; the sky
        // and layer0Y to layer3Y always move.
        if (TileMap.mapId == 48 || TileMap.mapId == 51) {
            frontY += extraSpace;
        }
        // Đẩy tất cả lớp xuống theo khoảng dư
        if (GameCanvas.bgType >= 2 && GameCanvas.bgType <= 6) {
            midY += extraSpace;
        }

        skyY += extraSpace;
        layer0Y += extraSpace;
        layer1Y += extraSpace;
        layer2Y += extraSpace;
        layer3Y += extraSpace;

        // Khởi tạo vị trí mặt trời và mây
        sunX = (GameScreen.viewWidth * 3) / 4;
        sunY = skyY / 3;
        cloudX = new int[2];
        cloudY = new int[2];
        cloudX[0] = GameScreen.viewWidth / 3;
        cloudY[0] = (skyY / 2) - 8;
        cloudX[1] = (GameScreen.viewWidth * 2) / 3;
        cloudY[1] = (skyY / 2) + 8;
        if (GameCanvas.bgType == 2) {
            sunY = skyY / 5;
            cloudX = new int[5];
            cloudY = new int[5];
            cloudX[0] = GameScreen.viewWidth / 3;
            cloudY[0] = (skyY / 3) - 35;
            cloudX[1] = (GameScreen.viewWidth * 3) / 4;
            cloudY[1] = (skyY / 3) + 12;
            cloudX[2] = (GameScreen.viewWidth / 3) - 15;
            cloudY[2] = (skyY / 3) + 12;
            cloudX[3] = GameScreen.viewWidth / 15;
            cloudY[3] = (skyY / 2) + 12;
            cloudX[4] = ((GameScreen.viewWidth * 2) / 3) + 25;
            cloudY[4] = (skyY / 3) + 12;
        }
        // These overrides run last, after the gap shift. Type 8 puts frontY and midY at
        // GameScreen.backgroundBottomY - 50, and type 10 stacks layer 3 directly on top of layer
        // 2. Types 11 and 12 set layer3Y to 0, though paintBackground places their layer 3 from
        // the bottom of the view.
        if (!GameCanvas.lowGraphic) {
            if (GameCanvas.bgType == 8) {
                frontY = (midY = GameScreen.backgroundBottomY - 50);
            }
            if (GameCanvas.bgType == 10 && layerImages[3] != null) {
                layer3Y = layer2Y - GameGraphics.getImageHeight(layerImages[3]);
            }
            if (GameCanvas.bgType == 11 || GameCanvas.bgType == 12) {
                layer3Y = 0;
            }
        }
    }

    protected final void keyPressed(int keyCode) {
        lastInputTime = System.currentTimeMillis();
        if ((keyCode >= 48 && keyCode <= 57) || (keyCode >= 65 && keyCode <= 122)
                || keyCode == 10 || keyCode == 8 || keyCode == 13 || keyCode == 32) {
            lastKey = keyCode;
        }
        // An open dialog takes the key: the scene and the key flags are left untouched, and
        // lastKey goes back to 0.
        if (activeDialog != null) {
            activeDialog.keyPress(keyCode);
            lastKey = 0;
            return;
        }
        // Otherwise the scene gets the raw code first, and the flags of its slot are set
        // afterward. A code that maps to no slot reaches only the scene.
        activeScene.keyPress(keyCode);
        switch (keyCode) {
            default:
                break;
            case 48: // '0'
                keysHeld[0] = true;
                keysPressed[0] = true;
                break;
            case 49: // '1'
                // Digits 1–6 and 8 count only in the GameScreen.instance scene, with keysEnabled set
                // and BotRunner's flag off. Digits 2, 4, 5, 6 and 8 also need GameScreen.moveKeysLocked
                // off; 0, 7, 9, '*' and '#' are never gated.
                if ((activeScene == GameScreen.instance) && keysEnabled
                        && !BotRunner.getInstance().active) {
                    keysHeld[1] = true;
                    keysPressed[1] = true;
                }
                break;
            case -1:
            case -38:
                keysHeld[2] = true;
                keysPressed[2] = true;
                break;
            case 50: // '2'
                if ((activeScene == GameScreen.instance) && keysEnabled
                        && !BotRunner.getInstance().active
                        && !GameScreen.moveKeysLocked) {
                    keysHeld[2] = true;
                    keysPressed[2] = true;
                }
                break;
            case 51: // '3'
                if ((activeScene == GameScreen.instance) && keysEnabled
                        && !BotRunner.getInstance().active) {
                    keysHeld[3] = true;
                    keysPressed[3] = true;
                }
                break;
            case -3:
                keysHeld[4] = true;
                keysPressed[4] = true;
                break;
            case 52: // '4'
                if (activeScene == GameScreen.instance && keysEnabled
                        && !BotRunner.getInstance().active
                        && !GameScreen.moveKeysLocked) {
                    keysHeld[4] = true;
                    keysPressed[4] = true;
                }
                break;
            case -5:
            case 10:
                keysHeld[5] = true;
                keysPressed[5] = true;
                break;
            case 53: // '5'
                if (activeScene == GameScreen.instance && keysEnabled
                        && !BotRunner.getInstance().active
                        && !GameScreen.moveKeysLocked) {
                    keysHeld[5] = true;
                    keysPressed[5] = true;
                }
                break;
            case -4:
                keysHeld[6] = true;
                keysPressed[6] = true;
                break;
            case 54: // '6'
                if (activeScene == GameScreen.instance && keysEnabled
                        && !BotRunner.getInstance().active
                        && !GameScreen.moveKeysLocked) {
                    keysHeld[6] = true;
                    keysPressed[6] = true;
                }
                break;
            case 55: // '7'
                keysHeld[7] = true;
                keysPressed[7] = true;
                break;
            case -2:
            case -39:
                keysHeld[8] = true;
                keysPressed[8] = true;
                break;
            case 56: // '8'
                if (activeScene == GameScreen.instance && keysEnabled
                        && !BotRunner.getInstance().active
                        && !GameScreen.moveKeysLocked) {
                    keysHeld[8] = true;
                    keysPressed[8] = true;
                }
                break;
            case 57: // '9'
                keysHeld[9] = true;
                keysPressed[9] = true;
                break;
            case 42: // '*'
                keysHeld[10] = true;
                keysPressed[10] = true;
                break;
            case 35: // '#'
                keysHeld[11] = true;
                keysPressed[11] = true;
                break;
            case -7:
            case -22:
                keysHeld[13] = true;
                keysPressed[13] = true;
                break;
            case -6:
            case -21:
                keysHeld[12] = true;
                keysPressed[12] = true;
                break;
        }
    }

    protected final void keyReleased(int keyCode) {
        // The release gate ignores moveKeysLocked, but if the other gate conditions change between press
        // and release, the held flag stays set until clearKeysHeld. The -1/-38, -3, -4 and -2/-39
        // codes clear the held flag without setting a released flag.
        lastKey = 0;
        // Codes -5 and 10 set keysReleased[5] without any gate, while digit 5 is gated.
        switch (keyCode) {
            case 48: // '0'
                keysHeld[0] = false;
                keysReleased[0] = true;
                break;
            case 49: // '1'
                if ((activeScene == GameScreen.instance) && keysEnabled
                        && !BotRunner.getInstance().active) {
                    keysHeld[1] = false;
                    keysReleased[1] = true;
                }
                break;
            case 50: // '2'
                if (activeScene == GameScreen.instance && keysEnabled
                        && !BotRunner.getInstance().active) {
                    keysHeld[2] = false;
                    keysReleased[2] = true;
                }
                break;
            case -1:
            case -38:
                keysHeld[2] = false;
                break;
            case 51: // '3'
                if (activeScene == GameScreen.instance && keysEnabled
                        && !BotRunner.getInstance().active) {
                    keysHeld[3] = false;
                    keysReleased[3] = true;
                }
                break;
            case 52: // '4'
                if (activeScene == GameScreen.instance && keysEnabled
                        && !BotRunner.getInstance().active) {
                    keysHeld[4] = false;
                    keysReleased[4] = true;
                }
                break;
            case -3:
                keysHeld[4] = false;
                break;
            case 53: // '5'
                if (activeScene == GameScreen.instance && keysEnabled
                        && !BotRunner.getInstance().active) {
                    keysHeld[5] = false;
                    keysReleased[5] = true;
                }
                break;
            case -5:
            case 10:
                keysHeld[5] = false;
                keysReleased[5] = true;
                break;
            case 54: // '6'
                if (activeScene == GameScreen.instance && keysEnabled
                        && !BotRunner.getInstance().active) {
                    keysHeld[6] = false;
                    keysReleased[6] = true;
                }
                break;
            case -4:
                keysHeld[6] = false;
                break;
            case 55: // '7'
                keysHeld[7] = false;
                keysReleased[7] = true;
                break;
            case 56: // '8'
                if (activeScene == GameScreen.instance && keysEnabled
                        && !BotRunner.getInstance().active) {
                    keysHeld[8] = false;
                    keysReleased[8] = true;
                }
                break;
            case -2:
            case -39:
                keysHeld[8] = false;
                break;
            case 57: // '9'
                keysHeld[9] = false;
                keysReleased[9] = true;
                break;
            case -22:
            case -7:
                keysHeld[13] = false;
                keysReleased[13] = true;
                break;
            case -21:
            case -6:
                keysHeld[12] = false;
                keysReleased[12] = true;
                break;
            case 42: // '*'
                keysHeld[10] = false;
                keysReleased[10] = true;
                break;
            case 35: // '#'
                keysHeld[11] = false;
                keysReleased[11] = true;
                break;
        }
    }

    protected final void pointerDragged(int x, int y) {
        // pointerDragged is set on press and cleared once MathUtil.abs of the x or y offset
        // from the press point reaches 10.
        if (MathUtil.abs(x - pressX) >= 10
                || MathUtil.abs(y - pressY) >= 10) {
            pointerDragged = false;
        }
        pointerX = x;
        pointerY = y;
        // trailIndex is advanced before the write, so the first drag writes slot 1 and later drags
        // go to 2, 3, 0, 1 and so on. Each call stores a new Position.
        if (++GameCanvas.trailIndex > 3) {
            GameCanvas.trailIndex = 0;
        }
        GameCanvas.pointerTrail[GameCanvas.trailIndex] = new Position(x, y);
    }

    /**
     * True once 800 ms have passed since the last key press or pointer press; releases and drags
     * do not count.
     */
    public static boolean isIdle() {
        return (System.currentTimeMillis() - lastInputTime) >= 800L;
    }

    /**
     * Besides flagging the press, this records the press point that pointerDragged measures from
     * and that Notice uses to anchor its stick.
     */
    protected final void pointerPressed(int x, int y) {
        GameCanvas.pointerPressed = true;
        GameCanvas.pointerDragged = true;
        lastInputTime = System.currentTimeMillis();
        pressX = x;
        pressY = y;
        pointerX = x;
        pointerY = y;
    }

    protected final void pointerReleased(int x, int y) {
        // A release whose press went to another displayable (a form's soft key) is no tap here.
        if (!GameCanvas.pointerPressed) return;
        GameCanvas.pointerPressed = false;
        GameCanvas.pointerActive = true;
        // Every release that follows a press received here resets Screen.pointerIndex to -1.
        Screen.pointerIndex = -1;
        pointerX = x;
        pointerY = y;
    }

    public static boolean isPointerIn(int x, int y, int width, int height) {
        // Screen coordinates are offset by GameScreen.cameraX and cameraY before testing. Both
        // edges are inclusive: x = 10, width = 20 accepts 10..30.
        int pX = pointerX + GameScreen.cameraX;
        int pY = GameScreen.cameraY + pointerY;
        if ((pointerPressed || pointerActive) && pX >= x && pX <= x + width
                && pY >= y && pY <= y + height)
            return true;
        return false;
    }

    /**
     * Uses the same inclusive test as the camera version but offsets by layer.x and layer.y, so a
     * layer at (0, 0) gives plain screen coordinates.
     */
    public static boolean isPointerIn(int x, int y, int width, int height, LayerOffset layer) {
        int x1 = pointerX + layer.x;
        int y1 = layer.y + pointerY;
        if ((pointerPressed || pointerActive) && x1 >= x && x1 <= x + width
                && y1 >= y && y1 <= y + height)
            return true;
        return false;
    }

    /**
     * Tests raw screen coordinates, with both edges inclusive, while the pointer is down or a
     * counted release is still pending.
     */
    public static boolean isPointerOver(int x, int y, int width, int height) {
        if ((pointerPressed || pointerActive) && pointerX >= x
                && pointerX <= x + width && pointerY >= y && pointerY <= y + height)
            return true;
        return false;
    }
    /**
     * Clears the one-shot pressed flags and the pending release tap. keysHeld is left alone, so a
     * key that is still down stays held.
     */
    public static void clearKeyPresses() {
        for (int i = 0; i < 14; i++) {
            keysPressed[i] = false;
        }
        pointerActive = false;
    }

    /**
     * Drops every held flag, including those whose release keyReleased gated out.
     */
    public static void clearKeysHeld() {
        for (int i = 0; i < 14; i++) {
            keysHeld[i] = false;
        }
    }

    /**
     * Paint order, bottom to top: the scene (unless paused), then Layers, the dialog or else the
     * menu, the chat input, and the countdown box. Any exception ends the frame early and is
     * dropped, so a failing overlay hides every overlay after it for that frame.
     */
    protected final void paint(Graphics g) {
        graphics.g = g;
        try {
            if (activeScene != null && !paused) {
                activeScene.paint(graphics);
                graphics.setClip(0, 0, screenWidth, screenHeight);
            }
            // graphics is shifted by the negated graphics.getTranslateX() and getTranslateY() before the
            // overlays are drawn.
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            graphics.setClip(0, 0, screenWidth, screenHeight);
            Layers.paint(graphics);
            if (activeDialog != null)
                activeDialog.paint(graphics);
            else if (menuPanel.showing)
                menuPanel.paint(graphics);
            GameScreen.paintChatInput(graphics);
            // Đếm ngược chờ
            if (GameCanvas.countdown > 0) {
                // Example on a 240 × 320 screen: the box spans x 30 to 210 and y 202 to 282, the
                // cursor sits at (120, 222), and the text line is at y 242.
                PopupPainter.paintFrame(30, screenHeight - 118, screenWidth - 60, 80, graphics);
                drawCursor(halfWidth, screenHeight - 98, graphics);
                GameFont.regular.drawString(graphics, "Xin chờ " + GameCanvas.countdown + "s...",
                        halfWidth, screenHeight - 78, 2);
            }
        } catch (Exception exception) {
        }
    }

    /** Connects to the chosen server through the start task. */
    public static void connect() {
        // menuPanel.selected is narrowed to a byte, so a selection of 130 would become -126.
        ServerList.serverIndex = (byte) menuPanel.selected;
        NetworkSession.getInstance().start();
    }

    /** After the session closed: the next connect starts afresh. */
    public static void resetNetwork() {
        NetworkSession.starting = false;
        NetworkSession.wakeAll();
    }

    /** 1 while the session is connected, so a repeated request stops when it drops. */
    public static int getRemaining() {
        return NetworkSession.getInstance().connected ? 1 : 0;
    }

    /**
     * Puts the three text fields back to a 500-character limit, undoing limits such as the 6 set
     * by command 88836, and closes whatever dialog is active.
     */
    public static void clearInput() {
        inputField.textField.setMaxLength(500);
        formInput.firstField.setMaxLength(500);
        formInput.secondField.setMaxLength(500);
        activeDialog = null;
    }

    /**
     * Reuses the single shared MessageDialog, so a new message replaces any open one. The only
     * button goes in setContent's third slot and sends 8882, which perform treats as close.
     */
    public static void showInfo(String s) {
        dialog.setContent(s, null, new Button(Texts.ok,
                instance, 8882, null), null);
        activeDialog = dialog;
    }

    /**
     * Works like showInfo but uses the Texts.warningOk label and turns on the dialog's cursor.
     */
    public static void showWarning(String s) {
        dialog.setContent(s, null, new Button(
                Texts.warningOk, instance, 8882,
                null), null);
        activeDialog = dialog;
        dialog.showCursor = true;
    }

    public static void showDefaultInfo() {
        showWarning(Texts.pleaseWait);
    }

    /**
     * Passes no buttons, so this dialog stays until activeDialog is replaced or cleared, for
     * example by clearInput.
     */
    public static void showLoading() {
        dialog.maxWidth = 500;
        dialog.setContent(Texts.pleaseWait, null, null,
                null);
        activeDialog = dialog;
        dialog.showCursor = true;
    }

    /**
     * The first button sends 8881 with url as its param, and perform opens that address through
     * Platform.openUrl before closing; the second button sends 8882 to close.
     */
    public final void showDialog(String okLabel, String closeLabel,
                                 String url, String message) {
        dialog.setContent(message, new Button(okLabel, this,
                8881, url), null, new Button(closeLabel,
                this, 8882, null));
        activeDialog = dialog;
    }

    public final void showDialog(String okLabel, String closeLabel,
                                 short smsNumber, String smsText, String message) {
        // The SMS number and text are packed as a Short and then a String, and perform's case 8883
        // reads them back by those positions and types.
        ObjectList param = new ObjectList();
        param.addElement(new Short(smsNumber));
        param.addElement(smsText);
        dialog.setContent(message, new Button(okLabel, this,
                8883, param), null, new Button(closeLabel,
                this, 8882, null));
        activeDialog = dialog;
    }

    /**
     * Unlike the other helpers, the button here is built with halfWidth - 35 and screenHeight -
     * 50, which are 85 and 270 on a 240 × 320 screen, and it sends the caller's action code.
     */
    public static void showDialog(String message, int action) {
        dialog.setContent(message, null, new Button(Texts.ok,
                instance, action, halfWidth - 35, screenHeight - 50), null);
        activeDialog = dialog;
    }

    /**
     * The third-slot button has an empty label but repeats the yes action and param. The no button
     * sends rightAction with rightParam.
     */
    public static void showDialog(String message, int leftAction,
                                  Object leftParam, int rightAction, Object rightParam) {
        dialog.setContent(message, new Button(Texts.yes,
                instance, leftAction, leftParam), new Button("",
                instance, leftAction, leftParam),
                new Button(Texts.no, instance, rightAction, rightParam));
        activeDialog = dialog;
    }

    /**
     * Caller-built buttons go into the first and fourth slots, leaving the third slot empty.
     */
    public static void showDialog(String message, Button leftCommand,
                                  Button rightCommand) {
        dialog.setContent(message, leftCommand, null, rightCommand);
        activeDialog = dialog;
    }

    public static Image loadImage(String filename) {
        // The resulting path is "/x" + GameGraphics.scale + filename. Any failure returns null, so
        // every image slot filled here may be null.
        String fullPath = "/x" + GameGraphics.scale + filename;
        Image img = null;
        try {
            img = Image.createImage(fullPath);
        } catch (Exception e) {
        }
        return img;
    }

    /**
     * Player 1 uses slot 0 and every other value uses slot 1. A slot that is still animating
     * refuses a new tap and returns false, so a quick second tap for the same slot is dropped
     * rather than restarting the animation.
     */
    public final boolean addTapEffect(int player, int x, int y) {
        if (GameCanvas.lowGraphic) {
            return false;
        }
        int slot = (player == 1) ? 0 : 1;
        if (tapFrame[slot] != -1) {
            return false;
        }
        tapFrame[slot] = 0;
        tapX[slot] = x;
        tapY[slot] = y;
        return true;
    }

    /**
     * Called only from the constructor. In low graphics the mark arrays stay null, and addMark
     * returns before it reads them.
     */
    private static void loadMarks() {
        if (!GameCanvas.lowGraphic) {
            markImages = new Image[3];
            for (int i = 0; i < 3; i++) {
                markImages[i] = loadImage("/e/w" + i + ".png");
            }
            markX = new int[2];
            markY = new int[2];
            (markFrame = new int[2])[1] = -1;
            markFrame[0] = -1;
        }
    }

    /**
     * Fills slot 0 when it is free and slot 1 otherwise; with both slots in use it returns false.
     */
    public static boolean addMark(int x, int y) {
        if (GameCanvas.lowGraphic) {
            return false;
        }
        int slot = (markFrame[0] == -1) ? 0 : 1;
        if (markFrame[slot] != -1) {
            return false;
        }
        markFrame[slot] = 0;
        markX[slot] = x;
        markY[slot] = y;
        return true;
    }

    /**
     * Each active tap advances one frame per call and is freed after frame 4, so paintTaps only
     * indexes frames 0 to 4 of tapImages. Slot 0 drifts 1 pixel left and slot 1 drifts 1 pixel
     * right, and both rise 1 pixel per call, including on the call that frees the slot.
     */
    public final void updateTaps() {
        if (GameCanvas.lowGraphic) {
            return;
        }
        for (int i = 0; i < 2; i++) {
            if (tapFrame[i] == -1) {
                continue;
            }
            tapFrame[i]++;
            if (tapFrame[i] >= 5) {
                tapFrame[i] = -1;
            }
            if (i == 0) {
                tapX[i]--;
            } else {
                tapX[i]++;
            }
            tapY[i]--;
        }
    }

    /**
     * Inclusive world-coordinate test against the camera rectangle, allowing 30 extra pixels below
     * the view. For example, with cameraY 0 and viewHeight 300, a point at y = 330 still counts.
     */
    public static boolean isInView(int x, int y) {
        return x >= GameScreen.cameraX
                && x <= GameScreen.cameraX + GameScreen.viewWidth
                && y >= GameScreen.cameraY
                && y <= GameScreen.cameraY + GameScreen.viewHeight + 30;
    }

    /**
     * Slot i also selects row i of tapImages, so the two slots animate with different image sets.
     * Their points are checked in world coordinates by isInView.
     */
    public final void paintTaps(GameGraphics g) {
        if (GameCanvas.lowGraphic) {
            return;
        }
        for (int i = 0; i < 2; i++) {
            if (tapFrame[i] == -1) {
                continue;
            }
            // A tap is drawn only while its point lies inside the isInView rectangle.
            if (isInView(tapX[i], tapY[i])) {
                g.drawImage(tapImages[i][tapFrame[i]], tapX[i], tapY[i], 3);
            }
        }
    }

    /**
     * Cycles through three 16 × 16 frames stacked vertically in cursorImage, taking source y 0, 16
     * or 32 from frameCounter % 3, and centers the frame on (x, y).
     */
    public static void drawCursor(int x, int y, GameGraphics g) {
        int frameIndex = frameCounter % 3;
        g.drawRegion(cursorImage, 0, frameIndex << 4, 16, 16, 0,
                x, y, 3);
    }

    /**
     * Unpauses and requests a reloadScene. The reload itself happens near the end of the next
     * update, not here.
     */
    public final void requestRepaint() {
        paused = false;
        repaintPending = true;
    }

    /**
     * Uses the same inclusive screen-coordinate test as isPointerOver.
     */
    public static boolean isPointerOverArea(int x, int y, int w, int h) {
        return (pointerPressed || pointerActive) &&
                pointerX >= x && pointerX <= x + w &&
                pointerY >= y && pointerY <= y + h;
    }

    /**
     * Each command code comes from a Button built in the dialog helpers or the cases below;
     * unknown codes do nothing. clearInput resets the text fields, so every case reads its input
     * before calling it.
     */
    public final void perform(int cmd, Object param) {
        switch (cmd) {
            default:
                return;

            // Codes 1608 and 16081 read both form fields and differ only in the last byte passed
            // to register, 0 or 1. When the session is down, connect runs first, and register
            // follows at once in the same call.
            case 1608:
                if (!NetworkSession.getInstance().connected) {
                    connect();
                }
                Service.getInstance().register(formInput.firstField.getText(),
                        formInput.secondField.getText(), (byte) 0);
                clearInput();
                return;

            case 16081:
                if (!NetworkSession.getInstance().connected) {
                    connect();
                }
                Service.getInstance().register(formInput.firstField.getText(),
                        formInput.secondField.getText(), (byte) 1);
                clearInput();
                return;

            // Sends the short 100 along with the input text and GameScreen.ninja_GU, then resets
            // the fields.
            case 1700:
                Service.getInstance().ninja_AA((short) 100,
                        inputField.textField.getText(), GameScreen.ninja_GU);
                clearInput();
                return;

            // Closes the dialog only; the text fields keep their current limits.
            case 8882:
                activeDialog = null;
                return;

            case 8884:
                clearInput();
                gameView.closeMenu();
                return;

            case 8885:
                ((MIDlet) GameMidlet.instance).notifyDestroyed();
                return;

            // Cases 8887 to 8890 take their value from param rather than from a field, so param
            // must be an Integer for the cast to succeed.
            case 8887: {
                clearInput();
                int itemIndex = ((Integer) param).intValue();
                Service.getInstance().ninja_AT(itemIndex);
                return;
            }

            case 8888: {
                int itemIndex = ((Integer) param).intValue();
                Service.getInstance().ninja_AU(itemIndex);
                clearInput();
                return;
            }

            // The password arrives in param as a String, so resetting the fields first loses
            // nothing.
            case 8889: {
                String password = (String) param;
                clearInput();
                Service.getInstance().setPassword(password);
                return;
            }

            case 8890:
                clearInput();
                Service.getInstance().ninja_AO(((Integer) param).intValue());
                return;

            case 8881:
                Platform.openUrl((String) param);
                activeDialog = null;
                return;

            case 88810: {
                int quantity = ((Integer) param).intValue();
                clearInput();
                Service.getInstance().ninja_AL(quantity);
                return;
            }

            case 88811:
                clearInput();
                Service.getInstance().ninja_AH();
                return;

            // Cases 88812, 88840 and 88841 take a Char in param and send only its charId.
            case 88812: {
                Char character = (Char) param;
                clearInput();
                Service.getInstance().ninja_AP(character.charId);
                return;
            }

            // Cases 88813 and 88814 pass the Item array from param straight through.
            case 88813: {
                clearInput();
                Item[] items = (Item[]) param;
                Service.getInstance().ninja_AA(items);
                return;
            }

            case 88814: {
                Item[] items = (Item[]) param;
                clearInput();
                Service.getInstance().ninja_AB(items);
                return;
            }

            case 88815:
                GameScreen.getInstance();
                GameScreen.closePopups();
                return;

            // Reads both form fields before clearInput; unlike 1608, it does not connect first.
            case 88816:
                Service.getInstance().ninja_AB(formInput.firstField.getText(),
                        formInput.secondField.getText());
                clearInput();
                return;

            // Without a menuNpc, the request goes out with template id 0. The fields and the
            // dialog are left as they are.
            case 88817:
                if (Char.getMyChar().menuNpc != null) {
                    Service.getInstance().selectMenuOption(
                            Char.getMyChar().menuNpc.npcTemplate.id,
                            menuPanel.selected, 0);
                } else {
                    Service.getInstance().selectMenuOption(0, menuPanel.selected, 0);
                }
                return;

            // Cases 88818 and 888181 both send the NPC template id from param together with the
            // input text, but to two different Service methods.
            case 88818: {
                short npcTemplateId = (Short) param;
                Service.getInstance().ninja_AA(npcTemplateId,
                        inputField.textField.getText());
                clearInput();
                return;
            }

            // Sends the NPC id from param, then has GameScreen leave that NPC; no dialog or field
            // is touched.
            case 88819: {
                short npcId = (Short) param;
                Service.getInstance().talkToNpc(npcId);
                GameScreen.getInstance().leaveNpc();
                return;
            }
            case 888181: {
                short npcTemplateId = (Short) param;
                Service.getInstance().ninja_AB(npcTemplateId, inputField.textField.getText());
                clearInput();
                return;
            }

            case 88820: {
                activeDialog = null;
                String[] menuOptions = (String[]) param;
                // Nothing is sent when menuNpc is null. A single option sends the current menu
                // selection directly. Otherwise options after the first become a submenu, and each
                // entry carries the outer selection as its param.
                if (Char.getMyChar().menuNpc == null) {
                    break;
                }
                Integer selection = new Integer(menuPanel.selected);
                if (menuOptions.length <= 1) {
                    NpcSpeech.set("", 1, Char.getMyChar().menuNpc);
                    Service.getInstance()
                            .selectMenuOption(Char.getMyChar().menuNpc.npcTemplate.id,
                                    selection.intValue(), 0);
                    break;
                }
                // Example: options {"Title", "A", "B"} with menu row 3 selected build two buttons,
                // labelled "A" and "B", each sending 88821 with param 3.
                ObjectList subMenu = new ObjectList();
                for (int idx = 0; idx < menuOptions.length - 1; idx++) {
                    subMenu.addElement(
                            new Button(menuOptions[idx + 1], instance, 88821,
                                    selection));
                }
                menuPanel.open(subMenu);
                break;
            }

            case 88821: {
                activeDialog = null;
                // The outer selection arrives in param; menuPanel.selected now holds the submenu
                // index.
                int optionChoice = ((Integer) param).intValue();
                NpcSpeech.set("", 1, Char.getMyChar().menuNpc);
                Service.getInstance()
                        .selectMenuOption(Char.getMyChar().menuNpc.npcTemplate.id,
                                optionChoice,
                                menuPanel.selected);
                break;
            }

            // Sends the same request as a single-option 88820, but leaves activeDialog as it is.
            case 88822:
                NpcSpeech.set("", 1, Char.getMyChar().menuNpc);
                Service.getInstance()
                        .selectMenuOption(Char.getMyChar().menuNpc.npcTemplate.id,
                                menuPanel.selected, 0);
                break;

            // Codes 88823 to 88828 each show one fixed text through showInfo.
            case 88823:
                showInfo(Texts.ninja_FT);
                return;

            case 88824:
                showInfo(Texts.ninja_FU);
                return;

            case 88825:
                showInfo(Texts.notOpenYet);
                return;

            case 88826:
                showInfo(Texts.ninja_SU);
                return;

            case 88827:
                showInfo(Texts.ninja_ST);
                return;

            case 88828:
                showInfo(Texts.ninja_SV);
                return;

            // Empty text returns with the input dialog still active. Otherwise the request is
            // sent, and the wait warning replaces the input dialog without the field limits being
            // reset.
            case 88829: {
                String password = inputField.textField.getText();
                if (password.equals(""))
                    return;
                int goldAmount = ((Integer) param).intValue();
                Service.getInstance().ninja_AA(password, goldAmount);
                showWarning(Texts.pleaseWait);
                return;
            }

            case 88830: {
                int itemIndex = ((Integer) param).intValue();
                clearInput();
                Service.getInstance().ninja_BG(itemIndex);
                return;
            }

            case 88831: {
                int itemIndex = ((Integer) param).intValue();
                clearInput();
                Service.getInstance().ninja_BH(itemIndex);
                return;
            }

            // Empty text sends nothing, and the fields are reset either way.
            case 88832: {
                String itemName = inputField.textField.getText();
                clearInput();
                if (!itemName.equals("")) {
                    Service.getInstance().ninja_AO(itemName);
                }
                return;
            }

            case 88833: {
                String quantityStr = inputField.textField.getText();
                clearInput();
                if (quantityStr.equals(""))
                    return;
                try {
                    int quantity = Integer.parseInt(quantityStr);
                    // The quantity must lie between 0 and Char.getMyChar().boxAmount inclusive,
                    // so 0 passes. Non-numeric input is dropped silently.
                    if (Char.getMyChar().boxAmount
                            < quantity
                            || 0 > quantity) {
                        QuickNotice.show(Texts.invalidQuantity,
                                20, GameFont.titleFont);
                        return;
                    }
                    Service.getInstance().ninja_BI(quantity);
                } catch (Exception e) {
                }
                return;
            }

            // Only a positive whole number is sent; zero, negative values and text that does not
            // parse are dropped without a message.
            case 88834: {
                String costStr = inputField.textField.getText();
                clearInput();
                if (costStr.equals(""))
                    return;
                try {
                    int cost = Integer.parseInt(costStr);
                    if (0 >= cost) {
                        return;
                    }
                    Service.getInstance().ninja_BJ(cost);
                } catch (Exception e) {
                }
                return;
            }

            case 88835: {
                int gemType = Integer.parseInt((String) param);
                String countStr = inputField.textField.getText();
                // A count that does not parse becomes 0 and so fails the range check. Example:
                // when item gemType holds quantity 5, counts 1 to 4 are sent and 5 shows
                // countOutOfRange.
                int countNum;
                try {
                    countNum = Integer.parseInt(countStr);
                } catch (Exception e) {
                    countNum = 0;
                }
                activeDialog = null;
                // The count must be at least 1 and strictly below the quantity of item gemType.
                if (countNum <= 0 || countNum >= Char.getMyChar().items[gemType].quantity) {
                    showInfo(Texts.countOutOfRange);
                    return;
                } else {
                    Service.getInstance().ninja_AK(gemType, countNum);
                    return;
                }
            }

            // Unpacks the number and text packed by the SMS showDialog, sends them through
            // Platform.sendSms, then closes the dialog.
            case 8883: {
                ObjectList params = (ObjectList) param;
                short smsNumber = ((Short) params.elementAt(0)).shortValue();
                String smsText = (String) params.elementAt(1);
                Platform.sendSms(smsText, smsNumber);
                activeDialog = null;
                return;
            }

            // Limits the input to 6 characters before showing it. The OK button sends 888361,
            // whose clearInput restores the 500 limit.
            case 88836:
                inputField.textField.setMaxLength(6);
                inputField.show(Texts.enterPassword, new Button(
                                Texts.inputOk, instance, 888361, null),
                        1);
                return;

            case 888361: {
                String password = inputField.textField.getText();
                clearInput();
                // Input under 6 characters shows passwordTooShort. Longer input must still parse as an
                // int: "12345678901" overflows and shows passwordNotNumber.
                if (password.length() < 6 || password.equals("")) {
                    showInfo(Texts.passwordTooShort);
                    return;
                }
                try {
                    Service.getInstance().setPassword(Integer.parseInt(password));
                } catch (Exception e) {
                    showInfo(Texts.passwordNotNumber);
                }
                return;
            }

            // Reached from the yes button of the confirm dialog built by 88839, whose param is the
            // text typed there; text that does not parse is dropped silently.
            case 888391: {
                try {
                    clearInput();
                    int password = Integer.parseInt((String) param);
                    Service.getInstance().recoverPassword(password);
                } catch (Exception e) {
                }
                return;
            }

            // Spaces around the typed number are trimmed before parsing, and a parse failure is
            // dropped silently.
            case 88837: {
                String nextPassStr = inputField.textField.getText();
                clearInput();
                try {
                    Service.getInstance().sendNextPassword(Integer.parseInt(nextPassStr.trim()));
                } catch (Exception e) {
                }
                return;
            }

            case 88838: {
                // Both fields are trimmed and must have at least 6 characters, or passwordTooShort
                // is shown; text that does not parse as an int shows passwordNotNumber.
                String oldPass = formInput.firstField.getText().trim();
                String newPass = formInput.secondField.getText().trim();
                clearInput();
                if (oldPass.length() < 6 || newPass.length() < 6 || oldPass.equals("") || newPass.equals("")) {
                    showInfo(Texts.passwordTooShort);
                    return;
                }
                try {
                    int oldNumber = Integer.parseInt(oldPass);
                    int newNumber = Integer.parseInt(newPass);
                    // Values under 99999 are refused with passwordTooSmall. For example, "012345" passes
                    // the length check but parses to 12345 and is refused; "123456" is accepted.
                    if (oldNumber < 99999 || newNumber < 99999) {
                        showInfo(Texts.passwordTooSmall);
                        return;
                    }
                    Service.getInstance().changePassword(oldNumber, newNumber);
                } catch (Exception e) {
                    showInfo(Texts.passwordNotNumber);
                }
                return;
            }

            // Asks for confirmation instead of sending: yes carries the typed text to 888391, and
            // no sends 8882.
            case 88839: {
                String newRecoverPass = inputField.textField.getText();
                clearInput();
                try {
                    showDialog(Texts.confirmNewPassword, 888391,
                            newRecoverPass, 8882, null);
                } catch (Exception e) {
                    QuickNotice.show(Texts.errorOccurred,
                            20, GameFont.titleFont);
                }
                return;
            }

            case 88840: {
                Char friendInfo = (Char) param;
                clearInput();
                Service.getInstance().ninja_AM(friendInfo.charId);
                return;
            }

            case 88841: {
                Char user = (Char) param;
                clearInput();
                Service.getInstance().ninja_AN(user.charId);
                return;
            }

            case 88842:
                Service.getInstance().ninja_BC();
                return;

            // Empty text shows noAddress. Any other text goes to Service.ninja_AS after the fields
            // are reset.
            case 88843: {
                String forumUrl = inputField.textField.getText();
                clearInput();
                if (forumUrl.equals("")) {
                    showInfo(Texts.noAddress);
                    return;
                }
                Service.getInstance().ninja_AS(forumUrl);
                return;
            }
        }
    }
}
