package me.renverix.activity;

/**
 * Names 36 style and theme resource ids under prefix 0x7f0b, filling 0x7f0b0000 to 0x7f0b0023
 * without gaps. Values do not follow the alphabetical listing: Theme is 0x7f0b0000, while
 * ContentOverlay, listed first, is 0x7f0b0003. Ids like these are the ints that Android calls such
 * as Activity.setTheme expect.
 */
public final class R$style {
    public static final int ContentOverlay=0x7f0b0003;
    public static final int DataSheetAnimation=0x7f0b0004;
    public static final int MMButton=0x7f0b0006;
    public static final int MMLineActionButton=0x7f0b0005;
    public static final int MMLineButton=0x7f0b0007;
    public static final int MMTheme_DataSheet=0x7f0b0023;
    public static final int Theme=0x7f0b0000;
    /**
     * Android turns dots in a style name into underscores in the field name, so these two fields
     * may stand for dotted names. Their ids, 0x1f and 0x20, sit far from Theme at 0x00.
     */
    public static final int Theme_CustomDialog=0x7f0b001f;
    public static final int Theme_ListDialog=0x7f0b0020;
    public static final int Theme_notFullScreen=0x7f0b0001;
    public static final int imageLoadingProg=0x7f0b0021;
    public static final int imageLoadingProg0=0x7f0b0022;
    public static final int noAnimation=0x7f0b0002;
    /**
     * The text_style_font ids occupy 0x08 to 0x1e, from font25_white at 0x08 to font10_white at
     * 0x1e. In value order the sizes mostly fall from 25 to 10, though font16_ref_grey (0x0d)
     * comes before the font17 pair (0x0e, 0x0f).
     */
    public static final int text_style_font10_grey_white_bound=0x7f0b001d;
    public static final int text_style_font10_white=0x7f0b001e;
    public static final int text_style_font12_grey=0x7f0b001a;
    public static final int text_style_font12_white=0x7f0b0019;
    public static final int text_style_font13_grey_white_bound=0x7f0b001c;
    public static final int text_style_font13_white_grey_bound=0x7f0b001b;
    public static final int text_style_font14_ref_grey=0x7f0b0018;
    public static final int text_style_font15_black=0x7f0b0011;
    public static final int text_style_font15_black_main=0x7f0b0012;
    public static final int text_style_font15_blod_red=0x7f0b0017;
    public static final int text_style_font15_grey=0x7f0b0013;
    public static final int text_style_font15_grey0=0x7f0b0014;
    public static final int text_style_font15_red=0x7f0b0016;
    public static final int text_style_font15_white=0x7f0b0010;
    public static final int text_style_font16_grey1=0x7f0b0015;
    public static final int text_style_font16_ref_grey=0x7f0b000d;
    public static final int text_style_font17_black_bold=0x7f0b000e;
    public static final int text_style_font17_white=0x7f0b000f;
    public static final int text_style_font18_red=0x7f0b000a;
    public static final int text_style_font18_white=0x7f0b000c;
    public static final int text_style_font18_yellow=0x7f0b000b;
    public static final int text_style_font20_white=0x7f0b0009;
    public static final int text_style_font25_white=0x7f0b0008;
}
