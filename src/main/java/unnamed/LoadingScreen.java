/*
 * Shows a splash image, then loads one cached image per tick while a progress bar fills, and fires
 * action 2 when the last image is loaded.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen extends Screen {
	
	private int step;
	private int percent;

	public LoadingScreen() {
		step = 0;
		percent = 0;
		try {
			game.splashImage = Image.createImage("/logo.png");
		} catch (IOException _ex) {
		}
		game.imageCache.registerAll();
	}

	public final void paint(Graphics g) {
		// The first frame draws the splash into a new screen-sized back buffer and copies it to
		// the screen.
		if (frameCount == 0) {
			game.backBuffer = Image.createImage(screenWidth, screenHeight);
			drawSplash(game.backBuffer.getGraphics());
			g.drawImage(game.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
			return;
		} else {
			drawProgressBar(g);
			return;
		}
	}

	private void drawProgressBar(Graphics g) {
		int barWidth = screenWidth - 10;
		int barHeight = 7;
		int barY = screenHeight - 10 - barHeight;
		g.setColor(0xff0000);
		g.fillRect(5, barY, barWidth, barHeight);
		g.setColor(0xffff00);
		g.fillRect(6, barY + 1, barWidth - 2, barHeight - 1);
		g.setColor(0xff0000);
		g.drawRect(5, barY, barWidth, barHeight);
		// Multiplies before dividing so the fill keeps its precision: 166 pixels at 50% gives 83.
		g.fillRect(5, barY, barWidth * percent / 100, barHeight);
	}

	public final void tick() {
		super.tick();
		int total = game.imageCache.count;
		game.imageCache.loadImage(step);
		step++;
		if (step == total)		
			game.handleAction(2);
		// With 40 images, 10 loaded gives 25%.
		percent = step * 100 / total;
	}
}
