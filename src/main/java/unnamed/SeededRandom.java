/*
 * Draws random integers in an inclusive range from java.util.Random, and also keeps seed values
 * mixed from the clock and free memory.
 */
package unnamed;

import java.util.Random;

public final class SeededRandom
{
	public int seed;
	public int multiplier;
	public int increment;
	private Random random;

	private void reseed()
	{
		seed += (int)System.currentTimeMillis();
		seed = (int)(seed + Runtime.getRuntime().freeMemory());
		if(seed < 0)
		{
			seed = -seed;
		}
		seed %= 512;
		multiplier = seed * 7 % 256 * 4 + 1;
		increment = multiplier * 9 % 256 * 2 + 1;
		seed = (seed * multiplier + increment) % 256;
	}

	public SeededRandom()
	{
		seed = 0;
		seed += (int)System.currentTimeMillis();
		seed = (int)(seed + Runtime.getRuntime().freeMemory());
		if(seed < 0)
		{
			seed = -seed;
		}
		random = new Random();
		reseed();
	}

	public final int nextInRange(int min, int max)
	{
		// Both ends are included: nextInRange(0, 7) yields 0 through 7.
		return min + Math.abs(random.nextInt()) % (max - min + 1);
	}
}
