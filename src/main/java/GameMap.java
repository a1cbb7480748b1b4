import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The board: a grid of 32 px tiles read from a map file, and the camera that follows the player
 * whose turn it is.
 * <p>
 * Map file: columns and rows as bytes, then per tile, row by row, five bytes: the tileset cell,
 * the tile type (-1 and 4 nothing, 0 bank, 1 chance, 2 card, 3 shop, 5..14 the streets), the path
 * type (negative: cannot be entered), the corner type (1 or 2: how a walker turns there) and the
 * side its house stands on (0 above, 1 below, 2 left, 3 right). The tileset is a strip of cells.
 */
public class GameMap {
    public int tileWidth = 32;
    public int tileHeight = 32;
    public int cameraX;
    public int cameraY;
    private int columns;
    private int rows;
    private byte[][] tiles;
    private Image tileset;
    private Actor focused;

    // The canvas is not kept: the screen size and the loading methods are GameCanvas statics.
    public GameMap(GameCanvas canvas) {
    }

    // firstCell is added to every tile's cell, so one tileset can hold several maps' cells.
    public void load(String image, String data, int firstCell) {
        if (GameCanvas.isCheck3Failed()) {
            return;
        }
        tileset = GameCanvas.loadImage(image);
        DataInputStream stream = GameCanvas.openStream(data);
        try {
            columns = stream.readUnsignedByte();
            rows = stream.readUnsignedByte();
            tiles = new byte[columns * rows][5];
            for (int i = 0; i < tiles.length; i++) {
                stream.readFully(tiles[i]);
                tiles[i][0] += firstCell;
            }
        } catch (Exception exception) {
            System.out.println(new StringBuffer("IOException ").append(data).toString());
        }
        GameCanvas.closeStream(stream);
        focused = null;
        cameraX = 0;
        cameraY = 0;
    }

    // Field of the tile at world pixels x, y; -1 off the map.
    private int getField(int x, int y, int field) {
        int column = x / tileWidth;
        int row = y / tileHeight;
        if (tiles == null || x < 0 || y < 0 || column >= columns || row >= rows) {
            return -1;
        }
        return tiles[row * columns + column][field];
    }

    public int getTileType(int x, int y) {
        return getField(x, y, 1);
    }

    public int getTileId(int x, int y) {
        return y / tileHeight * columns + x / tileWidth;
    }

    public int getPathType(int x, int y) {
        return getField(x, y, 2);
    }

    public int getCornerType(int x, int y) {
        return getField(x, y, 3);
    }

    public int getHouseSide(int x, int y) {
        return getField(x, y, 4);
    }

    // With jump set the camera is put on the actor at once; otherwise update moves it there.
    public void focus(Actor actor, boolean jump) {
        if (GameCanvas.isCheck3Failed()) {
            return;
        }
        focused = actor;
        if (jump) {
            cameraX = wantedCameraX();
            cameraY = wantedCameraY();
        }
    }

    // The camera closes half the distance to the focused actor each frame, kept within the map.
    public void update() {
        if (GameCanvas.isCheck3Failed() || focused == null) {
            return;
        }
        int distanceX = wantedCameraX() - cameraX;
        int distanceY = wantedCameraY() - cameraY;
        cameraX += distanceX / 2 + distanceX % 2;
        cameraY += distanceY / 2 + distanceY % 2;
    }

    private int wantedCameraX() {
        int x = focused.x + tileWidth / 2 - GameCanvas.screenWidth / 2;
        return Math.max(0, Math.min(columns * tileWidth - GameCanvas.screenWidth, x));
    }

    private int wantedCameraY() {
        int y = focused.y + tileHeight / 2 - GameCanvas.screenHeight / 2;
        return Math.max(0, Math.min(rows * tileHeight - GameCanvas.screenHeight, y));
    }

    public void paint(Graphics graphics) {
        if (GameCanvas.isCheck3Failed() || tiles == null) {
            return;
        }
        int lastColumn = Math.min(columns - 1, (cameraX + GameCanvas.screenWidth) / tileWidth);
        int lastRow = Math.min(rows - 1, (cameraY + GameCanvas.screenHeight) / tileHeight);
        for (int row = cameraY / tileHeight; row <= lastRow; row++) {
            for (int column = cameraX / tileWidth; column <= lastColumn; column++) {
                int x = column * tileWidth - cameraX;
                int y = row * tileHeight - cameraY;
                graphics.setClip(x, y, tileWidth, tileHeight);
                graphics.drawImage(tileset, x - tiles[row * columns + column][0] * tileWidth, y, Graphics.TOP | Graphics.LEFT);
            }
        }
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }
}
