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
		int i = core.pendingX;
		int j = core.pendingY;
		if (core.board.selectedUnit != null) {
			i = core.board.selectedUnit.ticks;
			j = core.board.selectedUnit.counter;
		}
		core.mapRenderer.drawMap(g, core.board, i, j);
		drawOutlinedString(g, "ВРАЖЕСКИЙ ХОД", core.screenWidth / 2, core.screenHeight / 4, 0xff0000);
	}

	public final void tick() {
		super.tick();
		// the enemy moves on every second frame
		if (frameCount % 2 == 0)
			return;
		
		core.board.stepEnemy();
		needsRedraw = true;
		if (core.board.hasMovesLeft() || frameCount <= 16)
			return;
		core.handleKey(35);
	}
}
