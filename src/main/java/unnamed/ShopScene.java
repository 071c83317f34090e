/*
 * Recruiting menu with six rows: cancel, four unit types and create. Each type has a stock and a
 * bought count. Left and right move one unit between stock and purchase. recalcGold keeps gold
 * equal to the game's gold minus the purchase cost plus goldDelta. A purchase that would take gold
 * below zero is undone.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ShopScene extends Screen {

    public int selected;
    /**
     * Indexed by unit type: menu rows 1 to 4 map to index 0 to 3, with prices 10, 20, 50 and 100.
     */
    public int[] available = new int[4];
    public int[] bought = new int[4];
    /**
     * Action code handed to the game when the create row is confirmed.
     */
    public int nextScene;

    public int gold = 0;
    public int goldDelta = 0;

    public final void reset() {
        super.reset();
        selected = 0;
        // Each reset restores stock to 10, 5, 3 and 1 and clears purchases.
        available[0] = 10;
        available[1] = 5;
        available[2] = 3;
        available[3] = 1;
        for (int i = 0; i < 4; i++) {
            bought[i] = 0;
        }
        gold = game.gold;
        goldDelta = 0;
    }

    /**
     * Folds the current purchase cost into goldDelta. E.g. with 100 game gold, two units bought at
     * 10 and goldDelta 0, the first recalcGold gives 80, goldDelta becomes 20 and gold shows 100
     * again.
     */
    public final void refreshGold() {
        recalcGold();
        goldDelta = game.gold - gold;
        recalcGold();
    }

    public final void paint(Graphics g) {
        if (!needsRedraw) {
            return;
        }

        needsRedraw = false;
        clearScreen(g);
        drawMenu(g);
    }

    private void drawMenu(Graphics g) {
        String s = "";
        for (int i = 0; i < 6; i++) {
            switch (i) {
            case 0:
                s = "отмена";
                break;
            case 1:
                s = available[0] + " < солдат[10] > "
                        + bought[0];
                break;
            case 2:
                s = available[1] + " < лучник[20] > "
                        + bought[1];
                break;
            case 3:
                s = available[2] + " < маг[50] > "
                        + bought[2];
                break;
            case 4:
                s = available[3]
                        + " < палладин[100] > "
                        + bought[3];
                break;
            case 5:
                s = "создать";
                break;
            }
            g.setColor(0xFFFFFF);

            // Draw selection
            if (i == selected) {
                g.setColor(0xFF0000);
            }
            // Rows sit at sevenths of the screen height; the seventh slot, below the six rows,
            // holds the gold line.
            g.drawString(s, game.screenWidth / 2,
                    (game.screenHeight / 7) * i, Graphics.TOP
			| Graphics.HCENTER);
        }
        g.setColor(0xFFFF00);
        g.drawString("Казна:" + gold,
                game.screenWidth / 2,
                (game.screenHeight / 7) * 6, Graphics.TOP
		| Graphics.HCENTER);
    }

    private void recalcGold() {
        gold = game.gold;
        gold -= bought[0] * 10;
        gold -= bought[1] * 20;
        gold -= bought[2] * 50;
        gold -= bought[3] * 100;
        gold += goldDelta;
    }

    public final void onKey(int keyCode) {
        switch (keyCode) {
        case Canvas.UP:
            if (selected > 0) {
                selected--;
            }
            break;
        case Canvas.DOWN:
            // The create row can be reached only after something has been bought.
            int max = 4;
            if ((bought[0] > 0) || (bought[1] > 0)
                    || (bought[2] > 0) || (bought[3] > 0)) {
                max = 5;
            }
            if (selected < max) {
                selected++;
            }
            break;
        case Canvas.FIRE:
            if (selected == 0) {
                game.handleAction(20);
            }
            if (selected == 5) {
                game.handleAction(nextScene);
            }
            break;
        case Canvas.LEFT:
            // Rows 1 to 4 map to type index 0 to 3; the cancel and create rows change nothing
            // here.
            int idx = selected - 1;
            if ((idx >= 0) && (idx <= 3)
                    && (bought[idx] > 0)) {
                bought[idx]--;
                available[idx]++;
            }
            recalcGold();
            break;
        case Canvas.RIGHT:
            idx = selected - 1;
            if ((idx >= 0) && (idx <= 3)
                    && (available[idx] > 0)) {
                available[idx]--;
                bought[idx]++;
            }
            recalcGold();
            // A purchase that leaves gold below zero is rolled back and gold is recalculated.
            if (gold < 0) {
                available[idx]++;
                bought[idx]--;
                recalcGold();
            }
            break;
        default:
            break;
        }
        needsRedraw = true;
        System.gc();
    }
}
