package unnamed;

public final class Unit {

    public int x;
    public int y;
    public boolean acted = false;
    public int alive = 0;
    public int hp = 0;
    public int maxHp = 0;
    public int minDamage;
    public int maxDamage;
    public int attackRange = 0;
    public boolean isEnemy = false;
    public int spellPoints = 0;
}
