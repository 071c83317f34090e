/*
 * Runs one hex-grid battle between four player and four enemy unit stacks on a 9×9 board. reset
 * places the stacks and blocks cells, and setup loads their stats from two Bounds records and
 * orders them by speed. advanceUnit then passes the turn among living stacks. Each turn,
 * computeMoveRange fills moveGrid with step distances from the acting stack; isReachable,
 * canShootAt and selectMoveTarget read that grid, so it must run before them. applyDamage removes
 * killed members and copies every stack's count back into the Bounds objects given to setup.
 */
package unnamed;

public final class BattleModel extends GameHolder
{

	/**
	 * After setup, the slot order is the turn order, so slot numbers no longer match reset's
	 * layout.
	 */
	public Unit units[];
	/**
	 * Indexed [x][y]; a negative value marks a cell that computeMoveRange leaves blocked.
	 */
	public int board[][];
	private int currentUnit;
	public DistanceMap moveGrid;
	/**
	 * These are the same objects the caller passed to setup, and applyDamage writes survivor
	 * counts into them.
	 */
	private Bounds playerStats;
	private Bounds enemyStats;
	public boolean roundWrapped;

	public BattleModel()
	{
		units = new Unit[8];
		board = new int[9][9];
		currentUnit = 0;
		moveGrid = new DistanceMap();
		for(int i = 0; i < 8; i++)
		{
			units[i] = new Unit();
		}

	}

	public final boolean isPlayerTurn()
	{
		if(!units[currentUnit].isEnemy)
		{
			return true;
		} else
		{
			return false;
		}
	}

	public final Unit getCurrentUnit()
	{
		return units[currentUnit];
	}

	public final void advanceUnit()
	{
		// Returning once a side is wiped out also keeps the loop below from running when no stack
		// is alive, since it only stops on a nonzero count.
		if(isBattleOver())
		{
			return;
		}
		// Skips dead stacks. For example, from slot 6 with slot 7 dead and slot 0 alive, it moves
		// to 7, wraps to 0 and sets roundWrapped.
		do
		{
			currentUnit++;
			if(currentUnit > 7)
			{
				currentUnit = 0;
				roundWrapped = true;
			}
		} while(units[currentUnit].count == 0);
	}

	public final void computeMoveRange()
	{
		// Cell meanings: -99 is blocked, 0 is open and not yet reached, 1 is the acting stack, and
		// n is a cell n−1 steps away. Grid coordinates are board coordinates plus one, which
		// leaves a blocked border around the board.
		moveGrid.clear();
		for(int i = 0; i < 9; i++)
		{
			for(int j = 0; j < 9; j++)
			{
				if(board[i][j] >= 0)
				{
					moveGrid.cells[i + 1][j + 1] = 0;
				}
			}

		}

		// Living stacks block movement; the acting stack's own cell is overwritten with 1 just
		// after.
		for(int k = 0; k < 8; k++)
		{
			if(units[k].count > 0)
			{
				moveGrid.cells[units[k].x + 1][units[k].y + 1] = -99;
			}
		}

		moveGrid.setDistance(units[currentUnit].x + 1, units[currentUnit].y + 1, 1);
		// Melee stacks also need distances to opposing stacks, whose cells stayed blocked in the
		// first fill.
		if(!units[currentUnit].isRanged)
		{
			boolean enemySide = units[currentUnit].isEnemy;
			for(int l = 0; l < 8; l++)
			{
				if(units[l].count > 0 && units[l].isEnemy != enemySide)
				{
					// opposing units get their distance plus 100
					moveGrid.cells[units[l].x + 1][units[l].y + 1] = 0;
					// Refilling after opening only this cell gives it a step count. Adding 100
					// afterwards stops later fills from spreading out of it, since rings only go
					// up to 20.
					moveGrid.setDistance(units[currentUnit].x + 1, units[currentUnit].y + 1, 1);
					moveGrid.cells[units[l].x + 1][units[l].y + 1] += 100;
				}
			}

		}
	}

	public final void selectMoveTarget(int x, int y)
	{
		// Leaves the route in moveGrid's path arrays; the target should pass isReachable, because
		// the walk only ends at the cell holding 1.
		moveGrid.tracePath(x + 1, y + 1);
	}

	public final boolean canShootAt(int x, int y)
	{
		if(!units[currentUnit].isRanged)
		{
			return false;
		}
		if(!isReachable(x, y))
		{
			return false;
		}
		for(int i = 0; i < 8; i++)
		{
			if(units[i].count > 0 && units[i].x == x && units[i].y == y)
			{
				return true;
			}
		}

		return false;
	}

	public final boolean isReachable(int x, int y)
	{
		int d;
		// A ranged stack reaches every living opposing stack, however far away it stands.
		if(units[currentUnit].isRanged)
		{
			boolean enemySide = units[currentUnit].isEnemy;
			for(int i1 = 0; i1 < 8; i1++)
			{
				if(units[i1].count > 0 && units[i1].isEnemy != enemySide && units[i1].x == x && units[i1].y == y)
				{
					return true;
				}
			}

		}
		// Values below 2 are blocked cells (-99), cells the fill never reached (0), and the acting
		// stack's own cell (1).
		if((d = moveGrid.cells[x + 1][y + 1]) < 2)
		{
			return false;
		}
		// A marked opposing stack is in reach when its step count fits the speed: with speed 5, d
		// = 104 (3 steps) gives 2 < 5.
		if(d > 100 && (d - 100) - 2 < units[currentUnit].speed)
		{
			return true;
		}
		// d − 1 is the number of steps, so this allows at most speed steps: with speed 5, d = 6
		// passes (4 < 5) and d = 7 fails.
		return (d - 2) < units[currentUnit].speed;
	}

	private void configureUnit(int index, int count, int speed, int maxHp, boolean isRanged, int minDamage, int maxDamage)
	{
		// Writes by slot, so it matches reset's type and side only while units still has the order
		// reset left, before shuffleUnits.
		units[index].count = count;
		units[index].speed = speed;
		units[index].maxHp = maxHp;
		units[index].hp = maxHp;
		units[index].isRanged = isRanged;
		units[index].minDamage = minDamage;
		units[index].maxDamage = maxDamage;
	}

	public final void setup(Bounds playerStats, Bounds enemyStats)
	{
		this.playerStats = playerStats;
		this.enemyStats = enemyStats;
		configureUnit(0, playerStats.soldiers, 5, 10, false, 3, 7);
		configureUnit(1, playerStats.archers, 4, 10, true, 7, 9);
		configureUnit(2, playerStats.mages, 5, 22, true, 10, 20);
		configureUnit(3, playerStats.paladins, 6, 90, false, 40, 80);
		configureUnit(4, enemyStats.soldiers, 5, 10, false, 4, 6);
		configureUnit(5, enemyStats.archers, 4, 11, true, 6, 8);
		configureUnit(6, enemyStats.mages, 5, 20, true, 9, 28);
		configureUnit(7, enemyStats.paladins, 6, 110, false, 65, 95);
		shuffleUnits();
		// Slot 0 now holds the fastest stack; if it has no members, the turn moves on to the next
		// living one.
		currentUnit = 0;
		if(units[0].count == 0)
		{
			advanceUnit();
		}
	}

	private void shuffleUnits()
	{
		// Seven swaps, each with a random slot from 0 to 7, so stacks of equal speed end up in
		// random order.
		for(int i = 0; i < 7; i++)
		{
			int j = game.random.nextInRange(0, 7);
			Unit unit1 = units[i];
			units[i] = units[j];
			units[j] = unit1;
		}

		// Swap sort into descending speed: paladins (6) first, then soldiers and mages (5), and
		// archers (4) last.
		for(int k = 0; k < 7; k++)
		{
			for(int i1 = k + 1; i1 < 8; i1++)
			{
				if(units[k].speed < units[i1].speed)
				{
					Unit unit = units[k];
					units[k] = units[i1];
					units[i1] = unit;
				}
			}

		}
	}

	public final void reset()
	{
		int rows[] = {
				6, 8, 0, 2 
		};
		roundWrapped = true;
		for(int i = 0; i < 8; i++)
		{
			// Slots 0–3 go to the player in column 0, and slots 4–7 go to the enemy in column 8.
			units[i].isEnemy = i > 3;
			units[i].count = 1;
			units[i].type = i % 4;
			units[i].x = i <= 3 ? 0 : 8;
			units[i].y = rows[i % 4];
		}

		for(int j = 0; j < 9; j++)
		{
			for(int k = 0; k < 9; k++)
			{
				board[j][k] = 0;
				// Blocks the odd rows of column 8; the enemy stacks stand on the even rows 6, 8, 0
				// and 2.
				if(j == 8 && k % 2 == 1)
				{
					board[j][k] = -1;
				}
			}

		}

	}

	public final void moveUnit(int fromX, int fromY, int toX, int toY)
	{
		for(int i = 0; i < 8; i++)
		{
			if(units[i].count > 0 && units[i].x == fromX && units[i].y == fromY)
			{
				units[i].x = toX;
				units[i].y = toY;
				return;
			}
		}

	}

	public final Unit getUnitAt(int x, int y)
	{
		for(int i = 0; i < 8; i++)
		{
			if(units[i].count > 0 && units[i].x == x && units[i].y == y)
			{
				return units[i];
			}
		}

		return null;
	}

	public final boolean hasEnemyAt(int x, int y)
	{
		for(int i = 0; i < 8; i++)
		{
			if(units[i].count > 0 && units[i].x == x && units[i].y == y && units[i].isEnemy)
			{
				return true;
			}
		}

		return false;
	}

	public final boolean hasUnitAt(int x, int y)
	{
		for(int i = 0; i < 8; i++)
		{
			if(units[i].count > 0 && units[i].x == x && units[i].y == y)
			{
				return true;
			}
		}

		return false;
	}

	private boolean arePlayersDefeated()
	{
		for(int i = 0; i < 8; i++)
		{
			if(units[i].count > 0 && !units[i].isEnemy)
			{
				return false;
			}
		}

		return true;
	}

	private boolean areEnemiesDefeated()
	{
		for(int i = 0; i < 8; i++)
		{
			if(units[i].count > 0 && units[i].isEnemy)
			{
				return false;
			}
		}

		return true;
	}

	public final boolean isBattleOver()
	{
		return arePlayersDefeated() || areEnemiesDefeated();
	}

	public final int rollDamage()
	{
		Unit unit;
		// Every member strikes with one shared roll, so three members with range 3–7 deal 9 to 21.
		return (unit = units[currentUnit]).count * game.random.nextInRange(unit.minDamage, unit.maxDamage);
	}

	public final void applyDamage(int x, int y, int damage)
	{
		Unit unit = null;
		for(int i = 0; i < 8; i++)
		{
			if(units[i].x == x && units[i].y == y && units[i].count > 0)
			{
				unit = units[i];
			}
		}

		if(unit == null)
		{
			return;
		}
		// Damage carries over from member to member. With maxHp 10, hp 10, count 3 and damage 25,
		// hp goes to −15, then count 2 with hp −5, then count 1 with hp 5.
		unit.hp -= damage;
		for(; unit.hp <= 0 && unit.count > 0; unit.hp += unit.maxHp)
		{
			unit.count--;
		}

		// Rewrites every stack's count into its side's Bounds by type, so the caller's armies
		// reflect the losses.
		for(int j = 0; j < 8; j++)
		{
			Bounds army = playerStats;
			if(units[j].isEnemy)
			{
				army = enemyStats;
			}
			switch(units[j].type)
			{
			case 0:
				army.soldiers = units[j].count;
				break;

			case 1:
				army.archers = units[j].count;
				break;

			case 2:
				army.mages = units[j].count;
				break;

			case 3:
				army.paladins = units[j].count;
				break;
			}
		}

	}
}
