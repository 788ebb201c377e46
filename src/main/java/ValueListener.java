/**
 * Callback that receives a value together with its index.
 */
public interface ValueListener {
    void onValue(int index, Object value);
}
