/*
 * Client socket session. connect builds a socket URL and hands it to a ConnectTask thread; send
 * queues messages in PacketQueue. writePacket sends each message as a command byte, a two-byte
 * length and the body, XOR-ciphered with a rolling key once the cipher is on. decode runs the same
 * key stream over incoming bytes with its own index. The static accessors give the helper task
 * classes access to the private threads and state. start, wakeAll and waitOnLock coordinate a
 * startup thread through one shared monitor.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.SocketConnection;

/**
 * Network connection manager that handles socket connections and packet communication
 */
public final class NetworkSession implements ISession {

	/** Singleton instance of the network manager */
	public static NetworkSession instance = new NetworkSession();
	/** Host of the last connection attempt */
	public static String lastHost;
	/** Port of the last connection attempt */
	public static int lastPort;
	/** Server index of the last connection attempt */
	public static byte lastServerIndex;

	/** Stream for sending packets to the server */
	public DataOutputStream output;
	/** Stream for reading packets from the server */
	public DataInputStream input;
	/** Handler for processing received packets */
	public IMessageHandler handler;
	/** Running count of sent bytes */
	public int sentBytes;

	public int lastCount;

	public long lastTime;
	/** Key used to cipher packet bytes */
	public byte[] key;
	/** Socket connection to the server */
	public SocketConnection connection;
	/**
	 * connect starts a new attempt only while both flags are false; disconnect clears both.
	 */
	public boolean connecting;
	public boolean connected;
	/** Queue of packets waiting to be sent */
	private PacketQueue sendQueue;
	private PacketListener packetListener;
	/** Thread for establishing connection */
	private Thread connectThread;
	private Thread readThread;
	private Thread sendThread;
	private Thread timerThread;
	/** Flag indicating if encryption is enabled */
	private boolean cipherOn;
	/** Key index used when decoding received bytes */
	private byte readIndex;
	/** Key index used when encoding sent bytes */
	private byte writeIndex;
	/** Timestamp of last activity */
	private long lastActivity;

	public String address;
	/**
	 * Set by the first start call and never cleared in this class, so later calls only wake
	 * waiters.
	 */
	public static boolean starting;
	/**
	 * Monitor shared by waitOnLock and wakeAll.
	 */
	private static Object lock = new Object();

	/**
	 * Initializes the network manager and sets up its send queue and packet listener
	 */
	public NetworkSession() {
		cipherOn = false;
		sendQueue = new PacketQueue(this);
		packetListener = new PacketListener(this);
		address = "";
		key = null;
	}

	/**
	 * Gets the singleton instance of the network manager
	 *
	 * @return NetworkSession singleton instance
	 */
	public static NetworkSession getInstance() {
		return instance;
	}

	/**
	 * Initiates connection to specified host and port
	 *
	 * @param host Server host address
	 * @param port Server port number
	 */
	public final void connect(String host, int port) {
		String libUrl = "socket" + ":" + "/" + "/" + host + ":" + port;
		if (GameCanvas.isBlackBerry) {
			if (!GameCanvas.useDeviceSide) {
				libUrl = libUrl + ";" + "interface" + "=" + "w" + "i" + "f" + "i";
			} else {
				libUrl = libUrl + ";" + "deviceside" + "=" + "t" + "r" + "u" + "e";
			}
		}
		System.out.println("connect" + " " + "t" + "o" + " " + " " + libUrl + " " + ":" + " " + " " + ServerList.serverIndex);
		// Repeated calls during an attempt or an open connection are ignored. The last host, port
		// and server index are recorded only when a thread is actually started.
		if (!connecting && !connected) {
			cipherOn = false;
			connection = null;
			address = libUrl;
			connectThread = new Thread(new ConnectTask(this, this));
			connectThread.start();
			NetworkSession.lastHost = host;
			NetworkSession.lastPort = port;
			NetworkSession.lastServerIndex = ServerList.serverIndex;
		}
	}

	/**
	 * Adds a packet to the sending queue
	 *
	 * @param packet Packet to be sent
	 */
	public final void send(Message packet) {
		sendQueue.add(packet);
	}

	/**
	 * Writes a packet to the data stream
	 *
	 * @param packet Packet to be written
	 */
	private synchronized void writePacket(Message packet) {
		// Synchronized because writeIndex advances on every encoded byte; two writers interleaving
		// would push the key stream out of step with the reader.
		byte[] data = packet.buffer.toByteArray();
		try {
			// The command byte is ciphered too and uses one key byte, so the receiver must decode
			// bytes in the same order they are sent.
			output.writeByte(cipherOn ? encode(packet.command) : packet.command);
			if (data != null) {
				int length = data.length;
				// Command 225, or a disabled cipher, sends the length as a plain big-endian short.
				// Otherwise the high and low bytes are encoded separately; for example, length 300
				// sends 0x01 then 0x2C, each XORed.
				if (packet.command == (byte) 225 || !cipherOn) {
					output.writeShort(length);
				} else {
					output.writeByte(encode((byte) (length >> 8)));
					output.writeByte(encode((byte) length));
				}
				if (cipherOn) {
					for (int i = 0; i < data.length; i++) {
						data[i] = encode(data[i]);
					}
				}
				output.write(data);
				// Counts one command byte, two length bytes and the body.
				sentBytes += 3 + data.length;
			} else {
				output.writeShort(0);
				sentBytes += 5;
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Encodes a byte using the current encryption key
	 *
	 * @param value Byte to be encoded
	 * @return Encoded byte
	 */
	private byte encode(byte value) {
		// XORs with the current key byte and then advances the index, wrapping at the key length.
		// With a 4-byte key the indexes go 0,1,2,3,0.
		byte encoded = (byte) ((value & 0xFF) ^ (key[writeIndex++] & 0xFF));
		if (writeIndex >= key.length) {
			writeIndex = (byte) (writeIndex % key.length);
		}
		return encoded;
	}

	/**
	 * Resets text utilities and disconnects from server
	 */
	public final void init() {
		TextUtils.reset();
		disconnect();
	}

	/**
	 * Disconnects from server and cleans up resources
	 */
	public final void disconnect() {
		cipherOn = false;
		connecting = false;
		connected = false;
		// Dropping the key and zeroing both indexes makes the next session's key stream start from
		// position 0 in each direction.
		key = null;
		readIndex = 0;
		writeIndex = 0;
		sendQueue.clear();
		try {
			if (connection != null) {
				// Close failures are ignored so cleanup still reaches every stream and thread;
				// each reference is nulled afterwards.
				try {
					connection.close();
				} catch (Exception e) {
				}
				connection = null;
			}
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
				}
				output = null;
			}
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
				input = null;
			}
			if (readThread != null) {
				if (readThread.isAlive()) {
					readThread.interrupt();
				}
				readThread = null;
			}
			if (connectThread != null) {
				if (connectThread.isAlive()) {
					connectThread.interrupt();
				}
				connectThread = null;
			}
			if (sendThread != null) {
				if (sendThread.isAlive()) {
					sendThread.interrupt();
				}
				sendThread = null;
			}
			if (timerThread != null) {
				if (timerThread.isAlive()) {
					timerThread.interrupt();
				}
				timerThread = null;
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the start task thread once; later calls wake the threads waiting on the lock
	 */
	public final void start() {
		// The loading screen is shown unless the main screen is active.
		if (GameCanvas.activeScene != GameCanvas.mainScreen) {
			GameCanvas.loadingScreen.show();
		}
		// Later calls start no second thread; they wake anything blocked in waitOnLock instead.
		if (starting) {
			wakeAll();
			return;
		}
		starting = true;
		new Thread(new StartTask(this)).start();
	}

	public static void wakeAll() {
		synchronized (NetworkSession.lock) {
			NetworkSession.lock.notifyAll();
		}
	}

	public static Thread getConnectThread(NetworkSession session) {
		return session.connectThread;
	}

	public static void setReadThread(NetworkSession session, Thread readThread) {
		session.readThread = readThread;
	}

	public static Thread getReadThread(NetworkSession session) {
		return session.readThread;
	}

	public static PacketQueue getSendQueue(NetworkSession session) {
		return session.sendQueue;
	}

	public static void setSendThread(NetworkSession session, Thread sendThread) {
		session.sendThread = sendThread;
	}

	public static PacketListener getPacketListener(NetworkSession session) {
		return session.packetListener;
	}

	public static void setTimerThread(NetworkSession session, Thread timerThread) {
		session.timerThread = timerThread;
	}

	public static Thread getSendThread(NetworkSession session) {
		return session.sendThread;
	}

	public static Thread getTimerThread(NetworkSession session) {
		return session.timerThread;
	}

	public static void setLastActivity(NetworkSession session, long lastActivity) {
		session.lastActivity = lastActivity;
	}

	/**
	 * Writes straight to the stream, bypassing the send queue.
	 */
	public static void writeDirect(NetworkSession session, Message packet) {
		session.writePacket(packet);
	}

	public static boolean isCipherOn(NetworkSession session) {
		return session.cipherOn;
	}

	/**
	 * Decodes a received byte using the current encryption key
	 *
	 * @param session NetworkSession holding the key
	 * @param value Byte to be decoded
	 * @return Decoded byte
	 */
	public static byte decode(NetworkSession session, byte value) {
		// Mirrors encode using readIndex. key must already be set, since it is dereferenced
		// without a check.
		byte decoded = (byte) ((value & 0xFF) ^ (session.key[session.readIndex++] & 0xFF));
		if (session.readIndex >= session.key.length) {
			session.readIndex = (byte) (session.readIndex % session.key.length);
		}
		return decoded;
	}

	static long getLastActivity(NetworkSession session) {
		return session.lastActivity;
	}

	/**
	 * Only switches the flag; the key and both indexes are left as they are.
	 */
	static void enableCipher(NetworkSession session) {
		session.cipherOn = true;
	}

	/**
	 * Blocks until wakeAll or the timeout; an interruption is swallowed.
	 */
	public static void waitOnLock(long timeout) {
		synchronized (NetworkSession.lock) {
			try {
				NetworkSession.lock.wait(timeout);
			} catch (Exception e) {
			}
		}
	}

}
