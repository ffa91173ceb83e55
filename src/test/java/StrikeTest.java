/*
 * Drives levels 3 to 5 through the harness by forcing fields of the shared game object, then waits
 * for the running game loop to react. The fields set include the missile count, the hero's
 * position, added trucks, planes and bombs, and cleared enemies. The class starts level 3 from the
 * level list once, and the tests run in name order. Each test leaves state the next one relies on:
 * the missile count is restored to 10, the level advances to 5 before the submarine test, and the
 * last test leaves for the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 13: levels 3 to 6, with trucks and submarines, missiles, nukes and the supply plane. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StrikeTest extends GameHarness {
    /**
     * 48 is the character code of '0'.
     */
    static final int KEY_0 = 48;

    @BeforeClass
    public static void start() throws Exception {
        startGame();
        toMainMenu();
        // Unlocking level 3 lets the level list reach it, and the UP below moves to the entry the
        // first test expects to be level 3.
        GameSettings.unlockedLevel = 3;
        toLevelList();
        tap(UP);
        playFromLevelList();
        game.heroY = 110; // between the enemies' rows, out of their bombs' way
    }

    @Test
    public void test1KeyZeroDropsAMissileThatExplodesOnTheGround() {
        assertEquals(3, GameScreen.currentLevel);
        // Each press takes one missile from the count of 10, leaving 9.
        tap(KEY_0);
        assertEquals(9, game.missilesLeft);
        assertEquals(1, game.droppedMissiles.size());
        Shot missile = (Shot) game.droppedMissiles.elementAt(0);
        waitFor("the explosion", () -> missile.exploding);
        // The explosion happens at y 184 or lower, the ground height the test expects.
        assertTrue(missile.posY >= 184);
        // Waiting for the blast to clear leaves the missile list empty for the next test.
        waitFor("the end of the blast", () -> game.droppedMissiles.size() == 0);
    }

    @Test
    public void test2NoMissileWhenTheCountIsUsedUp() {
        // With one missile left, the press still takes the count to 0, yet no missile may be
        // added.
        game.missilesLeft = 1;
        tap(KEY_0);
        assertEquals(0, game.missilesLeft);
        assertEquals(0, game.droppedMissiles.size());
        game.missilesLeft = 10;
    }

    @Test
    public void test3TruckShootsUpAndAMissileDestroysIt() {
        game.heroX = 4;
        Sprite truck = new Sprite((byte) 2, 60, 183);
        game.trucks.addElement(truck);
        waitFor("a truck shot", () -> game.truckBullets.size() > 0);
        Shot shot = (Shot) game.truckBullets.elementAt(0);
        int y = shot.posY;
        // Rising means y shrinks below the value read when the shot appeared.
        waitFor("the shot to rise", () -> shot.posY < y);
        int score = GameSettings.gameScore;
        truck.posX = 50; // where the missile comes down
        tap(KEY_0);
        waitFor("the truck to blow up", () -> truck.destroyed);
        waitFor("the truck to go", () -> !game.trucks.contains(truck));
        // The test requires at least 500 points; it uses >= because other kills during the wait
        // may add more.
        assertTrue(GameSettings.gameScore >= score + 500);
    }

    @Test
    public void test4NukeDestroysEverythingOnScreen() {
        // The test needs slot 0 filled, not destroyed, and left of x 156 so it counts as on
        // screen.
        waitFor("an enemy on screen", () -> game.enemies[0] != null && game.enemies[0].posX < 156 && !game.enemies[0].destroyed);
        Sprite enemy = game.enemies[0];
        int nukes = game.nukesLeft;
        tap(SELECT);
        assertEquals(nukes - 1, game.nukesLeft);
        waitFor("the nuke", () -> enemy.destroyed);
        // Track 2 is the sound the nuke must start.
        waitFor("the nuke sound", () -> SoundPlayer.isPlaying(2));
    }

    @Test
    public void test5SupplyPickupGivesTheShieldAndFasterFire() {
        // The plane is placed 10 to the right of the hero at the same height, so it is picked up
        // within a few frames.
        game.planes.addElement(new Plane((byte) 0, game.heroX + 10, game.heroY));
        waitFor("the pickup", () -> game.shieldActive);
        assertEquals(7, game.missileInterval);
        int lives = game.lives;
        // The bomb lands 20 right and 4 below the hero. After 300 ms the shield must have kept
        // both the hit count and the lives unchanged.
        game.enemyBombs.addElement(new Shot((byte) 1, game.heroX + 20, game.heroY + 4));
        pause(300);
        assertEquals(0, game.hitCount);
        assertEquals(lives, game.lives);
    }

    @Test
    public void test6SubmarineFiresAChainOfSevenThatSpreads() {
        // Setting level 4 and emptying enemies, trucks, bombs and bullets ends the level, so the
        // game moves to the level 5 briefing (state 2).
        GameScreen.currentLevel = 4;
        game.enemiesRemaining = 0;
        game.trucksLeft = 0;
        for (int i = 0; i < game.enemies.length; i++) {
            game.enemies[i] = null;
        }
        game.enemyBombs.removeAllElements();
        game.truckBullets.removeAllElements();
        waitFor("the next briefing", () -> gameState() == 2 && GameScreen.currentLevel == 5);
        tap(SOFT_LEFT);
        waitFor("level 5", () -> gameState() == 0);
        game.trucks.addElement(new Sprite((byte) 2, 90, 178));
        waitFor("the chain", () -> game.bulletChain == 7);
        // The pause lets the seven type 4 shots drift apart, so the first and last shots end up
        // more than 14 apart in x.
        pause(150);
        Shot first = (Shot) game.truckBullets.elementAt(0);
        Shot last = (Shot) game.truckBullets.elementAt(game.truckBullets.size() - 1);
        assertEquals(7, game.truckBullets.size());
        assertEquals(4, first.type);
        assertTrue("the chain spreads", last.posX - first.posX > 14);
    }

    @Test
    public void test7ReplayingLevelThreeBringsTheSupplyPlaneAgain() {
        game.planeSpawnTimer = 600; // past the interval, as a long play leaves it
        // SOFT_LEFT, DOWN and SELECT go through the menu to NEW GAME, which opens the level list;
        // two UP presses then reach level 3.
        tap(SOFT_LEFT);
        tap(DOWN);
        tap(SELECT); // NEW GAME
        waitFor("the level list", () -> GameSettings.cursor == 1 && GameScreen.inLevelSelect);
        tap(UP);
        tap(UP);
        assertEquals(3, GameScreen.currentLevel);
        playFromLevelList();
        // Starting the level must reset the timer from 600 to below the spawn interval.
        assertTrue(game.planeSpawnTimer < game.planeSpawnInterval);
    }
}
