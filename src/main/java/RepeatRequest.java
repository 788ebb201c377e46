/**
 * A request that PlayTask sends again and again.
 */
public final class RepeatRequest {
	public int requestId;
	public int repeatCount;

	public RepeatRequest(int requestId, int repeatCount) {
		// Stores the id and count as given.
		this.requestId = requestId;
		this.repeatCount = repeatCount;
	}
}
