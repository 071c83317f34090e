/*
 * Checks the adventure map through an emulated phone. The tests cover a new game per difficulty,
 * the cursor's info text and star jumps, fog, walking onto map objects, merging and recruiting,
 * and the world map. They also cover the daily turn cycle with income and enemy spawns, defeat,
 * and saving then continuing. Each test starts from the main menu with Phone.newGame and sets
 * LevelMap fields directly where a situation is hard to reach by play. After that it uses only
 * keys and frames.
 */
package unnamed;

import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

public class MapTest {

    /**
     * Reads the cursor scene's private infoText by reflection after one painted frame.
     */
    private static String info(Phone phone) throws Exception {
        Field info = CursorScene.class.getDeclaredField("infoText");
        info.setAccessible(true);
        phone.frames(1);
        return (String) info.get(phone.scene());
    }

    @Test
    public void eachDifficultyStartsItsOwnMapAndTreasury() {
        Phone phone = new Phone();
        int[] startX = new int[4];
        for (int level = 1; level <= 3; level++) {
            phone.newGame(level);
            LevelMap board = phone.game.board;
            // Starting gold is 100 plus 1000 for each level above the first: 100, 1100 and 2100.
            assertEquals(100 + (level - 1) * 1000, phone.game.gold);
            assertEquals(10, phone.game.mana);
            assertEquals(1, phone.game.day);
            assertEquals(13, board.getTile(board.startX, board.startY));
            assertEquals(1, board.playerCount);
            assertFalse("fog lifted around the castle", board.isCovered(board.startX, board.startY));
            // Eight columns to the right of the castle is still fogged at the start.
            assertTrue(board.isCovered(board.startX + 8, board.startY));
            startX[level] = board.startX;
            // 0 and then item 4 of the game menu lead back to the main menu for the next level.
            phone.key(KEY_NUM0);
            phone.choose(4);
        }
        // The three starting castles are not all in the same column.
        assertFalse(startX[1] == startX[2] && startX[2] == startX[3]);
    }

    @Test
    public void cursorTellsTheCastlesStockAndStarWalksTheSpawnPoints() throws Exception {
        Phone phone = new Phone();
        phone.newGame(2);
        LevelMap board = phone.game.board;
        // The castle's text, before any star press.
        assertEquals("0/0/0/3", info(phone));
        for (int i = 0; i < board.spawnCount; i++) {
            // Each star press moves the view to the next spawn point in array order.
            phone.key(KEY_STAR);
            assertEquals(board.spawnPoints[i].x, phone.game.viewX);
            assertEquals(board.spawnPoints[i].y, phone.game.viewY);
            assertEquals("1/1/1/1", info(phone));
        }
        // One more star after the last spawn point returns the view to the castle.
        phone.key(KEY_STAR);
        assertEquals(board.startX, phone.game.viewX);
        assertEquals(board.startY, phone.game.viewY);
    }

    @Test
    public void poundAtTheMapCornerShowsTheWholeMap() {
        Phone phone = new Phone();
        phone.newGame(1);
        // Thirty-two presses each of 4 and 2, as many as the map's 32 columns and rows, move the
        // cursor into the corner from wherever it starts.
        phone.keys(KEY_NUM4, 32);
        phone.keys(KEY_NUM2, 32);
        phone.key(KEY_POUND);
        assertTrue(phone.scene() instanceof CursorScene);
        for (int x = 0; x < 32; x++)
            for (int y = 0; y < 32; y++)
                assertFalse(phone.game.board.isCovered(x, y));
    }

    @Test
    public void aUnitWalksLiftsFogPicksUpGoldAndMagicAndLightsMines() {
        Phone phone = new Phone();
        phone.newGame(1);
        LevelMap board = phone.game.board;
        Bounds unit = board.playerUnits[0];
        int x = unit.x, y = unit.y;
        // Three objects in a row to the right of the army, with coin 0 moved onto the third.
        board.tiles[x + 1][y] = 17;
        board.tiles[x + 2][y] = 18;
        board.coins[0].x = x + 3;
        board.coins[0].y = y;
        board.tiles[x + 3][y] = 7;
        // 8 and 5 pick the army as in the other tests; each 6 then steps it one cell right.
        phone.key(KEY_NUM8);
        phone.key(KEY_NUM5);
        assertTrue(phone.scene() instanceof PlayScene);
        phone.key(KEY_NUM6);
        assertEquals(x + 1, unit.x);
        // The first step turns gold from 100 into 130 and clears the tile to 1.
        assertEquals(130, phone.game.gold);
        assertEquals(1, board.getTile(x + 1, y));
        phone.key(KEY_NUM6);
        assertEquals(1, phone.game.spellPower);
        // The fog eight columns to the right is still down after two steps and lifted after the
        // third.
        assertTrue(board.isCovered(x + 8, y));
        phone.key(KEY_NUM6);
        assertTrue(board.isCoinCollected(x + 3, y));
        assertFalse("fog lifted", board.isCovered(x + 8, y));
        assertEquals(2, unit.movesLeft);
        // 5 ends the move and returns to the cursor scene.
        phone.key(KEY_NUM5);
        assertTrue(phone.scene() instanceof CursorScene);
    }

    @Test
    public void stackedUnitsMergeAndAWalkIntoTheCastleRecruits() {
        Phone phone = new Phone();
        phone.newGame(1);
        LevelMap board = phone.game.board;
        // A second army of 2 soldiers sits where the first army's first step lands.
        board.addPlayerUnitAt(board.startX + 1, board.startY + 1, 2, 0, 0, 0);
        phone.key(KEY_NUM8);
        phone.key(KEY_NUM5);
        phone.key(KEY_NUM6);
        // Stepping onto it merges the two into one army of 5 soldiers.
        assertEquals(1, board.playerCount);
        assertEquals(5, board.playerUnits[0].soldiers);
        // Back left and then up toward the castle opens the shop instead of moving in, so the army
        // stays on its row.
        phone.key(KEY_NUM4);
        phone.key(KEY_NUM2);
        ShopScene shop = phone.until(ShopScene.class, 1);
        assertEquals(3, shop.available[0]);
        assertEquals(board.startY + 1, board.playerUnits[0].y);
        assertEquals(2, board.playerUnits[0].movesLeft);
    }

    @Test
    public void recruitingAtTheCastleMakesAUnitAndPays() {
        Phone phone = new Phone();
        phone.newGame(1);
        LevelMap board = phone.game.board;
        // 5 with the cursor on the castle opens the shop.
        phone.key(KEY_NUM5);
        ShopScene shop = phone.until(ShopScene.class, 1);
        // Four presses of 6 stop at 3 bought, the castle's stock, at 10 gold each: 100 becomes 70.
        phone.key(KEY_NUM8);
        phone.keys(KEY_NUM6, 4);
        assertEquals(3, shop.bought[0]);
        assertEquals(70, shop.gold);
        // 4 takes one back, so 2 are bought for 20; the presses of 8 and then 5 confirm.
        phone.key(KEY_NUM4);
        phone.keys(KEY_NUM8, 4);
        phone.key(KEY_NUM5);
        assertTrue(phone.scene() instanceof CursorScene);
        // The treasury is 100 - 20 = 80, the stock 3 - 2 = 1, and the new army of 2 stands below
        // the castle.
        assertEquals(80, phone.game.gold);
        assertEquals(1, board.recruits[0]);
        assertEquals(2, board.playerCount);
        assertEquals(2, board.playerUnits[1].soldiers);
        assertEquals(board.startY + 1, board.playerUnits[1].y);
    }

    @Test
    public void recruitingIsRefusedPastTheTreasury() {
        Phone phone = new Phone();
        phone.newGame(1);
        // 15 gold buys only one soldier at 10, leaving 5, which is too little for the second
        // press.
        phone.game.gold = 15;
        phone.key(KEY_POUND);
        ShopScene shop = phone.until(ShopScene.class, 1);
        phone.key(KEY_NUM8);
        phone.keys(KEY_NUM6, 2);
        assertEquals(1, shop.bought[0]);
        assertEquals(5, shop.gold);
        // Leaving this way ends on the map with the treasury still at 15 and no new army.
        phone.keys(KEY_NUM2, 2);
        phone.key(KEY_NUM5);
        assertTrue(phone.scene() instanceof CursorScene);
        assertEquals(15, phone.game.gold);
        assertEquals(1, phone.game.board.playerCount);

        // eight armies are all the map holds: a ninth is neither made nor paid for
        while (phone.game.board.playerCount < 8)
            phone.game.board.addPlayerUnit(1, 0, 0, 0);
        phone.key(KEY_POUND);
        phone.until(ShopScene.class, 1);
        // One soldier is bought and confirmed. With eight armies the controller makes no ninth, so
        // neither the gold nor the stock of 3 changes.
        phone.key(KEY_NUM8);
        phone.key(KEY_NUM6);
        phone.keys(KEY_NUM8, 4);
        phone.key(KEY_NUM5);
        assertTrue(phone.scene() instanceof CursorScene);
        assertEquals(15, phone.game.gold);
        assertEquals(3, phone.game.board.recruits[0]);
    }

    @Test
    public void theWorldMapOpensFromTheGameMenuAndCloses() {
        Phone phone = new Phone();
        phone.newGame(1);
        // Item 2 of the game menu opens the world map, and 5 closes it.
        phone.key(KEY_NUM0);
        phone.choose(2);
        phone.until(WorldScreen.class, 1);
        phone.key(KEY_NUM5);
        assertTrue(phone.scene() instanceof CursorScene);
        phone.key(KEY_NUM0);
        // Star on the game menu also ends on the map.
        phone.key(KEY_STAR);
        assertTrue(phone.scene() instanceof CursorScene);
    }

    @Test
    public void endOfTurnPlaysTheEnemyThenANewDayWithIncomeAndWeeklyGrowth() {
        Phone phone = new Phone();
        phone.newGame(1);
        LevelMap board = phone.game.board;
        board.coins[0].collected = true;
        // Seven turn ends take the game from day 1 to day 8.
        for (int day = 2; day <= 8; day++) {
            phone.key(KEY_NUM0);
            phone.choose(1);
            phone.until(TurnScreen.class, 1);
            phone.until(CursorScene.class, 40);
            assertEquals(day, phone.game.day);
        }
        // Seven days at 30 gold each add 210 to the starting 100.
        assertEquals(100 + 7 * 30, phone.game.gold);
        // The castle's soldier stock is 3 plus 10 after the week.
        assertEquals(3 + 10, board.recruits[0]);
        assertEquals(9, board.playerUnits[0].movesLeft);
        assertEquals(board.spawnCount, board.enemyCount);
        assertEquals(11 - 3, board.spawnUnits[0].soldiers);
        // spawned after the day's moves were given: they move from the next day on
        Bounds enemy = board.enemyUnits[0];
        int x = enemy.x, y = enemy.y;
        // Four more days are enough for that enemy to leave its cell.
        for (int day = 9; day <= 12; day++) {
            phone.key(KEY_NUM0);
            phone.choose(1);
            phone.until(CursorScene.class, 40);
        }
        assertTrue("the enemy moved", enemy.x != x || enemy.y != y);
    }

    @Test
    public void aNewDaySpawnsNoEnemyPastFourAndKeepsTheGarrisons() {
        Phone phone = new Phone();
        phone.newGame(3);
        LevelMap board = phone.game.board;
        for (int i = 0; i < 5; i++) {
            // Five enemies with no moves left, and every garrison raised to 9 of each troop.
            board.addEnemyUnitAt(5, 28, 1, 0, 0, 0);
            board.enemyUnits[i].movesLeft = 0;
            board.spawnUnits[i].setAll(9, 9, 9, 9);
        }
        phone.key(KEY_NUM0);
        phone.choose(1);
        phone.until(CursorScene.class, 40);
        // With five enemies on the map the new day adds none, and garrison 0 keeps its 9 soldiers.
        assertEquals(5, board.enemyCount);
        assertEquals(9, board.spawnUnits[0].soldiers);

        // Cut down to three, the next day adds exactly one to make four, and garrison 1 still
        // keeps 9.
        board.enemyCount = 3;
        board.enemyUnits[0].movesLeft = board.enemyUnits[1].movesLeft = board.enemyUnits[2].movesLeft = 0;
        phone.key(KEY_NUM0);
        phone.choose(1);
        phone.until(CursorScene.class, 40);
        assertEquals(4, board.enemyCount);
        assertEquals(9, board.spawnUnits[1].soldiers);
    }

    @Test
    public void anEnemyInTheCastleIsDefeat() {
        Phone phone = new Phone();
        phone.newGame(1);
        LevelMap board = phone.game.board;
        // An enemy of 5 soldiers one row above the castle, with moves enough to reach it.
        board.addEnemyUnitAt(board.startX, board.startY - 1, 5, 0, 0, 0);
        board.enemyUnits[0].movesLeft = 9;
        phone.key(KEY_NUM0);
        phone.choose(1);
        phone.until(MessageScreen.class, 40);
        // 5 dismisses the defeat message and leads to the main menu.
        phone.key(KEY_NUM5);
        assertEquals("НОВАЯ ИГРА", phone.until(MenuScreen.class, 1).labels[0]);
    }

    @Test
    public void aSavedGameComesBackWithContinue() {
        Phone phone = new Phone();
        // With the store emptied, item 1 (continue) loads nothing and difficulty stays at 0, so
        // the menu stays.
        ScoreStore.deleteStore();
        phone.choose(1);
        assertTrue("nothing saved: the menu stays", phone.scene() instanceof MenuScreen);
        phone.newGame(2);
        LevelMap board = phone.game.board;
        // The army moves three cells right and the move ends, so the saved x differs from the
        // start.
        phone.key(KEY_NUM8);
        phone.key(KEY_NUM5);
        phone.keys(KEY_NUM6, 3);
        phone.key(KEY_NUM5);
        board.spawnUnits[1].setAll(7, 6, 5, 4);
        board.addEnemyUnitAt(3, 4, 9, 8, 7, 6);
        phone.game.day = 12;
        phone.game.gold = 777;
        // Item 3 of the game menu saves and returns to the map.
        phone.key(KEY_NUM0);
        phone.choose(3);
        assertTrue(phone.scene() instanceof CursorScene);
        int x = board.playerUnits[0].x;
        // A copy of the fog, compared after loading.
        int[] fog = board.visibility.clone();

        // The second Phone reuses the emulator booted once, and with it the in-memory record
        // store. An easy game is started first, so the values below must come from the loaded
        // save.
        phone = new Phone();
        phone.newGame(1);
        phone.key(KEY_NUM0);
        // Item 4 goes back to the main menu, then item 1 continues.
        phone.choose(4);
        phone.choose(1);
        phone.until(CursorScene.class, 1);
        board = phone.game.board;
        assertEquals(2, phone.game.difficulty);
        assertEquals(12, phone.game.day);
        assertEquals(777, phone.game.gold);
        assertEquals(x, board.playerUnits[0].x);
        assertEquals(1, board.enemyCount);
        assertEquals(8, board.enemyUnits[0].archers);
        assertEquals(6, board.spawnUnits[1].archers);
        assertArrayEquals(fog, board.visibility);
    }
}
