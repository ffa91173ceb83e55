import javax.microedition.lcdui.Graphics;

/**
 * The supply plane (type 0): it flies in from the right carrying the shield pickup.
 */
public final class Plane {
    int posX;
    int posY;

    /**
     * type is not kept, so every plane draws the shield pickup.
     */
    public Plane(byte type, int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    public final void update() {
        // Two pixels left per frame.
        posX -= 2;
    }

    public final void draw(Graphics g) {
        g.drawImage(GameScreen.shieldPickImage, posX, posY, Graphics.LEFT | Graphics.TOP);
    }
}
