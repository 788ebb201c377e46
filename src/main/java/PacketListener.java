/**
 * Reads packets from the server. The first one carries the key that turns the cipher on; every
 * other one goes to the session's message handler.
 */
public final class PacketListener implements Runnable {
	private final NetworkSession session;

	public PacketListener(NetworkSession session) {
		this.session = session;
	}

	/**
	 * Reads one packet: a command byte, a two-byte length, then that many data bytes. With the
	 * cipher on, each byte is decoded in the order it arrives.
	 */
	private Message readMessage(java.io.DataInputStream input) throws Exception {
		boolean cipher = NetworkSession.isCipherOn(session);
		byte command = input.readByte();
		if (cipher) {
			command = NetworkSession.decode(session, command);
		}
		int length;
		// With the cipher on, only command 225 (taken as a byte) reads its length undecoded; its
		// data is still decoded below.
		if (!cipher || command == (byte) 225) {
			length = input.readUnsignedShort();
		} else {
			int high = NetworkSession.decode(session, input.readByte()) & 0xFF;
			int low = NetworkSession.decode(session, input.readByte()) & 0xFF;
			// The length is big-endian, so decoded bytes 0x01 and 0x2C give 300.
			length = (high << 8) | low;
		}
		byte[] data = new byte[length];
		input.readFully(data);
		if (cipher) {
			for (int i = 0; i < length; i++) {
				data[i] = NetworkSession.decode(session, data[i]);
			}
		}
		return new Message(command, data);
	}

	/** Reads its own connection's stream only: after a reconnect the new one has its reader. */
	public final void run() {
		// Holds the stream this thread started on. A reconnect replaces session.input, and that
		// ends this loop at its next check.
		java.io.DataInputStream input = session.input;
		try {
			while (session.connected && session.input == input) {
				Message msg = readMessage(input);
				// Every packet refreshes the last-activity time, the key packet included.
				NetworkSession.setLastActivity(session, System.currentTimeMillis());
				if (msg.command == -27) {
					// Key packet: one byte gives the key length, then the key bytes follow. The
					// cipher is enabled only after the key is stored, so later packets are read
					// decoded.
					byte[] key = new byte[msg.reader.readByte()];
					msg.reader.readFully(key);
					session.key = key;
					NetworkSession.enableCipher(session);
					if (session.handler != null) {
						session.handler.onConnectOK();
					}
				} else if (session.handler != null) {
					session.handler.onMessage(msg);
				}
			}
		} catch (Exception e) {
			// An error on a stream that is no longer the session's is dropped quietly, so an old
			// reader never disconnects the newer connection.
			if (session.connected && session.input == input) {
				session.disconnect();
				if (session.handler != null) {
					session.handler.onDisconnected();
				}
			}
		}
	}
}
