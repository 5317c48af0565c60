/*
 * Names the view and tag ids under prefix 0x7f0a, from tag_maeesge at 0x7f0a0000 up to
 * top_bar_progress at 0x7f0a00e1. The list is alphabetical, but the values follow a different
 * order, so fields that are next to each other by name are often far apart by id. For example,
 * add_friend_userhead_iv is 0x15 while add_friend_accountname_tv, listed above it, is 0x17. Every
 * field is a static final int set from a literal, so each one can serve as a switch case label,
 * and javac copies its number into any class that reads it.
 */
package me.renverix.activity;

public final class R$id {
    /**
     * In value order the four add_friend_ row ids are userhead_iv 0x15, username_tv 0x16,
     * accountname_tv 0x17 and addbtn_iv 0x18. This differs from the listing here, so a field's
     * position in the list tells nothing about its id.
     */
    public static final int add_friend_accountname_tv=0x7f0a0017;
    public static final int add_friend_addbtn_iv=0x7f0a0018;
    public static final int add_friend_userhead_iv=0x7f0a0015;
    public static final int add_friend_username_tv=0x7f0a0016;
    public static final int add_friends_nickname_top_rl=0x7f0a001c;
    public static final int add_friends_nickname_top_tv=0x7f0a001d;
    public static final int add_friends_phone_top_rl=0x7f0a0019;
    public static final int add_friends_phone_top_tv=0x7f0a001a;
    public static final int add_friends_phone_unreadmsg_tv=0x7f0a001b;
    public static final int add_friends_viewpager=0x7f0a001e;
    /**
     * One unbroken run from 0x0c to 0x14 holds addfriend_pulldown_view, addfriend_lisView,
     * addfriend_fast_scroller and fast_position (0x0f). The five contectlist_ ids follow it, from
     * topbar_layout at 0x10 to fast_scroller at 0x14.
     */
    public static final int addfriend_fast_scroller=0x7f0a000e;
    public static final int addfriend_lisView=0x7f0a000d;
    public static final int addfriend_pulldown_view=0x7f0a000c;
    public static final int alert_list_content_list=0x7f0a0020;
    public static final int alert_list_title_tv=0x7f0a001f;
    public static final int autofoucs=0x7f0a002d;
    /**
     * Right after main_bottom_layout at 0x24, the bottom_ ids run 0x25 to 0x2b. The order is home
     * layout, button and unread counter, then friends layout, button and counter, and last
     * bottom_camra_btn.
     */
    public static final int bottom_camra_btn=0x7f0a002b;
    public static final int bottom_friend_btn=0x7f0a0029;
    public static final int bottom_friends_layout=0x7f0a0028;
    public static final int bottom_friends_unreadmsg_tv=0x7f0a002a;
    public static final int bottom_home_btn=0x7f0a0026;
    public static final int bottom_home_layout=0x7f0a0025;
    public static final int bottom_home_unreadmsg_tv=0x7f0a0027;
    public static final int camera_center_front_bg=0x7f0a00a3;
    public static final int camera_center_front_bottom_bg=0x7f0a00a4;
    public static final int camera_changecamera_layout=0x7f0a0030;
    /**
     * surface_camera (0x2c), autofoucs (0x2d), camera_flashlamp_view (0x2e), camera_flashlamp_tv
     * (0x2f) and camera_changecamera_layout (0x30) are consecutive; editsendrenren_checkbox
     * follows at 0x31.
     */
    public static final int camera_flashlamp_tv=0x7f0a002f;
    public static final int camera_flashlamp_view=0x7f0a002e;
    public static final int contectlist_fast_scroller=0x7f0a0014;
    public static final int contectlist_fast_scroller_layout=0x7f0a0013;
    public static final int contectlist_head_layout=0x7f0a0011;
    public static final int contectlist_lisView=0x7f0a0012;
    public static final int contectlist_topbar_layout=0x7f0a0010;
    public static final int content_list=0x7f0a0021;
    public static final int cropview=0x7f0a008d;
    public static final int dialog_content_textview=0x7f0a0047;
    public static final int dialog_item_text=0x7f0a0043;
    /**
     * The dlg_ ids form two parallel sets. The plain set, title_layout, title, btn_cancel,
     * content0, content1, btn_layout and btn_ok, takes 0x32 to 0x38. The same shape with a 0
     * suffix takes 0x39 to 0x3f, with dlg_content00 and dlg_content_layout0 in the content places.
     * dlg_content0 (0x35) belongs to the first set, because its 0 is part of the base name.
     */
    public static final int dlg_btn_cancel=0x7f0a0034;
    public static final int dlg_btn_cancel0=0x7f0a003b;
    public static final int dlg_btn_layout=0x7f0a0037;
    public static final int dlg_btn_layout0=0x7f0a003e;
    public static final int dlg_btn_leftbtn=0x7f0a0041;
    public static final int dlg_btn_line=0x7f0a0040;
    public static final int dlg_btn_ok=0x7f0a0038;
    public static final int dlg_btn_ok0=0x7f0a003f;
    public static final int dlg_btn_rightbtn=0x7f0a0042;
    public static final int dlg_content0=0x7f0a0035;
    public static final int dlg_content00=0x7f0a003c;
    public static final int dlg_content1=0x7f0a0036;
    public static final int dlg_content_layout0=0x7f0a003d;
    public static final int dlg_info=0x7f0a0046;
    public static final int dlg_progress_content=0x7f0a00b1;
    public static final int dlg_progress_progress=0x7f0a00b0;
    public static final int dlg_progress_title=0x7f0a00af;
    public static final int dlg_refbar=0x7f0a0044;
    public static final int dlg_text_info=0x7f0a0045;
    public static final int dlg_title=0x7f0a0033;
    public static final int dlg_title0=0x7f0a003a;
    public static final int dlg_title_layout=0x7f0a0032;
    public static final int dlg_title_layout0=0x7f0a0039;
    /**
     * The edit_addfriend_ ids fill 0x03 to 0x0b. In value order they go phone_et, listView,
     * name_tv, checknum_et, bindphone_complete_tv, bindphone_auto_complete_tv, then the three
     * findme ids up to findme_switch at 0x0b.
     */
    public static final int edit_addfriend_bindphone_auto_complete_tv=0x7f0a0008;
    public static final int edit_addfriend_bindphone_complete_tv=0x7f0a0007;
    public static final int edit_addfriend_checknum_et=0x7f0a0006;
    public static final int edit_addfriend_findme_byphone_layout=0x7f0a0009;
    public static final int edit_addfriend_findme_line=0x7f0a000a;
    public static final int edit_addfriend_findme_switch=0x7f0a000b;
    public static final int edit_addfriend_listView=0x7f0a0004;
    public static final int edit_addfriend_name_tv=0x7f0a0005;
    public static final int edit_addfriend_phone_et=0x7f0a0003;
    public static final int edit_nickname_complete_tv=0x7f0a0049;
    public static final int edit_nickname_et=0x7f0a0048;
    public static final int edit_nickname_root_layout=0x7f0a0002;
    public static final int edit_photo_bottom_rl=0x7f0a0057;
    public static final int edit_photo_canle_btn=0x7f0a0050;
    public static final int edit_photo_canle_layout=0x7f0a0051;
    public static final int edit_photo_color_selector_iv=0x7f0a0056;
    /**
     * The edit_photo_ and edittext_ ids interleave between 0x4a and 0x5c. edit_photo_iv is 0x4c,
     * edittext_imageview 0x4d and edittext_clicktoaddtext_tv 0x4e, and then
     * edit_photo_topbtn_layout continues the run at 0x4f.
     */
    public static final int edit_photo_iv=0x7f0a004c;
    public static final int edit_photo_kakalayout=0x7f0a004a;
    public static final int edit_photo_paint_canle_btn=0x7f0a0053;
    public static final int edit_photo_rl=0x7f0a004b;
    public static final int edit_photo_save_tv=0x7f0a005b;
    public static final int edit_photo_send_icon_iv=0x7f0a005c;
    public static final int edit_photo_text_iv=0x7f0a0055;
    public static final int edit_photo_text_iv0=0x7f0a0054;
    public static final int edit_photo_text_layout=0x7f0a0052;
    public static final int edit_photo_time_layout=0x7f0a0058;
    public static final int edit_photo_time_tv=0x7f0a005a;
    public static final int edit_photo_time_tv0=0x7f0a0059;
    public static final int edit_photo_topbtn_layout=0x7f0a004f;
    public static final int editphoto_center_front_bg=0x7f0a0060;
    public static final int editphoto_remind_rl=0x7f0a005f;
    public static final int editsendrenren_checkbox=0x7f0a0031;
    public static final int editsendweibo_head_iv=0x7f0a0061;
    public static final int editsendweibo_photo_et=0x7f0a0062;
    public static final int edittext_clicktoaddtext_tv=0x7f0a004e;
    /**
     * The edittext_dlg_ ids repeat the dlg_ pattern at 0x63 to 0x69: title_layout, title,
     * btn_cancel, content_ed_layout, content_ed, btn_layout, btn_ok.
     */
    public static final int edittext_dlg_btn_cancel=0x7f0a0065;
    public static final int edittext_dlg_btn_layout=0x7f0a0068;
    public static final int edittext_dlg_btn_ok=0x7f0a0069;
    public static final int edittext_dlg_content_ed=0x7f0a0067;
    public static final int edittext_dlg_content_ed_layout=0x7f0a0066;
    public static final int edittext_dlg_title=0x7f0a0064;
    public static final int edittext_dlg_title_layout=0x7f0a0063;
    public static final int edittext_imageview=0x7f0a004d;
    public static final int fast_position=0x7f0a000f;
    public static final int find_friend_head_layout=0x7f0a006b;
    public static final int forget_psw_btn=0x7f0a0070;
    public static final int forget_psw_ed=0x7f0a006f;
    public static final int friend_accountname_tv=0x7f0a0075;
    public static final int friend_index_tv=0x7f0a0071;
    public static final int friend_item_iv=0x7f0a0073;
    public static final int friend_item_tv=0x7f0a0074;
    public static final int friend_line_tv=0x7f0a0072;
    public static final int friend_pulldown_view=0x7f0a006c;
    public static final int friends_byid_et=0x7f0a007c;
    public static final int friends_byid_search_celar_btn=0x7f0a007d;
    public static final int guid_addfriend_layout=0x7f0a007e;
    /**
     * home_pulldown_view (0x80), home_lisView (0x81) and home2_lisView (0x82) start a block that
     * runs through the home_list_ row ids up to 0x8c. sending_refbar sits inside it at 0x88,
     * between home_list_right_iv (0x87) and home_list_right_tv (0x89).
     */
    public static final int home2_lisView=0x7f0a0082;
    /**
     * A second home group follows main_rootview (0x9c) and main_fragment (0x9d). It holds
     * home_imageview_rl (0x9e), home_full_iv (0x9f), home_second_tv (0xa0),
     * home_imageview_progressbar (0xa1) and home_remind_camera_rl (0xa2).
     */
    public static final int home_full_iv=0x7f0a009f;
    public static final int home_imageview_progressbar=0x7f0a00a1;
    public static final int home_imageview_rl=0x7f0a009e;
    public static final int home_lisView=0x7f0a0081;
    public static final int home_list_center_ll=0x7f0a0084;
    public static final int home_list_left_iv=0x7f0a0083;
    public static final int home_list_right_blow_cuted=0x7f0a008b;
    public static final int home_list_right_blow_ll=0x7f0a008a;
    public static final int home_list_right_blow_ll_readed=0x7f0a008c;
    public static final int home_list_right_iv=0x7f0a0087;
    public static final int home_list_right_tv=0x7f0a0089;
    public static final int home_list_time_tv=0x7f0a0086;
    public static final int home_list_title_tv=0x7f0a0085;
    public static final int home_pulldown_view=0x7f0a0080;
    public static final int home_remind_camera_rl=0x7f0a00a2;
    public static final int home_second_tv=0x7f0a00a0;
    public static final int imagewatch_lin=0x7f0a008e;
    public static final int invented_accountname_tv=0x7f0a007a;
    public static final int invented_userhead_iv=0x7f0a0078;
    public static final int invented_username_tv=0x7f0a0079;
    public static final int inviented_item_bar=0x7f0a0076;
    public static final int inviented_item_line_tv=0x7f0a0077;
    public static final int iv_content_framelayout=0x7f0a00b3;
    public static final int kaka_launch_bottom_shoudong_layout=0x7f0a0099;
    public static final int kaka_launch_bottom_shoudong_login=0x7f0a009b;
    public static final int kaka_launch_bottom_text=0x7f0a009a;
    public static final int kaka_launch_login_tv=0x7f0a0097;
    public static final int kaka_launch_regiest_tv=0x7f0a0098;
    public static final int kaka_launch_rootview=0x7f0a008f;
    public static final int kaka_login_rootview=0x7f0a0096;
    public static final int kaka_logo=0x7f0a0090;
    public static final int link_webview_view=0x7f0a0091;
    public static final int login_email_edittext=0x7f0a0094;
    public static final int login_password_edittext=0x7f0a0095;
    /**
     * The login phone screens take 0xa6 to 0xae. The check group (root layout, tv, et) comes
     * first, then phone_num_resend_num and phone_num_check_btn, then phone_num_login_root_layout,
     * login_phonenum_et, msg2 and next_btn. The dlg_progress_ ids continue directly at 0xaf to
     * 0xb1.
     */
    public static final int login_phone_check_root_layout=0x7f0a00a6;
    public static final int login_phonenum_check_et=0x7f0a00a8;
    public static final int login_phonenum_check_tv=0x7f0a00a7;
    public static final int login_phonenum_et=0x7f0a00ac;
    public static final int login_phonenum_msg2=0x7f0a00ad;
    public static final int login_phonenum_next_btn=0x7f0a00ae;
    public static final int main_bottom_layout=0x7f0a0024;
    public static final int main_fragment=0x7f0a009d;
    public static final int main_rootview=0x7f0a009c;
    public static final int main_topbar=0x7f0a007f;
    public static final int no_content_textview=0x7f0a00a5;
    public static final int phone_num_check_btn=0x7f0a00aa;
    public static final int phone_num_login_root_layout=0x7f0a00ab;
    public static final int phone_num_resend_num=0x7f0a00a9;
    public static final int popup_layout=0x7f0a0022;
    public static final int popup_text=0x7f0a0023;
    public static final int ref=0x7f0a0093;
    public static final int refbar=0x7f0a0092;
    public static final int refbar_progress=0x7f0a00b2;
    public static final int register_email_edittext=0x7f0a00b4;
    public static final int register_okbtn=0x7f0a00b6;
    public static final int register_password_edittext=0x7f0a00b5;
    public static final int remove_editext_focus_ll=0x7f0a007b;
    /**
     * The replay_ ids are consecutive from 0xb7 to 0xbb: main_rootview, fragment, bottom_home_btn,
     * bottom_camra_btn_layout and bottom_camra_btn.
     */
    public static final int replay_bottom_camra_btn=0x7f0a00bb;
    public static final int replay_bottom_camra_btn_layout=0x7f0a00ba;
    public static final int replay_bottom_home_btn=0x7f0a00b9;
    public static final int replay_fragment=0x7f0a00b8;
    public static final int replay_main_rootview=0x7f0a00b7;
    public static final int search_time_wheelview=0x7f0a005e;
    public static final int search_time_wheelview_rl=0x7f0a005d;
    /**
     * select_index_tv (0xc6) and select_line_tv (0xc7) come just before the four selected_friend_
     * ids at 0xc8 to 0xcb, though the listing separates them.
     */
    public static final int select_index_tv=0x7f0a00c6;
    public static final int select_line_tv=0x7f0a00c7;
    public static final int selected_friend_account_icon_iv=0x7f0a00c9;
    public static final int selected_friend_account_text=0x7f0a00cb;
    public static final int selected_friend_img=0x7f0a00c8;
    public static final int selected_friend_text=0x7f0a00ca;
    public static final int selected_friends_fragment=0x7f0a00be;
    public static final int selected_root_layout=0x7f0a00bc;
    public static final int selected_topbar=0x7f0a00bd;
    public static final int selectedfriend_bottom_layout=0x7f0a00bf;
    public static final int selectedfriend_bottom_tv=0x7f0a00c0;
    public static final int selectedfriend_send_iv=0x7f0a00c1;
    public static final int selectfriend_contect_fast_scroller=0x7f0a00c5;
    public static final int selectfriend_contect_head_layout=0x7f0a00c3;
    public static final int selectfriend_contect_lisView=0x7f0a00c4;
    public static final int selectfriend_contect_loading=0x7f0a00c2;
    public static final int selectfriend_fast_scroller=0x7f0a006e;
    public static final int selectfriend_lisView=0x7f0a006d;
    public static final int selectfriend_topbar_layout=0x7f0a006a;
    public static final int sending_refbar=0x7f0a0088;
    /**
     * The setting_ ids run from setting_root_layout at 0xcc to setting_version_new_allow at 0xdd.
     * In value order the version rows (0xda to 0xdd) come last, after the clear_msg pair at 0xd8
     * and 0xd9.
     */
    public static final int setting_account_tv=0x7f0a00cd;
    public static final int setting_clear_msg_tv=0x7f0a00d9;
    public static final int setting_clear_msg_tv0=0x7f0a00d8;
    public static final int setting_head_iv=0x7f0a00ce;
    public static final int setting_introduce_new=0x7f0a00d6;
    public static final int setting_introduce_new_allow=0x7f0a00d7;
    public static final int setting_modify_head_tv=0x7f0a00cf;
    public static final int setting_name_ev=0x7f0a00d0;
    public static final int setting_phone_tv=0x7f0a00d1;
    public static final int setting_remind_switch=0x7f0a00d5;
    public static final int setting_remind_tv=0x7f0a00d4;
    public static final int setting_remind_voice_switch=0x7f0a00d3;
    public static final int setting_remind_voice_tv=0x7f0a00d2;
    public static final int setting_root_layout=0x7f0a00cc;
    public static final int setting_version_new=0x7f0a00dc;
    public static final int setting_version_new_allow=0x7f0a00dd;
    public static final int setting_version_tv=0x7f0a00db;
    public static final int setting_version_tv_title=0x7f0a00da;
    public static final int surface_camera=0x7f0a002c;
    /**
     * tag_maeesge (0x7f0a0000) and tag_maeesge_image (0x7f0a0001) are the lowest ids in this
     * table. Ids of this form meet the key rule of View.setTag(int, Object), which rejects keys
     * whose top byte is below 2; here the top byte is 0x7f.
     */
    public static final int tag_maeesge=0x7f0a0000;
    public static final int tag_maeesge_image=0x7f0a0001;
    /**
     * The four top_bar_ ids end the table. In value order they are left_btn 0xde, center_text
     * 0xdf, right_btn 0xe0 and progress 0xe1.
     */
    public static final int top_bar_center_text=0x7f0a00df;
    public static final int top_bar_left_btn=0x7f0a00de;
    public static final int top_bar_progress=0x7f0a00e1;
    public static final int top_bar_right_btn=0x7f0a00e0;
}
