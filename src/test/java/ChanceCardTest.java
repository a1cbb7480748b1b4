/*
 * Makes the game's random draws predictable by giving GameCanvas a java.util.Random with a chosen
 * seed and replaying the same seed locally. seedFor searches seeds from 0 upward for one whose
 * first draw picks the wanted event. chance replays that seed to work out the amount from the
 * second draw and checks both cash and the message.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import java.util.Vector;

import org.junit.Test;

/** The chance tile at (12, 4) and the card tile at (8, 2) on map 0. */
public class ChanceCardTest {
    private static long seedFor(int event) {
        long seed = 0;
        // nextInt() % 5 lies in -4..4, so the absolute value is 0..4 and the loop ends for any
        // event in that range.
        while (Math.abs(new Random(seed).nextInt() % 5) != event) {
            seed++;
        }
        return seed;
    }

    /** Lands on chance with random seeded for the event, whose amount the sign adds to cash. */
    private static void chance(int event, int sign) throws Exception {
        GameHost.waitForHumanTurn();
        long seed = seedFor(event);
        Random expected = new Random(seed);
        expected.nextInt();
        // The amount is a whole hundred from 100 to 900; for example, if nextInt() % 9 is -3, the
        // amount is (3 + 1) * 100 = 400.
        int amount = (Math.abs(expected.nextInt() % 9) + 1) * 100;
        int cash = GameHost.intField(GameHost.player(0), "cash");
        // Set just before the step, so the chance tile's first two draws are the ones replayed
        // here.
        GameHost.set(GameHost.canvas, "random", new Random(seed));
        GameHost.stepOnto(0, 12, 5, 2);
        GameHost.waitForState(17);
        assertEquals(cash + sign * amount, GameHost.get(GameHost.player(0), "cash"));
        assertTrue(((String) GameHost.get(GameHost.canvas, "message")).endsWith(String.valueOf(amount)));
    }

    @Test
    public void chanceGivesOrTakesAndTheCardTileGivesACard() throws Exception {
        GameHost.startPlaying(0, 0);
        chance(0, 1);
        chance(4, -1);

        GameHost.waitForHumanTurn();
        long seed = 7;
        // The first draw of seed 7, taken as an absolute value modulo 6, gives a card type from 0
        // to 5.
        int type = Math.abs(new Random(seed).nextInt() % 6);
        Vector cards = (Vector) GameHost.get(GameHost.player(0), "cards");
        // With the hand emptied, the card gained is the only one, so its count must be exactly 1.
        cards.removeAllElements();
        GameHost.set(GameHost.canvas, "random", new Random(seed));
        GameHost.stepOnto(0, 9, 2, 0);
        GameHost.waitForState(17);
        assertEquals(1, cards.size());
        assertEquals(type, GameHost.get(cards.elementAt(0), "type"));
        assertEquals(1, GameHost.get(cards.elementAt(0), "count"));
        assertEquals("\u83b7\u5f97" + ((String[]) GameHost.get(GameHost.canvas, "cardNames"))[type],
                GameHost.get(GameHost.canvas, "message"));
    }
}
