import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Class_EB implements Class_CV {
    /** Chế độ đồ họa thấp */
    public static boolean lowGraphic = false;
    public static boolean keysEnabled = true;
    public static boolean soundEnabled = true;
    public static boolean flashing = false;
    public static boolean paused;
    public static boolean hasPointer = false;
    public static boolean wideScreen;
    public static boolean narrowScreen;
    public static boolean largeScreen;
    public static GameCanvas instance;
    /**
     * Index meanings are listed in keyPressed. keysPressed is a one-shot flag cleared by
     * clearKeyPresses, while keysHeld stays set until the matching release.
     */
    public static boolean[] keysPressed = new boolean[14];
    private static boolean[] keysReleased = new boolean[14];
    public static boolean[] keysHeld = new boolean[14];
    /** Trạng thái nút bấm */
    public static boolean pointerPressed;
    public static boolean pointerDragged;
    public static boolean pointerActive;
    public static int pointerX;
    public static int pointerY;
    public static int pressX;
    public static int pressY;
    public static Class_AS[] pointerTrail = new Class_AS[4];
    /** Bộ đếm frame */
    public static int frameCounter;
    public static int cooldown;
    public static boolean slowTick;
    public static boolean slowerTick;
    private static long lastTick;
    private static long lastSlowTick;
    public static boolean isRim;
    public static int screenWidth;
    public static int screenHeight;
    public static int halfWidth;
    public static int halfHeight;
    public static Class_BL activeScene;
    /** UI components */
    public static Class_AL menuPanel = new Class_AL();
    public static Class_GW gameView;
    public static Class_GS listView;
    public static Class_GC miscView;
    public static Class_FN activeDialog;
    public static Class_FW dialog;
    public static Class_AH inputField;
    public static Class_BC formInput;
    /** Ảnh nền độ sâu */
    private static Image[] layerImages;
    private static int bgColor;
    private static int trailIndex = 0;
    public static int flashTimer;
    /** Kích thước ảnh lớp nền */
    private static int[] layerSizes;
        /** Tọa độ Y lớp nền (bầu trời, mặt đất, v.v.) */
        private static boolean layersReady;
        private static int skyY;
        private static int layer0Y;
        private static int layer1Y;
        private static int layer2Y;
        private static int layer3Y;
        private static int frontY;
        private static int midY;
        private static Image cloudImage;
        private static Image sunImage;
    public static Image[] hdBackdrops = new Image[2];
    public static int hdWidth;
    public static int hdHeight;
    private static int[] cloudX;
    private static int[] cloudY;
    private static int sunX;
    private static int sunY;
    /**
     * bgType stays -1 until loadLevelLayers runs.
     */
    public static int bgType = -1;
    private static long lastInputTime = 0L;
    public static int lastKey;
    private static int[] layerShift;
    /** Hiệu ứng chạm */
    private int[] tapX;
    private int[] tapY;
    private int[] tapFrame;
    private static int[] markX;
    private static int[] markY;
    private static int[] markFrame;
    private static Image[] markImages;
    private static Image cursorImage;
    private static Image[][] tapImages;
        /** Yêu cầu tải lại cảnh ở lần cập nhật kế tiếp */
        private boolean repaintPending;
    public static boolean sceneFlag;
    private static Image[][] bgImages = new Image[4][];
    private static Image[] cloudImages = new Image[4];
    private static Image[] sunImages = new Image[2];
    public static int countdown;
    public static long countdownLast;
    public static long countdownNow;
    public static Image splashImage;
    public static Image splashImage2;
    public static Class_CW settings;
    private Class_BV graphics = new Class_BV();

    public GameCanvas() {
        Class_CQ d = Class_CQ.ninja_AA();

        ((Canvas) d).setFullScreenMode(true);
        d.ninja_AB = this;

        // Lấy kích thước màn hình
        screenWidth = d.ninja_AC();
        screenHeight = d.ninja_AB();
        halfWidth = screenWidth / 2;
        halfHeight = screenHeight / 2;

        // Nhận diện thiết bị BlackBerry
        isRim = System.getProperty("microedition.platform").indexOf("RIM") == 0;

        // Phát hiện điều khiển cảm ứng
        if (((Canvas) Class_CQ.ninja_AA).hasPointerEvents()) {
            hasPointer = true;
            // These flags are set only on pointer devices. Widths 240..319 set both wideScreen and
            // narrowScreen, 320 and above set wideScreen and largeScreen, and below 240 sets only
            // narrowScreen.
            if (screenWidth >= 240)
                wideScreen = true;
            if (screenWidth < 320)
                narrowScreen = true;
            if (screenWidth >= 320)
                largeScreen = true;
        }

        settings = new Class_CW();

        // Xác thực ngôn ngữ đã lưu
        int savedLang = Class_GN.ninja_AD("indLanguage");
        // Any negative stored value falls back to language 0.
        if (savedLang < 0) {
            Class_FU.ninja_AB = 0;
        } else {
            Class_FU.ninja_AB = savedLang;
        }

        Class_FU.ninja_AB();
        dialog = new Class_FW();

        // Điều chỉnh cho màn hình thấp
        if (screenHeight <= 160) {
            Class_DF.ninja_AF = 15;
            Class_BL.ninja_AF = 17;
        }

        instance = this;

        // Gọi bộ thu gom rác
        System.gc();
        new Class_DF();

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

        Class_FY.ninja_AI();

        // Hiệu ứng chạm
        if (!GameCanvas.lowGraphic) {
            // lowGraphic is read from storage only further down, so on the first construction the
            // tap and mark images load regardless. A tap frame of -1 marks an idle slot.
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

        loadMarks();

        // Ảnh con trỏ
        cursorImage = loadImage("/u/f.png");

        // Nền HD cho chế độ cảm ứng
        if (hasPointer) {
            for (int i = 0; i < 2; i++) {
                hdBackdrops[i] = loadImage("/hd/bd" + i + ".png");
            }
            hdWidth = Class_BV.ninja_AA(hdBackdrops[0]);
            hdHeight = Class_BV.ninja_AB(hdBackdrops[0]);
            Class_BV.ninja_AA(hdBackdrops[1]);
            Class_BV.ninja_AB(hdBackdrops[1]);
        }
        // Nếu không có con trỏ, kiểm tra tùy chọn lưu
        else if (Class_GN.ninja_AD("lowGraphic") == 1) {
            GameCanvas.lowGraphic = true;
        }

        Class_EE.ninja_AC();
        Class_BL.b_();
        miscView = new Class_GC();
    }

    public static GameCanvas getInstance() {
        // The constructor also assigns instance, so a second call returns the same canvas.
        if (instance == null) {
            instance = new GameCanvas();
        }
        return instance;
    }

    public static void startMusic() {
        Class_EJ.ninja_AA().ninja_AA(Class_CT.ninja_AC, Class_CT.ninja_AB);
    }

    public static void initScreens() {
        Class_CQ d1 = Class_CQ.ninja_AA;

        screenWidth = d1.ninja_AC();
        screenHeight = d1.ninja_AB();
        halfWidth = screenWidth / 2;
        halfHeight = screenHeight / 2;

        listView = new Class_GS();
        gameView = new Class_GW();
        new Class_GA();
        inputField = new Class_AH();
        formInput = new Class_BC();
    }

    public final void update() { 
        if (GameCanvas.countdown > 0) {
            // Only one second is taken off per update, however long the gap, because countdownLast
            // jumps to now. A 3500 ms stall still lowers countdown by just 1. Class_EJ.ninja_AD
            // runs once, on the update where countdown reaches 0.
            GameCanvas.countdownNow = System.currentTimeMillis();
            if (GameCanvas.countdownNow - GameCanvas.countdownLast >= 1000L) {
                GameCanvas.countdown--;
                if (GameCanvas.countdown == 0) {
                    Class_EJ.ninja_AA().ninja_AD();
                }
                GameCanvas.countdownLast = GameCanvas.countdownNow;
            }
        } else if (Class_EJ.ninja_AA().ninja_AF &&
                        System.currentTimeMillis() - Class_EJ.ninja_AA().ninja_AJ > 300000L) {
            Class_EJ.ninja_AA().ninja_AD();
        }
        // slowTick is true for a single update about every 780 ms and false on the call after it.
        // Code that polls it must read it in that same update or it misses the pulse.
        long l1 = System.currentTimeMillis(); // Vòng xoay chậm, mỗi 780ms
        if (l1 - GameCanvas.lastTick >= 780L && !GameCanvas.slowTick) {
            GameCanvas.lastTick = l1;
            GameCanvas.slowTick = true;
        } else {
            GameCanvas.slowTick = false;
        }
        // slowerTick is the same one-update pulse at ten times the period, 7800 ms.
        if (l1 - GameCanvas.lastSlowTick >= 7800L && !GameCanvas.slowerTick) { // Vòng xoay rất chậm, mỗi 7.8 giây
            GameCanvas.lastSlowTick = l1;
            GameCanvas.slowerTick = true;
        } else {
            GameCanvas.slowerTick = false;
        }
        if (GameCanvas.cooldown > 0) {
            GameCanvas.cooldown--;
        }
        // frameCounter runs 0..10000 and then wraps to 0. Users of %3, %10 and the cloud periods
        // see one irregular step at the wrap, because 10001 is not a multiple of those divisors.
        if (++GameCanvas.frameCounter > 10000) {
            GameCanvas.frameCounter = 0;
        }
        if (activeScene != null) {
            if (activeDialog != null) {
                activeDialog.ninja_AA();
            } else if (menuPanel.ninja_AA) {
                menuPanel.ninja_AB();
                menuPanel.ninja_AA();
            }
            // Nếu game không tạm dừng, thì cập nhật cảnh
            if (!GameCanvas.paused) {
                activeScene.ninja_AD();
            }
            activeScene.ninja_AE();
        }

        long l2 = System.currentTimeMillis();
        if (Class_GN.ninja_AK && l2 > Class_GN.ninja_AJ) {
            // This is a one-shot deferred action. The flag is cleared before the call, so a
            // throwing call is never retried. Nothing is sent when ninja_AI is 0 or less.
            Class_GN.ninja_AK = false;
            try {
                if (Class_GN.ninja_AI > 0)
                    Class_FX.ninja_AO().ninja_AA(Class_GN.ninja_AI, null);
            } catch (Exception exception1) {
            }
        }

        Class_CO.ninja_AC();

        // The reload runs before repaint, so the frame painted below already uses the new level
        // layers.
        if (repaintPending) {
            reloadScene();
        }
        ((Canvas) Class_CQ.ninja_AA).repaint();
        ((Canvas) Class_CQ.ninja_AA).serviceRepaints();
    }

    public final void reloadScene() {
        // The flag is cleared first, so a step that throws is not retried on every frame. The
        // exception is swallowed and the remaining steps are skipped. For example, the four
        // vectors stay filled if loadLevelLayers throws.
        repaintPending = false;
        gameView.ninja_AA();
        try {
            Class_AO.ninja_AH();
            Class_FX.ninja_AP();
            Class_FX.ninja_AF();
            clearInput();
            Class_CO.ninja_AD();
            Class_FX.ninja_AA(true);
            Class_FX.ninja_AP = 100;
            loadLevelLayers(Class_FY.ninja_AM);
            Class_FX.ninja_BG.removeAllElements();
            Class_FX.ninja_BF.removeAllElements();
            Class_FX.ninja_BI.removeAllElements();
            Class_FX.ninja_BL.removeAllElements();
            Class_AO.ninja_CE = null;
        } catch (Exception exception) {
        }
    }

    public static void tickFlash() {
        if (GameCanvas.flashing) {
            // Flashing ends on the call that takes flashTimer below 0. With flashTimer at 3 that
            // is the fourth call (2, 1, 0, -1).
            GameCanvas.flashTimer--;
            if (GameCanvas.flashTimer < 0) {
                GameCanvas.flashing = false;
            }
        }
    }

    public static void scrollClouds() {
        if (!GameCanvas.lowGraphic && cloudImage != null) {
            for (int i = 0; i < cloudX.length; i++) {
                // Operator precedence makes this (i + 2) << 3. Cloud 0 moves 1 px every 16 frames,
                // cloud 1 every 24, cloud 2 every 32, and so on.
                if (GameCanvas.frameCounter % (i + 2 << 3) == 0) {
                    cloudX[i]++;
                    // Once a cloud passes Class_FX.ninja_AI plus half of
                    // Class_BV.ninja_AA(cloudImage), it restarts at minus that half.
                    if (cloudX[i] > Class_FX.ninja_AI
                            + (Class_BV.ninja_AA(cloudImage) >> 1)) {
                        cloudX[i] = -(Class_BV.ninja_AA(cloudImage) >> 1);
                    }
                }
            }
        }
    }

    public static void paintBackground(Class_BV g) {
        // Kiểm tra trạng thái flash (hiệu ứng nhấp nháy)
        if (GameCanvas.flashing) {
            // Frames whose counter ends in 8 or 9 fill with 16777215 (0xFFFFFF); the other eight
            // fill with 0. While flashing is set, this fill replaces the whole background.
            if (GameCanvas.frameCounter % 10 > 7) {
                g.ninja_AA(16777215);
            } else {
                g.ninja_AA(0);
            }
            g.ninja_AD(0, 0, Class_FX.ninja_AI, Class_FX.ninja_AJ);
            return;
        }

        // Chế độ đồ họa thường
        if (layersReady && !GameCanvas.lowGraphic && layerImages != null) {
            g.ninja_AA(GameCanvas.bgColor);
            g.ninja_AD(0, 0, Class_FX.ninja_AI, skyY);

            // Types 0–1 use fixed steps of 24, 24, 64 and 192 rather than layerSizes or
            // layerShift. Layer 2 is drawn after the sun and clouds, so it covers them.
            if (GameCanvas.bgType >= 0 && GameCanvas.bgType <= 1) {
                if (layerImages[0] != null) {
                    // This tiling loop starts between -23 and 0, so the first tile covers x = 0.
                    // For example, with Class_FX.ninja_AP at 100: (100 >> 1) % 24 = 2, and tiles
                    // land at -2, 22, 46 and so on. That range holds only while ninja_AP is
                    // non-negative, because Java's % keeps the sign. A larger shift makes a layer
                    // scroll slower.
                    for (int i2 = -((Class_FX.ninja_AP >> 1) % 24); i2 < Class_FX.ninja_AI; i2 += 24) {
                        g.ninja_AA(layerImages[0], i2, layer0Y, 0);
                    }
                }
                if (layerImages[1] != null) {
                    for (int i2 = -((Class_FX.ninja_AP >> 2) % 24); i2 < Class_FX.ninja_AI; i2 += 24) {
                        g.ninja_AA(layerImages[1], i2, layer1Y, 0);
                    }
                }
                if (layerImages[3] != null) {
                    for (int i2 = -((Class_FX.ninja_AP >> 4) % 64); i2 < Class_FX.ninja_AI; i2 += 64) {
                        g.ninja_AA(layerImages[3], i2, layer3Y, 0);
                    }
                }
                if (GameCanvas.sunImage != null) {
                    g.ninja_AA(GameCanvas.sunImage, GameCanvas.sunX, GameCanvas.sunY, 3);
                }
                if (GameCanvas.cloudImage != null) {
                    for (int i2 = 0; i2 < 2; i2++) {
                        g.ninja_AA(GameCanvas.cloudImage, GameCanvas.cloudX[i2], GameCanvas.cloudY[i2], 3);
                    }
                }
                if (layerImages[2] != null) {
                    for (int i2 = -((Class_FX.ninja_AP >> 3) % 192); i2 < Class_FX.ninja_AI; i2 += 192) {
                        g.ninja_AA(layerImages[2], i2, layer2Y, 0);
                    }
                }
            } else if (GameCanvas.bgType >= 2 && GameCanvas.bgType <= 6) {
                if (GameCanvas.sunImage != null) {
                    g.ninja_AA(GameCanvas.sunImage, GameCanvas.sunX, GameCanvas.sunY, 3);
                }
                if (GameCanvas.cloudImage != null) {
                    for (int i2 = 0; i2 < GameCanvas.cloudX.length; i2++) {
                        g.ninja_AA(GameCanvas.cloudImage, GameCanvas.cloudX[i2], GameCanvas.cloudY[i2], 3);
                    }
                }
                // Type 2 gets only the sky fill, sun and clouds. The other types in this range
                // draw layers 3, 2, 1, 0 back to front.
                if (GameCanvas.bgType != 2) {
                    if (layerImages[3] != null) {
                        // The step equals layerSizes[k]. The null check above keeps a missing
                        // layer, whose size stays 0, out of the modulo.
                        for (int i2 = -(((Class_FX.ninja_AP >> GameCanvas.layerShift[3])
                                % GameCanvas.layerSizes[3])); i2 < Class_FX.ninja_AI; i2 += GameCanvas.layerSizes[3]) {
                            g.ninja_AA(layerImages[3], i2, layer3Y, 0);
                        }
                    }
                    if (layerImages[2] != null) {
                        for (int i2 = -(((Class_FX.ninja_AP >> GameCanvas.layerShift[2])
                                % GameCanvas.layerSizes[2])); i2 < Class_FX.ninja_AI; i2 += GameCanvas.layerSizes[2]) {
                            g.ninja_AA(layerImages[2], i2, layer2Y, 0);
                        }
                    }
                    if (layerImages[1] != null) {
                        for (int i2 = -(((Class_FX.ninja_AP >> GameCanvas.layerShift[1])
                                % GameCanvas.layerSizes[1])); i2 < Class_FX.ninja_AI; i2 += GameCanvas.layerSizes[1]) {
                            g.ninja_AA(layerImages[1], i2, midY, 0);
                        }
                    }
                    if (layerImages[0] != null) {
                        for (int i2 = -(((Class_FX.ninja_AP >> GameCanvas.layerShift[0])
                                % GameCanvas.layerSizes[0])); i2 < Class_FX.ninja_AI; i2 += GameCanvas.layerSizes[0]) {
                            g.ninja_AA(layerImages[0], i2, frontY, 0);
                        }
                    }
                }
            } else if (GameCanvas.bgType >= 7 && GameCanvas.bgType <= 16) {
                // Types 7–16 repaint the whole area with bgColor first. Type 8 skips layers 3 and
                // 2; types 11 and 12 skip layers 2 and 1.
                g.ninja_AA(GameCanvas.bgColor);
                g.ninja_AD(0, 0, Class_FX.ninja_AI, Class_FX.ninja_AJ);
                if (GameCanvas.bgType != 8 && layerImages[3] != null) {
                    for (int i2 = -(((Class_FX.ninja_AP >> GameCanvas.layerShift[3])
                            % GameCanvas.layerSizes[3])); i2 < Class_FX.ninja_AI; i2 += GameCanvas.layerSizes[3]) {
                        if (GameCanvas.bgType == 11 || GameCanvas.bgType == 12) {
                            // Types 11 and 12 pin this layer to Class_FX.ninja_AJ minus
                            // Class_BV.ninja_AB of the image; layer3Y is not used for them.
                            g.ninja_AA(layerImages[3], i2, (Class_FX.ninja_AJ - Class_BV.ninja_AB(layerImages[3])),
                                    0);
                        } else {
                            g.ninja_AA(layerImages[3], i2, layer3Y, 0);
                        }
                    }
                }
                if (GameCanvas.bgType != 8 && GameCanvas.bgType != 11 && GameCanvas.bgType != 12
                        && layerImages[2] != null) {
                    // With Class_FY.ninja_AO at 45, this layer is drawn once at x =
                    // Class_FX.ninja_AI instead of tiled.
                    if (Class_FY.ninja_AO == 45) {
                        g.ninja_AA(layerImages[2], Class_FX.ninja_AI, layer2Y, 0);
                    } else {
                        for (int i2 = -(((Class_FX.ninja_AP >> GameCanvas.layerShift[2])
                                % GameCanvas.layerSizes[2])); i2 < Class_FX.ninja_AI; i2 += GameCanvas.layerSizes[2]) {
                            if (GameCanvas.bgType == 14) {
                                g.ninja_AA(layerImages[2], i2, (layer2Y + 12), 0);
                            } else {
                                g.ninja_AA(layerImages[2], i2, layer2Y, 0);
                            }
                        }
                    }
                }
                if (GameCanvas.bgType != 11 && GameCanvas.bgType != 12 && layerImages[1] != null
                        && Class_FY.ninja_AO != 52) {
                    for (int i2 = -(((Class_FX.ninja_AP >> GameCanvas.layerShift[1])
                            % GameCanvas.layerSizes[1])); i2 < Class_FX.ninja_AI; i2 += GameCanvas.layerSizes[1]) {
                        g.ninja_AA(layerImages[1], i2, midY, 0);
                    }
                }
                // This fill starts 20 px below frontY for Class_FY.ninja_AO 45 and 55. Layer 0 is
                // painted over it next.
                if (Class_FY.ninja_AO == 45 || Class_FY.ninja_AO == 55) {
                    g.ninja_AA(1114112);
                    g.ninja_AD(0, frontY + 20, Class_FX.ninja_AI, Class_FX.ninja_AJ);
                }
                if (layerImages[0] != null) {
                    for (int i2 = -(((Class_FX.ninja_AP >> GameCanvas.layerShift[0])
                            % GameCanvas.layerSizes[0])); i2 < Class_FX.ninja_AI; i2 += GameCanvas.layerSizes[0]) {
                        g.ninja_AA(layerImages[0], i2, frontY, 0);
                    }
                }
                if (GameCanvas.cloudImage != null) {
                    // Types 13 and 15 raise both clouds by 130 px.
                    if (GameCanvas.bgType == 13 || GameCanvas.bgType == 15) {
                        for (int i2 = 0; i2 < 2; i2++) {
                            g.ninja_AA(GameCanvas.cloudImage, GameCanvas.cloudX[i2],
                                    GameCanvas.cloudY[i2] - 130, 3);
                        }
                    } else {
                        for (int i2 = 0; i2 < 2; i2++) {
                            g.ninja_AA(GameCanvas.cloudImage, GameCanvas.cloudX[i2], GameCanvas.cloudY[i2], 3);
                        }
                    }
                }
            }
        } else {
            g.ninja_AA(GameCanvas.bgColor);
            g.ninja_AD(0, 0, Class_FX.ninja_AI, Class_FX.ninja_AJ);
        }
    }

    public static void clearLayers() {
        layerImages = null;
        cloudImage = null;
        sunImage = null;
    }

    public static void loadLevelLayers(int id) {
        int extraFront = 0;
        int extraMid = 0;
        int extraSky = 0;
        GameCanvas.bgType = id;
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
        // This lookup sits outside the try block. A bgType beyond Class_FG.ninja_AJ therefore
        // throws to the caller, and reloadScene swallows it.
        GameCanvas.bgColor = Class_FG.ninja_AJ[GameCanvas.bgType];
        try {
            if (!GameCanvas.lowGraphic) {
                // Fresh arrays are made on every call, so a layer not filled below is null rather
                // than left over from the previous level.
                layerImages = new Image[4];
                layerSizes = new int[4];
                int k;
                for (k = 0; k < 4; k++) {
                    try {
                        // A table entry of -1 means no image at that depth. A bad index is
                        // swallowed; the layer stays null and its size stays 0.
                        if (Class_FG.ninja_AI[GameCanvas.bgType][k] != -1) // bgID
                            layerImages[k] = bgImages[k][Class_FG.ninja_AI[GameCanvas.bgType][k]];
                    } catch (Exception exception1) {
                    }
                    if (layerImages[k] != null) {
                        layerSizes[k] = Class_BV.ninja_AA(layerImages[k]);
                    }
                }
                // Types 10 and 12 override these layers with fixed images whatever the table says.
                if (GameCanvas.bgType == 10) {
                    layerImages[1] = bgImages[0][9];
                    layerImages[2] = bgImages[0][9];
                    layerSizes[1] = Class_BV.ninja_AA(layerImages[1]);
                    layerSizes[2] = Class_BV.ninja_AA(layerImages[2]);
                }
                if (GameCanvas.bgType == 12) {
                    layerImages[3] = bgImages[3][9];
                    layerSizes[3] = Class_BV.ninja_AA(layerImages[3]);
                }
                // Types 14–16 place frontY and midY from screenHeight. Devices without a pointer
                // raise them by 45 (type 14) or 40 (type 16). Type 15 without a pointer keeps the
                // frontY and midY of the previous level. The restack below covers only types 2–13,
                // so these values are final.
                if (GameCanvas.bgType == 14) {
                    if (hasPointer) {
                        frontY = GameCanvas.screenHeight
                                - Class_BV.ninja_AB(layerImages[0]);
                        midY = frontY - Class_BV.ninja_AB(layerImages[1]);
                    } else {
                        frontY = (GameCanvas.screenHeight
                                - Class_BV.ninja_AB(layerImages[0])) - 45;
                        midY = frontY - Class_BV.ninja_AB(layerImages[1]);
                    }
                }
                if (GameCanvas.bgType == 15 && hasPointer) {
                    frontY = GameCanvas.screenHeight
                            - Class_BV.ninja_AB(layerImages[0]);
                    midY = (frontY - Class_BV.ninja_AB(layerImages[1])) + 100;
                }
                if (GameCanvas.bgType == 16) {
                    if (hasPointer) {
                        frontY = GameCanvas.screenHeight
                                - Class_BV.ninja_AB(layerImages[0]);
                        midY = (frontY - Class_BV.ninja_AB(layerImages[1])) + 100;
                    } else {
                        frontY = (GameCanvas.screenHeight
                                - Class_BV.ninja_AB(layerImages[0])) - 40;
                        midY = (frontY - Class_BV.ninja_AB(layerImages[1])) + 100;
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
                if (Class_FY.ninja_AO == 20)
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
            // missing layer keeps its Y from the previous level. Example with Class_FX.ninja_AJ =
            // 320 and heights 40, 30, 60: skyY = 320 - 130 + 11 = 201, layer0Y = 280, layer1Y =
            // 250, layer2Y = 190.
            layersReady = true;
            if (layerImages[0] != null && layerImages[1] != null && layerImages[2] != null) {
                skyY = Class_FX.ninja_AJ - ((Class_BV.ninja_AB(layerImages[0]) + Class_BV.ninja_AB(layerImages[1]))
                        + Class_BV.ninja_AB(layerImages[2])) + 11;
            }
            if (layerImages[0] != null) {
                layer0Y = Class_FX.ninja_AJ - Class_BV.ninja_AB(layerImages[0]);
            }
            if (layerImages[1] != null) {
                layer1Y = layer0Y - Class_BV.ninja_AB(layerImages[1]);
            }
            if (layerImages[2] != null) {
                layer2Y = layer1Y - Class_BV.ninja_AB(layerImages[2]);
            }
            if (layerImages[3] != null) {
                // Layer 3 stacks on layer 1, not layer 2, and sits 10 px higher. With a height of
                // 50 and layer1Y = 250, layer3Y = 190.
                layer3Y = (layer1Y - Class_BV.ninja_AB(layerImages[3])) - 10;
            }

            // Types 2–13 restack. frontY sits on the bottom edge, extraFront lowers midY, and
            // extraSky and extraMid lower layers 3 and 2. Type 9 example with heights 40, 30, 60,
            // 50: frontY = 280, midY = 250 + 16 = 266, layer3Y = skyY = 216 + 6 = 222, layer2Y =
            // 206 + 10 = 216.
            if (GameCanvas.bgType >= 2 && GameCanvas.bgType <= 13) {
                int newY = frontY = Class_FX.ninja_AJ - Class_BV.ninja_AB(layerImages[0]);
                if (layerImages[1] != null) {
                    newY = (newY - Class_BV.ninja_AB(layerImages[1])) + extraFront;
                }
                midY = newY;
                if (layerImages[3] != null) {
                    newY = (newY - Class_BV.ninja_AB(layerImages[3])) + extraSky;
                }

                layer3Y = newY;
                skyY = newY;
                if (layerImages[2] != null) {
                    layer2Y = (midY - Class_BV.ninja_AB(layerImages[2])) + extraMid;
                }
                if (GameCanvas.bgType == 2) {
                    // Type 2 has no ground layers, so its sky fill reaches screenHeight (plus the
                    // shift below).
                    skyY = GameCanvas.screenHeight;
                }
            }
        }
        // Khoảng dư giữa lớp nền và mốc 2/3 chiều cao màn hình
        int extraSpace;
        // extraSpace is the gap between two thirds of Class_FX.ninja_AJ and the middle layer,
        // floored at 0. With 320: 213 - 266 is negative, so no shift. With midY = 180 the layers
        // move down 33.
        if (GameCanvas.bgType >= 2 && GameCanvas.bgType <= 12) {
            extraSpace = ((Class_FX.ninja_AJ * 2) / 3) - midY;
        } else {
            extraSpace = ((Class_FX.ninja_AJ * 2) / 3) - layer1Y;
        }
        if (extraSpace < 0) {
            extraSpace = 0;
        }
        if (Class_FY.ninja_AO == 48 && Class_FY.ninja_AO == 51) {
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
        sunX = (Class_FX.ninja_AI * 3) / 4;
        sunY = skyY / 3;
        cloudX = new int[2];
        cloudY = new int[2];
        cloudX[0] = Class_FX.ninja_AI / 3;
        cloudY[0] = (skyY / 2) - 8;
        cloudX[1] = (Class_FX.ninja_AI * 2) / 3;
        cloudY[1] = (skyY / 2) + 8;
        if (GameCanvas.bgType == 2) {
            sunY = skyY / 5;
            cloudX = new int[5];
            cloudY = new int[5];
            cloudX[0] = Class_FX.ninja_AI / 3;
            cloudY[0] = (skyY / 3) - 35;
            cloudX[1] = (Class_FX.ninja_AI * 3) / 4;
            cloudY[1] = (skyY / 3) + 12;
            cloudX[2] = (Class_FX.ninja_AI / 3) - 15;
            cloudY[2] = (skyY / 3) + 12;
            cloudX[3] = Class_FX.ninja_AI / 15;
            cloudY[3] = (skyY / 2) + 12;
            cloudX[4] = ((Class_FX.ninja_AI * 2) / 3) + 25;
            cloudY[4] = (skyY / 3) + 12;
        }
        if (!GameCanvas.lowGraphic) {
            // These overrides come after the shift, so they ignore extraSpace.
            if (GameCanvas.bgType == 8) {
                frontY = (midY = Class_FX.ninja_AM - 50);
            }
            if (GameCanvas.bgType == 10 && layerImages[3] != null) {
                layer3Y = layer2Y - Class_BV.ninja_AB(layerImages[3]);
            }
            if (GameCanvas.bgType == 11 || GameCanvas.bgType == 12) {
                layer3Y = 0;
            }
        }
    }

    protected final void keyPressed(int keyCode) {
        // isIdle measures from here and from pointer presses only.
        lastInputTime = System.currentTimeMillis();
        // lastKey keeps only digits, codes 65..122 (letters plus the six codes between them), 10,
        // 8, 13 and 32.
        if ((keyCode >= 48 && keyCode <= 57) || (keyCode >= 65 && keyCode <= 122)
                || keyCode == 10 || keyCode == 8 || keyCode == 13 || keyCode == 32) {
            lastKey = keyCode;
        }
        // An open dialog takes the key exclusively: no scene call and no flag is set.
        if (activeDialog != null) {
            activeDialog.ninja_AA(keyCode);
            lastKey = 0;
            return;
        }
        // The scene receives every raw code before the mapping below. activeScene must be non-null
        // by the time keys arrive.
        activeScene.ninja_AA(keyCode);
        // Flag indices: 0–9 are the digit keys, 10 is '*', 11 is '#', 12 is the -6/-21 codes and
        // 13 is the -7/-22 codes. The negative codes -1/-38, -3, -5/10, -4 and -2/-39 share slots
        // 2, 4, 5, 6 and 8 with digits 2, 4, 5, 6 and 8.
        switch (keyCode) {
            default:
                break;
            case 48: // '0'
                keysHeld[0] = true;
                keysPressed[0] = true;
                break;
            case 49: // '1'
                // Digits 1–6 and 8 count only in the Class_FX.ninja_AH scene, with keysEnabled set
                // and Class_FI's flag off. Digits 2, 4, 5, 6 and 8 also need Class_FX.ninja_DO
                // off; 0, 7, 9, '*' and '#' are never gated.
                if ((activeScene == Class_FX.ninja_AH) && keysEnabled
                        && !Class_FI.ninja_AA().ninja_AB) {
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
                if ((activeScene == Class_FX.ninja_AH) && keysEnabled
                        && !Class_FI.ninja_AA().ninja_AB
                        && !Class_FX.ninja_DO) {
                    keysHeld[2] = true;
                    keysPressed[2] = true;
                }
                break;
            case 51: // '3'
                if ((activeScene == Class_FX.ninja_AH) && keysEnabled
                        && !Class_FI.ninja_AA().ninja_AB) {
                    keysHeld[3] = true;
                    keysPressed[3] = true;
                }
                break;
            case -3:
                keysHeld[4] = true;
                keysPressed[4] = true;
                break;
            case 52: // '4'
                if (activeScene == Class_FX.ninja_AH && keysEnabled
                        && !Class_FI.ninja_AA().ninja_AB
                        && !Class_FX.ninja_DO) {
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
                if (activeScene == Class_FX.ninja_AH && keysEnabled
                        && !Class_FI.ninja_AA().ninja_AB
                        && !Class_FX.ninja_DO) {
                    keysHeld[5] = true;
                    keysPressed[5] = true;
                }
                break;
            case -4:
                keysHeld[6] = true;
                keysPressed[6] = true;
                break;
            case 54: // '6'
                if (activeScene == Class_FX.ninja_AH && keysEnabled
                        && !Class_FI.ninja_AA().ninja_AB
                        && !Class_FX.ninja_DO) {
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
                if (activeScene == Class_FX.ninja_AH && keysEnabled
                        && !Class_FI.ninja_AA().ninja_AB
                        && !Class_FX.ninja_DO) {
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
        // The release gate ignores ninja_DO, but if the other gate conditions change between press
        // and release, the held flag stays set until clearKeysHeld. The -1/-38, -3, -4 and -2/-39
        // codes clear the held flag without setting a released flag.
        lastKey = 0;
        switch (keyCode) {
            case 48: // '0'
                keysHeld[0] = false;
                keysReleased[0] = true;
                break;
            case 49: // '1'
                if ((activeScene == Class_FX.ninja_AH) && keysEnabled
                        && !Class_FI.ninja_AA().ninja_AB) {
                    keysHeld[1] = false;
                    keysReleased[1] = true;
                }
                break;
            case 50: // '2'
                if (activeScene == Class_FX.ninja_AH && keysEnabled
                        && !Class_FI.ninja_AA().ninja_AB) {
                    keysHeld[2] = false;
                    keysReleased[2] = true;
                }
                break;
            case -1:
            case -38:
                keysHeld[2] = false;
                break;
            case 51: // '3'
                if (activeScene == Class_FX.ninja_AH && keysEnabled
                        && !Class_FI.ninja_AA().ninja_AB) {
                    keysHeld[3] = false;
                    keysReleased[3] = true;
                }
                break;
            case 52: // '4'
                if (activeScene == Class_FX.ninja_AH && keysEnabled
                        && !Class_FI.ninja_AA().ninja_AB) {
                    keysHeld[4] = false;
                    keysReleased[4] = true;
                }
                break;
            case -3:
                keysHeld[4] = false;
                break;
            case 53: // '5'
                if (activeScene == Class_FX.ninja_AH && keysEnabled
                        && !Class_FI.ninja_AA().ninja_AB) {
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
                if (activeScene == Class_FX.ninja_AH && keysEnabled
                        && !Class_FI.ninja_AA().ninja_AB) {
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
                if (activeScene == Class_FX.ninja_AH && keysEnabled
                        && !Class_FI.ninja_AA().ninja_AB) {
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
        // pointerDragged is set on press and cleared once Class_BE.ninja_AE of the x or y offset
        // from the press point reaches 10.
        if (Class_BE.ninja_AE(x - pressX) >= 10
                || Class_BE.ninja_AE(y - pressY) >= 10) {
            pointerDragged = false;
        }
        pointerX = x;
        pointerY = y;
        // pointerTrail is a four-slot ring; trailIndex wraps from 3 back to 0.
        if (++GameCanvas.trailIndex > 3) {
            GameCanvas.trailIndex = 0;
        }
        GameCanvas.pointerTrail[GameCanvas.trailIndex] = new Class_AS(x, y);
    }

    public static boolean isIdle() {
        // This is true 800 ms after the last key press or pointer press; drags and releases do not
        // reset it.
        return (System.currentTimeMillis() - lastInputTime) >= 800L;
    }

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
        GameCanvas.pointerPressed = false;
        // pointerActive stays set after release until clearKeyPresses, so the hit tests below
        // still match on the frames in between.
        GameCanvas.pointerActive = true;
        Class_BL.ninja_AG = -1;
        pointerX = x;
        pointerY = y;
    }

    public static boolean isPointerIn(int i, int j, int k, int l) {
        // Screen coordinates are offset by Class_FX.ninja_AP and ninja_AQ before testing. Both
        // edges are inclusive: i = 10, k = 20 accepts 10..30.
        int pX = pointerX + Class_FX.ninja_AP;
        int pY = Class_FX.ninja_AQ + pointerY;
        if ((pointerPressed || pointerActive) && pX >= i && pX <= i + k
                && pY >= j && pY <= j + l)
            return true;
        return false;
    }

    public static boolean isPointerIn(int i, int j, int k, int l, Class_ET layer) {
        int x1 = pointerX + layer.ninja_AA;
        int y1 = layer.ninja_AB + pointerY;
        if ((pointerPressed || pointerActive) && x1 >= i && x1 <= i + k
                && y1 >= j && y1 <= j + l)
            return true;
        return false;
    }

    public static boolean isPointerOver(int i, int j, int k, int l) {
        // This tests in screen coordinates with inclusive edges, the same test as
        // isPointerOverArea.
        if ((pointerPressed || pointerActive) && pointerX >= i
                && pointerX <= i + k && pointerY >= j && pointerY <= j + l)
            return true;
        return false;
    }
    public static void clearKeyPresses() {
        // Only the one-shot press flags and pointerActive are reset here; keysHeld and
        // keysReleased are left as they are.
        for (int i = 0; i < 14; i++) {
            keysPressed[i] = false;
        }
        pointerActive = false;
    }

    public static void clearKeysHeld() {
        for (int i = 0; i < 14; i++) {
            keysHeld[i] = false;
        }
    }

    protected final void paint(Graphics g) {
        graphics.ninja_AA = g;
        try {
            // The scene is skipped while paused, but the overlays, dialog or menu and the
            // countdown box below still draw. Exceptions are swallowed, so a failing frame only
            // loses its remaining layers.
            if (activeScene != null && !paused) {
                activeScene.ninja_AA(graphics);
                graphics.ninja_AE(0, 0, screenWidth, screenHeight);
            }
            // graphics is shifted by the negated graphics.ninja_AA() and ninja_AB() before the
            // overlays are drawn.
            graphics.ninja_AA(-graphics.ninja_AA(), -graphics.ninja_AB());
            graphics.ninja_AE(0, 0, screenWidth, screenHeight);
            Class_CO.ninja_AA(graphics);
            if (activeDialog != null)
                activeDialog.ninja_AA(graphics);
            else if (menuPanel.ninja_AA)
                menuPanel.ninja_AA(graphics);
            Class_FX.ninja_AB(graphics);
            // Đếm ngược chờ
            if (GameCanvas.countdown > 0) {
                // The waiting box is drawn last, on top of everything, with its top 118 px above
                // the bottom edge.
                Class_DF.ninja_AA(30, screenHeight - 118, screenWidth - 60, 80, graphics);
                drawCursor(halfWidth, screenHeight - 98, graphics);
                Class_CF.ninja_AO.ninja_AA(graphics, "Xin chờ " + GameCanvas.countdown + "s...",
                        halfWidth, screenHeight - 78, 2);
            }
        } catch (Exception exception) {
        }
    }

    public static void clearInput() {
        inputField.ninja_AA.ninja_AB(500);
        formInput.ninja_AA.ninja_AB(500);
        formInput.ninja_AB.ninja_AB(500);
        activeDialog = null;
    }

    public static void showInfo(String s) {
        dialog.ninja_AA(s, null, new Class_EL(Class_FU.ninja_CZ,
                instance, 8882, null), null);
        activeDialog = dialog;
    }

    public static void showWarning(String s) {
        dialog.ninja_AA(s, null, new Class_EL(
                Class_FU.ninja_ED, instance, 8882,
                null), null);
        activeDialog = dialog;
        dialog.ninja_AA = true;
    }

    public static void showDefaultInfo() {
        showWarning(Class_FU.ninja_BA);
    }

    public static void showLoading() {
        dialog.ninja_AB = 500;
        dialog.ninja_AA(Class_FU.ninja_BA, null, null,
                null);
        activeDialog = dialog;
        dialog.ninja_AA = true;
    }

    public final void showDialog(String menuItem, String leftMenu,
                                 String s2, String message) {
        dialog.ninja_AA(message, new Class_EL(menuItem, this,
                8881, s2), null, new Class_EL(leftMenu,
                this, 8882, null));
        activeDialog = dialog;
    }

    public final void showDialog(String menuItem, String leftMenu,
                                 short npcId, String s3, String message) {
        Class_EX param = new Class_EX();
        // 8883 reads element 0 as the Short and element 1 as the String, so the order here must
        // match.
        param.addElement(new Short(npcId));
        param.addElement(s3);
        dialog.ninja_AA(message, new Class_EL(menuItem, this,
                8883, param), null, new Class_EL(leftMenu,
                this, 8882, null));
        activeDialog = dialog;
    }

    public static void showDialog(String menu, int action) {
        dialog.ninja_AA(menu, null, new Class_EL(Class_FU.ninja_CZ,
                instance, action, (screenWidth / 2 - 35), (screenHeight - 50)), null);
        activeDialog = dialog;
    }

    public static void showDialog(String message, int leftAction,
                                  Object leftParam, int rightAction, Object rightParam) {
        // The middle command has an empty label but repeats the left action and param.
        dialog.ninja_AA(message, new Class_EL(Class_FU.ninja_CJ,
                instance, leftAction, leftParam), new Class_EL("",
                instance, leftAction, leftParam),
                new Class_EL(Class_FU.ninja_CW, instance, rightAction, rightParam));
        activeDialog = dialog;
    }

    public static void showDialog(String message, Class_EL leftCommand,
                                  Class_EL rightCommand) {
        dialog.ninja_AA(message, leftCommand, null, rightCommand);
        activeDialog = dialog;
    }

    public static Image loadImage(String filename) {
        // The resulting path is "/x" + Class_BV.ninja_AB + filename. Any failure returns null, so
        // every image slot filled here may be null.
        String fullPath = "/x" + Class_BV.ninja_AB + filename;
        Image img = null;
        try {
            img = Image.createImage(fullPath);
        } catch (Exception e) {
        }
        return img;
    }

    public final boolean addTapEffect(int player, int x, int y) {
        if (GameCanvas.lowGraphic) {
            return false;
        }
        // Player 1 uses slot 0 and any other value uses slot 1. The call returns false while that
        // slot's animation is still running.
        int slot = (player == 1) ? 0 : 1;
        if (tapFrame[slot] != -1) {
            return false;
        }
        tapFrame[slot] = 0;
        tapX[slot] = x;
        tapY[slot] = y;
        return true;
    }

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

    public static boolean addMark(int x, int y) {
        if (GameCanvas.lowGraphic) {
            return false;
        }
        // Slot 0 is used when free, otherwise slot 1; the call returns false when both are busy.
        int slot = (markFrame[0] == -1) ? 0 : 1;
        if (markFrame[slot] != -1) {
            return false;
        }
        markFrame[slot] = 0;
        markX[slot] = x;
        markY[slot] = y;
        return true;
    }

    public final void updateTaps() {
        if (GameCanvas.lowGraphic) {
            return;
        }
        for (int i = 0; i < 2; i++) {
            if (tapFrame[i] == -1) {
                continue;
            }
            tapFrame[i]++;
            // A tap shows frames 0..4 and then goes idle at 5. Each step moves slot 0 left, slot 1
            // right and both up by 1 px, including the final step.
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

    public static boolean isPointerOverHud(int x, int y) {
        return x >= Class_FX.ninja_AP
                && x <= Class_FX.ninja_AP + Class_FX.ninja_AI
                && y >= Class_FX.ninja_AQ
                && y <= Class_FX.ninja_AQ + Class_FX.ninja_AJ + 30;
    }

    public final void paintTaps(Class_BV g) {
        if (GameCanvas.lowGraphic) {
            return;
        }
        for (int i = 0; i < 2; i++) {
            if (tapFrame[i] == -1) {
                continue;
            }
            // A tap is drawn only while its point lies inside the isPointerOverHud rectangle.
            if (isPointerOverHud(tapX[i], tapY[i])) {
                g.ninja_AA(tapImages[i][tapFrame[i]], tapX[i], tapY[i], 3);
            }
        }
    }

    public static void drawCursor(int x, int y, Class_BV g) {
        int frameIndex = frameCounter % 3;
        // The source rows sit at frameIndex * 16 (0, 16, 32), cycling every three frames.
        g.ninja_AA(cursorImage, 0, frameIndex << 4, 16, 16, 0,
                x, y, 3);
    }

    public final void requestRepaint() {
        // This also unpauses; the reload itself runs on the next update.
        paused = false;
        repaintPending = true;
    }

    public static boolean isPointerOverArea(int x, int y, int w, int h) {
        return (pointerPressed || pointerActive) &&
                pointerX >= x && pointerX <= x + w &&
                pointerY >= y && pointerY <= y + h;
    }

    /**
     * Each command code comes from a Class_EL built in the dialog helpers or the cases below;
     * unknown codes do nothing. clearInput resets the text fields, so every case reads its input
     * before calling it.
     */
    public final void handleCommand(int cmd, Object param) {
        switch (cmd) {
            default:
                return;

            case 1608:
                Class_CD.ninja_AA().ninja_AA(formInput.ninja_AA.ninja_AD(),
                        formInput.ninja_AB.ninja_AD(), (byte) 0);
                clearInput();
                return;

            case 16081:
                Class_CD.ninja_AA().ninja_AA(formInput.ninja_AA.ninja_AD(),
                        formInput.ninja_AB.ninja_AD(), (byte) 1);
                clearInput();
                return;

            case 1700:
                Class_CD.ninja_AA().ninja_AA((short) 100,
                        inputField.ninja_AA.ninja_AD(), Class_FX.ninja_GU);
                clearInput();
                return;

            case 8882:
                activeDialog = null;
                return;

            case 8884:
                clearInput();
                gameView.ninja_AA();
                return;

            case 8885:
                ((MIDlet) Class_CT.ninja_AF).notifyDestroyed();
                return;

            case 8887: {
                clearInput();
                int itemIndex = ((Integer) param).intValue();
                Class_CD.ninja_AA().ninja_AT(itemIndex);
                return;
            }

            case 8888: {
                int armIndex = ((Integer) param).intValue();
                Class_CD.ninja_AA().ninja_AU(armIndex);
                clearInput();
                return;
            }

            case 8889: {
                String password = (String) param;
                clearInput();
                Class_CD.ninja_AA().ninja_AI(password);
                return;
            }

            case 8890:
                clearInput();
                Class_CD.ninja_AA().ninja_AO(((Integer) param).intValue());
                return;

            case 8881:
                Class_FE.ninja_AB((String) param);
                activeDialog = null;
                return;

            case 88810: {
                int quantity = ((Integer) param).intValue();
                clearInput();
                Class_CD.ninja_AA().ninja_AL(quantity);
                return;
            }

            case 88811:
                clearInput();
                Class_CD.ninja_AA().ninja_AH();
                return;

            case 88812: {
                Class_AO selectedThread = (Class_AO) param;
                clearInput();
                Class_CD.ninja_AA().ninja_AP(selectedThread.ninja_AQ);
                return;
            }

            case 88813: {
                clearInput();
                Class_CP[] chatMessages = (Class_CP[]) param;
                Class_CD.ninja_AA().ninja_AA(chatMessages);
                return;
            }

            case 88814: {
                Class_CP[] messages = (Class_CP[]) param;
                clearInput();
                Class_CD.ninja_AA().ninja_AB(messages);
                return;
            }

            case 88815:
                Class_FX.ninja_AO();
                Class_FX.ninja_BH();
                return;

            case 88816:
                Class_CD.ninja_AA().ninja_AB(formInput.ninja_AA.ninja_AD(),
                        formInput.ninja_AB.ninja_AD());
                clearInput();
                return;

            case 88817:
                if (Class_AO.ninja_AG().ninja_DR != null) {
                    Class_CD.ninja_AA().ninja_AC(
                            Class_AO.ninja_AG().ninja_DR.ninja_HN.ninja_AA,
                            menuPanel.ninja_AB, 0);
                } else {
                    Class_CD.ninja_AA().ninja_AC(0, menuPanel.ninja_AB, 0);
                }
                return;

            case 88818: {
                short questId = (Short) param;
                Class_CD.ninja_AA().ninja_AA(questId,
                        inputField.ninja_AA.ninja_AD());
                clearInput();
                return;
            }

            case 88819: {
                short npcId = (Short) param;
                Class_CD.ninja_AA().ninja_AA(npcId);
                Class_FX.ninja_AO().ninja_BI();
                return;
            }
            case 888181: {
                short friendId = (Short) param;
                Class_CD.ninja_AA().ninja_AB(friendId, inputField.ninja_AA.ninja_AD());
                clearInput();
                return;
            }

            case 88820: {
                String[] menuOptions = (String[]) param;
                // Nothing is sent when ninja_DR is null. A single option sends the current menu
                // selection directly. Otherwise options after the first become a submenu, and each
                // entry carries the outer selection as its param.
                if (Class_AO.ninja_AG().ninja_DR == null) {
                    break;
                }
                Integer selection = new Integer(menuPanel.ninja_AB);
                if (menuOptions.length <= 1) {
                    Class_CJ.ninja_AA("", 1, Class_AO.ninja_AG().ninja_DR);
                    Class_CD.ninja_AA()
                            .ninja_AC(Class_AO.ninja_AG().ninja_DR.ninja_HN.ninja_AA,
                                    selection.intValue(), 0);
                    break;
                }
                Class_EX subMenu = new Class_EX();
                for (int idx = 0; idx < menuOptions.length - 1; idx++) {
                    subMenu.addElement(
                            new Class_EL(menuOptions[idx + 1], instance, 88821,
                                    selection));
                }
                menuPanel.ninja_AA(subMenu);
                break;
            }

            case 88821: {
                // The outer selection arrives in param; menuPanel.ninja_AB now holds the submenu
                // index.
                int optionChoice = ((Integer) param).intValue();
                Class_CJ.ninja_AA("", 1, Class_AO.ninja_AG().ninja_DR);
                Class_CD.ninja_AA()
                        .ninja_AC(Class_AO.ninja_AG().ninja_DR.ninja_HN.ninja_AA,
                                optionChoice,
                                menuPanel.ninja_AB);
                break;
            }

            case 88822:
                Class_CJ.ninja_AA("", 1, Class_AO.ninja_AG().ninja_DR);
                Class_CD.ninja_AA()
                        .ninja_AC(Class_AO.ninja_AG().ninja_DR.ninja_HN.ninja_AA,
                                menuPanel.ninja_AB, 0);
                break;

            case 88823:
                showInfo(Class_FU.ninja_FT);
                return;

            case 88824:
                showInfo(Class_FU.ninja_FU);
                return;

            case 88825:
                showInfo(Class_FU.ninja_SS);
                return;

            case 88826:
                showInfo(Class_FU.ninja_SU);
                return;

            case 88827:
                showInfo(Class_FU.ninja_ST);
                return;

            case 88828:
                showInfo(Class_FU.ninja_SV);
                return;

            case 88829: {
                String password = inputField.ninja_AA.ninja_AD();
                if (password.equals(""))
                    return;
                int goldAmount = ((Integer) param).intValue();
                Class_CD.ninja_AA().ninja_AA(password, goldAmount);
                showWarning(Class_FU.ninja_BA);
                return;
            }

            case 88830: {
                int itemIndex = ((Integer) param).intValue();
                clearInput();
                Class_CD.ninja_AA().ninja_BG(itemIndex);
                return;
            }

            case 88831: {
                int armalIndex = ((Integer) param).intValue();
                clearInput();
                Class_CD.ninja_AA().ninja_BH(armalIndex);
                return;
            }

            case 88832: {
                String itemName = inputField.ninja_AA.ninja_AD();
                clearInput();
                if (!itemName.equals("")) {
                    Class_CD.ninja_AA().ninja_AO(itemName);
                }
                return;
            }

            case 88833: {
                String quantityStr = inputField.ninja_AA.ninja_AD();
                clearInput();
                if (quantityStr.equals(""))
                    return;
                try {
                    int quantity = Integer.parseInt(quantityStr);
                    // The quantity must lie between 0 and Class_AO.ninja_AG().ninja_CN inclusive,
                    // so 0 passes. Non-numeric input is dropped silently.
                    if (Class_AO.ninja_AG().ninja_CN
                            < quantity
                            || 0 > quantity) {
                        Class_BI.ninja_AA(Class_FU.ninja_SW,
                                (int) 20, Class_CF.ninja_AJ);
                        return;
                    }
                    Class_CD.ninja_AA().ninja_BI(quantity);
                } catch (Exception e) {
                }
                return;
            }

            case 88834: {
                String costStr = inputField.ninja_AA.ninja_AD();
                clearInput();
                if (costStr.equals(""))
                    return;
                try {
                    int cost = Integer.parseInt(costStr);
                    // The cost must be at least 1.
                    if (0 >= cost) {
                        return;
                    }
                    Class_CD.ninja_AA().ninja_BJ(cost);
                } catch (Exception e) {
                }
                return;
            }

            case 88835: {
                int gemType = Integer.parseInt((String) param);
                String countStr = inputField.ninja_AA.ninja_AD();
                int countNum = Integer.parseInt(countStr);
                activeDialog = null;
                // The count must be at least 1 and strictly below ninja_AE of entry gemType.
                if (countNum <= 0 || countNum >= Class_AO.ninja_AG().ninja_CY[gemType].ninja_AE) {
                    showInfo(Class_FU.ninja_SX);
                    return;
                } else {
                    Class_CD.ninja_AA().ninja_AK(gemType, countNum);
                    return;
                }
            }

            case 8883: {
                Class_EX params = (Class_EX) param;
                short questCode = ((Short) params.elementAt(0)).shortValue();
                String echo = (String) params.elementAt(1);
                Class_FE.ninja_AA(echo, questCode);
                activeDialog = null;
                return;
            }

            case 88836:
                inputField.ninja_AA.ninja_AB(6);
                inputField.ninja_AA(Class_FU.ninja_RW, new Class_EL(
                                Class_FU.ninja_EC, instance, 888361, null),
                        1);
                return;

            case 888361: {
                String taoPass = inputField.ninja_AA.ninja_AD();
                clearInput();
                // Input under 6 characters shows ninja_RQ. Longer input must still parse as an
                // int: "12345678901" overflows and shows ninja_RR.
                if (taoPass.length() < 6 || taoPass.equals("")) {
                    showInfo(Class_FU.ninja_RQ);
                    return;
                }
                try {
                    Class_CD.ninja_AA().ninja_BK(Integer.parseInt(taoPass));
                } catch (Exception e) {
                    showInfo(Class_FU.ninja_RR);
                }
                return;
            }

            case 888391: {
                try {
                    clearInput();
                    int cost = Integer.parseInt((String) param);
                    Class_CD.ninja_AA().ninja_BL(cost);
                } catch (Exception e) {
                }
                return;
            }

            case 88837: {
                String nextPassStr = inputField.ninja_AA.ninja_AD();
                clearInput();
                try {
                    Class_CD.ninja_AA().ninja_BM(Integer.parseInt(nextPassStr.trim()));
                } catch (Exception e) {
                }
                return;
            }

            case 88838: {
                String oldPass = formInput.ninja_AA.ninja_AD().trim();
                String newPass = formInput.ninja_AB.ninja_AD().trim();
                clearInput();
                if (oldPass.length() < 6 || newPass.length() < 6 || oldPass.equals("") || newPass.equals("")) {
                    showInfo(Class_FU.ninja_RQ);
                    return;
                }
                try {
                    int old = Integer.parseInt(oldPass);
                    int neww = Integer.parseInt(newPass);
                    // Values under 99999 are refused with ninja_RS. For example, "012345" passes
                    // the length check but parses to 12345 and is refused; "123456" is accepted.
                    if (old < 99999 || neww < 99999) {
                        showInfo(Class_FU.ninja_RS);
                        return;
                    }
                    Class_CD.ninja_AA().ninja_AL(old, neww);
                } catch (Exception e) {
                    showInfo(Class_FU.ninja_RR);
                }
                return;
            }

            case 88839: {
                String newRecoverPass = inputField.ninja_AA.ninja_AD();
                clearInput();
                try {
                    // The entered text travels as the param of 888391, which parses it and sends
                    // it only on confirm. Non-numeric text is dropped there silently.
                    showDialog(Class_FU.ninja_SZ, 888391,
                            newRecoverPass, 8882, null);
                } catch (Exception e) {
                    Class_BI.ninja_AA(Class_FU.ninja_RT,
                            (int) 20, Class_CF.ninja_AJ);
                }
                return;
            }

            case 88840: {
                Class_AO friendInfo = (Class_AO) param;
                clearInput();
                Class_CD.ninja_AA().ninja_AM(friendInfo.ninja_AQ);
                return;
            }

            case 88841: {
                Class_AO user = (Class_AO) param;
                clearInput();
                Class_CD.ninja_AA().ninja_AN(user.ninja_AQ);
                return;
            }

            case 88842:
                Class_CD.ninja_AA().ninja_BC();
                return;

            case 88843: {
                String forumUrl = inputField.ninja_AA.ninja_AD();
                clearInput();
                if (forumUrl.equals("")) {
                    showInfo(Class_FU.ninja_SY);
                    return;
                }
                Class_CD.ninja_AA().ninja_AS(forumUrl);
                return;
            }
        }
    }
}
