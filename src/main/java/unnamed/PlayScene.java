package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PlayScene extends Screen {

    public final void reset() {
        super.reset();
    }

    public final void paint(Graphics g) {
        if (!needsRedraw) return;
        
        needsRedraw = false;
        core.mapRenderer.drawMap(g, core.board, core.pendingX, core.pendingY);
    }

        
    public final void onKey(int keyCode) {
        switch (keyCode) {
        case 1:
            core.board.moveBy(0, -1);
            break;
        case 6:
            core.board.moveBy(0, 1);
            break;
        case 2:
            core.board.moveBy(-1, 0);
            break;
        case 5:
            core.board.moveBy(1, 0);
            break;
        case 8:
            core.handleKey(20);
            break;
        }
        core.board.advance();
        if( core.board.atExit() ){
            core.board.getPlayer().score += 1;
            core.board.moveBy(0, 1);
            core.handleKey(48);
            return;
        }        
        if( core.board.onWhiteTrap() ){
            core.handleKey(36);
            return;
        }
        if( core.board.onBlackTrap() ){
            core.handleKey(34);
            return;
        }
        if( core.board.onHazard() ) {
            core.handleKey(36);
            return;
        }
        needsRedraw = true;        
        System.gc();
    }
}
