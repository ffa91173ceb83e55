/*
 * Checks pausing during play in one emulator run, with tests in name order. First the right soft
 * key freezes and resumes the scroll; then the pause menu's Continue, New Game and Main Menu
 * entries are tried. The setup reaches play on level 1, and each test relies on where the one
 * before left the game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 14: the PAUSED overlay and the pause menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseTest extends GameHarness {

    @BeforeClass
    public static void start() throws Exception {
        startGame();
        toMainMenu();
        startPlay();
    }

    @Test
    public void test1RightSoftKeyFreezesAndResumes() {
        tap(SOFT_RIGHT);
        assertTrue(GameSettings.paused);
        // The floor scroll stays the same over 300 ms, several 70 ms frames, which shows that
        // updates have stopped.
        int scroll = game.floorScroll;
        pause(300);
        assertEquals(scroll, game.floorScroll);
        tap(SOFT_RIGHT);
        assertFalse(GameSettings.paused);
        // Polled rather than asserted, since the scroll moves only on a later frame.
        waitFor("the play to go on", () -> game.floorScroll != scroll);
    }

    @Test
    public void test2PauseMenuContinue() {
        // The left soft key opens the pause menu: GameCanvas state 3, and cursor 0 so keys go to
        // the menus.
        tap(SOFT_LEFT);
        assertEquals(3, GameCanvas.state);
        assertEquals(0, GameSettings.cursor);
        tap(SELECT);
        waitFor("the game", () -> GameSettings.cursor == 1);
        assertFalse(GameSettings.paused);
        assertEquals(0, gameState());
    }

    @Test
    public void test3PauseMenuNewGameRestartsLevelOneWithScoreZero() {
        // Both are made non-default so the reset done by New Game can be seen.
        GameScreen.currentLevel = 2;
        GameSettings.gameScore = 1500;
        tap(SOFT_LEFT);
        // DOWN picks the second pause item.
        tap(DOWN);
        tap(SELECT);
        waitFor("the level list", () -> GameSettings.cursor == 1 && GameScreen.inLevelSelect);
        assertEquals(1, GameScreen.currentLevel);
        assertEquals(0, GameSettings.gameScore);
    }

    @Test
    public void test4PauseMenuMainMenuThenContinue() {
        // test3 ended on the level list; SELECT there loads the level.
        tap(SELECT);
        waitFor("the briefing", () -> gameState() == 2 && game.textLines.size() > 0);
        tap(SOFT_LEFT);
        waitFor("play", () -> gameState() == 0);
        // GameView.paint zeroes the score only when saveState is 0, so this value must survive the
        // Continue path.
        GameSettings.gameScore = 800;
        tap(SOFT_LEFT);
        // UP from the first pause item picks Main Menu.
        tap(UP);
        tap(SELECT);
        assertEquals(2, GameCanvas.state);
        assertEquals(0, GameCanvas.screen);
        pause(200);
        // With a game under way the first main-menu item reads CONTINUE instead of START.
        assertEquals("CONTINUE", view.menus.mainMenuItems[0]);
        tap(SELECT);
        waitFor("the game", () -> GameSettings.cursor == 1);
        assertEquals(0, gameState());
        assertEquals(800, GameSettings.gameScore);
        waitFor("the play to go on", () -> !GameSettings.paused);
    }
}
