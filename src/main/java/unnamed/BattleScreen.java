package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class BattleScreen extends Screen {

    public int cursorCol = 4;
    public int cursorRow = 4;
    public int targetCol;
    public int targetRow;
    public int pendingAction;

    public final void reset() {
        super.reset();
        this.targetCol = -1;
        this.targetRow = -1;
        this.pendingAction = 0;
    }

    public final void paint(Graphics g) {
        if (frameCount == 0)
            core.uiRenderer.buildBackground();
        if (frameCount == 3) {
            core.uiRenderer.drawFlags(core.backBuffer.getGraphics());
            needsRedraw = true;
        }
        if (!needsRedraw) {
            return;
        }
        needsRedraw = false;
        core.uiRenderer.paintBoard(g);
        if (targetCol >= 0) {
            core.uiRenderer.highlightCell(g, targetCol, targetRow);
        }
        core.uiRenderer.drawPieces(g);
        if (core.battle.isPlayerTurn()) {
            core.uiRenderer.drawSelector(g, cursorCol, cursorRow, pendingAction > 0);
            Unit unit = core.battle.getUnitAt(cursorCol, cursorRow);
            if (unit != null) {
                Screen.drawOutlinedString(g, "hp:" + unit.hp + "/" + unit.maxHp + " sp:"
                        + unit.spellPoints + " d:" + unit.minDamage + "-" + unit.maxDamage,
                                         screenWidth / 2, 1, 0xFFFFFF);
            }
        }
    }

    public final void onKey(int horizontalKey) {
        if (!core.battle.isPlayerTurn())
            return;
        switch (horizontalKey) {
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
                if (core.battle.isPlayerTurn() && frameCount > 10) {
                    if (core.battle.canMoveTo(cursorCol, cursorRow) || pendingAction > 0)
                        core.handleKey(40);
                    else if (core.battle.isReachable(cursorCol, cursorRow))
                        core.handleKey(37);
                }
                break;
            case Canvas.KEY_STAR:
                if (core.battle.roundWrapped && core.mana > 3)
                    core.handleKey(44);
                break;
            case Canvas.KEY_NUM0:
                core.handleKey(39);
                break;
            default:
                break;
        }
        if (cursorCol == 8 && cursorRow % 2 == 1)
            cursorCol--;
        needsRedraw = true;
        System.gc();
    }

    private void chooseTarget() {
        cursorCol = core.random.nextInRange(0, 8);
        cursorRow = core.random.nextInRange(0, 7);
        for (int i = 7; i >= 0; i--) {
            Unit candidate = core.battle.units[i];
            if (candidate.alive > 0 && !candidate.acted) {
                cursorCol = candidate.x;
                cursorRow = candidate.y;
                break;
            }
        }
        while (!core.battle.isReachable(cursorCol, cursorRow)) {
            cursorCol++;
            if (cursorCol > 7)
                break;
        }
        for (int i = 7; i >= 0; i--) {
            Unit candidate = core.battle.units[i];
            if (candidate.alive > 0 && !candidate.acted
                    && core.battle.isReachable(candidate.x, candidate.y)) {
                cursorCol = candidate.x;
                cursorRow = candidate.y;
                break;
            }
        }
        if (!core.battle.isReachable(cursorCol, cursorRow)) {
            int tries = 0;
            do {
                cursorCol = core.random.nextInRange(0, 8);
                cursorRow = core.random.nextInRange(0, 7);
            } while (!core.battle.isReachable(cursorCol, cursorRow) && ++tries < 1000);
        }
        if (core.battle.canMoveTo(cursorCol, cursorRow))
            core.handleKey(40);
        else if (core.battle.isReachable(cursorCol, cursorRow))
            core.handleKey(37);
        else
            core.handleKey(39); // boxed in: the unit waits, as key 0 does
    }

    public final void tick() {
        super.tick();
        if (core.battle.isBattleOver()) {
            core.handleKey(38);
            return;
        }
        if (frameCount == 2) {
            Unit current = core.battle.getCurrentUnit();
            targetCol = current.x;
            targetRow = current.y;
            core.battle.computeMoveRange();
            needsRedraw = true;
        }
        if (!core.battle.isPlayerTurn() && frameCount == 10)
            chooseTarget();
    }
}
