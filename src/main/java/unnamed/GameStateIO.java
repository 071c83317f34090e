package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GameStateIO extends ScoreStore {

	public final void readScore(DataInputStream is) {
		try {
			int i;
			// 10 marks a saved game record
			if ((i = is.readInt()) == 10) {
				GameCore.instance.spare = is.readInt();
				GameCore.instance.board.clear();
				for (int j = 0; j < 34; j++)
					GameCore.instance.board.stats[j] = is.readInt();

				GameCore.instance.board.reset();
				GameCore.instance.currentLevel = is.readInt();
				GameCore.instance.gold = is.readInt();
				GameCore.instance.phase = is.readInt();
				GameCore.instance.mana = is.readInt();
				GameCore.instance.board.unitCount = 0;
				int k;
				for (int l = is.readInt(); (l--) > 0;) {
					k = is.readInt();
					GameCore.instance.board.addUnit(k, 
							is.readInt(), is.readInt(),					
							is.readInt(), is.readInt(), is.readInt());
				}

				GameCore.instance.board.heroCount = 0;
				for (int i1 = is.readInt(); (i1--) > 0;) {
					k = is.readInt();
					GameCore.instance.board.addHero(k, 
							is.readInt(), is.readInt(),					
							is.readInt(), is.readInt(), is.readInt());
				}

				GameCore.instance.board.resources[0] = is.readInt();
				GameCore.instance.board.resources[1] = is.readInt();
				GameCore.instance.board.resources[2] = is.readInt();
				GameCore.instance.board.resources[3] = is.readInt();
				GameCore.instance.board.turn = is.readInt();
				GameCore.instance.board.round = is.readInt();
				GameCore.instance.board.enemyCount = is.readInt();
				for (int j1 = 0; j1 < GameCore.instance.board.enemyCount; j1++) {
					GameCore.instance.board.enemies[j1].x = is.readInt();
					GameCore.instance.board.enemies[j1].y = is.readInt();
					GameCore.instance.board.enemyBounds[j1].setComponent(0,	is.readInt());
					GameCore.instance.board.enemyBounds[j1].setComponent(1,	is.readInt());
					GameCore.instance.board.enemyBounds[j1].setComponent(2,	is.readInt());
					GameCore.instance.board.enemyBounds[j1].setComponent(3,	is.readInt());
				}

			}
		} catch (IOException _ex) {
		}
	}

	public final void writeScore(DataOutputStream os) {
		try {
			os.writeInt(10);
			os.writeInt(GameCore.instance.spare);
			for (int i = 0; i < 34; i++)
				os.writeInt(GameCore.instance.board.stats[i]);

			os.writeInt(GameCore.instance.currentLevel);
			os.writeInt(GameCore.instance.gold);
			os.writeInt(GameCore.instance.phase);
			os.writeInt(GameCore.instance.mana);
			os.writeInt(GameCore.instance.board.unitCount);
			for (int i1 = 0; i1 < GameCore.instance.board.unitCount; i1++) {
				os.writeInt(GameCore.instance.board.units[i1].ticks);
				os.writeInt(GameCore.instance.board.units[i1].counter);
				os.writeInt(GameCore.instance.board.units[i1].getComponent(0));
				os.writeInt(GameCore.instance.board.units[i1].getComponent(1));
				os.writeInt(GameCore.instance.board.units[i1].getComponent(2));
				os.writeInt(GameCore.instance.board.units[i1].getComponent(3));
			}

			os.writeInt(GameCore.instance.board.heroCount);
			for (int j1 = 0; j1 < GameCore.instance.board.heroCount; j1++) {
				os.writeInt(GameCore.instance.board.heroes[j1].ticks);
				os.writeInt(GameCore.instance.board.heroes[j1].counter);
				os.writeInt(GameCore.instance.board.heroes[j1].getComponent(0));
				os.writeInt(GameCore.instance.board.heroes[j1].getComponent(1));
				os.writeInt(GameCore.instance.board.heroes[j1].getComponent(2));
				os.writeInt(GameCore.instance.board.heroes[j1].getComponent(3));
			}

			os.writeInt(GameCore.instance.board.resources[0]);
			os.writeInt(GameCore.instance.board.resources[1]);
			os.writeInt(GameCore.instance.board.resources[2]);
			os.writeInt(GameCore.instance.board.resources[3]);
			os.writeInt(GameCore.instance.board.turn);
			os.writeInt(GameCore.instance.board.round);
			os.writeInt(GameCore.instance.board.enemyCount);
			for (int k1 = 0; k1 < GameCore.instance.board.enemyCount; k1++) {
				os.writeInt(GameCore.instance.board.enemies[k1].x);
				os.writeInt(GameCore.instance.board.enemies[k1].y);
				os.writeInt(GameCore.instance.board.enemyBounds[k1].getComponent(0));
				os.writeInt(GameCore.instance.board.enemyBounds[k1].getComponent(1));
				os.writeInt(GameCore.instance.board.enemyBounds[k1].getComponent(2));
				os.writeInt(GameCore.instance.board.enemyBounds[k1].getComponent(3));
			}

		} catch (IOException _ex) {
		}
	}
}
