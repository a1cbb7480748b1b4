/**
 * Loads the next screen off the frame thread, which waits in state 2 until loadState has set
 * loaded. Nobody keeps the thread, so it starts itself.
 */
public class LoaderThread extends Thread {
    private final Main main;

    public LoaderThread(Main main) {
        this.main = main;
        start();
    }

    public void run() {
        if (GameCanvas.isCheck0Failed()) {
            return;
        }
        main.gameCanvas.loadState(GameCanvas.nextState);
    }
}
