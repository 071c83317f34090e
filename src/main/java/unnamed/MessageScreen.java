/*
 * Shows a long text inside a scroll-style frame, wraps it to the screen width and scrolls it line
 * by line. paint works through three states: state 0 renders the map and frame into the back
 * buffer and shows a two-line notice, state 1 wraps the text into lines using the actual font, and
 * state 2 redraws only when needsRedraw is set. setText returns to state 0, so new text is
 * rewrapped on a later paint. onKey scrolls the text, or dispatches selectAction or backAction
 * through game.handleAction.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MessageScreen extends Screen
{

  //main fields
  private int state = 0;
  private int scrollOffset = 0;
  private String text = "NO TEXT";
  private String[] lines;
  
  //public fields
  public int selectAction = 0;
  public int backAction = 0;
  public int lineHeight = 10;
  public int margin = 2;
  
  //------------------
  
  public final void setText(String txt)
  {
    text = txt;
    state = 0;
    scrollOffset = 0;
  }
  
  //------------------
  
  private void wrapText(Graphics g)
  {
    Vector vLines = new Vector();
    // The usable width leaves 14 pixels on each side for the frame plus margin on both sides,
    // which matches the x offset of margin + 14 used in paint.
    int nMaxWidth = screenWidth - 28 - margin * 2;
    Font f = g.getFont();
    String strRemain = text;
    // Each pass takes the longest prefix that fits within nMaxWidth, stops early at a '#' marker
    // and removes that marker from the remainder; for example "AB#CD" becomes the lines "AB" and
    // "CD".
    while (strRemain.length() > 0)
    {
        int k;
        for (k = 0; k < strRemain.length(); k++)
        {
          // exceed max width, cut off
          if (f.stringWidth(strRemain.substring(0, k + 1)) > nMaxWidth)
          {
            int nOld = k;
            // try break on whitespace
            while (k > 1 && strRemain.charAt(k - 1) != ' ')
              k--;
            if (k <= 1)
              k = nOld;
            break;
          }
          // stop on # (carriage return)
          if (strRemain.charAt(k) == '#')
            break;
        }
        
        String str = strRemain.substring(0, k);
        strRemain = strRemain.substring(k);
        // remove # from beginning of next line
        if (strRemain.length() > 0 && strRemain.charAt(0) == '#')
          strRemain = strRemain.substring(1);
        vLines.addElement(str);
    }
    lines = new String[vLines.size()];
    vLines.copyInto(lines);
  }
  
  //------------------
  
  private void drawFrameLine(Graphics g, int x, int y, int c)
  {
    //outer
    g.setColor(0);
    g.fillRect(x, y, screenWidth - 2 * x, 1);
    g.fillRect(x, screenHeight - y - 1, screenWidth - 2 * x, 1);
    //inner
    g.setColor(c);
    g.fillRect(x + 1, y, screenWidth - 2 * x - 2, 1);
    g.fillRect(x + 1, screenHeight - y - 1, screenWidth - 2 * x - 2, 1);
  }
  
  private void drawFrame(Graphics g)
  {
    // scroll holder
    for(int i = 0; i < 15; i++)
    {
      int color = 10053273;
      if(i == 0)
      {
          color = 0;
      }
      // Fifteen lines from y 17 up to y 3 form the roller band, each one mirrored at the bottom by
      // drawFrameLine; the line at y 17 uses colour 0 to edge the band.
      drawFrameLine(g, 3, 17 - i, color);
    }
    g.setColor(0);
    // The text panel is filled over the roller bands between x 10 and screenWidth - 10, so only
    // the roller ends show on either side.
    g.fillRect(10, 0, screenWidth - 20, screenHeight);
    g.setColor(16764159);
    g.fillRect(11, 0, screenWidth - 22, screenHeight);
    // scroll tip
    for(int i = 0; i < 4; i++)
    {
        // Four rows with a changing inset shape the roller ends toward the top and bottom edges.
        drawFrameLine(g, 6 - i, i, 10053273);
        drawFrameLine(g, 6 + i, i, 16764159);
    }
    drawFrameLine(g, 7, 0, 0);
  }

  //----------
  
  public final void paint(Graphics g)
  {
    // render
    if(state == 0)
    {
      // render map frame
      margin = screenWidth / 100;
      lineHeight = g.getFont().getHeight();
      game.mapRenderer.render(game.backBuffer.getGraphics());
      drawFrame(game.backBuffer.getGraphics());
      g.drawImage(game.backBuffer, 0, 0, Graphics.TOP|Graphics.LEFT);
      // text
      g.setColor(0);
      g.drawString("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430,", screenWidth / 2, 20, Graphics.TOP | Graphics.HCENTER);
      g.drawString("\u043f\u043e\u0434\u043e\u0436\u0434\u0438\u0442\u0435...", screenWidth / 2, 20 + lineHeight + 2, Graphics.TOP | Graphics.HCENTER);
      // Returning here lets the notice be shown before the next paint does the wrapping, which
      // measures every prefix of the text.
      state = 1;
      return;
    }
    
    else
    {
      if(state == 1)
      {
        // wrap text into lines
        wrapText(g);
        state = 2;
      }

      // render
      if (!needsRedraw)
        return;
      needsRedraw = false;
      g.drawImage(game.backBuffer, 0, 0, Graphics.TOP|Graphics.LEFT);

      int y = 2;
      g.setColor(0);
      
      // draw text at current scroll
      for(int i = scrollOffset;; i++)
      {
        String s = "";
        if(i < lines.length)
          s = lines[i];
        g.drawString(s, margin + 14, y, Graphics.TOP|Graphics.LEFT);
        y += lineHeight + 2;
        if (y >= screenHeight)
          break;
      }
    }
  }
  
  //--------
  
  public final void onKey(int key)
  {
    switch(key)
    {
      default:
        break;
      
      case Canvas.KEY_NUM0:
        // back action
        if (backAction != 0)
        game.handleAction(backAction);
        break;
      case Canvas.FIRE:
        // select action
        game.handleAction(selectAction);
        break;
      case Canvas.UP:
        // scroll up
        if(scrollOffset > 0)
          scrollOffset--;
        break;
      case Canvas.DOWN:
        // scroll down
        if(scrollOffset < lines.length - 1)
          scrollOffset++;
        break;
    }
    needsRedraw = true;
    System.gc();
  }

}
