// Stand-in for the ad SDK's WapLauncher: there is no WAP server to reach, so the page's
// address is shown in an Alert, and the given view comes back when it is dismissed.
package ads.sdk.core;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class WapLauncher {

    public static void open(String url, MIDlet midlet, Displayable back, Object session, Object listener) {
        Alert alert = new Alert("WAP", url, null, AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);
        Display.getDisplay(midlet).setCurrent(alert, back);
    }
}
