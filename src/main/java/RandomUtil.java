/*
 * Gives random numbers from one shared java.util.Random.
 */
import java.util.Random;

/**
 * Random numbers.
 */
public final class RandomUtil {
	private static final Random random = new Random();

	/** 0 up to n - 1; 0 when n is 0 or less. */
	public static int nextInt(int n) {
		return n <= 0 ? 0 : random.nextInt(n);
	}

	/** min up to max, both included. */
	public static int between(int min, int max) {
		// between(3, 5) adds nextInt(3) to 3, giving 3, 4 or 5. When max is below min, nextInt
		// gets 0 or less and the result is min.
		return min + nextInt(max - min + 1);
	}
}
