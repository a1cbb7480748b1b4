import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The tax card's two rows are the two players after the human, here the second character. */
public class TaxCardTest {
    @Test
    public void theSecondRowTaxesThePlayerBeforeTheHuman() throws Exception {
        GameHost.startPlaying(1, 0);
        int cash = GameHost.intField(GameHost.player(1), "cash");
        int taxed = GameHost.intField(GameHost.player(0), "cash");
        // Rows: player 2, then player 0.
        CardsTest.play(4, 1, 2);
        assertEquals(cash + taxed / 10, GameHost.get(GameHost.player(1), "cash"));
        assertEquals(taxed - taxed / 10, GameHost.get(GameHost.player(0), "cash"));
    }
}
