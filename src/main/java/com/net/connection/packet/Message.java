/*
 * Builds and serializes one framed message made of string headers, a list of MessageItem and a
 * version that defaults to 3. encode joins the headers as key:value lines separated by newlines
 * and encodes each item. It then writes an 8-byte lead before both. MessageReader fills a Message
 * through putHeader and addItem when it parses the same layout.
 */
package com.net.connection.packet;

import com.selvarel.rsa.ByteUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Message {
    private Map headers;
    private List items;
    private short version;

    public Message() {
        this.version = (short) 3;
        this.headers = new HashMap();
        this.items = new ArrayList();
    }

    public Message(short version) {
        this.version = version;
        this.headers = new HashMap();
        this.items = new ArrayList();
    }

    /**
     * The first pass sums each item's encoded size to size the array, and the second copies each
     * item's bytes in list order. For example, items with 3 and 5 data bytes encode to 15 and 17
     * bytes, giving 32.
     */
    private byte[] encodeItems() {
        int i;
        int length = 0;
        for (i = 0; i < this.items.size(); i++) {
            length += ((MessageItem) this.items.get(i)).encode().length;
        }
        byte[] result = new byte[length];
        int offset = 0;
        for (int item = 0; item < this.items.size(); item++) {
            for (i = 0; i < ((MessageItem) this.items.get(item)).encode().length; i++) {
                result[offset] = ((MessageItem) this.items.get(item)).encode()[i];
                offset++;
            }
        }
        return result;
    }

    /**
     * Returns the live list itself, so a caller that changes it changes this message.
     */
    public final List getItems() {
        return this.items;
    }

    protected final void addItem(MessageItem messageItem) {
        this.items.add(messageItem);
    }

    public final void putHeader(String key, String value) {
        this.headers.put(key, value);
    }

    // Layout: version (2), header length (2), items length (4), headers, items.
    public final byte[] encode() {
        String headerText = "";
        for (String key : (Set<String>) this.headers.keySet()) {
            // A newline goes only between lines, so headers a=1 and b=2 give a:1, newline, b:2
            // with no trailing separator; the line order follows the HashMap's iteration.
            if (headerText != "") {
                headerText = headerText + "\n";
            }
            headerText = headerText + key + ":" + this.headers.get(key);
        }
        // getBytes uses the platform default charset, which is also the one MessageReader decodes
        // headers with.
        byte[] headerBytes = headerText == "" ? new byte[0] : headerText.getBytes();
        byte[] encodeItems = encodeItems();
        byte[] result = new byte[(headerBytes.length + 8) + encodeItems.length];
        byte[] shortBytes = ByteUtils.toBytes(this.version);
        int i = 0;
        while (i < 2) {
            result[i + 0] = shortBytes[i];
            i++;
        }
        // The header byte count is narrowed to a short, so header text has to stay within 32767
        // bytes to keep its length.
        shortBytes = ByteUtils.toBytes((short) headerBytes.length);
        i = 0;
        while (i < 2) {
            result[i + 2] = shortBytes[i];
            i++;
        }
        byte[] lengthBytes = ByteUtils.toBytes(encodeItems.length);
        i = 0;
        while (i < 4) {
            result[i + 4] = lengthBytes[i];
            i++;
        }
        i = 0;
        while (i < headerBytes.length) {
            result[i + 8] = headerBytes[i];
            i++;
        }
        i = 0;
        while (i < encodeItems.length) {
            // Items start right after the headers: with 10 header bytes, item byte 0 lands at
            // index 18.
            result[(i + 8) + headerBytes.length] = encodeItems[i];
            i++;
        }
        return result;
    }
}
