/**
 * The character's task: ninja_AA is the sub-step of the current step.
 */
public final class Task {
	public int ninja_AA;
}
