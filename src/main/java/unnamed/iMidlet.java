/*
 * Entry MIDlet that wraps the game with an ad manager. startApp sets up the display and the ad
 * manager only once, and fxStart restores the saved view and starts the game. Exiting takes two
 * passes: the first destroyApp shows an ad and declines by throwing, and the second releases the
 * manager and ends the MIDlet. fxDestroy and fxEnd are alternate exits that use the same flag.
 */
package unnamed;

import ads.sdk.core.AdManager;
import ads.sdk.core.WapLauncher;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDletStateChangeException;

public class iMidlet extends MH {

    public static int APP_ID = 0;
    public static String APP_NAME = "MagicHeroes";
    public static String APP_IDS = "46";

    static iMidlet instance;
    public boolean qStarted = false;
    public boolean gameMidletStarted = false;
    public boolean fxIsStarted() {
        return this.gameMidletStarted;
    }
    public String fxGetAppName() { return APP_NAME; }
    public long fxGetAppID() { return (long)APP_ID; }
    public int fxGetScore() { return 0; }
    public static AdManager adManager = null;

    public iMidlet() {
        // APP_ID is parsed from its string form here, so a non-numeric APP_IDS throws at
        // construction.
        APP_ID = Integer.parseInt(APP_IDS);
        instance = this;
    }

    private static Displayable lastView;

    private static Display myDisplay;

    /**
     * Returns to the view saved at startup, then clears it, so later calls pass null.
     */
    public void fxContinueGame() {
        myDisplay.setCurrent(lastView);
        lastView = null;
    }

    public void pauseApp() {
    }

    public void fxStart() {
        try {
        	gameMidletStarted = true;
            if (lastView!=null) { myDisplay.setCurrent(lastView); };
            super.startGame();
        } catch (Exception e) { e.printStackTrace(); };
    }

    boolean bDestroyAdvShowed = false;

    /**
     * Setting the flag first makes destroyApp take its release branch, and notifyDestroyed still
     * runs if that throws.
     */
    public void fxDestroy() {
        try {
            bDestroyAdvShowed = true;
            destroyApp(true);
        } catch (Throwable e){}
        notifyDestroyed();
    }
    

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        // On the first request, an ad is shown on channel 5 and MIDletStateChangeException is
        // thrown to decline; the flag lets the next request through.
        if(!bDestroyAdvShowed) {
            bDestroyAdvShowed = true;
            int[] channels={5};
            adManager.setChannels(channels);
            adManager.show((byte) 16);
            throw new MIDletStateChangeException("");
        } else  {        
            AdManager.release();
            super.destroyApp(true);
            notifyDestroyed();
        }    
    }

    public void startApp() {
        // startApp can be called again after a pause; the flag keeps the display, the saved view
        // and the ad manager from being set up twice.
        if (!qStarted)
        {
            qStarted = true;
            myDisplay = Display.getDisplay(this);
            lastView = myDisplay.getCurrent();

            adManager = new AdManager(this);
            adManager.start();
        }
    }

    public static void fxShowScores(final Canvas view) {
        // Builds the score page address from the ad manager's server, the app name and suffix, and
        // opens it with the current session.
        String URL = AdManager.serverUrl + "/wap/ac_showscore.jsp?app=";
        WapLauncher.open(URL + APP_NAME + "_" + AdManager.appSuffix, instance, view, adManager.session, null);
    }

    public static void fxEnd() {
        // Starts the ad pass only if it has not run yet; any exception, including the deliberate
        // refusal, is swallowed.
        if (!instance.bDestroyAdvShowed){
            try {
                instance.destroyApp(false);
            } catch (Exception e) {}
        }
    }

}
