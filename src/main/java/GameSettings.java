import javax.microedition.lcdui.Font;

/**
 * Settings and state shared by the menus (GameCanvas), the game (GameScreen) and the canvas
 * that shows them (GameView).
 */
public final class GameSettings {

	// wrapped texts and lists
	static Font textFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	static Font menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	// briefing and level names
	static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	// PAUSED
	static Font bigFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

	static boolean soundOn = true;
	static boolean paused;
	static int saveState = 0; // 0 - no game, 1 - game under way (CONTINUE)
	static int pendingAction = 0; // 0 - none, 1 - show the game, 2 - exit
	static int cursor = 0; // 0 - GameCanvas is shown, 1 - GameScreen
	/**
	 * The level list offers levels 1 up to this one; it starts at 1 and only ever grows.
	 */
	static int unlockedLevel = 1;
	/**
	 * GameView sets this to 0 only when the game is shown with saveState 0, so CONTINUE keeps the
	 * score.
	 */
	static int gameScore;
	static int textSize;
}
