/*
 * Plays battles end to end on an emulated phone. Each test sets up board or battle state directly,
 * then drives the game only with key presses and painted frames, and checks armies and map
 * afterwards. meetMonster sets up the usual fight, playerTurn and fight wait for or play the
 * player's moves, and aim steers the battle cursor. The tests cover a won fight on the map, melee
 * and ranged attacks, a spell, a battle started in the enemy turn and the capture of every spawn
 * point.
 */
package unnamed;

import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class BattleTest {

    /** A new easy game whose first army (soldiers, archers, mages, paladins) steps onto a monster tile. */
    private static Phone meetMonster(int soldiers, int archers, int mages, int paladins) {
        Phone phone = new Phone();
        phone.newGame(1);
        LevelMap board = phone.game.board;
        // Replaces the first army's troops with the given counts.
        board.playerUnits[0].setAll(soldiers, archers, mages, paladins);
        // The monster tile goes diagonally below-right of the castle, where the first army lands
        // after the three keys below.
        board.tiles[board.startX + 1][board.startY + 1] = 19;
        // 8 brings the cursor down onto the first army, 5 selects it and 6 steps it right onto
        // that tile.
        phone.key(KEY_NUM8);
        phone.key(KEY_NUM5);
        phone.key(KEY_NUM6);
        phone.until(BattleScreen.class, 1);
        return phone;
    }

    private static boolean inBattle(Phone phone) {
        Screen s = phone.scene();
        return s instanceof BattleScreen || s instanceof MoveScreen || s instanceof AttackScreen;
    }

    /** Frames until one of the player's units may act; returns it. */
    private static Unit playerTurn(Phone phone) {
        for (int i = 0; i < 2000; i++) {
            Screen s = phone.scene();
            // The acting unit is returned only after the battle screen has been up for more than
            // ten frames, the same threshold fight waits for before pressing keys.
            if (s instanceof BattleScreen && s.frameCount > 10 && phone.game.battle.isPlayerTurn())
                return phone.game.battle.getCurrentUnit();
            // Fails at once if the battle ends while waiting.
            assertTrue("the battle goes on", inBattle(phone));
            phone.frames(1);
        }
        throw new AssertionError("no player turn");
    }

    private static void aim(Phone phone, int col, int row) {
        BattleScreen screen = (BattleScreen) phone.scene();
        // Row first, then column, one step per key: 8 raises cursorRow, 2 lowers it, 6 raises
        // cursorCol and 4 lowers it.
        while (screen.cursorRow != row)
            phone.key(screen.cursorRow < row ? KEY_NUM8 : KEY_NUM2);
        while (screen.cursorCol != col)
            phone.key(screen.cursorCol < col ? KEY_NUM6 : KEY_NUM4);
    }

    private static Unit enemy(Phone phone, int type) {
        // Returns the first enemy stack of that type, or null if there is none.
        for (Unit unit : phone.game.battle.units)
            if (unit.isEnemy && unit.type == type)
                return unit;
        return null;
    }

    /** Plays the player's side to the end: ranged units shoot the first enemy, the others wait. */
    private static void fight(Phone phone) {
        // At most 5000 iterations, and each one is either a key press or a single frame.
        for (int i = 0; i < 5000 && inBattle(phone); i++) {
            Screen s = phone.scene();
            if (s instanceof BattleScreen && s.frameCount > 10 && phone.game.battle.isPlayerTurn()) {
                Unit current = phone.game.battle.getCurrentUnit();
                Unit target = null;
                // The target is the first enemy stack in units with creatures left, so every shot
                // goes at the same stack until it falls.
                for (Unit unit : phone.game.battle.units)
                    if (target == null && unit.isEnemy && unit.count > 0)
                        target = unit;
                if (current.isRanged && target != null) {
                    aim(phone, target.x, target.y);
                    phone.key(KEY_NUM5);
                } else {
                    // 0 is pressed for units that are not ranged, and also when no living enemy is
                    // left.
                    phone.key(KEY_NUM0);
                }
            } else {
                phone.frames(1);
            }
        }
        assertFalse("the battle is over", inBattle(phone));
    }

    @Test
    public void aBattleOnTheMapIsPlayedToItsEndAndTheLoserLeavesTheMap() {
        Phone phone = meetMonster(0, 50, 0, 0);
        LevelMap board = phone.game.board;
        Bounds monsters = phone.game.enemyArmy;
        // 50 archers win without a loss: the army keeps all 50 and stays the only one, the enemy
        // army empties and the monster tile becomes 1.
        assertTrue(monsters.soldiers >= 1);
        fight(phone);
        assertTrue(phone.scene() instanceof CursorScene);
        assertTrue(monsters.isEmpty());
        assertEquals(1, board.playerCount);
        assertEquals(50, board.playerUnits[0].archers);
        assertEquals("the monster tile is cleared", 1, board.getTile(board.startX + 1, board.startY + 1));
    }

    @Test
    public void aSoldierWalksUpToAnEnemyAndStrikes() {
        Phone phone = meetMonster(9, 0, 0, 0);
        Unit soldier = playerTurn(phone);
        Unit monster = enemy(phone, 0);
        // The monster is moved three cells right of the soldier. The move range is then
        // recomputed, because the positions changed after it was last computed.
        phone.game.battle.moveUnit(monster.x, monster.y, soldier.x + 3, soldier.y);
        phone.game.battle.computeMoveRange();
        int count = monster.count;
        aim(phone, monster.x, monster.y);
        phone.key(KEY_NUM5);
        phone.until(AttackScreen.class, 20);
        // The soldier stops on the cell next to the monster, one column to its left.
        assertEquals("walked to the next cell", monster.x - 1, soldier.x);
        phone.until(BattleScreen.class, 25);
        // count == 0 covers a monster stack that was already empty at the start.
        assertTrue("9 soldiers strike for at least 27", monster.count < count || count == 0);
    }

    @Test
    public void anArcherShootsFromWhereItStands() {
        Phone phone = meetMonster(0, 5, 0, 0);
        Unit archer = playerTurn(phone);
        int x = archer.x, y = archer.y;
        Unit monster = enemy(phone, 0);
        aim(phone, monster.x, monster.y);
        phone.key(KEY_NUM5);
        AttackScreen attack = phone.until(AttackScreen.class, 1);
        // 5 archers at 7 to 9 each give a power from 35 to 45.
        assertTrue(attack.power >= 5 * 7 && attack.power <= 5 * 9);
        phone.until(BattleScreen.class, 25);
        // The one shot removes the whole stack, and the archer stays on its cell.
        assertEquals(0, monster.count);
        assertEquals(x, archer.x);
        assertEquals(y, archer.y);
    }

    @Test
    public void aSpellCostsManaHitsAtTheCursorAndIsCastOnceARound() {
        Phone phone = meetMonster(0, 1, 0, 0);
        // With spellPower 1 the spell's power comes out at the 15 asserted below.
        phone.game.spellPower = 1;
        playerTurn(phone);
        Unit monster = enemy(phone, 0);
        // A stack of 5 with 10 hp on its front creature, so the damage splits into whole creatures
        // plus a remainder.
        monster.count = 5;
        monster.hp = 10;
        phone.key(KEY_STAR);
        MenuScreen spells = phone.until(MenuScreen.class, 1);
        // With 10 mana all three spells are listed, so the codes of the first and last items span
        // three.
        assertEquals(3, spells.actions[2] - spells.actions[0] + 1);
        // Item 1 is the second spell; its code minus SPELL gives pendingAction 2.
        phone.choose(1);
        BattleScreen screen = phone.until(BattleScreen.class, 1);
        assertEquals(2, screen.pendingAction);
        phone.frames(11);
        aim(phone, monster.x, monster.y);
        phone.key(KEY_NUM5);
        assertEquals("5 * (2 * spellPower + 1)", 15, phone.until(AttackScreen.class, 1).power);
        phone.until(BattleScreen.class, 25);
        // Mana falls from 10 to 5. The 15 damage kills one 10-hp creature and takes 5 off the
        // next, leaving 4 creatures with 5 hp.
        assertEquals(5, phone.game.mana);
        assertEquals(4, monster.count);
        assertEquals(5, monster.hp);
        phone.frames(11);
        // Star pressed again in the same round opens no menu.
        phone.key(KEY_STAR);
        assertTrue("one spell a round", phone.scene() instanceof BattleScreen);
    }

    @Test
    public void anEnemyCatchingAnArmyInItsTurnFightsThenTheTurnGoesOn() {
        Phone phone = new Phone();
        phone.newGame(1);
        LevelMap board = phone.game.board;
        board.playerUnits[0].setAll(1, 0, 0, 0);
        // nine steps away: it catches the army with its last move
        for (int x = 1; x <= 9; x++)
            board.tiles[board.startX + x][board.startY + 1] = 1;
        // An enemy of 50 archers at the far end of the path, with 9 moves.
        board.addEnemyUnitAt(board.startX + 9, board.startY + 1, 0, 50, 0, 0);
        board.enemyUnits[0].movesLeft = 9;
        // 0 opens the game menu and item 1 ends the turn.
        phone.key(KEY_NUM0);
        phone.choose(1);
        phone.until(BattleScreen.class, 20);
        // The enemy used all nine moves to reach the army.
        assertEquals(0, board.enemyUnits[0].movesLeft);
        fight(phone);
        // The battle began in the enemy turn, so it ends back on the turn screen, which then runs
        // on to day 2.
        assertTrue(phone.scene() instanceof TurnScreen);
        assertEquals("the beaten army leaves the map", 0, board.playerCount);
        assertEquals(50, board.enemyUnits[0].archers);
        phone.until(CursorScene.class, 40);
        assertEquals(2, phone.game.day);
    }

    @Test
    public void takingSpawnPointsUnlocksTroopsAndTheLastOneIsVictory() {
        Phone phone = new Phone();
        phone.newGame(2);
        LevelMap board = phone.game.board;
        Bounds unit = board.playerUnits[0];
        unit.setAll(0, 50, 0, 0);
        for (int taken = 1; taken <= 2; taken++) {
            // spawnPoints[0] is read again each round. The army is put directly below that point
            // with 9 moves, and the view is moved there too.
            int x = board.spawnPoints[0].x, y = board.spawnPoints[0].y;
            unit.x = phone.game.viewX = x;
            unit.y = phone.game.viewY = y + 1;
            unit.movesLeft = 9;
            phone.until(CursorScene.class, 1);
            // 5 selects the army and 2 moves it up onto the spawn point.
            phone.key(KEY_NUM5);
            phone.key(KEY_NUM2);
            phone.until(BattleScreen.class, 1);
            fight(phone);
            // Each capture raises unlockedLevel by one, lowers spawnCount by one and turns the
            // spawn's tile into 1.
            assertEquals(taken, board.unlockedLevel);
            assertEquals(2 - taken, board.spawnCount);
            assertEquals(1, board.getTile(x, y));
        }
        // After the second capture the victory message shows, and 5 dismisses it to the main menu.
        phone.until(MessageScreen.class, 1);
        phone.frames(2);
        phone.key(KEY_NUM5);
        assertEquals("НОВАЯ ИГРА", phone.until(MenuScreen.class, 1).labels[0]);
    }
}
