/*
 * Computes breadth-first step counts over a hex grid stored in a 12×12 array whose outer ring
 * stays blocked, and traces the route back from a chosen cell. A caller marks blocked (-99) and
 * open (0) cells, setDistance floods outward from a start, and tracePath reads the numbers back
 * down to that start.
 */
package unnamed;

public final class DistanceMap extends GameHolder
{

	public int[][] cells;
	public int[] pathX;
	public int[] pathY;
	public int pathLength;

	public DistanceMap()
	{
		// One cell wider on every side than the area the ring loops scan, so neighbour lookups at
		// index 0 and 11 stay in bounds.
		cells = new int[12][12];
		// Room for 30 steps; addPathStep drops any beyond that.
		pathX = new int[30];
		pathY = new int[30];
		pathLength = 0;
	}

	public final void clear()
	{
		for(int i = 0; i < 12; i++)
		{
			for(int j = 0; j < 12; j++)
			{
				cells[i][j] = -99;
			}

		}

	}

	private void addPathStep(int x, int y)
	{
		if(pathLength == 30)
		{
			return;
		} else
		{
			pathX[pathLength] = x;
			pathY[pathLength] = y;
			pathLength++;
			return;
		}
	}

	public final void tracePath(int x, int y)
	{
		// Steps are stored target first and end with the cell holding 1, which the loop adds after
		// its last move; a cell at 3 yields three entries.
		pathLength = 0;
		addPathStep(x, y);
		// Removes the melee-target mark in the grid itself, so the cell keeps only its plain step
		// count afterwards.
		if(cells[x][y] > 100)
		{
			cells[x][y] -= 100;
		}
		// walk back along decreasing distances to the start cell
		for(; cells[x][y] != 1; addPathStep(x, y))
		{
			int nextDistance = cells[x][y] - 1;
			int nextX = x;
			int nextY = y;
			// Later matches overwrite earlier ones, so ties go to the last neighbour checked.
			if(cells[x + 1][y] == nextDistance)
			{
				nextX = x + 1;
				nextY = y;
			}
			if(cells[x - 1][y] == nextDistance)
			{
				nextX = x - 1;
				nextY = y;
			}
			if(cells[x][y + 1] == nextDistance)
			{
				nextX = x;
				nextY = y + 1;
			}
			if(cells[x][y - 1] == nextDistance)
			{
				nextX = x;
				nextY = y - 1;
			}
			if(y % 2 == 1)
			{
				if(cells[x - 1][y - 1] == nextDistance)
				{
					nextX = x - 1;
					nextY = y - 1;
				}
				if(cells[x - 1][y + 1] == nextDistance)
				{
					nextX = x - 1;
					nextY = y + 1;
				}
			} else
			{
				if(cells[x + 1][y - 1] == nextDistance)
				{
					nextX = x + 1;
					nextY = y - 1;
				}
				if(cells[x + 1][y + 1] == nextDistance)
				{
					nextX = x + 1;
					nextY = y + 1;
				}
			}
			x = nextX;
			y = nextY;
		}

	}

	private void expandRing(int ringValue)
	{
		for(int i = 1; i < 11; i++)
		{
			for(int j = 1; j < 11; j++)
			{
				// Only unreached open cells change. Each pass sets cells next to ring ringValue to
				// ringValue+1, and the new values cannot feed the same pass.
				if(cells[i][j] != 0)
				{
					continue;
				}
				if(cells[i + 1][j] == ringValue)
				{
					cells[i][j] = ringValue + 1;
				}
				if(cells[i - 1][j] == ringValue)
				{
					cells[i][j] = ringValue + 1;
				}
				if(cells[i][j + 1] == ringValue)
				{
					cells[i][j] = ringValue + 1;
				}
				if(cells[i][j - 1] == ringValue)
				{
					cells[i][j] = ringValue + 1;
				}
				// hex grid: diagonal neighbours depend on the row parity
				if(j % 2 == 1)
				{
					if(cells[i - 1][j - 1] == ringValue)
					{
						cells[i][j] = ringValue + 1;
					}
					if(cells[i - 1][j + 1] == ringValue)
					{
						cells[i][j] = ringValue + 1;
					}
				} else
				{
					if(cells[i + 1][j - 1] == ringValue)
					{
						cells[i][j] = ringValue + 1;
					}
					if(cells[i + 1][j + 1] == ringValue)
					{
						cells[i][j] = ringValue + 1;
					}
				}
			}

		}

	}

	public final void setDistance(int x, int y, int distance)
	{
		cells[x][y] = distance;
		// Rings run up to 19, so no cell gets more than 20, and open cells farther than that from
		// the start stay 0.
		for(int i = distance; i < 20; i++)
		{
			expandRing(i);
		}

	}
}
