/*
 * Runs a paged vertical menu of up to ten labelled items, each bound to an action code that is
 * passed to game.handleAction. Callers fill the menu with clearItems and addItem and then call
 * reset, which adds a single EXIT item if none were added. onKey moves the selection, and on FIRE
 * it starts a short pause instead of acting at once; tick counts that pause down and fires the
 * chosen action, and otherwise counts idle ticks toward idleAction. paint redraws only when
 * needsRedraw is set, fits as many rows as the screen height allows, and scrolls the visible
 * window so the selection stays near the middle.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends Screen
{
  
  //fields
  
  //main
  public int selected = 0;
  /**
   * labels and actions are parallel arrays; only the first itemCount entries are valid.
   */
  public String labels[] = new String[10];
  public int actions[] = new int[10];
  /**
   * A value of -1 means no action; onKey and tick dispatch idleAction and backAction only when
   * they are above zero.
   */
  public int idleAction = -1;
  public int backAction = -1;
  public boolean needsBackground;
  public String title = "MAGIC HEROES";
  
  //timers
  private int idleTicks = 0;
  
  //item count and selection delay
  private int itemCount = 0;
  /**
   * Set by FIRE and counted down by tick; while it is above zero, keys are ignored and every tick
   * forces a redraw so the highlight can blink.
   */
  private int pauseTicks = 0;
  
  
  //------------------
  
  
  public final void clearItems()
  {
    idleAction = -1;
    backAction = -1;
    // Old labels stay in the arrays, but resetting itemCount to 0 makes them unreachable and lets
    // addItem overwrite them.
    itemCount = 0;
    selected = 0;
    needsBackground = false;
  }
  
  public final void addItem(String label, int action)
  {
    // reached limit
    if(itemCount == 10)
      return;

    // add to list
    labels[itemCount] = label;
    actions[itemCount] = action;
    itemCount++;
  }
  
  //------------------
  
  public final void reset()
  {
    // init
    needsRedraw = true;
    idleTicks = 0;
    pauseTicks = 0;

    // no items
    if(itemCount == 0)
      // add exit entry
      addItem("EXIT", 0);
  }
  
  private static void drawCornerMarks(Graphics g, int x, int y, int w, int h)
  {
    g.fillRect(x, y, 1, 1);
    g.fillRect(x + w - 1, y, 1, 1);
    g.fillRect(x, y + h - 1, 1, 1);
    g.fillRect(x + w - 1, y + h - 1, 1, 1);
  }
  
  private void drawBox(Graphics g, int x, int y, int w, int h)
  {
    g.fillRect(x, y, w, h);
    g.setColor(0);
    drawCornerMarks(g, x, y, w, h);
  }

  //------------------
  public final void paint(Graphics g)
  {
    // render
    // map
    if(frameCount == 0 && needsBackground)
      game.mapRenderer.render(game.backBuffer.getGraphics());
    
    // render
    if (!needsRedraw)
      return;
    needsRedraw = false;
    
    // get item metrics
    int h = g.getFont().getHeight();
    int r = 1 + h / 30; // size of margin
    
    // find how many items to show in list
    int maxItems = itemCount + 1;
    int listH;
    do
    {
      // reduce amount of items per page
      maxItems--;
      // compute height
      listH = h + r * 2 + 6 + (maxItems * (h + r * 2));
    } while (listH > (screenHeight - 2));
    // get current page
    int deltaItems = 0;
    // Scrolling starts once the selection passes the middle row, and the offset is clamped so the
    // last page stays full: with 10 items, 5 visible and selected 8, the offset is 8 - 2 = 6,
    // clamped to 5, which shows items 5..9.
    if((maxItems < itemCount) && (selected > (maxItems / 2)))
    {
      deltaItems = selected - (maxItems / 2);
      int lastPageDeltaItems = itemCount - maxItems;
      if(deltaItems > lastPageDeltaItems)
        deltaItems = lastPageDeltaItems;
    }
    
    // put backbuffer
    g.drawImage(game.backBuffer, 0, 0, Graphics.TOP|Graphics.LEFT);

    // list bar
    g.setColor(16777113);
    int listY = (screenHeight - listH) / 2;
    g.fillRect(10, listY, screenWidth - 20, listH);
    
    // title
    g.setColor(13421619);
    // The title is drawn one pixel to the right and one pixel to the left in one colour and then
    // centred on top in another, which gives it an outline.
    g.drawString(title, 1 + (screenWidth / 2), listY + r, Graphics.TOP | Graphics.HCENTER);
    g.drawString(title, (screenWidth / 2) - 1, listY + r, Graphics.TOP | Graphics.HCENTER);
    g.setColor(10066176);
    g.drawString(title, screenWidth / 2, listY + r, Graphics.TOP | Graphics.HCENTER);

    // items bar
    int itemsH = (listH - (h + r * 2));
    int itemsY = listY + (h + r * 2);
    g.setColor(0);
    g.fillRect(11, itemsY + 1, screenWidth - 22, itemsH - 2);
    g.setColor(16777113);
    drawCornerMarks(g, 11, itemsY + 1, screenWidth - 22, itemsH - 2);
    itemsY += 3;
    
    // draw items
    for(int j = 0; j < maxItems; j++)
    {
      // selected item
      if(selected == j + deltaItems)
      {
        g.setColor(16777113);
        // During the selection pause, odd values of pauseTicks switch the highlight colour, so the
        // box blinks while the pause counts down.
        if(pauseTicks % 2 == 1)
          g.setColor(16711680);
        drawBox(g, 13, itemsY, screenWidth - 26, h + r * 2);
      }

      // draw item
      g.setColor(16777215);
      if(selected == j + deltaItems)
        g.setColor(0);
      g.drawString(labels[j + deltaItems], screenWidth / 2, itemsY + r, Graphics.TOP | Graphics.HCENTER);
      itemsY += (r * 2) + h;
    }
    
  }
  
  //------------------
  
  public final void onKey(int key)
  {
    // ignore user input until timers clear
    if(pauseTicks > 0)
      return;
    
    switch(key)
    {
      default:
        break;
      
      case Canvas.KEY_STAR:
        // back action
        if(backAction > 0)
          game.handleAction(backAction);
        break;
      case Canvas.FIRE:
        // select item
        pauseTicks = 6;
        break;
      case Canvas.UP:
        //move up
        if(selected > 0)
          selected--;
        break;
      case Canvas.DOWN:
        //move down
        if(selected < itemCount - 1)
          selected++;
        break;
    }
    // redraw
    idleTicks = 0;
    // Any key that gets past the pause check, handled or not, restarts the idle count and forces a
    // repaint.
    needsRedraw = true;
    System.gc();
  }
  
  //------------------
  
  public final void tick()
  {
    // selection timer
    if(pauseTicks > 0)
    {
      // The action fires at 1 instead of 0, so pauseTicks stays positive through that tick and
      // input stays blocked until the next tick brings it to 0.
      pauseTicks--;
      // go to action
      if(pauseTicks == 1)
        game.handleAction(actions[selected]);
      needsRedraw = true;
      return;
    }
    
    // idle timer
    idleTicks++;
    // After 201 ticks without a key press, idleAction is dispatched if one is set, and the count
    // starts again.
    if(idleTicks > 200)
    {
        idleTicks = 0;
        //idle effct
        if(idleAction > 0)
        game.handleAction(idleAction);
    }
    
    //random evnts
    if(game.random.nextInRange(0, 100) == 101)
      game.handleAction(0);
  }
  
}
