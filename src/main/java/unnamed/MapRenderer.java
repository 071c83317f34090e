/*
 * Draws the adventure map and its overlays. The constructor fetches tile, troop, flag, hero and
 * frame images from the cache and sizes a 19-pixel tile grid centred on the screen. drawMap paints
 * the tiles around a given map cell with flags, troops and a moves bar. drawMinimap fills the
 * screen with one coloured block per cell of a 32 by 32 map, and drawHud writes the date, gold,
 * mana and a status line. render and drawMap finish with the same corner frames.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapRenderer extends GameHolder {

    public int tileWidth;
    public int tileHeight;
    public int originX;
    public int originY;
    public int visibleHalfCols;
    public int visibleHalfRows;

    private Image[] tileImages = new Image[20];
    private Image cursorImage;
    private Image playerTroopImage;
    private Image enemyTroopImage;
    private Image[] heroImages = new Image[4];
    private Image flagWhiteImage;
    private Image flagBlackImage;
    private Image frameImage;

    public MapRenderer() {
        // Images come from the cache, where a registered but not yet loaded name yields null, so
        // the cache must be loaded before this constructor runs.
        cursorImage = game.imageCache.get("cur");
        playerTroopImage = game.imageCache.get("wtrp");
        enemyTroopImage = game.imageCache.get("btrp");
        flagWhiteImage = game.imageCache.get("fw");
        flagBlackImage = game.imageCache.get("fb");
        frameImage = game.imageCache.get("frm");

        for (int i = 0; i < 20; i++)
            tileImages[i] = game.imageCache.get("mp" + i);
        for (int j = 0; j < 4; j++)
            heroImages[j] = game.imageCache.get("h" + j);

        tileWidth = 19;
        tileHeight = 19;
        // Top-left pixel of the centre tile, so the map cell passed to drawMap sits in the middle
        // of the screen.
        originX = (game.screenWidth / 2) - (tileWidth / 2);
        originY = (game.screenHeight / 2) - (tileHeight / 2);

        // Counts the tiles needed on each side of the centre, rounded up. On a 128-pixel screen,
        // originX is 64 - 9 = 55 and (55 + 18) / 19 = 3, so drawMap draws columns -3..3, from x =
        // -2 to x = 131, which covers the full width.
        visibleHalfCols = (originX + tileWidth - 1) / tileWidth;
        visibleHalfRows = (originY + tileHeight - 1) / tileHeight;
    }

    public final void render(Graphics g) {
        // Fills the screen by repeating tile image 15 through the board renderer, then adds the
        // corner frames.
        game.uiRenderer.tileBackground(g, tileImages[15]);
        drawFrameCorners(g);
    }

    public final void drawCursor(Graphics g, int mapCol, int mapRow) {
        // The position counts from the screen centre, not from originX, so mapCol and mapRow act
        // as offsets from the middle.
        int x = (game.screenWidth / 2) + mapCol * tileWidth;
        int y = (game.screenHeight / 2) + mapRow * tileHeight;
        g.drawImage(cursorImage, x, y, Graphics.TOP | Graphics.LEFT);
    }

    private void drawFrameCorners(Graphics g) {
        // Each copy is shifted by half the frame image, so only one quarter of it shows in each
        // screen corner.
        int halfW = frameImage.getWidth() / 2;
        int halfH = frameImage.getHeight() / 2;

        g.drawImage(frameImage, -halfW, -halfH, Graphics.TOP | Graphics.LEFT);
        g.drawImage(frameImage, -halfW, game.screenHeight - halfH,
                Graphics.TOP | Graphics.LEFT);
        g.drawImage(frameImage, game.screenWidth - halfW, -halfH,
                Graphics.TOP | Graphics.LEFT);
        g.drawImage(frameImage, game.screenWidth - halfW, game.screenHeight - halfH,
                Graphics.TOP | Graphics.LEFT);
    }

    public final void drawMinimap(Graphics g, LevelMap map) {
        // Cells are screenWidth / 32 pixels wide by integer division, and the leftover is split as
        // a margin: 128 gives 4-pixel cells and no margin, while 130 would give a 1-pixel left
        // margin.
        int cellW = game.screenWidth / 32;
        int cellH = game.screenHeight / 32;
        int originMX = (game.screenWidth - cellW * 32) / 2;
        int originMY = (game.screenHeight - cellH * 32) / 2;

        g.setColor(0x6600);
        g.fillRect(0, 0, game.screenWidth, game.screenHeight);

        for (int i = 0; i < 32; i++) {
            for (int j = 0; j < 32; j++) {
                // Each cell resets to the base green, then later tests override earlier ones, and
                // a covered cell is forced to black last of all.
                g.setColor(0x6600);
                int tile = map.getTile(i, j);
                if (tile == 7)
                    g.setColor(0xFFFF00);
                if (tile >= 1 && tile <= 5)
                    g.setColor(0x0CC00);
                if (tile == 17)
                    g.setColor(0x99CC00);
                if (tile == 18)
                    g.setColor(0xFF9900);
                if (tile == 19)
                    g.setColor(0xFF0000);
                if (tile == 8)
                    g.setColor(0x00FFFF);
                if (tile == 16)
                    g.setColor(0xFF00FF);
                if (tile >= 9 && tile <= 11)
                    g.setColor(0x000000);
                if (tile >= 12 && tile <= 14)
                    g.setColor(0xFFFFFF);
                if (map.isCovered(i, j))
                    g.setColor(0x000000);
                g.fillRect(originMX + i * cellW, originMY + j * cellH, cellW, cellH);
            }
        }
    }

    public final void drawMap(Graphics g, LevelMap map, int originCol, int originRow) {
        // Rows and columns run from minus half to plus half inclusive around the origin cell.
        for (int rowOff = -this.visibleHalfRows; rowOff < this.visibleHalfRows + 1; rowOff++) {
            int mapRow = originRow + rowOff;
            int screenY = originY + rowOff * tileHeight;

            for (int colOff = -this.visibleHalfCols; colOff < this.visibleHalfCols + 1; colOff++) {
                int mapCol = originCol + colOff;
                int screenX = originX + colOff * tileWidth;

                // The tile value indexes the 20-entry image array, so getTile must return 0..19.
                Image tileImg = tileImages[map.getTile(mapCol, mapRow)];

                // Covered cells show tile image 0 only; no flags or troops are drawn on them.
                if (map.isCovered(mapCol, mapRow)) {
                    g.drawImage(this.tileImages[0], screenX, screenY,
                            Graphics.TOP | Graphics.LEFT);
                    continue;
                }

                g.drawImage(tileImg, screenX, screenY, Graphics.TOP | Graphics.LEFT);

                if (map.getTile(mapCol, mapRow) == 7) {
                    // Both flags can apply to one cell; the black one is drawn last and so ends up
                    // on top.
                    if (map.isCoinCollected(mapCol, mapRow))
                        g.drawImage(flagWhiteImage, screenX, screenY, Graphics.TOP | Graphics.LEFT);
                    if (map.isCoinCaptured(mapCol, mapRow))
                        g.drawImage(flagBlackImage, screenX, screenY, Graphics.TOP | Graphics.LEFT);
                }
                if (map.getTile(mapCol, mapRow) == 8 && map.isGemCollected(mapCol, mapRow))
                    g.drawImage(flagWhiteImage, screenX, screenY, Graphics.TOP | Graphics.LEFT);
                // Tile 16 always gets the black flag, with no per-cell state checked.
                if (map.getTile(mapCol, mapRow) == 16)
                    g.drawImage(flagBlackImage, screenX, screenY, Graphics.TOP | Graphics.LEFT);
                for (int u = 0; u < map.playerCount; u++) {
                    if (mapCol == map.playerUnits[u].x && mapRow == map.playerUnits[u].y) {
                        g.drawImage(playerTroopImage, screenX, screenY, Graphics.TOP | Graphics.LEFT);
                        // bar above the tile, full width at a value of 9
                        g.setColor(0xFFFF);
                        // Width is movesLeft * 19 / 9 by integer division: 9 fills 19 pixels and 4
                        // gives 8. The outline drawn next always spans the full tile width.
                        g.fillRect(screenX, screenY - 4, map.playerUnits[u].movesLeft * tileWidth / 9, 3);
                        g.setColor(0xFFFFFF);
                        g.drawRect(screenX, screenY - 4, tileWidth, 3);
                    }
                }
                // Enemy troops are drawn after player troops, so on a shared cell the enemy image
                // is on top.
                for (int e = 0; e < map.enemyCount; e++) {
                    if (mapCol == map.enemyUnits[e].x && mapRow == map.enemyUnits[e].y)
                        g.drawImage(enemyTroopImage, screenX, screenY, Graphics.TOP | Graphics.LEFT);
                }
            }
        }

        // Corners are drawn after all tiles so they stay above them.
        drawFrameCorners(g);
    }

    // Draw text with a black outline
    private void drawOutlinedText(Graphics g, String str, int x, int y, int color) {
        // Left-anchored, unlike Screen.drawOutlinedString, which centres its text; eight black
        // copies at the neighbouring pixel offsets form the outline before the coloured text.
        g.setColor(0x000000);
        g.drawString(str, x - 1, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(str, x + 1, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(str, x, y - 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(str, x, y + 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(str, x - 1, y - 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(str, x + 1, y - 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(str, x - 1, y + 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(str, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
        g.setColor(color);
        g.drawString(str, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public final void drawHud(Graphics g, String statusMsg) {
        Font hudFont = g.getFont();
        int fontH = hudFont.getHeight();
        // game.day counts from 1, with 7 days to a week and 4 weeks to a 28-day month. For day 30:
        // (30 - 1) % 7 = 1 gives day 2, 29 / 7 = 4 and 4 % 4 = 0 give week 1, and 29 / 28 = 1
        // gives month 2.
        int day = 1 + ((game.day - 1) % 7);
        int week = 1 + (((game.day - 1) / 7) % 4);
        int month = 1 + ((game.day - 1) / 28);

        String dateText = "\u043c"+ month + "\u043d" + week + "\u0434" + day;
        drawOutlinedText(g, dateText, 8, 2, 0xFFFFFF);

        String goldText = "\u041a\u0430\u0437\u043d\u0430: " + game.gold;
        // Gold and mana are right-aligned 8 pixels from the right edge by subtracting their
        // measured width. Gold sits at the top; mana and the status line sit at the bottom, one
        // font height plus 2 pixels above the edge.
        drawOutlinedText(g, goldText, game.screenWidth - 8 - hudFont.stringWidth(goldText), 2, 0xFFFF00);

        String manaText = "\u041c\u0430\u0433\u0438\u044f: " + game.mana;
        drawOutlinedText(g, manaText, game.screenWidth - 8 - hudFont.stringWidth(manaText), game.screenHeight - 2 - fontH, 0x00FFFF);

        drawOutlinedText(g, statusMsg, 8, game.screenHeight - 2 - fontH, 0x00FF00);
    }
}
