/*
 * Names 62 layout resource ids under prefix 0x7f03, from add_friend at 0x7f030000 to top_bar_main
 * at 0x7f03003d. Values rise by exactly one down the list, so an id's low 16 bits give its place
 * in name order. For example, home at 0x23 is field 35 counting from zero. Each field is a static
 * final int constant, so javac copies the number into any class that reads it. That copy changes
 * only when the reading class is compiled again.
 */
package me.renverix.activity;

public final class R$layout {
    public static final int add_friend=0x7f030000;
    public static final int add_friend_contect=0x7f030001;
    public static final int add_friend_contect_list=0x7f030002;
    public static final int add_friend_contectlist=0x7f030003;
    public static final int add_friend_list_item=0x7f030004;
    public static final int add_friend_tab=0x7f030005;
    public static final int alert_dialog_list_layout=0x7f030006;
    /**
     * The alert_dialog_menu_list_layout family occupies 0x08 to 0x0b. The bare name sorts first
     * and takes 0x08; the _cancel, _special and _title variants follow at 0x09, 0x0a and 0x0b.
     */
    public static final int alert_dialog_menu_layout=0x7f030007;
    public static final int alert_dialog_menu_list_layout=0x7f030008;
    public static final int alert_dialog_menu_list_layout_cancel=0x7f030009;
    public static final int alert_dialog_menu_list_layout_special=0x7f03000a;
    public static final int alert_dialog_menu_list_layout_title=0x7f03000b;
    public static final int bottom_bar=0x7f03000c;
    public static final int camera_view=0x7f03000d;
    public static final int choise_notremind=0x7f03000e;
    public static final int common_probram=0x7f03000f;
    /**
     * custom_dialog is 0x7f030010, and the 0 and 1 variants follow at 0x11 and 0x12. So suffix N
     * lands at the unsuffixed id plus N + 1, not plus N.
     */
    public static final int custom_dialog=0x7f030010;
    public static final int custom_dialog0=0x7f030011;
    public static final int custom_dialog1=0x7f030012;
    public static final int dialog_list_item=0x7f030013;
    public static final int dialog_loading=0x7f030014;
    public static final int dialog_text=0x7f030015;
    public static final int dialog_update_content=0x7f030016;
    public static final int edit_nickname=0x7f030017;
    public static final int edit_photo=0x7f030018;
    public static final int editsendweibo=0x7f030019;
    public static final int edittext_dialog=0x7f03001a;
    public static final int empty_main=0x7f03001b;
    public static final int find_friends=0x7f03001c;
    public static final int forget_view=0x7f03001d;
    public static final int friend_list_contect_item=0x7f03001e;
    public static final int friend_list_item=0x7f03001f;
    public static final int friend_relation_list_item=0x7f030020;
    public static final int friends_head=0x7f030021;
    public static final int guid_addfriend=0x7f030022;
    /**
     * home (0x23), home2 (0x24) and home_list_item (0x25) keep name order because '2' (0x32) sorts
     * before '_' (0x5f).
     */
    public static final int home=0x7f030023;
    public static final int home2=0x7f030024;
    public static final int home_list_item=0x7f030025;
    public static final int image_crop=0x7f030026;
    public static final int introduce_renverix=0x7f030027;
    public static final int launch=0x7f030028;
    public static final int link_webview=0x7f030029;
    public static final int loading=0x7f03002a;
    public static final int login_email=0x7f03002b;
    public static final int login_view=0x7f03002c;
    public static final int main=0x7f03002d;
    public static final int no_content_layout=0x7f03002e;
    public static final int phone_num_check=0x7f03002f;
    public static final int phone_num_login=0x7f030030;
    public static final int prograss_layout=0x7f030031;
    public static final int ref=0x7f030032;
    public static final int ref_progressbar=0x7f030033;
    public static final int refresh_bar=0x7f030034;
    public static final int register_email=0x7f030035;
    public static final int replay_camera=0x7f030036;
    public static final int select_friend=0x7f030037;
    public static final int selected_contect=0x7f030038;
    public static final int selectedfriends_list_item=0x7f030039;
    public static final int setting=0x7f03003a;
    /**
     * top_bar (0x3b), top_bar2 (0x3c) and top_bar_main (0x3d) are the highest layout ids, in the
     * same character order as the home entries.
     */
    public static final int top_bar=0x7f03003b;
    public static final int top_bar2=0x7f03003c;
    public static final int top_bar_main=0x7f03003d;
}
