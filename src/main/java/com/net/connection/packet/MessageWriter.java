/*
 * Writes a Message to the wrapped stream as the bytes of its encode in a single write call,
 * without flushing.
 */
package com.net.connection.packet;

import java.io.IOException;
import java.io.OutputStream;

public final class MessageWriter {
    private OutputStream output;

    public MessageWriter(OutputStream out) {
        this.output = out;
    }

    public final void write(Message message) throws IOException {
        this.output.write(message.encode());
    }
}
