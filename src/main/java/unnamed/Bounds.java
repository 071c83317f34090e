/*
 * Holds four per-type counts, which can be addressed by index 0..3 in the order soldiers, archers,
 * mages, paladins, together with a board position and a moves counter; index access lets callers
 * loop over the counts.
 */
package unnamed;

public final class Bounds
{
  public int soldiers;
  public int archers;
  public int mages;
  public int paladins;
  public int x;
  public int y;
  public int movesLeft;
  
  //------
  
  public final boolean isEmpty()
  {
    // not set
    if(soldiers == 0 &&
       archers == 0 &&
       mages == 0 &&
       paladins == 0)
      return true;

    // Only the four counts decide emptiness; x, y and movesLeft play no part.
    return false;
  }
  
  //----------
  
  // set component by index
  public final void setComponent(int input, int value)
  {
    // Indices outside 0..3 match no case, so the call changes nothing.
    switch(input)
    {
      case 0:
        soldiers = value;
        break;
      case 1:
        archers = value;
        break;
      case 2:
        mages = value;
        break;
      case 3:
        paladins = value;
        break;
    }
  }

  // get component by index then add value to it
  public final void addComponent(int input, int value)
  {
    // For an index outside 0..3, getComponent returns 0 and setComponent ignores the write, so the
    // call has no effect.
    setComponent(input, getComponent(input) + value);
  }

  // get component by index
  public final int getComponent(int input)
  {
    switch(input)
    {
      case 0:
        return soldiers;
      case 1:
        return archers;
      case 2:
        return mages;
      case 3:
        return paladins;
      default:
        return 0;
    }
  }

  public final void copyFrom(Bounds src)
  {
    // Copies all seven fields: the counts through setAll, then the position and movesLeft.
    setAll(src.soldiers, src.archers, src.mages, src.paladins);
    x = src.x;
    y = src.y;
    movesLeft = src.movesLeft;
  }

  public final void setAll(int soldiers, int archers, int mages, int paladins)
  {
    this.soldiers = soldiers;
    this.archers = archers;
    this.mages = mages;
    this.paladins = paladins;
  }

  public final void setFromArray(int arr[])
  {
    // arr must have at least four elements; only the first four are read, and the position and
    // moves fields are left unchanged.
    soldiers = arr[0];
    archers = arr[1];
    mages = arr[2];
    paladins = arr[3];
  }

}
