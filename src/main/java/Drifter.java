/*
 * Draws a drifting particle effect over the scene. The constructor scatters particles around the
 * current camera view, update moves them each tick and recycles those that leave through respawn,
 * and paint draws them from a sprite sheet shared by all instances. Positions are kept in tenths
 * of a pixel, so every draw and bounds test divides by 10. Only types 1 and 3 move or draw, and
 * type 1 always uses ten particles. Each sheet is built on the first construction of its type, so
 * paint and update rely on such an instance existing first.
 */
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
                // Type 1 ignores the requested count, and the local is overwritten too, so the
                // spawn loop below makes exactly ten particles.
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
            // Spawn x is cameraX-20 plus a random multiple of 5 pixels taken from
            // (screenWidth+40)/5 steps, so particles spread up to 20 px past each screen edge;
            // with width 240 that is 56 steps. Both coordinates are then scaled by 10.
            Particle particle = new Particle((GameScreen.cameraX - 20
                    + RandomUtil.nextInt((GameCanvas.screenWidth + 40) / 5) * 5) * 10, (GameScreen.cameraY - 20
                    + RandomUtil.nextInt(GameCanvas.screenHeight / 5) * 5) * 10);

            // Layer sets depth. For type 3 it is also the sprite frame and the parallax step,
            // while for type 1 it only sets the respawn height in update.
            if (type == 3) {
                particle.layer = RandomUtil.nextInt(3);
            } else {
                particle.layer = RandomUtil.nextInt(4);
            }
            // Frame counts step by 4 from 16. Paint divides frame by frameCount/4, so each
            // particle cycles through four sprite frames at its own speed, and the random start
            // frame keeps particles out of step.
            particle.frameCount = 16 + (RandomUtil.nextInt(3) << 2);
            particle.dx = RandomUtil.between(-1, 1);
            particle.frame = RandomUtil.nextInt(particle.frameCount);
            items.addElement(particle);
            i++;
        }
    }

    public final void paint(GameGraphics g) {

        // Undoes any translation left by earlier drawing so particles land in absolute screen
        // coordinates. The clip is widened 200 px above the screen top so particles above the view
        // still draw.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, -200, GameCanvas.screenWidth, 200 + GameCanvas.screenHeight);

        switch (type) {
            case 1:
                int i = 0;
                while (i < count) {
                    Particle particle = (Particle) items.elementAt(i);
                    // The frame index is frame/(frameCount/4). With frameCount 20 the divisor is
                    // 5, so frames 0..19 map to sprite frames 0..3.
                    cobaySprite.drawFrame(particle.frame / (particle.frameCount / 4),
                            particle.x / 10 - GameScreen.cameraX, particle.y / 10 - GameScreen.cameraY, 0, 3, g);
                    i++;
                }
                break;

            case 3:
                int j = 0;
                while (j < count) {
                    Particle particle = (Particle) items.elementAt(j);
                    // Layer 0 particles are moved and recycled but never drawn.
                    if (particle.layer > 0) {
                        // parallax shift: nearer layers follow the player more
                        int sx = Char.getMyChar().x * (2 - particle.layer) * 20 / 120 - GameScreen.cameraX;
                        // The layer value doubles as the sheet frame. With the player at x 600, a
                        // layer 1 particle shifts 600*1*20/120 = 100 px, while layer 2 gets no
                        // player shift.
                        tuyetSprite.drawFrame(particle.layer,
                                sx + particle.x / 10,
                                particle.y / 10 - GameScreen.cameraY,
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
                    Particle particle = (Particle) items.elementAt(i);
                    // Moves one pixel down per tick (10 tenths) and sideways by dx pixels.
                    particle.y += 10;
                    particle.x += particle.dx * 10;
                    // The frame wraps to 0 at frameCount, which keeps frame/(frameCount/4) within
                    // 0..3.
                    if (++particle.frame >= particle.frameCount) {
                        particle.frame = 0;
                    }

                    // Deeper layers recycle higher up: layer 3 at the screen bottom, layer 0 at
                    // 120 px above it. Drifting more than half a screen past either side also
                    // recycles.
                    if (particle.y / 10 > GameScreen.cameraY + GameCanvas.screenHeight - (3 - particle.layer) * 40
                            || particle.x / 10 < GameScreen.cameraX - GameCanvas.halfWidth
                            || particle.x / 10 > GameScreen.cameraX + GameCanvas.screenWidth + GameCanvas.halfWidth) {
                        respawn(particle);
                    }
                    i++;
                }
                break;

            case 3:
                int j = 0;
                while (j < count) {
                    Particle particle = (Particle) items.elementAt(j);
                    // Fall speed and rightward drift grow with layer. Layer 0 moves 0.5 px down
                    // and 0.2 px right per tick; layer 2 moves 1.5 px and 0.6 px.
                    particle.y += (particle.layer + 1) * 5;
                    particle.x += (particle.layer + 1) << 1;

                    // The recycle line sits (3 - layer)*30 px above the screen bottom, which is 90
                    // px for layer 0 and 30 px for layer 2.
                    if (particle.y / 10 > GameScreen.cameraY + GameCanvas.screenHeight - (3 - particle.layer) * 30) {
                        respawn(particle);
                    }
                    // This parallax offset comes from cameraX, whereas paint uses the player x. It
                    // is zero for layer 2.
                    int sx = GameScreen.cameraX * (2 - particle.layer) * 20 / 120;
                    // wrap horizontally around the visible area
                    if (particle.x / 10 + sx < GameScreen.cameraX - 10) {
                        // Shifting by screenWidth+20 px moves a particle from just past one edge
                        // to just past the other, so the number on screen stays constant.
                        particle.x += (GameCanvas.screenWidth + 20) * 10;
                    }
                    if (particle.x / 10 + sx > GameScreen.cameraX + GameCanvas.screenWidth + 10) {
                        particle.x -= (GameCanvas.screenWidth + 20) * 10;
                    }
                    j++;
                }
                break;
        }
    }

    /**
     * Reuses the particle and keeps its frame, frameCount and dx. The new y starts from cameraY
     * minus half the screen height, so recycled particles re-enter from above rather than anywhere
     * in the view as in the constructor.
     */
    private void respawn(Particle particle) {
        particle.x = (GameScreen.cameraX - 20 + RandomUtil.nextInt((GameCanvas.screenWidth + 40) / 5) * 5) * 10;
        particle.y = (GameScreen.cameraY - GameCanvas.halfHeight + RandomUtil.nextInt(GameCanvas.screenHeight / 5) * 5) * 10;
        if (type == 3) {
            particle.layer = RandomUtil.nextInt(3);
        } else {
            particle.layer = RandomUtil.nextInt(4);
        }
    }
}
