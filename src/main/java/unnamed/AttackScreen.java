/*
 * Animates one attack on the battle board and applies its damage when the animation ends. reset
 * records the current unit's position and fixes power in advance, either from a spell formula
 * based on game.spellPower or from game.battle.rollDamage, so the number shown in the bubble
 * during paint is the one tick applies. paint draws a blast marker for spells, or for direct
 * attacks a growing marker on the attacker followed by a shrinking one on the target. At frame 20,
 * tick spends mana for spells, calls applyDamage and passes control on through game.handleAction.
 * mode must be set before reset, because reset reads it to choose the power formula.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AttackScreen extends Screen
{
    
  // main fields
  public int attackerX;
  public int attackerY;
  public int targetX;
  public int targetY;
  public int power;
  public int mode; // 0 - direct attack, 1..3 - spell
  
  //-----------------
  
  public final void reset()
  {
    super.reset();
    Unit unit = game.battle.getCurrentUnit();
    attackerX = unit.x;
    attackerY = unit.y;
    if(mode > 0)
    {
      switch(mode)
      {
        case 1:
          // Spell power grows with game.spellPower: with spellPower 2, mode 1 gives 3*3 = 9, mode
          // 2 gives 5*5 = 25 and mode 3 gives 7*7 = 49.
          power = 3 * (game.spellPower + 1);
          break;
        case 2:
          power = 5 * (game.spellPower * 2 + 1);
          break;
        case 3:
          power = 7 * (game.spellPower * 3 + 1);
          break;
      }
      // Only spells clear the battle's roundWrapped flag; a direct attack leaves it unchanged.
      game.battle.roundWrapped = false;
    } else
      power = game.battle.rollDamage();
  }
  
  private void drawBlast(Graphics g)
  {
    int color;
    
    // RGB cycle
    switch(frameCount % 7)
    {
      // The colour changes every frame and the pattern repeats every seven frames.
      case 0:
        color = 16777215;
        break;
      case 1:
        color = 16776960;
        break;
      case 2:
        color = 16711935;
        break;
      case 3:
        color = 16711680;
        break;
      case 4:
        color = 65535;
        break;
      case 5:
        color = 65280;
        break;
      case 6:
        color = 255;
        break;
      default:
        color = g.getColor();
    }
    // circle
    g.setColor(color);
    // The marker shrinks from size 20 at frame 0 to 0 at frame 20, which is the frame on which
    // tick applies the damage.
    game.uiRenderer.drawMarker(g, targetX, targetY, 20 - frameCount);
  }
  
  //---------------
  
  public final void paint(Graphics g)
  {
    // render
    // map
    game.uiRenderer.paintBoard(g);
    
    if(mode > 0)
    {
      drawBlast(g);
      game.uiRenderer.drawPieces(g);
    } else
    {
      //direct attack effect
      if(frameCount < 10)
      {
        // For the first ten frames the marker on the attacker grows from 0 to 18; from frame 10
        // the marker on the target shrinks from 20 toward 0.
        g.setColor(16776960);
        int size = frameCount * 2;
        game.uiRenderer.drawMarker(g, attackerX, attackerY, size);
      } 
      else
      {
        g.setColor(16711680);
        int size = 40 - frameCount * 2;
        game.uiRenderer.drawMarker(g, targetX, targetY, size);
      }
      // living units
      Unit unit;
      // Only units with a positive count are drawn here, so destroyed units do not appear; the
      // spell branch draws pieces through drawPieces instead.
      for(int i = 0; i < 8; i++)
      {
        if((unit = game.battle.units[i]).count > 0)
          game.uiRenderer.drawPiece(g, unit);
      }
    }
    // attack bubble
    if(frameCount > 10)
    {
      // After frame 10 the damage value is drawn over each unit slot whose position matches the
      // target, with frameCount - 10 passed as the bubble's progress.
      for(int i = 0; i < 8; i++)
      {
        Unit unit;
        if((unit = game.battle.units[i]).x == targetX &&
           unit.y == targetY)
          game.uiRenderer.drawCellValue(g, unit, power, frameCount - 10);
      }
    }
  }
  
  public final void tick()
  {
    super.tick();
    // delivered
    if(frameCount == 20)
    {
      // Only frame 20 itself triggers this block, so damage and mana cost happen once per attack;
      // the mana cost matches the spell's multiplier of 3, 5 or 7.
      if(mode > 0)
      {
        switch(mode)
        {
          case 1:
            game.mana -= 3;
            // cast spell, apply damage
            game.battle.applyDamage(targetX, targetY, power);
            break;
          case 2:
            game.mana -= 5;
            // cast spell, apply damage
            game.battle.applyDamage(targetX, targetY, power);
            break;
          case 3:
            game.mana -= 7;
            // cast spell, apply damage
            game.battle.applyDamage(targetX, targetY, power);
            break;
        }
        game.handleAction(46);
      } 
      else
      {
        // apply damage
        game.battle.applyDamage(targetX, targetY, power);
        game.handleAction(39);
      }
      return;
    }
  }
  
}
