import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One shot: 0 the hero's missile, 1 an enemy plane's bomb, 2 the missile the hero drops with key
 * 0, 3 a truck's shot, 4 one shot of a chain of seven. A type 2 missile ends in a ground
 * explosion, drawn frame by frame by drawBlast.
 */
public final class Shot {
    /**
     * The explosion sheet has six cells, each 24 pixels wide; finished is set after the sixth is
     * drawn.
     */
    static final byte BLAST_FRAMES = 6;
    final byte type;
    final byte chain;
    int posX;
    int posY;
    int frame;
    boolean exploding;
    boolean finished;

    public Shot(byte type, int x, int y) {
        // Chain 3 makes a lone type 4 shot fly straight up.
        this(type, x, y, (byte) 3);
    }

    /**
     * chain 0 to 6 numbers a shot of a chain; 3 flies straight up, lower ones lean left and
     * higher ones right.
     */
    public Shot(byte type, int x, int y, byte chain) {
        this.type = type;
        this.posX = x;
        this.posY = y;
        this.chain = chain;
    }

    public final void update() {
        switch (type) {
            case 0:
                posX += 8;
                break;
            case 1:
                posX -= 5;
                break;
            case 2:
                // falls forward until it explodes on the ground line
                if (!exploding) {
                    posX += 2;
                    posY += 6;
                }
                break;
            case 3:
                posY -= 5;
                break;
            case 4:
                // Chain 0 drifts 3 left per frame and chain 6 drifts 3 right, while every chain
                // rises 5.
                posX += chain - 3;
                posY -= 5;
                break;
            default:
                break;
        }
    }

    public final void draw(Graphics g) {
        Image image;
        // Types 3 and 4 share the truck shot image.
        switch (type) {
            case 0:
                image = GameScreen.bulletImage;
                break;
            case 1:
                image = GameScreen.enemyBulletImage;
                break;
            case 2:
                image = GameScreen.enemyBullet1Image;
                break;
            default:
                image = GameScreen.truckBulletImage;
                break;
        }
        g.drawImage(image, posX, posY, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Draws one 24x24 frame of the explosion sheet around (x, y) and sets finished after the last.
     */
    public final void drawBlast(Graphics g, int x, int y) {
        // The clip shows one 24x24 cell. Frame n draws the sheet n*24 to the left, e.g. frame 2 at
        // left - 48. Each call advances one frame.
        int left = x - 9;
        int top = y - 14;
        g.setClip(left, top, 24, 24);
        g.drawImage(GameScreen.explosionImage, left - frame * 24, top, Graphics.LEFT | Graphics.TOP);
        // This restores the full 176x208 clip that all other drawing expects.
        g.setClip(0, 0, 176, 208);
        frame++;
        if (frame >= BLAST_FRAMES) {
            finished = true;
        }
    }
}
