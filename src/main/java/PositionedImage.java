import javax.microedition.lcdui.Image;

public final class PositionedImage {
    private int x;
    private int y;
    public int imageId;

    public PositionedImage(int tileX, int tileY) {
        // Tiles are 24 pixels: tile 2 gives x = 60, the tile's horizontal centre.
        x = tileX * 24 + 12;
        // Tile 2 gives y = 75, 3 pixels below the tile's bottom edge.
        y = tileY * 24 + 24 + 3;
    }

    private Object getImage() {
        // Images are keyed by the decimal string of imageId.
        Object image = TileMap.images.get(String.valueOf(imageId));
        if (image != null) {
            return image;
        }
        return null;
    }

    public final void draw(GameGraphics g) {
        if (!MapObjects.hidden && getImage() != null) {
            g.drawImage((Image) getImage(), x, y, 33);
        }
    }
}
