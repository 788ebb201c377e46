/**
 * Base for objects that update steps and paint draws, with four shared static lists created empty.
 */
public abstract class Layer {
	
	public static ObjectList pendingList= new ObjectList();
	public static ObjectList activeList = new ObjectList(); 
	public static ObjectList drawList   = new ObjectList();
	public static ObjectList removedList = new ObjectList();
	
	public abstract void update();
	public abstract void paint(GameGraphics g);
	
}
