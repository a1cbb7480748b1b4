/*
 * Rolls the dice twice for the human on map 0: first with a Random seeded so the first roll is a
 * six, checking that the walk ends past the corner, then with slowTurns set so that the roll moves
 * a single tile. The seeded Random replaces the canvas's own field before the roll key is pressed,
 * so the roll is drawn from that object.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

public class RollTest {
    @Test
    public void theDiceFaceIsWalkedRoundTheCornerAndATurtleWalksOne() throws Exception {
        GameHost.startToMainMenu(-7);
        GameHost.startGame(0, 0);
        GameHost.waitForHumanTurn();
        // A seed whose first roll is a six: from (12, 7) up, five tiles to the corner at (12, 2)
        // and one to the left.
        long seed = 0;
        // Takes the first seed whose first nextInt leaves 5 as the absolute remainder mod 6, the
        // face the test reads as six; Math.abs folds the negative remainders.
        while (Math.abs(new Random(seed).nextInt() % 6) != 5) {
            seed++;
        }
        GameHost.set(GameHost.canvas, "random", new Random(seed));
        Object player = GameHost.player(0);
        Object dice = GameHost.get(GameHost.canvas, "dice");
        GameHost.key(-5);
        assertTrue(((Boolean) GameHost.get(dice, "visible")).booleanValue());
        // While the dice roll, the toolbar has no item selected (-1).
        assertEquals(-1, GameHost.get(GameHost.get(GameHost.canvas, "toolbarMenu"), "selected"));
        GameHost.waitFor(dice, "anim", 7);
        GameHost.waitForState(15);
        assertEquals(11 * 32, GameHost.get(player, "x"));
        assertEquals(2 * 32, GameHost.get(player, "y"));
        // Direction 0 is left, as ShopTest uses it.
        assertEquals(0, GameHost.get(player, "direction"));
        assertEquals(0, GameHost.get(player, "steps"));
        // Right, then select, answers the prompt with no and ends the turn.
        GameHost.key(-4);
        GameHost.key(-5);

        GameHost.waitForHumanTurn();
        // With slowTurns set, the next roll moves one tile, from 11 to 10 across.
        GameHost.set(player, "slowTurns", Integer.valueOf(1));
        GameHost.key(-5);
        GameHost.waitFor(dice, "anim", 2);
        GameHost.waitFor(player, "steps", 1);
        // Waits until the steps are used up and the animation is back to a standing frame (3 or
        // below, as waitForHumanTurn counts it).
        while (GameHost.intField(player, "steps") > 0 || GameHost.intField(player, "anim") > 3) {
            Thread.sleep(20);
        }
        assertEquals(10 * 32, GameHost.get(player, "x"));
        assertEquals(2 * 32, GameHost.get(player, "y"));
    }
}
