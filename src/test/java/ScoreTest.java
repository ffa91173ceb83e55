/*
 * Runs the score screens against a small HTTP score server, started as a separate Java process on
 * a free port and given one entry, ACE 9000, before the game starts. Tests run in name order and
 * share both the server's list and the device's record store: test2 submits 2500, test4 keeps 700
 * after the server is stopped, and test5 keeps 300. test6 then reads those three back. Outcomes
 * are checked on GameCanvas flags that ScoreRequest's worker thread sets.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 6, 7 and 15: top score, hall of fame and the submission, against the score-server stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScoreTest extends GameHarness {
    static Process server;
    static String url;

    @BeforeClass
    public static void start() throws Exception {
        url = "http://127.0.0.1:" + freePort() + "/scores";
        server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "stubs/ScoreServer.java", url.split(":")[2].split("/")[0]).redirectErrorStream(true).start();
        // Blocks until the server prints its first line, taken as the sign that it is listening.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // Posts "ACE TAB 9000" in the body format ScoreRequest uses, so ACE heads the server's
        // list above any game score.
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("ACE\t9000".getBytes("UTF-8"));
        }
        assertEquals(200, post.getResponseCode());
        // startGame swaps the JAD's default score URL for this one.
        startGame(url);
        toMainMenu();
    }

    @AfterClass
    public static void stop() {
        server.destroy();
    }

    static void openHallOfFameAndFetch() {
        // Five DOWNs from item 0 select item 5, the hall of fame screen; the left soft key then
        // starts the fetch.
        for (int i = 0; i < 5; i++) {
            tap(DOWN);
        }
        tap(SELECT);
        assertEquals(5, GameCanvas.screen);
        tap(SOFT_LEFT);
        assertTrue(view.menus.scoresRequested);
    }

    static void endGameWithScore(int score) {
        startPlay();
        GameSettings.gameScore = score;
        // Ending the game with no lives left leads to the end screen; SELECT there moves on to the
        // submission offer, GameCanvas state 5.
        view.game.lives = 0;
        waitFor("the end screen", () -> gameState() == 1);
        tap(SELECT);
        waitFor("the submission offer", () -> GameCanvas.state == 5);
    }

    static String[] entry(java.util.Vector list, int i) {
        return (String[]) list.elementAt(i);
    }

    @Test
    public void test1HallOfFameFetchesTheServersList() {
        openHallOfFameAndFetch();
        waitFor("the list", () -> view.menus.scoresLoaded);
        assertFalse(ScoreRequest.fetchFailed);
        assertArrayEquals(new String[] { "ACE", "9000" }, entry(ScoreRequest.hallOfFame, 0));
        tap(SOFT_RIGHT);
        // Back clears both request flags.
        assertFalse(view.menus.scoresRequested);
        assertFalse(view.menus.scoresLoaded);
        assertEquals(0, GameCanvas.screen);
    }

    @Test
    public void test2YesSubmitsTheScoreAndKeepsIt() {
        endGameWithScore(2500);
        // Yes sends a POST in mode 1; once the server answers "OK", keep() puts the score into
        // topScores under the JAD's player name.
        tap(SOFT_LEFT);
        waitFor("the answer", () -> view.menus.submitFinished);
        assertTrue(view.menus.submitSucceeded);
        assertArrayEquals(new String[] { "YOU", "2500" }, entry(ScoreRequest.topScores, 0));
        tap(SOFT_RIGHT);
        assertEquals(2, GameCanvas.state);
        openHallOfFameAndFetch();
        waitFor("the list", () -> view.menus.scoresLoaded);
        // On the server 2500 ranks second, below ACE's 9000.
        assertArrayEquals(new String[] { "YOU", "2500" }, entry(ScoreRequest.hallOfFame, 1));
        tap(SOFT_RIGHT);
    }

    @Test
    public void test3BackClosesAnUnansweredFetch() throws Exception {
        // This socket listens but never answers, so the fetch connects and then waits.
        try (ServerSocket silent = new ServerSocket(0)) {
            ScoreRequest.serverUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/scores";
            openHallOfFameAndFetch();
            waitFor("the request", () -> view.menus.fetchStarted);
            silent.accept();
            tap(SOFT_RIGHT);
            // Back drops canvas.scoreRequest. When the request ends, run sees canvas.scoreRequest
            // differ from itself and leaves hallOfFame, fetchFailed and scoresLoaded unchanged.
            assertNull(view.menus.scoreRequest);
            pause(500);
            assertFalse(view.menus.scoresLoaded);
            assertFalse(view.menus.scoresRequested);
        } finally {
            // Puts the real server back for the tests that follow.
            ScoreRequest.serverUrl = url;
        }
    }

    @Test
    public void test4ServerDownEndsTheWaitAndOkKeepsTheScore() throws Exception {
        // Waits for the process to exit so that connections to its port are refused.
        server.destroy();
        server.waitFor();
        openHallOfFameAndFetch();
        waitFor("the end of the wait", () -> view.menus.scoresLoaded);
        // A failed fetch still sets scoresLoaded, so the wait ends, with fetchFailed set.
        assertTrue(ScoreRequest.fetchFailed);
        tap(SOFT_RIGHT);
        endGameWithScore(700);
        tap(SOFT_LEFT);
        waitFor("the answer", () -> view.menus.submitFinished);
        assertFalse(view.menus.submitSucceeded);
        // Although the server was down, the OK key keeps the score on the device, and a single
        // press returns to the main menu.
        tap(SOFT_RIGHT);
        assertEquals("OK returns with one press", 2, GameCanvas.state);
        // 700 falls below 2500 and takes the second place.
        assertArrayEquals(new String[] { "YOU", "700" }, entry(ScoreRequest.topScores, 1));
    }

    @Test
    public void test5NoKeepsTheScore() {
        endGameWithScore(300);
        // No skips the server but still keeps the score; 300 takes the third place.
        tap(SOFT_RIGHT);
        assertEquals(2, GameCanvas.state);
        assertArrayEquals(new String[] { "YOU", "300" }, entry(ScoreRequest.topScores, 2));
    }

    @Test
    public void test6TopScoresComeBackFromTheRecordStore() {
        // Four DOWNs from item 0 select item 4, the top score screen.
        for (int i = 0; i < 4; i++) {
            tap(DOWN);
        }
        tap(SELECT);
        assertEquals(4, GameCanvas.screen);
        // Empties the list in memory so that prepare() can only refill it from the record store,
        // which holds a count followed by a name and a score for each entry.
        ScoreRequest.topScores.removeAllElements();
        ScoreRequest.prepare();
        assertEquals(3, ScoreRequest.topScores.size());
        assertEquals("2500", entry(ScoreRequest.topScores, 0)[1]);
        assertEquals("300", entry(ScoreRequest.topScores, 2)[1]);
    }
}
