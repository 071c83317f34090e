/*
 * Routes numeric action codes to screen changes and game-state updates, and holds one instance of
 * each screen. Every switch goes through show, which resets a screen before it becomes the current
 * scene. dispatchAction is the single entry point: the menus built here send their item codes back
 * into it, and the other codes in its switch arrive from elsewhere. Battles pass through
 * startBattle and endBattle, which share the spawnBattle and battleInTurn flags. These decide
 * whether a won fight removes a spawn point and whether play returns to the enemy turn or to the
 * map.
 */
package unnamed;

public final class GameFlowController extends MainCanvas {

    // action codes of our own menu items, sent by no scene
    private static final int NEW_GAME = 100;
    private static final int EASY = 101;
    private static final int HARD = 103;
    private static final int CONTINUE = 104;
    private static final int SCORES = 105;
    private static final int MAIN_MENU = 106;
    private static final int END_TURN = 107;
    private static final int WORLD_MAP = 108;
    private static final int SAVE = 109;
    private static final int RECRUIT = 110;
    private static final int SPELL = 111;

    /**
     * Each screen is created once in init and reused; show resets it every time it comes back.
     */
    private SplashScene splash;
    private LoadingScreen loading;
    private MenuScreen menu;
    private CursorScene cursor;
    private PlayScene play;
    private ShopScene shop;
    private WorldScreen world;
    private TurnScreen turn;
    private MessageScreen message;
    private BattleScreen battleScreen;
    private MoveScreen move;
    private AttackScreen attack;

    /**
     * Set by the action that starts a battle: true only for a fight against a spawn garrison, so
     * endBattle may remove that spawn.
     */
    private boolean spawnBattle;
    /**
     * Records whether the battle interrupted the enemy-turn screen, so endBattle can go back there
     * instead of to the map.
     */
    private boolean battleInTurn;

    public final void init() {
        // The controller registers itself as the game's input handler; the test Phone reads it
        // back from game.input to drive the canvas.
        game.input = this;
        splash = new SplashScene();
        loading = new LoadingScreen();
        menu = new MenuScreen();
        cursor = new CursorScene();
        play = new PlayScene();
        shop = new ShopScene();
        world = new WorldScreen();
        turn = new TurnScreen();
        message = new MessageScreen();
        battleScreen = new BattleScreen();
        move = new MoveScreen();
        attack = new AttackScreen();
        show(splash);
    }

    private void show(Screen next) {
        // reset runs before the screen becomes current, so a caller must set anything on the
        // screen after show returns, as showShop and the spell actions do.
        next.reset();
        scene = next;
    }

    /**
     * Only clears and configures the shared menu; callers add items and then call show. back
     * becomes the menu's backAction, and the main menu passes -1.
     */
    private void showMenu(String title, boolean background, int back) {
        menu.clearItems();
        menu.title = title;
        menu.needsBackground = background;
        menu.backAction = back;
    }

    public final void showMainMenu() {
        // nothing to draw the menu on before the images are loaded
        if (game.board == null)
            return;
        showMenu("MAGIC HEROES", true, -1);
        menu.addItem("НОВАЯ ИГРА", NEW_GAME);
        menu.addItem("ПРОДОЛЖИТЬ", CONTINUE);
        menu.addItem("РЕКОРДЫ", SCORES);
        menu.addItem("ВЫХОД", 0);
        show(menu);
    }

    public final void exitGame() {
        game.stopMusic();
        iMidlet.fxEnd();
    }

    private void showMessage(String text) {
        message.setText(text);
        // Dismissing any message leads to MAIN_MENU, so both the victory and the defeat message
        // end on the main menu.
        message.selectAction = MAIN_MENU;
        show(message);
    }

    private void showShop() {
        show(shop);
        // The board's four recruit counts are copied in after show has reset the shop.
        for (int i = 0; i < 4; i++)
            shop.available[i] = game.board.recruits[i];
        shop.nextScene = RECRUIT;
    }

    private void startBattle() {
        // Must be read before show replaces scene, because it tests whether the current scene is
        // still the enemy-turn screen.
        battleInTurn = scene == turn;
        game.battle.reset();
        game.battle.setup(game.playerArmy, game.enemyArmy);
        show(battleScreen);
    }

    private void endBattle() {
        // Dead units leave the map first. A spawn is removed and unlockedLevel raised only for a
        // spawn battle whose enemy army ends empty, and taking the last spawn shows the victory
        // message instead of returning.
        game.board.removeDeadUnits();
        if (spawnBattle && game.enemyArmy.isEmpty()) {
            game.board.removeSpawn();
            game.board.unlockedLevel++;
            if (game.board.spawnCount == 0) {
                showMessage("ПОБЕДА!#Все логова врагов захвачены.");
                return;
            }
        }
        if (battleInTurn)
            show(turn);
        else
            show(cursor);
    }

    public void dispatchAction(int action) {
        switch (action) {
        case 0:
            exitGame();
            break;
        case 1:
            show(loading);
            break;
        case 2:
            game.init();
            showMainMenu();
            break;
        case 20:
            show(cursor);
            break;
        case 21:
        case 48:
            showShop();
            break;
        case RECRUIT:
            // with eight armies out no new unit is made, and nothing is paid
            int armies = game.board.playerCount;
            game.board.addPlayerUnit(shop.bought[0], shop.bought[1], shop.bought[2], shop.bought[3]);
            // A larger playerCount is the only sign that the unit was made. Only then does the
            // shop's remaining gold become the treasury and each bought count come off the
            // castle's recruits: 100 gold and a stock of 3, buying 2 at 10, leave 80 and 1.
            if (game.board.playerCount > armies) {
                game.gold = shop.gold;
                for (int i = 0; i < 4; i++)
                    game.board.recruits[i] -= shop.bought[i];
            }
            show(cursor);
            break;
        case 30:
            // The in-game menu. Its back action 20 returns to the map, as its first item does.
            showMenu("MAGIC HEROES", true, 20);
            menu.addItem("ПРОДОЛЖИТЬ", 20);
            menu.addItem("КОНЕЦ ХОДА", END_TURN);
            menu.addItem("КАРТА", WORLD_MAP);
            menu.addItem("СОХРАНИТЬ", SAVE);
            menu.addItem("ГЛАВНОЕ МЕНЮ", MAIN_MENU);
            show(menu);
            break;
        case END_TURN:
            // The map selection is dropped before the enemy turn starts.
            game.board.selectedUnit = null;
            show(turn);
            break;
        case WORLD_MAP:
            show(world);
            break;
        case SAVE:
            game.sound.saveScore();
            show(cursor);
            break;
        case 33:
            show(play);
            break;
        case 34:
            // Both armies are looked up at the view position: the player's army and the spawn
            // garrison at the same coordinates. spawnBattle lets endBattle remove the spawn if
            // that garrison is wiped out.
            game.playerArmy = game.board.findUnitAtView();
            game.enemyArmy = game.board.findSpawnUnit(game.viewX, game.viewY);
            spawnBattle = true;
            startBattle();
            break;
        case 36:
            // A battle started by this action never removes a spawn point.
            spawnBattle = false;
            startBattle();
            break;
        case 35:
            // a battle caught in the enemy's last step has the stage
            if (scene != turn)
                break;
            // The new day runs in this order: day counter, advanceTurn on the board, then
            // spawnEnemies. Enemies spawned here therefore come after the board's turn update, and
            // MapTest checks that they only move from the next day.
            game.day++;
            game.board.advanceTurn();
            game.board.spawnEnemies();
            show(cursor);
            break;
        case 37:
            // The move screen gets the acting unit's cell as its start and the battle cursor as
            // its target.
            move.curCol = game.battle.getCurrentUnit().x;
            move.curRow = game.battle.getCurrentUnit().y;
            move.targetCol = battleScreen.cursorCol;
            move.targetRow = battleScreen.cursorRow;
            show(move);
            break;
        case 38:
            endBattle();
            break;
        case 39:
            game.battle.advanceUnit();
            show(battleScreen);
            break;
        case 40:
            attack.targetX = battleScreen.cursorCol;
            attack.targetY = battleScreen.cursorRow;
            // The attack takes the battle screen's pendingAction as its mode, which a spell choice
            // sets to 1, 2 or 3.
            attack.mode = battleScreen.pendingAction;
            show(attack);
            break;
        case 42:
            showMessage("ПОРАЖЕНИЕ!#Враг захватил ваш замок.");
            break;
        case 44:
            showMenu("МАГИЯ", false, 46);
            // Only the spells the current mana pays for are listed; with 4 mana, only the first
            // appears. Back action 46 returns to the battle.
            if (game.mana >= 3)
                menu.addItem("ОГОНЬ [3]", SPELL + 1);
            if (game.mana >= 5)
                menu.addItem("МОЛНИЯ [5]", SPELL + 2);
            if (game.mana >= 7)
                menu.addItem("ГНЕВ [7]", SPELL + 3);
            show(menu);
            break;
        case 46:
            show(battleScreen);
            break;
        case SPELL + 1:
        case SPELL + 2:
        case SPELL + 3:
            show(battleScreen);
            // Turns action 112, 113 or 114 into 1, 2 or 3 (113 - 111 = 2). It is set after show,
            // so the screen's reset has already run.
            battleScreen.pendingAction = action - SPELL;
            break;
        case 80:
            game.board.uncoverAll();
            show(cursor);
            break;
        case NEW_GAME:
            showMenu("НОВАЯ ИГРА", true, MAIN_MENU);
            menu.addItem("ЛЁГКАЯ", EASY);
            menu.addItem("СРЕДНЯЯ", EASY + 1);
            menu.addItem("ТРУДНАЯ", HARD);
            show(menu);
            break;
        case EASY:
        case EASY + 1:
        case HARD:
            // Maps actions 101, 102 and 103 to difficulty 1, 2 and 3; for example 102 - 101 + 1 =
            // 2.
            game.difficulty = action - EASY + 1;
            game.board.startLevel();
            show(cursor);
            break;
        case CONTINUE:
            // a saved game sets its difficulty
            game.difficulty = 0;
            game.sound.loadScore();
            // A difficulty still at 0 means nothing was loaded, and the main menu stays on screen.
            if (game.difficulty > 0)
                show(cursor);
            break;
        case SCORES:
            iMidlet.fxShowScores(this);
            break;
        case MAIN_MENU:
            showMainMenu();
            break;
        default:
            break;
        }
    }
}
