/*
 * Walks the menus in one emulator run, in name order: loading up to the title, the main menu's
 * wrapping selection, the paged Instructions, Controls and About texts, and the exit prompt. Each
 * test starts on the main menu with the item the test before it left selected, so the UP and DOWN
 * counts below depend on that order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 1 to 4, 8 and 9: the start, the main menu, the paged texts and exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends GameHarness {

    @BeforeClass
    public static void start() throws Exception {
        startGame();
    }

    @Test
    public void test1LoadingEndsOnTheTitleAndSelectOpensTheMenu() {
        waitFor("the title", () -> GameCanvas.state == 1);
        // The loader has counted to 10 by the time the title shows.
        assertEquals(10, view.menus.loadStep);
        tap(SELECT);
        waitFor("the main menu", () -> GameCanvas.state == 2);
        assertEquals(0, GameCanvas.screen);
    }

    @Test
    public void test2MenuWheelWrapsBothWaysAndShowsStart() {
        // From item 0, UP wraps to item 7, the last of the eight.
        tap(UP);
        assertEquals(7, GameCanvas.selectedItem);
        tap(DOWN);
        tap(DOWN);
        assertEquals(1, GameCanvas.selectedItem);
        assertEquals("START", view.menus.mainMenuItems[0]);
    }

    @Test
    public void test3InstructionsPageUpAndDownThenBack() {
        // test2 left item 1 selected, and that item opens screen 1.
        tap(SELECT);
        assertEquals(1, GameCanvas.screen);
        // Lets a few 70 ms frames pass before paging, since the paging checks read the screen's
        // own line list.
        pause(200);
        tap(DOWN);
        tap(DOWN);
        // Pages hold 9 lines, so the last page's index is (size - 1) / 9. With 14 lines it is 13 /
        // 9 = 1, and the second DOWN stays on page 1.
        assertEquals("stops on the last page", (view.menus.instructionLines.size() - 1) / 9, GameCanvas.pageOffset);
        tap(UP);
        tap(UP);
        assertEquals(0, GameCanvas.pageOffset);
        // Back also resets the selection to item 0.
        tap(SOFT_RIGHT);
        assertEquals(0, GameCanvas.screen);
        assertEquals(0, GameCanvas.selectedItem);
    }

    @Test
    public void test4ControlsFitOnePageThenBack() {
        // Two DOWNs from item 0 select item 2, which opens screen 2.
        tap(DOWN);
        tap(DOWN);
        tap(SELECT);
        assertEquals(2, GameCanvas.screen);
        pause(200);
        tap(DOWN);
        // On a one-page text DOWN leaves the offset at 0.
        assertEquals(0, GameCanvas.pageOffset);
        tap(SOFT_RIGHT);
        assertEquals(0, GameCanvas.screen);
    }

    @Test
    public void test5AboutPagesToItsLastPageThenBack() {
        // Two UPs from item 0 wrap to item 6, the About screen.
        tap(UP);
        tap(UP);
        tap(SELECT);
        assertEquals(6, GameCanvas.screen);
        pause(200);
        int last = (view.menus.creditLines.size() - 1) / 9;
        // Taps one more DOWN than the pages need, to show that paging stops on the last page.
        for (int i = 0; i <= last; i++) {
            tap(DOWN);
        }
        assertEquals(last, GameCanvas.pageOffset);
        tap(SOFT_RIGHT);
        // Back also resets the page offset to 0.
        assertEquals(0, GameCanvas.pageOffset);
        assertEquals(0, GameCanvas.screen);
    }

    @Test
    public void test6ExitNoGoesBackAndYesEndsTheMidlet() {
        tap(UP);
        tap(SELECT);
        assertEquals(7, GameCanvas.screen);
        tap(SOFT_RIGHT);
        assertEquals(0, GameCanvas.screen);
        tap(UP);
        tap(SELECT);
        // The exit goes through destroyApp, which clears view.running and stops every sound, so
        // both are checked once the frame loop ends.
        tap(SOFT_LEFT);
        waitFor("the frame loop to end", () -> !view.running);
        assertFalse(SoundPlayer.isPlaying(0));
    }
}
