/*
 * Keeps one sprite's position and per-sprite counters and paints it with the Java ME lcdui
 * Graphics by clipping to the sprite's box and sliding a shared multi-column sheet from GameScreen
 * under that box, so only the wanted column shows. update and drawFrame each dispatch on a level
 * selector and then on kind, with a separate copy of the per-kind code under every level. Each
 * update call is one tick of motion: it moves posX or posY and steps holdTicks and wobbleStep.
 * drawFrame also stores its Graphics for drawBlast, which has none of its own, so drawBlast needs
 * a drawFrame call on the same sprite first. drawBlast then walks blastFrame through six frames
 * and reports progress through hidden and blastDone.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * One moving sprite of a given kind (0 to 3) on a 176x208 screen: drawFrame paints it, update
 * moves it one tick, and drawBlast plays its six-frame explosion. Both drawFrame and update switch
 * first on the level, 1 to 6, and then on kind.
 */
public final class Sprite {
    /**
     * Written at the start of every drawFrame call and read only by drawBlast, which takes no
     * Graphics of its own, so the blast paints through whatever context the most recent drawFrame
     * received. Until drawFrame has run once it is null, and drawBlast's first setClip then throws
     * into its catch block.
     */
    Graphics graphics;
    /**
     * Selects the art and the motion inside each level branch: kind 0 uses enemyImage and kinds 1
     * and 3 use enemy1Image in a 40x13 box, kind 2 uses truckImage or largeEnemyImage, kinds 0 and
     * 1 approach, hold and leave, and kinds 2 and 3 only move left. Being final, a sprite keeps
     * its kind for life.
     */
    final byte kind;
    /**
     * update only moves kinds 0 and 1 while this is 0, the default for a new sprite; any other
     * value falls into the empty default branch and freezes them. Kinds 2 and 3 ignore it, and
     * nothing in this class assigns it.
     */
    byte moveState;
    byte bombInterval = 30; // ticks between bombs while holding
    byte bombsDropped;      // bombs dropped
    byte wobbleStep;        // wobble step counter
    byte bombTimer;         // counts up to bombInterval
    /**
     * Left edge of the sprite box in screen pixels, the anchor for every clip and sheet offset in
     * drawFrame. update changes it in steps of 1, 2 or 10 px.
     */
    int posX;
    /**
     * Top of the sprite box. Kinds 0, 1 and 3 draw in a 13 px tall box from here, the truck in a
     * 20 px box, and the large enemy 10 px lower in a 20 px box; in update only kind 1's wobble
     * changes it.
     */
    int posY;
    /**
     * For kind 0, value 1 shows sheet column 0 (x 0 to 39) and every other value shows column 1 (x
     * 40 to 79).
     */
    byte direction;
    /**
     * Counts ticks spent at or left of the hold line, capped at exactly 220. It doubles as the
     * departure flag: once at 220 it stays there, and every later tick of kinds 0 and 1 takes the
     * 2 px departure step.
     */
    int holdTicks;
    /**
     * True on the counting ticks of a hold, false before the sprite reaches the line and from the
     * tick the count hits 220 onward.
     */
    boolean holding;
    /**
     * Animation counter for kind 2 under levels 3 to 6; drawFrame cycles it through 1 to 7 or 1
     * to 13.
     */
    byte cycleSub;

    byte hits;
    byte jitter;
    /**
     * Each sprite owns its generator; this class draws from it once, in the seven-argument
     * constructor.
     */
    Random random = new Random();
    boolean destroyed;
    /**
     * Raised by drawBlast when it paints the sixth frame. The blast cycle restarts after that, but
     * this class leaves the flag true.
     */
    boolean blastDone;
    boolean hidden;

    /**
     * Frame index 0 to 5 for the next drawBlast call, used to index all six GameScreen blast
     * tables; drawBlast moves it back to 0 after frame 5.
     */
    int blastFrame = 0;
    /**
     * Counts drawFrame calls for kinds 0 and 1 while blinking is set, from 0 at construction. The
     * overlay shows at counts 1, 5 and 10, and a count of 11 ends the blink; this class only
     * increments it.
     */
    byte blinkState = 0;
    /**
     * Switches on the flash overlay in drawFrame for kinds 0 and 1. drawFrame switches it off
     * again when blinkState reaches 11; nothing in this class switches it on, and kinds 2 and 3
     * never look at it.
     */
    boolean blinking;


    /**
     * Builds a kind 0 sprite at (0, 0) with direction 0 and jitter 0, so it draws sheet column 1
     * and, once moving, holds at the line x 88.
     */
    public Sprite() {this.kind = 0; }

    /**
     * Only kind 0 reads direction, to pick its column.
     */
    public Sprite(byte kind, byte state,int x, int y, byte level, byte direction, byte width) {
        this.kind = kind;
        this.posX= x;
        this.posY = y;
        this.direction=direction;
        // nextInt can be negative and Java's % keeps the sign of the left operand, so the
        // remainder lies in -29 to 29 and abs folds it into 0 to 29. For example, nextInt
        // returning -47 gives -17 and then 17, putting this sprite's hold line at x 105.
        this.jitter = (byte) Math.abs(random.nextInt() % 30);
    }


    /**
     * Leaves direction and jitter at 0: a kind 0 sprite made here draws sheet column 1, and kinds
     * 0 and 1 hold at the line x 88.
     */
    public Sprite(byte kind, int x, int y) {
        this.kind = kind;
        this.posX = x;
        this.posY = y;
    }

  /**
   * Draws the sprite for the level (1 to 6) according to its kind; values with no case
   * draw nothing. Each branch clips to the sprite box, draws a sheet shifted left so the wanted
   * 40, 34 or 48 px column falls in the box, then restores the full 176x208 clip. This method also
   * advances blinkState and cycleSub, so calling it more than once per frame speeds up the blink
   * and the kind 2 animations.
   */
  public final void drawFrame(Graphics g, int level) {
        // Stored before any drawing so drawBlast, which has no Graphics parameter, paints through
        // this same context; it is updated even when the level or kind has no branch.
        this.graphics = g;
        // Each level carries its own copy of the kind branches. Levels 3 to 6 repeat the level 1
        // and 2 code for kinds 0 and 1 with an extra full-screen clip reset before the exhaust,
        // and 5 and 6 differ from 3 and 4 only in kind 2, so a drawing change for a kind has to be
        // made in every level that handles it.
        switch (level) {
            // Level 1 draws only kind 0; other kinds are invisible under it.
            case 1: {
                switch (kind) {
                    case 0: {
                        // Only the body column depends on direction; the exhaust and the blink
                        // overlay are placed the same way in both branches.
                        if (direction == 1)
                        {
                            // rocket animation
                            g.drawImage(GameScreen.exhaustImage, (posX + 2) + GameScreen.exhaustOffset - 2,
                                    (posY + 7) + 1, Graphics.LEFT | Graphics.TOP);
                            // enemy
                            g.setClip(posX, posY, 40, 13);
                            // With the clip just set to the 40x13 box at (posX, posY) and the
                            // sheet's left edge at posX, only sheet x 0 to 39 is visible. The
                            // exhaust was painted first, so the body lands on top of it where they
                            // overlap.
                            g.drawImage(GameScreen.enemyImage, posX, posY, Graphics.LEFT | Graphics.TOP);
                            // Reopened to the whole 176x208 screen before the blink test, so
                            // nothing else drawn this frame is cut to the sprite box.
                            g.setClip(0, 0, 176, 208);
                            // The blink is driven by draw calls, not by update: each call with
                            // blinking set adds one to blinkState, so a flash sequence lasts 11
                            // drawFrame calls.
                            if(blinking == true) {
                                blinkState++;
                                // On these three counts the sheet is shifted 80 px so column 2 (x
                                // 80 to 119) is painted on top of the body already drawn, giving
                                // three flashes spread over ten calls.
                                if (blinkState == 1 || blinkState == 5 || blinkState == 10) {
                                    g.setClip(posX, posY, 40, 13);
                                    g.drawImage(GameScreen.enemyImage, posX- 80, posY, Graphics.LEFT | Graphics.TOP);
                                }
                                // Stops the sequence here; blinkState stays at 11 and the overlay
                                // branch above is not reached again until blinking is set anew.
                                if (blinkState == 11) {
                                    blinking = false;
                                }
                            }
                            // Needed when the overlay ran, since it left the clip narrowed to the
                            // sprite box.
                            g.setClip(0, 0, 176, 208);

                        } else
                        {
                            // Exhaust goes to (posX + exhaustOffset, posY + 8), since the +2 and
                            // -2 cancel; with posX 100 and exhaustOffset 3 it is drawn at x 103.
                            g.drawImage(GameScreen.exhaustImage, (posX + 2) + GameScreen.exhaustOffset - 2,
                                    (posY + 7) + 1, Graphics.LEFT | Graphics.TOP);
                            // enemy
                            g.setClip(posX, posY, 40, 13);
                            // Shifting the sheet 40 px left brings column 1 (sheet x 40 to 79)
                            // under the box, the frame shown for any direction other than 1.
                            g.drawImage(GameScreen.enemyImage, posX - 40, posY, Graphics.LEFT | Graphics.TOP);
                            g.setClip(0, 0, 176, 208);
                            if(blinking == true) {
                                blinkState++;
                                if (blinkState == 1 || blinkState == 5 || blinkState == 10) {
                                    g.setClip(posX, posY, 40, 13);
                                    g.drawImage(GameScreen.enemyImage, posX - 80, posY, Graphics.LEFT | Graphics.TOP);
                                }
                                if (blinkState == 11) {
                                    blinking = false;
                                }
                            }
                            g.setClip(0, 0, 176, 208);
                        }
                        break;
                    }
                }
                break;
            }
            // Level 2 adds kind 1; kinds 2 and 3 draw nothing here.
            case 2: {
                // Kind 0 draws exactly as under level 1; kind 1 is added here with its own sheet.
                switch (kind) {
                    case 0: {
                        if (direction == 1)
                        {
                            // rocket animation
                            g.drawImage(GameScreen.exhaustImage, (posX + 2) + GameScreen.exhaustOffset - 2,
                                    (posY + 7) + 1, Graphics.LEFT | Graphics.TOP);
                            // enemy
                            g.setClip(posX, posY, 40, 13);
                            g.drawImage(GameScreen.enemyImage, posX, posY, Graphics.LEFT | Graphics.TOP);
                            g.setClip(0, 0, 176, 208);
                            if(blinking == true) {
                                blinkState++;
                                if (blinkState == 1 || blinkState == 5 || blinkState == 10) {
                                    g.setClip(posX, posY, 40, 13);
                                    g.drawImage(GameScreen.enemyImage, posX- 80, posY, Graphics.LEFT | Graphics.TOP);
                                }
                                if (blinkState == 11) {
                                    blinking = false;
                                }
                            }
                            g.setClip(0, 0, 176, 208);

                        } else
                        {
                            g.drawImage(GameScreen.exhaustImage, (posX + 2) + GameScreen.exhaustOffset - 2,
                                    (posY + 7) + 1, Graphics.LEFT | Graphics.TOP);
                            // enemy
                            g.setClip(posX, posY, 40, 13);
                            g.drawImage(GameScreen.enemyImage, posX - 40, posY, Graphics.LEFT | Graphics.TOP);
                            g.setClip(0, 0, 176, 208);
                            if(blinking == true) {
                                blinkState++;
                                if (blinkState == 1 || blinkState == 5 || blinkState == 10) {
                                    g.setClip(posX, posY, 40, 13);
                                    g.drawImage(GameScreen.enemyImage, posX - 80, posY, Graphics.LEFT | Graphics.TOP);
                                }
                                if (blinkState == 11) {
                                    blinking = false;
                                }
                            }
                            g.setClip(0, 0, 176, 208);
                        }
                        break;
                    }
                    // Kind 1's exhaust is anchored 35 px into the box, at posX + 35 +
                    // exhaustOffset, not at the box's left edge as for kind 0; with posX 100 and
                    // exhaustOffset 3 it lands at x 138, still at posY + 8.
                    case 1:
                        // rocket animation
                        g.drawImage(GameScreen.exhaustImage,
                                (posX + 40 - 5) + GameScreen.exhaustOffset,
                                (posY + 7) + 1, Graphics.LEFT | Graphics.TOP);
                        // enemy
                        g.setClip(posX, posY, 40, 13);
                        // Kind 1 has one body frame, column 0 of enemy1Image, and does not look at
                        // direction.
                        g.drawImage(GameScreen.enemy1Image, posX, posY, Graphics.LEFT | Graphics.TOP);
                        g.setClip(0, 0, 176, 208);
                        // Same 11-call blink as kind 0, except the overlay comes from column 1 of
                        // enemy1Image (sheet x 40 to 79), shifted 40 px instead of 80.
                        if(blinking == true) {
                            blinkState++;
                            if (blinkState == 1 || blinkState == 5 || blinkState == 10) {
                                g.setClip(posX, posY, 40, 13);
                                g.drawImage(GameScreen.enemy1Image, posX - 40, posY, Graphics.LEFT | Graphics.TOP);
                            }
                            if (blinkState == 11) {
                                blinking = false;
                            }
                        }
                        g.setClip(0, 0, 176, 208);
                    break;
                }
                break;
            }


            case 3: {
                // All four kinds are drawn from this level on; kinds 0 and 1 match level 2 apart
                // from the leading full-screen clip reset.
                switch (kind) {
                    case 0: {
                        if (direction == 1)
                        {
                            // Reset before the exhaust is drawn, since the exhaust lies outside
                            // the body box and the last branch of the truck and large-enemy
                            // animations returns with the clip still narrowed. Under levels 1
                            // and 2 the exhaust is drawn with whatever clip is current on entry.
                            g.setClip(0, 0, 176, 208);
                            // rocket animation
                            g.drawImage(GameScreen.exhaustImage, (posX + 2) + GameScreen.exhaustOffset - 2,
                                    (posY + 7) + 1, Graphics.LEFT | Graphics.TOP);
                            // enemy
                            g.setClip(posX, posY, 40, 13);
                            g.drawImage(GameScreen.enemyImage, posX, posY, Graphics.LEFT | Graphics.TOP);
                            g.setClip(0, 0, 176, 208);
                            if(blinking == true) {
                                blinkState++;
                                if (blinkState == 1 || blinkState == 5 || blinkState == 10) {
                                    g.setClip(posX, posY, 40, 13);
                                    g.drawImage(GameScreen.enemyImage, posX- 80, posY, Graphics.LEFT | Graphics.TOP);
                                }
                                if (blinkState == 11) {
                                    blinking = false;
                                }
                            }
                            g.setClip(0, 0, 176, 208);

                        } else
                        {
                            g.setClip(0, 0, 176, 208);
                            g.drawImage(GameScreen.exhaustImage, (posX + 2) + GameScreen.exhaustOffset - 2,
                                    (posY + 7) + 1, Graphics.LEFT | Graphics.TOP);
                            // enemy
                            g.setClip(posX, posY, 40, 13);
                            g.drawImage(GameScreen.enemyImage, posX - 40, posY, Graphics.LEFT | Graphics.TOP);
                            g.setClip(0, 0, 176, 208);
                            if(blinking == true) {
                                blinkState++;
                                if (blinkState == 1 || blinkState == 5 || blinkState == 10) {
                                    g.setClip(posX, posY, 40, 13);
                                    g.drawImage(GameScreen.enemyImage, posX - 80, posY, Graphics.LEFT | Graphics.TOP);
                                }
                                if (blinkState == 11) {
                                    blinking = false;
                                }
                            }
                            g.setClip(0, 0, 176, 208);
                        }
                        break;
                    }
                    case 1:
                        g.setClip(0, 0, 176, 208);
                        // rocket animation
                        g.drawImage(GameScreen.exhaustImage,
                                (posX + 40 - 5) + GameScreen.exhaustOffset,
                                (posY + 7) + 1, Graphics.LEFT | Graphics.TOP);
                        // enemy
                        g.setClip(posX, posY, 40, 13);
                        g.drawImage(GameScreen.enemy1Image, posX, posY, Graphics.LEFT | Graphics.TOP);
                        g.setClip(0, 0, 176, 208);
                        if(blinking == true) {
                            blinkState++;
                            if (blinkState == 1 || blinkState == 5 || blinkState == 10) {
                                g.setClip(posX, posY, 40, 13);
                                g.drawImage(GameScreen.enemy1Image, posX - 40, posY, Graphics.LEFT | Graphics.TOP);
                            }
                            if (blinkState == 11) {
                                blinking = false;
                            }
                        }
                        g.setClip(0, 0, 176, 208);
                    break;
                    // Truck animation driven by cycleSub: values 0 to 2 show column 0 (sheet x 0
                    // to 33) and 3 to 7 show column 1 (x 34 to 67). A new sprite starts at 0, so
                    // its first pass shows column 0 three times; after the reset at 7 each pass
                    // runs 1 to 7, giving 2 calls of column 0 and 5 of column 1.
                    case 2: {
                        if (cycleSub <= 2) {
                            g.setClip(0, 0, 176, 208);
                            // The setClip just before is replaced at once by this 34x20 box at
                            // (posX, posY); only this one limits the draw.
                            g.setClip(posX, posY, 34, 20);
                            g.drawImage(GameScreen.truckImage, posX, posY, Graphics.LEFT | Graphics.TOP);
                            g.setClip(0, 0, 176, 208);
                        } else if (cycleSub <= 6) {
                            g.setClip(0, 0, 176, 208);
                            g.setClip(posX, posY, 34, 20);
                            g.drawImage(GameScreen.truckImage, posX - 34, posY, Graphics.LEFT | Graphics.TOP);
                            g.setClip(0, 0, 176, 208);
                        } else {
                            g.setClip(0, 0, 176, 208);
                            g.setClip(posX, posY, 34, 20);
                            g.drawImage(GameScreen.truckImage, posX - 34, posY, Graphics.LEFT | Graphics.TOP);
                            // Zeroed here so the increment below starts the next pass at 1. A
                            // count above 7, which the level 5 and 6 branches can leave behind,
                            // also lands in this branch and is reset the same way.
                            cycleSub = 0;
                        }
                        cycleSub++;
                        break;

                    }
                    // Kind 3 draws like kind 1, with the same exhaust spot and column 0 of
                    // enemy1Image, but skips the blink block, so blinking and blinkState are
                    // ignored for it.
                    case 3:
                        g.setClip(0, 0, 176, 208);
                        // rocket animation
                        g.drawImage(GameScreen.exhaustImage,
                                (posX + 40 - 5) + GameScreen.exhaustOffset,
                                (posY + 7) + 1, Graphics.LEFT | Graphics.TOP);
                        // enemy
                        g.setClip(posX, posY, 40, 13);
                        g.drawImage(GameScreen.enemy1Image, posX, posY, Graphics.LEFT | Graphics.TOP);
                        g.setClip(0, 0, 176, 208);
                    break;
                }
                break;
            }
            case 4: {
                // Every kind here draws exactly as under level 3.
                switch (kind) {
                    case 0: {
                        if (direction == 1)
                        {
                            g.setClip(0, 0, 176, 208);
                            // rocket animation
                            g.drawImage(GameScreen.exhaustImage, (posX + 2) + GameScreen.exhaustOffset - 2,
                                    (posY + 7) + 1, Graphics.LEFT | Graphics.TOP);
                            // enemy
                            g.setClip(posX, posY, 40, 13);
                            g.drawImage(GameScreen.enemyImage, posX, posY, Graphics.LEFT | Graphics.TOP);
                            g.setClip(0, 0, 176, 208);
                            if(blinking == true) {
                                blinkState++;
                                if (blinkState == 1 || blinkState == 5 || blinkState == 10) {
                                    g.setClip(posX, posY, 40, 13);
                                    g.drawImage(GameScreen.enemyImage, posX- 80, posY, Graphics.LEFT | Graphics.TOP);
                                }
                                if (blinkState == 11) {
                                    blinking = false;
                                }
                            }
                            g.setClip(0, 0, 176, 208);

                        } else
                        {
                            g.setClip(0, 0, 176, 208);
                            g.drawImage(GameScreen.exhaustImage, (posX + 2) + GameScreen.exhaustOffset - 2,
                                    (posY + 7) + 1, Graphics.LEFT | Graphics.TOP);
                            // enemy
                            g.setClip(posX, posY, 40, 13);
                            g.drawImage(GameScreen.enemyImage, posX - 40, posY, Graphics.LEFT | Graphics.TOP);
                            g.setClip(0, 0, 176, 208);
                            if(blinking == true) {
                                blinkState++;
                                if (blinkState == 1 || blinkState == 5 || blinkState == 10) {
                                    g.setClip(posX, posY, 40, 13);
                                    g.drawImage(GameScreen.enemyImage, posX - 80, posY, Graphics.LEFT | Graphics.TOP);
                                }
                                if (blinkState == 11) {
                                    blinking = false;
                                }
                            }
                            g.setClip(0, 0, 176, 208);
                        }
                        break;
                    }
                    case 1:
                        g.setClip(0, 0, 176, 208);
                        // rocket animation
                        g.drawImage(GameScreen.exhaustImage,
                                (posX + 40 - 5) + GameScreen.exhaustOffset,
                                (posY + 7) + 1, Graphics.LEFT | Graphics.TOP);
                        // enemy
                        g.setClip(posX, posY, 40, 13);
                        g.drawImage(GameScreen.enemy1Image, posX, posY, Graphics.LEFT | Graphics.TOP);
                        g.setClip(0, 0, 176, 208);
                        if(blinking == true) {
                            blinkState++;
                            if (blinkState == 1 || blinkState == 5 || blinkState == 10) {
                                g.setClip(posX, posY, 40, 13);
                                g.drawImage(GameScreen.enemy1Image, posX - 40, posY, Graphics.LEFT | Graphics.TOP);
                            }
                            if (blinkState == 11) {
                                blinking = false;
                            }
                        }
                        g.setClip(0, 0, 176, 208);
                    break;
                    // Same truck cycle as level 3 on the same cycleSub, so moving a sprite between
                    // levels 3 and 4 keeps its animation phase.
                    case 2: {
                        if (cycleSub <= 2) {
                            g.setClip(0, 0, 176, 208);
                            g.setClip(posX, posY, 34, 20);
                            g.drawImage(GameScreen.truckImage, posX, posY, Graphics.LEFT | Graphics.TOP);
                            g.setClip(0, 0, 176, 208);
                        } else if (cycleSub <= 6) {
                            g.setClip(0, 0, 176, 208);
                            g.setClip(posX, posY, 34, 20);
                            g.drawImage(GameScreen.truckImage, posX - 34, posY, Graphics.LEFT | Graphics.TOP);
                            g.setClip(0, 0, 176, 208);
                        } else {
                            g.setClip(0, 0, 176, 208);
                            g.setClip(posX, posY, 34, 20);
                            g.drawImage(GameScreen.truckImage, posX - 34, posY, Graphics.LEFT | Graphics.TOP);
                            cycleSub = 0;
                        }
                        cycleSub++;
                        break;

                    }
                    // As under level 3, kind 3 has no blink handling.
                    case 3:
                        g.setClip(0, 0, 176, 208);
                        // rocket animation
                        g.drawImage(GameScreen.exhaustImage,
                                (posX + 40 - 5) + GameScreen.exhaustOffset,
                                (posY + 7) + 1, Graphics.LEFT | Graphics.TOP);
                        // enemy
                        g.setClip(posX, posY, 40, 13);
                        g.drawImage(GameScreen.enemy1Image, posX, posY, Graphics.LEFT | Graphics.TOP);
                        g.setClip(0, 0, 176, 208);
                    break;


                }
                break;
            }
            // Selectors 5 and 6 draw kind 2 as the large enemy instead of the truck; the other
            // kinds draw as under levels 3 and 4.
            case 5:
            {
                // Kinds 0, 1 and 3 draw as under levels 3 and 4; only kind 2 changes.
                switch (kind) {
                    case 0: {
                        if (direction == 1)
                        {
                            g.setClip(0, 0, 176, 208);
                            // rocket animation
                            g.drawImage(GameScreen.exhaustImage, (posX + 2) + GameScreen.exhaustOffset - 2,
                                    (posY + 7) + 1, Graphics.LEFT | Graphics.TOP);
                            // enemy
                            g.setClip(posX, posY, 40, 13);
                            g.drawImage(GameScreen.enemyImage, posX, posY, Graphics.LEFT | Graphics.TOP);
                            g.setClip(0, 0, 176, 208);
                            if(blinking == true) {
                                blinkState++;
                                if (blinkState == 1 || blinkState == 5 || blinkState == 10) {
                                    g.setClip(posX, posY, 40, 13);
                                    g.drawImage(GameScreen.enemyImage, posX- 80, posY, Graphics.LEFT | Graphics.TOP);
                                }
                                if (blinkState == 11) {
                                    blinking = false;
                                }
                            }
                            g.setClip(0, 0, 176, 208);

                        } else
                        {
                            g.setClip(0, 0, 176, 208);
                            g.drawImage(GameScreen.exhaustImage, (posX + 2) + GameScreen.exhaustOffset - 2,
                                    (posY + 7) + 1, Graphics.LEFT | Graphics.TOP);
                            // enemy
                            g.setClip(posX, posY, 40, 13);
                            g.drawImage(GameScreen.enemyImage, posX - 40, posY, Graphics.LEFT | Graphics.TOP);
                            g.setClip(0, 0, 176, 208);
                            if(blinking == true) {
                                blinkState++;
                                if (blinkState == 1 || blinkState == 5 || blinkState == 10) {
                                    g.setClip(posX, posY, 40, 13);
                                    g.drawImage(GameScreen.enemyImage, posX - 80, posY, Graphics.LEFT | Graphics.TOP);
                                }
                                if (blinkState == 11) {
                                    blinking = false;
                                }
                            }
                            g.setClip(0, 0, 176, 208);
                        }
                        break;}
                case 1:
                        g.setClip(0, 0, 176, 208);
                        // rocket animation
                        g.drawImage(GameScreen.exhaustImage,
                                (posX + 40 - 5) + GameScreen.exhaustOffset,
                                (posY + 7) + 1, Graphics.LEFT | Graphics.TOP);
                        // enemy
                        g.setClip(posX, posY, 40, 13);
                        g.drawImage(GameScreen.enemy1Image, posX, posY, Graphics.LEFT | Graphics.TOP);
                        g.setClip(0, 0, 176, 208);
                        if(blinking == true) {
                            blinkState++;
                            if (blinkState == 1 || blinkState == 5 || blinkState == 10) {
                                g.setClip(posX, posY, 40, 13);
                                g.drawImage(GameScreen.enemy1Image, posX - 40, posY, Graphics.LEFT | Graphics.TOP);
                            }
                            if (blinkState == 11) {
                                blinking = false;
                            }
                        }
                        g.setClip(0, 0, 176, 208);
                    break;
                // Large-enemy animation: cycleSub 0 to 6 shows column 0 (sheet x 0 to 47) and 7 to
                // 13 shows column 1 (x 48 to 95). After the first pass the count runs 1 to 13, so
                // each 13-call cycle draws column 0 six times and column 1 seven times.
                case 2: {
                        g.setClip(0, 0, 176, 208);
                        if (cycleSub <= 6) {
                            g.setClip(0, 0, 176, 208);
                            // Both clip and sheet sit 10 px below posY, so the visible 48x20 area
                            // covers posY + 10 to posY + 29 and posX to posX + 47.
                            g.setClip(posX, posY + 10, 48, 20);
                            g.drawImage(GameScreen.largeEnemyImage, posX, posY + 10, Graphics.LEFT | Graphics.TOP);
                            g.setClip(0, 0, 176, 208);
                        } else if (cycleSub <= 12) {
                            g.setClip(0, 0, 176, 208);
                            g.setClip(posX, posY + 10, 48, 20);
                            g.drawImage(GameScreen.largeEnemyImage, posX - 48, posY + 10, Graphics.LEFT | Graphics.TOP);
                            g.setClip(0, 0, 176, 208);
                        } else {
                            g.setClip(0, 0, 176, 208);
                            g.setClip(posX, posY + 10, 48, 20);
                            g.drawImage(GameScreen.largeEnemyImage, posX - 48, posY + 10, Graphics.LEFT | Graphics.TOP);
                            // Reset to 0 so the increment below makes the next pass start at 1.
                            cycleSub = 0;
                        }
                        cycleSub++;
                        break;
                }
                case 3:
                        g.setClip(0, 0, 176, 208);
                        // rocket animation
                        g.drawImage(GameScreen.exhaustImage,
                                (posX + 40 - 5) + GameScreen.exhaustOffset,
                                (posY + 7) + 1, Graphics.LEFT | Graphics.TOP);
                        // enemy
                        g.setClip(posX, posY, 40, 13);
                        g.drawImage(GameScreen.enemy1Image, posX, posY, Graphics.LEFT | Graphics.TOP);
                        g.setClip(0, 0, 176, 208);
                    break;
                }
                break;
            }
            case 6:
            {
                // Every kind here draws exactly as under level 5.
                switch (kind) {
                    case 0: {
                        if (direction == 1)
                        {
                            g.setClip(0, 0, 176, 208);
                            // rocket animation
                            g.drawImage(GameScreen.exhaustImage, (posX + 2) + GameScreen.exhaustOffset - 2,
                                    (posY + 7) + 1, Graphics.LEFT | Graphics.TOP);
                            // enemy
                            g.setClip(posX, posY, 40, 13);
                            g.drawImage(GameScreen.enemyImage, posX, posY, Graphics.LEFT | Graphics.TOP);
                            g.setClip(0, 0, 176, 208);
                            if(blinking == true) {
                                blinkState++;
                                if (blinkState == 1 || blinkState == 5 || blinkState == 10) {
                                    g.setClip(posX, posY, 40, 13);
                                    g.drawImage(GameScreen.enemyImage, posX- 80, posY, Graphics.LEFT | Graphics.TOP);
                                }
                                if (blinkState == 11) {
                                    blinking = false;
                                }
                            }
                            g.setClip(0, 0, 176, 208);

                        } else
                        {
                            g.setClip(0, 0, 176, 208);
                            g.drawImage(GameScreen.exhaustImage, (posX + 2) + GameScreen.exhaustOffset - 2,
                                    (posY + 7) + 1, Graphics.LEFT | Graphics.TOP);
                            // enemy
                            g.setClip(posX, posY, 40, 13);
                            g.drawImage(GameScreen.enemyImage, posX - 40, posY, Graphics.LEFT | Graphics.TOP);
                            g.setClip(0, 0, 176, 208);
                            if(blinking == true) {
                                blinkState++;
                                if (blinkState == 1 || blinkState == 5 || blinkState == 10) {
                                    g.setClip(posX, posY, 40, 13);
                                    g.drawImage(GameScreen.enemyImage, posX - 80, posY, Graphics.LEFT | Graphics.TOP);
                                }
                                if (blinkState == 11) {
                                    blinking = false;
                                }
                            }
                            g.setClip(0, 0, 176, 208);
                        }
                        break;}
                case 1:
                        g.setClip(0, 0, 176, 208);
                        // rocket animation
                        g.drawImage(GameScreen.exhaustImage,
                                (posX + 40 - 5) + GameScreen.exhaustOffset,
                                (posY + 7) + 1, Graphics.LEFT | Graphics.TOP);
                        // enemy
                        g.setClip(posX, posY, 40, 13);
                        g.drawImage(GameScreen.enemy1Image, posX, posY, Graphics.LEFT | Graphics.TOP);
                        g.setClip(0, 0, 176, 208);
                        if(blinking == true) {
                            blinkState++;
                            if (blinkState == 1 || blinkState == 5 || blinkState == 10) {
                                g.setClip(posX, posY, 40, 13);
                                g.drawImage(GameScreen.enemy1Image, posX - 40, posY, Graphics.LEFT | Graphics.TOP);
                            }
                            if (blinkState == 11) {
                                blinking = false;
                            }
                        }
                        g.setClip(0, 0, 176, 208);
                    break;
                // Same large-enemy cycle as level 5; a count of 7 or less carried over from the
                // truck branch just continues from that point in this cycle.
                case 2: {
                        g.setClip(0, 0, 176, 208);
                        if (cycleSub <= 6) {
                            g.setClip(0, 0, 176, 208);
                            g.setClip(posX, posY + 10, 48, 20);
                            g.drawImage(GameScreen.largeEnemyImage, posX, posY + 10, Graphics.LEFT | Graphics.TOP);
                            g.setClip(0, 0, 176, 208);
                        } else if (cycleSub <= 12) {
                            g.setClip(0, 0, 176, 208);
                            g.setClip(posX, posY + 10, 48, 20);
                            g.drawImage(GameScreen.largeEnemyImage, posX - 48, posY + 10, Graphics.LEFT | Graphics.TOP);
                            g.setClip(0, 0, 176, 208);
                        } else {
                            g.setClip(0, 0, 176, 208);
                            g.setClip(posX, posY + 10, 48, 20);
                            g.drawImage(GameScreen.largeEnemyImage, posX - 48, posY + 10, Graphics.LEFT | Graphics.TOP);
                            cycleSub = 0;
                        }
                        cycleSub++;
                        break;
                }
                case 3:
                        g.setClip(0, 0, 176, 208);
                        // rocket animation
                        g.drawImage(GameScreen.exhaustImage,
                                (posX + 40 - 5) + GameScreen.exhaustOffset,
                                (posY + 7) + 1, Graphics.LEFT | Graphics.TOP);
                        // enemy
                        g.setClip(posX, posY, 40, 13);
                        g.drawImage(GameScreen.enemy1Image, posX, posY, Graphics.LEFT | Graphics.TOP);
                        g.setClip(0, 0, 176, 208);
                    break;
                }
                break;
            }
            }
        }

    /**
     * Paints one explosion frame chosen by blastFrame at (x + 10, y), placed by the six GameScreen
     * tables, then advances blastFrame. Six calls play the whole blast: the fourth sets hidden,
     * and the sixth sets blastDone and rewinds to frame 0. The method is synchronized, so two
     * threads cannot advance the same sprite's blast at once.
     */
    final synchronized void drawBlast(int x, int y) {
        // Every table offset below is measured from this shifted point, 10 px right of the given
        // x.
        x += 10;
        try {
            // The six branches run the same clip, draw and restore steps with blastFrame as the
            // index; only frames 3 and 5 add state changes.
            if (blastFrame == 0) {
                // The clip rectangle starts blastClipX[f] left of and blastClipY[f] above the
                // anchor and is blastWidth[f] by blastHeight[f]; with, say, an anchor x of 60 and
                // blastClipX 8, its left edge is 52.
                graphics.setClip(x - GameScreen.blastClipX[blastFrame], y - GameScreen.blastClipY[blastFrame], 
                        GameScreen.blastWidth[blastFrame], GameScreen.blastHeight[blastFrame]);
                // The sheet is placed blastOffsetX[f] further left than the clip edge, so sheet x
                // blastOffsetX[f] appears at the clip's left edge; continuing the example with
                // blastOffsetX 30, the image goes to x 22 and sheet x 30 shows at screen x 52. The
                // same holds vertically.
                graphics.drawImage(GameScreen.blastImage, x - GameScreen.blastOffsetX[blastFrame] - GameScreen.blastClipX[blastFrame], 
                        y - GameScreen.blastOffsetY[blastFrame] - GameScreen.blastClipY[blastFrame], Graphics.LEFT | Graphics.TOP);
                // Restores the full-screen clip so later drawing through the stored Graphics is
                // not cut to the blast frame.
                graphics.setClip(0, 0, 176, 208);
            } else {
                if (blastFrame == 1) {
                    graphics.setClip(x - GameScreen.blastClipX[blastFrame], y - GameScreen.blastClipY[blastFrame], 
                            GameScreen.blastWidth[blastFrame], GameScreen.blastHeight[blastFrame]);
                    graphics.drawImage(GameScreen.blastImage, x - GameScreen.blastOffsetX[blastFrame] - GameScreen.blastClipX[blastFrame], 
                            y - GameScreen.blastOffsetY[blastFrame] - GameScreen.blastClipY[blastFrame], Graphics.LEFT | Graphics.TOP);
                    graphics.setClip(0, 0, 176, 208);
                } else {
                    if (blastFrame == 2) {
                        graphics.setClip(x - GameScreen.blastClipX[blastFrame], y - GameScreen.blastClipY[blastFrame], 
                                GameScreen.blastWidth[blastFrame], GameScreen.blastHeight[blastFrame]);
                        graphics.drawImage(GameScreen.blastImage, x - GameScreen.blastOffsetX[blastFrame] - GameScreen.blastClipX[blastFrame], 
                                y - GameScreen.blastOffsetY[blastFrame] - GameScreen.blastClipY[blastFrame], Graphics.LEFT | Graphics.TOP);
                        graphics.setClip(0, 0, 176, 208);
                    } else {
                        if (blastFrame == 3) {
                            graphics.setClip(x - GameScreen.blastClipX[blastFrame], y - GameScreen.blastClipY[blastFrame], 
                                    GameScreen.blastWidth[blastFrame], GameScreen.blastHeight[blastFrame]);
                            graphics.drawImage(GameScreen.blastImage, x - GameScreen.blastOffsetX[blastFrame] - GameScreen.blastClipX[blastFrame], 
                                    y - GameScreen.blastOffsetY[blastFrame] - GameScreen.blastClipY[blastFrame], Graphics.LEFT | Graphics.TOP);
                            graphics.setClip(0, 0, 176, 208);
                            // hidden is only set here, at frame 3, and this class never clears it.
                            hidden = true;
                        } else if (blastFrame == 4) {
                            graphics.setClip(x - GameScreen.blastClipX[blastFrame], y - GameScreen.blastClipY[blastFrame], 
                                    GameScreen.blastWidth[blastFrame], GameScreen.blastHeight[blastFrame]);
                            graphics.drawImage(GameScreen.blastImage, x - GameScreen.blastOffsetX[blastFrame] - GameScreen.blastClipX[blastFrame], 
                                    y - GameScreen.blastOffsetY[blastFrame] - GameScreen.blastClipY[blastFrame], Graphics.LEFT | Graphics.TOP);
                            graphics.setClip(0, 0, 176, 208);
                        } else if (blastFrame == 5) {
                            graphics.setClip(x - GameScreen.blastClipX[blastFrame], y - GameScreen.blastClipY[blastFrame], 
                                    GameScreen.blastWidth[blastFrame], GameScreen.blastHeight[blastFrame]);
                            graphics.drawImage(GameScreen.blastImage, x - GameScreen.blastOffsetX[blastFrame] - GameScreen.blastClipX[blastFrame], 
                                    y - GameScreen.blastOffsetY[blastFrame] - GameScreen.blastClipY[blastFrame], Graphics.LEFT | Graphics.TOP);
                            graphics.setClip(0, 0, 176, 208);
                            // last frame: restart the cycle and report completion
                            blastFrame = -1;
                            blastDone = true;
                        }
                    }
                }
            }
            // Reached only after the frame drew without throwing. For frame 5 it turns the -1 into
            // 0, so the next call starts a new blast; a value outside 0 to 5 draws nothing and
            // simply keeps counting up.
            blastFrame++;
        } catch (Exception e) {
          // An exception jumps past the increment, so the same frame is tried again on the next
          // call; the printed text includes that frame index.
          System.out.println("Error in blast ------ "+e+" --------  "+blastFrame);
        }
    }

    /**
     * Moves the sprite by one tick for the level (1 to 6), which pairs with drawFrame's
     * level: the same kinds are handled under each value. Kinds 0 and 1 approach, hold, wobble
     * and leave. Kind 2 drifts left 1 px per tick under 3 and 4 and 2 px under 5 and 6. Kind 3
     * moves 10 px per tick. Unlisted levels or kinds leave the sprite where it is.
     */
    public final void update(int level) {
        // Level 1 moves only kind 0, level 2 kinds 0 and 1, and levels 3 to 6 all four kinds.
        switch(level) {
            case 1:
                switch(kind) {
                    case 0: {

                        // Only state 0 has movement code; within one tick it runs approach, hold
                        // count, departure and wobble in that order.
                        switch (moveState) {
                            case 0:
                                // Approach at 2 px per tick. With jitter 12 the line is 100: from
                                // posX 176 the sprite steps through 174, 172 and so on to 100, and
                                // because 100 still passes the >= test it takes one more step to
                                // 98, where the hold count begins in that same tick. A start an
                                // odd distance away stops at 99 instead.
                                if (posX >= 88 + jitter) {
                                    posX = posX - 2;
                                }

                                // Counts hold ticks while at or left of the line. The != 220 test
                                // keeps holding from going back to true once the count is done,
                                // so the departure step below leaves it false for good.
                                if (posX <= 88 + jitter && holdTicks != 220) {
                                    holdTicks++;
                                    holding = true;

                                    // holdTicks rises by exactly 1 per tick, so this clamp only
                                    // ever sees 220; the count gets there 220 ticks after the
                                    // first tick at or left of the line, counting that tick.
                                    if (holdTicks >= 220) {
                                        holdTicks = 220;
                                    }
                                }
                                
                                // Departure starts in the same tick the count reaches 220. From
                                // then on posX drops 2 px every tick, with no lower bound in this
                                // method. holding ends false even though it was set true above in
                                // that tick.
                                if (holdTicks >= 220) {
                                    posX = posX - 2;
                                    holding = false;
                                }

                                // wobble back and forth while holding position
                                if (posX <= 88 + jitter) {
                                    // wobbleStep advances on every tick the sprite is at or left
                                    // of the line. The nudges at steps 3 and 6, 9 and 12, 15 and
                                    // 18, and 21 and 24 add up to -2, +2, +2 and -2, so over one
                                    // 27-tick cycle they cancel on their own.
                                    if (wobbleStep == 3 || wobbleStep == 6) {
                                        posX--;
                                    } else if (wobbleStep == 9 || wobbleStep == 12) {
                                        posX++;
                                    } else if (wobbleStep == 15 || wobbleStep == 18) {
                                        posX++;
                                    } else if (wobbleStep == 21 || wobbleStep == 24) {
                                        posX--;
                                    } else if (wobbleStep == 27) {
                                        // At 27 it drops to 0 and the increment below makes it 1,
                                        // so after the first pass a cycle runs 1 to 27.
                                        wobbleStep = 0;
                                    }
                                    wobbleStep++;
                                }
                                break;
                            default:
                                break; // do nothing
                        }
                        break;
                    }
                }
                break;
            // Kinds 0 and 1 follow the level 1 kind 0 pattern; kinds 2 and 3 move left with no
            // hold.
            case 3:
                switch(kind) {
                    case 0: {

                        switch (moveState) {
                            case 0:
                                if (posX >= 88 + jitter) {
                                    posX = posX - 2;
                                }

                                if (posX <= 88 + jitter && holdTicks != 220) {
                                    holdTicks++;
                                    holding = true;

                                    if (holdTicks >= 220) {
                                        holdTicks = 220;
                                    }
                                }

                                // Departure keeps posX at or left of the line, so the wobble below
                                // keeps adding its 1 px nudges on top of each 2 px step while the
                                // sprite leaves.
                                if (holdTicks >= 220) {
                                    posX = posX - 2;
                                    holding = false;
                                }

                                // The approach test above runs every tick too, so a wobble nudge
                                // that lifts posX back to the line triggers another 2 px step:
                                // with the line at 100 and the sprite at 98, steps 15 and 18 bring
                                // it to 100, the next tick moves it to 98, and steps 21 and 24
                                // then take it to 96.
                                if (posX <= 88 + jitter) {
                                    if (wobbleStep == 3 || wobbleStep == 6) {
                                        posX--;
                                    } else if (wobbleStep == 9 || wobbleStep == 12) {
                                        posX++;
                                    } else if (wobbleStep == 15 || wobbleStep == 18) {
                                        posX++;
                                    } else if (wobbleStep == 21 || wobbleStep == 24) {
                                        posX--;
                                    } else if (wobbleStep == 27) {
                                        wobbleStep = 0;
                                    }
                                    wobbleStep++;
                                }
                                break;
                            default:
                                break; // do nothing
                        }
                        break;
                    }
                    // Kind 1 shares the approach, hold count and departure of kind 0, but its
                    // wobble moves posY, so posX stays where the approach stopped until the count
                    // reaches 220.
                    case 1: {

                        switch (moveState) {
                            case 0:
                                if (posX >= 88 + jitter) {
                                    posX = posX - 2;
                                }

                                if (posX <= 88 + jitter && holdTicks != 220) {
                                    holdTicks++;
                                    holding = true;

                                    if (holdTicks >= 220) {
                                        holdTicks = 220;
                                    }
                                }

                                if (holdTicks >= 220) {
                                    posX = posX - 2;
                                    holding = false;
                                }

                                if (posX <= 88 + jitter) {
                                    if (wobbleStep == 3 || wobbleStep == 6) {
                                        // Over each 27-tick cycle posY moves up 2, back down 2,
                                        // down 2 more and back up 2, so it stays within 2 px of
                                        // its value when the hold began.
                                        posY--;
                                    } else if (wobbleStep == 9 || wobbleStep == 12) {
                                        posY++;
                                    } else if (wobbleStep == 15 || wobbleStep == 18) {
                                        posY++;
                                    } else if (wobbleStep == 21 || wobbleStep == 24) {
                                        posY--;
                                    } else if (wobbleStep == 27) {
                                        wobbleStep = 0;
                                    }
                                    wobbleStep++;
                                }
                                break;
                            default:
                                break; // do nothing
                        }

                        break;
                    }
                    case 2: {
                    // Kind 2 has no hold phase: 1 px left every tick here, 2 px under levels 5
                    // and 6.
                    posX--;
                        break;
                    }
                    // Kind 3 never holds: at 10 px per tick it crosses the 176 px wide screen in
                    // about 18 ticks.
                    case 3: {
                    posX = posX - 10;

                        break;
                    }
                }
                break;
            // Movement here is the same as under level 3 for every kind.
            case 4:
                switch(kind) {
                    case 0: {

                        switch (moveState) {
                            case 0:
                                if (posX >= 88 + jitter) {
                                    posX = posX - 2;
                                }

                                if (posX <= 88 + jitter && holdTicks != 220) {
                                    holdTicks++;
                                    holding = true;

                                    if (holdTicks >= 220) {
                                        holdTicks = 220;
                                    }
                                }

                                if (holdTicks >= 220) {
                                    posX = posX - 2;
                                    holding = false;
                                }

                                if (posX <= 88 + jitter) {
                                    if (wobbleStep == 3 || wobbleStep == 6) {
                                        posX--;
                                    } else if (wobbleStep == 9 || wobbleStep == 12) {
                                        posX++;
                                    } else if (wobbleStep == 15 || wobbleStep == 18) {
                                        posX++;
                                    } else if (wobbleStep == 21 || wobbleStep == 24) {
                                        posX--;
                                    } else if (wobbleStep == 27) {
                                        wobbleStep = 0;
                                    }
                                    wobbleStep++;
                                }
                                break;
                            default:
                                break; // do nothing
                        }
                        break;
                    }
                    case 1: {

                        switch (moveState) {
                            case 0:
                                if (posX >= 88 + jitter) {
                                    posX = posX - 2;
                                }

                                if (posX <= 88 + jitter && holdTicks != 220) {
                                    holdTicks++;
                                    holding = true;

                                    if (holdTicks >= 220) {
                                        holdTicks = 220;
                                    }
                                }

                                if (holdTicks >= 220) {
                                    posX = posX - 2;
                                    holding = false;
                                }

                                if (posX <= 88 + jitter) {
                                    if (wobbleStep == 3 || wobbleStep == 6) {
                                        posY--;
                                    } else if (wobbleStep == 9 || wobbleStep == 12) {
                                        posY++;
                                    } else if (wobbleStep == 15 || wobbleStep == 18) {
                                        posY++;
                                    } else if (wobbleStep == 21 || wobbleStep == 24) {
                                        posY--;
                                    } else if (wobbleStep == 27) {
                                        wobbleStep = 0;
                                    }
                                    wobbleStep++;
                                }
                                break;
                            default:
                                break; // do nothing
                        }

                        break;
                    }
                    case 2: {
                    posX--;
                        break;
                    }
                    case 3: {
                    posX = posX - 10;
                        break;
                    }
                }
                break;
            // Same as levels 3 and 4 except kind 2, which moves 2 px per tick here.
            case 5:
                switch(kind) {
                    case 0: {

                        switch (moveState) {
                            case 0:
                                if (posX >= 88 + jitter) {
                                    posX = posX - 2;
                                }

                                if (posX <= 88 + jitter && holdTicks != 220) {
                                    holdTicks++;
                                    holding = true;

                                    if (holdTicks >= 220) {
                                        holdTicks = 220;
                                    }
                                }

                                if (holdTicks >= 220) {
                                    posX = posX - 2;
                                    holding = false;
                                }

                                if (posX <= 88 + jitter) {
                                    if (wobbleStep == 3 || wobbleStep == 6) {
                                        posX--;
                                    } else if (wobbleStep == 9 || wobbleStep == 12) {
                                        posX++;
                                    } else if (wobbleStep == 15 || wobbleStep == 18) {
                                        posX++;
                                    } else if (wobbleStep == 21 || wobbleStep == 24) {
                                        posX--;
                                    } else if (wobbleStep == 27) {
                                        wobbleStep = 0;
                                    }
                                    wobbleStep++;
                                }
                                break;
                            default:
                                break; // do nothing
                        }
                        break;
                    }
                    case 1: {

                        switch (moveState) {
                            case 0:
                                if (posX >= 88 + jitter) {
                                    posX = posX - 2;
                                }

                                if (posX <= 88 + jitter && holdTicks != 220) {
                                    holdTicks++;
                                    holding = true;

                                    if (holdTicks >= 220) {
                                        holdTicks = 220;
                                    }
                                }

                                if (holdTicks >= 220) {
                                    posX = posX - 2;
                                    holding = false;
                                }

                                if (posX <= 88 + jitter) {
                                    if (wobbleStep == 3 || wobbleStep == 6) {
                                        posY--;
                                    } else if (wobbleStep == 9 || wobbleStep == 12) {
                                        posY++;
                                    } else if (wobbleStep == 15 || wobbleStep == 18) {
                                        posY++;
                                    } else if (wobbleStep == 21 || wobbleStep == 24) {
                                        posY--;
                                    } else if (wobbleStep == 27) {
                                        wobbleStep = 0;
                                    }
                                    wobbleStep++;
                                }
                                break;
                            default:
                                break; // do nothing
                        }

                        break;
                    }
                    case 2: {
                        // At twice the level 3 and 4 speed, a sprite at posX 150 reaches 0 after
                        // 75 ticks instead of 150.
                        posX = posX - 2;
                        
                        break;
                    }
                    case 3: {
                        posX = posX - 10;

                        break;
                    }
                }
                break;
                
            // Listed after 5, but switch order does not matter. Kinds 2 and 3 are not handled
            // under level 2 and stay still.
            case 2:
                switch(kind) {
                    // Kind 0 moves exactly as under level 1.
                    case 0: {

                        switch (moveState) {
                            case 0:
                                if (posX >= 88 + jitter) {
                                    posX = posX - 2;
                                }

                                if (posX <= 88 + jitter && holdTicks != 220) {
                                    holdTicks++;
                                    holding = true;

                                    if (holdTicks >= 220) {
                                        holdTicks = 220;
                                    }
                                }

                                if (holdTicks >= 220) {
                                    posX = posX - 2;
                                    holding = false;
                                }

                                if (posX <= 88 + jitter) {
                                    if (wobbleStep == 3 || wobbleStep == 6) {
                                        posX--;
                                    } else if (wobbleStep == 9 || wobbleStep == 12) {
                                        posX++;
                                    } else if (wobbleStep == 15 || wobbleStep == 18) {
                                        posX++;
                                    } else if (wobbleStep == 21 || wobbleStep == 24) {
                                        posX--;
                                    } else if (wobbleStep == 27) {
                                        wobbleStep = 0;
                                    }
                                    wobbleStep++;
                                }

                                break;
                            default:
                                break; // do nothing
                        }
                        break;
                    }
                    // Kind 1 moves as under levels 3 to 6, with its wobble on posY.
                    case 1: {

                        switch (moveState) {
                            case 0:
                                if (posX >= 88 + jitter) {
                                    posX = posX - 2;
                                }

                                if (posX <= 88 + jitter && holdTicks != 220) {
                                    holdTicks++;
                                    holding = true;

                                    if (holdTicks >= 220) {
                                        holdTicks = 220;
                                    }
                                }

                                if (holdTicks >= 220) {
                                    posX = posX - 2;
                                    holding = false;
                                }

                                if (posX <= 88 + jitter) {
                                    if (wobbleStep == 3 || wobbleStep == 6) {
                                        posY--;
                                    } else if (wobbleStep == 9 || wobbleStep == 12) {
                                        posY++;
                                    } else if (wobbleStep == 15 || wobbleStep == 18) {
                                        posY++;
                                    } else if (wobbleStep == 21 || wobbleStep == 24) {
                                        posY--;
                                    } else if (wobbleStep == 27) {
                                        wobbleStep = 0;
                                    }
                                    wobbleStep++;
                                }
                                break;
                            default:
                                break; // do nothing
                        }

                        break;
                    }
                }
                break;
            // Same movement as level 5 for every kind.
            case 6:
                switch(kind) {
                    case 0: {

                        switch (moveState) {
                            case 0:
                                if (posX >= 88 + jitter) {
                                    posX = posX - 2;
                                }

                                if (posX <= 88 + jitter && holdTicks != 220) {
                                    holdTicks++;
                                    holding = true;

                                    if (holdTicks >= 220) {
                                        holdTicks = 220;
                                    }
                                }

                                if (holdTicks >= 220) {
                                    posX = posX - 2;
                                    holding = false;
                                }

                                if (posX <= 88 + jitter) {
                                    if (wobbleStep == 3 || wobbleStep == 6) {
                                        posX--;
                                    } else if (wobbleStep == 9 || wobbleStep == 12) {
                                        posX++;
                                    } else if (wobbleStep == 15 || wobbleStep == 18) {
                                        posX++;
                                    } else if (wobbleStep == 21 || wobbleStep == 24) {
                                        posX--;
                                    } else if (wobbleStep == 27) {
                                        wobbleStep = 0;
                                    }
                                    wobbleStep++;
                                }
                                break;
                            default:
                                break; // do nothing
                        }
                        break;
                    }
                    case 1: {

                        switch (moveState) {
                            case 0:
                                if (posX >= 88 + jitter) {
                                    posX = posX - 2;
                                }

                                if (posX <= 88 + jitter && holdTicks != 220) {
                                    holdTicks++;
                                    holding = true;

                                    if (holdTicks >= 220) {
                                        holdTicks = 220;
                                    }
                                }

                                if (holdTicks >= 220) {
                                    posX = posX - 2;
                                    holding = false;
                                }

                                if (posX <= 88 + jitter) {
                                    if (wobbleStep == 3 || wobbleStep == 6) {
                                        posY--;
                                    } else if (wobbleStep == 9 || wobbleStep == 12) {
                                        posY++;
                                    } else if (wobbleStep == 15 || wobbleStep == 18) {
                                        posY++;
                                    } else if (wobbleStep == 21 || wobbleStep == 24) {
                                        posY--;
                                    } else if (wobbleStep == 27) {
                                        wobbleStep = 0;
                                    }
                                    wobbleStep++;
                                }
                                break;
                            default:
                                break; // do nothing
                        }

                        break;
                    }
                    case 2: {
                        // Kind 2 keeps the level 5 speed of 2 px per tick.
                        posX = posX - 2;

                        break;
                    }
                    case 3: {
                        // Kind 3 moves 10 px per tick under every level from 3 to 6.
                        posX = posX - 10;

                        break;
                    }
                }
                break;
        }
    }
}
