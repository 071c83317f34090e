/*
 * Saves and restores the whole campaign as a flat sequence of ints, and loops background music
 * through an MMAPI player. writeScore emits a tag of 10, the difficulty, 34 revealed values, day,
 * gold, spell power and mana. It then writes counted lists of player units, enemy units and spawns
 * with six ints each, four recruit counts and three board values. readScore must consume them in
 * that same order. With two player units, one enemy and no spawns, the record is 67 ints, or 268
 * bytes.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class GameStateIO extends ScoreStore {

	public Player player;

	// loops the background music; a phone that can't play it stays silent
	public final void start() {
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream("/music.mid"), "audio/midi");
			// A loop count of −1 repeats the track until it is stopped.
			player.setLoopCount(-1);
			player.start();
		} catch (Exception _ex) {
		}
	}

	public final void stop() {
		try {
			// If start never created a player, the field is null, and the resulting exception is
			// caught here.
			player.stop();
		} catch (Exception _ex) {
		}
	}

	public final void readScore(DataInputStream is) {
		// A record whose first int is not 10 leaves every game field as it was.
		try {
			// 10 marks a saved game record
			if (is.readInt() == 10) {
				GameCore.instance.difficulty = is.readInt();
				// Starts a fresh level first, so the saved reveal values are applied on top of it
				// and then processed.
				GameCore.instance.board.startLevel();
				for (int j = 0; j < 34; j++)
					GameCore.instance.board.revealed[j] = is.readInt();

				GameCore.instance.board.processRevealed();
				GameCore.instance.day = is.readInt();
				GameCore.instance.gold = is.readInt();
				GameCore.instance.spellPower = is.readInt();
				GameCore.instance.mana = is.readInt();
				// Cleared before the saved player units are added back one by one.
				GameCore.instance.board.playerCount = 0;
				int x;
				// Runs as many times as the stored count; a count of 0 or less adds nothing.
				for (int l = is.readInt(); (l--) > 0;) {
					x = is.readInt();
					// Java evaluates arguments left to right, so these reads follow the written
					// order: y, then components 0 to 3.
					GameCore.instance.board.addPlayerUnitAt(x, 
							is.readInt(), is.readInt(),					
							is.readInt(), is.readInt(), is.readInt());
				}

				GameCore.instance.board.enemyCount = 0;
				for (int i1 = is.readInt(); (i1--) > 0;) {
					x = is.readInt();
					GameCore.instance.board.addEnemyUnitAt(x, 
							is.readInt(), is.readInt(),					
							is.readInt(), is.readInt(), is.readInt());
				}

				GameCore.instance.board.recruits[0] = is.readInt();
				GameCore.instance.board.recruits[1] = is.readInt();
				GameCore.instance.board.recruits[2] = is.readInt();
				GameCore.instance.board.recruits[3] = is.readInt();
				GameCore.instance.board.unlockedLevel = is.readInt();
				GameCore.instance.board.resetFlag = is.readInt();
				GameCore.instance.board.spawnCount = is.readInt();
				// The count read just above bounds this loop, and each entry fills an existing
				// spawn point and spawn unit in place.
				for (int j1 = 0; j1 < GameCore.instance.board.spawnCount; j1++) {
					GameCore.instance.board.spawnPoints[j1].x = is.readInt();
					GameCore.instance.board.spawnPoints[j1].y = is.readInt();
					GameCore.instance.board.spawnUnits[j1].setComponent(0,	is.readInt());
					GameCore.instance.board.spawnUnits[j1].setComponent(1,	is.readInt());
					GameCore.instance.board.spawnUnits[j1].setComponent(2,	is.readInt());
					GameCore.instance.board.spawnUnits[j1].setComponent(3,	is.readInt());
				}

			}
		} catch (IOException _ex) {
		}
	}

	public final void writeScore(DataOutputStream os) {
		try {
			// This is the tag readScore checks first; any change to the order or number of writes
			// below needs the same change in readScore.
			os.writeInt(10);
			os.writeInt(GameCore.instance.difficulty);
			for (int i = 0; i < 34; i++)
				os.writeInt(GameCore.instance.board.revealed[i]);

			os.writeInt(GameCore.instance.day);
			os.writeInt(GameCore.instance.gold);
			os.writeInt(GameCore.instance.spellPower);
			os.writeInt(GameCore.instance.mana);
			os.writeInt(GameCore.instance.board.playerCount);
			for (int i1 = 0; i1 < GameCore.instance.board.playerCount; i1++) {
				os.writeInt(GameCore.instance.board.playerUnits[i1].x);
				os.writeInt(GameCore.instance.board.playerUnits[i1].y);
				os.writeInt(GameCore.instance.board.playerUnits[i1].getComponent(0));
				os.writeInt(GameCore.instance.board.playerUnits[i1].getComponent(1));
				os.writeInt(GameCore.instance.board.playerUnits[i1].getComponent(2));
				os.writeInt(GameCore.instance.board.playerUnits[i1].getComponent(3));
			}

			os.writeInt(GameCore.instance.board.enemyCount);
			for (int j1 = 0; j1 < GameCore.instance.board.enemyCount; j1++) {
				os.writeInt(GameCore.instance.board.enemyUnits[j1].x);
				os.writeInt(GameCore.instance.board.enemyUnits[j1].y);
				os.writeInt(GameCore.instance.board.enemyUnits[j1].getComponent(0));
				os.writeInt(GameCore.instance.board.enemyUnits[j1].getComponent(1));
				os.writeInt(GameCore.instance.board.enemyUnits[j1].getComponent(2));
				os.writeInt(GameCore.instance.board.enemyUnits[j1].getComponent(3));
			}

			os.writeInt(GameCore.instance.board.recruits[0]);
			os.writeInt(GameCore.instance.board.recruits[1]);
			os.writeInt(GameCore.instance.board.recruits[2]);
			os.writeInt(GameCore.instance.board.recruits[3]);
			os.writeInt(GameCore.instance.board.unlockedLevel);
			os.writeInt(GameCore.instance.board.resetFlag);
			os.writeInt(GameCore.instance.board.spawnCount);
			for (int k1 = 0; k1 < GameCore.instance.board.spawnCount; k1++) {
				os.writeInt(GameCore.instance.board.spawnPoints[k1].x);
				os.writeInt(GameCore.instance.board.spawnPoints[k1].y);
				os.writeInt(GameCore.instance.board.spawnUnits[k1].getComponent(0));
				os.writeInt(GameCore.instance.board.spawnUnits[k1].getComponent(1));
				os.writeInt(GameCore.instance.board.spawnUnits[k1].getComponent(2));
				os.writeInt(GameCore.instance.board.spawnUnits[k1].getComponent(3));
			}

		} catch (IOException _ex) {
		}
	}
}
