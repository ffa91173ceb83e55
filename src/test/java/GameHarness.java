import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game headless in MicroEmulator, as its JAD says, and drives it with the device's
 * key codes. The game keeps its state in static fields, so each test class runs in its own JVM.
 */
public abstract class GameHarness {
    /**
     * Raw key codes of the emulated device, passed to keyPressed as they are.
     */
    static final int UP = -1, DOWN = -6, LEFT = -2, RIGHT = -5, SELECT = -20, SOFT_LEFT = -21, SOFT_RIGHT = -22;

    static GameMIDlet midlet;
    static GameView view;
    static GameScreen game;

    /** Starts the MIDlet with the score server at the given URL. */
    static void startGame(String scoreUrl) throws Exception {
        // Only the JAD's score URL is swapped; everything else in the built JAD is used as it is.
        String jad = new String(Files.readAllBytes(Paths.get("target/game.jad")), "UTF-8")
                .replace("http://localhost:8765/scores", scoreUrl);
        File file = File.createTempFile("game", ".jad");
        file.deleteOnExit();
        Files.write(file.toPath(), jad.getBytes("UTF-8"));
        // Headless.main does not return while the MIDlet runs, so it gets a daemon thread that
        // dies with the test JVM.
        Thread emulator = new Thread(() -> Headless.main(new String[] {
                "--usesystemclassloader", "--propertiesjad", file.getPath(), "GameMIDlet" }));
        emulator.setDaemon(true);
        emulator.start();
        // The view is waited for as well, since startApp sets it only after the MIDlet is current.
        waitFor("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet
                && ((GameMIDlet) MIDletBridge.getCurrentMIDlet()).view != null);
        midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        view = midlet.view;
        game = view.game;
    }

    /** Starts the MIDlet with no score server listening. */
    static void startGame() throws Exception {
        // The port was free when asked and the socket is closed again, so nothing listens there.
        startGame("http://127.0.0.1:" + freePort() + "/scores");
    }

    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /**
     * The key stays down, so the game sees it as held until a release.
     */
    static void press(int key) {
        display().keyPressed(key);
        pause(120);
    }

    /** Press and release, as a tap on the key. */
    static void tap(int key) {
        display().keyPressed(key);
        display().keyReleased(key);
        // 120 ms is more than one 70 ms frame, so the key's effect is painted before the next
        // step.
        pause(120);
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Fails after 30 seconds, checking every 10 ms.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            pause(10);
        }
    }

    /** From the start: the loading bar, the title, then SELECT to the main menu. */
    static void toMainMenu() {
        waitFor("the title", () -> GameCanvas.state == 1);
        tap(SELECT);
        waitFor("the main menu", () -> GameCanvas.state == 2 && GameCanvas.screen == 0);
    }

    /** The GameScreen's own state: 0 play, 1 end screen, 2 briefing. */
    static int gameState() {
        try {
            // The field is read by reflection; getInt(null) requires it to be static.
            Field field = GameScreen.class.getDeclaredField("state");
            field.setAccessible(true);
            return field.getInt(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** From the main menu: START, SELECT on the level list, the loader, then Skip the briefing. */
    static void startPlay() {
        toLevelList();
        playFromLevelList();
    }

    /** From the main menu: START (or CONTINUE) to the level list. */
    static void toLevelList() {
        tap(SELECT);
        waitFor("the level list", () -> GameSettings.cursor == 1 && GameScreen.inLevelSelect);
    }

    /** SELECT on the level list, the loader, then Skip the briefing. */
    static void playFromLevelList() {
        tap(SELECT);
        // The test waits for the text lines so that Skip meets a briefing that is ready.
        waitFor("the briefing", () -> gameState() == 2 && game.textLines.size() > 0);
        tap(SOFT_LEFT);
        waitFor("play", () -> gameState() == 0);
    }
}
