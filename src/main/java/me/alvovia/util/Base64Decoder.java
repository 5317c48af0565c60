package me.alvovia.util;

/**
 * Decodes base-64 text into the output array it is given. Line breaks and spaces are skipped,
 * "=" ends the data, and any other character outside the alphabet fails the decode.
 */
final class Base64Decoder extends DecoderOutput 
{

    Base64Decoder(byte[] output) 
    {
        this.bytes = output;
        this.length = 0;
    }

    private static int valueOf(byte c) 
    {
        if (c >= 'A' && c <= 'Z') 
        {
            return c - 'A';
        }
        if (c >= 'a' && c <= 'z') 
        {
            return c - 'a' + 26;
        }
        if (c >= '0' && c <= '9') 
        {
            return c - '0' + 52;
        }
        if (c == '+') 
        {
            return 62;
        }
        if (c == '/') 
        {
            return 63;
        }
        return -1;
    }

    /**
     * Decodes the first len bytes of input. Returns false on a character outside the alphabet or
     * when the data ends with a single dangling character.
     */
    public final boolean process(byte[] input, int len) 
    {
        int bits = 0;
        int count = 0;
        for (int i = 0; i < len; i++) 
        {
            byte c = input[i];
            if (c == '\r' || c == '\n' || c == ' ' || c == '\t') 
            {
                continue;
            }
            if (c == '=') 
            {
                break;
            }
            int value = valueOf(c);
            if (value < 0) 
            {
                return false;
            }
            bits = (bits << 6) | value;
            count++;
            if (count == 4) 
            {
                bytes[length++] = (byte) (bits >> 16);
                bytes[length++] = (byte) (bits >> 8);
                bytes[length++] = (byte) bits;
                bits = 0;
                count = 0;
            }
        }
        if (count == 1) 
        {
            return false;
        }
        if (count == 2) 
        {
            bytes[length++] = (byte) (bits >> 4);
        }
        else if (count == 3) 
        {
            bytes[length++] = (byte) (bits >> 10);
            bytes[length++] = (byte) (bits >> 2);
        }
        return true;
    }
}
