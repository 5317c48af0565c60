/*
 * Names 164 drawable resource ids under prefix 0x7f02, from add_friend_hasinviented at 0x7f020000
 * to wheel_selected_text_bg at 0x7f0200a3. Down the list each value is one more than the one
 * before, so name order and id order agree and no two fields share an id. The second byte, 0x02,
 * differs from that of every other table here (0x04 for animations, 0x0a for view ids, 0x09 for
 * strings), so a drawable id can never equal a layout, string or view id. Because each field is a
 * static final int set from a literal, javac copies the number into every class that reads it.
 */
package me.renverix.activity;

public final class R$drawable {
    public static final int add_friend_hasinviented=0x7f020000;
    public static final int add_friend_inviented=0x7f020001;
    public static final int add_friend_tab_contect_selected=0x7f020002;
    public static final int add_friend_tab_contect_unselected=0x7f020003;
    public static final int add_friend_tab_nickname_selected=0x7f020004;
    public static final int add_friend_tab_nickname_unselected=0x7f020005;
    public static final int add_friends_icon=0x7f020006;
    public static final int album_bg_selected=0x7f020007;
    public static final int album_bg_unselected=0x7f020008;
    public static final int app_bg=0x7f020009;
    public static final int arrow_down=0x7f02000a;
    public static final int arrow_up=0x7f02000b;
    public static final int autofocu_falied=0x7f02000c;
    public static final int autofocu_success=0x7f02000d;
    public static final int background_reply_button=0x7f02000e;
    public static final int bg=0x7f02000f;
    public static final int bottom_back_icon=0x7f020010;
    public static final int btn_back=0x7f020011;
    public static final int btn_bg_selector_red=0x7f020012;
    /**
     * The btn_style_alert_dialog group runs 0x13 to 0x1c: first the _background entry, then
     * _button, _cancel and _special, each followed by its _normal and _pressed forms, ten ids in
     * all.
     */
    public static final int btn_style_alert_dialog_background=0x7f020013;
    public static final int btn_style_alert_dialog_button=0x7f020014;
    public static final int btn_style_alert_dialog_button_normal=0x7f020015;
    public static final int btn_style_alert_dialog_button_pressed=0x7f020016;
    public static final int btn_style_alert_dialog_cancel=0x7f020017;
    public static final int btn_style_alert_dialog_cancel_normal=0x7f020018;
    public static final int btn_style_alert_dialog_cancel_pressed=0x7f020019;
    public static final int btn_style_alert_dialog_special=0x7f02001a;
    public static final int btn_style_alert_dialog_special_normal=0x7f02001b;
    public static final int btn_style_alert_dialog_special_pressed=0x7f02001c;
    /**
     * btn_style_one at 0x1d is followed by four state variants, _disabled, _focused, _normal and
     * _pressed, at 0x1e to 0x21.
     */
    public static final int btn_style_one=0x7f02001d;
    public static final int btn_style_one_disabled=0x7f02001e;
    public static final int btn_style_one_focused=0x7f02001f;
    public static final int btn_style_one_normal=0x7f020020;
    public static final int btn_style_one_pressed=0x7f020021;
    /**
     * The camera_ drawables take 0x22 to 0x2a, from camera_album_selector to
     * camera_icon_unselected. change_camera follows at 0x2b because "camera_" sorts before
     * "change" in character order.
     */
    public static final int camera_album_selector=0x7f020022;
    public static final int camera_bg=0x7f020023;
    public static final int camera_bottom_bg=0x7f020024;
    public static final int camera_center_front=0x7f020025;
    public static final int camera_center_icon=0x7f020026;
    public static final int camera_crop_height=0x7f020027;
    public static final int camera_crop_width=0x7f020028;
    public static final int camera_icon_selected=0x7f020029;
    public static final int camera_icon_unselected=0x7f02002a;
    public static final int change_camera=0x7f02002b;
    public static final int checkbox_selected_bg=0x7f02002c;
    public static final int checkbox_unselected_bg=0x7f02002d;
    public static final int default_head=0x7f02002e;
    public static final int delete_icon=0x7f02002f;
    public static final int dialog_btn_selected_bg=0x7f020030;
    public static final int dialog_btn_selector=0x7f020031;
    public static final int dialog_btn_unselected_bg=0x7f020032;
    public static final int dialog_checkbox_selector=0x7f020033;
    public static final int dialog_ckeckbox_selected=0x7f020034;
    public static final int dialog_ckeckbox_unselected=0x7f020035;
    public static final int download=0x7f020036;
    public static final int download_success=0x7f020037;
    public static final int edit_clear=0x7f020038;
    /**
     * The edit_photo_ ids (0x39 to 0x41) sort before the editphoto_ ids (0x42 to 0x45), because
     * '_' (0x5f) orders before 'p' (0x70) at the fifth character.
     */
    public static final int edit_photo_cancel_selector=0x7f020039;
    public static final int edit_photo_canle_bg=0x7f02003a;
    public static final int edit_photo_canle_icon=0x7f02003b;
    public static final int edit_photo_color_selectoe=0x7f02003c;
    public static final int edit_photo_paint_bg=0x7f02003d;
    public static final int edit_photo_send=0x7f02003e;
    public static final int edit_photo_send_bg=0x7f02003f;
    public static final int edit_photo_send_white=0x7f020040;
    public static final int edit_photo_time_bottom_bg=0x7f020041;
    public static final int editphoto_cancel_unselected=0x7f020042;
    public static final int editphoto_front_bottom_bg=0x7f020043;
    public static final int editphoto_front_bottom_bg_traslation=0x7f020044;
    public static final int editphoto_front_bottom_icon=0x7f020045;
    public static final int edittext_bg=0x7f020046;
    public static final int edittext_remind_bg=0x7f020047;
    public static final int guide_skip_icon=0x7f020048;
    public static final int home_addfriend_msg=0x7f020049;
    public static final int home_addfriend_msg_add=0x7f02004a;
    public static final int home_addfriend_msg_hasadd=0x7f02004b;
    public static final int home_left_arrow=0x7f02004c;
    public static final int home_left_arrow_cuted=0x7f02004d;
    public static final int home_link_msg=0x7f02004e;
    public static final int home_msg_sendfailed=0x7f02004f;
    /**
     * The eleven home_reading ids cover 0x50 to 0x5a in character order, not numeric order:
     * home_reading_10 is 0x52, between _1 (0x51) and _2 (0x53). Adding N to home_reading_0
     * therefore gives home_reading_10 for N = 2, so an id chosen by suffix has to come from a
     * lookup table, not from arithmetic.
     */
    public static final int home_reading_0=0x7f020050;
    public static final int home_reading_1=0x7f020051;
    public static final int home_reading_10=0x7f020052;
    public static final int home_reading_2=0x7f020053;
    public static final int home_reading_3=0x7f020054;
    public static final int home_reading_4=0x7f020055;
    public static final int home_reading_5=0x7f020056;
    public static final int home_reading_6=0x7f020057;
    public static final int home_reading_7=0x7f020058;
    public static final int home_reading_8=0x7f020059;
    public static final int home_reading_9=0x7f02005a;
    public static final int home_right_arrow=0x7f02005b;
    public static final int home_selected=0x7f02005c;
    public static final int home_selected_icon=0x7f02005d;
    public static final int home_unread_msg=0x7f02005e;
    public static final int home_unselected=0x7f02005f;
    public static final int home_unselected_camera=0x7f020060;
    public static final int home_unselected_icon=0x7f020061;
    public static final int ic_dialog_alert=0x7f020062;
    public static final int image_loading_icon=0x7f020063;
    public static final int image_loading_prog=0x7f020064;
    public static final int img_loading=0x7f020065;
    public static final int img_loading_rotate=0x7f020066;
    public static final int indicator_autocrop=0x7f020067;
    /**
     * introduce0 to introduce7 sit at 0x68 to 0x6f, so here the suffix does equal the offset from
     * introduce0; for example, introduce5 is 0x68 + 5 = 0x6d.
     */
    public static final int introduce0=0x7f020068;
    public static final int introduce1=0x7f020069;
    public static final int introduce2=0x7f02006a;
    public static final int introduce3=0x7f02006b;
    public static final int introduce4=0x7f02006c;
    public static final int introduce5=0x7f02006d;
    public static final int introduce6=0x7f02006e;
    public static final int introduce7=0x7f02006f;
    public static final int lamp_icon_off=0x7f020070;
    public static final int lamp_icon_on=0x7f020071;
    public static final int launch_logo=0x7f020072;
    public static final int line=0x7f020073;
    public static final int list_item_selector=0x7f020074;
    public static final int logo=0x7f020075;
    public static final int main_remind_bg=0x7f020076;
    public static final int messgae_unread_num_bg=0x7f020077;
    public static final int mm_trans=0x7f020078;
    public static final int msg_cuted_icon=0x7f020079;
    public static final int msg_empty_bg=0x7f02007a;
    public static final int msg_icon_allow=0x7f02007b;
    public static final int msg_readed_icon=0x7f02007c;
    public static final int msg_time_bg=0x7f02007d;
    public static final int msg_top_bar_bg=0x7f02007e;
    public static final int phone_login_selected=0x7f02007f;
    public static final int phone_login_unselected=0x7f020080;
    public static final int point=0x7f020081;
    /**
     * question0 to question3 take 0x82 to 0x85, so questionN is 0x7f020082 + N.
     */
    public static final int question0=0x7f020082;
    public static final int question1=0x7f020083;
    public static final int question2=0x7f020084;
    public static final int question3=0x7f020085;
    public static final int search_bar=0x7f020086;
    public static final int search_bar_icon=0x7f020087;
    public static final int search_edittext_bg=0x7f020088;
    /**
     * The search_ drawables fill 0x86 to 0x8b: search_bar, search_bar_icon and search_edittext_bg,
     * then search_friends_selected with its _selected_icon and _unselected_icon forms.
     */
    public static final int search_friends_selected=0x7f020089;
    public static final int search_friends_selected_icon=0x7f02008a;
    public static final int search_friends_unselected_icon=0x7f02008b;
    public static final int selected_friends_reminds_canle=0x7f02008c;
    public static final int selected_friends_send_bg_selected=0x7f02008d;
    public static final int selected_friends_send_bg_unselected=0x7f02008e;
    public static final int selected_friends_send_selector_bg=0x7f02008f;
    public static final int send_bottom_bar_bg=0x7f020090;
    public static final int send_btn=0x7f020091;
    public static final int setting_icon=0x7f020092;
    public static final int sort_icon_bg_click=0x7f020093;
    public static final int switch_off_btn=0x7f020094;
    public static final int switch_on_btn=0x7f020095;
    public static final int switch_white_btn=0x7f020096;
    public static final int textbar_bg=0x7f020097;
    public static final int toast=0x7f020098;
    /**
     * The top_bar_ ids take 0x99 to 0x9f. topbar_log follows at 0xa0 because "top_bar_" sorts
     * before "topbar" in character order, with '_' (0x5f) lower than 'b' (0x62).
     */
    public static final int top_bar_bg=0x7f020099;
    public static final int top_bar_selected_blue=0x7f02009a;
    public static final int top_bar_selected_red=0x7f02009b;
    public static final int top_bar_selector_blue=0x7f02009c;
    public static final int top_bar_selector_red=0x7f02009d;
    public static final int top_bar_send_normal=0x7f02009e;
    public static final int top_bar_unselected=0x7f02009f;
    public static final int topbar_log=0x7f0200a0;
    public static final int weichat_logo=0x7f0200a1;
    public static final int wheel_bg=0x7f0200a2;
    public static final int wheel_selected_text_bg=0x7f0200a3;
}
