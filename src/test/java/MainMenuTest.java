/*
 * Runs the main menu's items against one game session started once for the whole class: wrapping
 * navigation, the music toggle, the help and about text screens, and exit. Later tests start from
 * the menu position and state that earlier ones leave, so the order is fixed by name. The exit
 * test runs last because it ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * NAME_ASCENDING runs a_ through e_ in that order, which the shared session depends on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest {
    /**
     * The MIDlet is started once here and shared by all tests through GameHost's static fields.
     */
    @BeforeClass
    public static void toMainMenu() throws Exception {
        GameHost.startToMainMenu(-7);
    }

    private static int selected() throws Exception {
        return ((Integer) GameHost.get(GameHost.get(GameHost.canvas, "mainMenu"), "selected")).intValue();
    }

    @Test
    public void a_upAndDownWrapThroughTheFiveItems() throws Exception {
        // Up from item 0 wraps to the last item, 4; down then wraps back to 0.
        assertEquals(0, selected());
        GameHost.key(-1);
        assertEquals(4, selected());
        GameHost.key(-2);
        // Code 56 moves the selection down like -2: from item 0 the assertion finds item 1.
        GameHost.key(56);
        assertEquals(1, selected());
        // Returns the selection to item 0.
        GameHost.key(-1);
    }

    @Test
    public void b_musicItemFlipsMutedAndThePlayer() throws Exception {
        // The player is fetched before toggling, so the same object is checked after each flip.
        Object player = GameHost.get(GameHost.get(GameHost.canvas, "sound"), "player");
        // Muted holds here because the sound prompt was answered with -7, not the -5 that
        // StartTest shows turning music on.
        assertTrue(((Boolean) GameHost.get("GameCanvas", "muted")).booleanValue());
        GameHost.select(GameHost.get(GameHost.canvas, "mainMenu"), 1);
        assertFalse(((Boolean) GameHost.get("GameCanvas", "muted")).booleanValue());
        // 400 is the state the test expects from the player while the music plays.
        assertEquals(400, GameHost.call(player, "getState"));
        // The selection stays on the music item, so select again flips muted back.
        GameHost.key(-5);
        assertTrue(((Boolean) GameHost.get("GameCanvas", "muted")).booleanValue());
        assertNotSame(Integer.valueOf(400), GameHost.call(player, "getState"));
    }

    @Test
    public void c_helpIsWrappedAndScrollsWhenLong() throws Exception {
        // This is the canvas's own array, so replacing its first entry below changes the text that
        // help shows when opened again.
        String[] texts = (String[]) GameHost.get(GameHost.canvas, "helpTexts");
        GameHost.select(GameHost.get(GameHost.canvas, "mainMenu"), 2);
        // State 5 is the text screen used by both the help and about items.
        assertEquals(5, GameHost.state());
        Object help = GameHost.get(GameHost.canvas, "helpMenu");
        // The stock first text wraps to more than one line but needs no scrolling.
        assertFalse(((Boolean) GameHost.get(help, "scrollable")).booleanValue());
        String[] lines = (String[]) GameHost.get(help, "lines");
        assertTrue(lines.length > 1);
        // The right soft key returns to the main menu, which comes back with item 0 selected.
        GameHost.key(-7);
        assertEquals(11, GameHost.state());
        assertEquals(0, selected());
        // One long paragraph is wrapped to the screen, and more than ten rows of it scroll. It is
        // measured in this machine's font: over eleven screen widths can't fit in ten lines.
        Font font = (Font) GameHost.get("GameCanvas", "font");
        StringBuffer longText = new StringBuffer();
        // The loop stops at the first length wider than 2640 pixels; it needs texts[0] to have at
        // least five characters, or substring throws.
        while (font.stringWidth(longText.toString()) <= 11 * 240) {
            longText.append(texts[0].substring(0, 5));
        }
        texts[0] = longText.toString();
        GameHost.select(GameHost.get(GameHost.canvas, "mainMenu"), 2);
        // Read again so the checks see whatever menu the second opening set up.
        help = GameHost.get(GameHost.canvas, "helpMenu");
        assertTrue(((Boolean) GameHost.get(help, "scrollable")).booleanValue());
        lines = (String[]) GameHost.get(help, "lines");
        for (int i = 0; i < lines.length; i++) {
            // Each wrapped line may pass the screen width minus 35 pixels by at most one such
            // character's width, the slack this test allows the wrapping.
            assertTrue(lines[i], font.stringWidth(lines[i]) <= 240 - 35 + font.charWidth('\u7684'));
        }
        // Down scrolls the long text, so scrollY must reach at least 1.
        GameHost.key(-2);
        GameHost.waitFor(help, "scrollY", 1);
        GameHost.key(-7);
        assertEquals(11, GameHost.state());
    }

    @Test
    public void d_aboutShowsTheSecondText() throws Exception {
        // Item 3 opens the same text screen; its fourth line is compared with a fixed string.
        GameHost.select(GameHost.get(GameHost.canvas, "mainMenu"), 3);
        assertEquals(5, GameHost.state());
        String[] lines = (String[]) GameHost.get(GameHost.get(GameHost.canvas, "helpMenu"), "lines");
        assertEquals("01000000000", lines[3]);
        GameHost.key(-7);
        assertEquals(11, GameHost.state());
    }

    @Test
    public void e_exitEndsTheMidlet() throws Exception {
        // Kept to check afterwards that the host no longer holds this MIDlet.
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        // Up from item 0 wraps to item 4, the item this test selects to exit.
        GameHost.key(-1);
        assertEquals(4, selected());
        // post does not wait on callSerially through the display, which may not run once the
        // MIDlet has ended.
        GameHost.post(-5);
        // The host drops the MIDlet's context and goes back to its launcher.
        for (int i = 0; i < 100 && MIDletBridge.getMIDletContext(midlet) != null; i++) {
            Thread.sleep(50);
        }
        assertNull(MIDletBridge.getMIDletContext(midlet));
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
