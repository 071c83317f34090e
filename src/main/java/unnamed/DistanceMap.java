package unnamed;

public final class DistanceMap extends GameHolder
{

	public int[][] cells;
	public int[] pathX;
	public int[] pathY;
	public int pathLength;

	public DistanceMap()
	{
		cells = new int[12][12];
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
		int j = x;
		int k = y;
		pathLength = 0;
		addPathStep(j, k);
		if(cells[j][k] > 100)
		{
			cells[j][k] -= 100;
		}
		// walk back along decreasing distances to the start cell
		for(; cells[j][k] != 1; addPathStep(j, k))
		{
			int l = cells[j][k] - 1;
			int k1 = j;
			int i2 = k;
			if(cells[j + 1][k] == l)
			{
				k1 = j + 1;
				i2 = k;
			}
			if(cells[j - 1][k] == l)
			{
				k1 = j - 1;
				i2 = k;
			}
			if(cells[j][k + 1] == l)
			{
				k1 = j;
				i2 = k + 1;
			}
			if(cells[j][k - 1] == l)
			{
				k1 = j;
				i2 = k - 1;
			}
			if(k % 2 == 1)
			{
				if(cells[j - 1][k - 1] == l)
				{
					k1 = j - 1;
					i2 = k - 1;
				}
				if(cells[j - 1][k + 1] == l)
				{
					k1 = j - 1;
					i2 = k + 1;
				}
			} else
			{
				if(cells[j + 1][k - 1] == l)
				{
					k1 = j + 1;
					i2 = k - 1;
				}
				if(cells[j + 1][k + 1] == l)
				{
					k1 = j + 1;
					i2 = k + 1;
				}
			}
			j = k1;
			k = i2;
		}

	}

	private void expandRing(int ringValue)
	{
		for(int i = 1; i < 11; i++)
		{
			for(int j = 1; j < 11; j++)
			{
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
		for(int i = distance; i < 20; i++)
		{
			expandRing(i);
		}

	}
}
