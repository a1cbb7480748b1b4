import static org.junit.Assert.assertEquals;

import java.util.Random;
import java.util.Vector;

import org.junit.Test;

/** Computer players on map 0 while the human walks onto the empty tile (11, 10). */
public class ComputerTest {
    @Test
    public void computersPlayCardsBuyUpgradeAndPassTheShop() throws Exception {
        GameHost.startPlaying(0, 0);
        Object map = GameHost.get(GameHost.canvas, "map");
        Object first = GameHost.call(map, "getTileId", 12 * 32, 6 * 32);
        Object second = GameHost.call(map, "getTileId", 12 * 32, 7 * 32);
        // A seed that makes player 1 play its card, a reverse card, on player 2 before it rolls.
        long seed = 0;
        while (true) {
            Random random = new Random(seed);
            if (Math.abs(random.nextInt() % 100) < 10 && Math.abs(random.nextInt() % 3) == 2) {
                break;
            }
            seed++;
        }
        GameHost.call(GameHost.canvas, "addCard", GameHost.player(1), 5, 1);
        GameHost.stepOnto(1, 12, 7, 2);
        GameHost.set(GameHost.canvas, "random", new Random(seed));
        GameHost.stepOnto(0, 10, 10, 1);
        GameHost.waitFor(GameHost.player(2), "reversed", 1);
        assertEquals(0, ((Vector) GameHost.get(GameHost.player(1), "cards")).size());
        // With cash above the price it buys (12, 6); with 200 it leaves (12, 7) for 300.
        GameHost.stepOnto(2, 12, 8, 2);
        GameHost.set(GameHost.player(2), "cash", Integer.valueOf(200));
        GameHost.waitForTurnDone(1);
        assertEquals(1, GameHost.call(GameHost.canvas, "getOwner", first));
        GameHost.waitForTurnDone(2);
        assertEquals(-1, GameHost.call(GameHost.canvas, "getOwner", second));
        assertEquals(200, GameHost.get(GameHost.player(2), "cash"));

        // On its own street it upgrades; on the shop it passes.
        GameHost.waitForHumanTurn();
        GameHost.stepOnto(1, 12, 7, 2);
        GameHost.stepOnto(2, 6, 2, 0);
        GameHost.stepOnto(0, 10, 10, 1);
        GameHost.waitFor(GameHost.canvas, "currentPlayer", 2, true);
        int index = ((Integer) GameHost.call(GameHost.canvas, "findHouse", first)).intValue();
        assertEquals(1, GameHost.get(((Vector) GameHost.get(GameHost.canvas, "houses")).elementAt(index), "level"));
        // It ends its turn on the shop without opening it.
        GameHost.waitForTurnDone(2);
        assertEquals(9, GameHost.state());
        assertEquals(5 * 32, GameHost.get(GameHost.player(2), "x"));
    }
}
