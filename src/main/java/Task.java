/**
 * The character's task: step is the step within the current task.
 */
public final class Task {
	public int step;
}
