/**
 * What a pointer did on a scroll list: pressed on an entry, released on it, and which entry.
 */
public final class ScrollResult {
	public boolean isDowning;
	public boolean isFinish;
	/**
	 * Starts at -1, meaning no entry; it stays -1 when the pointer was outside the list.
	 */
	public int selected = -1;
}
