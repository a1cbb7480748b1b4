/*
 * Drives the game from the main menu through the activation screen, the player screen and the map
 * screen, goes back from the map screen once, and then checks where the game placed the players
 * and the camera. Each waitForState pins the screen before the next key is sent, so a key never
 * lands on the screen before.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameStartTest {
    @Test
    public void theChosenPlayerPlaysOnTheChosenMap() throws Exception {
        GameHost.startToMainMenu(-7);
        GameHost.call("Billing", "setPaid", Boolean.TRUE);
        GameHost.select(GameHost.get(GameHost.canvas, "mainMenu"), 0);
        GameHost.waitForState(24);
        GameHost.key(-5);
        GameHost.waitForState(12);
        // Left wraps to the last player; the right soft key goes back a screen.
        GameHost.key(-3);
        GameHost.key(-5);
        GameHost.waitForState(10);
        // On the map screen the right soft key returns to the player screen (state 12), so the
        // player is chosen a second time below.
        GameHost.key(-7);
        GameHost.waitForState(12);
        // The assertion on humanPlayer below expects player 1 after these two left presses.
        GameHost.key(-3);
        GameHost.key(-3);
        GameHost.key(-5);
        GameHost.waitForState(10);
        // Two presses of -4 on the map screen move the choice to map 2, the index then read back
        // as mapIndex and used to pick startPositions.
        GameHost.key(-4);
        GameHost.key(-4);
        GameHost.key(-5);
        GameHost.waitForState(9);
        assertEquals(1, GameHost.get(GameHost.canvas, "humanPlayer"));
        assertEquals(2, GameHost.get(GameHost.canvas, "mapIndex"));
        // startPositions holds tile coordinates per map, while players keep pixels, hence the
        // factor 32.
        int[][] starts = ((int[][][]) GameHost.get(GameHost.canvas, "startPositions"))[2];
        Object[] players = (Object[]) GameHost.get("GameCanvas", "players");
        for (int i = 0; i < 3; i++) {
            assertEquals(starts[i][0] * 32, GameHost.get(players[i], "x"));
            assertEquals(starts[i][1] * 32, GameHost.get(players[i], "y"));
        }
        // Player 0 moves first and the camera is on it: (9, 2) on map 2 keeps the camera at the
        // top, centred across.
        assertEquals(0, GameHost.get(GameHost.canvas, "currentPlayer"));
        Object map = GameHost.get(GameHost.canvas, "map");
        // Worked: tile 9 starts at pixel 288, its centre is 304, and taking half the 240-pixel
        // screen width gives a camera x of 184.
        assertEquals(9 * 32 + 16 - 120, GameHost.get(map, "cameraX"));
        assertEquals(0, GameHost.get(map, "cameraY"));
        // The pause and the printout only report the dice and the state; nothing is asserted after
        // them.
        Thread.sleep(2000);
        System.out.println("dice visible " + GameHost.get(GameHost.get(GameHost.canvas, "dice"), "visible") + " state " + GameHost.state());
    }
}
