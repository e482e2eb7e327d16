/*
 * Maps string resource names to ids under type byte 0x05, for calls such as
 * Context.getString(int), TextView.setText(int) or Toast.makeText. Those calls look up the text
 * for the device's current locale at run time. Fields are listed by name, but their ids come from
 * two separate runs. The first run goes from 0x7f050000 to 0x7f0500e3 and the second from
 * 0x7f0500e4 to 0x7f05012c, each numbered in its own name order. The class holds only compile-time
 * constants, which must match the resource table built alongside it.
 */
package com.dorvedor;

/**
 * There are no instance members, so callers read the static fields directly. Each value is inlined
 * into the calling class at compile time, so renumbering any string requires rebuilding every
 * class that uses these ids.
 */
public final class R$string {
    /**
     * This field is listed first because an uppercase letter sorts before lowercase. Its id,
     * 0x7f05000d, still falls between abc_shareactionprovider_share_with_application (0x0c) and
     * alert (0x0e). Position in this listing does not predict the id.
     */
    public static final int Visitors_send_messages = 0x7f05000d;
    /**
     * The abc_ names take 0x00 through 0x0c of the first run, the same prefix group that appears
     * in R$layout under type 0x03.
     */
    public static final int abc_action_bar_home_description = 0x7f050000;
    public static final int abc_action_bar_up_description = 0x7f050001;
    public static final int abc_action_menu_overflow_description = 0x7f050002;
    public static final int abc_action_mode_done = 0x7f050003;
    public static final int abc_activity_chooser_view_see_all = 0x7f050004;
    public static final int abc_activitychooserview_choose_application = 0x7f050005;
    public static final int abc_searchview_description_clear = 0x7f050006;
    public static final int abc_searchview_description_query = 0x7f050007;
    public static final int abc_searchview_description_search = 0x7f050008;
    public static final int abc_searchview_description_submit = 0x7f050009;
    public static final int abc_searchview_description_voice = 0x7f05000a;
    public static final int abc_shareactionprovider_share_with = 0x7f05000b;
    public static final int abc_shareactionprovider_share_with_application = 0x7f05000c;
    /**
     * album opens the second run at 0x7f0500e4, one past word_limit_number_null (0x7f0500e3),
     * which closes the first run. Because the listing merges both runs, album (0xe4) and
     * album_size (0xe5) appear ahead of alert (0x0e).
     */
    public static final int album = 0x7f0500e4;
    public static final int album_size = 0x7f0500e5;
    public static final int alert = 0x7f05000e;
    public static final int app_name = 0x7f05000f;
    public static final int app_notification_unreadend = 0x7f050010;
    public static final int app_notification_unreadstart = 0x7f050011;
    public static final int app_notification_visitorend = 0x7f050012;
    public static final int app_notification_visitorstart = 0x7f050013;
    public static final int auto = 0x7f0500e6;
    public static final int auto_login = 0x7f050014;
    public static final int auto_msg = 0x7f0500e7;
    public static final int auto_simple = 0x7f0500e8;
    public static final int automatic_answering_title = 0x7f050015;
    public static final int automatic_autoreply_title = 0x7f050016;
    public static final int automatic_personal_seting_reply = 0x7f050017;
    public static final int automatic_personal_seting_reply_info = 0x7f050018;
    public static final int automatic_personal_seting_reply_number_info = 0x7f050019;
    public static final int automatic_personal_seting_reply_start_info = 0x7f05001a;
    public static final int automatic_personal_welcome_title = 0x7f05001b;
    public static final int automatic_welcome_title = 0x7f05001c;
    public static final int back = 0x7f05001d;
    public static final int bind_failed = 0x7f05001e;
    public static final int bind_success = 0x7f05001f;
    public static final int bind_token = 0x7f050020;
    public static final int boundMobiletoken = 0x7f050021;
    public static final int change_password = 0x7f050022;
    public static final int change_password_simple = 0x7f050023;
    public static final int chat_client_info = 0x7f050024;
    public static final int chat_edittext = 0x7f050025;
    public static final int chat_end_tipcontent = 0x7f050026;
    public static final int chat_firstshow_text = 0x7f050027;
    public static final int chat_imgshowname_list = 0x7f050028;
    public static final int chat_messagetitle = 0x7f050029;
    public static final int chat_more_exitchat = 0x7f05002a;
    public static final int chat_more_viewfrom = 0x7f05002b;
    /**
     * chat_msg_file (0xe9) sits among chat_ names numbered 0x24 to 0x2f because it belongs to the
     * second run. Ids sharing a prefix are not contiguous, so one string id cannot be derived from
     * another by adding an offset.
     */
    public static final int chat_msg_file = 0x7f0500e9;
    public static final int chat_noinput_tips = 0x7f05002c;
    public static final int chat_sendbutton = 0x7f05002d;
    public static final int chat_sendemotion = 0x7f0500ea;
    public static final int chat_sendmsgerror = 0x7f05002e;
    /**
     * chat_sendreply (0xeb) follows chat_sendemotion (0xea) in the second run. In the first run,
     * chat_sendbutton (0x2d) is followed directly by chat_sendmsgerror (0x2e).
     */
    public static final int chat_sendreply = 0x7f0500eb;
    public static final int chat_title_more = 0x7f05002f;
    public static final int client_info_card = 0x7f050030;
    public static final int client_info_card_hint = 0x7f050031;
    public static final int client_info_class = 0x7f050032;
    public static final int client_info_class_hint = 0x7f050033;
    public static final int client_info_name = 0x7f050034;
    public static final int client_info_name_hint = 0x7f050035;
    public static final int client_info_phone = 0x7f050036;
    public static final int client_info_phone_hint = 0x7f050037;
    public static final int client_info_sex = 0x7f050038;
    public static final int close_visitor_failed = 0x7f050039;
    public static final int comfirm = 0x7f05003a;
    public static final int common_language = 0x7f0500ec;
    public static final int common_url = 0x7f0500ed;
    public static final int company_id = 0x7f05003b;
    public static final int company_uri = 0x7f05003c;
    public static final int confirmsavetitle = 0x7f05003d;
    public static final int content = 0x7f05003e;
    /**
     * The four customInfodialog_ entries take 0xee through 0xf1, in the second run. The first-run
     * neighbours on either side, content (0x3e) and default_reply (0x3f), are consecutive with
     * each other.
     */
    public static final int customInfodialog_accept = 0x7f0500ee;
    public static final int customInfodialog_administrators = 0x7f0500ef;
    public static final int customInfodialog_customer_service = 0x7f0500f0;
    public static final int customInfodialog_refuse = 0x7f0500f1;
    public static final int default_reply = 0x7f05003f;
    public static final int default_welcome = 0x7f050040;
    public static final int delay_number = 0x7f050041;
    public static final int delay_time = 0x7f050042;
    public static final int desk_top = 0x7f0500f2;
    public static final int dialogue_level = 0x7f050043;
    public static final int dialogue_remarks = 0x7f050044;
    public static final int dialogue_remarks_hint = 0x7f050045;
    public static final int exit_system_cancel = 0x7f050046;
    public static final int exit_system_msg = 0x7f050047;
    public static final int exit_system_ok = 0x7f050048;
    public static final int faq_cancelbtn = 0x7f050049;
    public static final int faq_closecontent = 0x7f05004a;
    public static final int faq_opencontent = 0x7f05004b;
    public static final int faq_updatecontent = 0x7f05004c;
    public static final int faq_updatehavetips = 0x7f05004d;
    public static final int faq_updatenotips = 0x7f05004e;
    public static final int go_to_live800 = 0x7f05004f;
    public static final int go_to_token = 0x7f050050;
    public static final int has_binded = 0x7f050051;
    public static final int hello_world = 0x7f050052;
    public static final int info_error = 0x7f050053;
    public static final int info_not_empty = 0x7f050054;
    public static final int input_company_id = 0x7f050055;
    public static final int input_operator_id = 0x7f050056;
    public static final int input_password = 0x7f050057;
    public static final int input_serier_no = 0x7f050058;
    public static final int invalidateQrCode = 0x7f050059;
    public static final int keep = 0x7f05005a;
    /**
     * All liv_ strings come from the second run, at 0xf3 through 0x100. liv_server_url, at
     * 0x7f050100, is where the entry index passes 0xff, which still fits the 16-bit entry field.
     */
    public static final int liv_app_key = 0x7f0500f3;
    public static final int liv_chat_title = 0x7f0500f4;
    public static final int liv_color_theme = 0x7f0500f5;
    public static final int liv_media_directory = 0x7f0500f6;
    public static final int liv_permission_access_coarse_location_hint = 0x7f0500f7;
    public static final int liv_permission_access_fine_location_hint = 0x7f0500f8;
    public static final int liv_permission_call_phone_hint = 0x7f0500f9;
    public static final int liv_permission_camera_hint = 0x7f0500fa;
    public static final int liv_permission_get_accounts_hint = 0x7f0500fb;
    public static final int liv_permission_read_external_hint = 0x7f0500fc;
    public static final int liv_permission_read_phone_hint = 0x7f0500fd;
    public static final int liv_permission_recode_audio_hint = 0x7f0500fe;
    public static final int liv_permission_white_external_hint = 0x7f0500ff;
    public static final int liv_server_url = 0x7f050100;
    public static final int log_input_okbuttontext = 0x7f05005b;
    public static final int log_input_tokentips = 0x7f05005c;
    public static final int log_input_vcodetips = 0x7f05005d;
    public static final int log_message_logininputerrortipbutton = 0x7f05005e;
    public static final int log_message_newversiontips = 0x7f05005f;
    public static final int log_message_noconnect = 0x7f050060;
    public static final int log_message_regetvode = 0x7f050061;
    public static final int log_message_tokeninputerror = 0x7f050062;
    public static final int log_message_vodeshowtips = 0x7f050063;
    public static final int log_message_xmlparseerror = 0x7f050064;
    public static final int login = 0x7f050065;
    public static final int login_btn_boundtoken = 0x7f050066;
    public static final int login_btn_login = 0x7f050067;
    public static final int login_cb_autologin = 0x7f050068;
    public static final int login_cb_save = 0x7f050069;
    public static final int login_et_companyid = 0x7f05006a;
    public static final int login_et_loginid = 0x7f05006b;
    public static final int login_et_password = 0x7f05006c;
    public static final int login_select_away = 0x7f05006d;
    public static final int login_select_busy = 0x7f05006e;
    public static final int login_select_hidden = 0x7f05006f;
    public static final int login_select_online = 0x7f050070;
    public static final int login_toast_companyid = 0x7f050071;
    public static final int login_toast_loginid = 0x7f050072;
    public static final int login_toast_password = 0x7f050073;
    public static final int login_toast_phonenotconnecting = 0x7f050074;
    public static final int login_waiting_showtext = 0x7f050075;
    /**
     * This field shares its name with a layout id (0x7f030080). Only the type byte, 0x05 here and
     * 0x03 there, tells the two apart, so a lookup through the wrong class fetches a different
     * resource or none.
     */
    public static final int loginvcodeinput = 0x7f050076;
    public static final int logout_failed = 0x7f050077;
    public static final int main_title = 0x7f050078;
    public static final int male = 0x7f050079;
    /**
     * manageTokentile (0x7a) comes before manage_token (0x7b) because 'T' (0x54) has a lower code
     * than '_' (0x5f). Case matters in this ordering.
     */
    public static final int manageTokentile = 0x7f05007a;
    public static final int manage_token = 0x7f05007b;
    public static final int menu_logout = 0x7f05007c;
    public static final int menu_settings = 0x7f05007d;
    public static final int mobiletoken_bound_lefttime_alert = 0x7f05007e;
    public static final int modify_password = 0x7f05007f;
    public static final int must_online_toinitiatedchat = 0x7f050080;
    public static final int new_password = 0x7f050081;
    public static final int next_step = 0x7f050082;
    public static final int no_browse = 0x7f050083;
    public static final int no_chat = 0x7f050084;
    public static final int no_chatbrowse = 0x7f050085;
    public static final int no_endchat = 0x7f050086;
    public static final int not_allowed_login = 0x7f050087;
    public static final int not_bind = 0x7f050088;
    public static final int old_password = 0x7f050089;
    public static final int operator_id = 0x7f05008a;
    public static final int password = 0x7f05008b;
    public static final int password_error = 0x7f05008c;
    public static final int phone_dim_token = 0x7f05008d;
    public static final int phone_token = 0x7f05008e;
    public static final int pre_step = 0x7f05008f;
    /**
     * The two runs interleave visibly here. pre_step (0x8f) and scanQrCodeTitle (0x90) are
     * consecutive in the first run, while reply_length_nul (0x101) and reply_url_nul (0x102),
     * listed between them, come from the second.
     */
    public static final int reply_length_nul = 0x7f050101;
    public static final int reply_url_nul = 0x7f050102;
    public static final int scanQrCodeTitle = 0x7f050090;
    public static final int serier_no = 0x7f050091;
    public static final int serier_no_error = 0x7f050092;
    /**
     * serier_no_error_3_times (0x93) follows serier_no_error (0x92) as the longer name with the
     * same prefix.
     */
    public static final int serier_no_error_3_times = 0x7f050093;
    public static final int service_not_connect = 0x7f050103;
    public static final int setreply = 0x7f050104;
    public static final int setreply_simple = 0x7f050105;
    public static final int setting_about_corp = 0x7f050094;
    public static final int setting_about_version = 0x7f050095;
    public static final int setting_acceptmessage_alert = 0x7f050096;
    public static final int setting_auto_login = 0x7f050097;
    public static final int setting_auto_reply = 0x7f050098;
    public static final int setting_get_suggest = 0x7f050099;
    public static final int setting_get_suggest_formatted = 0x7f05009a;
    public static final int setting_help_description = 0x7f05009b;
    public static final int setting_help_description_formatted = 0x7f05009c;
    public static final int setting_logout_curaccount = 0x7f05009d;
    public static final int setting_logout_delothertip = 0x7f05009e;
    public static final int setting_logout_deltip = 0x7f05009f;
    public static final int setting_logout_showtip = 0x7f0500a0;
    public static final int setting_manage_account = 0x7f0500a1;
    public static final int setting_manage_account_simple = 0x7f0500a2;
    public static final int setting_quake_alert = 0x7f0500a3;
    public static final int setting_show_about = 0x7f0500a4;
    public static final int setting_show_about_formatted = 0x7f0500a5;
    public static final int setting_show_visitor = 0x7f0500a6;
    public static final int setting_sound_alert = 0x7f0500a7;
    public static final int setting_title_backbutton = 0x7f0500a8;
    public static final int setting_title_deletebutton = 0x7f0500a9;
    public static final int setting_title_editbutton = 0x7f0500aa;
    /**
     * This entry is a second-run id (0x106) placed between two first-run neighbours:
     * setting_title_editbutton (0xaa) and setting_title_endeditbutton (0xab).
     */
    public static final int setting_title_editbutton_add = 0x7f050106;
    public static final int setting_title_endeditbutton = 0x7f0500ab;
    public static final int setting_title_liveabout = 0x7f0500ac;
    public static final int store_password = 0x7f0500ad;
    public static final int tab_btntext_chat = 0x7f0500ae;
    public static final int tab_btntext_message = 0x7f0500af;
    public static final int tab_btntext_notes = 0x7f0500b0;
    public static final int tab_btntext_set = 0x7f0500b1;
    public static final int tab_btntext_visit = 0x7f0500b2;
    public static final int take_picture = 0x7f050107;
    public static final int themes_of_the_dialogues = 0x7f0500b3;
    public static final int themes_of_the_dialogues_hint = 0x7f0500b4;
    public static final int time_different = 0x7f0500b5;
    public static final int title_activity_main = 0x7f0500b6;
    public static final int title_activity_show_visitor_detail = 0x7f0500b7;
    public static final int title_text_browse = 0x7f0500b8;
    public static final int title_text_chatted = 0x7f0500b9;
    public static final int title_text_chatting = 0x7f0500ba;
    public static final int title_text_chatwithother = 0x7f0500bb;
    /**
     * Every toast_ name belongs to the second run. They fill 0x108 through 0x123, which is 28 ids
     * for the 28 fields in this group, with no first-run name sorting among them.
     */
    public static final int toast_add_reply_length = 0x7f050108;
    public static final int toast_add_reply_ok = 0x7f050109;
    public static final int toast_add_reply_size = 0x7f05010a;
    public static final int toast_add_url_info_error = 0x7f05010b;
    public static final int toast_add_url_length = 0x7f05010c;
    public static final int toast_add_url_name_length = 0x7f05010d;
    public static final int toast_add_url_ok = 0x7f05010e;
    public static final int toast_add_url_size = 0x7f05010f;
    public static final int toast_audo_reply_count_number_length = 0x7f050110;
    public static final int toast_audo_reply_length = 0x7f050111;
    public static final int toast_audo_reply_number_length = 0x7f050112;
    public static final int toast_card_length = 0x7f050113;
    public static final int toast_change_password_error = 0x7f050114;
    public static final int toast_change_password_ok = 0x7f050115;
    public static final int toast_change_password_please_text = 0x7f050116;
    public static final int toast_change_password_text_length = 0x7f050117;
    public static final int toast_change_password_text_seem = 0x7f050118;
    public static final int toast_error = 0x7f050119;
    public static final int toast_name_length = 0x7f05011a;
    public static final int toast_ok = 0x7f05011b;
    public static final int toast_phone_length = 0x7f05011c;
    public static final int toast_talke_length = 0x7f05011d;
    public static final int toast_transfer = 0x7f05011e;
    public static final int toast_transfer_asked = 0x7f05011f;
    public static final int toast_transfer_error = 0x7f050120;
    public static final int toast_transfer_error_info = 0x7f050121;
    public static final int toast_transfer_info = 0x7f050122;
    public static final int toast_transfer_ok = 0x7f050123;
    /**
     * tokenMtItemtitle (0xbc) precedes tokeninfobounderror (0xbd) because uppercase 'M' sorts
     * before lowercase 'i'. unBind (0xbf) before unknown (0xc0) follows the same rule.
     */
    public static final int tokenMtItemtitle = 0x7f0500bc;
    public static final int tokeninfobounderror = 0x7f0500bd;
    public static final int tokeninputhit = 0x7f0500be;
    public static final int transfer_dialog = 0x7f050124;
    public static final int transfer_dialog_info = 0x7f050125;
    public static final int transfer_picture = 0x7f050126;
    public static final int unBind = 0x7f0500bf;
    public static final int unknown = 0x7f0500c0;
    public static final int update = 0x7f0500c1;
    public static final int update_common_language = 0x7f0500c2;
    public static final int update_error = 0x7f0500c3;
    public static final int update_info_error = 0x7f0500c4;
    public static final int update_info_ok = 0x7f0500c5;
    public static final int update_success = 0x7f0500c6;
    public static final int update_talk_error = 0x7f0500c7;
    public static final int update_talk_ok = 0x7f0500c8;
    public static final int version_haveNew = 0x7f0500c9;
    public static final int version_updatenexttime = 0x7f0500ca;
    public static final int version_updatenow = 0x7f0500cb;
    public static final int visitor_detail_city = 0x7f0500cc;
    public static final int visitor_detail_comefrom = 0x7f0500cd;
    public static final int visitor_detail_enternum = 0x7f0500ce;
    public static final int visitor_detail_imaccount = 0x7f0500cf;
    public static final int visitor_detail_imname = 0x7f0500d0;
    public static final int visitor_detail_imtips = 0x7f0500d1;
    public static final int visitor_detail_keyword = 0x7f0500d2;
    public static final int visitor_detail_pageurl = 0x7f0500d3;
    public static final int visitor_detail_serchurl = 0x7f0500d4;
    public static final int visitors_accptchat_errinfo = 0x7f0500d5;
    public static final int visitors_chat_accept = 0x7f0500d6;
    public static final int visitors_chat_start = 0x7f0500d7;
    public static final int visitors_entrance = 0x7f0500d8;
    public static final int visitors_entrance_direct = 0x7f0500d9;
    public static final int visitors_startchat_errinfo = 0x7f0500da;
    public static final int warning = 0x7f0500db;
    public static final int web_homepage = 0x7f0500dc;
    /**
     * webpage_name (0x127) sorts after web_homepage (0xdc) because '_' (0x5f) is lower than 'p'
     * (0x70). The two still come from different runs.
     */
    public static final int webpage_name = 0x7f050127;
    public static final int webpage_url = 0x7f050128;
    public static final int welcome = 0x7f0500dd;
    /**
     * welcome_hint (0x129) follows welcome (0xdd) as a longer name. The remaining welcome_ entries
     * continue the second run up to 0x12c.
     */
    public static final int welcome_hint = 0x7f050129;
    public static final int welcome_length = 0x7f05012a;
    public static final int welcome_msg = 0x7f05012b;
    /**
     * This is the highest string id, 0x7f05012c, which ends the second run. Across both runs the
     * entry indices span 0x00 to 0x12c.
     */
    public static final int welcome_simple = 0x7f05012c;
    public static final int woman = 0x7f0500de;
    public static final int word_limit_max = 0x7f0500df;
    public static final int word_limit_null = 0x7f0500e0;
    /**
     * word_limit_null (0xe0) comes before word_limit_number_max (0xe1) because, at the third
     * letter after "nu", 'l' (0x6c) is lower than 'm' (0x6d).
     */
    public static final int word_limit_number_max = 0x7f0500e1;
    public static final int word_limit_number_min = 0x7f0500e2;
    /**
     * word_limit_number_null, at 0x7f0500e3, is the top of the first run. The next index, 0xe4,
     * belongs to album in the second run.
     */
    public static final int word_limit_number_null = 0x7f0500e3;
}
