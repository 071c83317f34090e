/*
 * Shows the minimap of game.board, repainting only after a key press or a reset; FIRE dispatches
 * action 20, and every key requests a redraw.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class WorldScreen extends Screen {

    public final void reset() {
        super.reset();
    }

    public final void paint(Graphics g) {
        if (!needsRedraw)
            return;
        needsRedraw = false;
        game.mapRenderer.drawMinimap(g, game.board);
    }

    public final void onKey(int keyCode) {
        switch (keyCode) {
            case Canvas.FIRE:
                game.handleAction(20);
                break;
            default:
                break;
        }
        needsRedraw = true;
        System.gc();
    }
}
