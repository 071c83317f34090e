/*
 * A map cursor moves within a window around the view centre (viewX, viewY), and the view scrolls
 * when the cursor is pushed past the window's edge. paint builds a short info string from the tile
 * or garrison under the cursor. It redraws map, HUD and cursor only when that string changes or a
 * key has set needsRedraw. FIRE, #, * and 0 pass actions to the game or jump the view between
 * spawn points.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class CursorScene extends Screen {

    /**
     * Cursor offset from the view centre, not a map position; the map cell under it is
     * viewX+cursorX, viewY+cursorY.
     */
    public int cursorX, cursorY;
    private String infoText;

    public final void reset() {
        super.reset();
        game.input.repeatEnabled = true;        
        // Starting empty means only a cell with info text counts as a change in paint.
        infoText = "";
    }

    public final void paint(Graphics g) {
        String info = "";
        int tile = 0;
        // Tile 13 shows the four recruit counts from index 3 down to 0, and tile 7 a fixed text; a
        // garrison found at the cell overrides both.
        if ((tile = game.board.getTile(
	    game.viewX + cursorX,
	    game.viewY + cursorY)) == 13)
	{
            info = "" + game.board.recruits[3] + "/"
                    + game.board.recruits[2] + "/"
                    + game.board.recruits[1] + "/"
                    + game.board.recruits[0];
        }
        if( tile == 7 ) info="+20";
        Bounds garrison = game.board.findSpawnUnit(
	    game.viewX + cursorX,
	    game.viewY + cursorY);
        if (garrison != null) {
            info = "" + garrison.paladins + "/" + garrison.mages
                    + "/" + garrison.archers + "/" + garrison.soldiers;
        }

        // Comparing with the last shown text keeps the full redraw to real changes, since paint is
        // requested every frame.
        if (!infoText.equals(info)) {
            infoText = info;
            needsRedraw = true;
        }

        if (!needsRedraw) {
            return;
        }
        needsRedraw = false;
        // Map, then HUD, then cursor, so each layer draws over the one before.
        game.mapRenderer.drawMap(g, game.board, game.viewX, game.viewY);
        game.mapRenderer.drawHud(g, infoText);
        game.mapRenderer.drawCursor(g, cursorX, cursorY);
    }

    /**
     * Moves the view to the spawn point after the one it sits on; if it sits on none, index stays
     * -1 and the view goes to the first. From the last spawn point, or with no spawn points,
     * placePlayer runs instead. If several spawn points share the view position, the last match
     * counts.
     */
    private void selectNextSpawnPoint() {
        cursorX = 0;
        cursorY = 0;

        int index = -1;

        for( int i=0;i<game.board.spawnCount;i++ ){
            if( game.viewX==game.board.spawnPoints[i].x &&
		game.viewY==game.board.spawnPoints[i].y ){
                index = i;
            }
        }

        if( index>=game.board.spawnCount-1 ){
            game.board.placePlayer();
            return;
        }

        index++;

        game.viewX = game.board.spawnPoints[index].x;
        game.viewY = game.board.spawnPoints[index].y;
    }

    public final void onKey(int keyCode) {
        switch (keyCode) {
        case Canvas.UP:
            cursorY--;

            // The cursor may go at most visibleHalfRows-1 cells from centre. A step beyond is
            // undone and the view scrolls instead, staying between visibleHalfRows-1 and
            // 31-(visibleHalfRows-1). E.g. visibleHalfRows 5 gives cursorY -4 to 4 and viewY 4 to
            // 27.
            if (cursorY < -(game.mapRenderer.visibleHalfRows - 1)) {
                cursorY++;
                game.viewY--;
                if (game.viewY 
			< game.mapRenderer.visibleHalfRows - 1) 
		{
                    game.viewY++;
                }								
            }
            break;
        case Canvas.DOWN:
            cursorY++;
            if (cursorY > game.mapRenderer.visibleHalfRows - 1) {
                cursorY--;
                game.viewY++;
                if (game.viewY >= 32 - (game.mapRenderer
			.visibleHalfRows - 1)) 
		{
                    game.viewY--;
                }
            }
            break;
        case Canvas.LEFT:
            cursorX--;
            // Same clamp as the vertical moves, using visibleHalfCols.
            if (cursorX < -(game.mapRenderer.visibleHalfCols - 1)) {
                cursorX++;
                game.viewX--;
                if (game.viewX 
			< game.mapRenderer.visibleHalfCols - 1)
		{
                    game.viewX++;
                }
            }
            break;
        case Canvas.RIGHT:
            cursorX++;
            if (cursorX > game.mapRenderer.visibleHalfCols - 1) {
                cursorX--;
                game.viewX++;
                if (game.viewX >= 32 
			- (game.mapRenderer.visibleHalfCols - 1))
		{
                    game.viewX--;
                }
            }
            break;
        case Canvas.FIRE:
            // Tiles 12, 13 and 14 each give action 21, and the unit check below still runs, so one
            // press can trigger both.
            switch (game.board.getTile(
		game.viewX + cursorX,
		game.viewY + cursorY)) {
            case 12:
                game.handleAction(21);
                break;
            case 13:
                game.handleAction(21);
                break;
            case 14:
                game.handleAction(21);
                break;
            }

            if (game.board.hasPlayerUnitAt( 
                    game.viewX + cursorX, 
                    game.viewY + cursorY))
            {

                // Recentres the view on the unit, with the cursor back at zero, before action 33
                // runs.
                game.viewX += cursorX;
                cursorX = 0;
                game.viewY += cursorY;
                cursorY = 0;

                game.handleAction(33);
            }
            break;
        case Canvas.KEY_POUND:
            // # on map cell (0,0) gives action 80; anywhere else it gives action 21.
            if( game.viewX+cursorX==0 && game.viewY+cursorY==0 ){
                game.handleAction(80);
            }else{
                game.handleAction(21);
            }
            break;
        case Canvas.KEY_STAR:
            selectNextSpawnPoint();
            break;
        case Canvas.KEY_NUM0:
            game.handleAction(30);
            break;
        }
        // Every key, even one with no case, marks the scene for redraw.
        needsRedraw = true;
        System.gc();
    }
}
