package com.selvarel.rsa;

/**
 * Big-endian conversions for the push frames (Message, MessageItem, MessageReader), matching the
 * big-endian item ids those classes write with ByteBuffer.
 */
public final class ByteUtils {

    public static byte[] toBytes(short value) {
        return new byte[] { (byte) (value >> 8), (byte) value };
    }

    public static byte[] toBytes(int value) {
        return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
    }

    public static short toShort(byte[] bytes, int offset) {
        return (short) (((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF));
    }

    public static int toInt(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xFF) << 24) | ((bytes[offset + 1] & 0xFF) << 16)
                | ((bytes[offset + 2] & 0xFF) << 8) | (bytes[offset + 3] & 0xFF);
    }
}
