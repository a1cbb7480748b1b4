/*
 * Answers the sound prompt with select, which turns music on, then checks that the title ignores a
 * key until frameCounter reaches 8 and afterwards leads to the main menu, state 11. Resetting
 * frameCounter to zero forces the too-early case.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class StartTest {
    @Test
    public void selectTurnsMusicOnAndTheTitleLeadsToTheMainMenu() throws Exception {
        GameHost.start();
        GameHost.key(-5);
        GameHost.waitForState(4);
        assertFalse(((Boolean) GameHost.get("GameCanvas", "muted")).booleanValue());
        GameHost.set(GameHost.canvas, "frameCounter", Integer.valueOf(0));
        GameHost.key(-5);
        assertEquals("a key before the title has shown is ignored", 4, GameHost.state());
        GameHost.waitFor(GameHost.canvas, "frameCounter", 8);
        GameHost.key(-5);
        assertEquals(11, GameHost.state());
    }
}
