/*
 * For each of the three maps, starts a game, counts the path tiles, and walks a fresh Actor from
 * each player's start all the way round and then back after reverse, calling the canvas's canMove,
 * step and turn directly by reflection. The walker shares a player's resources but is not one of
 * the game's players. Between maps it goes back to the main menu, where startGame begins.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * Every player walks the whole way round each map from its start, and again after a reverse card,
 * by the game's own canMove, step, turn and reverse.
 */
public class WalkTest {
    @Test
    public void everyPlayerWalksRoundEveryMapBothWays() throws Exception {
        GameHost.startToMainMenu(-7);
        for (int map = 0; map < 3; map++) {
            GameHost.startGame(0, map);
            GameHost.waitForHumanTurn();
            Object gameMap = GameHost.get(GameHost.canvas, "map");
            int pathTiles = 0;
            // Scans a 20 by 20 tile grid by pixel coordinates; a getPathType of 0 or more marks a
            // path tile, and a full round must take exactly this many steps.
            for (int y = 0; y < 32 * 20; y += 32) {
                for (int x = 0; x < 32 * 20; x += 32) {
                    if (((Integer) GameHost.call(gameMap, "getPathType", x, y)).intValue() >= 0) {
                        pathTiles++;
                    }
                }
            }
            int[][] starts = ((int[][][]) GameHost.get(GameHost.canvas, "startPositions"))[map];
            byte[] directions = ((byte[][]) GameHost.get(GameHost.canvas, "startDirections"))[map];
            for (int i = 0; i < 3; i++) {
                // Built through the game's class loader; resources, position, direction and speed
                // are all set by hand, since the new Actor has none of its own.
                Object walker = GameHost.type("Actor").newInstance();
                GameHost.set(walker, "resources", GameHost.get(GameHost.player(i), "resources"));
                GameHost.set(walker, "x", Integer.valueOf(starts[i][0] * 32));
                GameHost.set(walker, "y", Integer.valueOf(starts[i][1] * 32));
                GameHost.set(walker, "direction", Integer.valueOf(directions[i]));
                GameHost.set(walker, "speed", Integer.valueOf(4));
                Vector round = walkRound(walker, pathTiles, "map " + map + " player " + i);
                GameHost.call(GameHost.canvas, "reverse", walker);
                Vector back = walkRound(walker, pathTiles, "map " + map + " player " + i + " reversed");
                // Worked: with n path tiles the round ends at the start in entry n-1, so the
                // reversed walk's first tile (j = 0) is round entry n-2, the tile visited just
                // before returning, and its entry n-2 is round entry 0.
                for (int j = 0; j < pathTiles - 1; j++) {
                    assertEquals("the reversed walk retraces the round", round.elementAt(pathTiles - 2 - j), back.elementAt(j));
                }
            }
            GameHost.backToMainMenu();
        }
    }

    /** Walks pathTiles tiles and checks that each is new and that the last is the start again. */
    private static Vector walkRound(Object walker, int pathTiles, String what) throws Exception {
        Vector seen = new Vector();
        String start = GameHost.get(walker, "x") + "," + GameHost.get(walker, "y");
        for (int i = 0; i < pathTiles; i++) {
            // Each pass sets up one step from the current tile, not moving, so step and turn see a
            // fresh move.
            GameHost.set(walker, "steps", Integer.valueOf(1));
            GameHost.set(walker, "startX", GameHost.get(walker, "x"));
            GameHost.set(walker, "startY", GameHost.get(walker, "y"));
            GameHost.set(walker, "moving", Boolean.FALSE);
            // Turns until canMove allows a step; 20 calls without using up the step count as
            // stuck.
            for (int moves = 0; GameHost.intField(walker, "steps") > 0; moves++) {
                assertTrue(what + " is stuck at " + GameHost.get(walker, "x") + "," + GameHost.get(walker, "y"), moves < 20);
                Object direction = GameHost.get(walker, "direction");
                if (((Boolean) GameHost.call(GameHost.canvas, "canMove", walker, direction)).booleanValue()) {
                    GameHost.call(GameHost.canvas, "step", walker, direction);
                } else {
                    GameHost.call(GameHost.canvas, "turn", walker, direction);
                }
            }
            String tile = GameHost.get(walker, "x") + "," + GameHost.get(walker, "y");
            // Tiles are compared as "x,y" pixel strings.
            assertTrue(what + " came back to " + tile + " early", !seen.contains(tile));
            seen.addElement(tile);
        }
        // Since every tile was new and the last one is the start, the start is counted once and
        // the walk covered every path tile.
        assertEquals(what + " ends where it started", start, seen.lastElement());
        return seen;
    }
}
