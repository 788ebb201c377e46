/*
 * Runs on its own thread. It opens the session's socket and both data streams and marks the
 * session as connected. It then starts one thread on the session's packet listener and one on its
 * send queue. The first message, code -27, is written directly instead of being queued. If any
 * step fails, the link disconnects and the session's handler, if there is one, is told.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

/**
 * Opens the socket, starts the reading and sending threads and asks the server for its key.
 */
public final class ConnectTask implements Runnable {
	private final NetworkSession session;
	private final ISession link;

	public ConnectTask(NetworkSession session, ISession link) {
		this.session = session;
		this.link = link;
	}

	public final void run() {
		session.connecting = true;
		try {
			session.connection = (SocketConnection) Connector.open(session.address);
			session.output = new DataOutputStream(session.connection.openOutputStream());
			session.input = new DataInputStream(session.connection.openInputStream());
			// The session is marked connected before either thread starts, so both threads start
			// on an open session.
			session.connected = true;
			session.connecting = false;
			Thread reader = new Thread(NetworkSession.getPacketListener(session));
			NetworkSession.setReadThread(session, reader);
			reader.start();
			Thread sender = new Thread(NetworkSession.getSendQueue(session));
			NetworkSession.setSendThread(session, sender);
			sender.start();
			// Sent after both threads are running, so the reader is already listening when the
			// answer comes.
			NetworkSession.writeDirect(session, new Message(-27));
		} catch (Exception e) {
			link.disconnect();
			if (session.handler != null) {
				session.handler.onConnectionFail();
			}
		}
	}
}
