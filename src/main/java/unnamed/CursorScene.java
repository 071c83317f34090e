package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CursorScene extends Screen {

    public int cursorX, cursorY;
    private String infoText;

    public final void reset() {
        super.reset();
        ((MainCanvas) super.core.input).repeatEnabled = true;        
        infoText = "";
    }

    public final void paint(Graphics g) {
        String info = "";
        int cur_tile = 0;
        if ((cur_tile = super.core.board.getTile(
	    super.core.pendingX + cursorX,
	    super.core.pendingY + cursorY)) == 13)
	{
            info = "" + super.core.board.bonuses[3] + "/"
                    + super.core.board.bonuses[2] + "/"
                    + super.core.board.bonuses[1] + "/"
                    + super.core.board.bonuses[0];
        }
        if( cur_tile == 7 ) info="+20";
        Bounds area = super.core.board.findSpawnUnit(
	    super.core.pendingX + cursorX,
	    super.core.pendingY + cursorY);
        if (area != null) {
            info = "" + area.bottom + "/" + area.right
                    + "/" + area.top + "/" + area.left;
        }

        if (!infoText.equals(info)) {
            infoText = info;
            needsRedraw = true;
        }

        if (!needsRedraw) {
            return;
        }
        needsRedraw = false;
        super.core.mapRenderer.drawMap(g, core.board, core.pendingX, core.pendingY);
        super.core.mapRenderer.drawHud(g, infoText);
        super.core.mapRenderer.drawCursor(g, cursorX, cursorY);
    }

    private void selectNextTarget() {
        cursorX = 0;
        cursorY = 0;

        int index = -1;

        for( int i=0;i<super.core.board.spawnCount;i++ ){
            if( core.pendingX==core.board.spawnPoints[i].x &&
		core.pendingY==core.board.spawnPoints[i].y ){
                index = i;
            }
        }

        if( index>=super.core.board.spawnCount-1 ){
            super.core.board.placePlayer();
            return;
        }

        index++;

        super.core.pendingX = core.board.spawnPoints[index].x;
        super.core.pendingY = core.board.spawnPoints[index].y;
    }

    public final void onKey(int keyCode) {
        switch (keyCode) {
        case 1:
            cursorY--;

            if (cursorY < -(super.core.mapRenderer.visibleHalfRows - 1)) {
                cursorY++;
                super.core.pendingY--;
                if (super.core.pendingY 
			< super.core.mapRenderer.visibleHalfRows - 1) 
		{
                    super.core.pendingY++;
                }								
            }
            break;
        case 6:
            cursorY++;
            if (cursorY > super.core.mapRenderer.visibleHalfRows - 1) {
                cursorY--;
                super.core.pendingY++;
                if (super.core.pendingY >= 32 - (super.core.mapRenderer
			.visibleHalfRows - 1)) 
		{
                    super.core.pendingY--;
                }
            }
            break;
        case 2:
            cursorX--;
            if (cursorX < -(super.core.mapRenderer.visibleHalfCols - 1)) {
                cursorX++;
                super.core.pendingX--;
                if (super.core.pendingX 
			< super.core.mapRenderer.visibleHalfCols - 1)
		{
                    super.core.pendingX++;
                }
            }
            break;
        case 5:
            cursorX++;
            if (cursorX > super.core.mapRenderer.visibleHalfCols - 1) {
                cursorX--;
                super.core.pendingX++;
                if (super.core.pendingX >= 32 
			- (super.core.mapRenderer.visibleHalfCols - 1))
		{
                    super.core.pendingX--;
                }
            }
            break;
        case 8:
            int cur_tile = 0;

            switch (cur_tile = super.core.board.getTile(
		super.core.pendingX + cursorX,
		super.core.pendingY + cursorY)) {
            case 12:
                super.core.handleKey(21);
                break;
            case 13:
                super.core.handleKey(21);
                break;
            case 14:
                super.core.handleKey(21);
                break;
            }

            if (super.core.board.hasPlayerUnitAt( 
                    super.core.pendingX + cursorX, 
                    super.core.pendingY + cursorY))
            {

                super.core.pendingX += cursorX;
                cursorX = 0;
                super.core.pendingY += cursorY;
                cursorY = 0;

                super.core.handleKey(33);
            }
            break;
        case 35:
            if( super.core.pendingX+cursorX==0 && super.core.pendingY+cursorY==0 ){
                super.core.handleKey(80);
            }else{
                super.core.handleKey(21);
            }
            break;
        case 42:
            selectNextTarget();
            break;
        case 48:
            super.core.handleKey(30);
            break;
        }
        needsRedraw = true;
        System.gc();
    }
}
