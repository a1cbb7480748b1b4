/*
 * Reads the activation flags from record 1 of a RecordStore when the screen is built, shows the
 * prompt in state 24, and on a select key asks Billing.charge for payment. A successful charge
 * sets flags[0], writes all flags back to the same record and opens player selection through
 * Menu.canvas. A failed charge sets failed, which makes paint add a failure line under the prompt.
 * flags is static, so every instance and every other class share the one array.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * The purchase check before a game (state 24): select charges through the operator's billing,
 * back returns to the main menu. A paid activation is kept in a RecordStore.
 */
public class ActivationScreen {
    // flags[0] is 1 once the game is activated.
    public static int[] flags = new int[1];
    private static final String STORE_NAME = "activation";
    private final String[] promptLines = new String[]{"\u6fc0\u6d3b\u6e38\u620f",
            "\u5f00\u59cb\u6e38\u620f\u9700\u8981\u6fc0\u6d3b\u6b63\u5f0f\u7248",
            "\u786e\u5b9a\u952e\uff1a\u4ed8\u8d39\u6fc0\u6d3b", "\u8fd4\u56de\u952e\uff1a\u8fd4\u56de\u4e3b\u83dc\u5355"};
    /**
     * Set by a refused charge and cleared by show, so the failure line lasts only while this
     * showing of the screen lasts.
     */
    private boolean failed;

    public ActivationScreen() {
        if (GameCanvas.isCheck0Failed()) {
            return;
        }
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            if (store.getNumRecords() > 0) {
                byte[] record = store.getRecord(1);
                // Copies only as many entries as both arrays hold, so a shorter record leaves the
                // remaining flags as they were and a longer one is cut off.
                for (int i = 0; i < flags.length && i < record.length; i++) {
                    flags[i] = record[i];
                }
            }
            // Any exception skips the rest, so on a failed read flags keep their current values,
            // all 0 on a first run.
            store.closeRecordStore();
        } catch (Exception exception) {
        }
    }

    public void show() {
        if (GameCanvas.isCheck0Failed()) {
            return;
        }
        // Cleared on every showing, so a charge refused earlier does not show its message again.
        failed = false;
        GameCanvas.state = 24;
    }

    public void keyPressed(int keyCode) {
        if (GameCanvas.isCheck0Failed()) {
            return;
        }
        // Key code -7 leaves for state 11 before the select check, so it never charges.
        if (keyCode == -7) {
            GameCanvas.state = 11;
            return;
        }
        if (!GameCanvas.isSelectKey(keyCode)) {
            return;
        }
        if (!Billing.charge()) {
            failed = true;
            return;
        }
        // The flag is set before save, so the stored record holds 1.
        flags[0] = 1;
        save();
        Menu.canvas.loadPlayerSelect();
    }

    private void save() {
        try {
            byte[] record = new byte[flags.length];
            for (int i = 0; i < flags.length; i++) {
                record[i] = (byte) flags[i];
            }
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            // Record id 1 is the first id a RecordStore hands out, which is the id the constructor
            // reads.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, record, 0, record.length);
            } else {
                store.addRecord(record, 0, record.length);
            }
            store.closeRecordStore();
        } catch (Exception exception) {
        }
    }

    public void paint(Graphics graphics) {
        if (GameCanvas.isCheck0Failed()) {
            return;
        }
        graphics.setColor(8640246);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        graphics.setColor(0);
        graphics.setFont(GameCanvas.font);
        // For a 12 px font, lineHeight is 18 and the four prompt lines start at y 80, 98, 116 and
        // 134.
        int lineHeight = GameCanvas.font.getHeight() + 6;
        int y = 80;
        for (int i = 0; i < promptLines.length; i++) {
            graphics.drawString(promptLines[i], GameCanvas.screenWidth / 2, y + i * lineHeight, Graphics.TOP | Graphics.HCENTER);
        }
        if (failed) {
            graphics.setColor(16711680);
            // One empty line below the last prompt: (4 + 1) * 18 = 90, so y 170 for a 12 px font.
            graphics.drawString("\u6fc0\u6d3b\u5931\u8d25\uff01", GameCanvas.screenWidth / 2, y + (promptLines.length + 1) * lineHeight,
                    Graphics.TOP | Graphics.HCENTER);
        }
    }
}
