/*
 * Works the game's MIDlet through a Phone helper in four JUnit tests covering start-up to the main
 * menu, exit, music, and the scores page with the menu soft key. Each test after the first builds
 * its own Phone, and private state with no public getter is read by reflection.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class StartTest {

    @Test
    public void startGoesThroughTheAdStandInSplashAndLoadingToTheMainMenu() {
        Phone.boot();
        iMidlet midlet = new iMidlet();
        midlet.startApp();
        assertTrue("the ad stand-in started the game", midlet.fxIsStarted());
        assertTrue(GameCore.getInstance().input.scene instanceof SplashScene);
        Phone phone = new Phone();
        MenuScreen menu = phone.until(MenuScreen.class, 1);
        assertEquals(36, phone.game.imageCache.count);
        assertNotNull(phone.game.backBuffer);
        assertEquals("НОВАЯ ИГРА", menu.labels[0]);
        assertEquals("ВЫХОД", menu.labels[3]);
    }

    @Test
    public void exitEndsTheMidletThroughTheAdStandInsExitPath() throws Exception {
        Phone phone = new Phone();
        phone.choose(3);
        assertTrue(phone.midlet.bDestroyAdvShowed);
        // Reading MIDlet's own private field shows that notifyDestroyed really ran; if the field
        // is missing, getDeclaredField throws and the test errors.
        Field destroyed = MIDlet.class.getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        assertTrue("notifyDestroyed", destroyed.getBoolean(phone.midlet));
    }

    @Test
    public void musicStartsWithTheGameAndStops() {
        Phone phone = new Phone();
        assertEquals(Player.STARTED, phone.game.sound.player.getState());
        phone.game.stopMusic();
        // A started MMAPI Player drops to PREFETCHED when stopped, so this state means the player
        // was stopped, not closed.
        assertEquals(Player.PREFETCHED, phone.game.sound.player.getState());
    }

    @Test
    public void scoresShowTheirPageAddressAndTheMenuSoftKeyOpensTheMainMenu() throws Exception {
        Phone phone = new Phone();
        phone.choose(2);
        Alert alert = (Alert) Display.getDisplay(phone.midlet).getCurrent();
        assertEquals("http://localhost/wap/ac_showscore.jsp?app=MagicHeroes_j2me", alert.getString());
        phone.newGame(1);
        Field menuKey = MH.class.getDeclaredField("menuCommand");
        menuKey.setAccessible(true);
        // The private command is fired through commandAction with the canvas as source, the way a
        // soft key press reaches the MIDlet.
        phone.midlet.commandAction((Command) menuKey.get(phone.midlet), phone.canvas);
        assertEquals("НОВАЯ ИГРА", phone.until(MenuScreen.class, 1).labels[0]);
    }
}
