/*
 * Plays the enemy's turn: on every odd frame the board takes one enemy step and the map is redrawn
 * under an enemy-turn banner, until action 35 fires.
 */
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
		int x = game.viewX;
		int y = game.viewY;
		if (game.board.selectedUnit != null) {
			x = game.board.selectedUnit.x;
			y = game.board.selectedUnit.y;
		}
		game.mapRenderer.drawMap(g, game.board, x, y);
		drawOutlinedString(g, "ВРАЖЕСКИЙ ХОД", game.screenWidth / 2, game.screenHeight / 4, 0xff0000);
	}

	public final void tick() {
		super.tick();
		// the enemy moves on every second frame
		if (frameCount % 2 == 0)
			return;
		
		game.board.stepEnemy();
		needsRedraw = true;
		// Keeps the screen up for at least 16 frames: once hasMovesLeft is false, the action fires
		// on frame 17 at the earliest.
		if (game.board.hasMovesLeft() || frameCount <= 16)
			return;
		game.handleAction(35);
	}
}
