import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class SystemMenuTest {
    private static int playerState() throws Exception {
        return ((Integer) GameHost.call(GameHost.get(GameHost.get(GameHost.canvas, "sound"), "player"), "getState")).intValue();
    }

    @Test
    public void systemMenuPauseAndHiding() throws Exception {
        GameHost.startToMainMenu(-7);
        GameHost.startGame(0, 0);
        GameHost.waitForHumanTurn();
        // Left soft key: the system menu; music on, then continue, which plays it.
        GameHost.key(-6);
        assertEquals(6, GameHost.state());
        GameHost.select(GameHost.get(GameHost.canvas, "systemMenu"), 1);
        assertFalse(((Boolean) GameHost.get("GameCanvas", "muted")).booleanValue());
        GameHost.key(-1);
        GameHost.key(-5);
        assertEquals(9, GameHost.state());
        assertEquals(400, playerState());
        // Right soft key pauses and stops the music; again resumes.
        GameHost.key(-7);
        assertEquals(7, GameHost.state());
        assertEquals(300, playerState());
        GameHost.key(-7);
        assertEquals(9, GameHost.state());
        // Another screen over the game pauses it.
        Display display = Display.getDisplay((MIDlet) GameHost.midlet);
        display.setCurrent(new Form("call"));
        GameHost.waitForState(7);
        display.setCurrent((Displayable) GameHost.canvas);
        GameHost.key(-7);
        assertEquals(9, GameHost.state());
        // Main menu leaves the game for the title.
        GameHost.key(-6);
        GameHost.select(GameHost.get(GameHost.canvas, "systemMenu"), 2);
        GameHost.waitForState(4);
        assertEquals(null, GameHost.get("GameCanvas", "players"));
    }
}
