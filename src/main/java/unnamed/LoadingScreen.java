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
		int i = screenWidth - 10;
		int j = 7;
		int k = screenHeight - 10 - j;
		g.setColor(0xff0000);
		g.fillRect(5, k, i, j);
		g.setColor(0xffff00);
		g.fillRect(6, k + 1, i - 2, j - 1);
		g.setColor(0xff0000);
		g.drawRect(5, k, i, j);
		g.fillRect(5, k, i * percent / 100, j);
	}

	public final void tick() {
		super.tick();
		int i = game.imageCache.count;
		game.imageCache.loadImage(step);
		step++;
		if (step == i)		
			game.handleAction(2);
		percent = step * 100 / i;
	}
}
