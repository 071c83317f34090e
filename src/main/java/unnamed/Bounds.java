package unnamed;

public final class Bounds
{
  public int left;
  public int top;
  public int right;
  public int bottom;
  public int ticks;
  public int counter;
  public int level;
  
  //------
  
  public final boolean isEmpty()
  {
    // not set
    if(left == 0 &&
       top == 0 &&
       right == 0 &&
       bottom == 0)
      return true;

    return false;
  }
  
  //----------
  
  // set component by index
  public final void setComponent(int input, int value)
  {
    switch(input)
    {
      case 0:
        left = value;
        break;
      case 1:
        top = value;
        break;
      case 2:
        right = value;
        break;
      case 3:
        bottom = value;
        break;
    }
  }

  // get component by index then add value to it
  public final void addComponent(int input, int value)
  {
    setComponent(input, getComponent(input) + value);
  }

  // get component by index
  public final int getComponent(int input)
  {
    switch(input)
    {
      case 0:
        return left;
      case 1:
        return top;
      case 2:
        return right;
      case 3:
        return bottom;
      default:
        return 0;
    }
  }

  public final void copyFrom(Bounds src)
  {
    setAll(src.left, src.top, src.right, src.bottom);
    ticks = src.ticks;
    counter = src.counter;
    level = src.level;
  }

  public final void setAll(int l, int t, int r, int b)
  {
    left = l;
    top = t;
    right = r;
    bottom = b;
  }

  public final void setFromArray(int arr[])
  {
    left = arr[0];
    top = arr[1];
    right = arr[2];
    bottom = arr[3];
  }

}
