import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** The six cards, played by the human on map 0 standing on (12, 6). */
public class CardsTest {
    private static final String CANNOT_USE = "\u65e0\u6cd5\u4f7f\u7528\u5361\u7247";

    /** Opens the card menu from toolbar item 1 and picks the card of this type. */
    private static void pick(int type) throws Exception {
        Object toolbar = GameHost.get(GameHost.canvas, "toolbarMenu");
        while (GameHost.intField(toolbar, "selected") != 1) {
            GameHost.key(-4);
        }
        GameHost.key(-5);
        assertEquals(21, GameHost.state());
        Vector cards = (Vector) GameHost.get(GameHost.player(GameHost.intField(GameHost.canvas, "humanPlayer")), "cards");
        Object menu = GameHost.get(GameHost.canvas, "cardMenu");
        while (GameHost.intField(cards.elementAt(GameHost.intField(menu, "selected")), "type") != type) {
            GameHost.key(-4);
        }
        GameHost.key(-5);
    }

    /** Plays a card that acts on the human's own tile and waits for its message to close. */
    private static void play(int type) throws Exception {
        pick(type);
        GameHost.waitForState(17);
        GameHost.waitForState(9);
    }

    /** Plays a card through the target menu, choosing its row. */
    static void play(int type, int row, int rows) throws Exception {
        pick(type);
        assertEquals(22, GameHost.state());
        assertEquals(rows, GameHost.get(GameHost.get(GameHost.canvas, "targetMenu"), "count"));
        for (int i = 0; i < row; i++) {
            GameHost.key(-2);
        }
        GameHost.key(-5);
        GameHost.waitForState(17);
        GameHost.waitForState(9);
    }

    @Test
    public void everyCardDoesItsWork() throws Exception {
        GameHost.startPlaying(0, 0);
        Vector cards = (Vector) GameHost.get(GameHost.player(0), "cards");
        Vector held = new Vector(cards);
        cards.removeAllElements();
        GameHost.key(-4);
        GameHost.key(-5);
        assertEquals("\u624b\u4e2d\u6ca1\u6709\u5361\u7247\uff01", GameHost.get(GameHost.canvas, "message"));
        GameHost.waitForState(9);
        cards.addAll(held);
        // Nobody owns (12, 7): the take-over card can't be used, and the card menu comes back.
        GameHost.set(GameHost.player(0), "y", Integer.valueOf(7 * 32));
        pick(0);
        assertEquals(CANNOT_USE, GameHost.get(GameHost.canvas, "message"));
        GameHost.waitForState(21);
        GameHost.key(-7);
        // Both go up to (12, 6); the human declines it and player 1 buys it.
        GameHost.stepOnto(1, 12, 7, 2);
        GameHost.stepOnto(0, 12, 7, 2);
        GameHost.waitForState(15);
        GameHost.key(-4);
        GameHost.key(-5);

        GameHost.waitForHumanTurn();
        Object map = GameHost.get(GameHost.canvas, "map");
        Object street = GameHost.call(map, "getTileId", 12 * 32, 6 * 32);
        assertEquals(1, GameHost.call(GameHost.canvas, "getOwner", street));
        Object house = ((Vector) GameHost.get(GameHost.canvas, "houses")).elementAt(0);
        play(0);
        assertEquals(0, GameHost.call(GameHost.canvas, "getOwner", street));
        play(3);
        assertEquals(1, GameHost.get(house, "level"));
        play(2);
        assertEquals(0, GameHost.get(house, "level"));
        play(1, 2, 3);
        assertEquals(4, GameHost.get(GameHost.player(2), "slowTurns"));
        assertEquals(8, GameHost.get(GameHost.player(2), "animOffset"));
        int cash = GameHost.intField(GameHost.player(0), "cash");
        int taxed = GameHost.intField(GameHost.player(1), "cash");
        play(4, 0, 2);
        assertEquals(cash + taxed / 10, GameHost.get(GameHost.player(0), "cash"));
        assertEquals(taxed - taxed / 10, GameHost.get(GameHost.player(1), "cash"));
        // Player 1 came up to (12, 6) and now faces down.
        play(5, 1, 3);
        assertEquals(3, GameHost.get(GameHost.player(1), "direction"));
        assertTrue(((Boolean) GameHost.get(GameHost.player(1), "reversed")).booleanValue());
        assertEquals("each card used is gone", 0, cards.size());
    }
}
