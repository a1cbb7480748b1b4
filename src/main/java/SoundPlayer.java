import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Background music: an MMAPI player of one resource, looping. Without a sound device the player
 * is not made and the game stays silent.
 */
public class SoundPlayer {
    private Player player;

    public SoundPlayer(String path, String type) {
        if (GameCanvas.isCheck3Failed()) {
            return;
        }
        try {
            player = Manager.createPlayer(GameCanvas.getResourceStream(path.getClass(), path), type);
            player.setLoopCount(-1);
            player.realize();
        } catch (Exception exception) {
            player = null;
        }
    }

    // Callers start the music whatever the setting, so it is checked here.
    public void play() {
        if (GameCanvas.isCheck3Failed() || GameCanvas.muted || player == null) {
            return;
        }
        try {
            player.start();
        } catch (Exception exception) {
        }
    }

    public void stop() {
        if (GameCanvas.isCheck3Failed() || player == null) {
            return;
        }
        try {
            player.stop();
        } catch (Exception exception) {
        }
    }
}
