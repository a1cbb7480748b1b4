import java.util.Vector;

/**
 * A player, the dice or the shared house sprite: position, movement, animation state and, for
 * players, money and cards.
 */
public class Actor {
    public int id;
    // {image, sprite data}: indexes into GameCanvas.resourceNames.
    public int[] resources;
    public Vector cards = new Vector();
    public int cash;
    public int savings;
    public int x;
    public int y;
    public int startX;
    public int startY;
    public int dx;
    public int dy;
    public int speed;
    public int direction;
    public int anim;
    public int animOffset;
    // [0] frame, [1] animation, [2] step, [3] ticks on this step.
    public int[] animState = new int[4];
    public boolean animDone;
    public int loopFrame = -1;
    public boolean visible = true;
    public boolean moving;
    public int steps;
    public boolean turnDone;
    public boolean cardUsed;
    public int slowTurns;
    public boolean bankrupt;
    public boolean reversed;

    public Actor() {
    }

    public Actor(int[] resources) {
        this.resources = resources;
    }

    /**
     * Moves by dx, dy. Each whole tile walked from startX, startY counts off one step and clears
     * moving, so that the next tile is tested before it is entered.
     */
    public void move() {
        if (GameCanvas.isCheck8Failed()) {
            return;
        }
        x += dx;
        y += dy;
        // One tile is 32 px.
        if (Math.abs(x - startX) >= 32 || Math.abs(y - startY) >= 32) {
            steps--;
            moving = false;
            startX = x;
            startY = y;
        }
    }

    public int getAnimation() {
        return anim;
    }
}
