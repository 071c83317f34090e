/*
 * Runs the battle view. tick counts frames after reset and schedules each turn's setup, paint
 * redraws the board only while needsRedraw is set, and onKey moves a cursor over columns 0..8 and
 * rows 0..8 and turns FIRE into numbered actions passed to game.handleAction. On frame 2 the
 * current unit's cell is marked and its move range computed, and on frame 3 paint draws the
 * reachable cells into the back buffer. On frame 10 chooseTarget plays the opponent's turn, and
 * player FIRE is accepted only after that frame. All board state is read from game.battle.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class BattleScreen extends Screen {

    /**
     * Cursor starts at column 4, row 4, the middle of the 0..8 range that onKey allows.
     */
    public int cursorCol = 4;
    public int cursorRow = 4;
    /**
     * Cell highlighted under the pieces; -1 after reset means none until tick sets it to the
     * current unit on frame 2.
     */
    public int targetCol;
    public int targetRow;
    /**
     * Any value above 0 makes FIRE dispatch action 40 whatever cell is chosen, and is passed to
     * drawSelector as a flag.
     */
    public int pendingAction;

    public final void reset() {
        super.reset();
        this.targetCol = -1;
        this.targetRow = -1;
        this.pendingAction = 0;
    }

    public final void paint(Graphics g) {
        // The background is rebuilt only while frameCount is still 0 after a reset, before the
        // first tick.
        if (frameCount == 0)
            game.uiRenderer.buildBackground();
        if (frameCount == 3) {
            // frameCount reaches 3 only after tick's frame 2 computed the move range, so the
            // reachable cells exist by now; they are drawn into the back buffer itself, and a
            // redraw is forced so they show.
            game.uiRenderer.drawReachableCells(game.backBuffer.getGraphics());
            needsRedraw = true;
        }
        if (!needsRedraw) {
            return;
        }
        needsRedraw = false;
        game.uiRenderer.paintBoard(g);
        if (targetCol >= 0) {
            game.uiRenderer.highlightCell(g, targetCol, targetRow);
        }
        game.uiRenderer.drawPieces(g);
        // The selector and the stats line appear only on the player's turn; the stats line is
        // centred at the top for whatever unit stands under the cursor.
        if (game.battle.isPlayerTurn()) {
            game.uiRenderer.drawSelector(g, cursorCol, cursorRow, pendingAction > 0);
            Unit unit = game.battle.getUnitAt(cursorCol, cursorRow);
            if (unit != null) {
                Screen.drawOutlinedString(g, "hp:" + unit.maxHp + "/" + unit.hp + " sp:"
                        + unit.speed + " d:" + unit.minDamage + "-" + unit.maxDamage,
                                         screenWidth / 2, 1, 0xFFFFFF);
            }
        }
    }

    public final void onKey(int keyCode) {
        // Every key, including 0 and star, is ignored outside the player's turn.
        if (!game.battle.isPlayerTurn())
            return;
        switch (keyCode) {
            case Canvas.UP:
                if (cursorRow > 0)
                    cursorRow--;
                break;
            case Canvas.LEFT:
                if (cursorCol > 0)
                    cursorCol--;
                break;
            case Canvas.RIGHT:
                if (cursorCol < 8)
                    cursorCol++;
                break;
            case Canvas.DOWN:
                if (cursorRow < 8)
                    cursorRow++;
                break;
            case Canvas.FIRE:
                // FIRE is ignored until frameCount passes 10. Shooting takes precedence over
                // moving, and a cell that is neither shootable nor reachable does nothing.
                if (game.battle.isPlayerTurn() && frameCount > 10) {
                    if (game.battle.canShootAt(cursorCol, cursorRow) || pendingAction > 0)
                        game.handleAction(40);
                    else if (game.battle.isReachable(cursorCol, cursorRow))
                        game.handleAction(37);
                }
                break;
            case Canvas.KEY_STAR:
                // Needs the battle's roundWrapped flag and at least 4 mana.
                if (game.battle.roundWrapped && game.mana > 3)
                    game.handleAction(44);
                break;
            case Canvas.KEY_NUM0:
                game.handleAction(39);
                break;
            default:
                break;
        }
        // Odd rows have no column 8, so the cursor is pulled back to 7. For example, at column 8,
        // row 0, pressing DOWN lands on row 1 and then column 7.
        if (cursorCol == 8 && cursorRow % 2 == 1)
            cursorCol--;
        needsRedraw = true;
        System.gc();
    }

    /**
     * Picks the opponent's cell and dispatches it the way FIRE would. It starts from a random cell
     * (bounds 0..8 and 0..7), then moves to the last living non-enemy unit in slots 7 down to 0,
     * then steps right looking for a reachable cell. The second loop then overrides all of this
     * with the last living non-enemy unit that is reachable. Only if the cell is still unreachable
     * are up to 1000 random cells tried.
     */
    private void chooseTarget() {
        cursorCol = game.random.nextInRange(0, 8);
        cursorRow = game.random.nextInRange(0, 7);
        for (int i = 7; i >= 0; i--) {
            Unit candidate = game.battle.units[i];
            if (candidate.count > 0 && !candidate.isEnemy) {
                cursorCol = candidate.x;
                cursorRow = candidate.y;
                break;
            }
        }
        // Stops once cursorCol passes 7, so the cell may still be unreachable; the later steps
        // handle that case.
        while (!game.battle.isReachable(cursorCol, cursorRow)) {
            cursorCol++;
            if (cursorCol > 7)
                break;
        }
        for (int i = 7; i >= 0; i--) {
            Unit candidate = game.battle.units[i];
            if (candidate.count > 0 && !candidate.isEnemy
                    && game.battle.isReachable(candidate.x, candidate.y)) {
                cursorCol = candidate.x;
                cursorRow = candidate.y;
                break;
            }
        }
        if (!game.battle.isReachable(cursorCol, cursorRow)) {
            int tries = 0;
            do {
                cursorCol = game.random.nextInRange(0, 8);
                cursorRow = game.random.nextInRange(0, 7);
            } while (!game.battle.isReachable(cursorCol, cursorRow) && ++tries < 1000);
        }
        // Same precedence as player FIRE: shooting comes before moving.
        if (game.battle.canShootAt(cursorCol, cursorRow))
            game.handleAction(40);
        else if (game.battle.isReachable(cursorCol, cursorRow))
            game.handleAction(37);
        else
            game.handleAction(39); // boxed in: the unit waits, as key 0 does
    }

    public final void tick() {
        super.tick();
        // Battle end is checked on every tick before any turn logic, and it dispatches action 38.
        if (game.battle.isBattleOver()) {
            game.handleAction(38);
            return;
        }
        // Frame 2 is the per-turn setup: the current unit's cell becomes the highlight and its
        // move range is computed, which paint's frame 3 step and FIRE rely on.
        if (frameCount == 2) {
            Unit current = game.battle.getCurrentUnit();
            targetCol = current.x;
            targetRow = current.y;
            game.battle.computeMoveRange();
            needsRedraw = true;
        }
        // The computer moves once per turn, on frame 10, the same delay after which player FIRE is
        // accepted.
        if (!game.battle.isPlayerTurn() && frameCount == 10)
            chooseTarget();
    }
}
