/*
 * A Vector whose elementAt returns null instead of throwing for any index below 0, or at or past
 * the size.
 */
import java.util.Vector;

/**
 * The list type.
 */
public class ObjectList extends Vector {
	/** Null outside the list. */
	public synchronized Object elementAt(int index) {
		return index >= 0 && index < elementCount ? elementData[index] : null;
	}
}
