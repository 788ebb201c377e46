/*
 * Holds one packet's command byte and a stream over its data. The int constructor builds an
 * outgoing message whose bytes collect in buffer through writer. The byte[] constructor wraps
 * received data for reading.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One packet: a command byte and its data, written through writer or read through reader.
 */
public final class Message {
	public byte command;
	public ByteArrayOutputStream buffer;
	public DataOutputStream writer;
	public DataInputStream reader;

	public Message(int command) {
		this.command = (byte) command;
		buffer = new ByteArrayOutputStream();
		writer = new DataOutputStream(buffer);
	}

	public Message(byte command, byte[] data) {
		this.command = command;
		buffer = new ByteArrayOutputStream();
		// writer stays null here, so a received message can only be read.
		reader = new DataInputStream(new ByteArrayInputStream(data));
	}
}
