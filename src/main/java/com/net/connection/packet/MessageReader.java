/*
 * Parses one message from a stream in the layout Message.encode writes. It reads the 8-byte lead
 * and checks it. It then reads exactly the header and body bytes in one call and splits them into
 * headers and MessageItems. When a check fails, the stream is closed and an IOException is thrown,
 * so the reader cannot go on after that. The version given to the constructor is only stamped on
 * the returned Message; it is never read from the stream.
 */
package com.net.connection.packet;

import com.selvarel.rsa.ByteUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public final class MessageReader {
    private DataInputStream input;
    private short version;

    public MessageReader(InputStream inputStream, short version) {
        this.input = new DataInputStream(inputStream);
        this.version = version;
    }

    public final Message read() throws IOException {
        byte[] lead = new byte[8];
        this.input.readFully(lead);
        short type = ByteUtils.toShort(lead, 0);
        short headerLength = ByteUtils.toShort(lead, 2);
        int bodyLength = ByteUtils.toInt(lead, 4);
        // The first two bytes must be 0, and both lengths must be non-negative with a sum of at
        // most 100 × 1024 × 1024 bytes. That sum bounds the buffer allocated below; it is widened
        // to long so the addition cannot wrap.
        if (type != (short) 0 || headerLength < 0 || bodyLength < 0
                || (long) headerLength + bodyLength > 104857600) {
            this.input.close();
            throw new IOException("Unexpected messages received from server.");
        }
        Message message = new Message(this.version);
        // When both lengths are zero, the method returns an empty message after reading only the
        // lead.
        if (headerLength + bodyLength > 0) {
            byte[] read = new byte[headerLength + bodyLength];
            this.input.readFully(read);
            if (headerLength > 0) {
                // Each line needs a ':'; the value is all that follows the first one, and may be
                // empty.
                String[] lines = new String(read, 0, headerLength, Charset.defaultCharset().name()).split("\n");
                for (int i = 0; i < lines.length; i++) {
                    // The limit of 2 keeps later colons in the value, so a:b:c gives key a and
                    // value b:c.
                    String[] pair = lines[i].split(":", 2);
                    message.putHeader(pair[0], pair[1]);
                }
            }
            if (bodyLength > 0) {
                // Each item: id (8), data length (4), data.
                int offset = headerLength;
                int end = headerLength + bodyLength;
                while (offset < end) {
                    // Fewer than 12 bytes left cannot hold an id and a length, so the body is
                    // rejected.
                    if (end - offset < 12) {
                        this.input.close();
                        throw new IOException("Unexpected messages received from server.");
                    }
                    // The eight id bytes go into a big-endian buffer and are read back as one long
                    // from index 0.
                    ByteBuffer buffer = ByteBuffer.allocate(8);
                    buffer.order(ByteOrder.BIG_ENDIAN);
                    buffer.put(read[offset]);
                    buffer.put(read[offset + 1]);
                    buffer.put(read[offset + 2]);
                    buffer.put(read[offset + 3]);
                    buffer.put(read[offset + 4]);
                    buffer.put(read[offset + 5]);
                    buffer.put(read[offset + 6]);
                    buffer.put(read[offset + 7]);
                    long id = buffer.getLong(0);
                    offset = offset + 8;
                    int itemLength = ByteUtils.toInt(read, offset);
                    int start = offset + 4;
                    // The data must fit in what remains of the body: with end 30 and the item at
                    // offset 0, start is 12, so lengths from 0 to 18 pass.
                    if (itemLength < 0 || itemLength > end - start) {
                        this.input.close();
                        throw new IOException("Unexpected messages received from server.");
                    }
                    byte[] data = new byte[itemLength];
                    if (itemLength > 0) {
                        for (int i = 0; i < itemLength; i++) {
                            data[i] = read[i + start];
                        }
                    }
                    // The next item begins right after this data, and the loop ends only when
                    // offset reaches end exactly.
                    offset = start + itemLength;
                    message.addItem(new MessageItem(id, data));
                }
            }
        }
        return message;
    }
}
