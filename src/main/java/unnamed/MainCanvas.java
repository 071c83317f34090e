/*
 * Hosts the active Screen on an MIDP canvas. start records the display and screen size in the
 * shared GameCore, makes an off-screen buffer and starts a thread that requests a repaint every 50
 * ms. Each paint lets the scene draw into the buffer, copies the buffer to the screen, runs key
 * auto-repeat and then the scene's tick, so paint also serves as the game clock. Key presses reach
 * the scene as Canvas game-action codes, or as 0, * and #.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class MainCanvas extends Canvas implements Runnable {
    public int width, height;
    /**
     * Kept between frames: scenes skip drawing when nothing changed, so the last frame must remain
     * here to be copied again.
     */
    private Image buffer;
    public Screen scene = null;
    public boolean repeatEnabled = false;
    /**
     * Frames left before the held key repeats; heldKey is -9999 when no key is held.
     */
    private int repeatTicks = 0;
    private int heldKey = -9999;
    /**
     * When true, keys 2, 4, 6, 8 and 5 act as directions and fire and only 0, * and # also pass;
     * when false, every other key code reaches the scene unchanged.
     */
    public boolean numericKeys = true;
    public GameCore game = GameCore.getInstance();

    public final void start(MIDlet midlet) {
        game.midlet = midlet;
        game.display = Display.getDisplay(game.midlet);
        
        width = this.getWidth();
        height = this.getHeight();
        // BoardRenderer's constructor reads this size from GameCore, so it must be set before one
        // is built.
        game.screenWidth = width;
        game.screenHeight = height;
        
        game.display.isColor();
        
        buffer = Image.createImage(width, height);

        init();
        
        Thread t = new Thread(this);
        t.start();        
    }
    
    /**
     * Empty hook, called by start after the buffer exists and before the repaint thread starts.
     */
    public void init() {
    
    }

    /**
     * Never ends; each repaint request leads to paint, which drives drawing, key repeat and scene
     * ticks.
     */
    public final void run() {
        while(true) {
            repaint();
            try { 	
                Thread.sleep(50);
            } catch (InterruptedException e) { }
        }
    }

    public final void paint(Graphics g) {
        Graphics gfx = g;
        // Without a buffer the scene draws straight onto the screen.
        if (buffer != null) gfx = buffer.getGraphics();
        
        if (scene!=null) 
            scene.paint(gfx);
        else {
            gfx.setColor(0xff0000);
            gfx.fillRect(0, 0, width, height);
            gfx.setColor(0);
            gfx.drawString("Gfx Manager", width/2, height/2, Graphics.HCENTER | Graphics.TOP);
        }

        if (buffer != null) g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        
        // Auto-repeat of the held key
        if (repeatEnabled && heldKey != -9999) {
            // The first repeat comes ten frames after the press. dispatchKey then sets the count
            // to 10, but the next line sets it to 0, so later repeats fire every frame.
            if (repeatTicks == 0) {
                dispatchKey(heldKey);
                repeatTicks = 0;
            } else {
                repeatTicks--;
            }
        }
        if (scene != null)
            scene.tick();
    }

    private void dispatchKey(int keyCode) {
        // 0, * and # never become the held key, so they fire once per press, and they leave any
        // held direction in place.
        if (keyCode != KEY_NUM0 && keyCode != KEY_STAR && keyCode != KEY_POUND) {
            heldKey = keyCode;
            repeatTicks = 10;
        }
        if (scene != null)
            scene.onKey(keyCode);
    }

    private void releaseKey(int keyCode) {
        // Any release clears the hold whatever key is passed, so releasing one key also stops the
        // repeat of another key still held.
        heldKey = -9999;
    }

    public final void keyPressed(int keyCode) {
        switch(getGameAction(keyCode)) {
        case UP:	
            dispatchKey(UP); break;
        case DOWN:	
            dispatchKey(DOWN); break;
        case LEFT:	
            dispatchKey(LEFT); break;
        case RIGHT:	
            dispatchKey(RIGHT); break;
        case FIRE:	
            dispatchKey(FIRE); break;
        default: 
            if (numericKeys) {		
                switch (keyCode) {
                case KEY_NUM2: 	dispatchKey(UP); break;
                case KEY_NUM4: 	dispatchKey(LEFT); break;
                case KEY_NUM6: 	dispatchKey(RIGHT); break;
                case KEY_NUM8: 	dispatchKey(DOWN); break;
                case KEY_NUM0: 	dispatchKey(KEY_NUM0); break;
                case KEY_STAR: 	
                    dispatchKey(KEY_STAR); 
                    break;
                case KEY_POUND: 
                    dispatchKey(KEY_POUND); 
                    break;
                case KEY_NUM5:  	
                    dispatchKey(FIRE); 
                    break;
                }
            } else { 
                // Raw codes reach the scene and, apart from 0, * and #, can be held for repeat.
                dispatchKey(keyCode);
            }
            break;
        }
    }

    public final void keyReleased(int keyCode) {
        switch(getGameAction(keyCode)) {
        case UP:	
            releaseKey(UP); break;

        case DOWN:	
            releaseKey(DOWN); break;
        case LEFT:	
            releaseKey(LEFT); break;
        case RIGHT:	
            releaseKey(RIGHT); break;
        case FIRE:	
            releaseKey(FIRE); break;
        default: 	
            switch (keyCode) {
            case KEY_STAR: 	releaseKey(KEY_STAR); break;
            case KEY_POUND: 	releaseKey(KEY_POUND); break;
            case KEY_NUM0: 	releaseKey(KEY_NUM0); break;
            case KEY_NUM1: 	releaseKey(UP); releaseKey(LEFT); break;
            case KEY_NUM2: 	releaseKey(UP); break;				
            case KEY_NUM3: 	releaseKey(UP); releaseKey(RIGHT); break;				
            case KEY_NUM4: 	releaseKey(LEFT); break;				
            case KEY_NUM5: 	releaseKey(FIRE); break;			
            case KEY_NUM6: 	releaseKey(RIGHT); break;
            case KEY_NUM7: 	releaseKey(DOWN); releaseKey(LEFT); break;
            case KEY_NUM8: 	releaseKey(DOWN); break;
            case KEY_NUM9: 	releaseKey(DOWN); releaseKey(RIGHT); break;
            }
            break;
        }
    }
}
