/*
 * Runs on the thread that Connection starts. It reads messages from the connection's session and
 * passes each non-empty batch of items to a listener.
 */
package com.net.connection;

import java.util.List;

final class ReceiveLoop implements Runnable {
    private final MessageListener listener;
    final Connection connection;
    ReceiveLoop(Connection connection, MessageListener listener) {
        this.connection = connection;
        this.listener = listener;
    }
    // Reads until the connection's generation changes or reading fails.
    @Override
    public final void run() {
        // The generation is captured at start, so a later reset that increments it ends the loop
        // at its next check.
        int age = connection.generation;
        try {
            List items;
            while (age == connection.generation) {
                items = connection.session
                        .readMessage()
                        .getItems();
                // An empty message is acknowledged without a callback. Otherwise the listener runs
                // first, so items are acknowledged only after onMessages returns.
                if (items.isEmpty()) {
                    connection.session
                            .acknowledge();
                } else {
                    listener.onMessages(items);
                    connection.session
                            .acknowledge();
                }
            }
        } catch (Exception e) {
            // Any read, callback or acknowledge failure marks the connection down before the
            // listener hears of it.
            connection.connected = false;
            this.listener.onError(e);
        }
    }
}
