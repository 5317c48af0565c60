package me.alvovia.util;

public class Base64 
{

    private Base64() 
    {
    }

    /**
     * Output is sized at three bytes per four input characters, e.g. 8 characters give 6; padding
     * can make the decoded length shorter. Null data throws, and invalid input throws
     * IllegalArgumentException.
     */
    public static byte[] decode(byte[] data) 
    {
        Base64Decoder decoder = new Base64Decoder(
                new byte[(data.length * 3)/ 4]);

        if (!decoder.process(data, data.length)) 
        {
            throw new IllegalArgumentException("bad base-64");
        }
        // Maybe we got lucky and allocated exactly enough output space.
        if (decoder.length == decoder.bytes.length) 
        {
            return decoder.bytes;
        }
        // Need to shorten the array, so allocate a new one of the
        // right size and copy.
        byte[] temp = new byte[decoder.length];
        System.arraycopy(decoder.bytes, 0, temp, 0, decoder.length);
        return temp;
    }
}
