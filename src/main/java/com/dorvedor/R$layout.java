/*
 * Maps each layout resource name to the integer id in the app's compiled Android resource table,
 * so code can refer to a layout when inflating views instead of naming a file. The values follow
 * the platform's 0xPPTTEEEE resource id layout: 0x7f is the application package, 0x03 is the type
 * byte every layout here carries, and the low 16 bits are an entry index. The indices are handed
 * out in name order, from 0x0000 to 0x008c. No code runs in this class; it exists only so other
 * classes can compile against these constants.
 */
package com.dorvedor;

/**
 * There are only static constants and no instance state. The ids mean something only when matched
 * against the resource table built alongside them. A value edited by hand points at a different
 * layout or at none, and a lookup such as Resources.getLayout then throws
 * Resources.NotFoundException.
 */
public final class R$layout {
    /**
     * Every field is a compile-time constant, so javac copies the number into each class that
     * reads it. If an id changes, every caller must be recompiled or it keeps using the old
     * number. Because they are constants, these ids can also serve as case labels in a switch.
     */
    public static final int abc_action_bar_decor = 0x7f030000;
    public static final int abc_action_bar_decor_include = 0x7f030001;
    public static final int abc_action_bar_decor_overlay = 0x7f030002;
    public static final int abc_action_bar_home = 0x7f030003;
    public static final int abc_action_bar_tab = 0x7f030004;
    public static final int abc_action_bar_tabbar = 0x7f030005;
    public static final int abc_action_bar_title_item = 0x7f030006;
    public static final int abc_action_bar_view_list_nav_layout = 0x7f030007;
    public static final int abc_action_menu_item_layout = 0x7f030008;
    public static final int abc_action_menu_layout = 0x7f030009;
    public static final int abc_action_mode_bar = 0x7f03000a;
    public static final int abc_action_mode_close_item = 0x7f03000b;
    public static final int abc_activity_chooser_view = 0x7f03000c;
    public static final int abc_activity_chooser_view_include = 0x7f03000d;
    public static final int abc_activity_chooser_view_list_item = 0x7f03000e;
    public static final int abc_expanded_menu_layout = 0x7f03000f;
    /**
     * Each entry takes the next index after the one before it. For example,
     * abc_list_menu_item_checkbox at 0x10 is followed by icon at 0x11, layout at 0x12 and radio at
     * 0x13.
     */
    public static final int abc_list_menu_item_checkbox = 0x7f030010;
    public static final int abc_list_menu_item_icon = 0x7f030011;
    public static final int abc_list_menu_item_layout = 0x7f030012;
    public static final int abc_list_menu_item_radio = 0x7f030013;
    public static final int abc_popup_menu_item_layout = 0x7f030014;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f030015;
    public static final int abc_search_view = 0x7f030016;
    /**
     * The abc_ block ends at abc_search_view (0x16), and activity_auto takes 0x17. Names are
     * compared character by character, so every abc_ name comes before activity_ because 'b' sorts
     * before 'c'.
     */
    public static final int activity_auto = 0x7f030017;
    public static final int activity_auto_talk_content = 0x7f030018;
    public static final int activity_auto_talk_delay_time = 0x7f030019;
    public static final int activity_auto_talk_number = 0x7f03001a;
    public static final int activity_auto_welcome_content = 0x7f03001b;
    public static final int activity_automatic_response = 0x7f03001c;
    public static final int activity_bind = 0x7f03001d;
    public static final int activity_bind_login = 0x7f03001e;
    public static final int activity_change_password = 0x7f03001f;
    public static final int activity_chat = 0x7f030020;
    public static final int activity_chat_activity_group = 0x7f030021;
    public static final int activity_chat_childlayout_chatted = 0x7f030022;
    public static final int activity_chat_childlayout_chatting = 0x7f030023;
    public static final int activity_chat_grouplayout = 0x7f030024;
    public static final int activity_chat_with_visitor = 0x7f030025;
    public static final int activity_client_info_list = 0x7f030026;
    public static final int activity_feedback_suggest = 0x7f030027;
    public static final int activity_flash = 0x7f030028;
    public static final int activity_leave_message = 0x7f030029;
    public static final int activity_lientinfo = 0x7f03002a;
    public static final int activity_live_about = 0x7f03002b;
    public static final int activity_live_operate_help = 0x7f03002c;
    public static final int activity_live_setting = 0x7f03002d;
    public static final int activity_login = 0x7f03002e;
    /**
     * activity_login2 (0x2f) comes right after activity_login (0x2e), because it is the longer
     * string with the same prefix. activity_login2_token (0x30) then follows it.
     */
    public static final int activity_login2 = 0x7f03002f;
    public static final int activity_login2_token = 0x7f030030;
    /**
     * R$menu also declares activity_main, with the unrelated id 0x7f0d0000. Passing this layout id
     * to a MenuInflater would look up a layout entry, not a menu, so the class named in a
     * reference decides which resource is meant.
     */
    public static final int activity_main = 0x7f030031;
    /**
     * '2' has a lower character code than '_', which is why activity_main2 gets 0x32 ahead of
     * activity_main_token at 0x33.
     */
    public static final int activity_main2 = 0x7f030032;
    public static final int activity_main_token = 0x7f030033;
    public static final int activity_manage_account = 0x7f030034;
    public static final int activity_manage_token = 0x7f030035;
    public static final int activity_modify_reply = 0x7f030036;
    public static final int activity_notes = 0x7f030037;
    public static final int activity_photo_info_item = 0x7f030038;
    public static final int activity_send_photo_item = 0x7f030039;
    public static final int activity_set_welcome = 0x7f03003a;
    public static final int activity_setting_activity_group = 0x7f03003b;
    public static final int activity_show_photo = 0x7f03003c;
    public static final int activity_show_setreply = 0x7f03003d;
    public static final int activity_show_visitor_detail = 0x7f03003e;
    public static final int activity_test = 0x7f03003f;
    public static final int activity_title = 0x7f030040;
    public static final int activity_unbind = 0x7f030041;
    public static final int activity_visitor = 0x7f030042;
    public static final int activity_visitors_childlayout_browse = 0x7f030043;
    public static final int activity_visitors_childlayout_chatwithother = 0x7f030044;
    public static final int activity_visitors_grouplayout = 0x7f030045;
    public static final int activity_webview = 0x7f030046;
    public static final int chat_main_title = 0x7f030047;
    public static final int chat_showstyle_he = 0x7f030048;
    public static final int chat_showstyle_me = 0x7f030049;
    public static final int chatmessagelisttitle = 0x7f03004a;
    public static final int clent_info_item = 0x7f03004b;
    public static final int copy_popup_window = 0x7f03004c;
    public static final int cust_item = 0x7f03004d;
    public static final int desk_list_item = 0x7f03004e;
    public static final int dialog_desktop_window = 0x7f03004f;
    public static final int dialog_error = 0x7f030050;
    public static final int dialog_normal_info_layout = 0x7f030051;
    public static final int dialog_normal_layout = 0x7f030052;
    public static final int emotiom_gridview_item = 0x7f030053;
    public static final int emptymenupage = 0x7f030054;
    public static final int emtion_gridview_item = 0x7f030055;
    public static final int faqoperatepage = 0x7f030056;
    public static final int item_chat_notification = 0x7f030057;
    /**
     * The liv_ entries occupy 0x58 through 0x7e in one stretch only because they share a prefix
     * and so sort together; the ids carry no other grouping.
     */
    public static final int liv_activity_common_image_view = 0x7f030058;
    public static final int liv_activity_evaluate = 0x7f030059;
    public static final int liv_activity_live800_chat = 0x7f03005a;
    public static final int liv_activity_location_image_view = 0x7f03005b;
    public static final int liv_activity_media = 0x7f03005c;
    public static final int liv_activity_photo_info_item = 0x7f03005d;
    public static final int liv_activity_show_photo = 0x7f03005e;
    public static final int liv_activity_show_video = 0x7f03005f;
    public static final int liv_activity_user_selection = 0x7f030060;
    public static final int liv_activity_video = 0x7f030061;
    public static final int liv_activity_web_evaluate = 0x7f030062;
    public static final int liv_adapter_evaluate_item = 0x7f030063;
    public static final int liv_dialog_close_view = 0x7f030064;
    public static final int liv_dialog_loading = 0x7f030065;
    public static final int liv_emtion_gridview_item = 0x7f030066;
    public static final int liv_file_message_item = 0x7f030067;
    public static final int liv_image_message_item = 0x7f030068;
    public static final int liv_item_chat_balloon_he = 0x7f030069;
    public static final int liv_item_chat_balloon_image_he = 0x7f03006a;
    public static final int liv_item_chat_balloon_image_me = 0x7f03006b;
    public static final int liv_item_chat_balloon_me = 0x7f03006c;
    public static final int liv_item_chat_balloon_video_he = 0x7f03006d;
    public static final int liv_item_chat_balloon_video_me = 0x7f03006e;
    public static final int liv_item_chat_system = 0x7f03006f;
    public static final int liv_item_chat_voice_balloon_he = 0x7f030070;
    public static final int liv_item_chat_voice_balloon_me = 0x7f030071;
    public static final int liv_locoption_message_item = 0x7f030072;
    public static final int liv_media_message_item = 0x7f030073;
    public static final int liv_pull_to_refresh = 0x7f030074;
    public static final int liv_system_message_item = 0x7f030075;
    public static final int liv_text_message_item = 0x7f030076;
    public static final int liv_view_actionbar = 0x7f030077;
    public static final int liv_view_emoticon_grid_view = 0x7f030078;
    public static final int liv_view_inputbox = 0x7f030079;
    public static final int liv_view_toolbar = 0x7f03007a;
    public static final int liv_view_toolbarpanel = 0x7f03007b;
    public static final int liv_voice_message_item = 0x7f03007c;
    public static final int liv_xlistview_footer = 0x7f03007d;
    public static final int liv_xlistview_header = 0x7f03007e;
    public static final int logintokeninput = 0x7f03007f;
    /**
     * R$string has a field with this same name, at 0x7f050076. A name shared by two resource types
     * yields two unrelated ids that differ in the type byte (0x03 here, 0x05 there).
     */
    public static final int loginvcodeinput = 0x7f030080;
    public static final int logouttippage = 0x7f030081;
    public static final int manageaccounttitle = 0x7f030082;
    public static final int reply_list_item = 0x7f030083;
    public static final int showaccountlist = 0x7f030084;
    public static final int simple_spinner_item = 0x7f030085;
    public static final int spinner_text = 0x7f030086;
    public static final int support_simple_spinner_dropdown_item = 0x7f030087;
    public static final int up_gridview_item = 0x7f030088;
    public static final int url_name_list_item = 0x7f030089;
    public static final int view_make_token = 0x7f03008a;
    public static final int visitor_detail_title = 0x7f03008b;
    /**
     * This entry holds the highest index, 0x8c. Since the indices rise by one from 0x00, the
     * layout entries fill 0x00 through 0x8c with none skipped.
     */
    public static final int webpage_main_title = 0x7f03008c;
}
