/**
 * A kind of bot that the shared rules of Bot tell apart.
 */
public abstract class EventBot extends Bot {
}
