package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class CursorScene extends Screen {

    public int cursorX, cursorY;
    private String infoText;

    public final void reset() {
        super.reset();
        game.input.repeatEnabled = true;        
        infoText = "";
    }

    public final void paint(Graphics g) {
        String info = "";
        int cur_tile = 0;
        if ((cur_tile = game.board.getTile(
	    game.pendingX + cursorX,
	    game.pendingY + cursorY)) == 13)
	{
            info = "" + game.board.bonuses[3] + "/"
                    + game.board.bonuses[2] + "/"
                    + game.board.bonuses[1] + "/"
                    + game.board.bonuses[0];
        }
        if( cur_tile == 7 ) info="+20";
        Bounds garrison = game.board.findSpawnUnit(
	    game.pendingX + cursorX,
	    game.pendingY + cursorY);
        if (garrison != null) {
            info = "" + garrison.paladins + "/" + garrison.mages
                    + "/" + garrison.archers + "/" + garrison.soldiers;
        }

        if (!infoText.equals(info)) {
            infoText = info;
            needsRedraw = true;
        }

        if (!needsRedraw) {
            return;
        }
        needsRedraw = false;
        game.mapRenderer.drawMap(g, game.board, game.pendingX, game.pendingY);
        game.mapRenderer.drawHud(g, infoText);
        game.mapRenderer.drawCursor(g, cursorX, cursorY);
    }

    private void selectNextTarget() {
        cursorX = 0;
        cursorY = 0;

        int index = -1;

        for( int i=0;i<game.board.spawnCount;i++ ){
            if( game.pendingX==game.board.spawnPoints[i].x &&
		game.pendingY==game.board.spawnPoints[i].y ){
                index = i;
            }
        }

        if( index>=game.board.spawnCount-1 ){
            game.board.placePlayer();
            return;
        }

        index++;

        game.pendingX = game.board.spawnPoints[index].x;
        game.pendingY = game.board.spawnPoints[index].y;
    }

    public final void onKey(int keyCode) {
        switch (keyCode) {
        case Canvas.UP:
            cursorY--;

            if (cursorY < -(game.mapRenderer.visibleHalfRows - 1)) {
                cursorY++;
                game.pendingY--;
                if (game.pendingY 
			< game.mapRenderer.visibleHalfRows - 1) 
		{
                    game.pendingY++;
                }								
            }
            break;
        case Canvas.DOWN:
            cursorY++;
            if (cursorY > game.mapRenderer.visibleHalfRows - 1) {
                cursorY--;
                game.pendingY++;
                if (game.pendingY >= 32 - (game.mapRenderer
			.visibleHalfRows - 1)) 
		{
                    game.pendingY--;
                }
            }
            break;
        case Canvas.LEFT:
            cursorX--;
            if (cursorX < -(game.mapRenderer.visibleHalfCols - 1)) {
                cursorX++;
                game.pendingX--;
                if (game.pendingX 
			< game.mapRenderer.visibleHalfCols - 1)
		{
                    game.pendingX++;
                }
            }
            break;
        case Canvas.RIGHT:
            cursorX++;
            if (cursorX > game.mapRenderer.visibleHalfCols - 1) {
                cursorX--;
                game.pendingX++;
                if (game.pendingX >= 32 
			- (game.mapRenderer.visibleHalfCols - 1))
		{
                    game.pendingX--;
                }
            }
            break;
        case Canvas.FIRE:
            int cur_tile = 0;

            switch (cur_tile = game.board.getTile(
		game.pendingX + cursorX,
		game.pendingY + cursorY)) {
            case 12:
                game.handleKey(21);
                break;
            case 13:
                game.handleKey(21);
                break;
            case 14:
                game.handleKey(21);
                break;
            }

            if (game.board.hasPlayerUnitAt( 
                    game.pendingX + cursorX, 
                    game.pendingY + cursorY))
            {

                game.pendingX += cursorX;
                cursorX = 0;
                game.pendingY += cursorY;
                cursorY = 0;

                game.handleKey(33);
            }
            break;
        case Canvas.KEY_POUND:
            if( game.pendingX+cursorX==0 && game.pendingY+cursorY==0 ){
                game.handleKey(80);
            }else{
                game.handleKey(21);
            }
            break;
        case Canvas.KEY_STAR:
            selectNextTarget();
            break;
        case Canvas.KEY_NUM0:
            game.handleKey(30);
            break;
        }
        needsRedraw = true;
        System.gc();
    }
}
