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
            core.board.movePlayer(0, -1);
            break;
        case 6:
            core.board.movePlayer(0, 1);
            break;
        case 2:
            core.board.movePlayer(-1, 0);
            break;
        case 5:
            core.board.movePlayer(1, 0);
            break;
        case 8:
            core.handleKey(20);
            break;
        }
        core.board.mergeDuplicatePlayers();
        if( core.board.anyPlayerOnGoal() ){
            core.board.findUnitAtPlayer().level += 1;
            core.board.movePlayer(0, 1);
            core.handleKey(48);
            return;
        }        
        if( core.board.anyEnemyCaughtPlayer() ){
            core.handleKey(36);
            return;
        }
        if( core.board.anyPlayerOnSpawn() ){
            core.handleKey(34);
            return;
        }
        if( core.board.triggerSpecialTile() ) {
            core.handleKey(36);
            return;
        }
        needsRedraw = true;        
        System.gc();
    }
}
