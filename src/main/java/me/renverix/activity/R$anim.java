/*
 * Holds int ids for seven animation resources; all share prefix 0x7f04 and rise by one, from
 * push_left_in at 0x7f040000 to rotate_up at 0x7f040006.
 */
package me.renverix.activity;

public final class R$anim {
    public static final int push_left_in=0x7f040000;
    public static final int push_left_out=0x7f040001;
    public static final int push_right_in=0x7f040002;
    public static final int push_right_out=0x7f040003;
    public static final int push_up_in=0x7f040004;
    public static final int rotate_down=0x7f040005;
    public static final int rotate_up=0x7f040006;
}
