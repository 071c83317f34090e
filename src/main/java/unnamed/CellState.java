/*
 * Holds a cell position with captured and collected flags; copyFrom copies all four fields from
 * another instance.
 */
package unnamed;

public final class CellState {
    public int x;
    public int y;
    public boolean captured = false;
    public boolean collected = false;

    public final void copyFrom(CellState src) {
        this.x = src.x;
        this.y = src.y;
        this.captured = src.captured;
        this.collected = src.collected;
    }
}
