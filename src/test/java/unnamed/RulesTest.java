/*
 * Tests the battle rules directly on DistanceMap and BattleModel, with no emulator: hex distances,
 * path tracing, movement and shooting reach, damage and turn order. army builds armies as plain
 * Bounds objects, and openField gives a distance map whose inner 10 by 10 cells are free.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class RulesTest {

    private static Bounds army(int soldiers, int archers, int mages, int paladins) {
        Bounds army = new Bounds();
        army.setAll(soldiers, archers, mages, paladins);
        return army;
    }

    private static DistanceMap openField() {
        DistanceMap map = new DistanceMap();
        map.clear();
        // Cells 1 to 10 in each direction are opened with 0. Row and column 0 keep what clear
        // leaves, which the parity test reads as -99 after a fill.
        for (int i = 1; i < 11; i++)
            for (int j = 1; j < 11; j++)
                map.cells[i][j] = 0;
        return map;
    }

    @Test
    public void distancesFollowTheHexRowsParity() {
        DistanceMap odd = openField();
        // The start (5,5) on odd row 5 gets 1 and its neighbours 2. On odd rows the diagonal
        // neighbours lie to the left, so (4,4) and (4,6) are 2 but (6,4) is 3.
        odd.setDistance(5, 5, 1);
        assertEquals(2, odd.cells[4][4]);
        assertEquals(2, odd.cells[4][6]);
        assertEquals(3, odd.cells[6][4]);
        assertEquals(2, odd.cells[6][5]);
        DistanceMap even = openField();
        // On even row 4 they lie to the right: (6,3) and (6,5) are 2 while (4,3) is 3.
        even.setDistance(5, 4, 1);
        assertEquals(2, even.cells[6][3]);
        assertEquals(2, even.cells[6][5]);
        assertEquals(3, even.cells[4][3]);
        assertEquals(-99, even.cells[0][4]);
    }

    @Test
    public void aPathLeadsBackToTheStartOneCellAStep() {
        DistanceMap map = openField();
        map.setDistance(2, 2, 1);
        // Adds 100 to (6,2), the mark the assertion message below calls an enemy's cell; tracePath
        // takes it off again.
        map.cells[6][2] += 100;
        map.tracePath(6, 2);
        // Distance 5 at (6,2) gives five cells, from (6,2) at index 0 back to the start (2,2) at
        // index 4.
        assertEquals(5, map.pathLength);
        assertEquals(6, map.pathX[0]);
        assertEquals(2, map.pathX[4]);
        assertEquals(2, map.pathY[4]);
        assertEquals("the mark of an enemy's cell is taken off", 5, map.cells[6][2]);
    }

    @Test
    public void meleeReachIsTheUnitsSpeedAndRangedUnitsShootAnyEnemy() {
        BattleModel battle = new BattleModel();
        battle.reset();
        battle.setup(army(1, 0, 0, 0), army(0, 1, 0, 0));
        Unit soldier = battle.getCurrentUnit();
        assertFalse(soldier.isEnemy);
        // The first unit is the player's soldier at (0,6). It reaches column 5 of row 6 but not
        // column 6, and it cannot shoot.
        battle.computeMoveRange();
        assertTrue(battle.isReachable(5, 6));
        assertFalse(battle.isReachable(6, 6));
        assertFalse(battle.isReachable(8, 8));
        assertFalse(battle.canShootAt(5, 6));
        battle.advanceUnit();
        Unit archer = battle.getCurrentUnit();
        assertTrue(archer.isEnemy && archer.isRanged);
        battle.computeMoveRange();
        // The enemy archer can reach and shoot (0,6), the soldier's cell, but not the empty (4,4).
        assertTrue(battle.isReachable(0, 6));
        assertTrue(battle.canShootAt(0, 6));
        assertFalse(battle.canShootAt(4, 4));
    }

    @Test
    public void damageTakesWholeCreaturesAndIsWrittenBackIntoTheArmy() {
        BattleModel battle = new BattleModel();
        battle.reset();
        Bounds mine = army(5, 0, 0, 0);
        Bounds theirs = army(0, 0, 0, 2);
        battle.setup(mine, theirs);
        // 25 damage on five soldiers leaves 3, with 5 hp on the front one: two whole 10-hp
        // soldiers fall and half of a third. The new count is written back into mine.
        battle.applyDamage(0, 6, 25);
        Unit soldiers = battle.getUnitAt(0, 6);
        assertEquals(3, soldiers.count);
        assertEquals(5, soldiers.hp);
        assertEquals(3, mine.soldiers);
        // 500 damage wipes out both paladins at (8,2): the army reads 0, the cell empties and the
        // battle is over.
        battle.applyDamage(8, 2, 500);
        assertEquals(0, theirs.paladins);
        assertNull(battle.getUnitAt(8, 2));
        assertTrue(battle.isBattleOver());
    }

    @Test
    public void theFastestGoFirstTheFallenAreSkippedAndARoundWraps() {
        BattleModel battle = new BattleModel();
        battle.reset();
        battle.setup(army(1, 1, 1, 1), army(1, 0, 1, 1));
        // units holds eight stacks, the enemy's empty archers included, sorted by speed from high
        // to low.
        for (int i = 1; i < 8; i++)
            assertTrue(battle.units[i - 1].speed >= battle.units[i].speed);
        Unit first = battle.getCurrentUnit();
        battle.roundWrapped = false;
        // Seven stacks have creatures, so seven advances come back to the first unit and set
        // roundWrapped.
        for (int i = 0; i < 7; i++) {
            battle.advanceUnit();
            assertFalse("the enemy's missing archers never act", battle.getCurrentUnit().count == 0);
        }
        assertSame(first, battle.getCurrentUnit());
        assertTrue(battle.roundWrapped);
    }
}
