package me.renverix.activity;

/**
 * Two raw resource ids: pull is 0x7f050000 and release is 0x7f050001.
 */
public final class R$raw {
    public static final int pull=0x7f050000;
    public static final int release=0x7f050001;
}
