import javax.microedition.lcdui.Graphics;

/**
 * Draws menu items, headers and soft key labels in the current font, in one of two colours.
 */
public final class TextPainter {

	static final int NORMAL_COLOR = 0x708195;
	static final int HIGHLIGHT_COLOR = 0x00FFA1;

	/**
	 * Leaves g's colour set to the chosen one for any drawing that follows.
	 */
	public final void drawText(Graphics g, String text, int x, int y, int anchor, boolean highlighted) {
		g.setColor(highlighted ? HIGHLIGHT_COLOR : NORMAL_COLOR);
		// anchor 0 is TOP | LEFT
		g.drawString(text, x, y, anchor == 0 ? (Graphics.TOP | Graphics.LEFT) : anchor);
	}
}
