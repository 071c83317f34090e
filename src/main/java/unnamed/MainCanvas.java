package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class MainCanvas extends Canvas implements Runnable {
    public int width, height;
    private Image buffer;
    public Screen scene = null;
    public boolean repeatEnabled = false;
    private int repeatTicks = 0;
    private int heldKey = -9999;
    public boolean numericKeys = true;
    public GameCore game = GameCore.getInstance();

    public final void start2(MIDlet midlet) {
        game.midlet = midlet;
        game.display = Display.getDisplay(game.midlet);
        
        width = this.getWidth();
        height = this.getHeight();
        game.screenWidth = width;
        game.screenHeight = height;
        
        game.display.isColor();
        
        buffer = Image.createImage(width, height);

        init();
        
        Thread t = new Thread(this);
        t.start();        
    }
    
    public void init() {
    
    }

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
        if (buffer != null) gfx = buffer.getGraphics();
        
        if (scene!=null) 
            scene.paint(gfx);
        else {
            gfx.setColor(0xff0000);
            gfx.fillRect(0, 0, width, height);
            gfx.setColor(0);
            gfx.drawString("Gfx Manager", width/2, height/2, g.HCENTER | g.TOP);
        }

        if (buffer != null) g.drawImage(buffer, 0, 0, g.TOP | g.LEFT);
        
        // Auto-repeat of the held key
        if (repeatEnabled && heldKey != -9999) {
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
        if (keyCode != 48 && keyCode != 42 && keyCode != 35) {
            heldKey = keyCode;
            repeatTicks = 10;
        }
        if (scene != null)
            scene.onKey(keyCode);
    }

    private void releaseKey(int keyCode) {
        heldKey = -9999;
    }

    public final void keyPressed(int keyCode) {
        switch(getGameAction(keyCode)) {
        case UP:	
            dispatchKey(1); break;
        case DOWN:	
            dispatchKey(6); break;
        case LEFT:	
            dispatchKey(2); break;
        case RIGHT:	
            dispatchKey(5); break;
        case FIRE:	
            dispatchKey(8); break;
        default: 
            if (numericKeys) {		
                switch (keyCode) {
                case KEY_NUM2: 	dispatchKey(1); break;
                case KEY_NUM4: 	dispatchKey(2); break;
                case KEY_NUM6: 	dispatchKey(5); break;
                case KEY_NUM8: 	dispatchKey(6); break;
                case KEY_NUM0: 	dispatchKey(48); break;
                case KEY_STAR: 	
                    dispatchKey(42); 
                    break;
                case KEY_POUND: 
                    dispatchKey(35); 
                    break;
                case KEY_NUM5:  	
                    dispatchKey(8); 
                    break;
                }
            } else { 
                dispatchKey(keyCode);
            }
            break;
        }
    }

    public final void keyReleased(int keyCode) {
        switch(getGameAction(keyCode)) {
        case UP:	
            releaseKey(1); break;

        case DOWN:	
            releaseKey(6); break;
        case LEFT:	
            releaseKey(2); break;
        case RIGHT:	
            releaseKey(5); break;
        case FIRE:	
            releaseKey(8); break;
        default: 	
            switch (keyCode) {
            case KEY_STAR: 	releaseKey(42); break;
            case KEY_POUND: 	releaseKey(35); break;
            case KEY_NUM0: 	releaseKey(48); break;
            case KEY_NUM1: 	releaseKey(1); releaseKey(2); break;
            case KEY_NUM2: 	releaseKey(1); break;				
            case KEY_NUM3: 	releaseKey(1); releaseKey(5); break;				
            case KEY_NUM4: 	releaseKey(2); break;				
            case KEY_NUM5: 	releaseKey(8); break;			
            case KEY_NUM6: 	releaseKey(5); break;
            case KEY_NUM7: 	releaseKey(6); releaseKey(2); break;
            case KEY_NUM8: 	releaseKey(6); break;
            case KEY_NUM9: 	releaseKey(6); releaseKey(5); break;
            }
            break;
        }
    }
}
