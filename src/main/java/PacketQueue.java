/*
 * Holds outgoing packets first-in, first-out for one writer thread. add appends a packet and wakes
 * the waiting thread. run takes packets from next while the session is connected and hands each to
 * NetworkSession.writeDirect. Packets added before the cipher is on are held rather than written,
 * and clear drops whatever is still waiting.
 */
import java.util.Vector;

/**
 * Packets waiting to be sent. Its thread writes them in order once the cipher is on.
 */
public final class PacketQueue implements Runnable {
	private final NetworkSession session;
	private final Vector queue = new Vector();

	public PacketQueue(NetworkSession session) {
		this.session = session;
	}

	public final synchronized void add(Message packet) {
		queue.addElement(packet);
		notifyAll();
	}

	public final synchronized void clear() {
		queue.removeAllElements();
	}

	private synchronized Message next() throws InterruptedException {
		while (queue.isEmpty() || !NetworkSession.isCipherOn(session)) {
			wait(100);
			// Disconnect is checked after each 100 ms wait, so next returns null soon after it and
			// run's loop then ends.
			if (!session.connected) {
				return null;
			}
		}
		Message packet = (Message) queue.firstElement();
		queue.removeElementAt(0);
		return packet;
	}

	public final void run() {
		try {
			while (session.connected) {
				Message packet = next();
				if (packet != null) {
					NetworkSession.writeDirect(session, packet);
				}
			}
		} catch (InterruptedException e) {
		}
	}
}
