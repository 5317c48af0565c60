package com.net.connection;

import com.net.connection.packet.Message;
import com.net.connection.packet.MessageReader;
import com.net.connection.packet.MessageWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The TCP side of a push connection. The push server's "host:port" comes from the setting
 * alvovia.push; clientId (the user's token with the suffix ConnectTask adds) is announced in a
 * hello frame right after connecting, and every frame read is acknowledged with an ack frame.
 */
public final class SocketSession {
    private final String clientId;
    private final int timeout;
    private String pushHost;
    private int pushPort;
    private Socket socket;
    private MessageReader reader;
    private MessageWriter writer;
    private OutputStream output;
    private int received;

    public SocketSession(String clientId, int timeout) {
        this.clientId = clientId;
        this.timeout = timeout;
    }

    /**
     * Reads the push address from the setting. Without a setting, connect fails.
     */
    public final void prepare() {
        String address = System.getProperty("alvovia.push");
        if (address != null && address.lastIndexOf(':') > 0) {
            int colon = address.lastIndexOf(':');
            pushHost = address.substring(0, colon);
            pushPort = Integer.parseInt(address.substring(colon + 1).trim());
        }
    }

    /**
     * Opens the socket and sends the hello frame naming clientId. Failures are thrown unchecked.
     */
    public final void connect() {
        if (pushHost == null) {
            throw new IllegalStateException("no push address (setting alvovia.push)");
        }
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(pushHost, pushPort), timeout * 1000);
            socket.setSoTimeout(timeout * 1000);
            output = socket.getOutputStream();
            reader = new MessageReader(socket.getInputStream(), (short) 3);
            writer = new MessageWriter(output);
            received = 0;
            Message hello = new Message();
            hello.putHeader("connect", clientId);
            writer.write(hello);
            output.flush();
        } catch (IOException e) {
            close();
            throw new RuntimeException(e);
        }
    }

    /**
     * Blocks until one frame has arrived.
     */
    public final Message readMessage() throws IOException {
        Message message = reader.read();
        received++;
        return message;
    }

    /**
     * Acknowledges the frames read so far on this connection.
     */
    public final void acknowledge() throws IOException {
        Message ack = new Message();
        ack.putHeader("ack", String.valueOf(received));
        writer.write(ack);
        output.flush();
    }

    final void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
        }
        socket = null;
    }
}
