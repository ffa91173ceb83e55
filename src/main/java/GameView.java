import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas: runs the frame loop, paints the menus (GameCanvas) or the game
 * (GameScreen) by GameSettings.cursor and passes the keys on to the one shown.
 */
public final class GameView extends Canvas implements Runnable {

	GameMIDlet midlet;
	GameCanvas menus = new GameCanvas();
	GameScreen game = new GameScreen();
	boolean running = true;

	public GameView(GameMIDlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		menus.setController(game);
		new Thread(this).start();
	}

	/**
	 * serviceRepaints blocks until the frame is painted, so a frame is about 70 ms plus the paint
	 * time and repaints never pile up.
	 */
	public void run() {
		while (running) {
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(70);
			} catch (InterruptedException e) {
			}
		}
	}

	protected void paint(Graphics g) {
		// pendingAction is read and cleared on the paint thread, so each menu action is taken
		// once, between frames.
		if (GameSettings.pendingAction == 1) { // show the game
			GameSettings.pendingAction = 0;
			if (GameSettings.saveState == 0) { // a new game from START
				GameSettings.gameScore = 0;
			}
			GameSettings.saveState = 1;
			GameSettings.cursor = 1;
		} else if (GameSettings.pendingAction == 2) { // exit
			GameSettings.pendingAction = 0;
			// The frame loop and the sounds are stopped before the MIDlet ends, and nothing is
			// painted after that.
			midlet.destroyApp(true);
			midlet.notifyDestroyed();
			return;
		}
		if (GameSettings.cursor == 0) {
			menus.paint(g);
		} else {
			game.paint(g);
		}
	}

	protected void keyPressed(int keyCode) {
		if (GameSettings.cursor == 0) {
			menus.handleKey(keyCode);
		} else {
			game.handleKeyPressed(keyCode);
		}
	}

	/**
	 * Held keys repeat only in the game and keep the hero moving; releasing a key slows the hero
	 * down.
	 */
	protected void keyRepeated(int keyCode) {
		if (GameSettings.cursor == 1) {
			game.startMove(keyCode);
		}
	}

	protected void keyReleased(int keyCode) {
		if (GameSettings.cursor == 1) {
			game.decelerate(keyCode);
		}
	}
}
