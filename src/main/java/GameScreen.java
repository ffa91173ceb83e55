/*
 * Runs one game screen of a side-scrolling shooter for a 176-pixel-wide MIDP canvas: a level list,
 * a resource loader that takes one step per frame, a typed mission briefing, the play loop and a
 * closing screen. Every timer and animation counts calls to paint, so paint is the frame tick; it
 * picks a branch from inLevelSelect, showingLevelText, GameSettings.paused and the static state (0
 * play, 1 end screen, 2 briefing). In play, paint first calls updateGame to move the hero, shots,
 * enemies, trucks and planes and resolve their collisions, then draws the three scrolling tile
 * layers back to front, the hero and its effects, the HUD and each level's spawns. Key presses and
 * releases arrive through handleKeyPressed, startMove and decelerate, which mostly set fields that
 * the next paint acts on. startLevel must run before play, because it loads the tile maps through
 * loadMaps and allocates the enemies array that updateGame walks; the loader's last step and the
 * briefing keys call it.
 */
import java.io.DataInputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All play state lives in fields that paint, updateGame and the key handlers read and write in
 * turn. The flags that choose the screen (state, inLevelSelect, showingLevelText, canvasPhase,
 * loadStep, currentLevel) are static, so every instance shares them.
 */
public final class GameScreen {
    /**
     * Bitmap text drawer, used here only for the level-select title and the prompt under the list.
     */
    TextPainter textRenderer = new TextPainter();
    /**
     * Screen phase inside the game: 0 is play, 1 is the end screen, 2 is the briefing. The
     * constructor and the loader set 2, the briefing keys set 0, losing the last life or clearing
     * level 6 sets 1, and clearing any other level sets 2 again.
     */
    private static int state;
    /**
     * While true, paint draws only the level list, and the up and down keys change currentLevel
     * instead of steering; the fire key clears it to start loading the chosen level.
     */
    static boolean inLevelSelect = true;
    /**
     * False while resources load; the loader sets it once loadStep has reached 10, and from then
     * on paint dispatches on state. The fire key in the level list clears it together with
     * inLevelSelect, so each level choice runs the loader again.
     */
    static boolean showingLevelText = false;
    /**
     * Loader progress from 0 to 10. One step loads per paint call, and the same count fills the
     * progress bar.
     */
    static int loadStep;
    /**
     * Stepped from 0 to 10 and back to 0 by the canvasPhase 1 branch of paint.
     */
    static int nullStep;
    /**
     * Chooses the paint branch used while the level text is not showing: 0 runs the loader, 1
     * steps nullStep.
     */
    static int canvasPhase;
    /**
     * Level being played or briefed, 1 to 6. Clearing level 6 raises it to 7, which the end screen
     * reads as success.
     */
    static int currentLevel = 1;
    /**
     * Horizontal scroll of each layer in pixels. updateScrolls adds half of the layer speed each
     * frame, and the draw methods rewind it to 0 when it equals tileWrap.
     */
    int floorScroll = 0;
    int skyScroll;
    int mountainScroll;
    /**
     * Map size in cells, set to 10 rows by 60 columns by loadMaps.
     */
    byte mapRows;
    byte mapCols;
    /**
     * Tile index of every cell in each layer, filled by loadMaps; -1 marks an empty cell. Each
     * layer holds a full 10 by 60 grid, but drawSky reads only rows 0 to 5, drawMountains rows 6
     * to 8 and drawFloor row 9.
     */
    int[][] floorTiles;
    int[][] skyTiles;
    int[][] mountainTiles;
    /**
     * Atlas row of each cell's tile, tile / 9, since the atlas holds 9 tiles per row; empty cells
     * store 0. The atlas column is tile % 9, worked out while drawing.
     */
    byte[][] floorTileRows;
    byte[][] skyTileRows;
    byte[][] mountainTileRows;
    /**
     * Map width in pixels, 24 * 60 = 1440, because each cell is drawn 24 pixels wide. The draw
     * methods paint every cell a second time shifted by this amount so the map repeats seamlessly.
     */
    int tileWrap;
    /**
     * Tile atlases: the first serves levels 1 to 4, the second levels 5 and 6. Only one is held at
     * a time; the code that loads one sets the other to null.
     */
    Image tilesImage;
    Image tiles2Image;
    /**
     * Index of the first map column that may be visible in each layer, scroll / 24.
     */
    int floorTileOffset;
    int mountainTileOffset;
    int skyTileOffset;
    /**
     * Columns drawn per layer each frame; 9 * 24 = 216 pixels covers the 176-pixel width even when
     * the first column is partly scrolled off.
     */
    int visibleTileCount;
    /**
     * Per-frame scroll speeds; each layer moves by half its speed, rounded down. startLevel
     * replaces these starting values with 8, 8 and 2.
     */
    int floorSpeed = 12;
    int skySpeed = 16;
    int mountainSpeed = 6;
    /**
     * Image strip: its first 40 by 13 frame is the normal hero, and the next 40 pixels hold the
     * hit frame drawn while flashing.
     */
    Image heroImage;
    /**
     * Top-left of the hero's 40 by 13 box. moveHero tests x against 4 and 136 and y against 36 and
     * 152 before each step.
     */
    int heroX = 4;
    int heroY = 70;
    /**
     * 0 stopped, 1 right, 2 left, 3 up, 4 down. Key presses set it, and moveHero clears it when
     * deceleration ends.
     */
    byte moveDirection = 0;
    /**
     * Pixels moved per frame: 5 while a key is held, then lowered by one each frame after release
     * until it reaches -2.
     */
    byte moveStep = 1;
    boolean moveDecelerating;
    /**
     * Lives left; the end screen starts once it is 0 and the last death blast has finished.
     */
    byte lives = 3;
    /**
     * Bullet and bomb hits taken in the current life. The third costs a life, and drawBlast resets
     * it when the blast ends.
     */
    byte hitCount;
    /**
     * Red health bar length in units of 3 pixels, so 15 draws 45 pixels. Each hit takes 1, the hit
     * that costs a life takes 1 more, and a crash into an enemy takes 3.
     */
    byte healthBar = 15;
    /**
     * Extra green pixels added to the enemy bar, fixed at level start from the enemy and truck
     * counts; drawHud ignores it when negative.
     */
    byte barOffset;
    /**
     * True while the hero's death blast plays; the same flag blocks a second crash and delays the
     * game-over and level-end checks.
     */
    boolean heroDead;
    /**
     * Set by blast frame 2 and cleared 30 frames later in paint. While set the hero blinks, its
     * shots are discarded, and bullets, bombs and crashes cannot hit it.
     */
    boolean heroHidden;
    /**
     * Frame of the hero death blast, 0 to 5; one frame is drawn per paint call.
     */
    byte blastFrame;
    /**
     * Hit feedback: while flashing, flashFrame counts 1 to 11, and the red border and hit frame
     * show on frames 1 to 3 and 6 to 8.
     */
    boolean flashing;
    byte flashFrame;
    /**
     * Frames spent in the hidden phase; the hero is drawn on multiples of 4 and the phase ends at
     * 30.
     */
    byte heroHiddenTimer;
    /**
     * Frames between automatic hero shots: 10 normally, 7 while the shield is up. missileTimer
     * counts up to it and firing tests for equality.
     */
    byte missileInterval = 10;
    byte missileTimer;
    /**
     * Shared images, filled by the loader in paint before the first level starts.
     */
    static Image bulletImage;
    static Image enemyBulletImage;
    static Image enemyBullet1Image;
    /**
     * Automatic forward shots of the hero, Shot type 0.
     */
    Vector heroMissiles = new Vector();
    /**
     * Bombs the hero drops with the 0 key on levels 3 to 6, Shot type 2. They kill enemies and
     * trucks on contact and burst on reaching the ground.
     */
    Vector droppedMissiles = new Vector();
    /**
     * Budget for dropped bombs; startLevel sets 10 on levels 3 to 6 and 0 on levels 1 and 2.
     */
    byte missilesLeft;
    /**
     * Bombs released by enemies, Shot type 1; updateGame moves them and tests them against the
     * hero.
     */
    Vector enemyBombs = new Vector();
    static Image enemyImage;
    static Image enemy1Image;
    /**
     * Enemies of this level not yet destroyed or escaped, counting those on screen. It is floored
     * at 0, and the level can end only when it and trucksLeft are both 0.
     */
    byte enemiesRemaining;
    byte animTick;
    /**
     * Enemies currently placed in slots. A free slot is refilled only while this is below
     * enemiesRemaining, so no more enemies appear than remain.
     */
    byte enemiesOnScreen;
    /**
     * Number of enemy slots: 3 on levels 1 to 3, 4 on levels 4 to 6. Slot i flies at height
     * slotSpacing * (i + 1).
     */
    byte enemySlots;
    /**
     * One enemy per slot, null when free. A slot frees up when its destroyed enemy's blast
     * finishes or when the enemy passes x -45.
     */
    Sprite[] enemies;
    /**
     * 133 / enemySlots: 44 with 3 slots, giving heights 44, 88 and 132, or 33 with 4 slots, giving
     * 33, 66, 99 and 132.
     */
    byte slotSpacing;
    /**
     * Ground trucks of levels 3 to 6. A new one appears each time truckSpawnTimer equals
     * truckSpawnInterval while trucksLeft is not 0.
     */
    Vector trucks = new Vector();
    int truckSpawnTimer;
    int truckSpawnInterval = 500;
    /**
     * Extra distance past the right edge at which an enemy appears, so spawns start at x 276, 326
     * or 376; trucks always use the middle value.
     */
    int[] laneOffsets = {100, 150, 200};
    static Image truckImage;
    static Image largeEnemyImage;
    /**
     * Shot timer shared by every truck: each frame, every truck inside its firing window adds one
     * before the firing test.
     */
    byte truckShotTimer;
    /**
     * Trucks still to spawn. Trucks already on the road no longer count, so they do not hold the
     * level open.
     */
    byte trucksLeft;
    /**
     * Truck shots: single Shot type 3 on level 3, bursts of type 4 on levels 4 to 6. They are
     * removed at either side edge or the top.
     */
    Vector truckBullets = new Vector();
    static Image truckBulletImage;
    /**
     * Index of the next shot in a truck burst, 0 to 6; a burst stops at 7 and restarts when a
     * truck is removed or its blast ends.
     */
    byte bulletChain;
    static Image exhaustImage;
    /**
     * Horizontal offset of the exhaust flame, cycling 0, -1, -2 each frame to make it flicker.
     */
    static byte exhaustOffset;
    /**
     * Hero blast frames 0 to 5, indexed by blastFrame: atlas position of each frame in blastImage,
     * its size, and how far its clip starts left of and above the blast centre.
     */
    static byte[] blastOffsetX = {0, 11, 41, 87, 12, 0};
    static byte[] blastOffsetY = {0, 0, 0, 0, 34, 10};
    static byte[] blastHeight = {10, 34, 43, 47, 34, 10};
    static byte[] blastWidth = {11, 30, 46, 43, 28, 11};
    static byte[] blastClipX = {0, 9, 19, 17, 8, 0};
    static byte[] blastClipY = {0, 13, 17, 13, 11, 0};
    static Image blastImage;
    static Image explosionImage;
    /**
     * Shared source for spawn lanes, enemy variants, enemy counts and plane heights.
     */
    Random random = new Random();
    Image shieldImage;
    /**
     * Shield pieces 0 to 4: atlas position in shieldImage, size, and placement relative to the
     * hero's top-left corner.
     */
    byte[] shieldOffsetX = {0, 7, 14, 24, 31};
    byte[] shieldOffsetY = {0, 0, 0, 0, 0};
    byte[] shieldHeight = {3, 6, 7, 5, 8};
    byte[] shieldWidth = {7, 7, 10, 7, 8};
    byte[] shieldX = {31, 26, 18, 10, 3};
    byte[] shieldY = {8, 5, 4, 6, 2};
    /**
     * Shield animation frame, 0 to 11. Frames 0 to 9 show the five pieces two frames each; 10 and
     * 11 show none.
     */
    byte shieldFrame;
    /**
     * Frames of shield left: 240 on pickup, counted down by paint.
     */
    int shieldTimer;
    /**
     * While true, truck shots, bombs and crashes do not hurt the hero.
     */
    boolean shieldActive;
    /**
     * Frames counted toward the next shield plane; a plane appears when this equals
     * planeSpawnInterval and planesLeft is above 0.
     */
    int planeSpawnTimer;
    int planeSpawnInterval = 500;
    /**
     * Shield planes still to appear; startLevel sets 1 on levels 3 to 6, and only those levels
     * spawn planes.
     */
    byte planesLeft = 1;
    /**
     * Planes carrying the shield pickup; touching one grants the shield and removes it.
     */
    Vector planes = new Vector();
    static Image shieldPickImage;
    static Image medalImage;
    /**
     * Frames of the blink that follows the end of a shield. Despite its name, heroExploding is set
     * only when a shield runs out, never by a death.
     */
    byte blastTimer;
    boolean heroExploding;
    /**
     * Nuke effect: nukeFrame counts white frames from 0, and updateGame wipes the screen on the
     * frame it equals nukeDuration.
     */
    boolean nukeActive;
    byte nukeFrame;
    /**
     * Nukes left; startLevel sets 2 on level 3 and 3 on levels 4 to 6, and the fire key uses them
     * only on those levels.
     */
    byte nukesLeft = 2;
    byte nukeDuration = 10;
    Image hudImage;
    /**
     * Typewriter state: textCharIndex is the next character of the current line, textDelay the
     * frames until it appears, typedText the part typed so far, textLines the wrapped lines and
     * textLineIndex the line being typed.
     */
    int textCharIndex;
    int textDelay = 3;
    /**
     * Briefing or end text before wrapping; statusText is the heading drawn above it.
     */
    String missionText;
    StringBuffer typedText = new StringBuffer();
    Vector textLines = new Vector();
    byte textLineIndex;
    String statusText;
    /**
     * Level names for the list, indexed by level - 1.
     */
    String[] levelNames = {"Northern Plains", "Outback Zone 208", "Outback Zone 308", "Outback Zone 408", "Gulf of Blackbay SE",
            "Gulf of Blackbay SW"};
    static int screenWidth = 176;
    static int screenHeight = 176;
    /**
     * Score glyphs in hudImage: x offset and width of each digit 0 to 9, indexed by the digit's
     * value.
     */
    int[] digitOffsets;
    byte[] digitWidths;

    /**
     * Fills the digit tables, starts in the briefing state and sets 9 visible columns. Images,
     * maps and enemy slots come later, from the loader and startLevel.
     */
    public GameScreen() {
        digitOffsets = new int[]{75, 85, 90, 100, 110, 120, 130, 140, 150, 160};
        digitWidths = new byte[]{10, 5, 10, 10, 10, 10, 10, 10, 10, 9};
        state = 2;
        visibleTileCount = 9;
    }

    /**
     * Restores lives, health, the post-shield blink and the typewriter without touching the level,
     * score or any object list.
     */
    public final void resetRound() {
        heroExploding = false;
        blastTimer = 0;
        healthBar = 15;
        lives = 3;
        textCharIndex = 0;
        textDelay = 3;
        typedText.setLength(0);
        textLines.setSize(0);
        textLineIndex = 0;
    }

    /**
     * Advances one frame of play: scrolling and hero movement first, then every moving object and
     * its collisions. Outside state 0 it does nothing. paint calls it before drawing, so each draw
     * shows positions from this frame.
     */
    public final void updateGame() {
        switch (state) {
            case 0:
                {
                    // Scrolling and steering run first so the hero's box used in the collision
                    // tests below is this frame's.
                    updateScrolls();
                    moveHero();
                    try {
                        for (int i = 0; i < heroMissiles.size(); i++) {
                            Shot shot = (Shot) heroMissiles.elementAt(i);
                            // While the hero is hidden its shots do not move; paint also empties
                            // the list in that phase.
                            if (!heroHidden) {
                                shot.update();
                            }
                        }
                    } catch (Exception e1) {
                        System.out.println("Error ----0000--------" + e1);
                    }
                    // Levels 1 to 6 share one update; any other level value skips it.
                    switch (currentLevel) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            // The nuke destroys everything currently on screen
                            if (nukeFrame == nukeDuration && nukeActive) {
                                // Only objects with -45 < x < 156 count as on screen. Each kill
                                // scores 500; trucks do not change enemiesRemaining, which counts
                                // enemies only.
                                for (int k = 0; k < trucks.size(); k++) {
                                    Sprite truck = (Sprite) trucks.elementAt(k);
                                    if (truck != null && truck.posX < 156 && truck.posX > -45) {
                                        truck.destroyed = true;
                                        GameSettings.gameScore += 500;
                                    }
                                }
                                for (int k = 0; k < enemies.length; k++) {
                                    if (enemies[k] != null && enemies[k].posX < 156 && enemies[k].posX > -45) {
                                        enemies[k].destroyed = true;
                                        GameSettings.gameScore += 500;
                                        enemiesRemaining--;
                                        // Both counters are floored at 0 so extra kills can never
                                        // drive them negative; the same clamp follows every
                                        // decrement in this class.
                                        if (enemiesRemaining <= 0) {
                                            enemiesRemaining = 0;
                                        }
                                        enemiesOnScreen--;
                                        if (enemiesOnScreen <= 0) {
                                            enemiesOnScreen = 0;
                                        }
                                    }
                                }
                                // Every projectile vanishes with the nuke, and the truck burst
                                // state restarts.
                                heroMissiles.setSize(0);
                                enemyBombs.setSize(0);
                                truckBullets.setSize(0);
                                truckShotTimer = 0;
                                bulletChain = 0;
                                SoundPlayer.play(2);
                                // Returning skips this frame's moves and collisions. paint still
                                // draws the flash and raises nukeFrame past nukeDuration, so this
                                // branch runs once per nuke.
                                return;
                            }
                            // Hero-dropped bombs move every frame, even while the hero is hidden.
                            for (int k = 0; k < droppedMissiles.size(); k++) {
                                ((Shot) droppedMissiles.elementAt(k)).update();
                            }
                            for (int k = 0; k < enemies.length; k++) {
                                if (enemies[k] != null) {
                                    enemies[k].update(currentLevel);
                                    // bombTimer counts only while the enemy is holding; paint
                                    // releases a bomb when it equals the enemy's bombInterval.
                                    if (enemies[k].holding) {
                                        enemies[k].bombTimer++;
                                    }
                                }
                            }
                            // A truck whose blast has finished is removed. The explosion sound 1
                            // starts only if neither sound 1 nor the nuke's sound 2 is already
                            // playing, so explosions never stack.
                            for (int k = 0; k < trucks.size(); k++) {
                                Sprite truck = (Sprite) trucks.elementAt(k);
                                if (truck != null && truck.blastDone) {
                                    if (!SoundPlayer.isPlaying(1) && !SoundPlayer.isPlaying(2)) {
                                        SoundPlayer.play(1);
                                    }
                                    // Clearing the burst index and timer lets the next truck fire
                                    // a full burst.
                                    trucks.removeElementAt(k);
                                    bulletChain = 0;
                                    truckShotTimer = 0;
                                }
                            }
                            for (int k = 0; k < truckBullets.size(); k++) {
                                Shot shot = (Shot) truckBullets.elementAt(k);
                                shot.update();
                                // Hero box 40 by 13 against a 7 by 7 truck shot; hits are ignored
                                // while the hero is hidden or shielded.
                                if (intersects(heroX, heroY, 40, 13, shot.posX, shot.posY, 7, 7) && !heroHidden && !shieldActive) {
                                    hitCount++;
                                    flashing = true;
                                    truckBullets.removeElementAt(k);
                                    healthBar--;
                                    // The third hit starts the death blast from frame 0. Example
                                    // over one life: healthBar goes 15, 14, 13, then 12 and 11 on
                                    // the third hit.
                                    if (hitCount == 3) {
                                        heroDead = true;
                                        blastFrame = 0;
                                        lives--;
                                        healthBar--;
                                        flashing = false;
                                    }
                                }
                            }
                            for (int k = 0; k < enemyBombs.size(); k++) {
                                Shot shot = (Shot) enemyBombs.elementAt(k);
                                shot.update();
                                // Same damage rules as truck shots, with an 18 by 6 bomb box.
                                if (intersects(heroX, heroY, 40, 13, shot.posX, shot.posY, 18, 6) && !heroHidden && !shieldActive) {
                                    hitCount++;
                                    flashing = true;
                                    enemyBombs.removeElementAt(k);
                                    healthBar--;
                                    if (hitCount == 3) {
                                        heroDead = true;
                                        blastFrame = 0;
                                        lives--;
                                        healthBar--;
                                        flashing = false;
                                    }
                                }
                            }
                            try {
                                // Each hero shot is tested against every enemy with 0 < x < 156.
                                // On the first overlap the shot is removed and the inner loop
                                // stops, so one shot damages at most one enemy.
                                for (int k = 0; k < heroMissiles.size(); k++) {
                                    Shot shot = (Shot) heroMissiles.elementAt(k);
                                    for (int n = 0; n < enemies.length; n++) {
                                        if (shot != null && enemies[n] != null && enemies[n].posX < 156 && enemies[n].posX > 0
                                                && intersects(enemies[n].posX, enemies[n].posY, 40, 13, shot.posX, shot.posY, 12, 5)) {
                                            // blinking marks the first hit; the second hit clears
                                            // it and destroys the enemy.
                                            enemies[n].hits++;
                                            enemies[n].blinking = true;
                                            // an enemy plane takes two hits
                                            if (enemies[n].hits == 2) {
                                                enemies[n].blinking = false;
                                                enemies[n].hits = 0;
                                                enemies[n].destroyed = true;
                                                GameSettings.gameScore += 500;
                                                enemiesRemaining--;
                                                if (enemiesRemaining <= 0) {
                                                    enemiesRemaining = 0;
                                                }
                                                enemiesOnScreen--;
                                                if (enemiesOnScreen <= 0) {
                                                    enemiesOnScreen = 0;
                                                }
                                            }
                                            heroMissiles.removeElementAt(k);
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e1) {
                                System.out.println("Error --------11111111111---------" + e1);
                            }
                            try {
                                // A dropped bomb destroys an enemy outright, inside the wider -45
                                // < x < 156 window and with a 6 by 10 bomb box.
                                for (int k = 0; k < droppedMissiles.size(); k++) {
                                    Shot shot = (Shot) droppedMissiles.elementAt(k);
                                    for (int n = 0; n < enemies.length; n++) {
                                        if (shot != null && enemies[n] != null && enemies[n].posX < 156 && enemies[n].posX > -45
                                                && intersects(enemies[n].posX, enemies[n].posY, 40, 13, shot.posX, shot.posY, 6, 10)) {
                                            enemies[n].destroyed = true;
                                            GameSettings.gameScore += 500;
                                            enemiesRemaining--;
                                            if (enemiesRemaining <= 0) {
                                                enemiesRemaining = 0;
                                            }
                                            enemiesOnScreen--;
                                            if (enemiesOnScreen <= 0) {
                                                enemiesOnScreen = 0;
                                            }
                                            System.out.println("TotalEnemy-------  " + enemiesRemaining);
                                            droppedMissiles.removeElementAt(k);
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e1) {
                                System.out.println("Error in missile-------------" + e1);
                            }
                            try {
                                // Dropped bombs, tested against a 34 by 20 truck box, and the nuke
                                // are the only ways trucks are destroyed here; each truck scores
                                // 500.
                                for (int k = 0; k < droppedMissiles.size(); k++) {
                                    Shot shot = (Shot) droppedMissiles.elementAt(k);
                                    for (int n = 0; n < trucks.size(); n++) {
                                        Sprite truck = (Sprite) trucks.elementAt(n);
                                        if (shot != null && truck != null && truck.posX < 156 && truck.posX > -45
                                                && intersects(truck.posX, truck.posY, 34, 20, shot.posX, shot.posY, 6, 10)) {
                                            GameSettings.gameScore += 500;
                                            truck.destroyed = true;
                                            droppedMissiles.removeElementAt(k);
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e1) {
                                System.out.println("Error in missile-----11111------" + e1);
                            }
                            // A slot becomes free only once its destroyed enemy's blast has
                            // finished; the spawn code in paint then refills it.
                            for (int k = 0; k < enemies.length; k++) {
                                if (enemies[k] != null && enemies[k].blastDone) {
                                    enemies[k] = null;
                                    if (!SoundPlayer.isPlaying(1) && !SoundPlayer.isPlaying(2)) {
                                        SoundPlayer.play(1);
                                    }
                                }
                            }
                            // Crashing into an enemy destroys both: the enemy scores 500 and
                            // leaves both counts, the hero loses a life and 3 health. The
                            // !heroDead test stops a second crash during the blast.
                            for (int k = 0; k < enemies.length; k++) {
                                if (enemies[k] != null && enemies[k].posX < 156 && enemies[k].posX > -45
                                        && intersects(heroX, heroY, 40, 13, enemies[k].posX, enemies[k].posY, 40, 13)
                                        && !heroDead && !heroHidden && !shieldActive) {
                                    GameSettings.gameScore += 500;
                                    enemiesOnScreen--;
                                    if (enemiesOnScreen <= 0) {
                                        enemiesOnScreen = 0;
                                    }
                                    enemiesRemaining--;
                                    if (enemiesRemaining <= 0) {
                                        enemiesRemaining = 0;
                                    }
                                    heroDead = true;
                                    blastFrame = 0;
                                    lives--;
                                    healthBar -= 3;
                                    enemies[k].blinking = false;
                                    enemies[k].hits = 0;
                                    enemies[k].destroyed = true;
                                }
                            }
                            // Trucks move after all collision tests, so this frame's tests used
                            // their previous positions.
                            for (int k = 0; k < trucks.size(); k++) {
                                ((Sprite) trucks.elementAt(k)).update(currentLevel);
                            }
                            for (int k = 0; k < planes.size(); k++) {
                                Plane plane = (Plane) planes.elementAt(k);
                                plane.update();
                                // catching the plane's pickup gives a temporary shield
                                if (intersects(heroX, heroY, 40, 13, plane.posX, plane.posY, 24, 11)) {
                                    // 240 frames of shield, with a shot every 7 frames instead of
                                    // 10. missileTimer is reset because firing tests for equality;
                                    // a timer already past 7 would not match again until the byte
                                    // wraps around.
                                    shieldTimer = 240;
                                    shieldActive = true;
                                    missileInterval = 7;
                                    missileTimer = 0;
                                    // The plane is removed on pickup; planesLeft was already
                                    // lowered when it spawned, so no second plane follows.
                                    planes.removeElementAt(k);
                                }
                            }
                            return;
                        default:
                            return;
                    }
                }
            // The briefing has no per-frame update; drawMissionScreen drives its typing.
            case 2:
                return;
            default:
                break;
        }
    }

    /**
     * Draws one frame and, through the counters it advances, also drives loading, animation,
     * spawning, firing and typing, so each call is one game frame. Its branches are exclusive: the
     * level list, the loader, the play, briefing or end screen, or the pause overlay.
     */
    public final void paint(Graphics graphics) {
        if (inLevelSelect) {
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(0, 0, 176, 208);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 10, 176, 188);
            graphics.setColor(0xAEC9EB);
            graphics.fillRect(0, 8, 176, 1);
            graphics.fillRect(0, 199, 176, 1);
            graphics.drawRect(11, 30, 154, 150);
            graphics.setColor(0x708195);
            graphics.fillRect(0, 9, 176, 1);
            graphics.fillRect(0, 198, 176, 1);
            graphics.setClip(0, 0, 176, 208);
            // The background is drawn once; each pass adds its own level line, 20 px below the
            // last, and redraws the title.
            for (int level = 1; level <= 6; level++) {
                graphics.setFont(GameSettings.font);
                // The selected level is drawn green and the others orange, at y 50, 70 and so on
                // to 150.
                if (level == currentLevel) {
                    graphics.setColor(0x5AB700);
                    graphics.drawString(levelNames[level - 1], 55, 30 + 20 * level, Graphics.LEFT | Graphics.TOP);
                } else {
                    graphics.setColor(0xC26502);
                    graphics.drawString(levelNames[level - 1], 55, 30 + 20 * level, Graphics.LEFT | Graphics.TOP);
                }
                // Levels above GameSettings.unlockedLevel get a lock icon and the rest a tick,
                // both left of the name.
                if (level > GameSettings.unlockedLevel) {
                    graphics.drawImage(GameCanvas.lockImage, 30, 28 + 20 * level, Graphics.LEFT | Graphics.TOP);
                }
                if (level <= GameSettings.unlockedLevel) {
                    graphics.drawImage(GameCanvas.tickImage, 30, 31 + 20 * level, Graphics.LEFT | Graphics.TOP);
                }
                textRenderer.drawText(graphics, "SELECT LEVEL ", 23, 15, 0, true);
            }
            textRenderer.drawText(graphics, "Press JoyStick", 13, 184, 0, true);
            graphics.setClip(0, 0, 176, 208);
            return;
        }
        if (!inLevelSelect) {
            if (!showingLevelText) {
                // The loading panel is drawn only while steps remain; at loadStep 10 the next call
                // hands over to the briefing without drawing it.
                if (canvasPhase == 0 && loadStep < 10) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 128, 176, 70);
                    graphics.setColor(0xAEC9EB);
                    graphics.fillRect(0, 126, 176, 1);
                    graphics.fillRect(0, 199, 176, 1);
                    graphics.setColor(0x708195);
                    graphics.fillRect(0, 127, 176, 1);
                    graphics.fillRect(0, 198, 176, 1);
                    graphics.setColor(0x00FF00);
                    graphics.drawString("Loading", 68, 138, Graphics.LEFT | Graphics.TOP);
                    graphics.drawRect(54, 166, 62, 9);
                    // Ten 4-pixel cells 6 pixels apart, at x 56, 62 and so on to 110, drawn pale;
                    // the next loop fills the first loadStep of them green.
                    for (int i = 0; i < 10; i++) {
                        graphics.setColor(0xBBFFF3);
                        graphics.fillRect(56 + 4 * i + 2 * i, 169, 4, 4);
                    }
                    for (int i = 0; i < loadStep; i++) {
                        graphics.setColor(0x00FF00);
                        graphics.fillRect(56 + 4 * i + 2 * i, 169, 4, 4);
                    }
                }
                if (canvasPhase == 0) {
                    // resources are loaded one step per frame
                    try {
                        System.out.println(" cretaed = " + loadStep);
                        // If an image fails to load, the catch returns before loadStep is raised,
                        // so the same step is tried again on the next frame.
                        switch (loadStep) {
                            case 0:
                                enemyImage = Image.createImage("/enemy.png");
                                enemy1Image = Image.createImage("/enemy1.png");
                                truckImage = Image.createImage("/truck.png");
                                break;
                            case 1:
                                exhaustImage = Image.createImage("/exhaust.png");
                                break;
                            case 2:
                                blastImage = Image.createImage("/blast.png");
                                enemyBulletImage = Image.createImage("/enemybullet.png");
                                break;
                            case 3:
                                enemyBullet1Image = Image.createImage("/enemybullet1.png");
                                break;
                            case 4:
                                shieldImage = Image.createImage("/shield.png");
                                largeEnemyImage = Image.createImage("/submarine(1).png");
                                break;
                            case 5:
                                hudImage = Image.createImage("/hud.png");
                                break;
                            case 6:
                                heroImage = Image.createImage("/main.png");
                                bulletImage = Image.createImage("/bullet.png");
                                break;
                            case 7:
                                explosionImage = Image.createImage("/explosion01.png");
                                truckBulletImage = Image.createImage("/truckbullet.png");
                                break;
                            case 8:
                                shieldPickImage = Image.createImage("/shieldpick.png");
                                medalImage = Image.createImage("/medal.png");
                                break;
                            // The last step sets up the chosen level with startLevel, after every
                            // image exists.
                            case 9:
                                startLevel();
                                break;
                            default:
                                break;
                        }
                        if (loadStep < 10) {
                            loadStep++;
                        } else if (loadStep == 10) {
                            showingLevelText = true;
                            GameSettings.paused = false;
                            canvasPhase = 0;
                            loadStep = 0;
                            state = 2;
                            System.out.println("Changinh level to LEVEL_TEXT");
                        }
                        return;
                    } catch (Exception e1) {
                        System.out.println("Error in canvaschange=0, creating = " + loadStep + "--------" + e1);
                        return;
                    }
                }
                if (canvasPhase == 1) {
                    try {
                        // Counts 0 to 10 and back to 0, one step per call, and draws nothing.
                        if (nullStep < 10) {
                            nullStep++;
                        } else if (nullStep == 10) {
                            nullStep = 0;
                        }
                        return;
                    } catch (Exception e1) {
                        System.out.println("Error in canvaschange=1, nulling = " + nullStep);
                        return;
                    }
                }
            } else if (showingLevelText) {
                // While paused nothing below runs, so play and every timer freeze and only the
                // overlay is drawn.
                if (!GameSettings.paused) {
                    GameSettings.textSize = 1;
                    graphics.setFont(GameSettings.bigFont);
                    switch (state) {
                        case 0:
                            // Update first, then draw back to front: sky, mountains, floor, hero,
                            // effects, shots, HUD, the level's objects, and last the nuke flash
                            // over everything.
                            updateGame();
                            drawSky(graphics);
                            drawMountains(graphics);
                            drawFloor(graphics);
                            graphics.setClip(0, 0, 176, 208);
                            // Normal hero draw: the exhaust flame behind, then the first 40-pixel
                            // frame clipped from the strip.
                            if (!heroHidden && !heroExploding) {
                                graphics.drawImage(exhaustImage, heroX + exhaustOffset, heroY + 7, Graphics.LEFT | Graphics.TOP);
                                exhaustOffset = exhaustOffset == -2 ? (byte) 0 : --exhaustOffset;
                                graphics.setClip(heroX, heroY, 40, 13);
                                graphics.drawImage(heroImage, heroX, heroY, Graphics.LEFT | Graphics.TOP);
                            } else if (!heroExploding) {
                                heroMissiles.setSize(0);
                                heroHiddenTimer++;
                                if (heroHiddenTimer % 4 == 0) {
                                    graphics.drawImage(exhaustImage, heroX + exhaustOffset, heroY + 7, Graphics.LEFT | Graphics.TOP);
                                    exhaustOffset = exhaustOffset == -2 ? (byte) 0 : --exhaustOffset;
                                    graphics.setClip(heroX, heroY, 40, 13);
                                    graphics.drawImage(heroImage, heroX, heroY, Graphics.LEFT | Graphics.TOP);
                                } else if (heroHiddenTimer >= 30) {
                                    heroHidden = false;
                                    heroHiddenTimer = 0;
                                }
                            }
                            graphics.setClip(0, 0, 176, 208);
                            // Blink after the shield ends: the hero shows when blastTimer is a
                            // multiple of 4, and the blink stops at 17, the first count past 16
                            // that is not one.
                            if (heroExploding) {
                                blastTimer++;
                                if (blastTimer % 4 == 0) {
                                    graphics.drawImage(exhaustImage, heroX + exhaustOffset, heroY + 7, Graphics.LEFT | Graphics.TOP);
                                    exhaustOffset = exhaustOffset == -2 ? (byte) 0 : --exhaustOffset;
                                    graphics.setClip(heroX, heroY, 40, 13);
                                    graphics.drawImage(heroImage, heroX, heroY, Graphics.LEFT | Graphics.TOP);
                                } else if (blastTimer >= 16) {
                                    heroExploding = false;
                                    blastTimer = 0;
                                }
                            }
                            // Hit flash over 11 frames: a red border three pixels thick and the
                            // hit frame (strip x 40) on frames 1 to 3 and 6 to 8, then the flag
                            // clears.
                            if (flashing) {
                                flashFrame++;
                                if (flashFrame == 1 || flashFrame == 2 || flashFrame == 3 || flashFrame == 6 || flashFrame == 7 || flashFrame == 8) {
                                    graphics.setClip(0, 0, 176, 208);
                                    graphics.setColor(0xFF0000);
                                    graphics.drawRect(1, 1, 174, 206);
                                    graphics.drawRect(2, 2, 172, 204);
                                    graphics.drawRect(3, 3, 170, 202);
                                    graphics.setClip(heroX, heroY, 40, 13);
                                    graphics.drawImage(heroImage, heroX - 40, heroY, Graphics.LEFT | Graphics.TOP);
                                }
                                if (flashFrame == 11) {
                                    flashFrame = 0;
                                    flashing = false;
                                }
                            }
                            graphics.setClip(0, 0, 176, 208);
                            // Drawn while shield frames remain; the piece changes every 2 frames
                            // over a 12-frame cycle.
                            if (shieldTimer != 0) {
                                switch (shieldFrame) {
                                    case 0:
                                    case 1:
                                        graphics.setClip(heroX + shieldX[0], heroY + shieldY[0], shieldWidth[0], shieldHeight[0]);
                                        // Each piece is clipped to its own size at its place
                                        // beside the hero, with the image shifted left by the
                                        // piece's atlas x so only that piece shows.
                                        graphics.drawImage(shieldImage, heroX - shieldOffsetX[0] + shieldX[0], heroY - shieldOffsetY[0] + shieldY[0], Graphics.LEFT | Graphics.TOP);
                                        break;
                                    case 2:
                                    case 3:
                                        graphics.setClip(heroX + shieldX[1], heroY + shieldY[1], shieldWidth[1], shieldHeight[1]);
                                        graphics.drawImage(shieldImage, heroX - shieldOffsetX[1] + shieldX[1], heroY - shieldOffsetY[1] + shieldY[1], Graphics.LEFT | Graphics.TOP);
                                        break;
                                    case 4:
                                    case 5:
                                        graphics.setClip(heroX + shieldX[2], heroY + shieldY[2], shieldWidth[2], shieldHeight[2]);
                                        graphics.drawImage(shieldImage, heroX - shieldOffsetX[2] + shieldX[2], heroY - shieldOffsetY[2] + shieldY[2], Graphics.LEFT | Graphics.TOP);
                                        break;
                                    case 6:
                                    case 7:
                                        graphics.setClip(heroX + shieldX[3], heroY + shieldY[3], shieldWidth[3], shieldHeight[3]);
                                        graphics.drawImage(shieldImage, heroX - shieldOffsetX[3] + shieldX[3], heroY - shieldOffsetY[3] + shieldY[3], Graphics.LEFT | Graphics.TOP);
                                        break;
                                    case 8:
                                    case 9:
                                        graphics.setClip(heroX + shieldX[4], heroY + shieldY[4], shieldWidth[4], shieldHeight[4]);
                                        graphics.drawImage(shieldImage, heroX - shieldOffsetX[4] + shieldX[4], heroY - shieldOffsetY[4] + shieldY[4], Graphics.LEFT | Graphics.TOP);
                                        break;
                                    default:
                                        break;
                                }
                                shieldFrame++;
                                if (shieldFrame >= 12) {
                                    shieldFrame = 0;
                                }
                                shieldTimer--;
                                // When the shield runs out the normal fire rate returns and the
                                // post-shield blink starts; missileTimer is reset for the same
                                // equality reason as on pickup.
                                if (shieldTimer <= 0) {
                                    shieldActive = false;
                                    shieldTimer = 0;
                                    missileTimer = 0;
                                    missileInterval = 10;
                                    heroExploding = true;
                                }
                            }
                            graphics.setClip(0, 0, 176, 208);
                            // Auto-fire: one type 0 shot from near the hero's nose, 30 right and
                            // 10 down, whenever the timer equals missileInterval. It runs while
                            // hidden too, but the next hidden frame wipes the shot.
                            missileTimer++;
                            try {
                                if (missileTimer == missileInterval) {
                                    heroMissiles.addElement(new Shot((byte) 0, heroX + 30, heroY + 10));
                                    missileTimer = 0;
                                }
                            } catch (Exception e1) {
                                System.out.println("error--------2222--------");
                            }
                            try {
                                for (int i = 0; i < heroMissiles.size(); i++) {
                                    Shot shot = (Shot) heroMissiles.elementAt(i);
                                    if (!heroHidden) {
                                        shot.draw(graphics);
                                    }
                                }
                            } catch (Exception e1) {
                                System.out.println("Error --------3333- ");
                            }
                            try {
                                for (int i = 0; i < heroMissiles.size(); i++) {
                                    Shot shot = (Shot) heroMissiles.elementAt(i);
                                    // Shots past x 186, 10 pixels beyond the right edge, are
                                    // dropped.
                                    if (shot.posX > 186) {
                                        heroMissiles.removeElementAt(i);
                                    }
                                }
                            } catch (Exception e1) {
                                System.out.println("Error ------444444--- ");
                            }
                            // Game over waits for !heroDead so the last death blast plays out. The
                            // lost level is still unlocked if it was not already.
                            if (lives <= 0 && !heroDead) {
                                lives = 0;
                                state = 1;
                                SoundPlayer.stopAll();
                                if (GameSettings.unlockedLevel < currentLevel) {
                                    GameSettings.unlockedLevel++;
                                }
                            }
                            // The blast is drawn over the hero area every frame of heroDead;
                            // drawBlast advances and ends it.
                            if (heroDead) {
                                drawBlast(graphics, heroX, heroY);
                            }
                            // the level ends once every enemy slot is empty
                            if (enemiesRemaining <= 0 && trucksLeft <= 0) {
                                // The scan stops at the first occupied slot; only when every slot
                                // is empty does the level advance. It also waits for enemy bombs
                                // and truck shots to clear and for any death blast to end, testing
                                // again every frame.
                                int i = 0;
                                while (true) {
                                    if (i >= enemies.length) {
                                        if (enemyBombs.size() == 0 && truckBullets.size() == 0 && !heroDead) {
                                            state = 2;
                                            currentLevel++;
                                            if (GameSettings.unlockedLevel < currentLevel) {
                                                GameSettings.unlockedLevel++;
                                            }
                                        }
                                        // Clearing level 6 makes currentLevel 7, which sends play
                                        // to the end screen with the success text.
                                        if (currentLevel >= 7) {
                                            state = 1;
                                            if (GameSettings.unlockedLevel < currentLevel) {
                                                GameSettings.unlockedLevel++;
                                            }
                                        }
                                        break;
                                    }
                                    if (enemies[i] != null) {
                                        break;
                                    }
                                    i++;
                                }
                            }
                            graphics.setClip(0, 0, 176, 208);
                            // HUD and score are drawn before the level's objects, so enemies pass
                            // over them.
                            drawHud(graphics);
                            graphics.setClip(0, 0, 176, 208);
                            drawScore(graphics, GameSettings.gameScore);
                            graphics.setClip(0, 0, 176, 208);
                            // Per-level spawning, drawing, bomb release and cleanup. The blocks
                            // differ in enemy types, bomb start offset, ground height for dropped
                            // bombs, truck firing pattern and truck removal distance.
                            switch (currentLevel) {
                                case 1:
                                    animTick++;
                                    graphics.setClip(0, 0, 176, 208);
                                    for (int i = 0; i < enemies.length; i++) {
                                        // Each free slot is refilled while fewer enemies are on
                                        // screen than remain. Level 1 always spawns type 0;
                                        // variant is |nextInt() % 2 + 1|, which can be 0, 1 or 2.
                                        if (enemies[i] == null && enemiesOnScreen < enemiesRemaining) {
                                            int slotY = slotSpacing * (i + 1);
                                            byte variant = (byte) Math.abs(random.nextInt() % 2 + 1);
                                            // lane is 0, 1 or 2, so the enemy starts 100, 150 or
                                            // 200 pixels past the right edge, spreading out
                                            // arrivals.
                                            byte lane = (byte) Math.abs(random.nextInt() % 3);
                                            enemies[i] = new Sprite((byte) 0, (byte) 2, 176 + laneOffsets[lane], slotY, (byte) 1, variant, (byte) 0);
                                            enemiesOnScreen++;
                                        }
                                    }
                                    // Enemies are drawn unless hidden, and a destroyed one also
                                    // plays its own blast at its position.
                                    for (int i = 0; i < enemies.length; i++) {
                                        if (enemies[i] != null) {
                                            if (!enemies[i].hidden) {
                                                enemies[i].drawFrame(graphics, currentLevel);
                                            }
                                            if (enemies[i].destroyed) {
                                                enemies[i].drawBlast(enemies[i].posX, enemies[i].posY);
                                            }
                                        }
                                        // An enemy that flies past x -45 frees its slot and lowers
                                        // both counts as a kill would, but scores nothing.
                                        if (enemies[i] != null && enemies[i].posX < -45) {
                                            enemies[i] = null;
                                            enemiesOnScreen--;
                                            if (enemiesOnScreen <= 0) {
                                                enemiesOnScreen = 0;
                                            }
                                            enemiesRemaining--;
                                            if (enemiesRemaining <= 0) {
                                                enemiesRemaining = 0;
                                            }
                                        }
                                    }
                                    // Bombs are released only while the enemy is left of x 176,
                                    // and then only its first six.
                                    for (int i = 0; i < enemies.length; i++) {
                                        // An enemy drops a bomb when its counter reaches
                                        // bombInterval, at most 6 bombs in its life.
                                        if (enemies[i] != null && enemies[i].posX < 176 && enemies[i].bombTimer == enemies[i].bombInterval && enemies[i].holding
                                                && enemies[i].bombsDropped < 6) {
                                            // Bombs start 26 pixels right of and 11 pixels below
                                            // the enemy's top-left; the other levels use 14 except
                                            // level 3.
                                            enemyBombs.addElement(new Shot((byte) 1, enemies[i].posX + 26, enemies[i].posY + 11));
                                            enemies[i].bombTimer = 0;
                                            enemies[i].bombsDropped++;
                                        }
                                    }
                                    // Bombs are drawn first, then those past the left edge are
                                    // removed.
                                    for (int i = 0; i < enemyBombs.size(); i++) {
                                        ((Shot) enemyBombs.elementAt(i)).draw(graphics);
                                    }
                                    for (int i = 0; i < enemyBombs.size(); i++) {
                                        Shot shot = (Shot) enemyBombs.elementAt(i);
                                        if (shot.posX < 0) {
                                            enemyBombs.removeElementAt(i);
                                        }
                                    }
                                    break;
                                case 2:
                                    graphics.setClip(0, 0, 176, 208);
                                    for (int i = 0; i < enemies.length; i++) {
                                        if (enemies[i] == null && enemiesOnScreen < enemiesRemaining) {
                                            int slotY = slotSpacing * (i + 1);
                                            byte variant = (byte) Math.abs(random.nextInt() % 2 + 1);
                                            byte lane = (byte) Math.abs(random.nextInt() % 3);
                                            // Variant 1 gives type 0; variants 0 and 2 give type
                                            // 1. The variant is passed on to the Sprite as well.
                                            if (variant - 1 == 0) {
                                                enemies[i] = new Sprite((byte) 0, (byte) 2, 176 + laneOffsets[lane], slotY, (byte) 1, variant,
                                                        (byte) 0);
                                            } else {
                                                enemies[i] = new Sprite((byte) 1, (byte) 2, 176 + laneOffsets[lane], slotY, (byte) 1, variant,
                                                        (byte) 0);
                                            }
                                            enemiesOnScreen++;
                                        }
                                    }
                                    for (int i = 0; i < enemies.length; i++) {
                                        if (enemies[i] != null) {
                                            if (!enemies[i].hidden) {
                                                enemies[i].drawFrame(graphics, currentLevel);
                                            }
                                            if (enemies[i].destroyed) {
                                                enemies[i].drawBlast(enemies[i].posX, enemies[i].posY);
                                            }
                                        }
                                        if (enemies[i] != null && enemies[i].posX < -45) {
                                            enemies[i] = null;
                                            enemiesOnScreen--;
                                            if (enemiesOnScreen <= 0) {
                                                enemiesOnScreen = 0;
                                            }
                                            enemiesRemaining--;
                                            if (enemiesRemaining <= 0) {
                                                enemiesRemaining = 0;
                                            }
                                        }
                                    }
                                    for (int i = 0; i < enemies.length; i++) {
                                        if (enemies[i] != null && enemies[i].posX < 176 && enemies[i].bombTimer == enemies[i].bombInterval && enemies[i].holding
                                                && enemies[i].bombsDropped < 6) {
                                            enemyBombs.addElement(new Shot((byte) 1, enemies[i].posX + 26, enemies[i].posY + 14));
                                            enemies[i].bombTimer = 0;
                                            enemies[i].bombsDropped++;
                                        }
                                    }
                                    for (int i = 0; i < enemyBombs.size(); i++) {
                                        ((Shot) enemyBombs.elementAt(i)).draw(graphics);
                                    }
                                    for (int i = 0; i < enemyBombs.size(); i++) {
                                        Shot shot = (Shot) enemyBombs.elementAt(i);
                                        if (shot.posX < 0) {
                                            enemyBombs.removeElementAt(i);
                                        }
                                    }
                                    break;
                                case 3:
                                    graphics.setClip(0, 0, 176, 208);
                                    for (int i = 0; i < enemies.length; i++) {
                                        if (enemies[i] == null && enemiesOnScreen < enemiesRemaining) {
                                            int slotY = slotSpacing * (i + 1);
                                            byte variant = (byte) Math.abs(random.nextInt() % 2 + 1);
                                            byte lane = (byte) Math.abs(random.nextInt() % 3);
                                            if (variant - 1 == 0) {
                                                enemies[i] = new Sprite((byte) 0, (byte) 2, 176 + laneOffsets[lane], slotY, (byte) 1, variant,
                                                        (byte) 0);
                                            } else {
                                                enemies[i] = new Sprite((byte) 1, (byte) 2, 176 + laneOffsets[lane], slotY, (byte) 1, variant,
                                                        (byte) 0);
                                            }
                                            enemiesOnScreen++;
                                        }
                                    }
                                    for (int i = 0; i < enemies.length; i++) {
                                        if (enemies[i] != null) {
                                            if (!enemies[i].hidden) {
                                                enemies[i].drawFrame(graphics, currentLevel);
                                            }
                                            if (enemies[i].destroyed) {
                                                enemies[i].drawBlast(enemies[i].posX, enemies[i].posY);
                                            }
                                        }
                                        if (enemies[i] != null && enemies[i].posX < -45) {
                                            enemies[i] = null;
                                            enemiesOnScreen--;
                                            if (enemiesOnScreen <= 0) {
                                                enemiesOnScreen = 0;
                                            }
                                            enemiesRemaining--;
                                            if (enemiesRemaining <= 0) {
                                                enemiesRemaining = 0;
                                            }
                                        }
                                    }
                                    for (int i = 0; i < enemies.length; i++) {
                                        if (enemies[i] != null && enemies[i].posX < 176 && enemies[i].bombTimer == enemies[i].bombInterval && enemies[i].holding
                                                && enemies[i].bombsDropped < 6) {
                                            enemyBombs.addElement(new Shot((byte) 1, enemies[i].posX + 26, enemies[i].posY + 11));
                                            enemies[i].bombTimer = 0;
                                            enemies[i].bombsDropped++;
                                        }
                                    }
                                    // Dropped bombs are drawn while falling; once exploding, only
                                    // their blast is drawn.
                                    for (int i = 0; i < droppedMissiles.size(); i++) {
                                        Shot shot = (Shot) droppedMissiles.elementAt(i);
                                        if (!shot.exploding) {
                                            shot.draw(graphics);
                                        }
                                    }
                                    // A falling bomb that reaches y 184 on this level, 176 on
                                    // levels 4 to 6, starts its blast at frame 0; when the blast
                                    // finishes the bomb is removed and its flags are cleared.
                                    for (int i = 0; i < droppedMissiles.size(); i++) {
                                        Shot shot = (Shot) droppedMissiles.elementAt(i);
                                        if (shot.exploding) {
                                            shot.drawBlast(graphics, shot.posX, shot.posY);
                                        }
                                        if (shot.posY >= 184 && !shot.exploding) {
                                            shot.frame = 0;
                                            shot.exploding = true;
                                        }
                                        if (shot.finished) {
                                            droppedMissiles.removeElementAt(i);
                                            shot.exploding = false;
                                            shot.finished = false;
                                        }
                                    }
                                    for (int i = 0; i < enemyBombs.size(); i++) {
                                        ((Shot) enemyBombs.elementAt(i)).draw(graphics);
                                    }
                                    for (int i = 0; i < enemyBombs.size(); i++) {
                                        Shot shot = (Shot) enemyBombs.elementAt(i);
                                        if (shot.posX < 0) {
                                            enemyBombs.removeElementAt(i);
                                        }
                                    }
                                    truckSpawnTimer++;
                                    // A truck spawns every truckSpawnInterval frames while trucks
                                    // are left. All trucks use the middle lane offset of 150.
                                    if (truckSpawnTimer == truckSpawnInterval && trucksLeft != 0) {
                                        // Trucks start at x 326 on the road at y 183, also used on
                                        // level 4; levels 5 and 6 use 178.
                                        trucks.addElement(new Sprite((byte) 2, 176 + laneOffsets[1], 183));
                                        truckSpawnTimer = 0;
                                        trucksLeft--;
                                        if (trucksLeft <= 0) {
                                            trucksLeft = 0;
                                        }
                                    }
                                    for (int i = 0; i < trucks.size(); i++) {
                                        Sprite truck = (Sprite) trucks.elementAt(i);
                                        if (truck != null) {
                                            if (!truck.hidden) {
                                                truck.drawFrame(graphics, currentLevel);
                                            }
                                            if (truck.destroyed) {
                                                truck.drawBlast(truck.posX, truck.posY);
                                            }
                                        }
                                    }
                                    // Level 3 trucks fire single shots: the shared timer grows
                                    // once per frame for each truck between x -20 and 176, and at
                                    // 23 a type 3 shot leaves 15 pixels right of the truck. With
                                    // two trucks in range it fills twice as fast.
                                    for (int i = 0; i < trucks.size(); i++) {
                                        Sprite truck = (Sprite) trucks.elementAt(i);
                                        if (truck.posX < 176 && truck.posX > -20) {
                                            truckShotTimer++;
                                        }
                                        if (truck.posX < 176 && truck.posX > -20 && truckShotTimer >= 23) {
                                            truckBullets.addElement(new Shot((byte) 3, truck.posX + 15, truck.posY - 2));
                                            truckShotTimer = 0;
                                        }
                                        // Trucks past x -40 are removed and the shared timer
                                        // restarts.
                                        if (truck.posX < -40) {
                                            trucks.removeElementAt(i);
                                            truckShotTimer = 0;
                                        }
                                    }
                                    for (int i = 0; i < truckBullets.size(); i++) {
                                        ((Shot) truckBullets.elementAt(i)).draw(graphics);
                                    }
                                    for (int i = 0; i < truckBullets.size(); i++) {
                                        Shot shot = (Shot) truckBullets.elementAt(i);
                                        // Truck shots are removed at either side edge or the top
                                        // of the screen.
                                        if (shot.posX <= 0 || shot.posX >= 176 || shot.posY <= 0) {
                                            truckBullets.removeElementAt(i);
                                        }
                                    }
                                    // A shield plane appears when the timer equals
                                    // planeSpawnInterval (500 frames) and planes remain. Its y is
                                    // 30 * |nextInt() % 2 + 2| + 10, so 40, 70 or 100, and it
                                    // starts at x 196.
                                    planeSpawnTimer++;
                                    if (planeSpawnTimer == planeSpawnInterval && planesLeft > 0) {
                                        int planeY = 30 * Math.abs(random.nextInt() % 2 + 2);
                                        planes.addElement(new Plane((byte) 0, 196, planeY + 10));
                                        planesLeft--;
                                        planeSpawnTimer = 0;
                                    }
                                    for (int i = 0; i < planes.size(); i++) {
                                        Plane plane = (Plane) planes.elementAt(i);
                                        // A plane that passes x 0 uncaught is dropped, and the
                                        // shield is lost.
                                        if (plane.posX < 0) {
                                            planeSpawnTimer = 0;
                                            planes.removeElementAt(i);
                                        }
                                    }
                                    for (int i = 0; i < planes.size(); i++) {
                                        Plane plane = (Plane) planes.elementAt(i);
                                        plane.draw(graphics);
                                        graphics.setClip(0, 0, 176, 208);
                                    }
                                    break;
                                case 4:
                                    graphics.setClip(0, 0, 176, 208);
                                    for (int i = 0; i < enemies.length; i++) {
                                        if (enemies[i] == null && enemiesOnScreen < enemiesRemaining) {
                                            int slotY = slotSpacing * (i + 1);
                                            byte variant = (byte) Math.abs(random.nextInt() % 2 + 1);
                                            byte lane = (byte) Math.abs(random.nextInt() % 3);
                                            if (variant - 1 == 0) {
                                                enemies[i] = new Sprite((byte) 0, (byte) 2, 176 + laneOffsets[lane], slotY, (byte) 1, variant,
                                                        (byte) 0);
                                            } else {
                                                // A second draw splits the non-1 variants: 1 gives
                                                // type 1, while 0 and 2 give type 3. The Sprite gets
                                                // this second value as its variant.
                                                byte subVariant = (byte) Math.abs(random.nextInt() % 2 + 1);
                                                if (subVariant - 1 == 0) {
                                                    enemies[i] = new Sprite((byte) 1, (byte) 2, 176 + laneOffsets[lane], slotY, (byte) 1, subVariant,
                                                            (byte) 0);
                                                } else {
                                                    enemies[i] = new Sprite((byte) 3, (byte) 2, 176 + laneOffsets[lane], slotY, (byte) 1, subVariant,
                                                            (byte) 0);
                                                }
                                            }
                                            enemiesOnScreen++;
                                        }
                                    }
                                    for (int i = 0; i < enemies.length; i++) {
                                        if (enemies[i] != null) {
                                            if (!enemies[i].hidden) {
                                                enemies[i].drawFrame(graphics, currentLevel);
                                            }
                                            if (enemies[i].destroyed) {
                                                enemies[i].drawBlast(enemies[i].posX, enemies[i].posY);
                                            }
                                        }
                                        if (enemies[i] != null && enemies[i].posX < -45) {
                                            enemies[i] = null;
                                            enemiesOnScreen--;
                                            if (enemiesOnScreen <= 0) {
                                                enemiesOnScreen = 0;
                                            }
                                            enemiesRemaining--;
                                            if (enemiesRemaining <= 0) {
                                                enemiesRemaining = 0;
                                            }
                                        }
                                    }
                                    for (int i = 0; i < enemies.length; i++) {
                                        if (enemies[i] != null && enemies[i].posX < 176 && enemies[i].bombTimer == enemies[i].bombInterval && enemies[i].holding
                                                && enemies[i].bombsDropped < 6) {
                                            enemyBombs.addElement(new Shot((byte) 1, enemies[i].posX + 26, enemies[i].posY + 14));
                                            enemies[i].bombTimer = 0;
                                            enemies[i].bombsDropped++;
                                        }
                                    }
                                    for (int i = 0; i < droppedMissiles.size(); i++) {
                                        Shot shot = (Shot) droppedMissiles.elementAt(i);
                                        if (!shot.exploding) {
                                            shot.draw(graphics);
                                        }
                                    }
                                    for (int i = 0; i < droppedMissiles.size(); i++) {
                                        Shot shot = (Shot) droppedMissiles.elementAt(i);
                                        if (shot.exploding) {
                                            shot.drawBlast(graphics, shot.posX, shot.posY);
                                        }
                                        if (shot.posY >= 176 && !shot.exploding) {
                                            shot.frame = 0;
                                            shot.exploding = true;
                                        }
                                        if (shot.finished) {
                                            droppedMissiles.removeElementAt(i);
                                            shot.exploding = false;
                                            shot.finished = false;
                                        }
                                    }
                                    for (int i = 0; i < enemyBombs.size(); i++) {
                                        ((Shot) enemyBombs.elementAt(i)).draw(graphics);
                                    }
                                    for (int i = 0; i < enemyBombs.size(); i++) {
                                        Shot shot = (Shot) enemyBombs.elementAt(i);
                                        if (shot.posX < 0) {
                                            enemyBombs.removeElementAt(i);
                                        }
                                    }
                                    truckSpawnTimer++;
                                    if (truckSpawnTimer == truckSpawnInterval && trucksLeft != 0) {
                                        trucks.addElement(new Sprite((byte) 2, 176 + laneOffsets[1], 183));
                                        truckSpawnTimer = 0;
                                        trucksLeft--;
                                        if (trucksLeft <= 0) {
                                            trucksLeft = 0;
                                        }
                                    }
                                    for (int i = 0; i < trucks.size(); i++) {
                                        Sprite truck = (Sprite) trucks.elementAt(i);
                                        if (truck != null) {
                                            if (!truck.hidden) {
                                                truck.drawFrame(graphics, currentLevel);
                                            }
                                            if (truck.destroyed) {
                                                truck.drawBlast(truck.posX, truck.posY);
                                            }
                                        }
                                    }
                                    // Levels 4 to 6 trucks fire bursts. Example with one truck in
                                    // the window 58 < x <= 78: the timer reaches 2 every second
                                    // frame, so the seven shots of a burst take 14 frames.
                                    for (int i = 0; i < trucks.size(); i++) {
                                        Sprite truck = (Sprite) trucks.elementAt(i);
                                        if (truck.posX <= 78 && truck.posX > 58) {
                                            truckShotTimer++;
                                        }
                                        // bulletChain stops the burst at 7 shots; it restarts only
                                        // when a truck is removed or its blast ends, so each truck
                                        // fires one burst per pass.
                                        if (truck.posX <= 78 && truck.posX > 58 && truckShotTimer >= 2 && bulletChain != 7) {
                                            // The fourth argument hands the shot its burst index,
                                            // 0 to 6.
                                            truckBullets.addElement(new Shot((byte) 4, truck.posX + 14, truck.posY - 2, bulletChain));
                                            truckShotTimer = 0;
                                            bulletChain++;
                                        }
                                        // Removing a truck resets the burst so the next truck
                                        // fires a full one.
                                        if (truck.posX < -40) {
                                            trucks.removeElementAt(i);
                                            bulletChain = 0;
                                            truckShotTimer = 0;
                                        }
                                    }
                                    for (int i = 0; i < truckBullets.size(); i++) {
                                        ((Shot) truckBullets.elementAt(i)).draw(graphics);
                                    }
                                    for (int i = 0; i < truckBullets.size(); i++) {
                                        Shot shot = (Shot) truckBullets.elementAt(i);
                                        if (shot.posX <= 0 || shot.posX >= 176 || shot.posY <= 0) {
                                            truckBullets.removeElementAt(i);
                                        }
                                    }
                                    planeSpawnTimer++;
                                    if (planeSpawnTimer == planeSpawnInterval && planesLeft > 0) {
                                        int planeY = 30 * Math.abs(random.nextInt() % 2 + 2);
                                        planes.addElement(new Plane((byte) 0, 196, planeY + 10));
                                        planesLeft--;
                                        planeSpawnTimer = 0;
                                    }
                                    for (int i = 0; i < planes.size(); i++) {
                                        Plane plane = (Plane) planes.elementAt(i);
                                        if (plane.posX < 0) {
                                            planeSpawnTimer = 0;
                                            planes.removeElementAt(i);
                                        }
                                    }
                                    for (int i = 0; i < planes.size(); i++) {
                                        ((Plane) planes.elementAt(i)).draw(graphics);
                                    }
                                    break;
                                case 5:
                                    graphics.setClip(0, 0, 176, 208);
                                    for (int i = 0; i < enemies.length; i++) {
                                        if (enemies[i] == null && enemiesOnScreen < enemiesRemaining) {
                                            int slotY = slotSpacing * (i + 1);
                                            byte variant = (byte) Math.abs(random.nextInt() % 2 + 1);
                                            byte lane = (byte) Math.abs(random.nextInt() % 3);
                                            if (variant - 1 == 0) {
                                                enemies[i] = new Sprite((byte) 0, (byte) 2, 176 + laneOffsets[lane], slotY, (byte) 1, variant,
                                                        (byte) 0);
                                            } else {
                                                byte subVariant = (byte) Math.abs(random.nextInt() % 2 + 1);
                                                if (subVariant - 1 == 0) {
                                                    enemies[i] = new Sprite((byte) 1, (byte) 2, 176 + laneOffsets[lane], slotY, (byte) 1, subVariant,
                                                            (byte) 0);
                                                } else {
                                                    enemies[i] = new Sprite((byte) 3, (byte) 2, 176 + laneOffsets[lane], slotY, (byte) 1, subVariant,
                                                            (byte) 0);
                                                }
                                            }
                                            enemiesOnScreen++;
                                        }
                                    }
                                    for (int i = 0; i < enemies.length; i++) {
                                        if (enemies[i] != null) {
                                            if (!enemies[i].hidden) {
                                                enemies[i].drawFrame(graphics, currentLevel);
                                            }
                                            if (enemies[i].destroyed) {
                                                enemies[i].drawBlast(enemies[i].posX, enemies[i].posY);
                                            }
                                        }
                                        if (enemies[i] != null && enemies[i].posX < -45) {
                                            enemies[i] = null;
                                            enemiesOnScreen--;
                                            if (enemiesOnScreen <= 0) {
                                                enemiesOnScreen = 0;
                                            }
                                            enemiesRemaining--;
                                            if (enemiesRemaining <= 0) {
                                                enemiesRemaining = 0;
                                            }
                                        }
                                    }
                                    for (int i = 0; i < enemies.length; i++) {
                                        if (enemies[i] != null && enemies[i].posX < 176 && enemies[i].bombTimer == enemies[i].bombInterval && enemies[i].holding
                                                && enemies[i].bombsDropped < 6) {
                                            enemyBombs.addElement(new Shot((byte) 1, enemies[i].posX + 26, enemies[i].posY + 14));
                                            enemies[i].bombTimer = 0;
                                            enemies[i].bombsDropped++;
                                        }
                                    }
                                    for (int i = 0; i < droppedMissiles.size(); i++) {
                                        Shot shot = (Shot) droppedMissiles.elementAt(i);
                                        if (!shot.exploding) {
                                            shot.draw(graphics);
                                        }
                                    }
                                    for (int i = 0; i < droppedMissiles.size(); i++) {
                                        Shot shot = (Shot) droppedMissiles.elementAt(i);
                                        if (shot.exploding) {
                                            shot.drawBlast(graphics, shot.posX, shot.posY);
                                        }
                                        if (shot.posY >= 176 && !shot.exploding) {
                                            shot.frame = 0;
                                            shot.exploding = true;
                                        }
                                        if (shot.finished) {
                                            droppedMissiles.removeElementAt(i);
                                            shot.exploding = false;
                                            shot.finished = false;
                                        }
                                    }
                                    for (int i = 0; i < enemyBombs.size(); i++) {
                                        ((Shot) enemyBombs.elementAt(i)).draw(graphics);
                                    }
                                    for (int i = 0; i < enemyBombs.size(); i++) {
                                        Shot shot = (Shot) enemyBombs.elementAt(i);
                                        if (shot.posX < 0) {
                                            enemyBombs.removeElementAt(i);
                                        }
                                    }
                                    truckSpawnTimer++;
                                    if (truckSpawnTimer == truckSpawnInterval && trucksLeft != 0) {
                                        // Levels 5 and 6 put the road at y 178, widen the firing
                                        // window to 38 < x <= 78, start shots 3 pixels below the
                                        // truck's top, and remove trucks only past x -50.
                                        trucks.addElement(new Sprite((byte) 2, 176 + laneOffsets[1], 178));
                                        truckSpawnTimer = 0;
                                        trucksLeft--;
                                        if (trucksLeft <= 0) {
                                            trucksLeft = 0;
                                        }
                                    }
                                    for (int i = 0; i < trucks.size(); i++) {
                                        Sprite truck = (Sprite) trucks.elementAt(i);
                                        if (truck != null) {
                                            if (!truck.hidden) {
                                                truck.drawFrame(graphics, currentLevel);
                                            }
                                            if (truck.destroyed) {
                                                truck.drawBlast(truck.posX, truck.posY);
                                            }
                                        }
                                    }
                                    for (int i = 0; i < trucks.size(); i++) {
                                        Sprite truck = (Sprite) trucks.elementAt(i);
                                        if (truck.posX <= 78 && truck.posX > 38) {
                                            truckShotTimer++;
                                        }
                                        if (truck.posX <= 78 && truck.posX > 38 && truckShotTimer >= 2 && bulletChain != 7) {
                                            // Shots are type 4 bursts tagged with their index, as
                                            // on level 4.
                                            truckBullets.addElement(new Shot((byte) 4, truck.posX + 14, truck.posY + 3, bulletChain));
                                            truckShotTimer = 0;
                                            bulletChain++;
                                        }
                                        if (truck.posX < -50) {
                                            trucks.removeElementAt(i);
                                            bulletChain = 0;
                                            truckShotTimer = 0;
                                        }
                                    }
                                    for (int i = 0; i < truckBullets.size(); i++) {
                                        ((Shot) truckBullets.elementAt(i)).draw(graphics);
                                    }
                                    for (int i = 0; i < truckBullets.size(); i++) {
                                        Shot shot = (Shot) truckBullets.elementAt(i);
                                        if (shot.posX <= 0 || shot.posX >= 176 || shot.posY <= 0) {
                                            truckBullets.removeElementAt(i);
                                        }
                                    }
                                    planeSpawnTimer++;
                                    if (planeSpawnTimer == planeSpawnInterval && planesLeft > 0) {
                                        int planeY = 30 * Math.abs(random.nextInt() % 2 + 2);
                                        planes.addElement(new Plane((byte) 0, 196, planeY + 10));
                                        planesLeft--;
                                        planeSpawnTimer = 0;
                                    }
                                    for (int i = 0; i < planes.size(); i++) {
                                        Plane plane = (Plane) planes.elementAt(i);
                                        if (plane.posX < 0) {
                                            planes.removeElementAt(i);
                                            planeSpawnTimer = 0;
                                        }
                                    }
                                    for (int i = 0; i < planes.size(); i++) {
                                        ((Plane) planes.elementAt(i)).draw(graphics);
                                    }
                                    break;
                                case 6:
                                    graphics.setClip(0, 0, 176, 208);
                                    for (int i = 0; i < enemies.length; i++) {
                                        if (enemies[i] == null && enemiesOnScreen < enemiesRemaining) {
                                            int slotY = slotSpacing * (i + 1);
                                            byte variant = (byte) Math.abs(random.nextInt() % 2 + 1);
                                            byte lane = (byte) Math.abs(random.nextInt() % 3);
                                            if (variant - 1 == 0) {
                                                enemies[i] = new Sprite((byte) 0, (byte) 2, 176 + laneOffsets[lane], slotY, (byte) 1, variant,
                                                        (byte) 0);
                                            } else {
                                                byte subVariant = (byte) Math.abs(random.nextInt() % 2 + 1);
                                                if (subVariant - 1 == 0) {
                                                    enemies[i] = new Sprite((byte) 1, (byte) 2, 176 + laneOffsets[lane], slotY, (byte) 1, subVariant,
                                                            (byte) 0);
                                                } else {
                                                    enemies[i] = new Sprite((byte) 3, (byte) 2, 176 + laneOffsets[lane], slotY, (byte) 1, subVariant,
                                                            (byte) 0);
                                                }
                                            }
                                            enemiesOnScreen++;
                                        }
                                    }
                                    for (int i = 0; i < enemies.length; i++) {
                                        if (enemies[i] != null) {
                                            if (!enemies[i].hidden) {
                                                enemies[i].drawFrame(graphics, currentLevel);
                                            }
                                            if (enemies[i].destroyed) {
                                                enemies[i].drawBlast(enemies[i].posX, enemies[i].posY);
                                            }
                                        }
                                        if (enemies[i] != null && enemies[i].posX < -45) {
                                            enemies[i] = null;
                                            enemiesOnScreen--;
                                            if (enemiesOnScreen <= 0) {
                                                enemiesOnScreen = 0;
                                            }
                                            enemiesRemaining--;
                                            if (enemiesRemaining <= 0) {
                                                enemiesRemaining = 0;
                                            }
                                        }
                                    }
                                    for (int i = 0; i < enemies.length; i++) {
                                        if (enemies[i] != null && enemies[i].posX < 176 && enemies[i].bombTimer == enemies[i].bombInterval && enemies[i].holding
                                                && enemies[i].bombsDropped < 6) {
                                            enemyBombs.addElement(new Shot((byte) 1, enemies[i].posX + 26, enemies[i].posY + 14));
                                            enemies[i].bombTimer = 0;
                                            enemies[i].bombsDropped++;
                                        }
                                    }
                                    for (int i = 0; i < droppedMissiles.size(); i++) {
                                        Shot shot = (Shot) droppedMissiles.elementAt(i);
                                        if (!shot.exploding) {
                                            shot.draw(graphics);
                                        }
                                    }
                                    for (int i = 0; i < droppedMissiles.size(); i++) {
                                        Shot shot = (Shot) droppedMissiles.elementAt(i);
                                        if (shot.exploding) {
                                            shot.drawBlast(graphics, shot.posX, shot.posY);
                                        }
                                        if (shot.posY >= 176 && !shot.exploding) {
                                            shot.frame = 0;
                                            shot.exploding = true;
                                        }
                                        if (shot.finished) {
                                            droppedMissiles.removeElementAt(i);
                                            shot.exploding = false;
                                            shot.finished = false;
                                        }
                                    }
                                    for (int i = 0; i < enemyBombs.size(); i++) {
                                        ((Shot) enemyBombs.elementAt(i)).draw(graphics);
                                    }
                                    for (int i = 0; i < enemyBombs.size(); i++) {
                                        Shot shot = (Shot) enemyBombs.elementAt(i);
                                        if (shot.posX < 0) {
                                            enemyBombs.removeElementAt(i);
                                        }
                                    }
                                    truckSpawnTimer++;
                                    if (truckSpawnTimer == truckSpawnInterval && trucksLeft != 0) {
                                        trucks.addElement(new Sprite((byte) 2, 176 + laneOffsets[1], 178));
                                        truckSpawnTimer = 0;
                                        trucksLeft--;
                                        if (trucksLeft <= 0) {
                                            trucksLeft = 0;
                                        }
                                    }
                                    for (int i = 0; i < trucks.size(); i++) {
                                        Sprite truck = (Sprite) trucks.elementAt(i);
                                        if (truck != null) {
                                            if (!truck.hidden) {
                                                truck.drawFrame(graphics, currentLevel);
                                            }
                                            if (truck.destroyed) {
                                                truck.drawBlast(truck.posX, truck.posY);
                                            }
                                        }
                                    }
                                    for (int i = 0; i < trucks.size(); i++) {
                                        Sprite truck = (Sprite) trucks.elementAt(i);
                                        if (truck.posX <= 78 && truck.posX > 38) {
                                            truckShotTimer++;
                                        }
                                        if (truck.posX <= 78 && truck.posX > 38 && truckShotTimer >= 2 && bulletChain != 7) {
                                            truckBullets.addElement(new Shot((byte) 4, truck.posX + 14, truck.posY + 3, bulletChain));
                                            truckShotTimer = 0;
                                            bulletChain++;
                                        }
                                        if (truck.posX < -50) {
                                            trucks.removeElementAt(i);
                                            bulletChain = 0;
                                            truckShotTimer = 0;
                                        }
                                    }
                                    for (int i = 0; i < truckBullets.size(); i++) {
                                        ((Shot) truckBullets.elementAt(i)).draw(graphics);
                                    }
                                    for (int i = 0; i < truckBullets.size(); i++) {
                                        Shot shot = (Shot) truckBullets.elementAt(i);
                                        if (shot.posX <= 0 || shot.posX >= 176 || shot.posY <= 0) {
                                            truckBullets.removeElementAt(i);
                                        }
                                    }
                                    planeSpawnTimer++;
                                    if (planeSpawnTimer == planeSpawnInterval && planesLeft > 0) {
                                        int planeY = 30 * Math.abs(random.nextInt() % 2 + 2);
                                        planes.addElement(new Plane((byte) 0, 196, planeY + 10));
                                        planesLeft--;
                                        planeSpawnTimer = 0;
                                    }
                                    for (int i = 0; i < planes.size(); i++) {
                                        Plane plane = (Plane) planes.elementAt(i);
                                        if (plane.posX < 0) {
                                            planeSpawnTimer = 0;
                                            planes.removeElementAt(i);
                                        }
                                    }
                                    for (int i = 0; i < planes.size(); i++) {
                                        ((Plane) planes.elementAt(i)).draw(graphics);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // white flash while the nuke goes off
                            if (nukeFrame <= nukeDuration && nukeActive) {
                                graphics.setClip(0, 0, 176, 208);
                                graphics.setColor(0xFFFFFF);
                                graphics.fillRect(0, 0, 176, 208);
                                // With nukeDuration 10, nukeFrame runs 0 to 10 behind a white
                                // screen, 11 white frames; updateGame wipes the screen on the
                                // frame it equals 10, and the next frame ends the nuke.
                                nukeFrame++;
                                break;
                            }
                            // Reached after the flash, or every frame with no nuke, which keeps
                            // nukeFrame at 0.
                            nukeFrame = 0;
                            nukeActive = false;
                            break;
                        // End screen: the success text when level 6 was cleared, otherwise the
                        // failure text. The text is wrapped to 160 pixels on every frame, while
                        // the typing position lives in textLineIndex and textCharIndex, so it
                        // carries over between frames.
                        case 1:
                            graphics.setColor(0x000000);
                            graphics.fillRect(0, 0, 176, 208);
                            if (currentLevel > 6) {
                                missionText = "You've done it! The enemy has been vanquished!";
                                statusText = "Status: MissionCompleted";
                            } else {
                                missionText = "You failed in your mission! The future of our nation looks bleak...";
                                statusText = "Status: MissionFailed";
                            }
                            textLines = GameCanvas.wrapText(missionText, 160);
                            graphics.setClip(0, 0, 176, 208);
                            drawMissionScreen(graphics, 10, 70);
                            break;
                        // Briefing for currentLevel: the level name becomes the heading and the
                        // text is typed the same way; levels outside 1 to 6 keep the previous
                        // text.
                        case 2:
                            graphics.setColor(0x000000);
                            graphics.fillRect(0, 0, 176, 208);
                            switch (currentLevel) {
                                case 1:
                                    missionText = "Lt. Collins. The enemy has invaded us! The safety of our nation is at stake! Over. Teach them a lesson they won't forget Over and out!";
                                    statusText = "Northern Plains";
                                    break;
                                case 2:
                                    missionText = "Our radar has located enemy forces coming from the opposite direction. Over and out.";
                                    statusText = "Outback Zone 208";
                                    break;
                                case 3:
                                    missionText = "Collect shellproof shields and use special Nuke weapon for more safety. Over and out.";
                                    statusText = "Outback Zone 308";
                                    break;
                                case 4:
                                    missionText = "Well done!! Enemy forces are still recovering from your fierce counterattack. But it's not over yet. Over and out.";
                                    statusText = "Outback Zone 408";
                                    break;
                                case 5:
                                    missionText = "Lt. Collins, we have received signals of bad weather ahead. Watch out for submarines attacking from the sea. Over and out.";
                                    statusText = "Gulf of Blackbay SE";
                                    break;
                                case 6:
                                    missionText = "This is the last sector under their control. Destroy all their forces Over and out.";
                                    statusText = "Gulf of Blackbay SW";
                                    break;
                                default:
                                    break;
                            }
                            textLines = GameCanvas.wrapText(missionText, 160);
                            graphics.setClip(0, 0, 176, 208);
                            drawMissionScreen(graphics, 10, 70);
                            break;
                        default:
                            break;
                    }
                    return;
                }
                // Pause overlay: a dark band with PAUSED and the two soft-key labels, drawn over
                // the last play frame without clearing the rest.
                if (GameSettings.paused) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 94, 176, 20);
                    graphics.setFont(GameSettings.bigFont);
                    graphics.setColor(0, 255, 161);
                    graphics.drawString("PAUSED", 88, 99, Graphics.HCENTER | Graphics.TOP);
                    graphics.drawString("MENU", 25, 190, Graphics.HCENTER | Graphics.TOP);
                    graphics.drawString("BACK", 151, 190, Graphics.HCENTER | Graphics.TOP);
                }
            }
        }
    }

    /**
     * Negative codes are device keys, the KEY_NUM codes the digit keys. The action depends on
     * state and on whether level select is showing.
     */
    public final void handleKeyPressed(int keyCode) {
        // Both codes of each pair take the same path; the KEY_NUM cases let the digit keys act as
        // directions and fire.
        switch (keyCode) {
            // This key toggles pause in play, leaves the level list, resets after the end screen,
            // or starts the level from the briefing once every line is shown.
            case -22:
            case 22:
                switch (state) {
                    case 0:
                        // From the level list it returns to the canvas's state 2 with the canvas
                        // selection and cursor reset to 0.
                        if (inLevelSelect) {
                            GameCanvas.state = 2;
                            GameCanvas.screen = 0;
                            GameCanvas.selectedItem = 0;
                            GameSettings.cursor = 0;
                            break;
                        }
                        // Pause toggles only after loading, when play or a text screen is showing;
                        // the looping sound 0 is stopped.
                        if (!inLevelSelect && showingLevelText) {
                            GameSettings.paused = !GameSettings.paused;
                            SoundPlayer.stop(0);
                        }
                        break;
                    // After the end screen: reset to level 1 in the briefing state, set the canvas
                    // to its state 4 and restart the looping sound 0.
                    case 1:
                        heroExploding = false;
                        blastTimer = 0;
                        GameCanvas.state = 4;
                        GameSettings.cursor = 0;
                        textCharIndex = 0;
                        textDelay = 3;
                        typedText.setLength(0);
                        textLines.setSize(0);
                        textLineIndex = 0;
                        lives = 3;
                        healthBar = 15;
                        textCharIndex = 0;
                        typedText.setLength(0);
                        textDelay = 3;
                        // The level reached is recorded as unlocked first. After a full clear
                        // currentLevel is 7, so unlockedLevel can become 7; the level list keys
                        // stop at 6.
                        if (GameSettings.unlockedLevel < currentLevel) {
                            GameSettings.unlockedLevel = currentLevel;
                        }
                        currentLevel = 1;
                        state = 2;
                        SoundPlayer.play(0, -1);
                        break;
                    case 2:
                        // Continue works only when every line has been typed, which is also when
                        // the Continue label is drawn.
                        if (textLineIndex == textLines.size()) {
                            SoundPlayer.stop(0);
                            state = 0;
                            startLevel();
                            textCharIndex = 0;
                            textDelay = 3;
                            typedText.setLength(0);
                            textLines.setSize(0);
                            textLineIndex = 0;
                        }
                        break;
                    default:
                        break;
                }
                return;
            case -21:
            case 21:
                // The level list is left through its branch under case 0, whatever the state.
                switch (inLevelSelect ? 0 : state) {
                    // In play this key pauses, switches the canvas to its state 3 and loops sound
                    // 0.
                    case 0:
                        if (!inLevelSelect) {
                            GameSettings.paused = true;
                            GameCanvas.state = 3;
                            GameCanvas.screen = 0;
                            GameCanvas.selectedItem = 0;
                            GameSettings.cursor = 0;
                            SoundPlayer.play(0, -1);
                            break;
                        }
                        // From the level list it returns to the canvas's state 2 and loops sound
                        // 0.
                        GameCanvas.state = 2;
                        GameCanvas.screen = 0;
                        GameCanvas.selectedItem = 0;
                        GameSettings.cursor = 0;
                        SoundPlayer.play(0, -1);
                        break;
                    case 1:
                        heroExploding = false;
                        blastTimer = 0;
                        GameCanvas.state = 4;
                        GameSettings.cursor = 0;
                        textCharIndex = 0;
                        textDelay = 3;
                        typedText.setLength(0);
                        textLines.setSize(0);
                        textLineIndex = 0;
                        lives = 3;
                        healthBar = 15;
                        textCharIndex = 0;
                        typedText.setLength(0);
                        textDelay = 3;
                        if (GameSettings.unlockedLevel < currentLevel) {
                            GameSettings.unlockedLevel = currentLevel;
                        }
                        currentLevel = 1;
                        state = 2;
                        SoundPlayer.play(0, -1);
                        break;
                    // From the briefing this key starts at once, whatever has been typed, after
                    // startLevel resets the level.
                    case 2:
                        startLevel();
                        switch (currentLevel) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                // The matching tile atlas is loaded and the other one dropped, as
                                // drawMissionScreen also does.
                                if (tiles2Image != null) {
                                    tiles2Image = null;
                                }
                                try {
                                    if (tilesImage == null) {
                                        tilesImage = Image.createImage("/tiles.png");
                                    }
                                } catch (Exception e1) {
                                    System.out.println("Error in creating image in Level Text  " + e1);
                                }
                                System.out.println("Key pressed");
                                break;
                            case 5:
                            case 6:
                                try {
                                    if (tilesImage != null) {
                                        tilesImage = null;
                                    }
                                    if (tiles2Image == null) {
                                        tiles2Image = Image.createImage("/tile2.png");
                                    }
                                    break;
                                } catch (Exception e1) {
                                    System.out.println("Error in creating image of Level2 ---   " + e1);
                                    break;
                                }
                            default:
                                break;
                        }
                        // The typewriter is cleared so the next text screen starts from its first
                        // character.
                        textCharIndex = 0;
                        textDelay = 3;
                        typedText.setLength(0);
                        textLines.setSize(0);
                        textLineIndex = 0;
                        state = 0;
                        break;
                    default:
                        break;
                }
                return;
            case -20:
            case 20:
            case Canvas.KEY_NUM5:
                // From the level list the fire key starts loading the chosen level: with both
                // flags false, paint runs the loader when canvasPhase is 0.
                if (inLevelSelect) {
                    showingLevelText = false;
                    inLevelSelect = false;
                    SoundPlayer.stop(0);
                    return;
                }
                switch (state) {
                    case 0:
                        switch (currentLevel) {
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                // A nuke is available only on levels 3 to 6, one per press while
                                // nukesLeft lasts; paint and updateGame carry it out.
                                if (nukesLeft > 0) {
                                    nukeActive = true;
                                    nukeFrame = 0;
                                    nukesLeft--;
                                }
                                break;
                            default:
                                break;
                        }
                        return;
                    case 1:
                        heroExploding = false;
                        blastTimer = 0;
                        GameCanvas.state = 4;
                        GameSettings.cursor = 0;
                        textCharIndex = 0;
                        textDelay = 3;
                        typedText.setLength(0);
                        textLines.setSize(0);
                        textLineIndex = 0;
                        lives = 3;
                        healthBar = 15;
                        textCharIndex = 0;
                        typedText.setLength(0);
                        textDelay = 3;
                        if (GameSettings.unlockedLevel < currentLevel) {
                            GameSettings.unlockedLevel = currentLevel;
                        }
                        currentLevel = 1;
                        state = 2;
                        SoundPlayer.play(0, -1);
                        return;
                    // Sound 0 is stopped even when the press comes before every line has been
                    // typed.
                    case 2:
                        SoundPlayer.stop(0);
                        if (textLineIndex == textLines.size()) {
                            state = 0;
                            startLevel();
                            textCharIndex = 0;
                            textDelay = 3;
                            typedText.setLength(0);
                            textLines.setSize(0);
                            textLineIndex = 0;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case -8:
                return;
            case -6:
            case 6:
            case Canvas.KEY_NUM8:
                if (inLevelSelect) {
                    // Down on the level list wraps from the highest unlocked level (6 at most)
                    // back to 1.
                    if (currentLevel >= GameSettings.unlockedLevel || currentLevel >= 6) {
                        currentLevel = 1;
                    } else {
                        currentLevel++;
                    }
                }
                // Besides moving the list selection, this key steers the hero down in play, 5
                // pixels per frame until released.
                switch (state) {
                    case 0:
                        switch (currentLevel) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                moveDirection = 4;
                                moveStep = 5;
                                moveDecelerating = false;
                                return;
                            default:
                                return;
                        }
                    default:
                        break;
                }
                return;
            case -5:
            case 5:
            case Canvas.KEY_NUM6:
                // Right and left steer in any state; moveDirection only takes effect in play,
                // where updateGame calls moveHero.
                switch (currentLevel) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        moveDirection = 1;
                        moveStep = 5;
                        moveDecelerating = false;
                        break;
                    default:
                        break;
                }
                return;
            case -2:
            case 2:
            case Canvas.KEY_NUM4:
                switch (currentLevel) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        moveDirection = 2;
                        moveStep = 5;
                        moveDecelerating = false;
                        break;
                    default:
                        break;
                }
                return;
            case -1:
            case 1:
            case Canvas.KEY_NUM2:
                if (inLevelSelect) {
                    // Up on the level list wraps from level 1 to the highest unlocked level, 6 at
                    // most.
                    if (currentLevel <= 1) {
                        currentLevel = Math.min(GameSettings.unlockedLevel, 6);
                    } else {
                        currentLevel--;
                    }
                }
                // In play this key steers the hero up, 5 pixels per frame until released.
                switch (state) {
                    case 0:
                        switch (currentLevel) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                moveDirection = 3;
                                moveStep = 5;
                                moveDecelerating = false;
                                return;
                            default:
                                return;
                        }
                    default:
                        break;
                }
                return;
            // Drops a bomb on levels 3 to 6 at 23 pixels right of and 11 pixels below the hero's
            // top-left.
            case Canvas.KEY_NUM0:
                switch (currentLevel) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        missilesLeft--;
                        // The count is lowered before the test, so starting from 10, nine presses
                        // drop a bomb.
                        if (missilesLeft > 0) {
                            droppedMissiles.addElement(new Shot((byte) 2, heroX + 23, heroY + 11));
                        }
                        break;
                    default:
                        break;
                }
                return;
            case Canvas.KEY_NUM1:
                return;
            default:
                break;
        }
    }

    /**
     * Steering entry that acts only in play; it uses the same key codes and direction values as
     * handleKeyPressed and cancels any deceleration.
     */
    public final void startMove(int keyCode) {
        if (state != 0) {
            return;
        }
        switch (keyCode) {
            case -6:
            case 6:
            case Canvas.KEY_NUM8:
                moveDirection = 4;
                moveStep = 5;
                moveDecelerating = false;
                break;
            case -5:
            case 5:
            case Canvas.KEY_NUM6:
                moveDirection = 1;
                moveStep = 5;
                moveDecelerating = false;
                return;
            case -2:
            case 2:
            case Canvas.KEY_NUM4:
                moveDirection = 2;
                moveStep = 5;
                moveDecelerating = false;
                return;
            case -1:
            case 1:
            case Canvas.KEY_NUM2:
                moveDirection = 3;
                moveStep = 5;
                moveDecelerating = false;
                return;
            default:
                break;
        }
    }

    /**
     * Any key release starts slowing the current movement, whichever key it was.
     */
    public final void decelerate(int keyCode) {
        moveDecelerating = true;
    }

    /**
     * Moves the hero one step in moveDirection. Each bound is tested before the step, so the hero
     * can end up one step past it, for example x 135 + 5 = 140.
     */
    private final void moveHero() {
        switch (moveDirection) {
            case 1:
                if (136 > heroX) {
                    heroX += moveStep;
                }
                break;
            case 2:
                if (heroX > 4) {
                    heroX -= moveStep;
                }
                break;
            case 3:
                if (36 < heroY) {
                    heroY -= moveStep;
                }
                break;
            case 4:
                if (152 > heroY) {
                    heroY += moveStep;
                }
                break;
            default:
                break;
        }
        // after a key release the step shrinks until the hero stops
        if (moveDecelerating) {
            // Each frame applies the step and then lowers it: 5, 4, 3, 2, 1, 0, -1. After release
            // the hero drifts 14 pixels further, the last frame 1 pixel back, and stops when the
            // step reaches -2, which also restores 5.
            moveStep--;
            if (moveStep <= -2) {
                moveDirection = 0;
                moveStep = 5;
                moveDecelerating = false;
            }
        }
    }

    /**
     * Adds half of each layer's speed: (s * 2 + speed) >> 1. Example: scroll 10 with speed 8
     * becomes 14; with an odd speed of 7 it becomes 13, since the shift rounds down.
     */
    private final void updateScrolls() {
        floorScroll <<= 1;
        floorScroll += floorSpeed;
        floorScroll >>= 1;
        mountainScroll <<= 1;
        mountainScroll += mountainSpeed;
        mountainScroll >>= 1;
        skyScroll <<= 1;
        skyScroll += skySpeed;
        skyScroll >>= 1;
    }

    /**
     * Draws sky rows 0 to 5 as 24-pixel cells from the first visible column on. A cell (row, col)
     * goes to x = col * 24 - skyScroll and y = row * 24 - 14, and shows atlas column tile % 9 in
     * atlas row skyTileRows.
     */
    private final void drawSky(Graphics graphics) {
        Image image = null;
        switch (currentLevel) {
            case 1:
            case 2:
            case 3:
            case 4:
                image = tilesImage;
                break;
            case 5:
            case 6:
                image = tiles2Image;
                break;
            default:
                break;
        }
        // (scroll >> 3) / 3 equals scroll / 24, the first column whose cell may still be on
        // screen.
        this.skyTileOffset = (skyScroll >> 3) / 3;
        for (int row = 0; row < 6; row++) {
            int col = this.skyTileOffset;
            for (int n = 0; n < visibleTileCount; n++) {
                // Past column 59 the index wraps to 0. Such a cell's x lies far to the left, so
                // the second draw, shifted by tileWrap, puts it on screen: with skyScroll 1400 the
                // columns are 58, 59, 0, and column 0 lands at -1400 + 1440 = 40.
                col %= 60;
                int tile = skyTiles[row][col];
                if (tile != -1) {
                    int x = -skyScroll + (col << 3) * 3;
                    int y = (row << 3) * 3 - 14;
                    int tileColumn = tile % 9;
                    // The clip limits the atlas to one 24 by 24 cell, and the image is shifted so
                    // that cell's atlas corner meets the clip.
                    graphics.setClip(x, y, 24, 24);
                    graphics.drawImage(image, x - (tileColumn << 3) * 3, y - (skyTileRows[row][col] << 3) * 3, Graphics.LEFT | Graphics.TOP);
                    graphics.setClip(x + tileWrap, y, 24, 24);
                    graphics.drawImage(image, x + tileWrap - (tileColumn << 3) * 3, y - (skyTileRows[row][col] << 3) * 3, Graphics.LEFT | Graphics.TOP);
                    // The scroll rewinds only when it equals tileWrap exactly. With startLevel's
                    // speeds it grows by 4 or 1 per frame, both of which divide 1440.
                    if (skyScroll == tileWrap) {
                        skyScroll = 0;
                    }
                }
                col++;
            }
        }
    }

    private final void drawMountains(Graphics graphics) {
        Image image = null;
        switch (currentLevel) {
            case 1:
            case 2:
            case 3:
            case 4:
                image = tilesImage;
                break;
            case 5:
            case 6:
                image = tiles2Image;
                break;
            default:
                break;
        }
        // Same column scheme as drawSky, for rows 6 to 8 at y 130, 154 and 178.
        this.mountainTileOffset = (mountainScroll >> 3) / 3;
        for (int row = 6; row < 9; row++) {
            int col = this.mountainTileOffset;
            for (int n = 0; n < visibleTileCount; n++) {
                col %= 60;
                int tile = mountainTiles[row][col];
                if (tile != -1) {
                    int x = -mountainScroll + (col << 3) * 3;
                    int y = (row << 3) * 3 - 14;
                    int tileColumn = tile % 9;
                    graphics.setClip(x, y, 24, 24);
                    graphics.drawImage(image, x - (tileColumn << 3) * 3, y - (mountainTileRows[row][col] << 3) * 3, Graphics.LEFT | Graphics.TOP);
                    graphics.setClip(x + tileWrap, y, 24, 24);
                    graphics.drawImage(image, x + tileWrap - (tileColumn << 3) * 3, y - (mountainTileRows[row][col] << 3) * 3, Graphics.LEFT | Graphics.TOP);
                    if (mountainScroll == tileWrap) {
                        mountainScroll = 0;
                    }
                }
                col++;
            }
        }
    }

    /**
     * The floor uses only row 9 of its map, drawn at y 202 with the same column wrapping and
     * rewind as the other layers.
     */
    private final void drawFloor(Graphics graphics) {
        Image image = null;
        switch (currentLevel) {
            case 1:
            case 2:
            case 3:
            case 4:
                image = tilesImage;
                break;
            case 5:
            case 6:
                image = tiles2Image;
                break;
            default:
                break;
        }
        floorTileOffset = (floorScroll >> 3) / 3;
        int col = floorTileOffset;
        for (int n = 0; n < visibleTileCount; n++) {
            col %= 60;
            int tile = floorTiles[9][col];
            if (tile != -1) {
                int x = -floorScroll + (col << 3) * 3;
                int tileColumn = tile % 9;
                // Each floor cell is clipped at y 202, and the atlas is shifted up by the cell's
                // atlas row * 24.
                graphics.setClip(x, 202, 24, 24);
                graphics.drawImage(image, x - (tileColumn << 3) * 3, 202 - (floorTileRows[9][col] << 3) * 3, Graphics.LEFT | Graphics.TOP);
                graphics.setClip(x + tileWrap, 202, 24, 24);
                graphics.drawImage(image, x + tileWrap - (tileColumn << 3) * 3, 202 - (floorTileRows[9][col] << 3) * 3, Graphics.LEFT | Graphics.TOP);
                if (floorScroll == tileWrap) {
                    floorScroll = 0;
                }
            }
            col++;
        }
    }

    /**
     * Reads the three layer maps for currentLevel's group. Each file supplies 600 signed bytes, 10
     * rows of 60, and each byte minus 1 becomes the tile index, so 0 in a file means an empty
     * cell. The arrays are reallocated on every call.
     */
    public final void loadMaps() {
        switch (currentLevel) {
            case 1:
            case 2:
            case 3:
            case 4:
                // Both level groups use the same 10 by 60 size, which the draw methods also assume
                // by wrapping columns at 60.
                mapRows = 10;
                mapCols = 60;
                tileWrap = 24 * mapCols;
                floorTiles = new int[mapRows][mapCols];
                skyTiles = new int[mapRows][mapCols];
                mountainTiles = new int[mapRows][mapCols];
                floorTileRows = new byte[mapRows][mapCols];
                skyTileRows = new byte[mapRows][mapCols];
                mountainTileRows = new byte[mapRows][mapCols];
                try {
                    // A relative resource name, resolved by Class.getResourceAsStream against this
                    // class's package.
                    DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("level1/floor"));
                    for (int row = 0; row < mapRows; row++) {
                        for (int col = 0; col < mapCols; col++) {
                            // Example: a stored byte of 12 gives tile 11, which is atlas row 11 /
                            // 9 = 1, column 11 % 9 = 2.
                            floorTiles[row][col] = stream.readByte() - 1;
                            if (floorTiles[row][col] != -1) {
                                floorTileRows[row][col] = (byte) (floorTiles[row][col] / 9);
                            } else {
                                floorTileRows[row][col] = 0;
                            }
                        }
                    }
                    // Each layer is read in its own try, so one failed file leaves the other
                    // layers intact; cells it did not reach keep 0 and are drawn as tile 0, not as
                    // empty.
                    stream.close();
                } catch (Exception e1) {
                    System.out.println("Error in reading map of floor " + e1);
                }
                try {
                    DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("level1/mountain"));
                    for (int row = 0; row < mapRows; row++) {
                        for (int col = 0; col < mapCols; col++) {
                            mountainTiles[row][col] = stream.readByte() - 1;
                            if (mountainTiles[row][col] != -1) {
                                mountainTileRows[row][col] = (byte) (mountainTiles[row][col] / 9);
                            } else {
                                mountainTileRows[row][col] = 0;
                            }
                        }
                    }
                    stream.close();
                } catch (Exception e1) {
                    System.out.println("Error in reading map of mountain " + e1);
                }
                try {
                    DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("level1/sky"));
                    for (int row = 0; row < mapRows; row++) {
                        for (int col = 0; col < mapCols; col++) {
                            skyTiles[row][col] = stream.readByte() - 1;
                            if (skyTiles[row][col] != -1) {
                                skyTileRows[row][col] = (byte) (skyTiles[row][col] / 9);
                            } else {
                                skyTileRows[row][col] = 0;
                            }
                        }
                    }
                    stream.close();
                    return;
                } catch (Exception e1) {
                    System.out.println("Error in reading map of sky " + e1);
                    return;
                }
            // Levels 5 and 6 read the second map set, whose floor file is called base.
            case 5:
            case 6:
                mapRows = 10;
                mapCols = 60;
                tileWrap = 24 * mapCols;
                floorTiles = new int[mapRows][mapCols];
                skyTiles = new int[mapRows][mapCols];
                mountainTiles = new int[mapRows][mapCols];
                floorTileRows = new byte[mapRows][mapCols];
                skyTileRows = new byte[mapRows][mapCols];
                mountainTileRows = new byte[mapRows][mapCols];
                try {
                    DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("level2/base"));
                    for (int row = 0; row < mapRows; row++) {
                        for (int col = 0; col < mapCols; col++) {
                            floorTiles[row][col] = stream.readByte() - 1;
                            if (floorTiles[row][col] != -1) {
                                floorTileRows[row][col] = (byte) (floorTiles[row][col] / 9);
                            } else {
                                floorTileRows[row][col] = 0;
                            }
                        }
                    }
                    stream.close();
                } catch (Exception e1) {
                    System.out.println("Error in reading map of floor " + e1);
                }
                try {
                    DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("level2/mountain2"));
                    for (int row = 0; row < mapRows; row++) {
                        for (int col = 0; col < mapCols; col++) {
                            mountainTiles[row][col] = stream.readByte() - 1;
                            if (mountainTiles[row][col] != -1) {
                                mountainTileRows[row][col] = (byte) (mountainTiles[row][col] / 9);
                            } else {
                                mountainTileRows[row][col] = 0;
                            }
                        }
                    }
                    stream.close();
                } catch (Exception e1) {
                    System.out.println("Error in reading map of mountain " + e1);
                }
                try {
                    DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("level2/sky"));
                    for (int row = 0; row < mapRows; row++) {
                        for (int col = 0; col < mapCols; col++) {
                            skyTiles[row][col] = stream.readByte() - 1;
                            if (skyTiles[row][col] != -1) {
                                skyTileRows[row][col] = (byte) (skyTiles[row][col] / 9);
                            } else {
                                skyTileRows[row][col] = 0;
                            }
                        }
                    }
                    stream.close();
                    return;
                } catch (Exception e1) {
                    System.out.println("Error in reading map of sky " + e1);
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Resets the hero, scroll, timers and all shot lists, then sets the enemy count, slots and
     * trucks for currentLevel. loadMaps is called here, so the tile maps follow the level number.
     */
    public final void startLevel() {
        heroExploding = false;
        blastTimer = 0;
        // Speeds of 8, 8 and 2 move the floor and sky 4 pixels and the mountains 1 pixel per
        // frame.
        floorSpeed = 8;
        skySpeed = 8;
        mountainSpeed = 2;
        heroX = 4;
        // The hero starts each level at (4, 90); a respawn after a blast uses (4, 50).
        heroY = 90;
        // The maps are loaded before any play frame draws, since the draw methods index these
        // arrays directly.
        loadMaps();
        mountainScroll = 0;
        floorScroll = 0;
        skyScroll = 0;
        // Any enemies left from before are discarded with the old array; the level switch below
        // allocates a fresh one.
        enemiesOnScreen = 0;
        trucksLeft = 0;
        enemies = null;
        heroHidden = false;
        flashFrame = 0;
        flashing = false;
        shieldActive = false;
        shieldFrame = 0;
        missileTimer = 0;
        textCharIndex = 0;
        textDelay = 3;
        typedText.setLength(0);
        textLines.setSize(0);
        textLineIndex = 0;
        planes.setSize(0);
        shieldActive = false;
        barOffset = 0;
        switch (currentLevel) {
            case 1:
                // randomValue(20, 25) yields 21 or 22 enemies; levels 1 and 2 have no trucks,
                // dropped bombs, nukes or planes.
                enemiesRemaining = randomValue(20, 25);
                heroMissiles.setSize(0);
                enemyBombs.setSize(0);
                truckBullets.setSize(0);
                droppedMissiles.setSize(0);
                truckSpawnTimer = 0;
                planes.setSize(0);
                missilesLeft = 0;
                trucks.setSize(0);
                trucksLeft = 0;
                heroDead = false;
                heroHiddenTimer = 0;
                blastFrame = 0;
                missileTimer = 0;
                missileInterval = 10;
                enemySlots = 3;
                enemies = new Sprite[enemySlots];
                // 133 / 3 = 44 pixels between enemy slots.
                slotSpacing = (byte) (133 / enemySlots);
                break;
            case 2:
                System.out.println();
                enemiesRemaining = randomValue(20, 25);
                heroMissiles.setSize(0);
                enemyBombs.setSize(0);
                truckBullets.setSize(0);
                trucks.setSize(0);
                droppedMissiles.setSize(0);
                planes.setSize(0);
                truckSpawnTimer = 0;
                missilesLeft = 0;
                trucksLeft = 0;
                enemySlots = 3;
                enemies = null;
                enemies = new Sprite[enemySlots];
                slotSpacing = (byte) (133 / enemySlots);
                heroDead = false;
                heroHiddenTimer = 0;
                blastFrame = 0;
                missileTimer = 0;
                missileInterval = 10;
                System.out.println("--------level2--------------   " + enemiesRemaining);
                break;
            case 3:
                // randomValue(32, 35) gives 33 or 34 enemies. Level 3 adds 10 droppable bombs, 4
                // trucks every 500 frames, 2 nukes and one shield plane.
                enemiesRemaining = randomValue(32, 35);
                heroMissiles.setSize(0);
                enemyBombs.setSize(0);
                truckBullets.setSize(0);
                trucks.setSize(0);
                droppedMissiles.setSize(0);
                planes.setSize(0);
                missilesLeft = 0;
                truckSpawnTimer = 0;
                enemySlots = 3;
                enemies = null;
                enemies = new Sprite[enemySlots];
                slotSpacing = (byte) (133 / enemySlots);
                heroDead = false;
                heroHiddenTimer = 0;
                blastFrame = 0;
                missileTimer = 0;
                missilesLeft = 10;
                // trucksLeft is the number of trucks still to spawn. The level does not end
                // until it reaches 0.
                trucksLeft = 4;
                missileInterval = 10;
                // Nukes are restored on every level start, not carried over from the level before.
                nukesLeft = 2;
                planesLeft = 1;
                planeSpawnTimer = 0;
                truckSpawnInterval = 500;
                break;
            case 4:
                // randomValue(40, 45) gives 41 or 42 enemies in 4 slots, with 5 trucks and 3
                // nukes.
                enemiesRemaining = randomValue(40, 45);
                heroMissiles.setSize(0);
                enemyBombs.setSize(0);
                truckBullets.setSize(0);
                trucks.setSize(0);
                droppedMissiles.setSize(0);
                planes.setSize(0);
                enemySlots = 4;
                enemies = null;
                enemies = new Sprite[enemySlots];
                slotSpacing = (byte) (133 / enemySlots);
                heroDead = false;
                heroHiddenTimer = 0;
                blastFrame = 0;
                missileTimer = 0;
                missilesLeft = 10;
                trucksLeft = 5;
                truckSpawnTimer = 0;
                missileInterval = 10;
                planeSpawnTimer = 0;
                nukesLeft = 3;
                planesLeft = 1;
                truckSpawnInterval = 500;
                break;
            case 5:
                // randomValue(50, 55) gives 51 or 52 enemies, with 7 trucks.
                enemiesRemaining = randomValue(50, 55);
                heroMissiles.setSize(0);
                enemyBombs.setSize(0);
                truckBullets.setSize(0);
                trucks.setSize(0);
                droppedMissiles.setSize(0);
                planes.setSize(0);
                enemySlots = 4;
                enemies = null;
                enemies = new Sprite[enemySlots];
                slotSpacing = (byte) (133 / enemySlots);
                heroDead = false;
                heroHiddenTimer = 0;
                blastFrame = 0;
                missileTimer = 0;
                missilesLeft = 10;
                trucksLeft = 7;
                truckSpawnTimer = 0;
                missileInterval = 10;
                nukesLeft = 3;
                planesLeft = 1;
                planeSpawnTimer = 0;
                // Trucks come every 300 frames instead of 500 on levels 5 and 6.
                truckSpawnInterval = 300;
                break;
            case 6:
                // randomValue(60, 65) gives 61 or 62 enemies, with 9 trucks every 300 frames.
                enemiesRemaining = randomValue(60, 65);
                heroMissiles.setSize(0);
                enemyBombs.setSize(0);
                truckBullets.setSize(0);
                trucks.setSize(0);
                droppedMissiles.setSize(0);
                planes.setSize(0);
                enemySlots = 4;
                enemies = null;
                enemies = new Sprite[enemySlots];
                slotSpacing = (byte) (133 / enemySlots);
                heroDead = false;
                heroHiddenTimer = 0;
                blastFrame = 0;
                missileTimer = 0;
                missilesLeft = 10;
                trucksLeft = 9;
                truckSpawnTimer = 0;
                missileInterval = 10;
                nukesLeft = 3;
                planesLeft = 1;
                planeSpawnTimer = 0;
                truckSpawnInterval = 300;
                break;
            default:
                break;
        }
        // Example: with 21 enemies and no trucks, this is 34 - 21 + 0 = 13, which drawHud adds to
        // the bar width.
        barOffset = (byte) (34 - enemiesRemaining + trucksLeft);
    }

    /**
     * Returns offset + (value + offset) / offset for a value in 0 to range - 1. Since range is
     * only a little above offset, the quotient is 1 or 2: with (20, 25), values 0 to 19 give 21
     * and values 20 to 24 give 22.
     */
    private final byte randomValue(int offset, int range) {
        // % keeps the sign of nextInt, so abs is needed to land in 0 to range - 1.
        int value = Math.abs(random.nextInt() % range);
        // The result is cast to byte, which holds every count startLevel asks for.
        return (byte) ((value + offset) / offset + offset);
    }

    // Axis-aligned overlap test of two rectangles
    public final boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        boolean overlapping = false;
        if (x1 + w1 >= x2 && x1 <= x2 + w2 && y1 + h1 >= y2 && y1 <= y2 + h2) {
            overlapping = true;
        }
        return overlapping;
    }

    /**
     * Plays the hero's six-frame death blast, one frame per call, centred 20 pixels right of the
     * given x. Each frame clips a blastWidth by blastHeight window starting blastClipX left and
     * blastClipY above the centre, and shifts the image so atlas point (blastOffsetX,
     * blastOffsetY) meets the window's corner. Example frame 2: a 46 by 43 window from (cx - 19, y
     * - 17), with the image drawn at cx - 41 - 19.
     */
    private final void drawBlast(Graphics graphics, int posX, int posY) {
        // 20 is half of the hero's 40-pixel width, so the blast is centred on the hero.
        posX += 20;
        try {
            if (blastFrame == 0) {
                graphics.setClip(posX - blastClipX[blastFrame], posY - blastClipY[blastFrame], blastWidth[blastFrame], blastHeight[blastFrame]);
                graphics.drawImage(blastImage, posX - blastOffsetX[blastFrame] - blastClipX[blastFrame], posY - blastOffsetY[blastFrame] - blastClipY[blastFrame], Graphics.LEFT | Graphics.TOP);
                graphics.setClip(0, 0, 176, 208);
            } else if (blastFrame == 1) {
                graphics.setClip(posX - blastClipX[blastFrame], posY - blastClipY[blastFrame], blastWidth[blastFrame], blastHeight[blastFrame]);
                graphics.drawImage(blastImage, posX - blastOffsetX[blastFrame] - blastClipX[blastFrame], posY - blastOffsetY[blastFrame] - blastClipY[blastFrame], Graphics.LEFT | Graphics.TOP);
                graphics.setClip(0, 0, 176, 208);
            } else if (blastFrame == 2) {
                graphics.setClip(posX - blastClipX[blastFrame], posY - blastClipY[blastFrame], blastWidth[blastFrame], blastHeight[blastFrame]);
                graphics.drawImage(blastImage, posX - blastOffsetX[blastFrame] - blastClipX[blastFrame], posY - blastOffsetY[blastFrame] - blastClipY[blastFrame], Graphics.LEFT | Graphics.TOP);
                graphics.setClip(0, 0, 176, 208);
                // From frame 2 on the hero is hidden, which starts its 30-frame blink and
                // invulnerability in paint.
                heroHidden = true;
            } else if (blastFrame == 3) {
                graphics.setClip(posX - blastClipX[blastFrame], posY - blastClipY[blastFrame], blastWidth[blastFrame], blastHeight[blastFrame]);
                graphics.drawImage(blastImage, posX - blastOffsetX[blastFrame] - blastClipX[blastFrame], posY - blastOffsetY[blastFrame] - blastClipY[blastFrame], Graphics.LEFT | Graphics.TOP);
                graphics.setClip(0, 0, 176, 208);
            } else if (blastFrame == 4) {
                graphics.setClip(posX - blastClipX[blastFrame], posY - blastClipY[blastFrame], blastWidth[blastFrame], blastHeight[blastFrame]);
                graphics.drawImage(blastImage, posX - blastOffsetX[blastFrame] - blastClipX[blastFrame], posY - blastOffsetY[blastFrame] - blastClipY[blastFrame], Graphics.LEFT | Graphics.TOP);
                graphics.setClip(0, 0, 176, 208);
            } else if (blastFrame == 5) {
                graphics.setClip(posX - blastClipX[blastFrame], posY - blastClipY[blastFrame], blastWidth[blastFrame], blastHeight[blastFrame]);
                graphics.drawImage(blastImage, posX - blastOffsetX[blastFrame] - blastClipX[blastFrame], posY - blastOffsetY[blastFrame] - blastClipY[blastFrame], Graphics.LEFT | Graphics.TOP);
                graphics.setClip(0, 0, 176, 208);
                // last frame: respawn the hero
                blastFrame = -1;
                heroDead = false;
                hitCount = 0;
                heroX = 4;
                heroY = 50;
            }
            // Every frame, including the last, advances the counter by one.
            blastFrame++;
            return;
        } catch (Exception e1) {
            System.out.println("Error in blast of hero------ " + e1 + blastFrame);
            return;
        }
    }

    /**
     * Draws the score panel, then the decimal digits of the score from x 80, each clipped from the
     * digit strip by digitOffsets and digitWidths. Example 500: 5 at x 80 from atlas x 120, then 0
     * at x 90 and again at x 100, from atlas x 75.
     */
    private final void drawScore(Graphics graphics, int score) {
        int x = 80;
        graphics.setClip(80, 0, 47, 12);
        // The panel is the hudImage area from y 26, shown in a 47 by 12 box at x 80.
        graphics.drawImage(hudImage, 80, -26, Graphics.LEFT | Graphics.TOP);
        String digits = String.valueOf(score);
        for (int i = 0; i < digits.length(); i++) {
            // The digit's value indexes both tables, so the score must not be negative; a '-'
            // would give a negative index.
            int digit = digits.charAt(i) - '0';
            graphics.setClip(0, 0, 176, 208);
            graphics.setClip(x, 13, digitWidths[digit], 11);
            graphics.drawImage(hudImage, x - digitOffsets[digit], 13, Graphics.LEFT | Graphics.TOP);
            // Each digit advances by its own width, so 1, which is 5 pixels wide, takes less room.
            x += digitWidths[digit];
        }
    }

    /**
     * Draws the HUD panel from hudImage, the red health bar, the green enemy bar and the lives
     * icon.
     */
    private final void drawHud(Graphics graphics) {
        graphics.setClip(0, 0, 176, 208);
        graphics.setClip(0, 0, 75, 26);
        graphics.drawImage(hudImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        graphics.setClip(0, 0, 176, 208);
        graphics.setColor(0xFF0000);
        if (lives == 0) {
            lives = 0;
        }
        // The health bar is 3 pixels per point, 45 pixels at full health.
        graphics.fillRect(27, 15, healthBar * 3, 3);
        // The enemy bar counts enemies plus unspawned trucks, 1 pixel high; 35 or more is capped
        // at 33, while 33 and 34 pass unchanged. Example: level 1 with 21 enemies draws 21 + 13 =
        // 34 pixels at the start.
        int enemyBar = enemiesRemaining + trucksLeft;
        if (enemyBar != 0) {
            if (enemyBar >= 35) {
                enemyBar = 33;
            }
            // A negative barOffset, as on levels with large counts, is ignored.
            if (barOffset >= 0) {
                graphics.setColor(0x00FF00);
                graphics.fillRect(25, 22, enemyBar + barOffset, 1);
            } else {
                graphics.setColor(0x00FF00);
                graphics.fillRect(25, 22, enemyBar, 1);
            }
        }
        // The lives icon is cut from hudImage by count; 0 lives draws none.
        switch (lives) {
            case 1:
                graphics.setClip(0, 0, 176, 208);
                graphics.setClip(31, 3, 3, 8);
                graphics.drawImage(hudImage, -44, -8, Graphics.LEFT | Graphics.TOP);
                break;
            case 2:
                graphics.setClip(0, 0, 176, 208);
                graphics.setClip(29, 3, 7, 8);
                graphics.drawImage(hudImage, -49, -8, Graphics.LEFT | Graphics.TOP);
                return;
            case 3:
                graphics.setClip(0, 0, 176, 208);
                graphics.setClip(29, 3, 7, 8);
                graphics.drawImage(hudImage, -56, -8, Graphics.LEFT | Graphics.TOP);
                return;
            default:
                break;
        }
    }

    /**
     * Draws the briefing or end-screen frame and advances the typewriter by one frame. It first
     * makes sure the tile atlas for currentLevel is loaded, keeping only one of the two. Finished
     * lines are drawn whole at y + 15 * index; the current line is drawn character by character
     * from typedText.
     */
    private final void drawMissionScreen(Graphics graphics, int x, int y) {
        switch (currentLevel) {
            case 1:
            case 2:
            case 3:
            case 4:
                try {
                    // Only one atlas is held at a time, so the other one is dropped before this
                    // one loads.
                    if (tiles2Image != null) {
                        tiles2Image = null;
                    }
                    if (tilesImage == null) {
                        tilesImage = Image.createImage("/tiles.png");
                    }
                    System.out.println(" Level1  Image created   ");
                    break;
                } catch (Exception e1) {
                    System.out.println("Error in creating image of Level1    " + e1);
                    break;
                }
            case 5:
            case 6:
                try {
                    if (tilesImage != null) {
                        tilesImage = null;
                    }
                    if (tiles2Image == null) {
                        tiles2Image = Image.createImage("/tile2.png");
                    }
                    System.out.println(" Level2  Image created   ");
                    break;
                } catch (Exception e1) {
                    System.out.println("Error in creating image of Level2 ---   " + e1);
                    break;
                }
            default:
                break;
        }
        // Character x for the partly typed line; it starts at the text margin each frame.
        int cursorX = x;
        graphics.setColor(155, 155, 155);
        graphics.fillRect(3, 48, 1, 135);
        graphics.fillRect(3, 182, 160, 1);
        graphics.fillRect(37, 64, 136, 1);
        graphics.fillRect(172, 64, 1, 118);
        graphics.setColor(0x67B31D);
        // textDelay counts down every frame; at 0 one character is added and it restarts at 3, so
        // a 20-character line takes about 60 frames.
        textDelay--;
        graphics.setFont(GameSettings.font);
        // Continue is shown once textLineIndex has passed the last line, the same test the
        // continue key uses.
        if (textLineIndex >= textLines.size()) {
            graphics.drawString("Continue", 121, 188, Graphics.LEFT | Graphics.TOP);
        }
        graphics.drawString(statusText, 43, 15, Graphics.LEFT | Graphics.TOP);
        graphics.drawString("Skip", 4, 188, Graphics.LEFT | Graphics.TOP);
        // typewriter effect: one character every few frames
        if (textLineIndex < textLines.size()) {
            String line = (String) textLines.elementAt(textLineIndex);
            // A character is added only when the delay has run out and the line has characters
            // left.
            if (textCharIndex < line.length() && textDelay == 0) {
                typedText.append(line.charAt(textCharIndex));
                textCharIndex++;
                textDelay = 3;
            } else if (textCharIndex == line.length()) {
                textLineIndex++;
                textCharIndex = 0;
                cursorX = x;
                typedText.setLength(0);
            }
        }
        // Finished lines are drawn 15 pixels apart from y, so the line being typed sits directly
        // below them.
        for (int i = 0; i < textLineIndex; i++) {
            graphics.setFont(GameSettings.font);
            graphics.drawString((String) textLines.elementAt(i), x, y + i * 15, Graphics.LEFT | Graphics.TOP);
        }
        if (typedText.length() != 0) {
            int lineY = textLineIndex * 15 + y;
            // The partial line is drawn one character at a time, advancing by each character's
            // width in GameSettings.font.
            for (int i = 0; i < typedText.length(); i++) {
                graphics.setFont(GameSettings.font);
                int charWidth = GameSettings.font.charWidth(typedText.charAt(i));
                graphics.drawString(String.valueOf(typedText.charAt(i)), cursorX, lineY, Graphics.LEFT | Graphics.TOP);
                cursorX += charWidth;
            }
        }
        // Two crops of missionImage: its left 35 pixels at the top left, and the part from atlas x
        // 35 at the lower right.
        graphics.setClip(3, 30, 35, 35);
        graphics.drawImage(GameCanvas.missionImage, 3, 30, Graphics.LEFT | Graphics.TOP);
        graphics.setClip(137, 148, 36, 35);
        graphics.drawImage(GameCanvas.missionImage, 102, 148, Graphics.LEFT | Graphics.TOP);
        graphics.setClip(0, 0, 176, 208);
    }
}
