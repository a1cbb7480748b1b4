// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry serves: only the member the
// game calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
    /**
     * Draws the whole image with its top-left corner at x, y after the manipulation: 8192 flips it
     * horizontally, 16384 vertically, 90, 180 and 270 turn it counter-clockwise, and a flip added
     * to a turn is applied after the turn.
     */
    void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
