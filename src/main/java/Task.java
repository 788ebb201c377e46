/**
 * The character's task: subStep is the sub-step of the current step.
 */
public final class Task {
	/**
	 * TaskBot treats 0 and every value from 3 up as a visit to the step's NPC, and 1 and 2 as
	 * hunting.
	 */
	public int subStep;
}
