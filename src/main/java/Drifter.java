import javax.microedition.lcdui.Image;

public final class Drifter extends Effect {

    private static SpriteSheet cobaySprite;
    private static SpriteSheet tuyetSprite;

    private static Image tuyetImage = Game.loadImage("/u/tuyet.png");
    private static Image cobayImage = Game.loadImage("/u/cobay.png");

    private byte type = 0;
    private int count = 0;
    private ObjectList items = new ObjectList();

    public Drifter(byte type, int count) {
        this.type = type;
        this.count = count;

        switch (type) {
            case 1:
                count = 10;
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
            Particle obj = new Particle((Scene.cameraX - 20
                    + RandomUtil.nextInt((Game.width + 40) / 5) * 5) * 10, (Scene.cameraY - 20
                    + RandomUtil.nextInt(Game.height / 5) * 5) * 10);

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

    public final void paint(Gfx g) {

        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, -200, Game.width, 200 + Game.height);

        switch (type) {
            case 1:
                int i = 0;
                while (i < count) {
                    Particle obj = (Particle) items.elementAt(i);
                    cobaySprite.drawFrame(obj.frame / (obj.frameCount / 4),
                            obj.x / 10 - Scene.cameraX, obj.y / 10 - Scene.cameraY, 0, 3, g);
                    i++;
                }
                break;

            case 3:
                int j = 0;
                while (j < count) {
                    Particle obj = (Particle) items.elementAt(j);
                    if (obj.layer > 0) {
                        // parallax shift: nearer layers follow the player more
                        int sx = Player.getInstance().x * (2 - obj.layer) * 20 / 120 - Scene.cameraX;
                        tuyetSprite.drawFrame(obj.layer,
                                sx + obj.x / 10,
                                obj.y / 10 - Scene.cameraY,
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

                    if (obj.y / 10 > Scene.cameraY + Game.height - (3 - obj.layer) * 40
                            || obj.x / 10 < Scene.cameraX - Game.halfWidth
                            || obj.x / 10 > Scene.cameraX + Game.width + Game.halfWidth) {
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

                    if (obj.y / 10 > Scene.cameraY + Game.height - (3 - obj.layer) * 30) {
                        respawn(obj);
                    }
                    int sx = Scene.cameraX * (2 - obj.layer) * 20 / 120;
                    // wrap horizontally around the visible area
                    if (obj.x / 10 + sx < Scene.cameraX - 10) {
                        obj.x += (Game.width + 20) * 10;
                    }
                    if (obj.x / 10 + sx > Scene.cameraX + Game.width + 10) {
                        obj.x -= (Game.width + 20) * 10;
                    }
                    j++;
                }
                break;
        }
    }

    private void respawn(Particle obj) {
        obj.x = (Scene.cameraX - 20 + RandomUtil.nextInt((Game.width + 40) / 5) * 5) * 10;
        obj.y = (Scene.cameraY - Game.halfHeight + RandomUtil.nextInt(Game.height / 5) * 5) * 10;
        if (type == 3) {
            obj.layer = RandomUtil.nextInt(3);
        } else {
            obj.layer = RandomUtil.nextInt(4);
        }
    }
}
