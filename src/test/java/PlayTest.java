/*
 * Plays level 1 in one emulator run, with tests in name order. It covers the briefing that waits
 * for its typed text, the hero moving, enemies taking two hits, lives lost to bombs and to a
 * collision, the move to level 2 once no enemies are left, and the end screen. Tests write the
 * game's fields directly, moving the hero, adding bombs or clearing enemies, to reach each case
 * quickly instead of playing it out. The lives count carries over from one test to the next.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 11, 12 and 16: the loader and briefing, play on level 1, the level's end and game over. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest extends GameHarness {

    @BeforeClass
    public static void start() throws Exception {
        startGame();
        toMainMenu();
    }

    @Test
    public void test1BriefingWaitsForItsTextThenSelectStartsTheLevel() {
        toLevelList();
        tap(SELECT);
        waitFor("the loader", () -> GameScreen.loadStep > 0);
        waitFor("the briefing", () -> gameState() == 2 && game.textLines.size() > 0);
        // The text is still being typed, so this SELECT must leave the briefing shown.
        tap(SELECT);
        assertEquals("SELECT before the text is typed does nothing", 2, gameState());
        // The text is fully typed once textLineIndex reaches the number of lines.
        waitFor("the typed text", () -> game.textLines.size() > 0 && game.textLineIndex == game.textLines.size());
        tap(SELECT);
        waitFor("play", () -> gameState() == 0);
    }

    @Test
    public void test2HeroMovesFiresAndSlowsAfterRelease() {
        int x = game.heroX;
        // Held down with no release until the hero is more than 10 pixels right; keyReleased then
        // goes to decelerate, and the test waits for moveDirection to fall to 0.
        display().keyPressed(RIGHT);
        waitFor("the hero to move right", () -> game.heroX > x + 10);
        display().keyReleased(RIGHT);
        waitFor("the hero to stop", () -> game.moveDirection == 0);
        // No fire key is pressed in this test, yet it waits for at least one hero missile.
        waitFor("a missile", () -> game.heroMissiles.size() > 0);
    }

    @Test
    public void test3EnemiesHoldDropBombsAndDieOnTheSecondHit() {
        game.heroY = 110; // between the enemies' rows, out of their bombs' way
        waitFor("an enemy holding", () -> game.enemies[0] != null && game.enemies[0].holding);
        Sprite enemy = game.enemies[0];
        waitFor("a bomb", () -> enemy.bombsDropped > 0);
        int score = GameSettings.gameScore;
        // Moves the hero onto the enemy's row so its missiles, which fly right 8 pixels a frame,
        // meet it.
        game.heroY = enemy.posY;
        // Either condition ends the wait, so it cannot hang if both hits land between polls; the
        // next assert then catches that case.
        waitFor("the first hit", () -> enemy.hits == 1 || enemy.destroyed);
        assertFalse(enemy.destroyed);
        waitFor("the second hit", () -> enemy.destroyed);
        // Destroying the enemy adds exactly 500 to the score.
        assertEquals(score + 500, GameSettings.gameScore);
        // The slot is cleared or reused only after the blast, and the sprite is left hidden.
        waitFor("the blast to end", () -> game.enemies[0] != enemy);
        assertTrue(enemy.hidden);
        waitFor("the explosion sound", () -> SoundPlayer.isPlaying(1));
    }

    /** Three bombs into the hero, one after the other. */
    static void hitThreeTimes() {
        game.heroY = 150; // below the enemies' rows
        waitFor("the hero to be shown", () -> !game.heroHidden && !game.heroDead);
        for (int hit = 1; hit <= 3; hit++) {
            int hits = hit;
            // A type 1 bomb moves left 5 pixels a frame, so starting 20 pixels right of heroX it
            // reaches the hero in about 4 frames.
            game.enemyBombs.addElement(new Shot((byte) 1, game.heroX + 20, game.heroY + 4));
            // hits is copied per pass because the lambda needs an effectively final value;
            // heroDead ends the wait early.
            waitFor("hit " + hit, () -> game.hitCount == hits || game.heroDead);
        }
    }

    @Test
    public void test4ThreeHitsCostALife() {
        hitThreeTimes();
        assertTrue(game.heroDead);
        // Three hits take one life, from 3 to 2.
        assertEquals(2, game.lives);
        waitFor("the respawn", () -> !game.heroDead);
        // A respawn resets the hit count.
        assertEquals(0, game.hitCount);
    }

    @Test
    public void test5CollisionCostsALife() {
        waitFor("the hero to be shown", () -> !game.heroHidden);
        // An enemy placed exactly on the hero collides on the next frame and costs the second
        // life.
        game.enemies[0] = new Sprite((byte) 0, (byte) 2, game.heroX, game.heroY, (byte) 1, (byte) 1, (byte) 0);
        waitFor("the collision", () -> game.heroDead);
        assertEquals(1, game.lives);
    }

    @Test
    public void test6LevelEndsWhenAllEnemiesAreGone() {
        waitFor("the respawn", () -> !game.heroDead);
        // With no enemies left, no slots filled and no bombs in the air, nothing can hit the hero
        // while the level end is checked.
        game.enemiesRemaining = 0;
        for (int i = 0; i < game.enemies.length; i++) {
            game.enemies[i] = null;
        }
        game.enemyBombs.removeAllElements();
        waitFor("the next briefing", () -> gameState() == 2);
        assertEquals(2, GameScreen.currentLevel);
        // Finishing level 1 also unlocks level 2.
        assertEquals(2, GameSettings.unlockedLevel);
        tap(SOFT_LEFT);
        waitFor("level 2", () -> gameState() == 0);
    }

    @Test
    public void test7NoLivesLeftShowsMissionFailed() {
        // One life left, so three hits end the game.
        game.lives = 1;
        hitThreeTimes();
        waitFor("the end screen", () -> gameState() == 1);
        // Gives the end screen a frame or two to set its status text.
        pause(200);
        assertEquals("Status: MissionFailed", game.statusText);
    }
}
