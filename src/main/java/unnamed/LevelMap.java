/*
 * Holds one 32x32 game map and everything on it: tile codes, fog bits, up to eight player and
 * eight enemy armies, coins, gems and enemy spawn points with their garrisons. startLevel clears
 * the state, decodes one of three packed layouts chosen by game.difficulty into tiles and the
 * coin, gem and spawn lists, then places the first player army at the start marker. During play,
 * movePlayer and stepEnemy move armies and update coin, gem and fog state, and advanceTurn pays
 * income and grows garrisons and recruits. spawnEnemies, removeSpawn, removeDeadUnits and the
 * merge methods keep each array's live entries in the indices below its count. Shared state such
 * as gold, day, view position and the current armies lives on the inherited game object.
 */
package unnamed;

public final class LevelMap extends GameHolder {
	/**
	 * Indexed as tiles[x][y]. Floor is 1 to 4 and 15 is void; the other codes are written by
	 * loadLayout and later turned back into floor 1 as the map is played.
	 */
	public int[][] tiles = new int[32][32];
	/**
	 * Fog bits, two ints per row with 16 columns in the low 16 bits of each, so tile (x,y) is bit
	 * x%16 of word y*2+x/16. A set bit means the tile is uncovered.
	 */
	public int[] visibility = new int[64];
	/**
	 * Bits for tiles that armies have stood on, packed 31 per int by the linear index y*32+x. The
	 * 34 words cover all 1024 tiles, since 1023/31 is 33.
	 */
	public int[] revealed = new int[34];
	/**
	 * The constructor preallocates these slots and the code reuses them. Only indices below
	 * playerCount are live, and removals shift later slots down.
	 */
	public Bounds[] playerUnits = new Bounds[8];
	public Bounds[] enemyUnits = new Bounds[8];
	public int playerCount = 0;
	public int enemyCount = 0;
	/**
	 * A single reused army that triggerSpecialTile fills as the opponent for a special-tile fight.
	 */
	public Bounds monsters = new Bounds();
	/**
	 * Set by stepEnemy to the enemy that is currently moving.
	 */
	public Bounds selectedUnit = null;

	/**
	 * Counts of the four troop kinds available to recruit. advanceTurn adds to indices 1, 2 and 3
	 * only once unlockedLevel exceeds 0, 1 and 2 respectively.
	 */
	public int[] recruits = new int[4];
	/**
	 * A coin's collected flag is set when a player stands on it. An enemy clears that flag and
	 * sets captured instead.
	 */
	public CellState[] coins = new CellState[8];
	public int coinCount = 0;
	public CellState[] gems = new CellState[8];
	public int gemCount = 0;
	public CellState[] idleTokens = new CellState[8];
	/**
	 * Parallel to spawnPoints, so garrison i belongs to spawn point i. removeSpawn shifts both
	 * arrays together to keep that pairing.
	 */
	public Bounds[] spawnUnits = new Bounds[8];
	public CellState[] spawnPoints = new CellState[8];
	public int spawnCount = 0;

	/**
	 * Centre of the start marker (layout code 4). New player armies appear one row below it, and
	 * stepEnemy uses it as the fallback target.
	 */
	public int startX;
	public int startY;
	/**
	 * Centre of the last spawn marker parsed, in row-major order.
	 */
	public int spawnX;
	public int spawnY;
	public int unlockedLevel;
	public int resetFlag;

	// seven 4-bit cells per int, 32 cells per map row
	public static final int[] layoutEasy = { 89478485, 89478485, 89478485, 89478485, 89478488,
			139823237, 92833109, 89688149, 139822421, 89675141, 139822469, 92624216, 89675861, 139810133,
			89675861, 140006789, 89490776, 92624981, 89478533, 92624984, 89675093, 139822469, 92624213,
			89490821, 92637317, 89479304, 89675141, 89479253, 140006789, 139822472, 92624984, 89675093,
			89687384, 142956629, 140019077, 92625029, 89478485, 89478485, 89478485, 89478485, 89478485,
			89478485, 89478485, 89478485, 89478485, 89478485, 89478485, 89456643, 21845, 89478485,
			89478485, 89478480, 0, 5592405, 89478485, 89478485, 89456640, 85, 89478485, 89478485,
			89478485, 83886080, 5592405, 89478485, 89478485, 89478485, 21845, 89478485, 89478485,
			89478485, 89478549, 89478485, 89478485, 89478485, 89478485, 89675093, 89478485, 89478485,
			86332757, 89478536, 139810133, 89478485, 85546389, 89478485, 89655381, 89478485, 89478480,
			89150805, 89478488, 8738133, 89478485, 89491592, 89145429, 89489541, 89478485, 89478485,
			89490688, 21840, 546133, 89478485, 89467144, 143130624, 5, 89478485, 89478485, 89458008,
			143164752, 89478485, 89478485, 89478485, 156587397, 89490773, 89478485, 89478485, 89477461,
			89675093, 22369621, 89478485, 89478485, 89478482, 89478485, 89478485, 89478485, 89478485,
			89478485, 89478485, 89478485, 89478485, 89478485, 89478485, 89478485, 89478485, 89478485,
			89478485, 89478485, 89478485, 89478485, 89478485, 89478485, 89478485, 89478485, 89478485,
			89478485, 89478485, 89478485, 89478485 };

	public static final int[] layoutMedium = { 89478485, 89478485, 89478485, 89478485, 89478485, 89478485,
			89478485, 89478485, 89478485, 89478485, 89478485, 89478485, 89478485, 89478485, 89478485,
			89478485, 89478485, 89478485, 89478485, 89478485, 89478485, 89478485, 89478485, 89478485,
			89478485, 89478485, 89478485, 89478485, 89478485, 89478485, 89478485, 89478485, 89478485,
			89478485, 89478485, 89478485, 89478485, 89457413, 89478485, 89478480, 50681173, 89478480,
			1365, 89478485, 89128960, 89478485, 89477120, 349442, 5592320, 21845, 89478485, 89128965,
			84934677, 83886085, 89478485, 89478480, 0, 0, 21845, 89478485, 89491592, 134217728, 559240,
			89478485, 89478485, 89478485, 21845, 89478485, 89478485, 89478485, 89478517, 89478485,
			89478485, 89478485, 89478485, 89740629, 89478485, 89478485, 89478485, 89489408, 546133,
			89478485, 89478485, 89159808, 559104, 558853, 89478485, 89467136, 89478485, 89478485,
			89131301, 89478485, 89490773, 89478485, 89478488, 89478485, 89478485, 139810133, 89478485,
			89490773, 89478485, 86573141, 89477184, 89478485, 599381, 89478485, 84235605, 83887445,
			89477205, 89478485, 89478552, 8390784, 142606464, 144004437, 89478485, 89150805, 5571920,
			89478405, 89478485, 89487752, 89479509, 5608789, 89688437, 89478485, 89478485, 85283157,
			22369621, 89478485, 89478485, 89478485, 89478485, 89478485, 89478485, 89478485, 89478485,
			89478485, 89478485, 89478485, 89478485, 89478485, 89478485, 89478485, 89478485, 89478485,
			89478485, 89478485, 89478485, 89478485, 89478485, 89478485, 89478485 };

	public static final int[] layoutHard = { 89478485, 89478485, 89478485, 89478485, 89478485,
			89478485, 143152469, 142955861, 89478485, 89478485, 89456752, 5570560, 85, 89478485, 89478480,
			150995077, 1050709, 21845, 89478480, 50331733, 349440, 5637376, 3167573, 83886080, 5592405,
			89478488, 0, 106254336, 5, 90199408, 8738816, 5, 83906565, 83886080, 139788296, 89130325,
			89150725, 134239488, 80, 16777225, 89478536, 89150720, 5591040, 139823189, 83886088,
			139547984, 5570693, 1365, 139461968, 85, 139792469, 360537, 89478400, 327816, 93323349,
			156565637, 327813, 134219013, 101012736, 5593221, 327760, 5, 5244245, 85, 91576661, 329813,
			89740544, 150994944, 92624208, 1360, 5789015, 89130325, 8934741, 89129040, 20480, 89214976,
			5592405, 89478488, 349525, 83886169, 88, 134567248, 89490688, 83886165, 327680, 360455,
			89133141, 86310997, 2304, 144, 89130320, 348309, 591184, 361816, 89128965, 349445, 83886168,
			1285, 91574405, 21760, 21840, 327680, 5789064, 90200064, 139788293, 89610240, 83887440,
			5801296, 139461968, 349528, 83920265, 86311064, 89477125, 156239189, 89490832, 89456784,
			21848, 134238208, 89478485, 5264725, 83886165, 92622848, 21845, 106254480, 84149504,
			139788421, 89456640, 3145813, 89128960, 1360, 17323285, 83886080, 349528, 546816, 150994949,
			89130240, 83886165, 89477253, 89654536, 134567304, 21760, 89478485, 89478485, 89478485,
			89478485, 89478485, 89478485 };

	/**
	 * Fills every slot with its own object so later code can write fields without null checks. All
	 * counts start at zero, so no slot is live yet.
	 */
	public LevelMap() {
		for (int i = 0; i < 8; i++) {
			playerUnits[i] = new Bounds();
			enemyUnits[i] = new Bounds();
			coins[i] = new CellState();
			gems[i] = new CellState();
			idleTokens[i] = new CellState();
			spawnPoints[i] = new CellState();
			spawnUnits[i] = new Bounds();
		}
	}

	/**
	 * Appends an enemy one row below the most recently added spawn point, so spawnCount must be at
	 * least 1. With eight enemies already present it does nothing. Mage and paladin counts are
	 * written only when game.difficulty is above 1.
	 */
	private void addEnemyUnit(int soldiers,int archers,int mages,int paladins) {
		if (enemyCount == 8) return;
		Bounds u = enemyUnits[enemyCount++];
		u.x = spawnPoints[spawnCount-1].x;
		u.y = spawnPoints[spawnCount-1].y + 1;
		u.soldiers = soldiers;
		u.archers = archers;
		if (game.difficulty > 1) {
			u.mages = mages;
			u.paladins = paladins;
		}
	}
	/**
	 * Overwrites the position that addEnemyUnit gave the new enemy with (x,y).
	 */
	public final void addEnemyUnitAt(int x,int y,int soldiers,int archers,int mages,int paladins) {
		addEnemyUnit(soldiers,archers,mages,paladins);
		enemyUnits[enemyCount-1].x = x;
		enemyUnits[enemyCount-1].y = y;
	}

	public final void addPlayerUnitAt(int x,int y,int soldiers,int archers,int mages,int paladins) {
		addPlayerUnit(soldiers,archers,mages,paladins);
		playerUnits[playerCount-1].x = x;
		playerUnits[playerCount-1].y = y;
	}

	/**
	 * A new army starts one row below the start marker with 5 moves. A radius-6 circle around it
	 * is uncovered at once.
	 */
	public final void addPlayerUnit(int soldiers,int archers,int mages,int paladins) {
		if (playerCount == 8) return;
		Bounds u = playerUnits[playerCount++];
		u.x = startX;
		u.y = startY + 1;
		u.soldiers = soldiers;
		u.archers = archers;
		u.mages = mages;
		u.paladins = paladins;
		u.movesLeft = 5;
		uncoverCircle(u.x,u.y,6);
	}

	/**
	 * Does nothing once eight coins exist. Otherwise the coin starts neither collected nor
	 * captured, and its tile becomes 7, the code processRevealed checks before it looks up coins.
	 */
	private void addCoin(int x,int y) {
		if (coinCount == 8) return;
		coins[coinCount].x = x;
		coins[coinCount].y = y;
		coins[coinCount].collected = false;
		coins[coinCount].captured = false;
		coinCount++;
		tiles[x][y] = 7;
	}

	private void addSpawnPoint(int x,int y) {
		if (spawnCount == 8) return;
		spawnPoints[spawnCount].x = x;
		spawnPoints[spawnCount].y = y;
		spawnCount++;
	}

	/**
	 * Works like addCoin, but records a gem and writes tile code 8.
	 */
	private void addGem(int x,int y) {
		if (gemCount == 8) return;
		gems[gemCount].x = x;
		gems[gemCount].y = y;
		gems[gemCount].collected = false;
		gems[gemCount].captured = false;
		gemCount++;
		tiles[x][y] = 8;
	}

	/**
	 * Sets the fog bit without any bounds check. Its only caller, uncoverCircle, filters out
	 * off-map cells first.
	 */
	private void uncoverTile(int x,int y) {
		int mask = 1 << (x % 16);
		visibility[y * 2 + x / 16] |= mask;
	}

	/**
	 * Clamps the coordinates into 0..31 first, so an off-map query reports the nearest edge tile.
	 * Returns true while the fog bit is still clear.
	 */
	public final boolean isCovered(int tileX,int tileY) {
		int x = tileX;
		int y = tileY;
		if (x < 0) x = 0;
		if (x >= 32) x = 31;
		if (y < 0) y = 0;
		if (y >= 32) y = 31;
		int mask = 1 << (x % 16);
		int run = (visibility[y * 2 + x / 16] & mask);
		if (run == 0) return true;
		return false;
	}

	/**
	 * Uncovers only the cells strictly inside the circle. With radius 6, offset (3,5) gives 34 and
	 * is uncovered, while (0,6) gives 36 and is not, so the disc reaches 5 tiles along each axis.
	 */
	private void uncoverCircle(int centerX,int centerY,int radius) {
		int x,y;
		for (int dx = -radius; dx < radius + 1; dx++) {
			x = centerX + dx;
			for (int dy = -radius; dy < radius + 1; dy++) {
				y = centerY + dy;
				if (x < 0 || x >= 32 || y < 0 || y >= 32) continue;
				if (dx * dx + dy * dy >= radius * radius) continue;
				uncoverTile(x,y);
			}
		}
	}
	/**
	 * Sets the low 16 bits of every word, which covers all 1024 fog bits.
	 */
	public final void uncoverAll() {
		for (int i = 0; i < 64; i++) {
			visibility[i] = 0xFFFF;
		}
	}

	/**
	 * The order matters. resetState zeroes the army counts before loadLevel fills the lists, and
	 * loadLevel sets the startX and startY that addPlayerUnit and placePlayer read. Starting gold
	 * grows by 1000 per difficulty step, e.g. 2100 at difficulty 3.
	 */
	public final void startLevel() {
		resetState();
		loadLevel(game.difficulty);
		addPlayerUnit(3,1,0,0);
		placePlayer();
		game.day = 1;
		game.gold = 100 + (game.difficulty-1) * 1000;
		game.mana = 10;
		game.spellPower = 0;
	}

	/**
	 * Clears the fog and revealed bits and empties both army lists. The coin, gem and spawn counts
	 * are reset later, in loadLayout.
	 */
	private void resetState() {
		for (int i = 0; i < 64; i++) visibility[i] = 0;
		for (int i = 0; i < 34; i++) revealed[i] = 0;
		unlockedLevel = 0;
		resetFlag = 0;
		/* the castle's first recruits, the spawn points' garrisons */
		recruits[0] = 3;
		recruits[1] = 0;
		recruits[2] = 0;
		recruits[3] = 0;
		// Garrisons get mage and paladin level 1 only above difficulty 1. All eight slots are set,
		// including any that no spawn point uses.
		int level = 0;
		if (game.difficulty > 1) {
			level = 1;
		}
		for (int i = 0; i < 8; i++) {
			spawnUnits[i].setAll(1,1,level,level);
		}

		enemyCount = 0;
		playerCount = 0;
	}

	/**
	 * Splits the linear index y*32+x by 31. For tile (5,2) the index is 69, so the bit is 69%31=7
	 * of word 69/31=2.
	 */
	private void revealTile(int x,int y) {
		int bit = 1 << ((y * 32 + x) % 31);
		revealed[(y * 32 + x) / 31] |= bit;
	}

	private void clearRevealedBit(int x,int y) {
		// called by removeDeadUnits(); clears the revealed bit of the tile
		int bit = 1 << ((y * 32 + x) % 31);
		revealed[(y * 32 + x) / 31] |= bit;
		revealed[(y * 32 + x) / 31] ^= bit;
	}

	private boolean isRevealed(int x,int y) {
		int bit = 1 << ((y * 32 + x) % 31);
		if ((revealed[(y * 32 + x) / 31] & bit) > 0) return true;
		return false;
	}

	public final void processRevealed() {
		// re-applies sight and tile changes for every revealed tile
		int i,x,tile;
		// Only revealed tiles are processed. Unlike movePlayer, this grants no gold or spell power
		// for tiles 17 or 18; it only resets them to floor.
		for (int y = 0; y < 32; y++) {
			for (x = 0; x < 32; x++) {
				if (!isRevealed(x,y)) continue;
					uncoverCircle(x,y,6);
					// tile keeps the value read before any change, so the later tests still see
					// the original code. A 10 clears the whole three-tile spawn marker.
					if ((tile = tiles[x][y]) == 17) tiles[x][y] = 1;
					if (tile == 18) tiles[x][y] = 1;
					if (tile == 19) tiles[x][y] = 1;
					if (tile == 10) {
						tiles[x - 1][y] = 1;
						tiles[x][y] = 1;
						tiles[x + 1][y] = 1;
					}
					if (tile == 7) {
						/* check for lit coins */
						for (i = 0; i < coinCount; i++) {
							if (x != coins[i].x || y != coins[i].y) continue;
							coins[i].collected = true;
							coins[i].captured = false;
						}
					}
					// Tiles that are not gems are finished here, so only gem tiles reach the loop
					// below.
					if (tile != 8) continue;
					/* check for lit gems */
					for (i = 0; i < gemCount; i++) {
						if (x != gems[i].x || y != gems[i].y) continue;
						gems[i].collected = true;
						gems[i].captured = false;
					}
			}
		}
	}

	/**
	 * Income is 10 gold plus 20 per collected coin, e.g. 3 collected coins give 70. The day
	 * counter is read here but not advanced.
	 */
	public final void advanceTurn() {
		game.gold += 10;
		for (int i = 0; i < coinCount; i++) {
			if (!coins[i].collected) continue;
			game.gold += 20;
		}

		/* spawn points grow every 7 turns */
		if (game.day % 7 == 1) {
			// On day 1, 8, 15 and so on (day % 7 == 1), each of the eight garrison slots grows by
			// 10 soldiers and 5 archers. Mages are added above difficulty 1 and paladins above
			// difficulty 2.
			for (int i = 0; i < 8; i++) {
				spawnUnits[i].addComponent(0,10);
				spawnUnits[i].addComponent(1,5);
				if (game.difficulty > 1) spawnUnits[i].addComponent(2,2);
				if (game.difficulty > 2) spawnUnits[i].addComponent(3,1);
			}
			int gemsCollected = 0;
			/* count gems collected */
			for (int i = 0; i < gemCount; i++) {
				if (gems[i].collected) gemsCollected++;
			}

			/* the castle's weekly recruits */
			recruits[0] += 10 + gemsCollected*3;
			// Each collected gem adds to the weekly recruits. For example, 4 gems give 22 soldiers
			// and, where unlocked, 13 archers, 6 mages and 3 paladins (4/2=2, plus 1).
			if (unlockedLevel > 0) recruits[1] += 5 + gemsCollected*2;
			if (unlockedLevel > 1) recruits[2] += 2 + gemsCollected;
			if (unlockedLevel > 2) recruits[3] += 1 + gemsCollected / 2;
		}

		/* reset moves for this turn */
		for (int i = 0; i < playerCount; i++) {
			// Both sides get 9 moves each turn, more than the 5 that a newly added player army
			// starts with.
			playerUnits[i].movesLeft = 9;
		}
		for (int i = 0; i < enemyCount; i++) {
			enemyUnits[i].movesLeft = 9;
		}
	}

	/**
	 * Centres the view on the start marker. movePlayer later treats the view position as the
	 * location of the selected army.
	 */
	public final void placePlayer() {
		game.viewX = startX;
		game.viewY = startY;
	}

	/**
	 * Returns the garrison paired with the spawn point at (x,y), or null if no spawn point
	 * matches.
	 */
	public final Bounds findSpawnUnit(int x,int y) {
		for (int i = 0; i < spawnCount; i++) {
			if (spawnPoints[i].x != x) continue;
			if (spawnPoints[i].y != y) continue;
			return spawnUnits[i];
		}
		return null;
	}

	public final int getTile(int x,int y) {
		// cells outside the map count as void (15)
		if (x < 0 || y < 0 || x >= 32 || y >= 32) return 15;
		return tiles[x][y];
	}

	public final boolean hasPlayerUnitAt(int x,int y) {
		for (int i = 0; i < playerCount; i++) {
			if (x == playerUnits[i].x && y == playerUnits[i].y) return true;
		}
		return false;
	}

	public final Bounds findPlayerUnitAt(int x,int y) {
		for (int i = 0; i < playerCount; i++) {
			if (x == playerUnits[i].x && y == playerUnits[i].y) {
				return playerUnits[i];
			}
		}
		return null;
	}

	private boolean isWalkable(int x,int y) {
		// anything not void
		if (getTile(x,y) != 15) return true;
		return false;
	}

	/**
	 * Returns the player army standing at the view position. When several armies share that tile,
	 * the last one in the array wins.
	 */
	public final Bounds findUnitAtView() {
		Bounds result = null;
		for (int i = 0; i < playerCount; i++) {
			if (game.viewX != playerUnits[i].x || game.viewY != playerUnits[i].y) continue;
			result = playerUnits[i];
		}
		return result;
	}

	/**
	 * Moves the army under the view by (dx,dy) and makes it game.playerArmy. The move costs one
	 * point once the diagonal target passes isWalkable. Each axis is then applied separately, so
	 * on a diagonal where one axis leads into void, only the other axis moves. The view and army
	 * coordinates change together.
	 */
	public final void movePlayer(int dx,int dy) {
		Bounds player = null;
		int i;
		for (int index = 0; index < playerCount; index++) {
			if (game.viewX != playerUnits[index].x || game.viewY != playerUnits[index].y) continue;
			player = playerUnits[index];
		}
		if (player == null) return;
		game.playerArmy = player;
		/* no moves left */
		if (player.movesLeft == 0) return;
		/* blocked by something */
		if (!isWalkable(player.x + dx,player.y + dy)) return;
		player.movesLeft--;
		if ((i = game.viewX + dx) >= 0 && i < 32) {
			if (getTile(i,player.y) != 15) {
				game.viewX = i;
				player.x = i;
			}
		}
		if ((i = game.viewY + dy) >= 0 && i < 32) {
			if (getTile(player.x,i) != 15) {
				game.viewY = i;
				player.y = i;
			}
		}

		/* check for lit coins */
		for (i = 0; i < coinCount; i++) {
			if (player.x != coins[i].x || player.y != coins[i].y) continue;
			coins[i].collected = true;
			coins[i].captured = false;
		}

		/* check for lit gems */
		for (i = 0; i < gemCount; i++) {
			if (player.x != gems[i].x || player.y != gems[i].y) continue;
			gems[i].collected = true;
			gems[i].captured = false;
		}

		// The landing tile is recorded in revealed so processRevealed can replay it. Tile 17 then
		// pays 30 gold and tile 18 adds one spell power; both become floor 1, so each pays only
		// once.
		uncoverCircle(player.x,player.y,6);
		revealTile(player.x,player.y);
		if (getTile(player.x,player.y) == 17) {
			tiles[player.x][player.y] = 1;
			game.gold += 30;
		}
		if (getTile(player.x,player.y) == 18) {
			tiles[player.x][player.y] = 1;
			game.spellPower++;
		}
	}

	/**
	 * Looks up the coin at (x,y). A tile with no coin reports false.
	 */
	public final boolean isCoinCollected(int x,int y) {
		for (int i = 0; i < coinCount; i++) {
			if (x != coins[i].x || y != coins[i].y) continue;
			return coins[i].collected;
		}
		return false;
	}

	public final boolean isCoinCaptured(int x,int y) {
		for (int i = 0; i < coinCount; i++) {
			if (x != coins[i].x || y != coins[i].y) continue;
			return coins[i].captured;
		}
		return false;
	}

	public final boolean isGemCollected(int x,int y) {
		for (int i = 0; i < gemCount; i++) {
			if (x != gems[i].x || y != gems[i].y) continue;
			return gems[i].collected;
		}
		return false;
	}

	/**
	 * Tile 10 is the centre of a spawn marker, as laid out by loadLayout.
	 */
	public final boolean anyPlayerOnSpawn() {
		for (int i = 0; i < playerCount; i++) {
			if (getTile(playerUnits[i].x,playerUnits[i].y) == 10) return true;
		}
		return false;
	}

	/**
	 * Tile 13 is the centre of the start marker, written by loadLayout case 4.
	 */
	private boolean anyEnemyOnGoal() {
		for (int i = 0; i < enemyCount; i++) {
			if (getTile(enemyUnits[i].x,enemyUnits[i].y) == 13) return true;
		}
		return false;
	}

	public final boolean anyPlayerOnGoal() {
		for (int i = 0; i < playerCount; i++) {
			if (getTile(playerUnits[i].x,playerUnits[i].y) == 13) return true;
		}
		return false;
	}

	/**
	 * Sets game.playerArmy and game.enemyArmy while scanning, so on true they name the pair that
	 * shares a tile. On false they hold whatever the scan last set.
	 */
	public final boolean anyEnemyCaughtPlayer() {
		for (int i = 0; i < playerCount; i++) {
			game.playerArmy = playerUnits[i];
			for (int j = 0; j < enemyCount; j++) {
				game.enemyArmy = enemyUnits[j];
				if (playerUnits[i].x == enemyUnits[j].x && playerUnits[i].y == enemyUnits[j].y) return true;
			}
		}
		return false;
	}

	/**
	 * Any tile 19 under a surviving player army becomes floor 1.
	 */
	private void clearSpecialTiles() {
		/* remove special tiles */
		for (int i = 0; i < playerCount; i++) {
			if (getTile(playerUnits[i].x,playerUnits[i].y) != 19) continue;
			tiles[playerUnits[i].x][playerUnits[i].y] = 1;
		}
	}

	/**
	 * Monster strength scales with weeks played: diff is day/7, plus 1 above difficulty 1. For
	 * example, day 15 on difficulty 2 gives diff 3, so soldiers come from nextInRange(4,11),
	 * archers from (3,6) and mages from (2,3). Only the first player army found on tile 19 counts.
	 */
	public final boolean triggerSpecialTile() {
		for (int i = 0; i < playerCount; i++) {
			game.playerArmy = playerUnits[i];
			if (getTile(playerUnits[i].x,playerUnits[i].y) == 19) {
				/* spawn bonus creatures */
				int diff = game.day / 7;
				if (game.difficulty > 1) diff += 1;
				monsters.soldiers = game.random.nextInRange(1 + 1 * diff,2 + 3 * diff);
				if (diff > 1) monsters.archers = game.random.nextInRange(diff,2 * diff);
				if (diff > 2) monsters.mages = game.random.nextInRange(diff - 1,diff);
				game.enemyArmy = monsters;
				return true;
			}
		}
		return false;
	}

	private void markNearbyTiles(int centerX,int centerY) {
		// called by removeSpawn(); turns nearby floor tiles (1..4) into tile 17
		int value,y,x;
		// Covers the 5x5 square minus its centre (distance 0) and its four corners (distance 8),
		// which leaves the 20 surrounding cells. Off-map cells read as 15 and are skipped.
		for (int dx = -2; dx < 3; dx++) {
			x = centerX + dx;
			for (int dy = -2; dy < 3; dy++) {
				y = centerY + dy;
				if ((value = dx * dx + dy * dy) <= 0 || value >= 8) continue;
				if ((value = getTile(x,y)) < 1 || value >= 5) continue;
				tiles[x][y] = 17;
			}
		}
	}

	/**
	 * If several armies or spawn points match, the last match found is removed. The marker's three
	 * tiles become floor and nearby floor becomes 17. Later entries of both spawn arrays then
	 * shift down one place, so each garrison stays paired with its point.
	 */
	public final void removeSpawn() {
		/* player found spawn point */
		int foundIndex = -1;
		for (int i = 0; i < playerCount; i++) {
			for (int j = 0; j < spawnCount; j++) {
				if (playerUnits[i].x != spawnPoints[j].x) continue;
				if (playerUnits[i].y != spawnPoints[j].y) continue;
				foundIndex = j;
			}
		}
		if (foundIndex < 0) return;
		int x = spawnPoints[foundIndex].x;
		int y = spawnPoints[foundIndex].y;
		tiles[x - 1][y] = 1;
		tiles[x][y] = 1;
		tiles[x + 1][y] = 1;
		markNearbyTiles(x,y);

		/* remove */
		spawnCount--;
		for (int j = foundIndex; j < spawnCount; j++) {
			spawnPoints[j].copyFrom(spawnPoints[j + 1]);
			spawnUnits[j].copyFrom(spawnUnits[j + 1]);
		}
	}

	/**
	 * Drops army slots whose isEmpty reports true by shifting the rest down. The i-- rechecks the
	 * index that now holds the next army. A dead player's tile also loses its revealed bit.
	 */
	public final void removeDeadUnits() {
		/* remove dead players */
		for (int i = 0; i < playerCount; i++) {
			if (!playerUnits[i].isEmpty()) continue;
			clearRevealedBit(playerUnits[i].x,playerUnits[i].y);
			playerCount--;
			for (int j = i; j < playerCount; j++) {
				playerUnits[j].copyFrom(playerUnits[j + 1]);
			}
			i--;
		}

		/* remove dead enemies */
		for (int i = 0; i < enemyCount; i++) {
			if (!enemyUnits[i].isEmpty()) continue;
			enemyCount--;
			for (int j = i; j < enemyCount; j++) {
				enemyUnits[j].copyFrom(enemyUnits[j + 1]);
			}
			i--;
		}

		/* post check for special tiles */
		clearSpecialTiles();
	}

	public final boolean hasMovesLeft() {
		for (int i = 0; i < enemyCount; i++) {
			if (enemyUnits[i].movesLeft > 0) return true;
		}
		return false;
	}

	/**
	 * Moves all four troop counts from source into destination and leaves the source's counts at
	 * zero. Moves left are averaged with integer division, e.g. 5 and 2 give 3.
	 */
	private static void mergeUnits(Bounds destination,Bounds source) {
		destination.soldiers += source.soldiers;
		source.soldiers = 0;
		destination.archers += source.archers;
		source.archers = 0;
		destination.mages += source.mages;
		source.mages = 0;
		destination.paladins += source.paladins;
		source.paladins = 0;
		/* average the moves left */
		destination.movesLeft = (destination.movesLeft + source.movesLeft) / 2;
	}

	/**
	 * Merges at most one pair per call: the last stacked pair found. For example, with armies 0, 2
	 * and 5 on one tile, it merges 5 into 2. removeDeadUnits then runs to drop empty armies.
	 */
	public final void mergeDuplicatePlayers() {
		int first = -1,second = -1;
		for (int i = 0; i < playerCount - 1; i++) {
			for (int j = i + 1; j < playerCount; j++) {
				if (playerUnits[i].x != playerUnits[j].x) continue;
				if (playerUnits[i].y != playerUnits[j].y) continue;
				first = i;
				second = j;
			}
		}
		if (first < 0) return;
		mergeUnits(playerUnits[first],playerUnits[second]);
		removeDeadUnits();
	}

	private void mergeDuplicateEnemies() {
		/**
		 * Combines any stacked enemies during their move set.
		 */
		// called by stepEnemy()
		int first = -1,second = -1;
		// As with players, only the last stacked pair found is merged in each call.
		for (int i = 0; i < enemyCount - 1; i++) {
			for (int j = i + 1; j < enemyCount; j++) {
				if (enemyUnits[i].x != enemyUnits[j].x) continue;
				if (enemyUnits[i].y != enemyUnits[j].y) continue;
				first = i;
				second = j;
			}
		}
		if (first < 0) return;
		mergeUnits(enemyUnits[first],enemyUnits[second]);
		removeDeadUnits();
	}

	/**
	 * True when any enemy is closer than 10 tiles in straight-line distance, i.e. the squared
	 * distance is below 100.
	 */
	private boolean isNearEnemy(int x,int y) {
		int dist;
		for (int i = 0; i < enemyCount; i++) {
			dist = (enemyUnits[i].x - x) * (enemyUnits[i].x - x);
			dist += (enemyUnits[i].y - y) * (enemyUnits[i].y - y);
			if (dist < 100) return true;
		}
		return false;
	}

	/**
	 * Spawning stops once four enemies exist. Each spawn point far from every enemy sends a third
	 * of each garrison count, e.g. 10 soldiers and 5 archers send 3 and 1, leaving 7 and 4. A
	 * garrison where every third rounds down to 0 sends nothing.
	 */
	public final void spawnEnemies() {
		/* limit num spawns at once */
		if (enemyCount == 4) return;
		int amount0,amount1,amount2,amount3;
		Bounds enemy;
		for (int i = 0; i < spawnCount && enemyCount < 4; i++) {
			if (isNearEnemy(spawnPoints[i].x,spawnPoints[i].y)) continue;
			amount0 = spawnUnits[i].getComponent(0) / 3;// div 3 to prevent giving all at once
			amount1 = spawnUnits[i].getComponent(1) / 3;
			amount2 = spawnUnits[i].getComponent(2) / 3;
			amount3 = spawnUnits[i].getComponent(3) / 3;
			if (amount0 == 0 && amount1 == 0 && amount2 == 0 && amount3 == 0) continue;
			/* remove spawned amounts from the spawn point */
			spawnUnits[i].addComponent(0,-amount0);
			spawnUnits[i].addComponent(1,-amount1);
			spawnUnits[i].addComponent(2,-amount2);
			spawnUnits[i].addComponent(3,-amount3);
			addEnemyUnit(amount0,amount1,amount2,amount3);
			enemy = enemyUnits[enemyCount - 1];
			/* position */
			enemy.x = spawnPoints[i].x;
			enemy.y = spawnPoints[i].y + 1;
		}
	}

	/**
	 * Each call spends one move of the first enemy that still has moves. The target is the nearest
	 * player by squared distance. If no player is within 10 tiles, or there are no players, the
	 * target is coin (day/7)%coinCount on even days and a random cell on odd days.
	 */
	public final void stepEnemy() {
		int targetX,targetY;
		Bounds enemy = null;
		for (int index = 0; index < enemyCount; index++) {
			if (enemyUnits[index].movesLeft <= 0) continue;
			enemy = enemyUnits[index];
			break;
		}

		/* no ones left to move */
		if (enemy == null) return;

		selectedUnit = enemy;
		/* use up a move */
		enemy.movesLeft -= 1;
		/* find closest player */
		targetX = startX;
		targetY = startY;
		int i,best,dist;
		best = 99999;
		for (i = 0; i < playerCount; i++) {
			dist = (playerUnits[i].x - enemy.x) * (playerUnits[i].x - enemy.x);
			dist += (playerUnits[i].y - enemy.y) * (playerUnits[i].y - enemy.y);
			if (dist >= best) continue;
			best = dist;
			targetX = playerUnits[i].x;
			targetY = playerUnits[i].y;
		}

		/* if closest player is out of range move to loot */
		if (best > 100) {
			if ((game.day % 2) == 0) {
				dist = (game.day / 7) % coinCount;
				targetX = coins[dist].x;
				targetY = coins[dist].y;
			} else {
				/* random place */
				targetX = game.random.nextInRange(0,32);
				targetY = game.random.nextInRange(0,32);
			}
		}

		// Steps along x toward the target first. It tries y only when x is already aligned or the
		// x step is not walkable, so each call moves at most one tile along one axis.
		int stepX = 0;
		if (enemy.x < targetX) stepX = 1;
		if (enemy.x > targetX) stepX = -1;
		if (!isWalkable(enemy.x + stepX,enemy.y)) stepX = 0;
		int stepY = 0;
		if (stepX == 0) {
			if (enemy.y < targetY) stepY = 1;
			if (enemy.y > targetY) stepY = -1;
		}
		if (isWalkable(enemy.x + stepX,enemy.y + stepY)) {
			enemy.x = enemy.x + stepX;
			enemy.y = enemy.y + stepY;
		}

		/* check for coins taken */
		for (i = 0; i < coinCount; i++) {
			if (enemy.x != coins[i].x || enemy.y != coins[i].y) continue;
			coins[i].collected = false;
			coins[i].captured = true;
		}
		/* enemy caught a player */
		if (game.board.anyEnemyCaughtPlayer()) {
			// Each of the two outcomes is passed to game.handleAction as code 36 or 42. The method
			// then returns before stacked enemies are merged.
			game.handleAction(36);
			return;
		}
		/* enemy reached the goal */
		if (game.board.anyEnemyOnGoal()) {
			game.handleAction(42);
			return;
		}
		/* check if any enemies stacked */
		mergeDuplicateEnemies();
	}

	/**
	 * Fills every tile with random floor from 1 to 4: a roll above 60, above 80 and above 95 each
	 * adds one. It then reads the packed layout. Cell x+y*32 sits in word cell/7, in a 4-bit field
	 * with shift 4*(6-cell%7), so the first cell of a word is its highest nibble; e.g. cell 9 is
	 * word 1, shift 16. Cells past the table's end read code 0 and keep their floor.
	 */
	private void loadLayout(int[] layer) {
		// called by loadLevel()
		int x,y,roll,cell,shift,code;
		for (x = 0; x < 32; x++) {
			for (y = 0; y < 32; y++) {
				tiles[x][y] = 1;
				if ((roll = game.random.nextInRange(0,100)) > 60) tiles[x][y]++;
				if (roll > 80) tiles[x][y]++;
				if (roll > 95) tiles[x][y]++;
			}
		}

		/* parse options */
		coinCount = 0;
		gemCount = 0;
		spawnCount = 0;
		for (y = 0; y < 32; y++) {
			for (x = 0; x < 32; x++) {
				cell = x + y * 32;
				code = 0;
				if (cell / 7 < layer.length) {
					shift = 4 * (6 - (cell % 7));
					code = (layer[cell / 7] >> shift) & 15;
				}
				// Codes 1, 2 and 6 add coins and gems. Code 3 lays the three-tile spawn marker
				// 9,10,11 and records its point, and code 4 lays the start marker 12,13,14 and
				// sets startX and startY; both write x-1 and x+1, so they need a column on each
				// side. Code 5 is void, codes 7 to 9 place tiles 18, 17 and 19, and any other code
				// leaves the floor.
				switch (code) {
				case 1: {
					tiles[x][y] = 7;
					addCoin(x,y);
					break;
				}
				case 2: {
					tiles[x][y] = 8;
					addGem(x,y);
					break;
				}
				case 3: {
					tiles[x - 1][y] = 9;
					tiles[x][y] = 10;
					tiles[x + 1][y] = 11;
					addSpawnPoint(x,y);
					spawnX = x;
					spawnY = y;
					break;
				}
				case 4: {
					tiles[x - 1][y] = 12;
					tiles[x][y] = 13;
					tiles[x + 1][y] = 14;
					/* save starting location */
					startX = x;
					startY = y;
					break;
				}
				case 5: {
					tiles[x][y] = 15;
					break;
				}
				case 6: {
					tiles[x][y] = 8;
					addGem(x,y);
					break;
				}
				case 7: {
					tiles[x][y] = 18;
					break;
				}
				case 8: {
					tiles[x][y] = 17;
					break;
				}
				case 9: {
					tiles[x][y] = 19;
					break;
				}
					}
			}
		}
	}

	/**
	 * Difficulty 3 picks the hard table and difficulty 2 the medium one. Any other value,
	 * including 0 or 1, uses the easy table.
	 */
	private void loadLevel(int difficulty) {
		// only called by startLevel()
		if (difficulty == 3) loadLayout(layoutHard);
		else if (difficulty == 2) loadLayout(layoutMedium);
		else loadLayout(layoutEasy);
	}
}
