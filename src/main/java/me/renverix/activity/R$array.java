/*
 * Names eight array resource ids filling 0x7f060000 to 0x7f060007 with no gap; value order differs
 * from name order, e.g. editphoto_time_array, listed first, is the last entry at 0x7f060007.
 */
package me.renverix.activity;

public final class R$array {
    public static final int editphoto_time_array=0x7f060007;
    public static final int select_dialog_items=0x7f060000;
    public static final int select_dialog_items1=0x7f060001;
    public static final int select_dialog_msg_delete=0x7f060006;
    public static final int select_dialog_msg_resend=0x7f060005;
    public static final int select_dialog_msg_send1=0x7f060004;
    public static final int select_dialog_msg_send_again0=0x7f060002;
    public static final int select_dialog_msg_send_again1=0x7f060003;
}
