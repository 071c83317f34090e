/*
 * Moves the current unit one cell per tick along the path that the battle computed for the chosen
 * target. reset asks game.battle to select the target and sets stepsLeft from moveGrid.pathLength;
 * tick then reads pathX and pathY from the high end downward, so index 0 holds the final step.
 * targetCol and targetRow must be set before reset, and curCol and curRow before the first tick.
 * Reaching the target dispatches action 39, and a unit on the final cell dispatches action 40
 * instead.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MoveScreen extends Screen
{
    
  // main fields
  public int curCol;
  public int curRow;
  public int targetCol;
  public int targetRow;
  public int stepsLeft;
  
  //------------------
  
  public final void reset()
  {
    super.reset();
    game.battle.selectMoveTarget(targetCol, targetRow);
    stepsLeft = game.battle.moveGrid.pathLength - 1;
  }
  
  //------------------
  
  public final void paint(Graphics g)
  {
    // render
    // first frame
    if(frameCount == 0)
      game.uiRenderer.buildBackground();
    
    if (!needsRedraw)
      return;
    needsRedraw = false;
    game.uiRenderer.paintBoard(g);
    game.uiRenderer.drawPieces(g);
  }
  
  //------------------
  
  public final void tick()
  {
    super.tick();
    // stopped
    if(curCol == targetCol && curRow == targetRow)
    {
      game.handleAction(39);
      return;
    }
    
    stepsLeft--;
    // stepsLeft is decremented before the read, so entry pathLength - 1 is never used; path
    // entries are one greater than board coordinates, which is why 1 is subtracted.
    int nStepX = game.battle.moveGrid.pathX[stepsLeft] - 1;
    int nStepY = game.battle.moveGrid.pathY[stepsLeft] - 1;

    // this is the last step but there is a unit there
    if(stepsLeft == 0 && game.battle.hasUnitAt(nStepX, nStepY))
    {
      // attack the unit
      game.handleAction(40);
      return;
    }

    // move unit to new position
    game.battle.moveUnit(curCol, curRow, nStepX, nStepY);
    curCol =  nStepX;
    curRow =  nStepY;
    needsRedraw = true;
  }
  
}
