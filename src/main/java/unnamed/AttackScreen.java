package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AttackScreen extends Screen
{
    
  // main fields
  public int spawnX;
  public int spawnY;
  public int targetX;
  public int targetY;
  public int power;
  public int mode; // 0 - direct attack, 1..3 - spell
  
  //-----------------
  
  public final void reset()
  {
    super.reset();
    Unit unit = core.battle.getCurrentUnit();
    spawnX = unit.x;
    spawnY = unit.y;
    if(mode > 0)
    {
      switch(mode)
      {
        case 1:
          power = 3 * (core.phase + 1);
          break;
        case 2:
          power = 5 * (core.phase * 2 + 1);
          break;
        case 3:
          power = 7 * (core.phase * 3 + 1);
          break;
      }
      core.battle.roundWrapped = false;
    } else
      power = core.battle.rollDamage();
  }
  
  private void drawBlast(Graphics g)
  {
    int c;
    
    // RGB cycle
    switch(frameCount % 7)
    {
      case 0:
        c = 16777215;
        break;
      case 1:
        c = 16776960;
        break;
      case 2:
        c = 16711935;
        break;
      case 3:
        c = 16711680;
        break;
      case 4:
        c = 65535;
        break;
      case 5:
        c = 65280;
        break;
      case 6:
        c = 255;
        break;
      default:
        c = g.getColor();
    }
    // circle
    g.setColor(c);
    core.uiRenderer.drawMarker(g, targetX, targetY, 20 - frameCount);
  }
  
  //---------------
  
  public final void paint(Graphics g)
  {
    // render
    // map
    core.uiRenderer.paintBoard(g);
    
    if(mode > 0)
    {
      drawBlast(g);
      core.uiRenderer.drawPieces(g);
    } else
    {
      //direct attack effect
      if(frameCount < 10)
      {
        g.setColor(16776960);
        int size = frameCount * 2;
        core.uiRenderer.drawMarker(g, spawnX, spawnY, size);
      } 
      else
      {
        g.setColor(16711680);
        int size = 40 - frameCount * 2;
        core.uiRenderer.drawMarker(g, targetX, targetY, size);
      }
      // living units
      Unit unit;
      for(int i = 0; i < 8; i++)
      {
        if((unit = core.battle.units[i]).alive > 0)
          core.uiRenderer.drawPiece(g, unit);
      }
    }
    // attack bubble
    if(frameCount > 10)
    {
      for(int i = 0; i < 8; i++)
      {
        Unit unit;
        if((unit = core.battle.units[i]).x == targetX &&
           unit.y == targetY)
          core.uiRenderer.drawCellValue(g, unit, power, frameCount - 10);
      }
    }
  }
  
  public final void tick()
  {
    super.tick();
    // delivered
    if(frameCount == 20)
    {
      if(mode > 0)
      {
        switch(mode)
        {
          case 1:
            core.mana -= 3;
            // cast spell, apply damage
            core.battle.applyDamage(targetX, targetY, power);
            break;
          case 2:
            core.mana -= 5;
            // cast spell, apply damage
            core.battle.applyDamage(targetX, targetY, power);
            break;
          case 3:
            core.mana -= 7;
            // cast spell, apply damage
            core.battle.applyDamage(targetX, targetY, power);
            break;
        }
        core.handleKey(46);
      } 
      else
      {
        // apply damage
        core.battle.applyDamage(targetX, targetY, power);
        core.handleKey(39);
      }
      return;
    }
  }
  
}
