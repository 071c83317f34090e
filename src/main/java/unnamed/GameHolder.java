/*
 * Base class that gives subclasses a game field bound to the shared GameCore.
 */
package unnamed;

public class GameHolder {

    public GameCore game = GameCore.getInstance();

    public GameHolder() {
    }
}
