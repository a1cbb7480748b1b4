import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/** Buying, upgrading and the toll on map 0, where (12, 5) to (12, 8) are streets going up. */
public class StreetTest {
    private static int cash(int player) throws Exception {
        return GameHost.intField(GameHost.player(player), "cash");
    }

    @Test
    public void buyUpgradeAndToll() throws Exception {
        GameHost.startPlaying(0, 0);
        Object map = GameHost.get(GameHost.canvas, "map");
        Object street = GameHost.call(map, "getTileId", 12 * 32, 6 * 32);
        // No leaves the street unbought and ends the turn.
        GameHost.stepOnto(0, 12, 7, 2);
        GameHost.waitForState(15);
        GameHost.key(-4);
        GameHost.key(-5);
        assertEquals(-1, GameHost.call(GameHost.canvas, "getOwner", street));
        assertEquals(1, GameHost.get(GameHost.canvas, "currentPlayer"));

        // Yes buys (12, 6) for 300; its house stands on the free tile to its left.
        GameHost.waitForHumanTurn();
        GameHost.stepOnto(1, 12, 7, 2);
        int before = cash(1);
        GameHost.stepOnto(0, 12, 7, 2);
        GameHost.waitForState(15);
        GameHost.key(-5);
        assertEquals(35000 - 300, cash(0));
        int index = ((Integer) GameHost.call(GameHost.canvas, "findHouse", street)).intValue();
        Object house = ((Vector) GameHost.get(GameHost.canvas, "houses")).elementAt(index);
        assertEquals(0, GameHost.get(house, "owner"));
        assertEquals(11 * 32 + 16, GameHost.get(house, "x"));
        assertEquals(6 * 32 + 32, GameHost.get(house, "y"));
        // Player 1 lands on it and pays 300 from its cash to player 0.
        GameHost.waitForTurnDone(1);
        assertEquals("\u652f\u4ed8\u8fc7\u8def\u8d39300", GameHost.get(GameHost.canvas, "message"));
        assertEquals(before - 300, cash(1));
        assertEquals(35000, cash(0));

        // A second house of the same street type doubles the toll; without the cash for it,
        // it comes from savings.
        GameHost.waitForHumanTurn();
        GameHost.stepOnto(1, 12, 8, 2);
        GameHost.set(GameHost.player(1), "cash", Integer.valueOf(500));
        GameHost.stepOnto(0, 12, 8, 2);
        GameHost.waitForState(15);
        GameHost.key(-5);
        GameHost.waitForTurnDone(1);
        assertEquals("\u652f\u4ed8\u8fc7\u8def\u8d39600", GameHost.get(GameHost.canvas, "message"));
        assertEquals(500, cash(1));
        assertEquals(300000 - 600, GameHost.get(GameHost.player(1), "savings"));
        assertEquals(35000 - 300 + 600, cash(0));

        // One's own street offers the upgrade, which costs the land price again.
        GameHost.waitForHumanTurn();
        GameHost.stepOnto(0, 12, 7, 2);
        GameHost.waitForState(16);
        GameHost.key(-5);
        assertEquals(1, GameHost.get(house, "level"));
        assertEquals(35000 - 300 + 600 - 300, cash(0));
        assertEquals(1, GameHost.get(GameHost.canvas, "currentPlayer"));

        // A house at the top level, 3, takes no more upgrades, so yes costs nothing there.
        GameHost.waitForHumanTurn();
        GameHost.set(house, "level", Integer.valueOf(3));
        before = cash(0);
        GameHost.stepOnto(0, 12, 7, 2);
        GameHost.waitForState(16);
        GameHost.key(-5);
        assertEquals(3, GameHost.get(house, "level"));
        assertEquals(before, cash(0));
    }
}
