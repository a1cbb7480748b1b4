/*
 * Runs two ordered tests on one host started at the main menu. The first plays as player 1 and
 * leaves the computers broke one at a time, and the second returns to the menu and plays as player
 * 0 until its own money is gone. goBroke puts a player on a tile through stepOnto and then zeroes
 * its cash and savings.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Bankruptcy on map 0 with the human as player 1, whose opponents are players 0 and 2; then game
 * over with the human as player 0.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BankruptTest {
    @BeforeClass
    public static void toMainMenu() throws Exception {
        GameHost.startToMainMenu(-7);
    }

    private static void goBroke(int player, int tileX, int tileY) throws Exception {
        GameHost.stepOnto(player, tileX, tileY, 2);
        GameHost.set(GameHost.player(player), "cash", Integer.valueOf(0));
        GameHost.set(GameHost.player(player), "savings", Integer.valueOf(0));
    }

    @Test
    public void a_bankruptComputersArePassedAndTheLastOneWins() throws Exception {
        GameHost.startGame(1, 0);
        GameHost.waitForHumanTurn();
        GameHost.slowComputers();
        goBroke(2, 12, 7);
        GameHost.stepOnto(1, 10, 10, 1);
        GameHost.waitForHumanTurn();
        assertTrue(((Boolean) GameHost.get(GameHost.player(2), "bankrupt")).booleanValue());
        // The bankrupt player's anim field is expected to be 13.
        assertEquals(13, GameHost.get(GameHost.player(2), "anim"));
        // Its turns pass and play comes back round.
        Object y = GameHost.get(GameHost.player(2), "y");
        GameHost.stepOnto(1, 10, 10, 1);
        GameHost.waitForHumanTurn();
        GameHost.stepOnto(1, 10, 10, 1);
        GameHost.waitForHumanTurn();
        assertEquals(y, GameHost.get(GameHost.player(2), "y"));

        // With player 0 broke as well, the human is the only player left. The game reaches state
        // 14, and select then leads to state 4.
        goBroke(0, 12, 8);
        GameHost.stepOnto(1, 10, 10, 1);
        GameHost.waitForState(14);
        GameHost.key(-5);
        GameHost.waitForState(4);
    }

    @Test
    public void b_theHumanWithNothingLeftLoses() throws Exception {
        // Waits for frameCounter to reach 8 before pressing select, as ActivationTest does in
        // state 4.
        GameHost.waitFor(GameHost.canvas, "frameCounter", 8);
        GameHost.key(-5);
        GameHost.waitForState(11);
        GameHost.startGame(0, 0);
        GameHost.waitForHumanTurn();
        // Emptying the human's own money leads to state 13 instead of state 14.
        GameHost.set(GameHost.player(0), "cash", Integer.valueOf(0));
        GameHost.set(GameHost.player(0), "savings", Integer.valueOf(0));
        GameHost.waitForState(13);
        GameHost.key(-5);
        GameHost.waitForState(4);
    }
}
