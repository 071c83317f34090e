package unnamed;

public final class CellState {
    public int x;
    public int y;
    public boolean selected = false;
    public boolean visible = false;

    public final void copyFrom(CellState src) {
        this.x = src.x;
        this.y = src.y;
        this.selected = src.selected;
        this.visible = src.visible;
    }
}
