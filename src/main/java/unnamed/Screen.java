/*
 * Base for the game's screens. reset clears frameCount and requests a redraw, tick counts frames
 * since then, and subclasses override paint and onKey, usually painting only while needsRedraw is
 * set. It also provides splash drawing and a centred outlined-text helper.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Screen {

	/**
	 * Copied from GameCore when the screen is built, so later changes there are not seen.
	 */
	public int screenWidth;
	public int screenHeight;
	/**
	 * Number of ticks since the last reset; subclasses time their steps against it.
	 */
	public int frameCount = 0;
	public GameCore game = GameCore.getInstance();
	public boolean needsRedraw = true;

	public Screen() {
		this.screenWidth = game.screenWidth;
		this.screenHeight = game.screenHeight;
	}

	public void reset() {
		this.needsRedraw = true;
		this.frameCount = 0;
	}

	/**
	 * Placeholder fill for screens that do not override paint.
	 */
	public void paint(Graphics g) {
		g.setColor(0x00FF00);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0x000000);
		g.drawString("Gfx Mode", screenWidth / 2, screenHeight / 2, Graphics.TOP
				| Graphics.HCENTER);
	}

	public void onKey(int code) {
	}

	public void tick() {
		frameCount++;
	}

	public final void clearScreen(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
	}

	public final void drawSplash(Graphics g) {
		clearScreen(g);
		if (game.splashImage != null) {
			int imgX = (screenWidth - game.splashImage.getWidth()) / 2;
			int imgY = (screenHeight - game.splashImage.getHeight()) / 2;
			g.drawImage(game.splashImage, imgX, imgY, Graphics.TOP | Graphics.LEFT);
			g.setColor(0);
			// drawRect covers width + 1 pixels, so this box sits exactly one pixel outside the
			// image on each side.
			g.drawRect(imgX - 1, imgY - 1, game.splashImage.getWidth() + 1,
					game.splashImage.getHeight() + 1);
		}
	}

	/**
	 * Centred on x via HCENTER; eight black copies at each neighbouring offset make the outline
	 * before the coloured text.
	 */
	public static void drawOutlinedString(Graphics g, String text, int x, int y, int color) {
		g.setColor(0x000000);
		g.drawString(text, x - 1, y, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x + 1, y, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x, y - 1, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x, y + 1, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x - 1, y - 1, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x + 1, y - 1, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x - 1, y + 1, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x + 1, y + 1, Graphics.TOP | Graphics.HCENTER);
		g.setColor(color);
		g.drawString(text, x, y, Graphics.TOP | Graphics.HCENTER);
	}
}
