public final class SelectionState {
    /**
     * index starts at -1, and both flags start false.
     */
    public int index = -1;
    public boolean active, pending = false;
}
