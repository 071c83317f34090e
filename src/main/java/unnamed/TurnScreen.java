package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TurnScreen extends Screen {

	public final void reset() {
		super.reset();
	}

	public final void paint(Graphics g) {
		if (!needsRedraw)
			return;
		
		needsRedraw = false;
		int i = game.viewX;
		int j = game.viewY;
		if (game.board.selectedUnit != null) {
			i = game.board.selectedUnit.x;
			j = game.board.selectedUnit.y;
		}
		game.mapRenderer.drawMap(g, game.board, i, j);
		drawOutlinedString(g, "ВРАЖЕСКИЙ ХОД", game.screenWidth / 2, game.screenHeight / 4, 0xff0000);
	}

	public final void tick() {
		super.tick();
		// the enemy moves on every second frame
		if (frameCount % 2 == 0)
			return;
		
		game.board.stepEnemy();
		needsRedraw = true;
		if (game.board.hasMovesLeft() || frameCount <= 16)
			return;
		game.handleAction(35);
	}
}
