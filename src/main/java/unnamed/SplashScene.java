/*
 * Splash screen: a white background with a centred logo, then a bar that reveals a text a few
 * letters at a time as frameCount grows. tick acts at exactly frameCount 40, reloading the logo
 * and forcing a redraw, and at 100, handing control on.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScene extends Screen {
    private Image logo;
    
    public SplashScene() {

        try {
            // On IOException the logo stays null and drawLogo skips it.
            logo = Image.createImage("/3dr.png");
        } catch (IOException e) {
            // ignore, don't draw the logo                     
        }

    }
	
    public final void paint(Graphics g) {
        if (!needsRedraw) return;
        
        // Early frames get only the background; adding 17 lifts any value below 10 past it, so
        // this branch runs once.
        if (frameCount < 10) {
            drawBackground(g);
            frameCount+=17;
            needsRedraw = false;
            return;
        }
        
        drawBackground(g);
        drawProgress(g);
    }
    
    private void drawProgress(Graphics g) {
        String text = "WAP.STUDIO.EXAMPLE";
        int height = g.getFont().getHeight();
        int centerX = screenWidth / 2;
        int pixY = screenHeight - height - 5;
        
        // Progress is 0 at frameCount 40 and 100 at 50, e.g. 45 gives 100*5/20*2 = 50; before 40
        // it is negative, and the early return below draws no bar.
        int progress = 100 * (frameCount - 40) / 20 * 2;
        if (progress > 100) progress = 100;
        
        // With 18 characters, 50 percent shows the first 9.
        int chars = text.length() * progress / 100;
        if (chars <= 0) return;
        text = text.substring(0, chars);
        
        g.setColor(0xFFFF99);
        g.fillRect(0, pixY - 1, screenWidth, height + 2);
        g.setColor(0xFF0000);
        g.fillRect(0, pixY - 2, screenWidth, 1);
        g.fillRect(0, pixY + height, screenWidth, 1);
        
        g.setColor(0xFF0000);
        g.drawString(text, centerX, pixY, Graphics.TOP | Graphics.HCENTER);
    }

    private void drawBackground(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, screenWidth, screenHeight);
        drawLogo(g);
    }

    private void drawLogo(Graphics g) {
        if ( logo != null) {
            int pixX = (screenWidth - logo.getWidth()) / 2;
            int pixY = (screenHeight - logo.getHeight()) / 2; 
            g.drawImage( logo, pixX, pixY, Graphics.TOP | Graphics.LEFT);
        }
    }
    
    public final void tick() {
        super.tick();
        if (frameCount==40) {
            logo = null;
            try {
               logo = Image.createImage("/3dr.png");
            } catch(IOException e) {
               // ignore, don't draw the logo                  
            }
            needsRedraw = true;
        }
        if (frameCount==100) {
            // At frameCount 100 the game moves on with action 1.
            game.handleAction(1);
        }
    }
}
