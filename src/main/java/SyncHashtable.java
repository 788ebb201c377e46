import java.util.Hashtable;

/**
 * Only these four methods are overridden. All other Hashtable methods keep the base behaviour.
 */
public final class SyncHashtable extends Hashtable {
    public final synchronized Object put(Object id, Object value) {
        return super.put(id, value);
    }

    public final synchronized void clear() {
        super.clear();
    }

    public final synchronized Object remove(Object id) {
        return super.remove(id);
    }

    public final synchronized Object get(Object id) {
        return super.get(id);
    }


}
