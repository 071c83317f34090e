// Stand-in for the ad SDK's AdManager: ad services are not rebuilt here. It shows no ad;
// like the SDK, it knows only the MIDlet and calls the MIDlet's public fx… methods by name.
package ads.sdk.core;

import javax.microedition.midlet.MIDlet;

public class AdManager {

    // no ad server: this machine
    public static String serverUrl = "http://localhost";
    public static String appSuffix = "j2me";

    public Object session = null;

    private static MIDlet midlet;
    private int[] channels = new int[0];

    public AdManager(MIDlet midlet) {
        AdManager.midlet = midlet;
    }

    // the start ad: none is shown, the game starts
    public void start() {
        call("fxStart");
    }

    public void setChannels(int[] channels) {
        this.channels = channels;
    }

    // place 16 is the exit ad: none is shown, the game is let go
    public void show(byte place) {
        if (place == 16) {
            call("fxDestroy");
        }
    }

    public static void release() {
        midlet = null;
    }

    private static void call(String name) {
        try {
            midlet.getClass().getMethod(name).invoke(midlet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
