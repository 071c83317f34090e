/*
 * Runs the game headless inside MicroEmulator for tests. boot brings up the emulator once per JVM,
 * and the constructor starts the MIDlet and waits for the main menu. The game advances only when
 * frames paints the canvas into an offscreen 176 by 176 image. key, keys, choose and newGame build
 * input on top of that, each followed by painted frames, and until waits for a given scene type or
 * fails.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.MutableImage;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** Test helper: MicroEmulator's device brought up headless, the game started on it, frames and keys. */
public class Phone {

    /**
     * Static, so the emulator and its in-memory record store outlive each Phone and are set up by
     * the first one only.
     */
    private static Common emulator;

    public final iMidlet midlet;
    public final GameFlowController canvas;
    public final GameCore game = GameCore.getInstance();
    private final Graphics screen;

    static void boot() {
        if (emulator != null)
            return;
        EmulatorContext context = new EmulatorContext() {
            // A display component that draws nowhere: listeners are ignored and there is no
            // display image.
            private final DisplayComponent component = new DisplayComponent() {
                public void addDisplayRepaintListener(DisplayRepaintListener l) {}
                public void removeDisplayRepaintListener(DisplayRepaintListener l) {}
                public MutableImage getDisplayImage() { return null; }
                public void repaintRequest(int x, int y, int w, int h) {}
            };
            private final InputMethod input = new J2SEInputMethod();
            private final DeviceDisplay display = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();
            public DisplayComponent getDisplayComponent() { return component; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return display; }
            public FontManager getDeviceFontManager() { return fonts; }
            // Resources load from the test classpath next to this class.
            public InputStream getResourceAsStream(String name) { return Phone.class.getResourceAsStream(name); }
            // Platform requests are always refused.
            public boolean platformRequest(String url) { return false; }
        };
        emulator = new Common(context);
        // --rms memory keeps record stores in memory, so saves stay within the JVM; the default
        // device descriptor provides the device setup.
        emulator.initParams(new ArrayList(Arrays.asList("--rms", "memory")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
    }

    /** The game as the phone starts it, taken through splash and loading to the main menu. */
    public Phone() {
        boot();
        // Offscreen target for every painted frame.
        screen = Image.createImage(176, 176).getGraphics();
        midlet = new iMidlet();
        midlet.startApp();
        // The controller as stored in game.input by its init during startApp.
        canvas = (GameFlowController) game.input;
        // Splash and loading may take up to 300 frames.
        until(MenuScreen.class, 300);
    }

    public Screen scene() {
        return canvas.scene;
    }

    public void frames(int n) {
        // Each frame is one direct paint call; the tests advance the game only through these
        // calls.
        for (int i = 0; i < n; i++)
            canvas.paint(screen);
    }

    /** Paints frames until the scene is of the given class; fails past the limit. */
    public <T extends Screen> T until(Class<T> type, int limit) {
        // The scene is checked before painting, so a scene that is already current costs no frame,
        // and a limit of 1 allows a single frame.
        for (int i = 0; i < limit && !type.isInstance(canvas.scene); i++)
            frames(1);
        if (!type.isInstance(canvas.scene))
            throw new AssertionError("no " + type.getSimpleName() + ", still " + canvas.scene);
        return type.cast(canvas.scene);
    }

    public void key(int code) {
        // A full press and release, then one frame so the scene can react.
        canvas.keyPressed(code);
        canvas.keyReleased(code);
        frames(1);
    }

    public void keys(int code, int times) {
        for (int i = 0; i < times; i++)
            key(code);
    }

    /** Picks item `index` of the menu on screen and waits out its selection blink. */
    public void choose(int index) {
        until(MenuScreen.class, 1);
        // Ten presses of 2 first, so that the index presses of 8 count down from the top item.
        keys(Canvas.KEY_NUM2, 10);
        keys(Canvas.KEY_NUM8, index);
        key(Canvas.KEY_NUM5);
        frames(6);
    }

    /** From the main menu: a new game at difficulty 1..3, on the map. */
    public CursorScene newGame(int difficulty) {
        // Item 0 of the main menu is new game. Difficulty 1, 2 or 3 picks item 0, 1 or 2, whose
        // codes 101 to 103 set that same difficulty.
        choose(0);
        choose(difficulty - 1);
        return until(CursorScene.class, 1);
    }
}
