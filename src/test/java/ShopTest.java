/*
 * Sends the human into the shop on map 0, sets the item quantities with keys and buys twice: first
 * without enough cash, then with plenty. The quantities are read from the canvas's live
 * shopQuantities array, so later key presses show up in it. count looks up the number held of one
 * card type in a player's card vector.
 */
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/** The shop at (5, 2) on map 0, reached from (6, 2) going left. */
public class ShopTest {
    /**
     * Returns the count of the first card of that type, or 0 when the player has none.
     */
    private static int count(Vector cards, int type) throws Exception {
        for (int i = 0; i < cards.size(); i++) {
            if (GameHost.intField(cards.elementAt(i), "type") == type) {
                return GameHost.intField(cards.elementAt(i), "count");
            }
        }
        return 0;
    }

    @Test
    public void quantitiesAreBoundedAndBuyingAddsCards() throws Exception {
        GameHost.startPlaying(0, 0);
        GameHost.stepOnto(0, 6, 2, 0);
        // stepOnto makes the roll a single tile, from (6, 2) left onto the shop, which opens state
        // 20.
        GameHost.waitForState(20);
        int[] quantities = (int[]) GameHost.get(GameHost.canvas, "shopQuantities");
        assertEquals(6, quantities.length);
        for (int i = 0; i < 3; i++) {
            GameHost.key(-4);
        }
        // Three right presses raise the first quantity to 3; down then moves to the second item.
        GameHost.key(-2);
        // Twelve presses of 54 on the second item stop at the cap of 9.
        for (int i = 0; i < 12; i++) {
            GameHost.key(54);
        }
        GameHost.key(-2);
        // Left on the third item, still at 0, must not take it below 0.
        GameHost.key(-3);
        assertEquals(3, quantities[0]);
        assertEquals(9, quantities[1]);
        assertEquals(0, quantities[2]);
        // 3 * 100 + 9 * 150 is more than 1000 cash.
        GameHost.set(GameHost.player(0), "cash", Integer.valueOf(1000));
        // The left soft key buys; the first try shows a message in state 17 and then returns to
        // the shop.
        GameHost.key(-6);
        assertEquals(17, GameHost.state());
        assertEquals("\u60a8\u7684\u91d1\u989d\u4e0d\u8db3\uff01", GameHost.get(GameHost.canvas, "message"));
        GameHost.waitForState(20);
        GameHost.set(GameHost.player(0), "cash", Integer.valueOf(35000));
        GameHost.key(-6);
        Vector cards = (Vector) GameHost.get(GameHost.player(0), "cards");
        assertEquals(4, count(cards, 0));
        assertEquals("no more than 9 of a kind", 9, count(cards, 1));
        assertEquals("the total is paid", 35000 - 1650, GameHost.get(GameHost.player(0), "cash"));
        // A successful purchase ends the turn and play passes to player 1.
        assertEquals(9, GameHost.state());
        assertEquals(1, GameHost.get(GameHost.canvas, "currentPlayer"));
    }
}
