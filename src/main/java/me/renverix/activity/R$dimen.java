/*
 * Names nine dimension resource ids filling 0x7f080000 to 0x7f080008; updatebar_height holds the
 * first entry and quick_bar_width the last, so value order differs from name order.
 */
package me.renverix.activity;

public final class R$dimen {
    public static final int eighteen_dip=0x7f080002;
    public static final int focus_view_dip=0x7f080003;
    public static final int index_text_size=0x7f080007;
    public static final int paint_stroke_width=0x7f080006;
    public static final int quick_bar_width=0x7f080008;
    public static final int updatebar_content_height=0x7f080001;
    public static final int updatebar_height=0x7f080000;
    public static final int wheel_view_dip=0x7f080004;
    public static final int wheel_view_textsize_dip=0x7f080005;
}
