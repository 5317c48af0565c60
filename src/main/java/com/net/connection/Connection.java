/*
 * Holds one client connection. The constructor builds a SocketSession for the client id with a
 * timeout of 60, and connect opens it. startListening then runs a ReceiveLoop on its own thread,
 * which feeds messages to a given listener. The connection is itself a MessageListener that prints
 * each item's text and any error. The generation counter, session and connected flag are volatile
 * because the receive thread reads them while other threads call connect or reset. After reset the
 * session is null, so connecting or listening again needs a new Connection.
 */
package com.net.connection;

import com.net.connection.packet.MessageItem;

import java.util.Iterator;
import java.util.List;

public final class Connection implements MessageListener {
    String clientId;
    private Thread listenerThread;
    volatile Integer generation;
    volatile SocketSession session;
    volatile Boolean connected;
    private Integer timeout;
    /**
     * The byte argument is never read; it only picks this public constructor, which also calls
     * prepare on the new session.
     */
    public Connection(String clientId, byte b) {
        this(clientId);
        this.session.prepare();
    }
    private Connection(String clientId) {
        this.clientId = clientId;
        this.connected = false;
        this.generation = 0;
        this.timeout = 60;
        this.session = new SocketSession(this.clientId, this.timeout);
    }

    public final void connect() {
        // The flag is set before the attempt, so it reads true while the session connects, and it
        // goes back to false if connect throws.
        connected = true;
        try {
            this.session.connect();
        } catch (Exception e) {
            connected = false;
            System.out.println("connected failed!");
            throw e ;
        }
        System.out.println("connect successfully!");
    }
    public final Boolean isConnected() {
        return connected;
    }
    public final void startListening(MessageListener messageListener) {
        // The loop reads this Connection's session and generation but hands messages and errors to
        // the given listener, which may be this Connection itself.
        this.listenerThread = new Thread(new ReceiveLoop(this, messageListener));
        try {
            this.listenerThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(Throwable t) {
        System.out.println(t);
        System.out.println("callback connectionLost");
    }
    @Override
    public final void onMessages(List messages) {
        // Each element of the raw list is cast, so every element must be a MessageItem.
        Iterator it = messages.iterator();
        while (it.hasNext()) {
            MessageItem messageItem = (MessageItem) it.next();
            System.out.println("one message arrived :" + messageItem.getText());
        }
    }

    // Bumping the generation stops the running receive loop.
    public final void reset() {
        // The socket is closed, so a loop blocked inside readMessage fails and ends through onError.
        generation = generation+1;
        this.session.close();
        this.session = null;
    }
}
