/*
 * Drives the level list in one emulator run, with the tests run in name order so each starts where
 * the one before left off. The setup reaches the list with three levels unlocked. The tests then
 * read pixels of a painted frame, move the selection, go back to the main menu and finally load a
 * level.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 10: the level list, with levels 1 to 3 reached (job 16). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelSelectTest extends GameHarness {

    @BeforeClass
    public static void start() throws Exception {
        startGame();
        toMainMenu();
        // Set straight on the shared settings rather than by playing levels, so the list has three
        // reached levels before it opens.
        GameSettings.unlockedLevel = 3;
        toLevelList();
    }

    /**
     * Returns one pixel as 0xRRGGBB; the mask drops the alpha byte that getRGB puts in the top
     * eight bits.
     */
    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void test1TicksForReachedLevelsAndLocksForTheRest() {
        // Paints the game's screen into an off-screen 176x208 image so its pixels can be read
        // back.
        Image frame = Image.createImage(176, 208);
        view.game.paint(frame.getGraphics());
        for (int level = 1; level <= 6; level++) {
            int expected = level <= 3 ? 0x40C040 : 0xC04040; // tick.png, lock.png
            // Samples the icon column at x 34, one row every 20 pixels: level 1 at y 55, level 6
            // at y 155.
            assertEquals("level " + level, expected, pixel(frame, 34, 35 + 20 * level));
        }
    }

    @Test
    public void test2UpAndDownWrapWithinTheReachedLevels() {
        // From level 1, UP wraps to 3, the highest reached level, not to 6.
        tap(UP);
        assertEquals(3, GameScreen.currentLevel);
        tap(UP);
        assertEquals(2, GameScreen.currentLevel);
        // The first DOWN goes from 2 to 3, and the second wraps from 3 back to 1.
        tap(DOWN);
        tap(DOWN);
        assertEquals(1, GameScreen.currentLevel);
    }

    @Test
    public void test2bAfterTheSixthLevelTheListStillEndsAtSix() {
        GameSettings.unlockedLevel = 7; // as the end of level 6 leaves it
        tap(UP);
        assertEquals(6, GameScreen.currentLevel);
        tap(DOWN);
        assertEquals(1, GameScreen.currentLevel);
        GameSettings.unlockedLevel = 3;
    }

    @Test
    public void test3LeftSoftKeyGoesBackToTheMenu() {
        tap(SOFT_LEFT);
        assertEquals(0, GameSettings.cursor);
        assertEquals(2, GameCanvas.state);
        assertEquals(0, GameCanvas.screen);
    }

    @Test
    public void test4SelectLoadsTheChosenLevel() {
        toLevelList();
        tap(UP);
        tap(SELECT);
        // The loader step is polled first, so the test sees the level being loaded before it waits
        // for the briefing text.
        waitFor("the loader", () -> GameScreen.loadStep > 0);
        waitFor("the briefing", () -> gameState() == 2 && view.game.textLines.size() > 0);
        assertEquals("Outback Zone 308", view.game.statusText);
    }
}
