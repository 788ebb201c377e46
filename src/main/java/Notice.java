/**
 * Turns a lower-left press into stick input and shows a timed notice. update anchors the stick at
 * the press, keeps the knob within 28 pixels and clears aim slots 1, 2, 3, 4 and 6; when the
 * recent pointer trail is steady, it sets one slot from the drag angle: 91–200 gives slot 4,
 * 201–250 slot 1, 251–290 slot 2, 291–340 slot 3, and 1–90 or 341–360 slot 6. Without a press, or
 * with pointerLocked, the knob parks at (50, screenHeight - 50). show arms the notice, tick counts
 * its timer down to clear, and update(g) paints it; banners stay hidden while timer exceeds 4990.
 */
public final class Notice {
    public int pointX;
    public int pointY;
    public int anchorX;
    public int anchorY;
    private int radius = 28;
    private boolean tracking = false;
	private int curX;
	private int curY;
    private int savedX;
    private int savedY;
    private int dx;
    private int dy;
    private int distSq;
    private int dist;
	private int angle;
    public static boolean visible;
	private static String title;
	private static String subtitle;
	private static int timer;
	public static boolean banner;
	
    private static boolean isSteady() {
        if (GameCanvas.getInstance().mode == 3) return true;
        for (int i = 2; i > 0; --i) {
            try {
                if (MathUtil.abs(GameCanvas.pointerTrail[i].x - GameCanvas.pointerTrail[i - 1].x) <= 2) continue;
                if (MathUtil.abs(GameCanvas.pointerTrail[i].y - GameCanvas.pointerTrail[i - 1].y) > 2) return false;
            } catch (final Exception error) {
				error.printStackTrace();
                return true;
            }
        }
        return true;
    }

    private static void resetAim() {
        GameCanvas.keysHeld[1] = false;
        GameCanvas.keysHeld[2] = false;
        GameCanvas.keysHeld[3] = false;
        GameCanvas.keysHeld[4] = false;
        GameCanvas.keysHeld[6] = false;
    }

    public final void update() {
        if (!GameCanvas.pointerPressed || GameCanvas.pointerLocked) {
            pointX = 50;
            pointY = (anchorY = (anchorX = 50) + GameCanvas.screenHeight - 100);
            tracking = false;
            resetAim();
            return;
        }
        curX = GameCanvas.pressX;
        curY = GameCanvas.pressY;
        // only a press in the lower-left area drives the virtual stick
        if (curX > (GameCanvas.screenWidth >> 1) - 100 || curY < GameCanvas.screenHeight >> 1) return;
        if (!tracking) {
            pointY = (pointX = (anchorX = curX));
            pointY = (anchorY = curY);
        }
        tracking = true;
        dx = GameCanvas.pointerX - anchorX;
        dy = GameCanvas.pointerY - anchorY;
        dist = MathUtil.sqrt(distSq = (dx * dx + dy * dy));
        if (Math.abs(dx) <= 4 && Math.abs(dy) <= 4) return;
        angle = MathUtil.angle(dx, dy);
        if (GameCanvas.isPointerOver(anchorX - radius, anchorY - radius, radius << 1, radius << 1)) {
            pointX = GameCanvas.pointerX;
            pointY = GameCanvas.pointerY;
        } else if (dist != 0) {
            // clamp the knob to the stick radius
            pointY = dy * radius / dist;
            pointX = dx * radius / dist;
            pointX += anchorX;
            pointY += anchorY;
            if (MathUtil.inRect(anchorX - radius, anchorY - radius, radius << 1, radius << 1, pointX, pointY)) {
                savedX = pointX;
                savedY = pointY;
            } else {
                pointX = savedX;
                pointY = savedY;
            }
        } else {
            pointX = savedX;
            pointY = savedY;
        }
		resetAim();
        if (!isSteady()) {
            resetAim();
            return;
        }
		if ((angle > 340 && angle <= 360) || (angle > 0 && angle <= 90)) {
            GameScreen.idleTimer = 0;
            GameCanvas.keysHeld[6] = true;
            GameCanvas.keysPressed[6] = true;
        } else if (angle > 290 && angle <= 340) {
            GameScreen.idleTimer = 0;
            GameCanvas.keysHeld[3] = true;
            GameCanvas.keysPressed[3] = true;
        } else if (angle > 250 && angle <= 290) {
            GameScreen.idleTimer = 0;
            GameCanvas.keysHeld[2] = true;
            GameCanvas.keysPressed[2] = true;
        } else if (angle > 200 && angle <= 250) {
            GameScreen.idleTimer = 0;
            GameCanvas.keysHeld[1] = true;
            GameCanvas.keysPressed[1] = true;
        } else if (angle > 90 && angle <= 200) {
            GameScreen.idleTimer = 0;
            GameCanvas.keysHeld[4] = true;
            GameCanvas.keysPressed[4] = true;
        }
    }

	/**
	 * A null title is ignored.
	 */
	public static void show(String title, String subtitle, int timer) {
		if(title != null) {
			visible = true;
			banner = false;
			Notice.title = title;
			Notice.subtitle = subtitle;
			Notice.timer = timer;
		}
	}
	
	public static void showBanner() {
		show(Texts.defaultNotice, null, 5000);
		banner = true;
	}
	
	public static void show(String mess) {
		show(mess, null, 5000);
		banner = true;
	}
	
	public static void update(GameGraphics g) {
		String title = Notice.title;
		// A non-null announcement replaces the title of a banner.
		if(banner && Announcement.text != null) {
			title = Announcement.text;
		}
		if(visible && !(banner&& timer > 4990)) {
			if(!GameScreen.hideNotice){
				PopupPainter.paintFrame(GameCanvas.halfWidth - 64, 10, 128, 40, g);
				if (banner) {
					GameCanvas.drawCursor(GameCanvas.halfWidth - GameFont.titleFont.getWidth(title) / 2 - 10, 30, g);					
					GameFont.titleFont.drawString(g, title, GameCanvas.halfWidth + 5,23,2);
				} else if(subtitle != null) {
					GameFont.titleFont.drawString(g, title, GameCanvas.halfWidth,18,2);
					GameFont.detailFont.drawString(g, subtitle, GameCanvas.halfWidth,32,2);
				} else {
					GameFont.titleFont.drawString(g, title, GameCanvas.halfWidth,23,2);
				}
			}
		}
	}
	
	public static void tick() {
		if(timer > 0) {
			timer--;
			if(timer == 0) {
				clear();
			}
		}
	}
	
	public static void clear() {
		title = "";
		subtitle = null;
		banner = false;
		timer = 0;
		visible = false;
	}

}
