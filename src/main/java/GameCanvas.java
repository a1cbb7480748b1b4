/*
 * Runs a three-player property board game on a Nokia full-screen canvas. A splash phase first
 * decrypts an embedded byte table into twenty key strings and a splash image; a game phase then
 * drives menus, turns, dice, land purchases, tolls, cards, a bank and a shop. The byte field
 * `state` decides what the run loop updates, what paint draws and where keyPressed sends a key,
 * and small open/close helpers move it between screens. Heavier screens go through loadX, then
 * startLoading, then state 2, until loadState sets `loaded`. Most methods first compare a stored
 * check value with the hash of one decoded key minus splashElapsed and return a default when they
 * differ, so game code only behaves once the splash has run to its end. Static fields such as
 * state, players, resources and splashStage are shared by the splash instance and the game
 * instance.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Implements Runnable so one run method serves two roles, chosen by the static splashStage: the
 * timed splash loop while it is below 1, and the frame-paced game loop afterwards.
 */
public final class GameCanvas
        extends FullCanvas
        implements Runnable {
    /**
     * Two help pages. Main-menu items 2 and 3 select index 0 and 1 (item minus 2), and wrapText
     * splits the page into lines before it is shown.
     */
    public String[] helpTexts;
    /**
     * Current screen, shared by the run loop, paint and keyPressed; -1 ends the run loop. From the
     * code: 2 loading, 3 sound prompt, 4 title, 5 help, 6 system menu, 7 pause, 9 board turn, 10
     * map select, 11 main menu, 12 player select, 13 game over, 14 win, 15 buy prompt, 16 upgrade
     * prompt, 17 message, 18 bank menu, 19 bank amount entry, 20 shop, 21 card list, 22 target
     * choice, 23 intro, 24 activation screen.
     */
    public static byte state;
    /**
     * Screen to go back to when the system menu closes; the help screen also records it.
     * closeSystemMenu restores it and resets it to -1.
     */
    public static byte previousState;
    /**
     * Screen saved by pause and restored by resume. When it is 6 (system menu), resume does not
     * restart the music, because the system menu had stopped it.
     */
    public static byte pausedState;
    /**
     * Screen the current load is heading for. The run loop copies it into state once loadState has
     * set loaded.
     */
    public static byte nextState;
    /**
     * Screen closeMessage returns to after a message. For example 19 lets a failed bank transfer
     * go back to amount entry, and 21 lets a failed card go back to the card list.
     */
    public static byte messageReturnState;
    public static final Font font;
    /**
     * True from startLoading until finishLoading. While it is set, keyPressed drops every key
     * except the one that ends a pause.
     */
    public boolean loading;
    /**
     * Set by loadState once the target screen's assets exist; polled by the run loop in state 2.
     */
    public static boolean loaded;
    private Thread thread;
    /**
     * Target frame time in milliseconds for the game loop; 75 ms caps it at about 13 frames per
     * second.
     */
    public static int frameDelay;
    /**
     * Fixed to 240 by the no-argument constructor rather than read from the canvas; paint and
     * layout maths use it directly.
     */
    public static int screenWidth;
    public static int screenHeight;
    public Random random;
    public SoundPlayer sound;
    public Menu mainMenu;
    public Menu toolbarMenu;
    public Menu playerMenu;
    public Menu mapMenu;
    public Menu systemMenu;
    public Menu helpMenu;
    public Menu buyMenu;
    public Menu upgradeMenu;
    public Menu bankMenu;
    public Menu shopMenu;
    public Menu cardMenu;
    public Menu targetMenu;
    public Image[] logoImages;
    public Image soundImage;
    public Image softKeysImage;
    public Image[] introImages;
    public Image mainBgImage;
    public Image mainFgImage;
    public Image mainMenuTextImage;
    public Image mainMenuFgImage;
    public Image mainMenuSoundImage;
    public Image selectBgImage;
    public Image selectPlayerBgImage;
    public Image pressKeyImage;
    public Image selectPlayerFgImage;
    public Image selectMapBgImage;
    public Image selectMapFgImage;
    public Image uiTopBgImage;
    public Image uiTopFgImage;
    public Image uiPointImage;
    public Image uiBottomBgImage;
    public Image loadingImage;
    public Image mapPointImage;
    public Image playerPointImage;
    public Image gameWinImage;
    public Image shopBgImage;
    public Image[] goodsImages;
    public Image cardMenuBgImage;
    public Image moneyNumImage;
    public Image bankMenuBgImage;
    public Image bankBgImage;
    public Image bankPointImage;
    public Image confirmImage;
    public Image confirmPointImage;
    public Image gameOverImage;
    public Image helpImage;
    public Image systemMenuBgImage;
    public Image systemPointImage;
    public Image systemSoundImage;
    public Image pauseImage;
    /**
     * Counts painted frames of the title and main menu. paint increments it, and keyPressed needs
     * at least 8 before a key leaves the title.
     */
    public int frameCounter;
    /**
     * Music off flag. The main menu toggles both the flag and the player; the system menu toggles
     * only the flag.
     */
    public static boolean muted;
    /**
     * Player id chosen in the player menu. It is also the index into players, since
     * createPlayer(i) gives player i the id i.
     */
    public int humanPlayer;
    public int mapIndex;
    /**
     * Refreshed from the Graphics on every game-phase paint; drawModule draws transformed sprite
     * modules through it.
     */
    public static DirectGraphics directGraphics;
    public GameMap map;
    public Vector houses;
    /**
     * Three actors indexed by player id; rebuilt by loadState(9) and nulled by releaseResources.
     */
    public static Actor[] players;
    /**
     * Dice actor. Animation 0 is idle, 1 is rolling, and 2–7 show a face worth anim − 1 steps.
     */
    public Actor dice;
    /**
     * Single actor shared by every House; paintHouse re-selects its animation for each house just
     * before drawing it.
     */
    public Actor houseSprite;
    /**
     * Index into players of whose turn it is; nextTurn advances it with wrap-around.
     */
    public int currentPlayer;
    /**
     * Indexed by resource id. Even ids are images and the next odd id is the matching .bin sprite
     * data, used in pairs such as {0,1} for player 0, {6,7} for the dice and {8,9} for houses.
     */
    public static String[] resourceNames;
    /**
     * Cache parallel to resourceNames, filled lazily by getResource and emptied by clearResources
     * on every loadState.
     */
    public static Object[] resources;
    /**
     * When false, paintActor still draws each actor's current frame but stops advancing
     * animations, so animDone never changes.
     */
    public static boolean animate;
    /**
     * Start tile per [map][player] as {x, y} in 32-pixel cells. For example, map 0 and player 1
     * give (3,3), which createPlayer turns into pixel (96,96).
     */
    public int[][][] startPositions;
    /**
     * Start facing per [map][player], using the direction codes 0 left, 1 right, 2 up, 3 down, as
     * canMove and step move along them.
     */
    public byte[][] startDirections;
    /**
     * Shop price per card type. Index 0–5 matches goodsImages and shopQuantities, so shopTotal can
     * multiply them element by element.
     */
    public int[] cardPrices;
    /**
     * Quantity chosen per card type in the open shop, each kept in 0–9 by keyPressed.
     */
    public int[] shopQuantities;
    /**
     * Price per land tile type, indexed by tile type minus 5, so types 5–14. The same value is the
     * upgrade cost and the per-house base of the toll.
     */
    public int[] landPrices;
    /**
     * Street name per land tile type minus 5, used in the buy and upgrade prompts.
     */
    public String[] streetNames;
    /**
     * Display name per player id, used in messages and the target list.
     */
    public String[] playerNames;
    /**
     * Name per card type 0–5. gainCard draws a random type over its length.
     */
    public String[] cardNames;
    /**
     * Set by the run loop when the dice settles on a face; updatePlayer consumes it to start the
     * walk and clears it.
     */
    public boolean diceRolled;
    /**
     * Start of the current logo's two-second hold. now() returns 0 before splash stage 1.
     */
    public long logoTime;
    public int logoIndex;
    public String prompt;
    public String message;
    /**
     * Frames left for the current message. Paint counts it down in state 17, and the run loop only
     * hands over the turn once it is 0 or less.
     */
    public int messageTimer;
    /**
     * In state 19, true when moving cash into savings and false when withdrawing.
     */
    public boolean depositing;
    /**
     * Snapshot of cash or savings taken when the bank opens; shown above the entered amount.
     */
    public int bankBalance;
    /**
     * Seven entered digits, with index 0 the millions digit; see digitsToAmount.
     */
    public int[] amountDigits;
    /**
     * Digit under the bank cursor, 0–6. openBank starts it at 6, the units digit.
     */
    public int digitCursor;
    /**
     * Decremented by paint for each frame the buy or upgrade dialog shows. aiAct answers for a
     * computer player only after it drops below 0.
     */
    public int decisionDelay;
    /**
     * Index in the current player's card list that waits for a target; -1 when none.
     */
    public int pendingCard;
    /**
     * Size of the target list: 3 for any player, 2 for the two players after the human, -1 when
     * closed.
     */
    public int targetCount;
    public int introFrame;
    public Vector introSprites;
    /**
     * Spawn batch counter for the intro. Each batch is drawn 20 px further right and 30 px higher
     * than the one before.
     */
    public int introWave;
    public ActivationScreen activationScreen;
    /**
     * Filled by initSplash with decimal strings of 20 big-endian ints, then decoded in place one
     * per splash paint. Guard N hashes checkKeys[N].
     */
    private static String[] checkKeys;
    /**
     * Encrypted payload passed to decryptPayload. initSplash replaces it with the decrypted bytes
     * and nulls it once the keys and the image are taken.
     */
    private static byte[] data;
    /**
     * Number of check keys already decoded by paint; decoding stops at 20.
     */
    private int decodedKeys = 0;
    /**
     * Milliseconds per splash frame, and also the amount added to splashElapsed for each frame
     * shown.
     */
    private int splashInterval;
    private long splashDuration;
    /**
     * Grows by splashInterval per shown splash frame and stops at the first value not below
     * splashDuration; with 64 and 2048 that is 2048 after 32 frames. Every guard subtracts it, so
     * the guards depend on its final value.
     */
    private static long splashElapsed;
    private static MIDlet midlet;
    private Image splashImage;
    /**
     * Value the payload's first byte must have, or decryptPayload rejects it.
     */
    private byte payloadVersion = 2;
    /**
     * RC4 permutation of 0–255, set by rc4Init and stirred by rc4Crypt.
     */
    private final byte[] rc4State = new byte[256];
    /**
     * RC4 stream indices, saved between rc4Crypt calls.
     */
    private int rc4I;
    private int rc4J;
    /**
     * Five SHA-1 chain words; sha1Reset starts them and each sha1Block adds into them.
     */
    private int sha1H0;
    private int sha1H1;
    private int sha1H2;
    private int sha1H3;
    private int sha1H4;
    /**
     * Bits already compressed, in whole 512-bit blocks; sha1Finish adds the bits still buffered.
     */
    private long sha1BitCount;
    /**
     * Bytes waiting in sha1Buffer, 0–63.
     */
    private int sha1BufferLength;
    /**
     * Partial 64-byte block. sha1Finish nulls it and sha1Words, so a later sha1Finish only writes
     * out the chain words.
     */
    private byte[] sha1Buffer;
    private int[] sha1Words;
    /**
     * 0 while the splash runs, 1 after the splash loop ends, and 2 after the first hideNotify that
     * follows. now(), getResourceStream and getCurrentDisplayable give 0 or null before stage 1.
     */
    private static int splashStage;
    // Expected hashes of the decoded check keys; every guarded method compares against one of them.
    private static int checkValue0 = -1715939688;
    /**
     * int and long values are mixed. In every comparison the int hash is widened and splashElapsed
     * is subtracted as a long, so both kinds compare the same way.
     */
    private static long checkValue1 = -57762420;
    private static int checkValue2 = 691674424;
    private static long checkValue3 = -1509329617;
    private static int checkValue4 = -126577053;
    private static long checkValue5 = 113084470;
    private static int checkValue6 = 1788025160;
    private static long checkValue7 = 17534886;
    private static int checkValue8 = 1190753467;
    private static long checkValue9 = 91218254;
    private static int checkValue10 = -270746416;
    private static long checkValue11 = 17534886;
    private static int checkValue12 = 113084470;
    private static long checkValue13 = -1234905569;
    private static int checkValue14 = -1155578667;
    private static long checkValue15 = -669868299;
    private static int checkValue16 = 466466485;
    private static long checkValue17 = -416601020;
    private static int checkValue18 = 425182443;
    private static long checkValue19 = 164133562;

    // Card held by a player: card type and how many of it.
    private static final class CardStack {
        /**
         * Card type 0–5, matching cardNames, cardPrices and goodsImages.
         */
        public int type;
        /**
         * Cards in this stack; addCard caps it at 9 and removeCard drops the stack at 0.
         */
        public int count;
    }

    // Falling item shown in the intro animation.
    private static final class IntroSprite {
        /**
         * Starts at screenWidth + i × 50 for the i-th sprite of a batch, so each batch enters from
         * the right edge.
         */
        public int x;
        public int y;
        /**
         * Index into introImages, 1–3, picked at random.
         */
        public int image;
        /**
         * Batch number when spawned; scales the extra x (× 20) and y (× −30) offsets used when
         * drawing.
         */
        public int waveX;
        public int waveY;
    }

    static {
        // One slot per guard index 0–19.
        checkKeys = new String[20];
        // Encrypted payload, filled byte by byte below; decryptPayload defines its layout.
        data = new byte[942];
        splashStage = 0;
        // Small plain system font, set on the Graphics for every game-phase paint and used for
        // text wrapping and centring.
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        resourceNames = new String[]{"npc1.png", "npc1.bin", "npc2.png", "npc2.bin", "npc3.png", "npc3.bin", "sz.png", "sz.bin",
                "houses.png", "houses.bin"};
        resources = new Object[resourceNames.length];
        // Animations advance by default.
        animate = true;
        // Payload bytes; their first byte is the one decryptPayload tests against payloadVersion.
        data[0] = (byte) 2;
        data[1] = (byte) -5;
        data[2] = (byte) -83;
        data[3] = (byte) -92;
        data[4] = (byte) -113;
        data[5] = (byte) -74;
        data[6] = (byte) -5;
        data[7] = (byte) 2;
        data[8] = (byte) -62;
        data[9] = (byte) 14;
        data[10] = (byte) -122;
        data[11] = (byte) 89;
        data[12] = (byte) -99;
        data[13] = (byte) 36;
        data[14] = (byte) -38;
        data[15] = (byte) -103;
        data[16] = (byte) 65;
        data[17] = (byte) 108;
        data[18] = (byte) -107;
        data[19] = (byte) -121;
        data[20] = (byte) -70;
        data[21] = (byte) -17;
        data[22] = (byte) -94;
        data[23] = (byte) -32;
        data[24] = (byte) 97;
        data[25] = (byte) -65;
        data[26] = (byte) 78;
        data[27] = (byte) 126;
        data[28] = (byte) -73;
        data[29] = (byte) 22;
        data[30] = (byte) -105;
        data[31] = (byte) 15;
        data[32] = (byte) 119;
        data[33] = (byte) -14;
        data[34] = (byte) -10;
        data[35] = (byte) -40;
        data[36] = (byte) -37;
        data[37] = (byte) 43;
        data[38] = (byte) 37;
        data[39] = (byte) -42;
        data[40] = (byte) -26;
        data[41] = (byte) 63;
        data[42] = (byte) -119;
        data[43] = (byte) -128;
        data[44] = (byte) 63;
        data[45] = (byte) 64;
        data[46] = (byte) -4;
        data[47] = (byte) -92;
        data[48] = (byte) 12;
        data[49] = (byte) 38;
        data[50] = (byte) -41;
        data[51] = (byte) -56;
        data[52] = (byte) -128;
        data[53] = (byte) -66;
        data[54] = (byte) -96;
        data[55] = (byte) 107;
        data[56] = (byte) -108;
        data[57] = (byte) -19;
        data[58] = (byte) -39;
        data[59] = (byte) 116;
        data[60] = (byte) -110;
        data[61] = (byte) 114;
        data[62] = (byte) -124;
        data[63] = (byte) -78;
        data[64] = (byte) 71;
        data[65] = (byte) 95;
        data[66] = (byte) -19;
        data[67] = (byte) -65;
        data[68] = (byte) 85;
        data[69] = (byte) -67;
        data[70] = (byte) -87;
        data[71] = (byte) 122;
        data[72] = (byte) -83;
        data[73] = (byte) -27;
        data[74] = (byte) -122;
        data[75] = (byte) -100;
        data[76] = (byte) 58;
        data[77] = (byte) -37;
        data[78] = (byte) -66;
        data[79] = (byte) -18;
        data[80] = (byte) 37;
        data[81] = (byte) 30;
        data[82] = (byte) 106;
        data[83] = (byte) -6;
        data[84] = (byte) 2;
        data[85] = (byte) -3;
        data[86] = (byte) 84;
        data[87] = (byte) -61;
        data[88] = (byte) -54;
        data[89] = (byte) 22;
        data[90] = (byte) 67;
        data[91] = (byte) -105;
        data[92] = (byte) -107;
        data[93] = (byte) -84;
        data[94] = (byte) -88;
        data[95] = (byte) -122;
        data[96] = (byte) 22;
        data[97] = (byte) 33;
        data[98] = (byte) -29;
        data[99] = (byte) -8;
        data[100] = (byte) 122;
        data[101] = (byte) -119;
        data[102] = (byte) 87;
        data[103] = (byte) -114;
        data[104] = (byte) 42;
        data[105] = (byte) 64;
        data[106] = (byte) 103;
        data[107] = (byte) 44;
        data[108] = (byte) 107;
        data[109] = (byte) -22;
        data[110] = (byte) -8;
        data[111] = (byte) -89;
        data[112] = (byte) 85;
        data[113] = (byte) 71;
        data[114] = (byte) 24;
        data[115] = (byte) -128;
        data[116] = (byte) -88;
        data[117] = (byte) 102;
        data[118] = (byte) -114;
        data[119] = (byte) -81;
        data[120] = (byte) 113;
        data[121] = (byte) -40;
        data[122] = (byte) -99;
        data[123] = (byte) -35;
        data[124] = (byte) 106;
        data[125] = (byte) -56;
        data[126] = (byte) 66;
        data[127] = (byte) -92;
        data[128] = (byte) 58;
        data[129] = (byte) -80;
        data[130] = (byte) -48;
        data[131] = (byte) 17;
        data[132] = (byte) -9;
        data[133] = (byte) -62;
        data[134] = (byte) 80;
        data[135] = (byte) -19;
        data[136] = (byte) 123;
        data[137] = (byte) -81;
        data[138] = (byte) -127;
        data[139] = (byte) -49;
        data[140] = (byte) -84;
        data[141] = (byte) 0;
        data[142] = (byte) -99;
        data[143] = (byte) 22;
        data[144] = (byte) 110;
        data[145] = (byte) -52;
        data[146] = (byte) 65;
        data[147] = (byte) 0;
        data[148] = (byte) -64;
        data[149] = (byte) -78;
        data[150] = (byte) 104;
        data[151] = (byte) 7;
        data[152] = (byte) 37;
        data[153] = (byte) 63;
        data[154] = (byte) -33;
        data[155] = (byte) 120;
        data[156] = (byte) 76;
        data[157] = (byte) -128;
        data[158] = (byte) -3;
        data[159] = (byte) 34;
        data[160] = (byte) 17;
        data[161] = (byte) 94;
        data[162] = (byte) 74;
        data[163] = (byte) -7;
        data[164] = (byte) 66;
        data[165] = (byte) -58;
        data[166] = (byte) -116;
        data[167] = (byte) -115;
        data[168] = (byte) 32;
        data[169] = (byte) 127;
        data[170] = (byte) 119;
        data[171] = (byte) -105;
        data[172] = (byte) 0;
        data[173] = (byte) 35;
        data[174] = (byte) -27;
        data[175] = (byte) 33;
        data[176] = (byte) -51;
        data[177] = (byte) -29;
        data[178] = (byte) -114;
        data[179] = (byte) 10;
        data[180] = (byte) -81;
        data[181] = (byte) 69;
        data[182] = (byte) -125;
        data[183] = (byte) 31;
        data[184] = (byte) -43;
        data[185] = (byte) 16;
        data[186] = (byte) -60;
        data[187] = (byte) 95;
        data[188] = (byte) -45;
        data[189] = (byte) 95;
        data[190] = (byte) 66;
        data[191] = (byte) 85;
        data[192] = (byte) -120;
        data[193] = (byte) -94;
        data[194] = (byte) -33;
        data[195] = (byte) 50;
        data[196] = (byte) -118;
        data[197] = (byte) -1;
        data[198] = (byte) -74;
        data[199] = (byte) -47;
        data[200] = (byte) 33;
        data[201] = (byte) -61;
        data[202] = (byte) 92;
        data[203] = (byte) 6;
        data[204] = (byte) 67;
        data[205] = (byte) 56;
        data[206] = (byte) -86;
        data[207] = (byte) -115;
        data[208] = (byte) -71;
        data[209] = (byte) 77;
        data[210] = (byte) -23;
        data[211] = (byte) 34;
        data[212] = (byte) -123;
        data[213] = (byte) 7;
        data[214] = (byte) -24;
        data[215] = (byte) -31;
        data[216] = (byte) -58;
        data[217] = (byte) -127;
        data[218] = (byte) -86;
        data[219] = (byte) -97;
        data[220] = (byte) 98;
        data[221] = (byte) -69;
        data[222] = (byte) -22;
        data[223] = (byte) 76;
        data[224] = (byte) -122;
        data[225] = (byte) -30;
        data[226] = (byte) 46;
        data[227] = (byte) 58;
        data[228] = (byte) -61;
        data[229] = (byte) -58;
        data[230] = (byte) -115;
        data[231] = (byte) -9;
        data[232] = (byte) 27;
        data[233] = (byte) 117;
        data[234] = (byte) 102;
        data[235] = (byte) 7;
        data[236] = (byte) 69;
        data[237] = (byte) -124;
        data[238] = (byte) -93;
        data[239] = (byte) -88;
        data[240] = (byte) -12;
        data[241] = (byte) 91;
        data[242] = (byte) -113;
        data[243] = (byte) -95;
        data[244] = (byte) -57;
        data[245] = (byte) -128;
        data[246] = (byte) -106;
        data[247] = (byte) -103;
        data[248] = (byte) -93;
        data[249] = (byte) 4;
        data[250] = (byte) -115;
        data[251] = (byte) 17;
        data[252] = (byte) 120;
        data[253] = (byte) 103;
        data[254] = (byte) -64;
        data[255] = (byte) -31;
        data[256] = (byte) -59;
        data[257] = (byte) 91;
        data[258] = (byte) -22;
        data[259] = (byte) -106;
        data[260] = (byte) -39;
        data[261] = (byte) 88;
        data[262] = (byte) 99;
        data[263] = (byte) -56;
        data[264] = (byte) 78;
        data[265] = (byte) -99;
        data[266] = (byte) -126;
        data[267] = (byte) -65;
        data[268] = (byte) -33;
        data[269] = (byte) 102;
        data[270] = (byte) 103;
        data[271] = (byte) -4;
        data[272] = (byte) -48;
        data[273] = (byte) -93;
        data[274] = (byte) 114;
        data[275] = (byte) 86;
        data[276] = (byte) 100;
        data[277] = (byte) 76;
        data[278] = (byte) 93;
        data[279] = (byte) 107;
        data[280] = (byte) 102;
        data[281] = (byte) 5;
        data[282] = (byte) 101;
        data[283] = (byte) 41;
        data[284] = (byte) -16;
        data[285] = (byte) 44;
        data[286] = (byte) 65;
        data[287] = (byte) 122;
        data[288] = (byte) -95;
        data[289] = (byte) -4;
        data[290] = (byte) -12;
        data[291] = (byte) -123;
        data[292] = (byte) -97;
        data[293] = (byte) -52;
        data[294] = (byte) -37;
        data[295] = (byte) 46;
        data[296] = (byte) -50;
        data[297] = (byte) 95;
        data[298] = (byte) 97;
        data[299] = (byte) -10;
        data[300] = (byte) 19;
        data[301] = (byte) -46;
        data[302] = (byte) -61;
        data[303] = (byte) 100;
        data[304] = (byte) -103;
        data[305] = (byte) 44;
        data[306] = (byte) 77;
        data[307] = (byte) 3;
        data[308] = (byte) 56;
        data[309] = (byte) -80;
        data[310] = (byte) 6;
        data[311] = (byte) -121;
        data[312] = (byte) 66;
        data[313] = (byte) -128;
        data[314] = (byte) 96;
        data[315] = (byte) -75;
        data[316] = (byte) 15;
        data[317] = (byte) -30;
        data[318] = (byte) -7;
        data[319] = (byte) -67;
        data[320] = (byte) 68;
        data[321] = (byte) 17;
        data[322] = (byte) -89;
        data[323] = (byte) 88;
        data[324] = (byte) 19;
        data[325] = (byte) -37;
        data[326] = (byte) 11;
        data[327] = (byte) 72;
        data[328] = (byte) 92;
        data[329] = (byte) 61;
        data[330] = (byte) -106;
        data[331] = (byte) 31;
        data[332] = (byte) -112;
        data[333] = (byte) 79;
        data[334] = (byte) -43;
        data[335] = (byte) -44;
        data[336] = (byte) 77;
        data[337] = (byte) 88;
        data[338] = (byte) 102;
        data[339] = (byte) -30;
        data[340] = (byte) -125;
        data[341] = (byte) 82;
        data[342] = (byte) -36;
        data[343] = (byte) 62;
        data[344] = (byte) -89;
        data[345] = (byte) 32;
        data[346] = (byte) -109;
        data[347] = (byte) 51;
        data[348] = (byte) -26;
        data[349] = (byte) -64;
        data[350] = (byte) -53;
        data[351] = (byte) -127;
        data[352] = (byte) -40;
        data[353] = (byte) -97;
        data[354] = (byte) -57;
        data[355] = (byte) 20;
        data[356] = (byte) 12;
        data[357] = (byte) -109;
        data[358] = (byte) 105;
        data[359] = (byte) -19;
        data[360] = (byte) 105;
        data[361] = (byte) -73;
        data[362] = (byte) -32;
        data[363] = (byte) -92;
        data[364] = (byte) -1;
        data[365] = (byte) -77;
        data[366] = (byte) 18;
        data[367] = (byte) 113;
        data[368] = (byte) -66;
        data[369] = (byte) -10;
        data[370] = (byte) 44;
        data[371] = (byte) -96;
        data[372] = (byte) 76;
        data[373] = (byte) 71;
        data[374] = (byte) -68;
        data[375] = (byte) 87;
        data[376] = (byte) 97;
        data[377] = (byte) -39;
        data[378] = (byte) -26;
        data[379] = (byte) -98;
        data[380] = (byte) -29;
        data[381] = (byte) 74;
        data[382] = (byte) -18;
        data[383] = (byte) -112;
        data[384] = (byte) 117;
        data[385] = (byte) -122;
        data[386] = (byte) -9;
        data[387] = (byte) 54;
        data[388] = (byte) 114;
        data[389] = (byte) 81;
        data[390] = (byte) 64;
        data[391] = (byte) -47;
        data[392] = (byte) 36;
        data[393] = (byte) 112;
        data[394] = (byte) 91;
        data[395] = (byte) -80;
        data[396] = (byte) -122;
        data[397] = (byte) -92;
        data[398] = (byte) 14;
        data[399] = (byte) 88;
        data[400] = (byte) 48;
        data[401] = (byte) -58;
        data[402] = (byte) -82;
        data[403] = (byte) 72;
        data[404] = (byte) 121;
        data[405] = (byte) 85;
        data[406] = (byte) 43;
        data[407] = (byte) -99;
        data[408] = (byte) 121;
        data[409] = (byte) -88;
        data[410] = (byte) 9;
        data[411] = (byte) 61;
        data[412] = (byte) -112;
        data[413] = (byte) 127;
        data[414] = (byte) -71;
        data[415] = (byte) -57;
        data[416] = (byte) -14;
        data[417] = (byte) 95;
        data[418] = (byte) -90;
        data[419] = (byte) 41;
        data[420] = (byte) 6;
        data[421] = (byte) -109;
        data[422] = (byte) -116;
        data[423] = (byte) 92;
        data[424] = (byte) -87;
        data[425] = (byte) -97;
        data[426] = (byte) -125;
        data[427] = (byte) 61;
        data[428] = (byte) -124;
        data[429] = (byte) -52;
        data[430] = (byte) -105;
        data[431] = (byte) -25;
        data[432] = (byte) -110;
        data[433] = (byte) 99;
        data[434] = (byte) 20;
        data[435] = (byte) 64;
        data[436] = (byte) -60;
        data[437] = (byte) 74;
        data[438] = (byte) 125;
        data[439] = (byte) -97;
        data[440] = (byte) -47;
        data[441] = (byte) -99;
        data[442] = (byte) -59;
        data[443] = (byte) -10;
        data[444] = (byte) -73;
        data[445] = (byte) 123;
        data[446] = (byte) 68;
        data[447] = (byte) -101;
        data[448] = (byte) 125;
        data[449] = (byte) 86;
        data[450] = (byte) -76;
        data[451] = (byte) -73;
        data[452] = (byte) 67;
        data[453] = (byte) -67;
        data[454] = (byte) 17;
        data[455] = (byte) -79;
        data[456] = (byte) 108;
        data[457] = (byte) -61;
        data[458] = (byte) -67;
        data[459] = (byte) 124;
        data[460] = (byte) 121;
        data[461] = (byte) 46;
        data[462] = (byte) 29;
        data[463] = (byte) -116;
        data[464] = (byte) -119;
        data[465] = (byte) 98;
        data[466] = (byte) 53;
        data[467] = (byte) -62;
        data[468] = (byte) -54;
        data[469] = (byte) -39;
        data[470] = (byte) -58;
        data[471] = (byte) -86;
        data[472] = (byte) 4;
        data[473] = (byte) 111;
        data[474] = (byte) 20;
        data[475] = (byte) 125;
        data[476] = (byte) 58;
        data[477] = (byte) -71;
        data[478] = (byte) -80;
        data[479] = (byte) -70;
        data[480] = (byte) -101;
        data[481] = (byte) -21;
        data[482] = (byte) 45;
        data[483] = (byte) 104;
        data[484] = (byte) -33;
        data[485] = (byte) -96;
        data[486] = (byte) -107;
        data[487] = (byte) -24;
        data[488] = (byte) 58;
        data[489] = (byte) -4;
        data[490] = (byte) 98;
        data[491] = (byte) -33;
        data[492] = (byte) -53;
        data[493] = (byte) -44;
        data[494] = (byte) 86;
        data[495] = (byte) -29;
        data[496] = (byte) 122;
        data[497] = (byte) -51;
        data[498] = (byte) -33;
        data[499] = (byte) 67;
        data[500] = (byte) 59;
        data[501] = (byte) -28;
        data[502] = (byte) -44;
        data[503] = (byte) 127;
        data[504] = (byte) 120;
        data[505] = (byte) 121;
        data[506] = (byte) 63;
        data[507] = (byte) 50;
        data[508] = (byte) 92;
        data[509] = (byte) 48;
        data[510] = (byte) -102;
        data[511] = (byte) -24;
        data[512] = (byte) -95;
        data[513] = (byte) -29;
        data[514] = (byte) 127;
        data[515] = (byte) -94;
        data[516] = (byte) -126;
        data[517] = (byte) -118;
        data[518] = (byte) 44;
        data[519] = (byte) 68;
        data[520] = (byte) -65;
        data[521] = (byte) 65;
        data[522] = (byte) -89;
        data[523] = (byte) 38;
        data[524] = (byte) 62;
        data[525] = (byte) -126;
        data[526] = (byte) 35;
        data[527] = (byte) 123;
        data[528] = (byte) -4;
        data[529] = (byte) 56;
        data[530] = (byte) 95;
        data[531] = (byte) -108;
        data[532] = (byte) -12;
        data[533] = (byte) -22;
        data[534] = (byte) 97;
        data[535] = (byte) -11;
        data[536] = (byte) -95;
        data[537] = (byte) 87;
        data[538] = (byte) -77;
        data[539] = (byte) 83;
        data[540] = (byte) -104;
        data[541] = (byte) 21;
        data[542] = (byte) -48;
        data[543] = (byte) -109;
        data[544] = (byte) 97;
        data[545] = (byte) -125;
        data[546] = (byte) 105;
        data[547] = (byte) 105;
        data[548] = (byte) 13;
        data[549] = (byte) -44;
        data[550] = (byte) -13;
        data[551] = (byte) -83;
        data[552] = (byte) 117;
        data[553] = (byte) 105;
        data[554] = (byte) -19;
        data[555] = (byte) 27;
        data[556] = (byte) -94;
        data[557] = (byte) -92;
        data[558] = (byte) 54;
        data[559] = (byte) 80;
        data[560] = (byte) -38;
        data[561] = (byte) -43;
        data[562] = (byte) 23;
        data[563] = (byte) -31;
        data[564] = (byte) -90;
        data[565] = (byte) -89;
        data[566] = (byte) 122;
        data[567] = (byte) 36;
        data[568] = (byte) -65;
        data[569] = (byte) -2;
        data[570] = (byte) 38;
        data[571] = (byte) 60;
        data[572] = (byte) 63;
        data[573] = (byte) -118;
        data[574] = (byte) 0;
        data[575] = (byte) -34;
        data[576] = (byte) -47;
        data[577] = (byte) 114;
        data[578] = (byte) -16;
        data[579] = (byte) 103;
        data[580] = (byte) 101;
        data[581] = (byte) -93;
        data[582] = (byte) -6;
        data[583] = (byte) 26;
        data[584] = (byte) -50;
        data[585] = (byte) 126;
        data[586] = (byte) -9;
        data[587] = (byte) -53;
        data[588] = (byte) 46;
        data[589] = (byte) -93;
        data[590] = (byte) 1;
        data[591] = (byte) 103;
        data[592] = (byte) -110;
        data[593] = (byte) -73;
        data[594] = (byte) 126;
        data[595] = (byte) 123;
        data[596] = (byte) 124;
        data[597] = (byte) -36;
        data[598] = (byte) -98;
        data[599] = (byte) 61;
        data[600] = (byte) 75;
        data[601] = (byte) -91;
        data[602] = (byte) -11;
        data[603] = (byte) 71;
        data[604] = (byte) -125;
        data[605] = (byte) -117;
        data[606] = (byte) -59;
        data[607] = (byte) -100;
        data[608] = (byte) 124;
        data[609] = (byte) -8;
        data[610] = (byte) -46;
        data[611] = (byte) 64;
        data[612] = (byte) 107;
        data[613] = (byte) 74;
        data[614] = (byte) -118;
        data[615] = (byte) -68;
        data[616] = (byte) -124;
        data[617] = (byte) 28;
        data[618] = (byte) 68;
        data[619] = (byte) 96;
        data[620] = (byte) 89;
        data[621] = (byte) -16;
        data[622] = (byte) 82;
        data[623] = (byte) -84;
        data[624] = (byte) 113;
        data[625] = (byte) -117;
        data[626] = (byte) 79;
        data[627] = (byte) -92;
        data[628] = (byte) -39;
        data[629] = (byte) -125;
        data[630] = (byte) -75;
        data[631] = (byte) 116;
        data[632] = (byte) 3;
        data[633] = (byte) 37;
        data[634] = (byte) -122;
        data[635] = (byte) 107;
        data[636] = (byte) 80;
        data[637] = (byte) -95;
        data[638] = (byte) -44;
        data[639] = (byte) 126;
        data[640] = (byte) 85;
        data[641] = (byte) -94;
        data[642] = (byte) 120;
        data[643] = (byte) -120;
        data[644] = (byte) -33;
        data[645] = (byte) 85;
        data[646] = (byte) 13;
        data[647] = (byte) 13;
        data[648] = (byte) -51;
        data[649] = (byte) 27;
        data[650] = (byte) 110;
        data[651] = (byte) -10;
        data[652] = (byte) 13;
        data[653] = (byte) -81;
        data[654] = (byte) -44;
        data[655] = (byte) -47;
        data[656] = (byte) 52;
        data[657] = (byte) 71;
        data[658] = (byte) 56;
        data[659] = (byte) 70;
        data[660] = (byte) -24;
        data[661] = (byte) -94;
        data[662] = (byte) -26;
        data[663] = (byte) -89;
        data[664] = (byte) 1;
        data[665] = (byte) 29;
        data[666] = (byte) -11;
        data[667] = (byte) -112;
        data[668] = (byte) 30;
        data[669] = (byte) -45;
        data[670] = (byte) 120;
        data[671] = (byte) -37;
        data[672] = (byte) -80;
        data[673] = (byte) 53;
        data[674] = (byte) 22;
        data[675] = (byte) -30;
        data[676] = (byte) -127;
        data[677] = (byte) -120;
        data[678] = (byte) 7;
        data[679] = (byte) -54;
        data[680] = (byte) 84;
        data[681] = (byte) -74;
        data[682] = (byte) -82;
        data[683] = (byte) -28;
        data[684] = (byte) -46;
        data[685] = (byte) 4;
        data[686] = (byte) -115;
        data[687] = (byte) 25;
        data[688] = (byte) 41;
        data[689] = (byte) -72;
        data[690] = (byte) -1;
        data[691] = (byte) -15;
        data[692] = (byte) -56;
        data[693] = (byte) -78;
        data[694] = (byte) 28;
        data[695] = (byte) 66;
        data[696] = (byte) 81;
        data[697] = (byte) 85;
        data[698] = (byte) -111;
        data[699] = (byte) 127;
        data[700] = (byte) -124;
        data[701] = (byte) -19;
        data[702] = (byte) -33;
        data[703] = (byte) 16;
        data[704] = (byte) -16;
        data[705] = (byte) -127;
        data[706] = (byte) 39;
        data[707] = (byte) -9;
        data[708] = (byte) 38;
        data[709] = (byte) 125;
        data[710] = (byte) -34;
        data[711] = (byte) 17;
        data[712] = (byte) -19;
        data[713] = (byte) -2;
        data[714] = (byte) 102;
        data[715] = (byte) -114;
        data[716] = (byte) -24;
        data[717] = (byte) -102;
        data[718] = (byte) 126;
        data[719] = (byte) -101;
        data[720] = (byte) 19;
        data[721] = (byte) 114;
        data[722] = (byte) -82;
        data[723] = (byte) 8;
        data[724] = (byte) -8;
        data[725] = (byte) -28;
        data[726] = (byte) -71;
        data[727] = (byte) 98;
        data[728] = (byte) -115;
        data[729] = (byte) -94;
        data[730] = (byte) 87;
        data[731] = (byte) 42;
        data[732] = (byte) 0;
        data[733] = (byte) 44;
        data[734] = (byte) -19;
        data[735] = (byte) 91;
        data[736] = (byte) -67;
        data[737] = (byte) 86;
        data[738] = (byte) 57;
        data[739] = (byte) -53;
        data[740] = (byte) -49;
        data[741] = (byte) 54;
        data[742] = (byte) -55;
        data[743] = (byte) 91;
        data[744] = (byte) 43;
        data[745] = (byte) 51;
        data[746] = (byte) 64;
        data[747] = (byte) -91;
        data[748] = (byte) -33;
        data[749] = (byte) 48;
        data[750] = (byte) -77;
        data[751] = (byte) -56;
        data[752] = (byte) -126;
        data[753] = (byte) 23;
        data[754] = (byte) -58;
        data[755] = (byte) -120;
        data[756] = (byte) 104;
        data[757] = (byte) 20;
        data[758] = (byte) -22;
        data[759] = (byte) -91;
        data[760] = (byte) -72;
        data[761] = (byte) -93;
        data[762] = (byte) 111;
        data[763] = (byte) 74;
        data[764] = (byte) 89;
        data[765] = (byte) -116;
        data[766] = (byte) 1;
        data[767] = (byte) 52;
        data[768] = (byte) -92;
        data[769] = (byte) -48;
        data[770] = (byte) 41;
        data[771] = (byte) 67;
        data[772] = (byte) 71;
        data[773] = (byte) 96;
        data[774] = (byte) 106;
        data[775] = (byte) -108;
        data[776] = (byte) -25;
        data[777] = (byte) 42;
        data[778] = (byte) -16;
        data[779] = (byte) -68;
        data[780] = (byte) 81;
        data[781] = (byte) 29;
        data[782] = (byte) 0;
        data[783] = (byte) 46;
        data[784] = (byte) 77;
        data[785] = (byte) 13;
        data[786] = (byte) -81;
        data[787] = (byte) 90;
        data[788] = (byte) 67;
        data[789] = (byte) -47;
        data[790] = (byte) 90;
        data[791] = (byte) -99;
        data[792] = (byte) 2;
        data[793] = (byte) 33;
        data[794] = (byte) 59;
        data[795] = (byte) 101;
        data[796] = (byte) -79;
        data[797] = (byte) -100;
        data[798] = (byte) -75;
        data[799] = (byte) -112;
        data[800] = (byte) 85;
        data[801] = (byte) -120;
        data[802] = (byte) 100;
        data[803] = (byte) -59;
        data[804] = (byte) -116;
        data[805] = (byte) 47;
        data[806] = (byte) 86;
        data[807] = (byte) 92;
        data[808] = (byte) 34;
        data[809] = (byte) -53;
        data[810] = (byte) -122;
        data[811] = (byte) -92;
        data[812] = (byte) -33;
        data[813] = (byte) -9;
        data[814] = (byte) -10;
        data[815] = (byte) -10;
        data[816] = (byte) 125;
        data[817] = (byte) 10;
        data[818] = (byte) 20;
        data[819] = (byte) 87;
        data[820] = (byte) -47;
        data[821] = (byte) 22;
        data[822] = (byte) 72;
        data[823] = (byte) 38;
        data[824] = (byte) -115;
        data[825] = (byte) 120;
        data[826] = (byte) -124;
        data[827] = (byte) -54;
        data[828] = (byte) 39;
        data[829] = (byte) -27;
        data[830] = (byte) -47;
        data[831] = (byte) 45;
        data[832] = (byte) -87;
        data[833] = (byte) -88;
        data[834] = (byte) -120;
        data[835] = (byte) 114;
        data[836] = (byte) 100;
        data[837] = (byte) -118;
        data[838] = (byte) 124;
        data[839] = (byte) 45;
        data[840] = (byte) 3;
        data[841] = (byte) 31;
        data[842] = (byte) -78;
        data[843] = (byte) -66;
        data[844] = (byte) 67;
        data[845] = (byte) 21;
        data[846] = (byte) -2;
        data[847] = (byte) -113;
        data[848] = (byte) -127;
        data[849] = (byte) 47;
        data[850] = (byte) 60;
        data[851] = (byte) 71;
        data[852] = (byte) 39;
        data[853] = (byte) -125;
        data[854] = (byte) -74;
        data[855] = (byte) 65;
        data[856] = (byte) 126;
        data[857] = (byte) 67;
        data[858] = (byte) -125;
        data[859] = (byte) -24;
        data[860] = (byte) -77;
        data[861] = (byte) -1;
        data[862] = (byte) 55;
        data[863] = (byte) 37;
        data[864] = (byte) 12;
        data[865] = (byte) 127;
        data[866] = (byte) -79;
        data[867] = (byte) -24;
        data[868] = (byte) -41;
        data[869] = (byte) 94;
        data[870] = (byte) -48;
        data[871] = (byte) 116;
        data[872] = (byte) 19;
        data[873] = (byte) 79;
        data[874] = (byte) 21;
        data[875] = (byte) 36;
        data[876] = (byte) -25;
        data[877] = (byte) -35;
        data[878] = (byte) -15;
        data[879] = (byte) -114;
        data[880] = (byte) 53;
        data[881] = (byte) -24;
        data[882] = (byte) 103;
        data[883] = (byte) -123;
        data[884] = (byte) -42;
        data[885] = (byte) 1;
        data[886] = (byte) -40;
        data[887] = (byte) 55;
        data[888] = (byte) -31;
        data[889] = (byte) 50;
        data[890] = (byte) 93;
        data[891] = (byte) -19;
        data[892] = (byte) 72;
        data[893] = (byte) 28;
        data[894] = (byte) 85;
        data[895] = (byte) 27;
        data[896] = (byte) -110;
        data[897] = (byte) -25;
        data[898] = (byte) 42;
        data[899] = (byte) 70;
        data[900] = (byte) -31;
        data[901] = (byte) 10;
        data[902] = (byte) -95;
        data[903] = (byte) 65;
        data[904] = (byte) 96;
        data[905] = (byte) 108;
        data[906] = (byte) 3;
        data[907] = (byte) 69;
        data[908] = (byte) 98;
        data[909] = (byte) -37;
        data[910] = (byte) -63;
        data[911] = (byte) -38;
        data[912] = (byte) 31;
        data[913] = (byte) 44;
        data[914] = (byte) -58;
        data[915] = (byte) -31;
        data[916] = (byte) -96;
        data[917] = (byte) -50;
        data[918] = (byte) 103;
        data[919] = (byte) 48;
        data[920] = (byte) -43;
        data[921] = (byte) 100;
        data[922] = (byte) 68;
        data[923] = (byte) -126;
        data[924] = (byte) 104;
        data[925] = (byte) 118;
        data[926] = (byte) 111;
        data[927] = (byte) -99;
        data[928] = (byte) 45;
        data[929] = (byte) -65;
        data[930] = (byte) 40;
        data[931] = (byte) -107;
        data[932] = (byte) -43;
        data[933] = (byte) 1;
        data[934] = (byte) -59;
        data[935] = (byte) -6;
        data[936] = (byte) 16;
        data[937] = (byte) -102;
        data[938] = (byte) 126;
        data[939] = (byte) -90;
        data[940] = (byte) -39;
        data[941] = (byte) 83;
    }

    /**
     * Builds the game-phase canvas: fixes a 240×320 layout, links Menu to this canvas, preloads
     * the logos and sound prompt, and starts at state 3 with music muted. It then starts its own
     * run thread, which takes the game branch because splashStage is already at least 1 by the
     * time this is used.
     */
    public GameCanvas() {
        helpTexts = new String[]{
                "\u65b9\u5411\u952e/\u6570\u5b57\u952e2468\uff1a\n\u79fb\u52a8\u5149\u6807\n\u4e2d\u5fc3\u952e/\u6570\u5b57\u952e5\uff1a\n\u8d2d\u4e70\u6216\u51fa\u552e\u5bf9\u5e94\u4f4d\u7f6e\u7684\u623f\u5c4b\n",
                "\n\n\u5ba2\u670d\u7535\u8bdd:\n01000000000\n"
        };
        random = new Random();
        houses = new Vector();
        // Tile coordinates are multiplied by 32 in createPlayer, and directions index the same
        // direction codes used by movement.
        startPositions = new int[][][]{{{12, 7}, {3, 3}, {12, 12}}, {{7, 2}, {8, 9}, {7, 12}}, {{9, 2}, {7, 12}, {13, 8}}};
        startDirections = new byte[][]{{2, 3, 0}, {0, 0, 1}, {3, 1, 2}};
        cardPrices = new int[]{100, 150, 50, 200, 300, 120};
        landPrices = new int[]{100, 300, 400, 500, 600, 350, 450, 550, 150, 50};
        streetNames = new String[]{"\u5609\u6d5c\u8def", "\u6768\u6d66\u8def", "\u4e03\u6d66\u8def", "\u5c1a\u6587\u8def",
                "\u6587\u5e99\u8def", "\u53cc\u9633\u8def", "\u67f3\u5dde\u8def", "\u547c\u5170\u8def",
                "\u73ca\u745a\u8def", "\u535a\u5c71\u8def"};
        playerNames = new String[]{"\u9646\u6d9b", "\u7c73\u83b1", "\u5411\u5357"};
        cardNames = new String[]{"\u62a2\u5730\u5361", "\u4e4c\u9f9f\u5361", "\u62c6\u623f\u5361", "\u5efa\u623f\u5361",
                "\u67e5\u7a0e\u5361", "\u8f6c\u5411\u5361"};
        introSprites = new Vector();
        activationScreen = new ActivationScreen();
        screenWidth = 240;
        screenHeight = 320;
        // Menus report choices back through this static link, which onMenuSelect receives.
        Menu.canvas = this;
        map = new GameMap(this);
        sound = new SoundPlayer("/Image/bg.mid", "audio/midi");
        // Muted until the player answers the sound prompt in state 3.
        muted = true;
        logoImages = new Image[3];
        for (int i = 0; i < logoImages.length; i++) {
            logoImages[i] = loadImage(new StringBuffer("/Image/logo").append(i).append(".png").toString());
        }
        soundImage = loadImage("/Image/sound.png");
        softKeysImage = loadImage("/Image/select.png");
        // The sound prompt comes first; its answer decides muted and then loads the title.
        state = 3;
        frameDelay = 75;
        // logoTime is 0 if this runs before splash stage 1, because now() returns 0 then.
        logoTime = now();
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Accepts -5 and -6 (FullCanvas's third and first soft keys after keyPressed folds aliases
     * onto them) and 53, the code of the '5' key. Returns false whenever guard 3 fails.
     */
    public static boolean isSelectKey(int keyCode) {
        if (checkValue3 != hash(checkKeys[3]) - splashElapsed) {
            return false;
        }
        if (keyCode != -6 && keyCode != 53 && keyCode != -5) {
            return false;
        }
        return true;
    }

    /**
     * Normalises the key code, lets a pause end first, drops input while loading, then routes the
     * key by state. Screens with menus mostly hand the key to their Menu, which may call
     * onMenuSelect.
     */
    public final void keyPressed(int keyCode) {
        if (checkValue9 != hash(checkKeys[9]) - splashElapsed) {
            return;
        }
        // Maps arrow game actions to the negative codes used below: up −1, down −2, left −3, right
        // −4. getGameAction throws IllegalArgumentException for codes it does not recognise, hence
        // the empty catch.
        try {
            switch (getGameAction(keyCode)) {
                case 1:
                    keyCode = -1;
                    break;
                case 2:
                    keyCode = -3;
                    break;
                case 5:
                    keyCode = -4;
                    break;
                case 6:
                    keyCode = -2;
                    break;
                default:
                    break;
            }
        } catch (Exception exception) {
        }
        // Folds alternative codes onto FullCanvas's soft keys by magnitude: 5 or 20 become −5, 6
        // or 22 become −6, and 7 or 21 become −7. So both 21 and −21 act as −7.
        switch (Math.abs(keyCode)) {
            case 5:
            case 20:
                keyCode = -5;
                break;
            case 6:
            case 22:
                keyCode = -6;
                break;
            case 7:
            case 21:
                keyCode = -7;
                break;
            default:
                break;
        }
        // Checked before the loading test so that a pause can still be ended while a load runs.
        if (state == 7 && keyCode == -7) {
            resume();
            return;
        }
        if (loading) {
            return;
        }
        switch (state) {
            case 3:
                // Select turns music on and −7 keeps it off; both go on to load the title screen.
                if (isSelectKey(keyCode)) {
                    muted = false;
                    sound.play();
                    loadMainMenu();
                    return;
                }
                if (keyCode == -7) {
                    muted = true;
                    sound.stop();
                    loadMainMenu();
                    return;
                }
                break;
            case 4:
                // At least 8 title frames must have been painted. The main menu was already built
                // by loadState(4), so no load is needed.
                if (frameCounter >= 8) {
                    state = 11;
                    return;
                }
                break;
            case 5:
                // The help menu scrolls on any key; −7 frees the help assets and returns to the
                // main menu without a load.
                helpMenu.handleKey(keyCode);
                if (keyCode == -7) {
                    helpMenu = null;
                    mainMenu.reset();
                    helpImage = null;
                    state = 11;
                }
                repaint();
                return;
            case 6:
                systemMenu.handleKey(keyCode);
                if (keyCode == -7) {
                    closeSystemMenu();
                }
                break;
            case 9:
                // −7 pauses and −6 opens the system menu whoever's turn it is. Other keys reach
                // the toolbar only on the human's turn.
                switch (keyCode) {
                    case -7:
                        pause();
                        return;
                    case -6:
                        openSystemMenu();
                        return;
                    default:
                        if (players[currentPlayer].id == humanPlayer) {
                            toolbarMenu.handleKey(keyCode);
                            return;
                        }
                        break;
                }
                break;
            case 10:
                // −7 goes back one screen by reloading player select.
                mapMenu.handleKey(keyCode);
                if (keyCode == -7) {
                    loadPlayerSelect();
                    return;
                }
                break;
            case 11:
                mainMenu.handleKey(keyCode);
                return;
            case 12:
                playerMenu.handleKey(keyCode);
                if (keyCode == -7) {
                    loadMainMenu();
                    return;
                }
                break;
            case 13:
            // Game-over and win screens return to the title load on any key.
            case 14:
                loadMainMenu();
                return;
            case 15:
                // Buy, upgrade and bank menus take keys only on the human's turn; computer players
                // answer through aiAct instead.
                if (players[currentPlayer].id == humanPlayer) {
                    buyMenu.handleKey(keyCode);
                    return;
                }
                break;
            case 16:
                if (players[currentPlayer].id == humanPlayer) {
                    upgradeMenu.handleKey(keyCode);
                    return;
                }
                break;
            case 17:
                // A select key closes a message early; otherwise paint closes it when messageTimer
                // runs out.
                if (isSelectKey(keyCode)) {
                    closeMessage();
                    return;
                }
                break;
            case 18:
                if (players[currentPlayer].id == humanPlayer) {
                    bankMenu.handleKey(keyCode);
                    return;
                }
                break;
            case 19:
                // Amount entry: −7 cancels, −6 confirms, left/right (or 4/6) move the digit cursor
                // with wrap-around, and up/down (or 2/8) roll the digit under it through 0–9.
                switch (keyCode) {
                    case -7:
                        closeBank();
                        break;
                    case -6:
                        // Deposit: the amount must not exceed cash. For example, cash 35000 with
                        // digits 0035000 moves all 35000 into savings and ends the turn through
                        // closeBank. Otherwise a message returns to state 19.
                        if (depositing) {
                            int amount = digitsToAmount(amountDigits);
                            if (amount <= players[currentPlayer].cash) {
                                addSavings(players[currentPlayer], amount);
                                addCash(players[currentPlayer], -amount);
                                closeBank();
                                return;
                            }
                            message = "\u6ca1\u6709\u90a3\u4e48\u591a\u7684\u91d1\u94b1!";
                            showMessage((byte) 19);
                            return;
                        }
                        // Withdrawal is the mirror case: the amount must not exceed savings.
                        int amount = digitsToAmount(amountDigits);
                        if (amount <= players[currentPlayer].savings) {
                            addSavings(players[currentPlayer], -amount);
                            addCash(players[currentPlayer], amount);
                            closeBank();
                            return;
                        }
                        message = "\u6ca1\u6709\u90a3\u4e48\u591a\u7684\u91d1\u94b1!";
                        showMessage((byte) 19);
                        return;
                    case -4:
                    case 54:
                        // With seven digits the cursor runs 0–6 and wraps at both ends.
                        digitCursor++;
                        if (digitCursor > amountDigits.length - 1) {
                            digitCursor = 0;
                        }
                        break;
                    case -3:
                    case 52:
                        digitCursor--;
                        if (digitCursor < 0) {
                            digitCursor = amountDigits.length - 1;
                        }
                        break;
                    case -2:
                    case 56:
                        amountDigits[digitCursor]--;
                        if (amountDigits[digitCursor] < 0) {
                            amountDigits[digitCursor] = 9;
                        }
                        break;
                    case -1:
                    case 50:
                        amountDigits[digitCursor]++;
                        if (amountDigits[digitCursor] > 9) {
                            amountDigits[digitCursor] = 0;
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 20:
                // The shop menu moves its selection first, then right/left (or 6/4) change that
                // item's quantity within 0–9.
                shopMenu.handleKey(keyCode);
                switch (keyCode) {
                    case -7:
                        closeShop();
                        break;
                    case -6:
                        // Buys only if the whole basket fits the cash. For example, two of type 0
                        // and one of type 4 cost 2 × 100 + 300 = 500.
                        if (shopTotal() <= players[currentPlayer].cash) {
                            buyShopItems();
                            closeShop();
                            return;
                        }
                        message = "\u60a8\u7684\u91d1\u989d\u4e0d\u8db3\uff01";
                        showMessage((byte) 20);
                        return;
                    case -4:
                    case 54:
                        shopQuantities[shopMenu.getSelected()]++;
                        if (shopQuantities[shopMenu.getSelected()] > 9) {
                            shopQuantities[shopMenu.getSelected()] = 9;
                        }
                        break;
                    case -3:
                    case 52:
                        shopQuantities[shopMenu.getSelected()]--;
                        if (shopQuantities[shopMenu.getSelected()] < 0) {
                            shopQuantities[shopMenu.getSelected()] = 0;
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 21:
                // −7 closes the card list back to the turn; other keys go to the menu, whose
                // selection calls onMenuSelect.
                cardMenu.handleKey(keyCode);
                if (keyCode == -7) {
                    closeCardMenu();
                    return;
                }
                break;
            case 22:
                targetMenu.handleKey(keyCode);
                return;
            case 24:
                activationScreen.keyPressed(keyCode);
                return;
            default:
                break;
        }
    }

    /**
     * Sums quantity × price over all card types. It returns 0 when guard 17 fails.
     */
    private int shopTotal() {
        if (checkValue17 != hash(checkKeys[17]) - splashElapsed) {
            return 0;
        }
        int total = 0;
        for (int i = 0; i < shopQuantities.length; i++) {
            total += shopQuantities[i] * cardPrices[i];
        }
        return total;
    }

    /**
     * Charges the basket total first, then adds each non-zero quantity to the current player's
     * cards; addCard caps every stack at 9.
     */
    private void buyShopItems() {
        if (checkValue1 != hash(checkKeys[1]) - splashElapsed) {
            return;
        }
        addCash(players[currentPlayer], -shopTotal());
        for (int i = 0; i < shopQuantities.length; i++) {
            if (shopQuantities[i] != 0) {
                addCard(players[currentPlayer], i, shopQuantities[i]);
            }
        }
    }

    /**
     * Merges into an existing stack of the same type, or appends a new stack. For example, a stack
     * of 8 plus 3 ends at 9, and a new stack given 12 also starts at 9.
     */
    private void addCard(Actor player, int type, int count) {
        if (checkValue14 != hash(checkKeys[14]) - splashElapsed) {
            return;
        }
        int index = findCard(player, type);
        if (index != -1) {
            CardStack card = (CardStack) player.cards.elementAt(index);
            card.count += count;
            if (card.count > 9) {
                card.count = 9;
                return;
            }
        } else {
            CardStack card = new CardStack();
            card.type = type;
            card.count += count;
            if (card.count > 9) {
                card.count = 9;
            }
            player.cards.addElement(card);
        }
    }

    /**
     * Takes one card of the type and removes the stack when it reaches 0. useCard only calls it
     * for the type of the card it just played, so the stack exists.
     */
    private void removeCard(Actor player, int type) {
        if (checkValue5 != hash(checkKeys[5]) - splashElapsed) {
            return;
        }
        int index = findCard(player, type);
        CardStack card = (CardStack) player.cards.elementAt(index);
        card.count--;
        if (card.count <= 0) {
            player.cards.removeElementAt(index);
        }
    }

    /**
     * Linear search over the player's stacks; returns the first index whose type matches, or -1
     * when there is none or the list is empty.
     */
    private static int findCard(Actor player, int type) {
        if (checkValue9 != hash(checkKeys[9]) - splashElapsed) {
            return 0;
        }
        int size = player.cards.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (((CardStack) player.cards.elementAt(i)).type == type) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    public final void keyReleased(int keyCode) {
    }

    /**
     * Splash loop while splashStage is below 1, otherwise the game loop until state becomes -1.
     */
    public final void run() {
        if (splashStage < 1) {
            // Only frames where the canvas is shown advance splashElapsed; with an interval of 64
            // and a duration of 2048 the loop needs 32 shown frames.
            while (splashElapsed < splashDuration) {
                if (isShown()) {
                    long start = System.currentTimeMillis();
                    updateSplash();
                    repaint();
                    serviceRepaints();
                    int elapsed = (int) (System.currentTimeMillis() - start);
                    // Sleeps the rest of the 64 ms frame. splashElapsed grows by the full interval
                    // whatever the real time taken.
                    if (elapsed < splashInterval) {
                        try {
                            Thread.sleep(splashInterval - elapsed);
                        } catch (Exception exception) {
                        }
                    }
                    splashElapsed += (long) splashInterval;
                }
            }
            // Moves to stage 1 before finishSplash, so code reached from there sees the game
            // phase, which now() and getResourceStream require.
            nextSplashStage();
            try {
                finishSplash();
            } catch (Exception exception) {
            }
            return;
        }
        try {
            // Each frame updates the current state once, repaints synchronously with
            // serviceRepaints, then sleeps to keep the frame time near frameDelay.
            while (state != -1) {
                long start = System.currentTimeMillis();
                switch (state) {
                    case 1:
                        // Each of logos 0, 1 and 2 holds for two whole seconds. When logoIndex
                        // reaches 3 the state moves to the sound prompt.
                        if (logoIndex == 0) {
                            if ((System.currentTimeMillis() - logoTime) / 1000L >= 2L) {
                                logoIndex++;
                                logoTime = System.currentTimeMillis();
                            }
                            break;
                        }
                        if (logoIndex == 1) {
                            if ((System.currentTimeMillis() - logoTime) / 1000L >= 2L) {
                                logoIndex++;
                                logoTime = System.currentTimeMillis();
                            }
                            break;
                        }
                        if (logoIndex == 2) {
                            if ((System.currentTimeMillis() - logoTime) / 1000L >= 2L) {
                                logoIndex++;
                                logoTime = System.currentTimeMillis();
                            }
                            break;
                        }
                        state = 3;
                        break;
                    case 2:
                        // Waits for loadState to set loaded, frees the loading image, then enters
                        // the screen recorded in nextState.
                        if (loaded) {
                            finishLoading();
                            state = nextState;
                        }
                        break;
                    case 5:
                        if (helpMenu != null) {
                            helpMenu.update();
                        }
                        break;
                    case 9:
                    case 15:
                    case 16:
                    case 18:
                    case 19:
                        // Board states run a fixed order each frame: win check, human game-over
                        // check, computer action, movement, map update, turn hand-off, and finally
                        // the dice.
                        if (allOpponentsBankrupt()) {
                            showGameWin();
                            break;
                        }
                        // Game over is tested only while the human is the current player, and
                        // needs both cash and savings at 0 or below.
                        if (players[currentPlayer].id == humanPlayer && players[currentPlayer].cash <= 0
                                && players[currentPlayer].savings <= 0) {
                            showGameOver();
                            break;
                        }
                        if (!players[currentPlayer].turnDone) {
                            aiAct(players[currentPlayer]);
                        }
                        updatePlayer(players[currentPlayer]);
                        map.update();
                        // The turn passes only once a message has timed out or been closed. State
                        // 17 has no case here, so the whole board is frozen while a message shows.
                        if (players[currentPlayer].turnDone && messageTimer <= 0) {
                            nextTurn();
                        }
                        // Dice sequence: idle anim 0 finishing starts roll anim 1; a finished roll
                        // picks a face anim 2–7 (always 2 for a slowed player); a finished face
                        // sets steps to anim − 1. For example, nextInt() % 6 of −3 gives 3 + 2 =
                        // anim 5 and 4 steps. animDone only changes while the dice is painted,
                        // that is, while it is visible.
                        if (dice.animDone) {
                            switch (dice.anim) {
                                case 0:
                                    setAnimation(dice, 1);
                                    break;
                                case 1:
                                    if (players[currentPlayer].slowTurns > 0) {
                                        setAnimation(dice, 2);
                                        break;
                                    }
                                    setAnimation(dice, Math.abs(random.nextInt() % 6) + 2);
                                    break;
                                default:
                                    diceRolled = true;
                                    players[currentPlayer].steps = dice.anim - 1;
                                    setAnimation(dice, 0);
                                    dice.visible = false;
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
                repaint();
                serviceRepaints();
                long elapsed = System.currentTimeMillis() - start;
                // The thread sleeps only when the frame took frameDelay or less, and then for
                // frameDelay minus the time used.
                if (elapsed <= frameDelay) {
                    try {
                        Thread.sleep(frameDelay - elapsed);
                    } catch (Exception exception) {
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Only the two players after the human's index are looked at: the human's opponents.
     */
    private boolean allOpponentsBankrupt() {
        if (checkValue8 != hash(checkKeys[8]) - splashElapsed) {
            return false;
        }
        // For example, humanPlayer 2 checks players 0 and 1. This relies on players[i].id being i.
        if (players[(humanPlayer + 1) % players.length].bankrupt && players[(humanPlayer + 2) % players.length].bankrupt) {
            return true;
        }
        return false;
    }

    /**
     * Animations 0–3 are standing in a direction and 4–7 walking in it. A fresh dice result turns
     * a standing player into a walker; a walker with steps left steps or, if the way ahead is
     * blocked, turns; with none left it lands through arrive and stands again.
     */
    private void updatePlayer(Actor player) {
        if (checkValue7 != hash(checkKeys[7]) - splashElapsed) {
            return;
        }
        switch (player.anim) {
            case 0:
            case 1:
            case 2:
            case 3:
                if (diceRolled) {
                    // Records where the walk began and clears moving, so canMove tests the map
                    // again for the first step.
                    player.startX = player.x;
                    player.startY = player.y;
                    player.moving = false;
                    diceRolled = false;
                    setAnimation(player, player.direction + 4);
                    return;
                }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                if (player.steps > 0) {
                    if (canMove(player, player.direction)) {
                        step(player, player.direction);
                        return;
                    }
                    turn(player, player.direction);
                    return;
                }
                arrive(player);
                setAnimation(player, player.direction + 0);
                break;
            default:
                break;
        }
    }

    /**
     * −1 picks any player, the caller included. Otherwise it retries until the id differs, which
     * ends because there are three players.
     */
    private Actor randomPlayer(int excludedId) {
        if (checkValue3 != hash(checkKeys[3]) - splashElapsed) {
            return null;
        }
        Actor player = null;
        boolean found = false;
        if (excludedId != -1) {
            while (!found) {
                int index = Math.abs(random.nextInt() % players.length);
                player = players[index];
                if (player.id != excludedId) {
                    found = true;
                }
            }
            return player;
        }
        int index = Math.abs(random.nextInt() % players.length);
        player = players[index];
        return player;
    }

    private void aiAct(Actor player) {
        if (checkValue7 != hash(checkKeys[7]) - splashElapsed) {
            return;
        }
        // The human's decisions come through keys and menus, so computer logic stops here.
        if (player.id == humanPlayer) {
            return;
        }
        // A bankrupt player no longer rolls, so its turn passes at once.
        if (player.bankrupt) {
            nextTurn();
            return;
        }
        switch (state) {
            case 9:
                // Acts once the player stands with no roll pending and the dice hidden. With a 10%
                // chance, if it holds cards and has not played one this turn, it plays its first
                // stack; otherwise it presses roll the same way as the human's toolbar item 0.
                if (player.anim <= 3 && !diceRolled && !dice.visible) {
                    if (Math.abs(random.nextInt() % 100) < 10 && player.cards.size() > 0 && !player.cardUsed) {
                        CardStack card = (CardStack) player.cards.elementAt(0);
                        // Targets by type: 0, 2 and 3 on itself; 1 and 5 on any player, itself
                        // included; 4 on one of the others.
                        switch (card.type) {
                            case 0:
                            case 2:
                            case 3:
                                useCard(player, 0);
                                break;
                            case 1:
                            case 5:
                                useCard(randomPlayer(-1), 0);
                                break;
                            case 4:
                                useCard(randomPlayer(player.id), 0);
                                break;
                            default:
                                break;
                        }
                        player.cardUsed = true;
                        return;
                    }
                    onMenuSelect(toolbarMenu, 0);
                    return;
                }
                break;
            case 15:
                // Once paint has counted decisionDelay below 0, it buys if cash is strictly above
                // the price. For example, cash 300 against price 300 declines and ends the turn.
                if (decisionDelay < 0) {
                    if (player.cash > landPrices[map.getTileType(player.x, player.y) - 5]) {
                        buyLand(player);
                        return;
                    }
                    endTurn();
                    return;
                }
                break;
            case 16:
                if (decisionDelay < 0) {
                    // Same rule for upgrading: strictly more cash than the land price, otherwise
                    // the turn ends.
                    if (player.cash > landPrices[map.getTileType(player.x, player.y) - 5]) {
                        changeHouseLevel(player, player.x, player.y, 1);
                        closeUpgrade();
                        return;
                    }
                    endTurn();
                    return;
                }
                break;
            case 20:
                closeShop();
                break;
            default:
                break;
        }
    }

    /**
     * Resolves the tile the player stopped on. Each branch either ends the turn now or leaves the
     * end to a menu, message or payment that follows.
     */
    private void arrive(Actor player) {
        if (checkValue12 != hash(checkKeys[12]) - splashElapsed) {
            return;
        }
        int tileType = map.getTileType(player.x, player.y);
        switch (tileType) {
            // Tile types −1 and 4 have no effect; 0 is the bank, 1 a chance event, 2 a free card
            // and 3 the shop; 5 and above are land.
            case -1:
            case 4:
                endTurn();
                return;
            case 0: {
                // The human chooses in the bank menu; computer players rebalance at once.
                if (player.id == humanPlayer) {
                    openBankMenu();
                    return;
                }
                player.turnDone = true;
                // Computer players move a tenth of the difference between cash and savings.
                int transfer = (player.cash - player.savings) / 10;
                // For example, cash 35000 and savings 300000 give −26500: savings fall to 273500
                // and cash rises to 61500. The same two calls serve both signs.
                if (transfer > 0) {
                    addSavings(player, transfer);
                    addCash(player, -transfer);
                    closeBank();
                    return;
                }
                if (transfer < 0) {
                    addSavings(player, transfer);
                    addCash(player, -transfer);
                    closeBank();
                    return;
                }
                // Equal cash and savings move nothing; the turn still ends through closeBank.
                closeBank();
                return;
            }
            case 1:
                chanceEvent();
                return;
            case 2:
                gainCard();
                return;
            case 3:
                // Only the human shops; computer players end the turn here.
                if (players[currentPlayer].id == humanPlayer) {
                    openShop();
                    return;
                }
                endTurn();
                return;
            default: {
                // Land: an unowned tile asks to buy, the player's own tile asks to upgrade, and
                // anyone else's costs a toll to its owner computed over all of the owner's houses
                // of that type.
                int owner = getOwner(map.getTileId(player.x, player.y));
                if (owner == -1) {
                    askBuy(tileType);
                    return;
                }
                if (owner == player.id) {
                    askUpgrade(tileType);
                    return;
                }
                payToll(players[currentPlayer], players[findPlayer(owner)],
                        getToll((House) houses.elementAt(findHouse(map.getTileId(player.x, player.y)))));
                player.turnDone = true;
                return;
            }
        }
    }

    /**
     * Returns true while a step is already under way. Otherwise the cell 32 px ahead must have a
     * path type of at least 0, and a type-3 tile may not follow another type-3 tile. For example,
     * at (96,64) facing right it tests (128,64).
     */
    private boolean canMove(Actor player, int direction) {
        if (checkValue13 != hash(checkKeys[13]) - splashElapsed) {
            return false;
        }
        if (player.moving) {
            return true;
        }
        int nextX = player.x;
        int nextY = player.y;
        if (direction == 0) {
            nextX -= 32;
        } else if (direction == 1) {
            nextX += 32;
        } else if (direction == 2) {
            nextY -= 32;
        } else {
            nextY += 32;
        }
        int pathType = map.getPathType(nextX, nextY);
        if (pathType >= 0
                && (pathType != 3 || map.getPathType(player.x, player.y) != 3)) {
            // Marks the step as started, so later calls skip the map test until moving is cleared.
            player.moving = true;
            return true;
        }
        return false;
    }

    /**
     * Sets a one-axis velocity of speed pixels toward the facing direction (0 left, 1 right, 2 up,
     * 3 down), then lets the actor move.
     */
    private static void step(Actor player, int direction) {
        if (checkValue18 != hash(checkKeys[18]) - splashElapsed) {
            return;
        }
        player.dx = 0;
        player.dy = 0;
        switch (direction) {
            case 0:
                player.dx = -player.speed;
                break;
            case 1:
                player.dx = player.speed;
                break;
            case 2:
                player.dy = -player.speed;
                break;
            case 3:
                player.dy = player.speed;
                break;
            default:
                break;
        }
        player.move();
    }

    /**
     * Turns at corner tiles. Corner type 1, not reversed: up→left, down→right, left→down,
     * right→up; reversed: up→right, down→left, left→up, right→down. Corner type 2 uses the same
     * two tables with the reversed flag inverted. Other tiles keep the direction but restart the
     * walk animation.
     */
    private void turn(Actor player, int direction) {
        if (checkValue2 != hash(checkKeys[2]) - splashElapsed) {
            return;
        }
        switch (map.getCornerType(player.x, player.y)) {
            case 1:
                if (player.reversed) {
                    if (direction == 2) {
                        player.direction = 1;
                        break;
                    }
                    if (direction == 3) {
                        player.direction = 0;
                        break;
                    }
                    if (direction == 0) {
                        player.direction = 2;
                        break;
                    }
                    player.direction = 3;
                    break;
                }
                if (direction == 2) {
                    player.direction = 0;
                    break;
                }
                if (direction == 3) {
                    player.direction = 1;
                    break;
                }
                if (direction == 0) {
                    player.direction = 3;
                    break;
                }
                player.direction = 2;
                break;
            case 2:
                if (player.reversed) {
                    if (direction == 2) {
                        player.direction = 0;
                        break;
                    }
                    if (direction == 3) {
                        player.direction = 1;
                        break;
                    }
                    if (direction == 0) {
                        player.direction = 3;
                        break;
                    }
                    player.direction = 2;
                    break;
                }
                if (direction == 2) {
                    player.direction = 1;
                    break;
                }
                if (direction == 3) {
                    player.direction = 0;
                    break;
                }
                if (direction == 0) {
                    player.direction = 2;
                    break;
                }
                player.direction = 3;
                break;
            default:
                break;
        }
        setAnimation(player, player.direction + 4);
    }

    /**
     * Both cash and savings at 0 or below count as broke.
     */
    private static boolean isBroke(Actor player) {
        if (checkValue3 != hash(checkKeys[3]) - splashElapsed) {
            return false;
        }
        if (player.cash <= 0 && player.savings <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Finishes the outgoing player, declaring bankruptcy once, then advances currentPlayer with
     * wrap-around. It ticks the slow-card counter, resets the per-turn flags and the toolbar, and
     * centres the map on the new player.
     */
    private void nextTurn() {
        if (checkValue9 != hash(checkKeys[9]) - splashElapsed) {
            return;
        }
        try {
            // Anim 13 marks a player already declared bankrupt, so the message and flag are set
            // only once.
            if (players != null && isBroke(players[currentPlayer]) && players[currentPlayer].anim != 13) {
                players[currentPlayer].bankrupt = true;
                setAnimation(players[currentPlayer], 13);
                message = new StringBuffer(String.valueOf(playerNames[players[currentPlayer].id]))
                        .append("\u5df2\u7ecf\u7834\u4ea7\u4e86").toString();
                showMessage((byte) 9);
            }
            // For example, with three players index 2 wraps to 0. loadState(9) starts at 2, so its
            // call gives player 0 the first turn.
            currentPlayer++;
            if (currentPlayer > players.length - 1) {
                currentPlayer = 0;
            }
            // A slowed player counts down one turn each time it becomes current. At 0 the
            // animation offset returns to 0, ending the slow animations that card type 1 set.
            if (players[currentPlayer].slowTurns > 0) {
                players[currentPlayer].slowTurns--;
                if (players[currentPlayer].slowTurns == 0) {
                    players[currentPlayer].animOffset = 0;
                    setAnimation(players[currentPlayer], players[currentPlayer].direction + 0);
                }
            }
            players[currentPlayer].turnDone = false;
            players[currentPlayer].cardUsed = false;
            toolbarMenu.enabled = true;
            toolbarMenu.selected = 0;
            map.focus(players[currentPlayer], true);
            map.update();
        } catch (Exception exception) {
        }
    }

    /**
     * Points the player the opposite way and toggles reversed, which turn reads at corners so the
     * walk keeps going the new way around the board.
     */
    private void reverse(Actor player) {
        if (checkValue4 != hash(checkKeys[4]) - splashElapsed) {
            return;
        }
        switch (player.direction) {
            case 0:
                player.direction = 1;
                break;
            case 1:
                player.direction = 0;
                break;
            case 2:
                player.direction = 3;
                break;
            case 3:
                player.direction = 2;
                break;
            default:
                break;
        }
        player.reversed = !player.reversed;
        setAnimation(player, player.direction + 0);
    }

    /**
     * Clears loaded, shows the loading image and creates a LoaderThread. The run loop then waits
     * in state 2, and loading blocks keys meanwhile.
     */
    private void startLoading() {
        if (checkValue4 != hash(checkKeys[4]) - splashElapsed) {
            return;
        }
        loaded = false;
        loadingImage = loadImage("/Image/loading.png");
        new LoaderThread(Main.instance);
        state = 2;
        loading = true;
    }

    /**
     * Drops the loading image and lets keys through again; gc reclaims what releaseResources
     * dropped.
     */
    private void finishLoading() {
        if (checkValue3 != hash(checkKeys[3]) - splashElapsed) {
            return;
        }
        loadingImage = null;
        loading = false;
        System.gc();
    }

    /**
     * Next screen is the title (4), built by loadState.
     */
    private void loadMainMenu() {
        if (checkValue0 != hash(checkKeys[0]) - splashElapsed) {
            return;
        }
        nextState = 4;
        startLoading();
    }

    /**
     * Next screen is player select (12).
     */
    public final void loadPlayerSelect() {
        if (checkValue10 != hash(checkKeys[10]) - splashElapsed) {
            return;
        }
        nextState = 12;
        startLoading();
    }

    /**
     * Next screen is map select (10), reached after a player is picked.
     */
    private void loadMapSelect() {
        if (checkValue6 != hash(checkKeys[6]) - splashElapsed) {
            return;
        }
        nextState = 10;
        startLoading();
    }

    /**
     * Next screen is the board (9), built for the chosen mapIndex and humanPlayer.
     */
    private void loadGame() {
        if (checkValue11 != hash(checkKeys[11]) - splashElapsed) {
            return;
        }
        nextState = 9;
        startLoading();
    }

    /**
     * Loads the win image and switches to state 14, where any key returns to the title.
     */
    private void showGameWin() {
        if (checkValue16 != hash(checkKeys[16]) - splashElapsed) {
            return;
        }
        gameWinImage = loadImage("/Image/gameWin.png");
        state = 14;
    }

    /**
     * Loads the game-over image and switches to state 13, where any key returns to the title.
     */
    private void showGameOver() {
        if (checkValue5 != hash(checkKeys[5]) - splashElapsed) {
            return;
        }
        gameOverImage = loadImage("/Image/gameOver.png");
        state = 13;
    }

    /**
     * Three-entry bank menu: 0 deposit, 1 withdraw, 2 leave, as onMenuSelect handles them.
     */
    private void openBankMenu() {
        if (checkValue2 != hash(checkKeys[2]) - splashElapsed) {
            return;
        }
        bankMenuBgImage = loadImage("/Image/bankMenuBg.png");
        bankMenu = new Menu(new Image[3], 4, 4, 3, 1);
        state = 18;
    }

    /**
     * Leaving from the bank menu ends the turn and returns to the board.
     */
    private void closeBankMenu() {
        if (checkValue5 != hash(checkKeys[5]) - splashElapsed) {
            return;
        }
        bankMenuBgImage = null;
        bankMenu = null;
        nextTurn();
        state = 9;
    }

    /**
     * Mode 0 deposits and shows cash; any other mode withdraws and shows savings. The digits start
     * at zero with the cursor on the units digit.
     */
    private void openBank(int mode) {
        if (checkValue6 != hash(checkKeys[6]) - splashElapsed) {
            return;
        }
        bankMenuBgImage = null;
        bankMenu = null;
        bankBgImage = loadImage("/Image/bankBg.png");
        bankPointImage = loadImage("/Image/bankPoint.png");
        amountDigits = new int[7];
        digitCursor = amountDigits.length - 1;
        if (mode == 0) {
            bankBalance = players[currentPlayer].cash;
            depositing = true;
        } else {
            bankBalance = players[currentPlayer].savings;
            depositing = false;
        }
        state = 19;
    }

    /**
     * Leaving the amount entry, whether confirmed or cancelled, always ends the turn through
     * nextTurn.
     */
    private void closeBank() {
        if (checkValue18 != hash(checkKeys[18]) - splashElapsed) {
            return;
        }
        bankBgImage = null;
        bankPointImage = null;
        amountDigits = null;
        digitCursor = 0;
        nextTurn();
        state = 9;
    }

    /**
     * Index 0 is the millions digit and index i weighs 1000000 / 10^i. For example,
     * {0,0,1,2,0,0,5} gives 10000 + 2000 + 5 = 12005; seven nines give 9999999.
     */
    private int digitsToAmount(int[] digits) {
        if (checkValue17 != hash(checkKeys[17]) - splashElapsed) {
            return 0;
        }
        int amount = 0;
        for (int i = 0; i < digits.length; i++) {
            if (i != 0) {
                amount += digits[i] * (1000000 / powerOfTen(i));
            } else {
                amount += digits[i] * 1000000;
            }
        }
        return amount;
    }

    /**
     * 10 multiplied in exponent times; 0 returns 1.
     */
    private static int powerOfTen(int exponent) {
        if (checkValue6 != hash(checkKeys[6]) - splashElapsed) {
            return 0;
        }
        int result = 1;
        for (int i = 0; i < exponent; i++) {
            result *= 10;
        }
        return result;
    }

    /**
     * Left-pads with zeros to seven characters, one per amountDigits cell, so the cursor lines up
     * with the digits. For example, 12005 becomes 0012005; 1000000 and above pass unchanged.
     */
    private static String padAmount(int amount) {
        if (checkValue0 != hash(checkKeys[0]) - splashElapsed) {
            return null;
        }
        String text = String.valueOf(amount);
        if (amount < 10) {
            text = new StringBuffer("000000").append(text).toString();
        } else if (amount < 100) {
            text = new StringBuffer("00000").append(text).toString();
        } else if (amount < 1000) {
            text = new StringBuffer("0000").append(text).toString();
        } else if (amount < 10000) {
            text = new StringBuffer("000").append(text).toString();
        } else if (amount < 100000) {
            text = new StringBuffer("00").append(text).toString();
        } else if (amount < 1000000) {
            text = new StringBuffer("0").append(text).toString();
        }
        return text;
    }

    /**
     * One zero quantity per goods image, which are the six card types. The menu has three visible
     * rows, matching the previous/selected/next rows paint draws.
     */
    private void openShop() {
        if (checkValue12 != hash(checkKeys[12]) - splashElapsed) {
            return;
        }
        shopBgImage = loadImage("/Image/shopBg.png");
        shopQuantities = new int[goodsImages.length];
        shopMenu = new Menu(goodsImages, 4, 4, 3, 1);
        state = 20;
    }

    /**
     * Leaving the shop, whether after buying or not, ends the turn.
     */
    private void closeShop() {
        if (checkValue18 != hash(checkKeys[18]) - splashElapsed) {
            return;
        }
        shopBgImage = null;
        shopMenu = null;
        nextTurn();
        state = 9;
    }

    /**
     * One menu entry per card stack, drawn with its type's goods image. With no cards it shows a
     * message and stays on the board.
     */
    private void openCardMenu() {
        if (checkValue16 != hash(checkKeys[16]) - splashElapsed) {
            return;
        }
        if (players[currentPlayer].cards.size() > 0) {
            cardMenuBgImage = loadImage("/Image/cardMenuBg.png");
            Image[] images = new Image[players[currentPlayer].cards.size()];
            for (int i = 0; i < images.length; i++) {
                CardStack card = (CardStack) players[currentPlayer].cards.elementAt(i);
                images[i] = goodsImages[card.type];
            }
            cardMenu = new Menu(images, 4, 4, 1, images.length);
            state = 21;
            return;
        }
        message = "\u624b\u4e2d\u6ca1\u6709\u5361\u7247\uff01";
        showMessage((byte) 9);
    }

    /**
     * Returns to the board without ending the turn, so the player can still roll.
     */
    private void closeCardMenu() {
        if (checkValue12 != hash(checkKeys[12]) - splashElapsed) {
            return;
        }
        cardMenuBgImage = null;
        cardMenu = null;
        state = 9;
    }

    /**
     * Only this prompt sets decisionDelay, to 10; paint decrements it on each frame the dialog
     * shows.
     */
    private void askBuy(int tileType) {
        if (checkValue14 != hash(checkKeys[14]) - splashElapsed) {
            return;
        }
        buyMenu = new Menu(new Image[2], 4, 4, 1, 2);
        prompt = new StringBuffer("\u662f\u5426\u8d2d\u4e70").append(streetNames[tileType - 5]).append("?").toString();
        decisionDelay = 10;
        state = 15;
    }

    /**
     * Marks the turn done and passes it straight away, returning to the board.
     */
    private void endTurn() {
        if (checkValue16 != hash(checkKeys[16]) - splashElapsed) {
            return;
        }
        players[currentPlayer].turnDone = true;
        buyMenu = null;
        nextTurn();
        state = 9;
    }

    /**
     * 20 is paint's countdown for state 17. The return state is where closeMessage goes back to.
     */
    private void showMessage(byte returnState) {
        if (checkValue2 != hash(checkKeys[2]) - splashElapsed) {
            return;
        }
        messageTimer = 20;
        messageReturnState = returnState;
        state = 17;
    }

    /**
     * Drops the buy and upgrade menus, so a message that follows a purchase never returns to a
     * live prompt.
     */
    private void closeMessage() {
        if (checkValue6 != hash(checkKeys[6]) - splashElapsed) {
            return;
        }
        upgradeMenu = null;
        buyMenu = null;
        messageTimer = 0;
        state = messageReturnState;
        messageReturnState = -1;
    }

    /**
     * The upgrade prompt reuses whatever decisionDelay holds; only askBuy sets it.
     */
    private void askUpgrade(int tileType) {
        if (checkValue14 != hash(checkKeys[14]) - splashElapsed) {
            return;
        }
        upgradeMenu = new Menu(new Image[2], 4, 4, 1, 2);
        prompt = new StringBuffer("\u662f\u5426\u5347\u7d1a").append(streetNames[tileType - 5]).append("?").toString();
        state = 16;
    }

    /**
     * Ends the turn whether or not the upgrade happened.
     */
    private void closeUpgrade() {
        if (checkValue16 != hash(checkKeys[16]) - splashElapsed) {
            return;
        }
        upgradeMenu = null;
        nextTurn();
        state = 9;
    }

    /**
     * Owner id of the house on the tile, or −1 when no house has that tile id.
     */
    private int getOwner(int tileId) {
        if (checkValue18 != hash(checkKeys[18]) - splashElapsed) {
            return 0;
        }
        for (int i = 0; i < houses.size(); i++) {
            House house = (House) houses.elementAt(i);
            if (house.tileId == tileId) {
                return house.owner;
            }
        }
        return -1;
    }

    /**
     * Index of the house on the tile in houses, or −1.
     */
    private int findHouse(int tileId) {
        if (checkValue12 != hash(checkKeys[12]) - splashElapsed) {
            return 0;
        }
        for (int i = 0; i < houses.size(); i++) {
            if (((House) houses.elementAt(i)).tileId == tileId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Index in players of the given id, or −1.
     */
    private static int findPlayer(int id) {
        if (checkValue16 != hash(checkKeys[16]) - splashElapsed) {
            return 0;
        }
        for (int i = 0; i < players.length; i++) {
            if (players[i].id == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Records a level-0 house for the player's tile, placed one tile to the side that getHouseSide
     * gives (0 above, 1 below, 2 left, 3 right) plus a (16,32) draw offset. It then charges the
     * land price, ends the turn and shows a message.
     */
    private void buyLand(Actor player) {
        if (checkValue1 != hash(checkKeys[1]) - splashElapsed) {
            return;
        }
        House house = new House();
        house.tileType = map.getTileType(player.x, player.y);
        house.tileId = map.getTileId(player.x, player.y);
        house.level = 0;
        house.owner = player.id;
        switch (map.getHouseSide(player.x, player.y)) {
            case 0:
                house.x = player.x;
                house.y = player.y - map.tileHeight;
                break;
            case 1:
                house.x = player.x;
                house.y = player.y + map.tileHeight;
                break;
            case 2:
                house.x = player.x - map.tileWidth;
                house.y = player.y;
                break;
            case 3:
                house.x = player.x + map.tileWidth;
                house.y = player.y;
                break;
            default:
                break;
        }
        house.x += 16;
        house.y += 32;
        // Every house shares houseSprite; paintHouse re-selects the animation per house before
        // drawing.
        house.sprite = houseSprite;
        house.sprite.visible = true;
        // Animation index is owner × 4 + level; for example, owner 2 at level 0 is 8.
        setAnimation(house.sprite, house.owner * 4);
        addCash(player, -landPrices[house.tileType - 5]);
        houses.addElement(house);
        player.turnDone = true;
        message = new StringBuffer(String.valueOf(playerNames[player.id])).append("\u8d2d\u4e70\u4e86\u571f\u5730").toString();
        buyMenu = null;
        showMessage((byte) 9);
    }

    /**
     * Keeps the level in 0–3; for example, level 3 plus 1 stays 3. If no house is on the tile,
     * findHouse gives −1, elementAt throws, and the catch leaves everything as it was.
     */
    private void changeHouseLevel(Actor payer, int x, int y, int change) {
        if (checkValue6 != hash(checkKeys[6]) - splashElapsed) {
            return;
        }
        try {
            House house = (House) houses.elementAt(findHouse(map.getTileId(x, y)));
            int level = house.level;
            house.level += change;
            if (house.level > 3) {
                house.level = 3;
            } else if (house.level < 0) {
                house.level = 0;
            }
            // A null payer means the change came from a card and costs nothing, and so does an
            // upgrade of a house already at level 3.
            if (payer == null || house.level == level) {
                return;
            }
            addCash(payer, -landPrices[house.tileType - 5]);
        } catch (Exception exception) {
        }
    }

    /**
     * Clamps below at 0; a result above 1000000 becomes 999999 while exactly 1000000 is kept. For
     * example, 999500 + 900 = 1000400 becomes 999999.
     */
    private static void addCash(Actor player, int amount) {
        if (checkValue1 != hash(checkKeys[1]) - splashElapsed) {
            return;
        }
        player.cash += amount;
        if (player.cash < 0) {
            player.cash = 0;
            return;
        }
        if (player.cash > 1000000) {
            player.cash = 999999;
        }
    }

    /**
     * Same clamping as addCash, applied to savings.
     */
    private static void addSavings(Actor player, int amount) {
        if (checkValue3 != hash(checkKeys[3]) - splashElapsed) {
            return;
        }
        player.savings += amount;
        if (player.savings < 0) {
            player.savings = 0;
            return;
        }
        if (player.savings > 1000000) {
            player.savings = 999999;
        }
    }

    /**
     * Takes the whole toll from cash when cash covers it, otherwise all of it from savings
     * (floored at 0); the owner always gains the full toll. For example, cash 200, savings 500 and
     * toll 900 leave savings at 0 and give the owner 900.
     */
    private void payToll(Actor payer, Actor receiver, int toll) {
        if (checkValue14 != hash(checkKeys[14]) - splashElapsed) {
            return;
        }
        if (payer.cash >= toll) {
            addCash(payer, -toll);
        } else {
            addSavings(payer, -toll);
        }
        addCash(receiver, toll);
        message = new StringBuffer("\u652f\u4ed8\u8fc7\u8def\u8d39").append(toll).toString();
        showMessage((byte) 9);
    }

    /**
     * Land price times the number of houses of the same tile type held by the same owner; house
     * levels play no part. For example, three type-6 houses give 3 × 300 = 900.
     */
    private int getToll(House house) {
        if (checkValue16 != hash(checkKeys[16]) - splashElapsed) {
            return 0;
        }
        int price = landPrices[house.tileType - 5];
        int count = 0;
        for (int i = 0; i < houses.size(); i++) {
            House other = (House) houses.elementAt(i);
            if (other.tileType == house.tileType && other.owner == house.owner) {
                count++;
            }
        }
        return count * price;
    }

    /**
     * Stops the music, loads the overlay and remembers the current screen for closeSystemMenu.
     */
    private void openSystemMenu() {
        if (checkValue1 != hash(checkKeys[1]) - splashElapsed) {
            return;
        }
        if (sound != null) {
            sound.stop();
        }
        systemMenuBgImage = loadImage("/Image/systemMenuBg.png");
        systemPointImage = loadImage("/Image/systemPoint.png");
        systemSoundImage = loadImage("/Image/systemSound.png");
        systemMenu = new Menu(new Image[4], 4, 4, 4, 1);
        previousState = state;
        state = 6;
    }

    /**
     * Restarts the music whatever muted says, frees the overlay and returns to the remembered
     * screen.
     */
    private void closeSystemMenu() {
        if (checkValue19 != hash(checkKeys[19]) - splashElapsed) {
            return;
        }
        sound.play();
        systemMenuBgImage = null;
        systemPointImage = null;
        systemSoundImage = null;
        systemMenu = null;
        System.gc();
        state = previousState;
        previousState = -1;
    }

    /**
     * Stops the music, saves the current screen in pausedState and shows the pause image.
     */
    private void pause() {
        if (checkValue16 != hash(checkKeys[16]) - splashElapsed) {
            return;
        }
        if (sound != null) {
            sound.stop();
        }
        pauseImage = loadImage("/Image/pause.png");
        pausedState = state;
        state = 7;
    }

    /**
     * Restores the paused screen; the music only restarts if the pause did not come from the
     * system menu.
     */
    private void resume() {
        if (checkValue16 != hash(checkKeys[16]) - splashElapsed) {
            return;
        }
        pauseImage = null;
        if (pausedState != 6) {
            sound.play();
        }
        state = pausedState;
        pausedState = -1;
    }

    /**
     * The first hide after the splash only bumps splashStage to 2, so switching away from the
     * splash canvas is not taken as a pause. Later hides pause, unless already paused or on the
     * activation screen.
     */
    public final void hideNotify() {
        if (checkValue17 != hash(checkKeys[17]) - splashElapsed) {
            return;
        }
        if (splashStage == 1) {
            splashStage++;
            return;
        }
        if (state != 7 && state != 24) {
            pause();
        }
    }

    /**
     * Works out which menu fired by comparing the object with each menu field, so callers must
     * pass the same Menu instance the field holds.
     */
    public final void onMenuSelect(Object menu, int index) {
        if (checkValue5 != hash(checkKeys[5]) - splashElapsed) {
            return;
        }
        if (menu == mainMenu) {
            switch (index) {
                case 0:
                    // While ActivationScreen.flags[0] is 0, the start item shows the activation
                    // screen instead of loading player select.
                    if (ActivationScreen.flags[0] == 0) {
                        activationScreen.show();
                        return;
                    }
                    loadPlayerSelect();
                    return;
                case 1:
                    muted = !muted;
                    if (muted) {
                        sound.stop();
                        return;
                    }
                    sound.play();
                    return;
                case 2:
                case 3: {
                    // Items 2 and 3 show helpTexts[0] and [1], wrapped to screenWidth − 35 = 205
                    // px and shown ten lines at a time; more than ten lines turns on scrolling.
                    helpImage = loadImage("/Image/help.png");
                    String[] lines = wrapText(helpTexts[index - 2], screenWidth - 35, font);
                    helpMenu = new Menu(lines, 5, 5, 10, 1, screenWidth);
                    helpMenu.enabled = false;
                    if (lines.length > 10) {
                        helpMenu.scrollable = true;
                    }
                    previousState = state;
                    state = 5;
                    return;
                }
                case 4:
                    if (sound != null) {
                        sound.stop();
                    }
                    // −1 stops the run loop before the MIDlet exits.
                    state = -1;
                    Main.exit();
                    break;
                default:
                    break;
            }
            return;
        }
        if (menu == systemMenu) {
            switch (index) {
                case 0:
                    closeSystemMenu();
                    return;
                case 1:
                    // Only flips the flag; closeSystemMenu plays the music again when the menu
                    // closes.
                    muted = !muted;
                    return;
                case 2:
                    loadMainMenu();
                    return;
                case 3:
                    if (sound != null) {
                        sound.stop();
                    }
                    state = -1;
                    Main.exit();
                    break;
                default:
                    break;
            }
            return;
        }
        if (menu == toolbarMenu) {
            switch (index) {
                case 0:
                    // Roll works only with the dice idle, the player standing and no steps left.
                    // It hides the toolbar cursor and disables the toolbar until nextTurn turns it
                    // back on, and showing the dice lets the run loop start the roll.
                    if (dice.getAnimation() == 0 && players[currentPlayer].getAnimation() <= 3
                            && players[currentPlayer].steps == 0) {
                        toolbarMenu.selected = -1;
                        toolbarMenu.enabled = false;
                        dice.visible = true;
                        return;
                    }
                    return;
                case 1:
                    openCardMenu();
                    return;
                case 2:
                    openSystemMenu();
                    break;
                default:
                    break;
            }
            return;
        }
        if (menu == buyMenu) {
            switch (index) {
                case 0:
                    // Buying needs cash strictly above the land price; otherwise the prompt stays
                    // open.
                    if (players[currentPlayer].cash > landPrices[map.getTileType(players[currentPlayer].x, players[currentPlayer].y) - 5]) {
                        buyLand(players[currentPlayer]);
                        return;
                    }
                    return;
                case 1:
                    endTurn();
                    break;
                default:
                    break;
            }
            return;
        }
        if (menu == upgradeMenu) {
            switch (index) {
                case 0:
                    if (players[currentPlayer].cash > landPrices[map.getTileType(players[currentPlayer].x, players[currentPlayer].y) - 5]) {
                        changeHouseLevel(players[currentPlayer], players[currentPlayer].x, players[currentPlayer].y, 1);
                        closeUpgrade();
                        return;
                    }
                    return;
                case 1:
                    closeUpgrade();
                    break;
                default:
                    break;
            }
            return;
        }
        if (menu == playerMenu) {
            // The chosen row becomes the human's player id.
            humanPlayer = index;
            loadMapSelect();
            return;
        }
        if (menu == mapMenu) {
            // The chosen row selects startPositions, startDirections and the map file.
            mapIndex = index;
            loadGame();
            return;
        }
        if (menu == bankMenu) {
            switch (index) {
                case 0:
                case 1:
                    openBank(index);
                    return;
                case 2:
                    closeBankMenu();
                    break;
                default:
                    break;
            }
            return;
        }
        if (menu == cardMenu) {
            switch (((CardStack) players[currentPlayer].cards.elementAt(index)).type) {
                case 0:
                    useCard(players[currentPlayer], index);
                    return;
                case 1:
                case 5:
                    // Types 1 and 5 may target any of the three players; type 4 only the two
                    // players after the human's index.
                    openTargetMenu(3, index);
                    return;
                case 2:
                case 3:
                    useCard(players[currentPlayer], index);
                    return;
                case 4:
                    openTargetMenu(2, index);
                    break;
                default:
                    break;
            }
            return;
        }
        if (menu == targetMenu) {
            // With three targets, the menu index is the player index.
            if (targetCount == 3) {
                useCard(players[index], pendingCard);
                closeTargetMenu();
                return;
            }
            if (targetCount == 2) {
                // With two targets, menu index 0 means the player after the human.
                useCard(players[(humanPlayer + 1 + index) % players.length], pendingCard);
                closeTargetMenu();
            }
        }
    }

    /**
     * Plays the card at cardIndex in the current player's list against target, shows a result
     * message, and on success removes one card of that type. A failed play keeps the card.
     */
    private void useCard(Actor target, int cardIndex) {
        if (checkValue13 != hash(checkKeys[13]) - splashElapsed) {
            return;
        }
        CardStack card = (CardStack) players[currentPlayer].cards.elementAt(cardIndex);
        switch (card.type) {
            case 0: {
                // Type 0: if the target's tile holds a house owned by someone else, ownership
                // passes to the target.
                int owner = getOwner(map.getTileId(target.x, target.y));
                if (owner != -1 && owner != target.id) {
                    ((House) houses.elementAt(findHouse(map.getTileId(target.x, target.y)))).owner = target.id;
                    message = new StringBuffer(String.valueOf(playerNames[players[currentPlayer].id]))
                            .append("\u4f7f\u7528\u4e86\u62a2\u5730\u5361").toString();
                    showMessage((byte) 9);
                    removeCard(players[currentPlayer], card.type);
                    return;
                }
                message = "\u65e0\u6cd5\u4f7f\u7528\u5361\u7247";
                // A human's failure returns to the card list (21); a computer's returns to the
                // board.
                if (players[currentPlayer].id == humanPlayer) {
                    showMessage((byte) 21);
                    return;
                }
                showMessage((byte) 9);
                return;
            }
            case 1:
                // Type 1: four slow turns. animOffset 8 shifts every later setAnimation into the
                // slow set, and the run loop forces the dice to one step while slowTurns is above
                // 0.
                target.slowTurns = 4;
                target.animOffset = 8;
                setAnimation(target, target.direction + 0);
                message = new StringBuffer("\u5bf9").append(playerNames[target.id]).append("\u4f7f\u7528\u4e86\u4e4c\u9f9f\u5361")
                        .toString();
                showMessage((byte) 9);
                removeCard(players[currentPlayer], card.type);
                return;
            case 2:
                // Types 2 and 3 act on the tile under the current player, not on target, lowering
                // or raising its house one level at no cost (null payer).
                if (getOwner(map.getTileId(players[currentPlayer].x, players[currentPlayer].y)) == -1) {
                    message = "\u65e0\u6cd5\u4f7f\u7528\u5361\u7247";
                    if (target.id == humanPlayer) {
                        showMessage((byte) 21);
                        return;
                    }
                    showMessage((byte) 9);
                    return;
                }
                changeHouseLevel(null, players[currentPlayer].x, players[currentPlayer].y, -1);
                message = new StringBuffer(String.valueOf(playerNames[players[currentPlayer].id]))
                        .append("\u4f7f\u7528\u4e86\u62c6\u623f\u5361").toString();
                showMessage((byte) 9);
                removeCard(players[currentPlayer], card.type);
                return;
            case 3:
                if (getOwner(map.getTileId(players[currentPlayer].x, players[currentPlayer].y)) == -1) {
                    message = "\u65e0\u6cd5\u4f7f\u7528\u5361\u7247";
                    if (target.id == humanPlayer) {
                        showMessage((byte) 21);
                        return;
                    }
                    showMessage((byte) 9);
                    return;
                }
                changeHouseLevel(null, players[currentPlayer].x, players[currentPlayer].y, 1);
                message = new StringBuffer(String.valueOf(playerNames[players[currentPlayer].id]))
                        .append("\u4f7f\u7528\u4e86\u5efa\u623f\u5361").toString();
                showMessage((byte) 9);
                removeCard(players[currentPlayer], card.type);
                return;
            case 4: {
                // Type 4 moves a tenth of the target's cash to the player, rounded down; for
                // example 35000 gives 3500.
                int tax = target.cash / 10;
                addCash(players[currentPlayer], tax);
                addCash(target, -tax);
                message = new StringBuffer("\u5bf9").append(playerNames[target.id]).append("\u4f7f\u7528\u4e86\u67e5\u7a0e\u5361")
                        .toString();
                showMessage((byte) 9);
                removeCard(players[currentPlayer], card.type);
                return;
            }
            case 5:
                // Type 5 turns the target around through reverse.
                reverse(target);
                message = new StringBuffer("\u5bf9").append(playerNames[target.id]).append("\u4f7f\u7528\u4e86\u8f6c\u5411\u5361")
                        .toString();
                showMessage((byte) 9);
                removeCard(players[currentPlayer], card.type);
                break;
            default:
                break;
        }
    }

    /**
     * Picks one of five events and an amount of 100–900 in steps of 100. Events 0, 2 and 3 pay the
     * amount; 1 and 4 take it from cash. For example, nextInt() % 9 of −4 gives (4 + 1) × 100 =
     * 500.
     */
    private void chanceEvent() {
        if (checkValue13 != hash(checkKeys[13]) - splashElapsed) {
            return;
        }
        int event = Math.abs(random.nextInt() % 5);
        int amount = (Math.abs(random.nextInt() % 9) + 1) * 100;
        players[currentPlayer].turnDone = true;
        switch (event) {
            case 0:
                message = new StringBuffer("\u5f69\u7968\u4e2d\u5956\uff0c\u83b7\u5f97").append(amount).toString();
                addCash(players[currentPlayer], amount);
                showMessage((byte) 9);
                return;
            case 1:
                message = new StringBuffer("\u8def\u9047\u5c0f\u5077\uff0c\u635f\u5931").append(amount).toString();
                addCash(players[currentPlayer], -amount);
                showMessage((byte) 9);
                return;
            case 2:
                message = new StringBuffer("\u63a5\u53d7\u4e0d\u660e\u9057\u4ea7\uff0c\u83b7\u5f97").append(amount).toString();
                addCash(players[currentPlayer], amount);
                showMessage((byte) 9);
                return;
            case 3:
                message = new StringBuffer("\u6361\u5230").append(amount).toString();
                addCash(players[currentPlayer], amount);
                showMessage((byte) 9);
                return;
            case 4:
                message = new StringBuffer("\u5076\u9047\u5f3a\u76d7\uff0c\u635f\u5931").append(amount).toString();
                addCash(players[currentPlayer], -amount);
                showMessage((byte) 9);
                break;
            default:
                break;
        }
    }

    /**
     * Gives one card of a random type 0–5 and ends the turn behind a message.
     */
    private void gainCard() {
        if (checkValue4 != hash(checkKeys[4]) - splashElapsed) {
            return;
        }
        int type = Math.abs(random.nextInt() % cardNames.length);
        addCard(players[currentPlayer], type, 1);
        message = new StringBuffer("\u83b7\u5f97").append(cardNames[type]).toString();
        players[currentPlayer].turnDone = true;
        showMessage((byte) 9);
    }

    /**
     * One row per possible target. The card index is kept until a target is chosen.
     */
    private void openTargetMenu(int targetCount, int pendingCard) {
        if (checkValue9 != hash(checkKeys[9]) - splashElapsed) {
            return;
        }
        targetMenu = new Menu(new Image[targetCount], 4, 4, targetCount, 1);
        this.pendingCard = pendingCard;
        this.targetCount = targetCount;
        state = 22;
    }

    /**
     * Leaves state alone: for the types routed here (1, 4, 5), useCard has already shown a message
     * that returns to state 9.
     */
    private void closeTargetMenu() {
        if (checkValue16 != hash(checkKeys[16]) - splashElapsed) {
            return;
        }
        targetMenu = null;
        pendingCard = -1;
        targetCount = -1;
    }

    /**
     * Builds player id with sprite pair {0,1}, {2,3} or {4,5}, one card of each of the six types
     * (plus a second type 1 for id 1 and a second type 3 for id 2), cash 35000, savings 300000,
     * and the map's start tile and facing. mapIndex must already be set.
     */
    private Actor createPlayer(int id) {
        if (checkValue14 != hash(checkKeys[14]) - splashElapsed) {
            return null;
        }
        Actor player = new Actor();
        player.id = id;
        switch (id) {
            case 0:
                player.resources = new int[]{0, 1};
                break;
            case 1:
                player.resources = new int[]{2, 3};
                addCard(player, 1, 1);
                break;
            case 2:
                player.resources = new int[]{4, 5};
                addCard(player, 3, 1);
                break;
            default:
                break;
        }
        // Stack order matters: aiAct plays element 0, which is type 0 for id 0, type 1 for id 1
        // and type 3 for id 2.
        addCard(player, 0, 1);
        addCard(player, 1, 1);
        addCard(player, 3, 1);
        addCard(player, 4, 1);
        addCard(player, 5, 1);
        addCard(player, 2, 1);
        loadResources(player.resources);
        player.cash = 35000;
        player.savings = 300000;
        // Tiles are 32 px; for example, map 0, id 2 at (12,12) starts at (384,384).
        player.x = 32 * startPositions[mapIndex][id][0];
        player.y = 32 * startPositions[mapIndex][id][1];
        player.direction = startDirections[mapIndex][id];
        setAnimation(player, player.direction + 0);
        player.speed = 4;
        return player;
    }

    /**
     * Frees every screen's assets, builds those of targetState, and finally sets loaded, which the
     * run loop waits for in state 2.
     */
    public final void loadState(int targetState) {
        if (checkValue5 != hash(checkKeys[5]) - splashElapsed) {
            return;
        }
        releaseResources();
        switch (targetState) {
            case 4:
                mainBgImage = loadImage("/Image/mainBg.png");
                mainFgImage = loadImage("/Image/mainFg.png");
                pressKeyImage = loadImage("/Image/pressKey.png");
                frameCounter = 0;
                mainMenuTextImage = loadImage("/Image/mainMenuText.png");
                mainMenuFgImage = loadImage("/Image/mainMenuFg.png");
                mainMenuSoundImage = loadImage("/Image/mainMenuSound.png");
                sound.play();
                mainMenu = new Menu(new Image[5], 0, 0, 5, 1);
                break;
            case 9:
                // Map data comes from map<mapIndex>.bin, so mapIndex must be chosen before this
                // state loads.
                map.load("/Image/map.png", new StringBuffer("/Image/map").append(mapIndex).append(".bin").toString(), 0);
                players = new Actor[3];
                for (int i = 0; i < players.length; i++) {
                    players[i] = createPlayer(i);
                }
                // Starts at the last index so the nextTurn below wraps to player 0.
                currentPlayer = players.length - 1;
                uiTopBgImage = loadImage("/Image/UiBgUP.png");
                uiTopFgImage = loadImage("/Image/UiFgUP.png");
                uiPointImage = loadImage("/Image/uiPoint.png");
                uiBottomBgImage = loadImage("/Image/UiBgDown.png");
                confirmImage = loadImage("/Image/yn.png");
                confirmPointImage = loadImage("/Image/ynPoint.png");
                moneyNumImage = loadImage("/Image/moneyNum.png");
                loadImage("/Image/m.png");
                // Dice uses resources 6 and 7 and sits at the screen centre.
                dice = new Actor(new int[]{6, 7});
                dice.x = screenWidth / 2;
                dice.y = screenHeight / 2;
                loadResources(dice.resources);
                dice.visible = false;
                houseSprite = new Actor(new int[]{8, 9});
                loadResources(houseSprite.resources);
                goodsImages = new Image[6];
                for (int i = 0; i < goodsImages.length; i++) {
                    goodsImages[i] = loadImage(new StringBuffer("/Image/goods").append(i).append(".png").toString());
                }
                // Toolbar items: 0 roll, 1 cards, 2 system menu.
                toolbarMenu = new Menu(new Image[3], 4, 4, 1, 3);
                nextTurn();
                break;
            case 10:
                selectBgImage = loadImage("/Image/selectBg.png");
                selectMapBgImage = loadImage("/Image/selectMapBg.png");
                selectMapFgImage = loadImage("/Image/selectMapFg.png");
                mapPointImage = loadImage("/Image/uiPoint.png");
                mapMenu = new Menu(new Image[3], 4, 4, 1, 3);
                break;
            case 12:
                selectBgImage = loadImage("/Image/selectBg.png");
                selectPlayerBgImage = loadImage("/Image/selectPlayerBg.png");
                selectPlayerFgImage = loadImage("/Image/selectPlayerFg.png");
                playerPointImage = loadImage("/Image/uiPoint.png");
                frameCounter = 0;
                playerMenu = new Menu(new Image[3], 4, 4, 1, 3);
                break;
            case 23:
                // Resets the intro timeline and loads its seven images.
                introFrame = 0;
                introImages = new Image[7];
                for (int i = 0; i < introImages.length; i++) {
                    introImages[i] = loadImage(new StringBuffer("/Image/").append(i).append(".png").toString());
                }
                introWave = 0;
                break;
            default:
                break;
        }
        loaded = true;
    }

    /**
     * Loads each listed resource into the cache in advance, so paintFrame can read images straight
     * from resources.
     */
    private static void loadResources(int[] ids) {
        if (checkValue19 != hash(checkKeys[19]) - splashElapsed) {
            return;
        }
        for (int i = 0; i < ids.length; i++) {
            getResource(ids[i]);
        }
    }

    /**
     * Empties the cache so the next getResource loads again.
     */
    private static void clearResources() {
        if (checkValue19 != hash(checkKeys[19]) - splashElapsed) {
            return;
        }
        for (int i = 0; i < resources.length; i++) {
            resources[i] = null;
        }
    }

    /**
     * Loads on first use by file extension, png as an Image and bin as SpriteData; later calls
     * return the cached object.
     */
    private static Object getResource(int id) {
        if (checkValue14 != hash(checkKeys[14]) - splashElapsed) {
            return null;
        }
        if (resources[id] == null) {
            String name = resourceNames[id];
            if (name.endsWith("png")) {
                resources[id] = loadImage(new StringBuffer("/Image/").append(resourceNames[id]).toString());
            } else if (name.endsWith("bin")) {
                resources[id] = loadSpriteData(new StringBuffer("/Image/").append(resourceNames[id]).toString());
            }
        }
        return resources[id];
    }

    /**
     * The last id of an actor's list is its sprite data. Unlike getResource, this reads the cache
     * without loading.
     */
    private static SpriteData getSpriteData(int[] ids) {
        if (checkValue3 != hash(checkKeys[3]) - splashElapsed) {
            return null;
        }
        return (SpriteData) resources[ids[ids.length - 1]];
    }

    /**
     * Returns null and prints the path when the image cannot be created.
     */
    public static Image loadImage(String path) {
        if (checkValue5 != hash(checkKeys[5]) - splashElapsed) {
            return null;
        }
        Image image = null;
        try {
            image = Image.createImage(path);
        } catch (Exception exception) {
            System.out.println(new StringBuffer(String.valueOf(path)).append(" Not Add!").toString());
        }
        return image;
    }

    /**
     * Reads the binary sprite format: a nine-value header of counts and field sizes, image names,
     * five-value modules, frames with optional boxes and four-value parts, then animations of
     * (frame, duration) pairs with an optional box.
     */
    private static SpriteData loadSpriteData(String path) {
        if (checkValue10 != hash(checkKeys[10]) - splashElapsed) {
            return null;
        }
        SpriteData sprite = null;
        try {
            sprite = new SpriteData();
            // path.getClass() is String.class, so getResourceAsStream resolves the absolute path
            // from the archive root. Before splash stage 1 the stream is null and the read fails
            // into the catch.
            DataInputStream stream = new DataInputStream(getResourceStream(path.getClass(), path));
            // Header order: image count, module field size, module count, box field size, frame
            // count, part offset size, frame index size, animation count, animation box size.
            int imageCount = readValue(stream, 0, true);
            int moduleSize = readValue(stream, 0, true);
            int moduleCount = readValue(stream, 1, true);
            int boxSize = readValue(stream, 0, true);
            int frameCount = readValue(stream, 1, true);
            int offsetSize = readValue(stream, 0, true);
            int frameIndexSize = readValue(stream, 0, true);
            int animationCount = readValue(stream, 1, true);
            int animBoxSize = readValue(stream, 0, true);
            sprite.imageNames = new String[imageCount];
            for (int i = 0; i < imageCount; i++) {
                sprite.imageNames[i] = stream.readUTF();
            }
            // Five values per module: image index into the actor's ids, source x, source y, width
            // and height, as paintFrame reads them.
            sprite.modules = new short[moduleCount * 5];
            for (int i = 0; i < moduleCount * 5; i++) {
                sprite.modules[i] = (short) readValue(stream, moduleSize, true);
            }
            sprite.frames = new short[frameCount][];
            sprite.collideBoxes = new short[frameCount][];
            sprite.attackBoxes = new short[frameCount][];
            for (int i = 0; i < frameCount; i++) {
                // The high nibble says a collision box follows and the low nibble an attack box;
                // absent boxes stay all zero.
                int boxFlags = readValue(stream, 0, false);
                sprite.collideBoxes[i] = new short[4];
                sprite.attackBoxes[i] = new short[4];
                if ((boxFlags >> 4 & 0xff) > 0) {
                    for (int j = 0; j < 4; j++) {
                        sprite.collideBoxes[i][j] = (short) readValue(stream, boxSize, false);
                    }
                }
                if ((boxFlags & 0xf) > 0) {
                    for (int j = 0; j < 4; j++) {
                        sprite.attackBoxes[i][j] = (short) readValue(stream, boxSize, false);
                    }
                }
                // Each part is a flags byte, then module index, x offset and y offset, each
                // offsetSize wide.
                int partCount = readValue(stream, 1, true);
                sprite.frames[i] = new short[partCount * 4];
                for (int j = 0; j < partCount * 4; j++) {
                    if (j % 4 == 0) {
                        sprite.frames[i][j] = (short) readValue(stream, 0, true);
                    } else {
                        sprite.frames[i][j] = (short) readValue(stream, offsetSize, false);
                    }
                }
            }
            sprite.animations = new short[animationCount][];
            sprite.animFrameCounts = new byte[animationCount];
            sprite.animBoxes = new byte[animationCount * 4];
            for (int i = 0; i < animationCount; i++) {
                // Step count per animation, then per step a frame index and a duration in ticks
                // for advanceAnimation.
                int length = readValue(stream, 1, false);
                sprite.animFrameCounts[i] = (byte) length;
                sprite.animations[i] = new short[length * 2];
                for (int j = 0; j < length; j++) {
                    sprite.animations[i][j * 2] = (short) readValue(stream, frameIndexSize, false);
                    sprite.animations[i][j * 2 + 1] = (short) readValue(stream, 0, false);
                }
                // A non-zero flag byte means four box bytes follow for this animation.
                if (readValue(stream, 0, false) != 0) {
                    for (int j = 0; j < 4; j++) {
                        sprite.animBoxes[i * 4 + j] = (byte) readValue(stream, animBoxSize, false);
                    }
                }
            }
            stream.close();
            System.gc();
            return sprite;
        } catch (Exception exception) {
            System.out.println(new StringBuffer("IOException ").append(path).toString());
        }
        return sprite;
    }

    // size 0 reads a byte, 1 a short, anything else an int.
    private static int readValue(DataInputStream stream, int size, boolean unsigned) throws IOException {
        if (checkValue11 != hash(checkKeys[11]) - splashElapsed) {
            return 0;
        }
        if (size == 0) {
            if (unsigned) {
                return stream.readUnsignedByte();
            }
            return stream.readByte();
        }
        if (size == 1) {
            if (unsigned) {
                return stream.readUnsignedShort();
            }
            return stream.readShort();
        }
        return stream.readInt();
    }

    /**
     * Drops every screen image, house, intro sprite, the players, the main and player menus, and
     * the resource cache, so each loadState starts from an empty set.
     */
    private void releaseResources() {
        if (checkValue2 != hash(checkKeys[2]) - splashElapsed) {
            return;
        }
        logoImages = null;
        introImages = null;
        mainBgImage = null;
        mainFgImage = null;
        soundImage = null;
        mainMenuTextImage = null;
        mainMenuFgImage = null;
        pressKeyImage = null;
        mainMenuSoundImage = null;
        selectPlayerBgImage = null;
        selectBgImage = null;
        playerPointImage = null;
        gameWinImage = null;
        gameOverImage = null;
        helpImage = null;
        uiTopBgImage = null;
        uiTopFgImage = null;
        uiPointImage = null;
        uiBottomBgImage = null;
        confirmImage = null;
        confirmPointImage = null;
        bankMenuBgImage = null;
        bankBgImage = null;
        moneyNumImage = null;
        bankPointImage = null;
        shopBgImage = null;
        goodsImages = null;
        cardMenuBgImage = null;
        selectPlayerFgImage = null;
        selectMapBgImage = null;
        selectMapFgImage = null;
        houses.removeAllElements();
        introSprites.removeAllElements();
        players = null;
        mainMenu = null;
        playerMenu = null;
        clearResources();
        System.gc();
    }

    /**
     * Draws the splash until stage 1, otherwise the screen for the current state. Some states also
     * advance counters here (frameCounter, decisionDelay, messageTimer, introFrame), so their
     * timing is counted in painted frames.
     */
    public final void paint(Graphics graphics) {
        if (splashStage < 1) {
            // Decode one check key per splash frame.
            if (decodedKeys < 20) {
                checkKeys[decodedKeys] = decodeKey(checkKeys[decodedKeys]);
                decodedKeys++;
            }
            graphics.setColor(0);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.setColor(16777215);
            if (splashImage != null) {
                // Anchor 3 (HCENTER | VCENTER) centres the splash image.
                graphics.drawImage(splashImage, getWidth() / 2, getHeight() / 2, 3);
            }
            return;
        }
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setFont(font);
        // Fetched again on every paint so drawModule always uses the current Graphics.
        directGraphics = DirectUtils.getDirectGraphics(graphics);
        switch (state) {
            case 1:
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                if (logoImages == null) {
                    return;
                }
                // Logos 0–2 are centred on white; index 3 means the sequence is over.
                if (logoIndex < 3) {
                    graphics.drawImage(logoImages[logoIndex], (screenWidth - logoImages[logoIndex].getWidth()) / 2,
                            (screenHeight - logoImages[logoIndex].getHeight()) / 2, 20);
                    return;
                }
                break;
            case 2:
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(loadingImage, 10, screenHeight - 60, 20);
                return;
            case 3:
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(soundImage, (screenWidth - soundImage.getWidth()) / 2, 60, 20);
                // softKeysImage holds 23×22 cells: x 0 drawn bottom-left, x 23 bottom-right; the
                // cell at x 46 is used on back-only screens.
                drawRegion(graphics, softKeysImage, 0, screenHeight - softKeysImage.getHeight(), 0, 0, 23, 22);
                drawRegion(graphics, softKeysImage, screenWidth - 23, screenHeight - softKeysImage.getHeight(), 23, 0, 23, 22);
                return;
            case 4:
            case 11:
                graphics.drawImage(mainBgImage, 0, 0, 20);
                frameCounter++;
                graphics.drawImage(mainFgImage, (screenWidth - mainFgImage.getWidth()) / 2, 30, 20);
                // The press-key image shows on 7 of every 10 frames, whenever counter % 10 is 3–9.
                if (state == 4 && frameCounter % 10 > 2) {
                    graphics.drawImage(pressKeyImage, (screenWidth - pressKeyImage.getWidth()) / 2,
                            screenHeight - pressKeyImage.getHeight() - 20, 20);
                }
                if (state == 11) {
                    // Three rows show the previous, selected and next items with wrap-around, the
                    // selected one in the middle.
                    int menuY = screenHeight / 2 + 30;
                    graphics.drawImage(mainMenuFgImage, (screenWidth - mainMenuFgImage.getWidth()) / 2, menuY, 20);
                    int textX = (screenWidth - mainMenuTextImage.getWidth()) / 2;
                    int selected = mainMenu.getSelected();
                    int previous = selected - 1;
                    int next = selected + 1;
                    if (previous < 0) {
                        previous = mainMenu.count - 1;
                    }
                    if (next > mainMenu.count - 1) {
                        next = 0;
                    }
                    // mainMenuTextImage stacks 49×13 strips by item, item k at y = 13k.
                    drawRegion(graphics, mainMenuTextImage, textX, menuY + 8, 0, previous * 13, 49, 13);
                    drawRegion(graphics, mainMenuTextImage, textX, menuY + 25, 0, selected * 13, 49, 13);
                    drawRegion(graphics, mainMenuTextImage, textX, menuY + 43, 0, next * 13, 49, 13);
                    if (previous == 1) {
                        // Item 1 is sound; muted picks the 13-px column at x 13, and sound on
                        // picks x 0.
                        drawRegion(graphics, mainMenuSoundImage, textX + 34, menuY + 8, (muted ? 1 : 0) * 13, 0, 13, 49);
                    }
                    if (selected == 1) {
                        drawRegion(graphics, mainMenuSoundImage, textX + 34, menuY + 25, (muted ? 1 : 0) * 13, 0, 13, 49);
                    }
                    if (next == 1) {
                        drawRegion(graphics, mainMenuSoundImage, textX + 34, menuY + 43, (muted ? 1 : 0) * 13, 0, 13, 49);
                        return;
                    }
                }
                break;
            case 5:
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(helpImage, 0, 0, 20);
                helpMenu.paint(graphics);
                drawRegion(graphics, softKeysImage, screenWidth - 23, screenHeight - softKeysImage.getHeight(), 46, 0, 23, 22);
                return;
            case 6: {
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                int menuX = (screenWidth - systemMenuBgImage.getWidth()) / 2;
                int menuY = (screenHeight - systemMenuBgImage.getHeight()) / 2;
                graphics.drawImage(systemMenuBgImage, menuX, menuY, 20);
                // The sound icon column is x 0 for on and x 20 for muted.
                drawRegion(graphics, systemSoundImage, menuX + 95, menuY + 53, (muted ? 1 : 0) * 20, 0, 20, 20);
                // The pointer moves 30 px per system menu item.
                graphics.drawImage(systemPointImage, menuX + 10, menuY + 25 + systemMenu.getSelected() * 30, 20);
                drawRegion(graphics, softKeysImage, 0, screenHeight - softKeysImage.getHeight(), 0, 0, 23, 22);
                drawRegion(graphics, softKeysImage, screenWidth - 23, screenHeight - softKeysImage.getHeight(), 46, 0, 23, 22);
                return;
            }
            case 7:
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(pauseImage, (screenWidth - pauseImage.getWidth()) / 2,
                        (screenHeight - pauseImage.getHeight()) / 2, 20);
                drawRegion(graphics, softKeysImage, screenWidth - 23, screenHeight - softKeysImage.getHeight(), 46, 0, 23, 22);
                return;
            case 9:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22: {
                map.paint(graphics);
                // Draw houses and players sorted by y so nearer ones overlap farther ones.
                int[] houseY = new int[houses.size()];
                int[] houseOrder = new int[houses.size()];
                for (int i = 0; i < houseY.length; i++) {
                    houseY[i] = ((House) houses.elementAt(i)).y;
                    houseOrder[i] = i;
                }
                // Selection sort on y with a parallel index array; for example, y values 96, 32,
                // 64 give the drawing order 1, 2, 0.
                for (int i = 0; i < houseY.length - 1; i++) {
                    int minY = houseY[i];
                    int minIndex = houseOrder[i];
                    int minPos = i;
                    for (int j = i + 1; j < houseY.length; j++) {
                        if (houseY[j] < minY) {
                            minY = houseY[j];
                            minIndex = houseOrder[j];
                            minPos = j;
                        }
                    }
                    houseY[minPos] = houseY[i];
                    houseY[i] = minY;
                    houseOrder[minPos] = houseOrder[i];
                    houseOrder[i] = minIndex;
                }
                for (int i = 0; i < houseOrder.length; i++) {
                    paintHouse(graphics, (House) houses.elementAt(houseOrder[i]));
                }
                int[] playerY = new int[players.length];
                int[] playerOrder = new int[players.length];
                for (int i = 0; i < playerY.length; i++) {
                    playerY[i] = players[i].y;
                    playerOrder[i] = i;
                }
                for (int i = 0; i < playerY.length - 1; i++) {
                    int minY = playerY[i];
                    int minIndex = playerOrder[i];
                    int minPos = i;
                    for (int j = i + 1; j < playerY.length; j++) {
                        if (playerY[j] < minY) {
                            minY = playerY[j];
                            minIndex = playerOrder[j];
                            minPos = j;
                        }
                    }
                    playerY[minPos] = playerY[i];
                    playerY[i] = minY;
                    playerOrder[minPos] = playerOrder[i];
                    playerOrder[i] = minIndex;
                }
                for (int i = 0; i < playerOrder.length; i++) {
                    Actor player = players[playerOrder[i]];
                    // Map coordinates become screen coordinates by subtracting the camera; +16 and
                    // +22 place the sprite within its tile.
                    paintActor(graphics, player, player.x - map.cameraX + 16, player.y - map.cameraY + 22);
                }
                if (dice.visible) {
                    paintActor(graphics, dice, dice.x, dice.y);
                }
                // Decremented once per painted dialog frame; this paces the computer's answer in
                // aiAct.
                if (state == 15) {
                    int dialogX = (screenWidth - confirmImage.getWidth()) / 2;
                    int dialogY = (screenHeight - confirmImage.getHeight()) / 2;
                    String price = new StringBuffer().append(landPrices[map.getTileType(players[currentPlayer].x, players[currentPlayer].y) - 5])
                            .append("\u5143").toString();
                    graphics.drawImage(confirmImage, dialogX, dialogY, 20);
                    graphics.setColor(0);
                    graphics.drawString(prompt, (screenWidth - graphics.getFont().stringWidth(prompt)) / 2, dialogY + 15, 20);
                    graphics.drawString(price, (screenWidth - graphics.getFont().stringWidth(price)) / 2, dialogY + 40, 20);
                    // The choice cursor moves 69 px between the two options.
                    graphics.drawImage(confirmPointImage, dialogX + 36 + buyMenu.getSelected() * 69, dialogY + 75, 20);
                    decisionDelay--;
                }
                if (state == 16) {
                    int dialogX = (screenWidth - confirmImage.getWidth()) / 2;
                    int dialogY = (screenHeight - confirmImage.getHeight()) / 2;
                    String price = new StringBuffer().append(landPrices[map.getTileType(players[currentPlayer].x, players[currentPlayer].y) - 5])
                            .append("\u5143").toString();
                    graphics.drawImage(confirmImage, dialogX, dialogY, 20);
                    graphics.setColor(0);
                    graphics.drawString(prompt, (screenWidth - graphics.getFont().stringWidth(prompt)) / 2, dialogY + 15, 20);
                    graphics.drawString(price, (screenWidth - graphics.getFont().stringWidth(price)) / 2, dialogY + 40, 20);
                    graphics.drawImage(confirmPointImage, dialogX + 36 + upgradeMenu.getSelected() * 69, dialogY + 75, 20);
                    decisionDelay--;
                }
                // The top bar is right-aligned; the selected toolbar icon is drawn 5 px lower, and
                // only on the human's turn.
                int barX = screenWidth - uiTopBgImage.getWidth();
                graphics.drawImage(uiTopBgImage, barX, 0, 20);
                for (int i = 0; i < toolbarMenu.columns; i++) {
                    if (i == toolbarMenu.getSelected() && players[currentPlayer].id == humanPlayer) {
                        drawRegion(graphics, uiTopFgImage, barX + 30 + i * 30, 9, i * 22, 0, 22, 24);
                    } else {
                        drawRegion(graphics, uiTopFgImage, barX + 30 + i * 30, 4, i * 22, 0, 22, 24);
                    }
                }
                if (toolbarMenu.getSelected() != -1 && players[currentPlayer].id == humanPlayer) {
                    graphics.drawImage(uiPointImage, barX + 40 + toolbarMenu.getSelected() * 30, 20, 20);
                }
                int bottomY = screenHeight - uiBottomBgImage.getHeight();
                graphics.drawImage(uiBottomBgImage, 0, bottomY, 20);
                // Shows the current player's sprite frame 9 with its cash and savings.
                paintFrame(graphics, players[currentPlayer].resources, 21, bottomY + 45, 9, false, false);
                drawNumber(graphics, moneyNumImage, new StringBuffer().append(players[currentPlayer].cash).toString(), 98, bottomY + 15, 7, 0);
                drawNumber(graphics, moneyNumImage, new StringBuffer().append(players[currentPlayer].savings).toString(), 98, bottomY + 38, 7, 0);
                if (state == 18) {
                    int menuX = (screenWidth - bankMenuBgImage.getWidth()) / 2 - 40;
                    int menuY = (screenHeight - bankMenuBgImage.getHeight()) / 2;
                    graphics.drawImage(bankMenuBgImage, menuX, menuY, 20);
                    graphics.drawImage(uiPointImage, menuX + 45, menuY + 15 + bankMenu.getSelected() * 18, 20);
                }
                if (state == 19) {
                    int bankX = (screenWidth - bankBgImage.getWidth()) / 2;
                    int bankY = (screenHeight - bankBgImage.getHeight()) / 2;
                    graphics.drawImage(bankBgImage, bankX, bankY, 20);
                    // bankBalance is drawn with its own digit count, while the entered amount is
                    // always padded to seven digits.
                    drawNumber(graphics, moneyNumImage, new StringBuffer().append(bankBalance).toString(), bankX + 25, bankY + 55, 7, 1);
                    drawNumber(graphics, moneyNumImage, padAmount(digitsToAmount(amountDigits)), bankX + 35, bankY + 15, 7, 1);
                    // The cursor steps 8 px, matching drawNumber's 7-px digits plus 1-px spacing.
                    graphics.drawImage(bankPointImage, bankX + 36 + digitCursor * 8, bankY + 9, 20);
                }
                if (state == 20) {
                    graphics.drawImage(shopBgImage, 0, 0, 20);
                    // Three rows of item, price and quantity, wrapped around the six goods like
                    // the main menu.
                    int selected = shopMenu.getSelected();
                    int previous = selected - 1;
                    int next = selected + 1;
                    if (previous < 0) {
                        previous = goodsImages.length - 1;
                    }
                    if (next > goodsImages.length - 1) {
                        next = 0;
                    }
                    graphics.drawImage(goodsImages[previous], 67, 111, 20);
                    drawNumber(graphics, moneyNumImage, new StringBuffer().append(cardPrices[previous]).toString(), 116, 127, 7, 0);
                    drawNumber(graphics, moneyNumImage, new StringBuffer().append(shopQuantities[previous]).toString(), 156, 127, 7, 0);
                    graphics.drawImage(goodsImages[selected], 67, 141, 20);
                    drawNumber(graphics, moneyNumImage, new StringBuffer().append(cardPrices[selected]).toString(), 116, 157, 7, 0);
                    drawNumber(graphics, moneyNumImage, new StringBuffer().append(shopQuantities[selected]).toString(), 156, 157, 7, 0);
                    graphics.drawImage(goodsImages[next], 67, 171, 20);
                    drawNumber(graphics, moneyNumImage, new StringBuffer().append(cardPrices[next]).toString(), 116, 187, 7, 0);
                    drawNumber(graphics, moneyNumImage, new StringBuffer().append(shopQuantities[next]).toString(), 156, 187, 7, 0);
                    drawNumber(graphics, moneyNumImage, new StringBuffer().append(players[currentPlayer].cash).toString(), 138, 80, 7, 1);
                }
                if (state == 21) {
                    int menuX = (screenWidth - cardMenuBgImage.getWidth()) / 2;
                    int menuY = (screenHeight - cardMenuBgImage.getHeight()) / 2;
                    graphics.drawImage(cardMenuBgImage, menuX, menuY, 20);
                    CardStack card = (CardStack) players[currentPlayer].cards.elementAt(cardMenu.getSelected());
                    graphics.drawImage(goodsImages[card.type], menuX + 28, menuY + 25, 20);
                    drawNumber(graphics, moneyNumImage, new StringBuffer().append(card.count).toString(), menuX + 58, menuY + 44, 7, 0);
                    graphics.setColor(0);
                    graphics.drawString(cardNames[card.type], menuX + 16, menuY + 56, 20);
                }
                if (state == 22) {
                    // Rows are 20 px: 60 px for three targets, 40 for two; the highlight follows
                    // the selected row.
                    int boxHeight = 60;
                    if (targetCount == 2) {
                        boxHeight = 40;
                    }
                    int boxX = (screenWidth - 80) / 2;
                    int boxY = (screenHeight - boxHeight) / 2;
                    graphics.setColor(1913984);
                    graphics.fillRect(boxX - 2, boxY - 2, 84, boxHeight + 4);
                    graphics.setColor(12315903);
                    graphics.fillRect(boxX - 1, boxY - 1, 82, boxHeight + 2);
                    graphics.setColor(8640246);
                    graphics.fillRect(boxX, boxY, 80, boxHeight);
                    graphics.setColor(16776960);
                    graphics.fillRect(boxX, boxY + 20 * targetMenu.getSelected(), 80, 20);
                    graphics.setColor(0);
                    for (int i = 0; i < targetMenu.count; i++) {
                        Actor target;
                        if (targetCount == 3) {
                            target = players[i];
                        } else {
                            target = players[(humanPlayer + 1 + i) % players.length];
                        }
                        graphics.drawString(playerNames[target.id], (screenWidth - graphics.getFont().stringWidth(playerNames[target.id])) / 2,
                                boxY + 2 + i * 20, 20);
                    }
                }
                if (state == 17) {
                    // Post-decrement: starting at 20, the message shows for 21 frames and closes
                    // on the 22nd, unless a select key closes it sooner.
                    if (messageTimer-- < 0) {
                        closeMessage();
                    }
                    int messageY = screenHeight / 2 - 30;
                    graphics.setColor(1913984);
                    graphics.fillRect(0, messageY - 2, screenWidth, 28);
                    graphics.setColor(12315903);
                    graphics.fillRect(0, messageY - 1, screenWidth, 26);
                    graphics.setColor(8640246);
                    graphics.fillRect(0, messageY, screenWidth, 24);
                    graphics.setColor(0);
                    graphics.drawString(message, 5, messageY + 2, 20);
                    return;
                }
                break;
            }
            case 10: {
                int mapX = (screenWidth - selectMapFgImage.getWidth()) / 2;
                graphics.drawImage(selectBgImage, 0, 0, 20);
                graphics.drawImage(selectMapBgImage, (screenWidth - selectMapBgImage.getWidth()) / 2, 20, 20);
                graphics.drawImage(selectMapFgImage, mapX, 70, 20);
                int selected = mapMenu.getSelected();
                graphics.drawImage(mapPointImage, mapX + selected * 51 + 20, 120, 20);
                return;
            }
            case 12: {
                int playerX = (screenWidth - selectPlayerFgImage.getWidth()) / 2;
                graphics.drawImage(selectBgImage, 0, 0, 20);
                graphics.drawImage(selectPlayerBgImage, (screenWidth - selectPlayerBgImage.getWidth()) / 2, 20, 20);
                graphics.drawImage(selectPlayerFgImage, playerX, 70, 20);
                int selected = playerMenu.getSelected();
                graphics.drawImage(playerPointImage, playerX + selected * 51 + 20, 120, 20);
                graphics.setColor(0);
                graphics.drawString(playerNames[selected], (screenWidth - graphics.getFont().stringWidth(playerNames[selected])) / 2,
                        screenHeight - 50, 20);
                return;
            }
            case 13:
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(gameOverImage, (screenWidth - gameOverImage.getWidth()) / 2, 60, 20);
                return;
            case 14:
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(gameWinImage, 0, 0, 20);
                return;
            case 23:
                // Intro timeline in painted frames: slide in, sprite stream, blink, drop, hold,
                // then the title load.
                if (introFrame < 15) {
                    // Slides introImages[0] down 13 px per frame; frame 14 reaches 182, the offset
                    // held from frame 15 on.
                    graphics.drawImage(introImages[0], 0, 40 - introImages[0].getHeight() + introFrame * 13, 20);
                } else if (introFrame < 50) {
                    graphics.drawImage(introImages[0], 0, 40 - introImages[0].getHeight() + 182, 20);
                    // Sprites drift 8 px left and 6 px down per frame of offset; every third frame
                    // adds a batch of six.
                    int offset = introFrame - 10;
                    if (introFrame % 3 == 0) {
                        for (int i = 0; i < 6; i++) {
                            IntroSprite sprite = new IntroSprite();
                            sprite.image = Math.abs(random.nextInt() % 3) + 1;
                            sprite.x = screenWidth + i * 50;
                            sprite.y = i * (random.nextInt() % 2 * 5);
                            sprite.waveX = introWave;
                            sprite.waveY = introWave;
                            introSprites.addElement(sprite);
                        }
                        introWave++;
                    }
                    for (int i = 0; i < introSprites.size(); i++) {
                        IntroSprite sprite = (IntroSprite) introSprites.elementAt(i);
                        graphics.drawImage(introImages[sprite.image], sprite.x + sprite.waveX * 20 - offset * 8,
                                sprite.y - sprite.waveY * 30 + offset * 6, 20);
                    }
                } else if (introFrame < 56) {
                    graphics.drawImage(introImages[0], 0, 40 - introImages[0].getHeight() + 182, 20);
                    // Alternates images 4 and 5 each frame for six frames.
                    if (introFrame % 2 == 0) {
                        graphics.drawImage(introImages[4], (screenWidth - introImages[4].getWidth()) / 2, 35, 20);
                    } else {
                        graphics.drawImage(introImages[5], (screenWidth - introImages[5].getWidth()) / 2, 35, 20);
                    }
                } else if (introFrame < 62) {
                    graphics.drawImage(introImages[0], 0, 40 - introImages[0].getHeight() + 182, 20);
                    graphics.drawImage(introImages[4], (screenWidth - introImages[4].getWidth()) / 2, 35, 20);
                    // Drops introImages[6] 20 px per frame over frames 56–61, then holds it at
                    // 120.
                    graphics.drawImage(introImages[6], (screenWidth - introImages[6].getWidth()) / 2,
                            40 - introImages[6].getHeight() + (introFrame - 56) * 20, 20);
                } else if (introFrame < 70) {
                    graphics.drawImage(introImages[0], 0, 40 - introImages[0].getHeight() + 182, 20);
                    graphics.drawImage(introImages[4], (screenWidth - introImages[4].getWidth()) / 2, 35, 20);
                    graphics.drawImage(introImages[6], (screenWidth - introImages[6].getWidth()) / 2,
                            40 - introImages[6].getHeight() + 120, 20);
                } else {
                    // From frame 70 this starts the title load; afterwards state is 2, so later
                    // paints no longer come here.
                    loadMainMenu();
                }
                // Black bands above y 40 and below y 125 hide the parts of the scene outside the
                // intro window.
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth, 40);
                graphics.fillRect(0, 125, screenWidth, screenHeight - 125);
                introFrame++;
                break;
            case 24:
                activationScreen.paint(graphics);
                return;
            default:
                break;
        }
    }

    /**
     * Plays anim plus animOffset (8 while slowed) from its first frame. actor.anim keeps the
     * unshifted index, so the direction logic stays in 0–7.
     */
    private void setAnimation(Actor actor, int anim) {
        if (checkValue13 != hash(checkKeys[13]) - splashElapsed) {
            return;
        }
        playAnimation(actor, anim + actor.animOffset, true);
        actor.anim = anim;
    }

    /**
     * Draws only the width×height cell at (srcX, srcY) by clipping to it and shifting the image;
     * afterwards the clip is reset to the full screen, not to its earlier value.
     */
    private static void drawRegion(Graphics graphics, Image image, int x, int y, int srcX, int srcY, int width, int height) {
        if (checkValue0 != hash(checkKeys[0]) - splashElapsed) {
            return;
        }
        graphics.setClip(x, y, width, height);
        graphics.drawImage(image, x - srcX, y - srcY, 20);
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Draws a digit string from a strip of digit cells: the one-character string's hashCode is its
     * char code, minus 48 gives the digit. For example, "305" at x 98 with width 7: '3' is clipped
     * at 98 and drawn at 77, and '5' is clipped at 112 and drawn at 77. The caller's clip is
     * restored afterwards.
     */
    private static void drawNumber(Graphics graphics, Image digits, String text, int x, int y, int digitWidth, int spacing) {
        if (checkValue6 != hash(checkKeys[6]) - splashElapsed) {
            return;
        }
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        for (int i = 0; i < text.length(); i++) {
            int charCode = text.substring(i, i + 1).hashCode();
            int digitX = i * (digitWidth + spacing) + x;
            int digit = charCode - 48;
            graphics.setClip(digitX, y, digitWidth, digits.getHeight());
            graphics.drawImage(digits, digitX - digit * digitWidth, y, 20);
        }
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Sums per-character widths of the given font.
     */
    public static int stringWidth(String text, Font font) {
        if (checkValue6 != hash(checkKeys[6]) - splashElapsed) {
            return 0;
        }
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += font.charWidth(text.charAt(i));
        }
        return width;
    }

    /**
     * Letters A–Z and a–z gather into a word that is placed whole, moving to a new line when word
     * plus line exceed maxWidth. Any other character except space and newline is placed alone,
     * starting a new line once the line is already maxWidth wide. A newline with no pending word
     * ends the line. The final line is always added, so an empty text yields one empty line.
     */
    private static String[] wrapText(String text, int maxWidth, Font font) {
        if (checkValue11 != hash(checkKeys[11]) - splashElapsed) {
            return null;
        }
        Vector vector = new Vector();
        StringBuffer source = new StringBuffer(text);
        StringBuffer word = new StringBuffer();
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < source.length(); i++) {
            char ch = source.charAt(i);
            if (ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z') {
                word.append(ch);
            } else if (ch == '\n') {
                if (word.length() != 0) {
                    if (font.stringWidth(word.toString()) + font.stringWidth(line.toString()) > maxWidth) {
                        vector.addElement(line.toString());
                        line.delete(0, line.capacity());
                        line.append(word.toString());
                    } else {
                        line.append(word.toString());
                    }
                    word.delete(0, word.capacity());
                } else {
                    vector.addElement(line.toString());
                    line.delete(0, line.capacity());
                }
            } else if (ch == ' ') {
                if (word.length() != 0) {
                    if (font.stringWidth(word.toString()) + font.stringWidth(line.toString()) > maxWidth) {
                        vector.addElement(line.toString());
                        line.delete(0, line.capacity());
                        line.append(word.toString());
                    } else {
                        line.append(word.toString());
                    }
                    word.delete(0, word.capacity());
                } else {
                    line.append(ch);
                }
            } else {
                if (word.length() != 0) {
                    if (font.stringWidth(word.toString()) + font.stringWidth(line.toString()) > maxWidth) {
                        vector.addElement(line.toString());
                        line.delete(0, line.capacity());
                        line.append(word.toString());
                    } else {
                        line.append(word.toString());
                    }
                    word.delete(0, word.capacity());
                } else if (font.stringWidth(line.toString()) >= maxWidth) {
                    vector.addElement(line.toString());
                    line.delete(0, line.capacity());
                }
                line.append(ch);
            }
        }
        vector.addElement(line.toString());
        line.delete(0, line.capacity());
        String[] lines = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++) {
            lines[i] = (String) vector.elementAt(i);
        }
        return lines;
    }

    /**
     * Because houseSprite is shared, each house selects owner × 4 + level just before drawing; for
     * example, owner 1 at level 2 is 6.
     */
    private void paintHouse(Graphics graphics, House house) {
        if (checkValue15 != hash(checkKeys[15]) - splashElapsed) {
            return;
        }
        int anim = house.level + house.owner * 4;
        if (house.sprite.anim != anim) {
            setAnimation(house.sprite, anim);
        }
        paintActor(graphics, house.sprite, house.x - map.cameraX, house.y - map.cameraY);
    }

    /**
     * The absolute path resolves through String.class; before splash stage 1 the stream inside is
     * null.
     */
    public static DataInputStream openStream(String path) {
        if (checkValue11 != hash(checkKeys[11]) - splashElapsed) {
            return null;
        }
        return new DataInputStream(getResourceStream("QN".getClass(), path));
    }

    /**
     * Closes the stream and ignores any failure.
     */
    public static void closeStream(DataInputStream stream) {
        if (checkValue7 != hash(checkKeys[7]) - splashElapsed) {
            return;
        }
        try {
            stream.close();
            System.gc();
        } catch (Exception exception) {
        }
    }

    /**
     * Draws the current frame (animState[0]) and then advances it, storing whether it just wrapped
     * in animDone. Animations therefore only progress while the actor is painted.
     */
    private void paintActor(Graphics graphics, Actor actor, int x, int y) {
        if (checkValue0 != hash(checkKeys[0]) - splashElapsed) {
            return;
        }
        paintFrame(graphics, actor.resources, x, y, actor.animState[0], false, false);
        if (animate) {
            actor.animDone = advanceAnimation(actor);
        }
    }

    /**
     * Draws every part of one frame. Part flags bit 0 flips x, bit 1 flips y and bit 2 rotates;
     * they combine with the caller's flips into a transform index 0–7 for drawModule. The draw
     * point is moved back by the drawn width or height when flipped, so a flipped part keeps its
     * edge at its offset.
     */
    private static void paintFrame(Graphics graphics, int[] ids, int x, int y, int frame, boolean flipX, boolean flipY) {
        if (checkValue11 != hash(checkKeys[11]) - splashElapsed) {
            return;
        }
        SpriteData sprite = (SpriteData) getResource(ids[ids.length - 1]);
        short[] parts = sprite.frames[frame];
        for (int i = 0; i < parts.length; i += 4) {
            int module = parts[i + 1] * 5;
            int flags = parts[i] & 0xff;
            short imageIndex = sprite.modules[module];
            short moduleX = sprite.modules[module + 1];
            short moduleY = sprite.modules[module + 2];
            short moduleWidth = sprite.modules[module + 3];
            short moduleHeight = sprite.modules[module + 4];
            boolean partFlipX = flipX ^ (flags & 1) != 0;
            boolean partFlipY = flipY ^ (flags & 2) != 0;
            boolean rotated = (flags & 4) != 0;
            // Caller flips mirror the part offset; for example, an offset of 10 becomes x − 10
            // under flipX.
            int partX = flipX ? x - parts[i + 2] : x + parts[i + 2];
            int partY = flipY ? y - parts[i + 3] : y + parts[i + 3];
            short drawnWidth = rotated ? moduleHeight : moduleWidth;
            short drawnHeight = rotated ? moduleWidth : moduleHeight;
            int drawX = partX - (partFlipX ^ rotated ? drawnWidth : 0);
            int drawY = partY - (partFlipY ? drawnHeight : 0);
            int transformBase;
            int transformExtra;
            if (rotated) {
                // Rotated parts map to 4–7, for example no flips gives 1 + 4 = 5. Unrotated parts
                // give 0 none, 1 vertical, 2 horizontal and 3 both.
                transformBase = (partFlipX ? 0 : 1) + (partFlipY ? 2 : 0);
                transformExtra = 4;
            } else {
                transformBase = partFlipX ? 2 : 0;
                transformExtra = partFlipY ? 1 : 0;
            }
            // The module's image index selects among the actor's ids; for example, ids {0,1} with
            // index 0 draw resource 0. That image must already be cached, because this reads
            // resources directly.
            drawModule(directGraphics, graphics, (Image) resources[ids[imageIndex]], moduleX, moduleY, moduleWidth, moduleHeight,
                    transformBase + transformExtra, drawX, drawY, 0);
        }
    }

    /**
     * animState holds 0 the frame, 1 the animation, 2 the step and 3 the tick. It increments the
     * tick; when the tick reaches the step's duration the step advances, wrapping to loopFrame (or
     * 0) after the last step and returning true on that wrap.
     */
    private static boolean advanceAnimation(Actor actor) {
        if (checkValue2 != hash(checkKeys[2]) - splashElapsed) {
            return false;
        }
        boolean finished = false;
        SpriteData sprite = getSpriteData(actor.resources);
        actor.animState[3]++;
        if (actor.animState[3] < sprite.animations[actor.animState[1]][(actor.animState[2] << 1) + 1]) {
            return false;
        }
        actor.animState[2]++;
        if (actor.animState[2] > sprite.animFrameCounts[actor.animState[1]] - 1) {
            actor.animState[2] = actor.loopFrame != -1 ? actor.loopFrame : 0;
            finished = true;
        }
        actor.animState[0] = getFrameIndex(sprite, actor.animState[1], actor.animState[2]);
        actor.animState[3] = 0;
        return finished;
    }

    /**
     * Even entries of an animation row are frame indices; masking reads them as 0–255.
     */
    private static int getFrameIndex(SpriteData sprite, int animation, int step) {
        if (checkValue1 != hash(checkKeys[1]) - splashElapsed) {
            return 0;
        }
        return sprite.animations[animation][step << 1] & 0xff;
    }

    /**
     * Draws one module through Nokia DirectGraphics with clip and manipulation: 8192 is
     * FLIP_HORIZONTAL, 16384 FLIP_VERTICAL, and 90/180/270 the rotations. 8462 is 8192 + 270 and
     * 8282 is 8192 + 90. Mirrored cases offset by image size minus source position, because the
     * source cell lands mirrored.
     */
    public static void drawModule(DirectGraphics directGraphics, Graphics graphics, Image image, int srcX, int srcY, int width,
            int height, int transform, int x, int y, int anchor) {
        if (checkValue14 != hash(checkKeys[14]) - splashElapsed) {
            return;
        }
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        int[] offset = anchorOffset(anchor, width, height);
        int drawX = x + offset[0];
        int drawY = y + offset[1];
        // Cases 0–3 keep width × height; cases 4–7 rotate, so the clip swaps to height × width and
        // the source x and y swap roles.
        switch (transform) {
            case 0:
                graphics.setClip(drawX, drawY, width, height);
                directGraphics.drawImage(image, drawX - srcX, drawY - srcY, 0, 0);
                break;
            case 1:
                graphics.setClip(drawX, drawY, width, height);
                directGraphics.drawImage(image, drawX - srcX, drawY - (image.getHeight() - srcY - height), 0, 16384);
                break;
            case 2:
                graphics.setClip(drawX, drawY, width, height);
                directGraphics.drawImage(image, drawX - (image.getWidth() - srcX - width), drawY - srcY, 0, 8192);
                break;
            case 3:
                graphics.setClip(drawX, drawY, width, height);
                directGraphics.drawImage(image, drawX - (image.getWidth() - srcX - width), drawY - (image.getHeight() - srcY - height), 0,
                        180);
                break;
            case 4:
                graphics.setClip(drawX, drawY, height, width);
                directGraphics.drawImage(image, drawX - srcY, drawY - srcX, 0, 8462);
                break;
            case 5:
                graphics.setClip(drawX, drawY, height, width);
                directGraphics.drawImage(image, drawX - (image.getHeight() - srcY - height), drawY - srcX, 0, 270);
                break;
            case 6:
                graphics.setClip(drawX, drawY, height, width);
                directGraphics.drawImage(image, drawX - srcY, drawY - (image.getWidth() - srcX - width), 0, 90);
                break;
            case 7:
                graphics.setClip(drawX, drawY, height, width);
                directGraphics.drawImage(image, drawX - (image.getHeight() - srcY - height), drawY - (image.getWidth() - srcX - width), 0,
                        8282);
                break;
            default:
                graphics.setClip(drawX, drawY, width, height);
                directGraphics.drawImage(image, drawX - srcX, drawY - srcY, 0, 0);
                break;
        }
        // Restores the clip's size from position (0,0), not its earlier position.
        graphics.setClip(0, 0, clipWidth, clipHeight);
    }

    /**
     * Returns the negated offset for MIDP anchors: HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP 16,
     * BOTTOM 32. For example, anchor 3 with a 20×10 module gives {−10, −5}; 0 and TOP | LEFT give
     * no offset.
     */
    private static int[] anchorOffset(int anchor, int width, int height) {
        if (checkValue9 != hash(checkKeys[9]) - splashElapsed) {
            return null;
        }
        int offsetX = 0;
        int offsetY = 0;
        switch (anchor) {
            case 3:
                offsetX = width >> 1;
                offsetY = height >> 1;
                break;
            case 6:
                offsetY = height >> 1;
                break;
            case 10:
                offsetX = width;
                offsetY = height >> 1;
                break;
            case 17:
                offsetX = width >> 1;
                break;
            case 24:
                offsetX = width;
                break;
            case 33:
                offsetX = width >> 1;
                offsetY = height;
                break;
            case 36:
                offsetY = height;
                break;
            case 40:
                offsetX = width;
                offsetY = height;
                break;
            default:
                break;
        }
        return new int[]{-offsetX, -offsetY};
    }

    /**
     * Switches animation, or restarts it when asked, from step 0 tick 0 and shows that step's
     * frame.
     */
    private static void playAnimation(Actor actor, int animation, boolean restart) {
        if (checkValue9 != hash(checkKeys[9]) - splashElapsed) {
            return;
        }
        if (animation != actor.animState[1] || restart) {
            actor.animState[1] = animation;
            actor.animState[2] = 0;
            actor.animState[3] = 0;
            actor.animState[0] = getSpriteData(actor.resources).animations[actor.animState[1]][actor.animState[2] << 1] & 0xff;
            actor.animDone = false;
        }
    }

    // RC4 key schedule.
    private void rc4Init(byte[] key) {
        for (int i1 = 0; i1 < 256; i1++) {
            rc4State[i1] = (byte) i1;
        }
        int j1 = 0;
        for (int i1 = 0; i1 < 256; i1++) {
            // The sum is masked to 0–255, so signed byte values still give the right index.
            j1 = j1 + rc4State[i1] + key[i1 % key.length] & 0xff;
            byte swap = rc4State[i1];
            rc4State[i1] = rc4State[j1];
            rc4State[j1] = swap;
        }
        rc4I = 0;
        rc4J = 0;
    }

    /**
     * Runs backwards over the bytes, result = result × 147 XOR byte, starting from 147. For
     * example, "12": 21609 ^ 50 = 21595, then 21595 × 147 = 3174465 ^ 49 = 3174512. It wraps on
     * overflow.
     */
    private static final int hash(String text) {
        byte[] bytes = text.getBytes();
        int result = 147;
        try {
            int length = bytes.length;
            while (length > 0) {
                length--;
                result = result * 147 ^ bytes[length];
            }
            return result;
        } catch (Exception exception) {
            return result;
        }
    }

    /**
     * Real time only after the splash; 0 before.
     */
    public static long now() {
        if (splashStage >= 1) {
            return System.currentTimeMillis();
        }
        return 0L;
    }

    /**
     * With no owner class it makes the path absolute and looks it up through String.class. Before
     * splash stage 1 it returns null.
     */
    public static InputStream getResourceStream(Class owner, String path) {
        if (splashStage >= 1) {
            if (owner != null) {
                return owner.getResourceAsStream(path);
            }
            if (!path.startsWith("/")) {
                path = new StringBuffer().append("/").append(path).toString();
            }
            return "".getClass().getResourceAsStream(path);
        }
        return null;
    }

    /**
     * Each char becomes (char − 1) XOR its position; for example, code 100 at position 3 gives 99
     * ^ 3 = 96.
     */
    private String decodeKey(String text) {
        char[] chars = new char[text.length()];
        text.getChars(0, text.length(), chars, 0);
        int position = 0;
        for (int i1 = 0; i1 < chars.length; i1++) {
            chars[i1] = (char) (chars[i1] - 1 ^ position++);
        }
        return new String(chars);
    }

    /**
     * XORs input with the RC4 keystream, continuing from the saved i and j so that successive
     * calls extend one stream.
     */
    private void rc4Crypt(byte[] input, int inputOffset, byte[] output, int outputOffset, int length) {
        int i1 = rc4I;
        int j1 = rc4J;
        for (int k1 = 0; k1 < length; k1++) {
            i1 = i1 + 1 & 0xff;
            j1 = j1 + rc4State[i1] & 0xff;
            byte swap = rc4State[i1];
            rc4State[i1] = rc4State[j1];
            rc4State[j1] = swap;
            output[outputOffset + k1] = (byte) (input[inputOffset + k1] ^ rc4State[rc4State[i1] + rc4State[j1] & 0xff]);
        }
        rc4I = i1;
        rc4J = j1;
    }

    // SHA-1 state reset.
    private final void sha1Reset() {
        // These are the SHA-1 initial chain values; sha1H4 is cleared and then set to its initial
        // value.
        sha1H0 = 1732584193;
        sha1H1 = -271733879;
        sha1H2 = -1732584194;
        sha1H3 = 271733878;
        sha1H4 = 0;
        sha1BitCount = 0L;
        sha1BufferLength = 0;
        sha1H4 = -1009589776;
        sha1Buffer = new byte[64];
        sha1Words = new int[80];
    }

    /**
     * Writes value big-endian into four bytes.
     */
    private static void putInt(byte[] bytes, int offset, int value) {
        bytes[offset] = (byte) (value >>> 24);
        bytes[offset + 1] = (byte) (value >>> 16);
        bytes[offset + 2] = (byte) (value >>> 8);
        bytes[offset + 3] = (byte) value;
    }

    /**
     * One 64-byte SHA-1 compression: 16 big-endian words are expanded to 80, run through four
     * 20-round stages with the standard constants, and added into the chain; sha1BitCount grows by
     * 512.
     */
    private void sha1Block(byte[] bytes, int offset) {
        int[] words = sha1Words;
        int i1 = 0;
        while (i1 < 16) {
            words[i1] = bytes[offset] << 24 | (bytes[offset + 1] & 0xff) << 16 | (bytes[offset + 2] & 0xff) << 8 | bytes[offset + 3] & 0xff;
            i1++;
            offset += 4;
        }
        for (int i2 = 16; i2 < 80; i2++) {
            int mixed = words[i2 - 3] ^ words[i2 - 8] ^ words[i2 - 14] ^ words[i2 - 16];
            words[i2] = mixed << 1 | mixed >>> 31;
        }
        int a = sha1H0;
        int b = sha1H1;
        int c = sha1H2;
        int d = sha1H3;
        int e = sha1H4;
        int round;
        for (round = 0; round < 20; round++) {
            int temp = (a << 5 | a >>> 27) + (b & c | ~b & d) + e + words[round] + 1518500249;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = temp;
        }
        for (; round < 40; round++) {
            int temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + words[round] + 1859775393;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = temp;
        }
        for (; round < 60; round++) {
            int temp = (a << 5 | a >>> 27) + (b & c | b & d | c & d) + e + words[round] - 1894007588;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = temp;
        }
        for (; round < 80; round++) {
            int temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + words[round] - 899497514;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = temp;
        }
        sha1H0 += a;
        sha1H1 += b;
        sha1H2 += c;
        sha1H3 += d;
        sha1H4 += e;
        sha1BitCount += 512L;
    }

    /**
     * Pads with 0x80, zeros up to byte 56 (using an extra block when past 56), and the 64-bit bit
     * length, then writes the chain words big-endian. For example, 23 buffered bytes give bits 184
     * and one final block. A second call finds the buffer null and writes the same digest.
     */
    private final void sha1Finish(byte[] output, int offset) {
        byte[] buffer = sha1Buffer;
        if (buffer != null) {
            int position = sha1BufferLength;
            long bits = sha1BitCount + (position << 3);
            buffer[position++] = (byte) -128;
            if (position > 56) {
                while (position < 64) {
                    buffer[position++] = (byte) 0;
                }
                sha1Block(buffer, 0);
                position = 0;
            }
            while (position < 56) {
                buffer[position++] = (byte) 0;
            }
            putInt(buffer, 56, (int) (bits >> 32));
            putInt(buffer, 60, (int) bits);
            sha1Block(buffer, 0);
            sha1Buffer = null;
            sha1Words = null;
        }
        putInt(output, offset, sha1H0);
        putInt(output, offset + 4, sha1H1);
        putInt(output, offset + 8, sha1H2);
        putInt(output, offset + 12, sha1H3);
        putInt(output, offset + 16, sha1H4);
    }

    /**
     * The 20-byte SHA-1 digest of everything updated since sha1Reset.
     */
    private final byte[] sha1Digest() {
        byte[] digest = new byte[20];
        sha1Finish(digest, 0);
        return digest;
    }

    /**
     * Tops up a partial buffer first, compresses whole 64-byte blocks straight from the input, and
     * buffers the rest. For example, 7 buffered bytes plus 16 new ones leave 23 buffered.
     */
    private final void sha1Update(byte[] bytes, int offset, int length) {
        if (sha1BufferLength > 0) {
            int free = 64 - sha1BufferLength;
            if (length >= free) {
                System.arraycopy(bytes, offset, sha1Buffer, sha1BufferLength, free);
                sha1Block(sha1Buffer, 0);
                sha1BufferLength = 0;
                offset += free;
                length -= free;
            }
        }
        for (; length >= 64; length -= 64) {
            sha1Block(bytes, offset);
            offset += 64;
        }
        System.arraycopy(bytes, offset, sha1Buffer, sha1BufferLength, length);
        sha1BufferLength += length;
    }

    /**
     * Null before splash stage 1 or when nothing is current.
     */
    public static Displayable getCurrentDisplayable() {
        return Display.getDisplay(midlet).getCurrent() == null ? null
                : splashStage < 1 ? null : Display.getDisplay(midlet).getCurrent();
    }

    private void nextSplashStage() {
        splashStage++;
    }

    /**
     * Reads four bytes big-endian as an int.
     */
    private static int getInt(byte[] bytes, int offset) {
        return (bytes[offset] & 0xff) << 24 | (bytes[offset + 1] & 0xff) << 16 | (bytes[offset + 2] & 0xff) << 8 | bytes[offset + 3] & 0xff;
    }

    // Decrypts the payload with RC4 (key derived via SHA-1) and verifies its SHA-1 checksum.
    private byte[] decryptPayload(byte[] key, byte[] payload) {
        // Needs at least 36 bytes (8 header, 8 inner header, 20 digest) and the expected first
        // byte.
        int length = payload.length;
        if (length >= 36 && payload[0] == payloadVersion) {
            sha1Reset();
            // The RC4 key is the SHA-1 of payload bytes 1–7 followed by the 16-byte key.
            sha1Update(payload, 1, 7);
            sha1Update(key, 0, key.length);
            rc4Init(sha1Digest());
            byte[] plain = new byte[length - 8];
            // Everything from byte 8 is decrypted; for the 942-byte table that is 934 bytes.
            rc4Crypt(payload, 8, plain, 0, length - 8);
            sha1Reset();
            // The check digest covers the 8 header bytes and the decrypted bytes except the last
            // 20, which must equal it. For 942 bytes: 914 bytes hashed, digest at 914–933.
            sha1Update(payload, 0, 8);
            sha1Update(plain, 0, length - 28);
            byte[] digest = sha1Digest();
            for (int i1 = 0; i1 < 20; i1++) {
                if (digest[i1] != plain[length - 28 + i1]) {
                    throw new IllegalArgumentException();
                }
            }
            // Decrypted layout: 4-byte size, 4-byte marker that must be −1, body, digest. The body
            // of length − 36 bytes (906 here) is copied into an array of the declared size.
            int size = getInt(plain, 0);
            int marker = getInt(plain, 4);
            byte[] result = new byte[size];
            if (marker == -1) {
                System.arraycopy(plain, 8, result, 0, length - 36);
                return result;
            }
            throw new IllegalArgumentException();
        }
        throw new IllegalArgumentException();
    }

    /**
     * Builds a 16-byte key from two decoded 8-character strings; any failure yields null.
     */
    private byte[] decryptData() {
        try {
            byte[] key = new byte[16];
            System.arraycopy(decodeKey("5fa1212e").getBytes(), 0, key, 0, 8);
            System.arraycopy(decodeKey("fhdff37f").getBytes(), 0, key, 8, 8);
            return decryptPayload(key, data);
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Splits the decrypted bytes: the first 80 are 20 big-endian ints stored as decimal strings in
     * checkKeys, and the rest is the splash image. Any failure ends the MIDlet.
     */
    private void initSplash() {
        try {
            data = decryptData();
            int offset = 0;
            for (int i1 = 0; i1 < checkKeys.length; i1++) {
                checkKeys[i1] = new StringBuffer().append("")
                        .append((data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8
                        | data[offset + 3] & 0xff).toString();
                offset += 4;
            }
            // Image bytes start right after the 20 four-byte keys.
            splashImage = Image.createImage(data, 80, data.length - 80);
            data = null;
            if (splashImage == null) {
                midlet.notifyDestroyed();
            }
        } catch (Exception exception) {
            data = null;
            midlet.notifyDestroyed();
        }
    }

    /**
     * Hands control to the MIDlet's game setup and display; run calls it once the splash loop has
     * reached stage 1.
     */
    public void finishSplash() throws Exception {
        ((Main) midlet).initGame();
        ((Main) midlet).showGame();
    }

    /**
     * Per-frame splash hook; it does nothing, so splash frames only repaint.
     */
    private void updateSplash() {
    }

    /**
     * Splash-phase canvas: 64 ms frames for 2048 ms of shown time. It decrypts the payload and
     * becomes the current display; its thread is started separately through startThread.
     */
    public GameCanvas(MIDlet midlet) {
        splashInterval = 64;
        splashDuration = 2048L;
        splashElapsed = 0L;
        GameCanvas.midlet = midlet;
        initSplash();
        Display.getDisplay(GameCanvas.midlet).setCurrent(this);
    }

    /**
     * Starts a thread on run; with splashStage still 0 that runs the splash loop.
     */
    public void startThread() {
        new Thread(this).start();
    }

    /**
     * Lets other classes test guard 8; true whenever guarded methods would return early.
     */
    public static boolean isCheck8Failed() {
        return checkValue8 != hash(checkKeys[8]) - splashElapsed;
    }

    /**
     * Lets other classes test guard 0.
     */
    public static boolean isCheck0Failed() {
        return checkValue0 != hash(checkKeys[0]) - splashElapsed;
    }

    /**
     * Lets other classes test guard 3.
     */
    public static boolean isCheck3Failed() {
        return checkValue3 != hash(checkKeys[3]) - splashElapsed;
    }
}
