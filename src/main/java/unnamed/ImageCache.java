/*
 * Keeps up to 50 named image slots. registerAll records names and resource paths, loadImage fills
 * one slot from its png resource, and get looks up a name among the registered slots. An
 * unregistered name falls back to reading the resource directly, without caching it.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageCache {

    private String[] names = new String[50];
    private String[] paths = new String[50];
    private Image[] images = new Image[50];
    public int count = 0;

    /**
     * Registers 36 entries: mp0..mp19, h0..h3 and o0..o3 from subfolders, then eight single images
     * whose path equals their name.
     */
    public final void registerAll() {
        count = 0;
        int i = 0;
        while (i < 20) {
            register("mp" + i, "mp/" + i);
            i++;
        }
        i = 0;
        while (i < 4) {
            register("h" + i, "h/" + i);
            register("o" + i, "o/" + i);
            i++;
        }
        register("frm");
        register("cur");
        register("wnd");
        register("wtrp");
        register("btrp");
        register("bbg");
        register("fb");
        register("fw");
    }

    private void register(String name) {
        names[count] = name;
        paths[count] = name;
        // count stops growing at 49, so get searches at most that many slots.
        if (count < 49) {
            count++;
        }
    }

    private void register(String name, String path) {
        names[count] = name;
        paths[count] = path;
        if (count < 49) {
            count++;
        }
    }

    /**
     * A missing or unreadable resource leaves the slot null.
     */
    public final void loadImage(int index) {
        Image img = null;
        try {
            img = Image.createImage("/" + paths[index] + ".png");
        } catch (IOException e) {
        }
        images[index] = img;
    }

    private static Image readImage(String name) {
        Image img = null;
        try {
            img = Image.createImage("/" + name + ".png");
        } catch (IOException e) {
        }
        return img;
    }

    /**
     * A registered name returns its slot even if loadImage has not run for it, which gives null;
     * only unregistered names reach the fallback read.
     */
    public final Image get(String name) {
        int i = 0;
        while (i < count) {
            if (name.equals(names[i])) {
                return images[i];
            }
            i++;
        }
        return readImage(name);
    }
}
