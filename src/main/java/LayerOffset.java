// Mot lop ve co do lech cua no
public final class LayerOffset
{
    /**
     * Plain mutable x and y pair with no behaviour.
     */
    public int x;
    public int y;
}
