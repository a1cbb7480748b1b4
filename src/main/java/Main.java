import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. startApp shows the splash canvas, whose thread calls initGame and showGame once the
 * splash is over.
 */
public class Main extends MIDlet {
    public static Main instance;
    public GameCanvas gameCanvas;

    protected void startApp() {
        // startApp runs again after a pause; the splash and the game are made only once.
        if (instance != null) {
            return;
        }
        instance = this;
        final GameCanvas splash = new GameCanvas(this);
        // The canvas becomes current on the host's event thread; its thread starts after that, so
        // that it finds the canvas shown.
        Display.getDisplay(this).callSerially(new Runnable() {
            public void run() {
                splash.startThread();
            }
        });
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void initGame() {
        gameCanvas = new GameCanvas();
    }

    public void showGame() {
        Display.getDisplay(this).setCurrent(gameCanvas);
    }

    public static void exit() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
