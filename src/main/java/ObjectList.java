import java.util.Vector;

/**
 * The list type.
 */
public class ObjectList extends Vector {
}
