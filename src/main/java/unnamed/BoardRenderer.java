/*
 * Draws the battle board: a 9 by 9 grid of hexagonal cells in staggered rows, the units on it,
 * cursors, range outlines and small numbers. The constructor fits cell size and margins to the
 * screen once. Every drawing method then goes through locateCell, which writes a cell's top-left
 * corner into the shared pixelX and pixelY fields that the caller reads right after. The static
 * layer (tiled background plus black grid) is built once into the game's back buffer by
 * buildBackground. paintBoard copies that buffer each frame, and the dynamic layers are drawn over
 * it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BoardRenderer extends GameHolder {

    /**
     * Cell size and board margins in pixels, fixed by the constructor; cellHeight is always a
     * multiple of three, so its thirds divide evenly.
     */
    public int cellWidth, cellHeight, offsetX, offsetY;
    private Image cursorImage = game.imageCache.get("cur");
    private Image wandImage = game.imageCache.get("wnd");
    private Image boardBackground = game
            .imageCache.get("bbg");
    /**
     * Unit sprites indexed by unit type 0 to 3, one set for the player's side and one for the
     * enemy's.
     */
    private Image[] playerImages = new Image[4];
    private Image[] enemyImages = new Image[4];
   
    /**
     * Output of locateCell: the top-left pixel of the last located cell, overwritten by every
     * call, so read it before locating another cell.
     */
    public int pixelX, pixelY;

    public BoardRenderer() {
        for (int i = 0; i < 4; i++) {
            playerImages[i] = game
                    .imageCache.get("h" + i);
            enemyImages[i] = game.imageCache
                    .get("o" + i);
        }
        // The width is split into nine columns and the height into 19 thirds of a cell, because
        // nine staggered rows take four row pairs of four thirds plus one last cell of three
        // thirds. E.g. a 176x208 screen gives cellWidth 18, cellHeight 3*(203/19)=30, offsetX
        // (176-162)/2=7 and offsetY (208-190)/2=9.
        cellWidth = (game.screenWidth - 9) / 9;
        cellHeight = (3 * ((game.screenHeight - 5) / 19));
        // Centres the grid by splitting the leftover pixels evenly on both sides.
        offsetX = (game.screenWidth - 9 * cellWidth) / 2;
        offsetY = (game.screenHeight - 19 
                * (cellHeight / 3)) / 2;
    }

    /**
     * Repeats the image from the top-left corner in steps of its own size until the screen is
     * covered; the last row and column of tiles may run past the edge and are clipped.
     */
    public final void tileBackground(Graphics g, Image background) {
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();

        for (int x = 0; x < game.screenWidth; x += bgWidth) {
            for (int y = 0; y < game.screenHeight; y += bgHeight) {
                g.drawImage(background, x, y, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    // Computes the top-left pixel of a hex cell; odd rows are shifted by half a cell
    private void locateCell(int fieldX, int fieldY) {
        // Each pair of rows advances four thirds of a cell height, and an odd row sits a further
        // two thirds down, so rows step by two thirds and interlock. E.g. with cellWidth 18,
        // cellHeight 30 and offsets 7 and 9, cell (2,3) gives x 7+36+9=52 and y 9+40+20=69.
        pixelX = offsetX + fieldX * cellWidth;
        pixelY = offsetY + (fieldY / 2) * (cellHeight + cellHeight / 3);
        if ((fieldY % 2) > 0) {
            pixelX += (cellWidth / 2);
	    pixelY += 2 * (cellHeight / 3);
        }
    }

    /**
     * The image's top-left corner is placed at the cell centre, not centred on it; the wand image
     * replaces the cursor while spellArmed is true.
     */
    public final void drawSelector(Graphics g, int fieldX, int fieldY, boolean spellArmed) {
        locateCell(fieldX, fieldY);
        Image cursorImg = cursorImage;
        if (spellArmed) {
            cursorImg = wandImage;
        }
        g.drawImage(cursorImg, pixelX + cellWidth / 2, pixelY + cellHeight / 2, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Fills a disc of the given radius around the cell centre in the current colour, which the
     * caller must set first.
     */
    public final void drawMarker(Graphics g, int fieldX, int fieldY, int radius) {
        locateCell(fieldX, fieldY);
        drawCircle(g, pixelX + cellWidth / 2, pixelY + cellHeight / 2, radius);
    }

    public final void highlightCell(Graphics graphics, int fieldX, int fieldY) {
        graphics.setColor(13421568);
        // Inset 1 keeps the highlight just inside the grid line drawn by eraseHexagon instead of
        // covering it.
        drawHexagon(graphics, fieldX, fieldY, 1);
    }

    /**
     * Draws the six edges in the current colour: top and bottom points at half width, side edges
     * from one third to two thirds of the height. lineWidth is an inset, not a stroke width: each
     * edge is pulled that many pixels inward, so 0 traces the full cell.
     */
    private void drawHexagon(Graphics g,
            int fieldX, int fieldY, int lineWidth) {
        locateCell(fieldX, fieldY);
        int halfW = cellWidth / 2;
        int oneThirdH = cellHeight / 3;
        g.drawLine(pixelX + halfW, pixelY + lineWidth,
	    pixelX + lineWidth, pixelY + oneThirdH);
        g.drawLine(pixelX + halfW, pixelY + lineWidth,
	    pixelX + cellWidth - lineWidth, pixelY + oneThirdH);
        g.drawLine(pixelX + lineWidth, pixelY + oneThirdH,
	    pixelX + lineWidth, pixelY + cellHeight - oneThirdH);
        g.drawLine(pixelX + cellWidth - lineWidth, pixelY + oneThirdH,
	    pixelX + cellWidth - lineWidth, pixelY + cellHeight - oneThirdH);
        g.drawLine(pixelX + lineWidth, pixelY + cellHeight - oneThirdH,
	    pixelX + halfW, pixelY + cellHeight - lineWidth);
        g.drawLine(pixelX + cellWidth - lineWidth, pixelY + cellHeight - oneThirdH,
	    pixelX + halfW, pixelY + cellHeight - lineWidth);
    }

    private void eraseHexagon(Graphics g, int fieldX, int fieldY) {
        // Colour 0 is black; this full-size outline is the grid that drawBlankCells lays into the
        // back buffer.
        g.setColor(0);
	drawHexagon(g, fieldX, fieldY, 0);
    }

    /**
     * Outlines every cell the battle reports as reachable, inset so the grid stays visible; the
     * colour is set again for each cell because a previous enemy cell leaves the other colour
     * active.
     */
    public final void drawReachableCells(Graphics g) {
        for (int j = 0; j < 9; j++) {
            for (int i = 0; i < 9; i++) {
                if (game.battle.isReachable(i, j)) {
                    g.setColor(52224);
                    if (game.battle.hasEnemyAt(i, j)) {
                        g.setColor(16711680);
                    }
                    drawHexagon(g, i, j, 1);
                }
            }
        }
    }

    /**
     * Even rows get nine cells and odd rows only eight, because column 8 of a shifted row would
     * stick out half a cell past the right margin; that makes 9*5 + 8*4 = 77 outlines.
     */
    private void drawBlankCells(Graphics g) {
        for (int j = 0; j < 9; j++) {
            for (int i = 0; i < 9; i++) {
                if (((j % 2) == 0) || (i < 8)) {
                    eraseHexagon(g, i, j);
                }
            }
        }
    }

    /**
     * The count box is drawn with its top three quarters down the cell. The sprite is then centred
     * horizontally with its bottom on that same line, so the number sits under the figure. The
     * pixelX and pixelY adjustments must come after drawNumber, which needs the unadjusted corner.
     * p.type must be 0 to 3.
     */
    public final void drawPiece(Graphics g, Unit p) {
        locateCell(p.x, p.y);
        drawNumber(g, p.count, pixelX + cellWidth / 2,
                pixelY + cellHeight - cellHeight / 4, 16777215);
        Image pieceImg = playerImages[p.type];
        if (p.isEnemy) {
            pieceImg = enemyImages[p.type];
        }
        pixelX += ((cellWidth - pieceImg.getWidth()) / 2);
        pixelY += (cellHeight - cellHeight / 4 - pieceImg.getHeight());

        g.drawImage(pieceImg, pixelX, pixelY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Builds one glyph of a 3 by 5 pixel font from filled rectangles in the current colour,
     * top-left at the given pixel; values outside 0 to 9 match no case and draw nothing.
     */
    private static void drawDigit(Graphics g, int digit, int pixelX, int pixelY) {
        switch (digit) {
        case 0:
            g.fillRect(pixelX, pixelY, 3, 1);
            g.fillRect(pixelX, pixelY, 1, 5);
            g.fillRect(pixelX, pixelY + 4, 3, 1);
            g.fillRect(pixelX + 2, pixelY, 1, 5);
            break;
        case 1:
            g.fillRect(pixelX + 1, pixelY, 1, 5);
            g.fillRect(pixelX, pixelY + 4, 3, 1);
            break;
        case 2:
            g.fillRect(pixelX, pixelY, 3, 1);
            g.fillRect(pixelX, pixelY + 2, 3, 1);
            g.fillRect(pixelX, pixelY + 4, 3, 1);
            g.fillRect(pixelX + 2, pixelY, 1, 3);
            g.fillRect(pixelX, pixelY + 2, 1, 3);
            break;
        case 3:
            g.fillRect(pixelX, pixelY, 3, 1);
            g.fillRect(pixelX, pixelY + 2, 3, 1);
            g.fillRect(pixelX, pixelY + 4, 3, 1);
            g.fillRect(pixelX + 2, pixelY, 1, 5);
            break;
        case 4:
            g.fillRect(pixelX, pixelY, 1, 3);
            g.fillRect(pixelX, pixelY + 2, 3, 1);
            g.fillRect(pixelX + 2, pixelY, 1, 5);
            break;
        case 5:
            g.fillRect(pixelX, pixelY, 3, 1);
            g.fillRect(pixelX, pixelY + 2, 3, 1);
            g.fillRect(pixelX, pixelY + 4, 3, 1);
            g.fillRect(pixelX, pixelY, 1, 3);
            g.fillRect(pixelX + 2, pixelY + 2, 1, 3);
            break;
        case 6:
            g.fillRect(pixelX, pixelY, 3, 1);
            g.fillRect(pixelX, pixelY + 2, 3, 1);
            g.fillRect(pixelX, pixelY + 4, 3, 1);
            g.fillRect(pixelX, pixelY, 1, 5);
            g.fillRect(pixelX + 2, pixelY + 2, 1, 3);
            break;
        case 7:
            g.fillRect(pixelX, pixelY, 3, 1);
            g.fillRect(pixelX + 2, pixelY, 1, 5);
            break;
        case 8:
            g.fillRect(pixelX, pixelY, 3, 1);
            g.fillRect(pixelX, pixelY + 2, 3, 1);
            g.fillRect(pixelX, pixelY + 4, 3, 1);
            g.fillRect(pixelX, pixelY, 1, 5);
            g.fillRect(pixelX + 2, pixelY, 1, 5);
            break;
        case 9:
            g.fillRect(pixelX, pixelY, 3, 1);
            g.fillRect(pixelX, pixelY + 2, 3, 1);
            g.fillRect(pixelX, pixelY + 4, 3, 1);
            g.fillRect(pixelX + 2, pixelY, 1, 5);
            g.fillRect(pixelX, pixelY, 1, 3);
            break;
        }
    }

    /**
     * The box top is five pixels above the cell centre and a larger offset raises it further.
     */
    public final void drawCellValue(Graphics g, Unit p, int value, int offset) {
        locateCell(p.x, p.y);

        drawNumber(g, value, pixelX + cellWidth / 2,
                (pixelY + cellHeight / 2) - offset - 5,
		16711680);
    }

    // Draws a number in a 3x5 pixel font on a black box centered at pixelX
    private void drawNumber(Graphics g, int number, 
	int pixelX, int pixelY, int color) {
        // Box width is 5 pixels for one digit plus 4 for each extra digit, a 3-pixel glyph and a
        // 1-pixel gap.
        int lineWidth = 5;
        for (int i = number; i > 9; i /= 10) {
            lineWidth += 4;
        }
        g.setColor(0);
        g.fillRect(pixelX - lineWidth / 2, pixelY, lineWidth, 7);
        g.setColor(color);
        // Digits go right to left, so the start is the rightmost slot: pixelX-1 moved right by 2
        // per extra digit. E.g. 123 gives a 13-pixel box from pixelX-6 and digits 3, 2, 1 at
        // pixelX+3, pixelX-1 and pixelX-5, leaving one pixel of black on each side.
        int nextDigit = pixelX - 1;
        for (int i = number; i > 9; i /= 10) {
            nextDigit += 2;
        }
        int i = number;
        // The do-while draws at least one digit, so 0 prints as a single 0.
        do {
            drawDigit(g, i % 10, nextDigit, pixelY + 1);
            nextDigit -= 4;
        } while ((i /= 10) > 0);
    }

    /**
     * Only the eight battle slots are drawn, and a slot whose count is zero or below is skipped.
     */
    public final void drawPieces(Graphics g) {
        for (int i = 0; i < 8; i++) {
            if (game.battle.units[i].count > 0) {
                drawPiece(g, game.battle.units[i]);
            }
        }
    }

    /**
     * Background first, then the grid over it; paintBoard only copies this buffer, so call this
     * again whenever the static layer must change.
     */
    public final void buildBackground() {
        Graphics fieldGfx = game.backBuffer.getGraphics();
        tileBackground(fieldGfx, boardBackground);
        drawBlankCells(fieldGfx);
    }

    public final void paintBoard(Graphics g) {
        g.drawImage(game.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Fills a disc from one-pixel spans. For each step from 45 down to 0, sin gives a half-length
     * and cos a distance from the centre. Each span is drawn above and below the centre and,
     * mirrored across the diagonal, left and right. The first step also fills a square around the
     * centre. Multiplying by radius before dividing keeps integer precision.
     */
    private void drawCircle(Graphics g, int cenX, int cenY, int radius) {
        int sin, cos;
        int prevY = -1;
        for (int i = 45; i >= 0; i--) {
            sin = (GameCore.sin(i)) * radius / 1001;
            cos = (GameCore.cos(i)) * radius / 1001;
            // A step whose scaled distance equals the previous one would repeat the same spans, so
            // it is skipped.
            if (prevY != cos) {
                prevY = cos;
                g.fillRect(cenX - sin, cenY + cos, 1 + sin * 2, 1);
                g.fillRect(cenX - sin, cenY - cos, 1 + sin * 2, 1);
                g.fillRect(cenX + cos, cenY - sin, 1, 1 + sin * 2);
                g.fillRect(cenX - cos, cenY - sin, 1, 1 + sin * 2);
                if (i == 45) {
                    g.fillRect(cenX - cos, cenY - sin, 1 + sin * 2, 1 + sin * 2);
                }
            }
        }
    }
}
