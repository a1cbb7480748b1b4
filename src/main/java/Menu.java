import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A selection of count items laid out columns to a row, or a block of text lines. GameCanvas draws
 * the item menus itself; a text menu draws its own lines.
 */
public class Menu {
    public static GameCanvas canvas;
    public int count;
    public int columns;
    public int selected;
    public boolean enabled = true;
    public boolean scrollable;
    private final int x;
    private final int y;
    private final int rows;
    private int width;
    private String[] lines;
    // First text line wanted on top, and the pixel offset that update moves towards it.
    private int topLine;
    private int scrollY;

    public Menu(Image[] items, int x, int y, int rows, int columns) {
        this(items.length, x, y, rows, columns);
    }

    public Menu(String[] lines, int x, int y, int rows, int columns, int width) {
        this(lines.length, x, y, rows, columns);
        this.lines = lines;
        this.width = width;
    }

    private Menu(int count, int x, int y, int rows, int columns) {
        this.count = count;
        this.x = x;
        this.y = y;
        this.rows = rows;
        this.columns = columns;
    }

    /**
     * Codes come normalised: -1 up, -2 down, -3 left, -4 right, and the number keys 2, 8, 4, 6 as
     * 50, 56, 52, 54. The selection wraps within its row or column.
     */
    public void handleKey(int keyCode) {
        if (GameCanvas.isCheck0Failed()) {
            return;
        }
        int rowStep = 0;
        int columnStep = 0;
        switch (keyCode) {
            case -1:
            case 50:
                rowStep = -1;
                break;
            case -2:
            case 56:
                rowStep = 1;
                break;
            case -3:
            case 52:
                columnStep = -1;
                break;
            case -4:
            case 54:
                columnStep = 1;
                break;
            default:
                break;
        }
        if (scrollable) {
            topLine = Math.max(0, Math.min(count - rows, topLine + rowStep));
            return;
        }
        if (!enabled) {
            return;
        }
        if (rowStep != 0 || columnStep != 0) {
            move(rowStep, columnStep);
            return;
        }
        if (GameCanvas.isSelectKey(keyCode)) {
            canvas.onMenuSelect(this, selected);
        }
    }

    private void move(int rowStep, int columnStep) {
        int rowCount = (count + columns - 1) / columns;
        int row = selected / columns;
        int column = selected % columns;
        if (columnStep != 0) {
            int rowLength = Math.min(columns, count - row * columns);
            column = (column + columnStep + rowLength) % rowLength;
        } else {
            // A shorter last row is passed over where it has no item in this column.
            do {
                row = (row + rowStep + rowCount) % rowCount;
            } while (row * columns + column >= count);
        }
        selected = row * columns + column;
    }

    public int getSelected() {
        return selected;
    }

    public void reset() {
        selected = 0;
        topLine = 0;
        scrollY = 0;
    }

    // Scrolls the text half a line a frame towards the wanted top line.
    public void update() {
        if (GameCanvas.isCheck0Failed()) {
            return;
        }
        int target = topLine * GameCanvas.font.getHeight();
        int speed = GameCanvas.font.getHeight() / 2 + 1;
        if (scrollY < target) {
            scrollY = Math.min(target, scrollY + speed);
        } else if (scrollY > target) {
            scrollY = Math.max(target, scrollY - speed);
        }
    }

    // Draws rows text lines at x, y, clipped to width.
    public void paint(Graphics graphics) {
        if (GameCanvas.isCheck0Failed() || lines == null) {
            return;
        }
        int lineHeight = GameCanvas.font.getHeight();
        graphics.setClip(x, y, width - x, rows * lineHeight);
        graphics.setFont(GameCanvas.font);
        graphics.setColor(0);
        for (int i = 0; i < lines.length; i++) {
            graphics.drawString(lines[i], x, y + i * lineHeight - scrollY, Graphics.TOP | Graphics.LEFT);
        }
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }
}
