/*
 * Holds one item of a message, an id and its raw data, and serializes it as a 12-byte prefix
 * followed by the data.
 */
package com.net.connection.packet;

import com.selvarel.rsa.ByteUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MessageItem {
    private long id;
    private byte[] data;

    public MessageItem(long id, byte[] data) {
        this.id = id;
        this.data = data;
    }

    public final String getText() {
        // Decodes the data with the platform default charset.
        return new String(this.data);
    }

    // Layout: id (8), data length (4), data.
    public final byte[] encode() {
        // putLong writes the id big-endian. array returns the whole 8-byte backing array, so the
        // flip does not change what is copied.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.putLong(this.id);
        ((Buffer) buffer).flip();
        byte[] array = buffer.array();
        byte[] lengthBytes = ByteUtils.toBytes(this.data.length);
        byte[] result = new byte[(array.length + lengthBytes.length) + this.data.length];
        // The array is always 8 bytes long, so the offset starts at 0.
        int offset = (8 - array.length) + 0;
        for (byte b : array) {
            result[offset] = b;
            offset++;
        }
        for (byte b : lengthBytes) {
            result[offset] = b;
            offset++;
        }
        for (byte b : this.data) {
            result[offset] = b;
            offset++;
        }
        return result;
    }
}
