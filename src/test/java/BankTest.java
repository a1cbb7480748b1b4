import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The bank at (3, 10) on map 0, reached from (3, 9) going down. */
public class BankTest {
    private static void setMoney(int player, int cash, int savings) throws Exception {
        GameHost.set(GameHost.player(player), "cash", Integer.valueOf(cash));
        GameHost.set(GameHost.player(player), "savings", Integer.valueOf(savings));
    }

    private static void assertMoney(int player, int cash, int savings) throws Exception {
        assertEquals(cash, GameHost.get(GameHost.player(player), "cash"));
        assertEquals(savings, GameHost.get(GameHost.player(player), "savings"));
    }

    @Test
    public void depositWithdrawLeaveAndTheComputersShare() throws Exception {
        GameHost.startPlaying(0, 0);
        // Computers move a tenth of the difference, whichever way it lies.
        GameHost.stepOnto(1, 3, 9, 3);
        setMoney(1, 35000, 300000);
        GameHost.stepOnto(2, 3, 9, 3);
        setMoney(2, 300000, 35000);
        // Deposit 1000: the cursor starts on the units and moves left to the thousands.
        GameHost.stepOnto(0, 3, 9, 3);
        GameHost.waitForState(18);
        GameHost.key(-5);
        assertEquals(19, GameHost.state());
        GameHost.key(-3);
        GameHost.key(52);
        GameHost.key(-3);
        GameHost.key(50);
        GameHost.key(-6);
        assertMoney(0, 34000, 301000);
        GameHost.waitForTurnDone(1);
        assertMoney(1, 61500, 273500);
        GameHost.waitForTurnDone(2);
        assertMoney(2, 273500, 61500);

        // Withdrawing 400000, more than there is, shows the message and returns to the entry.
        GameHost.waitForHumanTurn();
        GameHost.stepOnto(0, 3, 9, 3);
        GameHost.waitForState(18);
        GameHost.key(-2);
        GameHost.key(-5);
        for (int i = 0; i < 5; i++) {
            GameHost.key(-3);
        }
        for (int i = 0; i < 4; i++) {
            GameHost.key(-1);
        }
        GameHost.key(-6);
        assertEquals(17, GameHost.state());
        assertEquals("\u6ca1\u6709\u90a3\u4e48\u591a\u7684\u91d1\u94b1!", GameHost.get(GameHost.canvas, "message"));
        GameHost.waitForState(19);
        assertMoney(0, 34000, 301000);
        GameHost.key(-7);
        assertEquals(1, GameHost.get(GameHost.canvas, "currentPlayer"));

        // Leave closes the bank and ends the turn.
        GameHost.waitForHumanTurn();
        GameHost.stepOnto(0, 3, 9, 3);
        GameHost.waitForState(18);
        GameHost.key(-1);
        GameHost.key(-5);
        assertEquals(9, GameHost.state());
        assertEquals(1, GameHost.get(GameHost.canvas, "currentPlayer"));
    }
}
