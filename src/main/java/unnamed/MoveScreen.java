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
    core.battle.selectMoveTarget(targetCol, targetRow);
    stepsLeft = core.battle.moveGrid.pathLength - 1;
  }
  
  //------------------
  
  public final void paint(Graphics g)
  {
    // render
    // first frame
    if(frameCount == 0)
      core.uiRenderer.buildBackground();
    
    if (!needsRedraw)
      return;
    needsRedraw = false;
    core.uiRenderer.paintBoard(g);
    core.uiRenderer.drawPieces(g);
  }
  
  //------------------
  
  public final void tick()
  {
    super.tick();
    // stopped
    if(curCol == targetCol && curRow == targetRow)
    {
      core.handleKey(39);
      return;
    }
    
    stepsLeft--;
    int nStepX = core.battle.moveGrid.pathX[stepsLeft + 0] - 1;
    int nStepY = core.battle.moveGrid.pathY[stepsLeft + 0] - 1;

    // this is the last step but there is a unit there
    if(stepsLeft == 0 && core.battle.hasUnitAt(nStepX, nStepY))
    {
      // attack the unit
      core.handleKey(40);
      return;
    }

    // move unit to new position
    core.battle.moveUnit(curCol, curRow, nStepX, nStepY);
    curCol =  nStepX;
    curRow =  nStepY;
    needsRedraw = true;
  }
  
}
