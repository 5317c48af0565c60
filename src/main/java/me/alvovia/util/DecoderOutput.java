package me.alvovia.util;

/**
 * Decoder output holder: only the first length entries of bytes are valid, and the array may be
 * longer.
 */
abstract class DecoderOutput 
{

    /** The converted bytes. */
    public byte[] bytes;

    /** The number of valid bytes in <code>bytes</code>. */
    public int length;
}
