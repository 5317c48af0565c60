package me.renverix.activity;

/**
 * Names twenty color resource ids under prefix 0x7f07, filling 0x7f070000 to 0x7f070013 without
 * gaps; fields are listed by name, while values follow a different order.
 */
public final class R$color {
    public static final int camera_transparent=0x7f070004;
    public static final int color_list_bg_selected=0x7f070000;
    public static final int color_white=0x7f070001;
    public static final int half_transparent=0x7f070003;
    public static final int kaka_blue_green=0x7f070006;
    public static final int kaka_grey=0x7f070007;
    public static final int kaka_red=0x7f070005;
    public static final int kaka_tab_grey=0x7f070008;
    public static final int mm_btn_text=0x7f070011;
    public static final int mm_style_one_btn_text=0x7f070012;
    public static final int mm_style_two_btn_text=0x7f070013;
    /**
     * The eight paint_color ids run 0x7f070009 to 0x7f070010 in step with their suffix, so
     * paint_colorN equals paint_color0 plus N; for example, paint_color5 is 0x09 + 5 = 0x0e.
     */
    public static final int paint_color0=0x7f070009;
    public static final int paint_color1=0x7f07000a;
    public static final int paint_color2=0x7f07000b;
    public static final int paint_color3=0x7f07000c;
    public static final int paint_color4=0x7f07000d;
    public static final int paint_color5=0x7f07000e;
    public static final int paint_color6=0x7f07000f;
    public static final int paint_color7=0x7f070010;
    public static final int transparent=0x7f070002;
}
