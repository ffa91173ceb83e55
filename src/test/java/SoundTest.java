/*
 * Checks the sound settings screen against the players. The class opens the screen from the main
 * menu once, and the tests then run in name order on that shared state. They cover track 0 playing
 * from the start, volume steps of ten where zero turns sound off, and the mute toggle. Each test
 * starts from the volume and cursor the previous one left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Job 5: the sound settings, seen in the players (on the ALSA null sink). MicroEmulator's MIDI
 * players have a VolumeControl that keeps no level, so the level itself is not checked there.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SoundTest extends GameHarness {

    @BeforeClass
    public static void start() throws Exception {
        startGame();
        toMainMenu();
        // Three DOWN presses move the menu cursor three entries down before SELECT, which the test
        // expects to open screen 3.
        for (int i = 0; i < 3; i++) {
            tap(DOWN);
        }
        tap(SELECT);
        assertEquals(3, GameCanvas.screen);
    }

    @Test
    public void test1MusicPlaysFromTheLoadingScreen() {
        assertTrue(SoundPlayer.isPlaying(0));
    }

    @Test
    public void test2VolumeStepsByTenAndZeroStopsTheMusic() {
        // The test expects the volume to start at 100, so one LEFT gives 90.
        tap(LEFT);
        assertEquals(90, GameCanvas.volume);
        // Nine more steps of ten take 90 to 0, which also turns sound off and stops track 0.
        for (int i = 0; i < 9; i++) {
            tap(LEFT);
        }
        assertEquals(0, GameCanvas.volume);
        assertFalse(GameSettings.soundOn);
        assertFalse(SoundPlayer.isPlaying(0));
        // One step up from 0 gives 10, and sound and track 0 come back on.
        tap(RIGHT);
        assertEquals(10, GameCanvas.volume);
        assertTrue(GameSettings.soundOn);
        assertTrue(SoundPlayer.isPlaying(0));
    }

    @Test
    public void test3MuteStopsAndRestartsTheMusic() {
        // DOWN moves the cursor below the volume entry, where SELECT toggles mute; the second
        // SELECT below undoes it.
        tap(DOWN);
        tap(SELECT);
        assertFalse(GameSettings.soundOn);
        assertFalse(SoundPlayer.isPlaying(0));
        SoundPlayer.play(1);
        assertFalse("nothing starts while muted", SoundPlayer.isPlaying(1));
        tap(SELECT);
        assertTrue(GameSettings.soundOn);
        assertTrue(SoundPlayer.isPlaying(0));
    }
}
