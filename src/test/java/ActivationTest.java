/*
 * Drives the activation screen through GameHost from the main menu, with the tests run in name
 * order because each one starts where the previous one stopped. Test a opens the screen and backs
 * out, b stays in state 24 after a refused charge, and c pays. flag() reads the static flags array
 * directly, and c builds a fresh ActivationScreen to show that it reloads the stored value.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ActivationTest {
    @BeforeClass
    public static void toMainMenu() throws Exception {
        GameHost.startToMainMenu(-7);
    }

    private static int flag() throws Exception {
        return ((int[]) GameHost.get("ActivationScreen", "flags"))[0];
    }

    private static Object screen() throws Exception {
        return GameHost.get(GameHost.canvas, "activationScreen");
    }

    @Test
    public void a_startGameShowsTheScreenAndBackReturns() throws Exception {
        assertEquals(0, flag());
        GameHost.key(-5);
        assertEquals(24, GameHost.state());
        assertFalse(((Boolean) GameHost.get(screen(), "failed")).booleanValue());
        GameHost.key(-7);
        assertEquals(11, GameHost.state());
    }

    @Test
    public void b_unpaidActivationFails() throws Exception {
        GameHost.key(-5);
        // The first -5 opens state 24 and the second is the select that tries to charge; no
        // payment has been set yet, so it fails.
        GameHost.key(-5);
        assertTrue(((Boolean) GameHost.get(screen(), "failed")).booleanValue());
        assertEquals(24, GameHost.state());
        assertEquals(0, flag());
    }

    @Test
    public void c_paidActivationIsKeptAndOpensPlayerSelection() throws Exception {
        GameHost.call("Billing", "setPaid", Boolean.TRUE);
        GameHost.key(-5);
        assertEquals(1, flag());
        GameHost.waitForState(12);
        // What the next start reads back from the record store.
        ((int[]) GameHost.get("ActivationScreen", "flags"))[0] = 0;
        GameHost.type("ActivationScreen").newInstance();
        assertEquals(1, flag());
        // Later, start game goes straight to player selection.
        GameHost.key(-7);
        GameHost.waitForState(4);
        GameHost.waitFor(GameHost.canvas, "frameCounter", 8);
        GameHost.key(-5);
        GameHost.key(-5);
        GameHost.waitForState(12);
    }
}
