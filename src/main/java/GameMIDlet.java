import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: hands the JAD's score settings on and shows the game's canvas.
 */
public final class GameMIDlet extends MIDlet {

	GameView view;

	protected void startApp() {
		// startApp runs again after every pause, so the JAD settings, the view and its frame
		// thread are set up only the first time.
		if (view == null) {
			ScoreRequest.serverUrl = getAppProperty("Score-Server-URL");
			ScoreRequest.playerName = getAppProperty("Player-Name");
			view = new GameView(this);
		}
		Display.getDisplay(this).setCurrent(view);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		view.running = false;
		SoundPlayer.stopAll();
	}
}
