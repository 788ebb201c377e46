import javax.microedition.lcdui.Image;

public final class Drifter extends Layer {

    private static SpriteSheet cobaySprite;
    private static SpriteSheet tuyetSprite;

    private static Image tuyetImage = GameCanvas.loadImage("/u/tuyet.png");
    private static Image cobayImage = GameCanvas.loadImage("/u/cobay.png");

    private byte type = 0;
    private int count = 0;
    private ObjectList items = new ObjectList();

    public Drifter(byte type, int count) {
        this.type = type;
        this.count = count;

        switch (type) {
            case 1:
                this.count = count = 10;
                if (cobaySprite == null) {
                    cobaySprite = new SpriteSheet(cobayImage, 16, 10);
                }
                break;

            case 3:
                if (tuyetSprite == null) {
                    tuyetSprite = new SpriteSheet(tuyetImage, 5, 5);
                }
                break;
        }

        int i = 0;
        while (i < count) {
            Particle obj = new Particle((GameScreen.cameraX - 20
                    + RandomUtil.nextInt((GameCanvas.screenWidth + 40) / 5) * 5) * 10, (GameScreen.cameraY - 20
                    + RandomUtil.nextInt(GameCanvas.screenHeight / 5) * 5) * 10);

            if (type == 3) {
                obj.layer = RandomUtil.nextInt(3);
            } else {
                obj.layer = RandomUtil.nextInt(4);
            }
            obj.frameCount = 16 + (RandomUtil.nextInt(3) << 2);
            obj.dx = RandomUtil.between(-1, 1);
            obj.frame = RandomUtil.nextInt(obj.frameCount);
            items.addElement(obj);
            i++;
        }
    }

    public final void paint(GameGraphics g) {

        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, -200, GameCanvas.screenWidth, 200 + GameCanvas.screenHeight);

        switch (type) {
            case 1:
                int i = 0;
                while (i < count) {
                    Particle obj = (Particle) items.elementAt(i);
                    cobaySprite.drawFrame(obj.frame / (obj.frameCount / 4),
                            obj.x / 10 - GameScreen.cameraX, obj.y / 10 - GameScreen.cameraY, 0, 3, g);
                    i++;
                }
                break;

            case 3:
                int j = 0;
                while (j < count) {
                    Particle obj = (Particle) items.elementAt(j);
                    if (obj.layer > 0) {
                        // parallax shift: nearer layers follow the player more
                        int sx = Char.getMyChar().x * (2 - obj.layer) * 20 / 120 - GameScreen.cameraX;
                        tuyetSprite.drawFrame(obj.layer,
                                sx + obj.x / 10,
                                obj.y / 10 - GameScreen.cameraY,
                                2, 0, g);

                    }
                    j++;
                }
                break;
        }
    }

    public final void update() {

        switch (type) {
            case 1:
                int i = 0;
                while (i < count) {
                    Particle obj = (Particle) items.elementAt(i);
                    obj.y += 10;
                    obj.x += obj.dx * 10;
                    if (++obj.frame >= obj.frameCount) {
                        obj.frame = 0;
                    }

                    if (obj.y / 10 > GameScreen.cameraY + GameCanvas.screenHeight - (3 - obj.layer) * 40
                            || obj.x / 10 < GameScreen.cameraX - GameCanvas.halfWidth
                            || obj.x / 10 > GameScreen.cameraX + GameCanvas.screenWidth + GameCanvas.halfWidth) {
                        respawn(obj);
                    }
                    i++;
                }
                break;

            case 3:
                int j = 0;
                while (j < count) {
                    Particle obj = (Particle) items.elementAt(j);
                    obj.y += (obj.layer + 1) * 5;
                    obj.x += (obj.layer + 1) << 1;

                    if (obj.y / 10 > GameScreen.cameraY + GameCanvas.screenHeight - (3 - obj.layer) * 30) {
                        respawn(obj);
                    }
                    int sx = GameScreen.cameraX * (2 - obj.layer) * 20 / 120;
                    // wrap horizontally around the visible area
                    if (obj.x / 10 + sx < GameScreen.cameraX - 10) {
                        obj.x += (GameCanvas.screenWidth + 20) * 10;
                    }
                    if (obj.x / 10 + sx > GameScreen.cameraX + GameCanvas.screenWidth + 10) {
                        obj.x -= (GameCanvas.screenWidth + 20) * 10;
                    }
                    j++;
                }
                break;
        }
    }

    private void respawn(Particle obj) {
        obj.x = (GameScreen.cameraX - 20 + RandomUtil.nextInt((GameCanvas.screenWidth + 40) / 5) * 5) * 10;
        obj.y = (GameScreen.cameraY - GameCanvas.halfHeight + RandomUtil.nextInt(GameCanvas.screenHeight / 5) * 5) * 10;
        if (type == 3) {
            obj.layer = RandomUtil.nextInt(3);
        } else {
            obj.layer = RandomUtil.nextInt(4);
        }
    }
}
