/*
 * Plain data for one battle stack: grid position, side, count, hit points, damage range, type,
 * ranged flag and speed.
 */
package unnamed;

public final class Unit {

    public int x;
    public int y;
    public boolean isEnemy = false;
    public int count = 0;
    public int maxHp = 0;
    public int hp = 0;
    public int minDamage;
    public int maxDamage;
    public int type = 0;
    public boolean isRanged = false;
    public int speed = 0;
}
