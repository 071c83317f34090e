/*
 * Moves the player on the map: each arrow key moves one cell, then the board is checked for events
 * in a fixed order. Map drawing happens only when needsRedraw is set.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class PlayScene extends Screen {

    public final void reset() {
        super.reset();
    }

    public final void paint(Graphics g) {
        if (!needsRedraw) return;
        
        needsRedraw = false;
        game.mapRenderer.drawMap(g, game.board, game.viewX, game.viewY);
    }

        
    public final void onKey(int keyCode) {
        switch (keyCode) {
        case Canvas.UP:
            game.board.movePlayer(0, -1);
            break;
        case Canvas.DOWN:
            game.board.movePlayer(0, 1);
            break;
        case Canvas.LEFT:
            game.board.movePlayer(-1, 0);
            break;
        case Canvas.RIGHT:
            game.board.movePlayer(1, 0);
            break;
        case Canvas.FIRE:
            game.handleAction(20);
            break;
        }
        // Duplicates are merged before the checks. The first event found wins and returns without
        // setting needsRedraw: goal, then an enemy reaching the player, then a spawn point, then a
        // special tile.
        game.board.mergeDuplicatePlayers();
        if( game.board.anyPlayerOnGoal() ){
            // On the goal, the unit at the view gets one more move before it is moved one cell
            // down, and then action 48 runs.
            game.board.findUnitAtView().movesLeft += 1;
            game.board.movePlayer(0, 1);
            game.handleAction(48);
            return;
        }        
        if( game.board.anyEnemyCaughtPlayer() ){
            game.handleAction(36);
            return;
        }
        if( game.board.anyPlayerOnSpawn() ){
            game.handleAction(34);
            return;
        }
        if( game.board.triggerSpecialTile() ) {
            game.handleAction(36);
            return;
        }
        needsRedraw = true;        
        System.gc();
    }
}
