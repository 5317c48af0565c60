package me.renverix.activity;

/**
 * Names the string resource ids under prefix 0x7f09, from app_name at 0x7f090000 to
 * TKN_text_editphoto_save_faild at 0x7f0900d2. Fields are listed by name, and uppercase sorts
 * before lowercase. So the TKN_ entries come first, and the lowercase names end the list even
 * though app_name holds the lowest id. Values do not follow this listing, so fields that are
 * neighbours in the list can be far apart by id.
 */
public final class R$string {
    /**
     * TKN_ablum_not_found (0x35), TKN_intent_pick_source (0x36) and TKN_editphoto_scound (0x37)
     * are consecutive ids, although the listing places them far apart.
     */
    public static final int TKN_ablum_not_found=0x7f090035;
    public static final int TKN_editphoto_scound=0x7f090037;
    /**
     * The four bind_submit ids go base 0x44, _msgnotarrave 0x45, _findfriend 0x46, _checkmobile
     * 0x47, which is not their alphabetical order.
     */
    public static final int TKN_friend_addfriend_bind_submit=0x7f090044;
    public static final int TKN_friend_addfriend_bind_submit_checkmobile=0x7f090047;
    public static final int TKN_friend_addfriend_bind_submit_findfriend=0x7f090046;
    public static final int TKN_friend_addfriend_bind_submit_msgnotarrave=0x7f090045;
    public static final int TKN_friend_addfriend_contect=0x7f090042;
    public static final int TKN_friend_addfriend_contect_nickname=0x7f090043;
    public static final int TKN_friend_addfriend_failed=0x7f09004a;
    public static final int TKN_friend_addfriend_findme_byphone=0x7f09004d;
    public static final int TKN_friend_addfriend_input_remarkname=0x7f09004c;
    public static final int TKN_friend_addfriend_modifyusername_notnull=0x7f09004b;
    public static final int TKN_friend_addfriend_successful=0x7f090049;
    public static final int TKN_friend_addfriend_title=0x7f090048;
    /**
     * The TKN_friend_ ids form one unbroken run of twenty, from search_friend_hin at 0x3a to
     * addfriend_findme_byphone at 0x4d. Within it, list_canle (0x3b) and delete_friends (0x3c)
     * come right after the search hint.
     */
    public static final int TKN_friend_delete_friends=0x7f09003c;
    public static final int TKN_friend_delete_friends_susscss=0x7f09003f;
    public static final int TKN_friend_list_canle=0x7f09003b;
    public static final int TKN_friend_modify_username=0x7f09003e;
    public static final int TKN_friend_phonenum_count=0x7f090041;
    public static final int TKN_friend_remark_friends_susscss=0x7f090040;
    public static final int TKN_friend_search_friend_hin=0x7f09003a;
    public static final int TKN_friend_send_msg=0x7f09003d;
    public static final int TKN_intent_pick_source=0x7f090036;
    /**
     * Each TKN_notify_new_ id is one more than its TKN_text_service_has_ partner. The pairs are
     * newmsg 0xb6 with message 0xb7, newlinks 0xb8 with links 0xb9, newfriends 0xba with friends
     * 0xbb, and new_add_friends 0xbc with add_friends 0xbd.
     */
    public static final int TKN_notify_new_add_friends=0x7f0900bd;
    public static final int TKN_notify_new_friends=0x7f0900bb;
    public static final int TKN_notify_new_links=0x7f0900b9;
    public static final int TKN_notify_new_message=0x7f0900b7;
    /**
     * TKN_text_press_again_exit, _ok_btn, _canle_btn and _allow_btn take 0x04 to 0x07. They sit
     * right after the four lowercase names at 0x00 to 0x03: app_name, app_lang, doing_update and
     * more.
     */
    public static final int TKN_text_allow_btn=0x7f090007;
    public static final int TKN_text_bindphone_dialog_text=0x7f090038;
    public static final int TKN_text_bindphone_dialog_text_contect=0x7f090039;
    public static final int TKN_text_camera_cant_connet=0x7f090034;
    public static final int TKN_text_canle_btn=0x7f090006;
    public static final int TKN_text_choice_photo_from_album=0x7f090032;
    public static final int TKN_text_choice_photo_from_camera=0x7f090033;
    public static final int TKN_text_edit_photo_add_t=0x7f0900ce;
    public static final int TKN_text_editphoto_edittext_hint=0x7f0900cf;
    public static final int TKN_text_editphoto_save=0x7f0900d0;
    public static final int TKN_text_editphoto_save_faild=0x7f0900d2;
    public static final int TKN_text_editphoto_save_success=0x7f0900d1;
    public static final int TKN_text_error=0x7f09002e;
    public static final int TKN_text_faild=0x7f09002f;
    /**
     * The findfriend ids take 0x4e to 0x54, from sendweibo to addfriend_contect. The three
     * input_phone_number hints continue the run at 0x55 to 0x57.
     */
    public static final int TKN_text_findfriend_addfriend_contect=0x7f090054;
    public static final int TKN_text_findfriend_addfriend_nickname_hint=0x7f090053;
    public static final int TKN_text_findfriend_boolean_allow_title=0x7f090051;
    public static final int TKN_text_findfriend_install_weichat=0x7f09004f;
    public static final int TKN_text_findfriend_phone_num0=0x7f090050;
    public static final int TKN_text_findfriend_search_count=0x7f090052;
    public static final int TKN_text_findfriend_sendweibo=0x7f09004e;
    /**
     * The guide ids take 0x1a to 0x1c in the order title, skip, next, which reverses their listed
     * order.
     */
    public static final int TKN_text_guide_next=0x7f09001c;
    public static final int TKN_text_guide_skip=0x7f09001b;
    public static final int TKN_text_guide_title=0x7f09001a;
    /**
     * The eighteen TKN_text_home_ ids fill 0xa4 to 0xb5 without a gap. In value order the first is
     * home_bottom_text (0xa4) and the last is home_resend_re (0xb5).
     */
    public static final int TKN_text_home_bottom_text=0x7f0900a4;
    public static final int TKN_text_home_clear_msg=0x7f0900ad;
    public static final int TKN_text_home_clear_msg_list=0x7f0900ae;
    public static final int TKN_text_home_cuted=0x7f0900af;
    public static final int TKN_text_home_delete_msg=0x7f0900b2;
    public static final int TKN_text_home_delete_msg_success=0x7f0900b3;
    public static final int TKN_text_home_msg_click_addfriend=0x7f0900ab;
    public static final int TKN_text_home_msg_click_linktowebiew=0x7f0900ac;
    public static final int TKN_text_home_msg_click_todownload=0x7f0900aa;
    public static final int TKN_text_home_msg_delete=0x7f0900a6;
    public static final int TKN_text_home_msg_invient=0x7f0900a7;
    public static final int TKN_text_home_msg_time=0x7f0900a5;
    public static final int TKN_text_home_msg_time_expired=0x7f0900a8;
    public static final int TKN_text_home_msg_downloading=0x7f0900a9;
    public static final int TKN_text_home_please_showin_2d=0x7f0900b1;
    public static final int TKN_text_home_readed=0x7f0900b0;
    public static final int TKN_text_home_resend_re=0x7f0900b5;
    public static final int TKN_text_home_show_detail=0x7f0900b4;
    public static final int TKN_text_input_phone_number_check_hint=0x7f090057;
    public static final int TKN_text_input_phone_number_check_invild_hint=0x7f090056;
    public static final int TKN_text_input_phone_number_hint=0x7f090055;
    /**
     * TKN_text_login at 0x08 opens a block that runs to TKN_text_login_forget_psd_title at 0x13.
     * TKN_text_regster and its email, password and check fields follow at 0x14 to 0x19.
     */
    public static final int TKN_text_login=0x7f090008;
    public static final int TKN_text_login_bottom_text=0x7f0900c1;
    public static final int TKN_text_login_bottom_text_shoudong_login=0x7f0900c2;
    public static final int TKN_text_login_check_email=0x7f090010;
    public static final int TKN_text_login_check_password=0x7f090011;
    /**
     * The login_dialog ids fill 0xc3 to 0xcd, starting with title and content. btnok (0xcb) comes
     * late, after the kindly_reminder and smserror entries. The login bottom_text pair sits just
     * below, at 0xc1 and 0xc2.
     */
    public static final int TKN_text_login_dialog_btnok=0x7f0900cb;
    public static final int TKN_text_login_dialog_btntext=0x7f0900c6;
    public static final int TKN_text_login_dialog_canle=0x7f0900c7;
    public static final int TKN_text_login_dialog_content=0x7f0900c4;
    public static final int TKN_text_login_dialog_content0=0x7f0900c5;
    public static final int TKN_text_login_dialog_content_kindly_reminder=0x7f0900c9;
    public static final int TKN_text_login_dialog_smserror_kindly_reminder=0x7f0900ca;
    public static final int TKN_text_login_dialog_title=0x7f0900c3;
    public static final int TKN_text_login_dialog_title_kindly_reminder=0x7f0900c8;
    public static final int TKN_text_login_dialog_title_login_content=0x7f0900cd;
    public static final int TKN_text_login_dialog_title_login_title=0x7f0900cc;
    public static final int TKN_text_login_edit_nickname_canfind=0x7f090028;
    public static final int TKN_text_login_edit_nickname_canreplate=0x7f090027;
    public static final int TKN_text_login_email=0x7f090009;
    public static final int TKN_text_login_failed=0x7f09000d;
    public static final int TKN_text_login_failed_resetpassword=0x7f09000e;
    public static final int TKN_text_login_failed_retry=0x7f09000f;
    public static final int TKN_text_login_failed_title=0x7f09000c;
    public static final int TKN_text_login_forget_psd=0x7f090012;
    public static final int TKN_text_login_forget_psd_title=0x7f090013;
    public static final int TKN_text_login_ok=0x7f09000b;
    public static final int TKN_text_login_password=0x7f09000a;
    /**
     * The phone-number login ids run 0x1d to 0x26, from phonenum_topbar to sendmsg_toyou_msg0. The
     * two edit_nickname ids continue at 0x27 (canreplate) and 0x28 (canfind).
     */
    public static final int TKN_text_login_phonenum_check_topbar=0x7f09001e;
    public static final int TKN_text_login_phonenum_complete=0x7f090023;
    public static final int TKN_text_login_phonenum_editname_topbar=0x7f09001f;
    public static final int TKN_text_login_phonenum_next=0x7f090021;
    public static final int TKN_text_login_phonenum_resend=0x7f090022;
    public static final int TKN_text_login_phonenum_sendmsg_toyou=0x7f090024;
    public static final int TKN_text_login_phonenum_sendmsg_toyou_msg=0x7f090025;
    public static final int TKN_text_login_phonenum_sendmsg_toyou_msg0=0x7f090026;
    public static final int TKN_text_login_phonenum_topbar=0x7f09001d;
    public static final int TKN_text_login_support_china=0x7f090020;
    public static final int TKN_text_noresource=0x7f090030;
    public static final int TKN_text_nosdcard=0x7f090031;
    public static final int TKN_text_ok_btn=0x7f090005;
    public static final int TKN_text_press_again_exit=0x7f090004;
    public static final int TKN_text_progress_waitting_string=0x7f090029;
    public static final int TKN_text_regster=0x7f090014;
    public static final int TKN_text_regster_check_email=0x7f090017;
    public static final int TKN_text_regster_check_password=0x7f090018;
    public static final int TKN_text_regster_email=0x7f090015;
    public static final int TKN_text_regster_introtuce=0x7f090019;
    public static final int TKN_text_regster_password=0x7f090016;
    public static final int TKN_text_selectedfriends_choise_more=0x7f090097;
    public static final int TKN_text_selectedfriends_recent_user=0x7f090098;
    public static final int TKN_text_selectedfriends_topbar_text=0x7f090096;
    public static final int TKN_text_service_has_new_add_friends=0x7f0900bc;
    public static final int TKN_text_service_has_newfriends=0x7f0900ba;
    public static final int TKN_text_service_has_newlinks=0x7f0900b8;
    public static final int TKN_text_service_has_newmsg=0x7f0900b6;
    public static final int TKN_text_setting=0x7f09002a;
    public static final int TKN_text_setting_account=0x7f090062;
    public static final int TKN_text_setting_account_noemail=0x7f090066;
    public static final int TKN_text_setting_bindemail_success=0x7f090076;
    public static final int TKN_text_setting_clear_msg=0x7f090074;
    public static final int TKN_text_setting_clearmsg_success=0x7f090075;
    /**
     * In value order the common question and answer ids alternate: question0 0x8e, answer0 0x8f,
     * question1 0x90, and so on to answer3 0x95. So answerN is always its questionN plus one,
     * although the listing groups all answers first.
     */
    public static final int TKN_text_setting_commonanswer0=0x7f09008f;
    public static final int TKN_text_setting_commonanswer1=0x7f090091;
    public static final int TKN_text_setting_commonanswer2=0x7f090093;
    public static final int TKN_text_setting_commonanswer3=0x7f090095;
    public static final int TKN_text_setting_commonquestion0=0x7f09008e;
    public static final int TKN_text_setting_commonquestion1=0x7f090090;
    public static final int TKN_text_setting_commonquestion2=0x7f090092;
    public static final int TKN_text_setting_commonquestion3=0x7f090094;
    public static final int TKN_text_setting_feedback=0x7f09006b;
    public static final int TKN_text_setting_feedback_success=0x7f090071;
    public static final int TKN_text_setting_renverix=0x7f09005b;
    public static final int TKN_text_setting_renverix_common_probrom=0x7f09006d;
    public static final int TKN_text_setting_renverix_introduce=0x7f09006c;
    public static final int TKN_text_setting_renverix_title=0x7f09005c;
    public static final int TKN_text_setting_id=0x7f090061;
    public static final int TKN_text_setting_if_logout=0x7f090073;
    /**
     * Sorted by value, the introduce_content ids run 0x77 to 0x8d in natural order: 0, 1, 1a to
     * 1c, 2, 3 and on to 14. The listing instead puts content10 right after content1, by character
     * order. content5 is 0x7f and content7 is 0x80, so a suffix cannot be turned into an offset.
     */
    public static final int TKN_text_setting_introduce_content0=0x7f090077;
    public static final int TKN_text_setting_introduce_content1=0x7f090078;
    public static final int TKN_text_setting_introduce_content10=0x7f090084;
    public static final int TKN_text_setting_introduce_content11=0x7f090085;
    public static final int TKN_text_setting_introduce_content11a=0x7f090086;
    public static final int TKN_text_setting_introduce_content11b=0x7f090087;
    public static final int TKN_text_setting_introduce_content11c=0x7f090088;
    public static final int TKN_text_setting_introduce_content11d=0x7f090089;
    public static final int TKN_text_setting_introduce_content11e=0x7f09008a;
    public static final int TKN_text_setting_introduce_content12=0x7f09008b;
    public static final int TKN_text_setting_introduce_content13=0x7f09008c;
    public static final int TKN_text_setting_introduce_content14=0x7f09008d;
    public static final int TKN_text_setting_introduce_content1a=0x7f090079;
    public static final int TKN_text_setting_introduce_content1b=0x7f09007a;
    public static final int TKN_text_setting_introduce_content1c=0x7f09007b;
    public static final int TKN_text_setting_introduce_content2=0x7f09007c;
    public static final int TKN_text_setting_introduce_content3=0x7f09007d;
    public static final int TKN_text_setting_introduce_content4=0x7f09007e;
    public static final int TKN_text_setting_introduce_content5=0x7f09007f;
    public static final int TKN_text_setting_introduce_content7=0x7f090080;
    public static final int TKN_text_setting_introduce_content8=0x7f090081;
    public static final int TKN_text_setting_introduce_content8a=0x7f090082;
    public static final int TKN_text_setting_introduce_content9=0x7f090083;
    public static final int TKN_text_setting_logout=0x7f090072;
    public static final int TKN_text_setting_modify_head=0x7f09005d;
    public static final int TKN_text_setting_modify_head_success=0x7f09005e;
    public static final int TKN_text_setting_modify_name_check=0x7f090060;
    public static final int TKN_text_setting_modify_name_success=0x7f09005f;
    public static final int TKN_text_setting_myaccount=0x7f090063;
    public static final int TKN_text_setting_myphone=0x7f090065;
    public static final int TKN_text_setting_name=0x7f090068;
    public static final int TKN_text_setting_no_newversion=0x7f090070;
    public static final int TKN_text_setting_other_title=0x7f09005a;
    /**
     * personinfo_title (0x58), remind_title (0x59) and other_title (0x5a) are consecutive ids that
     * open the setting block, although the listing spreads them apart.
     */
    public static final int TKN_text_setting_personinfo_title=0x7f090058;
    public static final int TKN_text_setting_phone=0x7f090064;
    public static final int TKN_text_setting_phone_nophone=0x7f090067;
    public static final int TKN_text_setting_remind=0x7f09006a;
    public static final int TKN_text_setting_remind_title=0x7f090059;
    public static final int TKN_text_setting_remind_voice=0x7f090069;
    public static final int TKN_text_setting_version=0x7f09006e;
    public static final int TKN_text_setting_version_hasnew=0x7f09006f;
    /**
     * The topbar ids take 0x99 to 0xa3, with the three selectedfriends topbar ids first. They come
     * right after the TKN_text_selectedfriends_ ids at 0x96 to 0x98.
     */
    public static final int TKN_text_topbar_back=0x7f09009c;
    public static final int TKN_text_topbar_friend_addfriend=0x7f09009f;
    public static final int TKN_text_topbar_friend_setting=0x7f09009e;
    public static final int TKN_text_topbar_friends=0x7f0900a2;
    public static final int TKN_text_topbar_invientfriend_already_inkaka=0x7f0900a0;
    public static final int TKN_text_topbar_invientfriend_not_inkaka=0x7f0900a1;
    public static final int TKN_text_topbar_main_clear=0x7f09009d;
    public static final int TKN_text_topbar_selectedfriends_gotocontect_title_choice=0x7f090099;
    public static final int TKN_text_topbar_selectedfriends_sendmsg_msg=0x7f09009b;
    public static final int TKN_text_topbar_selectedfriends_sendmsg_title=0x7f09009a;
    public static final int TKN_text_topbar_send_detail=0x7f0900a3;
    /**
     * The upgrade title, cancel and ok ids are 0x2b, 0x2c and 0x2d. error, faild, noresource and
     * nosdcard follow at 0x2e to 0x31.
     */
    public static final int TKN_text_upgrade_button_cancel=0x7f09002c;
    public static final int TKN_text_upgrade_button_ok=0x7f09002d;
    public static final int TKN_text_upgrade_title=0x7f09002b;
    public static final int app_lang=0x7f090001;
    public static final int app_name=0x7f090000;
    public static final int doing_update=0x7f090002;
    /**
     * send (0xbe), errcode_success (0xbf) and errcode_cancel (0xc0) are consecutive, though send
     * is listed last.
     */
    public static final int errcode_cancel=0x7f0900c0;
    public static final int errcode_success=0x7f0900bf;
    public static final int more=0x7f090003;
    public static final int send=0x7f0900be;
}
