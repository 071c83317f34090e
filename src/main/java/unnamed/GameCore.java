/*
 * Holds the single shared game state: screen size, random source, image cache, subsystems, and
 * player resources such as day, gold and mana. The instance is created when the class loads. init
 * then builds the sound, map, renderer and battle objects and starts the music. handleAction
 * forwards numbered actions to the input controller, which must be assigned first. sin and cos
 * give integer trigonometry over whole degrees from a quarter table.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameCore {

    /**
     * Created at class load; the private constructor leaves getInstance as the only way to reach
     * it.
     */
    static GameCore instance = new GameCore();

    public MIDlet midlet;
    public Display display;
    public GameFlowController input;

    /**
     * Defaults to 128 by 128. Screens and MapRenderer copy or read these values when they are
     * constructed, so any change must come before that.
     */
    public int screenWidth = 128;
    public int screenHeight = 128;

    public SeededRandom random = new SeededRandom();
    public ImageCache imageCache = new ImageCache();
    public GameStateIO sound = null;
    public Image splashImage = null;
    public Image backBuffer = null;
    public LevelMap board = null;
    public MapRenderer mapRenderer = null;
    public BoardRenderer uiRenderer = null;
    public BattleModel battle = null;

    public int viewX;
    public int viewY;
    public Bounds playerArmy;
    public Bounds enemyArmy;
    public int day;
    public int gold;
    public int mana;
    public int spellPower;
    public int difficulty;
    public boolean isLowEndDevice;

    private GameCore() {
    }

    public static GameCore getInstance() {
        return instance;
    }

    public final void init() {
        sound = new GameStateIO();
        board = new LevelMap();
        mapRenderer = new MapRenderer();
        uiRenderer = new BoardRenderer();
        battle = new BattleModel();
        // Music is skipped when the platform property equals one particular string; stopMusic
        // follows the same flag.
        isLowEndDevice = "GX-F200".equals(System.getProperty("microedition.platform"));
        startMusic();
    }

    public final void startMusic() {
        if (!isLowEndDevice)
            sound.start();
    }

    public final void stopMusic() {
        if (!isLowEndDevice)
            sound.stop();
    }

    public final void handleAction(int action) {
        // input is not set in this class; it must be assigned before any action is dispatched, or
        // this call throws NullPointerException.
        input.dispatchAction(action);
    }

    // Sine quarter-table: values for 0..90 degrees scaled by 1000
    private static final int[] sinTable = {
            0,      17,     35,     52,     70,     87,    105,    122,    139,    156,
            174,    191,    208,    225,    242,    259,    276,    292,    309,    326,
            342,    358,    375,    391,    407,    423,    438,    454,    469,    485,
            500,    515,    530,    545,    559,    574,    588,    602,    616,    629,
            643,    656,    669,    682,    695,    707,    719,    731,    743,    755,
            766,    777,    788,    799,    809,    819,    829,    839,    848,    857,
            866,    875,    883,    891,    899,    906,    914,    921,    927,    934,
            940,    946,    951,    956,    961,    966,    970,    974,    978,    982,
            985,    988,    990,    993,    995,    996,    998,    999,    999,   1000,
            1000
    };

    /**
     * Folds the angle into the first quadrant by symmetry and negates the result for 180..360. For
     * example, sin(210) returns -sinTable[30], which is -500. Angles outside 0..360 return 0, so
     * callers must normalise first.
     */
    public static int sin(int angle) {
        if (angle >= 0 && angle <= 90)
            return sinTable[angle];
        else if (angle > 90 && angle <= 180)
            return sinTable[180 - angle];
        else if (angle > 180 && angle <= 270)
            return -sinTable[angle - 180];
        else if (angle > 270 && angle <= 360)
            return -sinTable[360 - angle];
        return 0;
    }

    /**
     * Uses the same folding shifted by 90 degrees: cos(120) returns -sinTable[30], -500, and
     * cos(300) returns sinTable[30], 500. Out-of-range angles return 0.
     */
    public static int cos(int angle) {
        if (angle >= 0 && angle <= 90)
            return sinTable[90 - angle];
        else if (angle > 90 && angle <= 180)
            return -sinTable[angle - 90];
        else if (angle > 180 && angle <= 270)
            return -sinTable[270 - angle];
        else if (angle > 270 && angle <= 360)
            return sinTable[angle - 270];
        return 0;
    }
}
