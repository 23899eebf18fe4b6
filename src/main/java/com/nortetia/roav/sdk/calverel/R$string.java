/*
 * Maps each user-visible or library string name to a fixed int resource ID that Android resource
 * lookups, such as getString or setText, take in place of the text itself. Every value shares the
 * high half 0x7f10 and differs only in its low 16 bits, which rise in the order the fields are
 * declared. Nothing here holds state or runs logic, so callers only read the constants. Because
 * each field is a static final int with a literal value, it is a compile-time constant that can
 * serve as a switch case label.
 */
package com.nortetia.roav.sdk.calverel;

/**
 * Final with only static constants and a private constructor, so it can be neither subclassed nor
 * instantiated; callers use it only as a namespace such as R$string.ok. Javac copies compile-time
 * constant values like these into every class that reads them, so a class compiled against an
 * older value keeps that value until it is recompiled.
 */
public final class R$string {
	/**
	 * The low 16 bits number the entries, with 0x0000 first. In Android's package, type and entry
	 * ID layout, 0x7f100000 splits into package byte 0x7f, type byte 0x10 and entry 0x0000. The
	 * fields whose names start with a capital letter hold entries 0x0000 to 0x0004, ahead of every
	 * lowercase name.
	 */
	public static final int Rate_Roav = 0x7f100000;
	public static final int Retry = 0x7f100001;
	public static final int Update_Now = 0x7f100002;
	public static final int UserName = 0x7f100003;

	public static final int Welcome = 0x7f100004;

	/**
	 * The abc_ prefixed names form one unbroken run of entries, from 0x0005 at this field up to
	 * 0x001f at abc_toolbar_collapse_description, and the next field continues at 0x0020.
	 */
	public static final int abc_action_bar_home_description = 0x7f100005;

	public static final int abc_action_bar_up_description = 0x7f100006;

	public static final int abc_action_menu_overflow_description = 0x7f100007;

	public static final int abc_action_mode_done = 0x7f100008;

	public static final int abc_activity_chooser_view_see_all = 0x7f100009;

	public static final int abc_activitychooserview_choose_application = 0x7f10000a;

	public static final int abc_capital_off = 0x7f10000b;

	public static final int abc_capital_on = 0x7f10000c;

	public static final int abc_menu_alt_shortcut_label = 0x7f10000d;

	public static final int abc_menu_ctrl_shortcut_label = 0x7f10000e;

	public static final int abc_menu_delete_shortcut_label = 0x7f10000f;

	public static final int abc_menu_enter_shortcut_label = 0x7f100010;

	public static final int abc_menu_function_shortcut_label = 0x7f100011;

	public static final int abc_menu_meta_shortcut_label = 0x7f100012;

	public static final int abc_menu_shift_shortcut_label = 0x7f100013;

	public static final int abc_menu_space_shortcut_label = 0x7f100014;

	public static final int abc_menu_sym_shortcut_label = 0x7f100015;

	public static final int abc_prepend_shortcut_label = 0x7f100016;

	public static final int abc_search_hint = 0x7f100017;

	public static final int abc_searchview_description_clear = 0x7f100018;

	public static final int abc_searchview_description_query = 0x7f100019;

	public static final int abc_searchview_description_search = 0x7f10001a;

	public static final int abc_searchview_description_submit = 0x7f10001b;

	public static final int abc_searchview_description_voice = 0x7f10001c;

	public static final int abc_shareactionprovider_share_with = 0x7f10001d;

	public static final int abc_shareactionprovider_share_with_application = 0x7f10001e;

	public static final int abc_toolbar_collapse_description = 0x7f10001f;

	public static final int about = 0x7f100020;

	public static final int about_copyright = 0x7f100021;

	public static final int about_facebook = 0x7f100022;

	public static final int about_tip_browser = 0x7f100023;

	public static final int about_twitter = 0x7f100024;

	public static final int about_version = 0x7f100025;

	public static final int about_website = 0x7f100026;

	public static final int about_wifi_pwd = 0x7f100027;

	public static final int about_wifi_ssid = 0x7f100028;

	public static final int absolutely = 0x7f100029;

	public static final int accept = 0x7f10002a;

	public static final int account = 0x7f10002b;

	public static final int account_error_auth_failed = 0x7f10002c;

	public static final int account_error_mail_invalid = 0x7f10002d;

	public static final int account_forget_password = 0x7f10002e;

	public static final int account_password_tip = 0x7f10002f;

	public static final int account_permisstion_tip = 0x7f100030;

	public static final int account_retrieve_password_success = 0x7f100031;

	public static final int account_retrieve_password_tip = 0x7f100032;

	public static final int activity_loading_text = 0x7f100033;

	public static final int add_device = 0x7f100034;

	public static final int all_video = 0x7f100035;

	public static final int allow_location_access = 0x7f100036;

	public static final int allow_vpn = 0x7f100037;

	public static final int allow_vpn_explain = 0x7f100038;

	public static final int and = 0x7f100039;

	public static final int app_name = 0x7f10003a;

	public static final int app_review_content = 0x7f10003b;

	public static final int appbar_scrolling_view_behavior = 0x7f10003c;

	public static final int audio = 0x7f10003d;

	public static final int auto_screen_off = 0x7f10003e;

	public static final int back_access_vpn = 0x7f10003f;

	public static final int both_phone_and_dvr_are_wifi_open = 0x7f100040;

	public static final int bottom_sheet_behavior = 0x7f100041;

	public static final int brvah_app_name = 0x7f100042;

	public static final int brvah_load_end = 0x7f100043;

	public static final int brvah_load_failed = 0x7f100044;

	public static final int brvah_loading = 0x7f100045;

	public static final int btn_share_facebook = 0x7f100046;

	public static final int btn_share_youtube = 0x7f100047;

	public static final int bugly_appid = 0x7f100048;

	/**
	 * The ten cam_lang_ entries run without a break from 0x49 (de) to 0x52 (tc). They follow the
	 * order of the two-letter suffix, so an entry's position carries no meaning beyond that order;
	 * code mapping a language choice to a string is better served by naming each constant than by
	 * adding an offset to cam_lang_de.
	 */
	public static final int cam_lang_de = 0x7f100049;

	public static final int cam_lang_en = 0x7f10004a;

	public static final int cam_lang_es = 0x7f10004b;

	public static final int cam_lang_fr = 0x7f10004c;

	public static final int cam_lang_it = 0x7f10004d;

	public static final int cam_lang_jp = 0x7f10004e;

	public static final int cam_lang_po = 0x7f10004f;

	public static final int cam_lang_ru = 0x7f100050;

	public static final int cam_lang_sc = 0x7f100051;

	public static final int cam_lang_tc = 0x7f100052;

	public static final int cam_videos = 0x7f100053;

	public static final int cancel = 0x7f100054;

	public static final int cannot_download_no_external_stoarge = 0x7f100055;

	public static final int cannot_download_stoarge_not_enough = 0x7f100056;

	public static final int cannot_play_video = 0x7f100057;

	public static final int cant_access_play = 0x7f100058;

	public static final int car_battery_protection = 0x7f100059;

	public static final int change_audio_fail = 0x7f10005a;

	public static final int change_password = 0x7f10005b;

	public static final int change_password_tips = 0x7f10005c;

	public static final int change_wifi_password = 0x7f10005d;

	public static final int character_counter_content_description = 0x7f10005e;

	public static final int character_counter_pattern = 0x7f10005f;

	public static final int clean_cache = 0x7f100060;

	public static final int click_button_below = 0x7f100061;

	/**
	 * The entry jumps here from 0x61 on click_button_below to 0x63, so the IDs are ascending but
	 * not contiguous. Adding one to a neighbour's ID does not reliably give the next declared
	 * string; take each ID from its named field.
	 */
	public static final int com_facebook_device_auth_instructions = 0x7f100063;

	public static final int com_facebook_image_download_unknown_error = 0x7f100064;

	public static final int com_facebook_internet_permission_error_message = 0x7f100065;

	public static final int com_facebook_internet_permission_error_title = 0x7f100066;

	public static final int com_facebook_like_button_liked = 0x7f100067;

	public static final int com_facebook_like_button_not_liked = 0x7f100068;

	public static final int com_facebook_loading = 0x7f100069;

	public static final int com_facebook_loginview_cancel_action = 0x7f10006a;

	public static final int com_facebook_loginview_log_in_button = 0x7f10006b;

	public static final int com_facebook_loginview_log_in_button_continue = 0x7f10006c;

	public static final int com_facebook_loginview_log_in_button_long = 0x7f10006d;

	public static final int com_facebook_loginview_log_out_action = 0x7f10006e;

	public static final int com_facebook_loginview_log_out_button = 0x7f10006f;

	public static final int com_facebook_loginview_logged_in_as = 0x7f100070;

	public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f100071;

	public static final int com_facebook_send_button_text = 0x7f100072;

	public static final int com_facebook_share_button_text = 0x7f100073;

	public static final int com_facebook_smart_device_instructions = 0x7f100074;

	public static final int com_facebook_smart_device_instructions_or = 0x7f100075;

	public static final int com_facebook_smart_login_confirmation_cancel = 0x7f100076;

	public static final int com_facebook_smart_login_confirmation_continue_as = 0x7f100077;

	public static final int com_facebook_smart_login_confirmation_title = 0x7f100078;

	public static final int com_facebook_tooltip_default = 0x7f100079;

	public static final int commit = 0x7f10007a;

	public static final int common_google_play_services_enable_button = 0x7f10007b;

	public static final int common_google_play_services_enable_text = 0x7f10007c;

	public static final int common_google_play_services_enable_title = 0x7f10007d;

	public static final int common_google_play_services_install_button = 0x7f10007e;

	public static final int common_google_play_services_install_text = 0x7f10007f;

	public static final int common_google_play_services_install_title = 0x7f100080;

	public static final int common_google_play_services_notification_channel_name = 0x7f100081;

	public static final int common_google_play_services_notification_ticker = 0x7f100082;

	public static final int common_google_play_services_unknown_issue = 0x7f100083;

	public static final int common_google_play_services_unsupported_text = 0x7f100084;

	public static final int common_google_play_services_update_button = 0x7f100085;

	public static final int common_google_play_services_update_text = 0x7f100086;

	public static final int common_google_play_services_update_title = 0x7f100087;

	public static final int common_google_play_services_updating_text = 0x7f100088;

	public static final int common_google_play_services_wear_update_text = 0x7f100089;

	public static final int common_open_on_phone = 0x7f10008a;

	public static final int common_problem = 0x7f10008b;

	public static final int common_signin_button_text = 0x7f10008c;

	public static final int common_signin_button_text_long = 0x7f10008d;

	public static final int confirm = 0x7f10008e;

	public static final int connect = 0x7f10008f;

	public static final int connect_a_device = 0x7f100090;

	public static final int connect_device = 0x7f100091;

	public static final int connect_fail = 0x7f100092;

	public static final int connect_roav_tip = 0x7f100093;

	public static final int connect_to_calverel = 0x7f100094;

	public static final int connected = 0x7f100095;

	public static final int connecting = 0x7f100096;

	public static final int connecting_loading = 0x7f100097;

	public static final int content_disconnect_calverel = 0x7f100098;

	public static final int create_account = 0x7f100099;

	public static final int create_account_label = 0x7f10009a;

	/**
	 * Though declared after create_account_label, the calverel entries still continue the rising
	 * sequence, from 0x9b here to 0xa7 at calverel_upper. This shows the IDs rise in declaration
	 * order rather than in strict name order.
	 */
	public static final int calverel = 0x7f10009b;

	public static final int calverel_a0 = 0x7f10009c;

	public static final int calverel_a1 = 0x7f10009d;

	public static final int calverel_a2 = 0x7f10009e;

	public static final int calverel_c1 = 0x7f10009f;

	public static final int calverel_c1_pro = 0x7f1000a0;

	public static final int calverel_c2_pro = 0x7f1000a1;

	public static final int calverel_connect_charger_confirm = 0x7f1000a2;

	public static final int calverel_defualt = 0x7f1000a3;

	public static final int calverel_model = 0x7f1000a4;

	public static final int calverel_open_charger_confirm = 0x7f1000a5;

	public static final int calverel_s1 = 0x7f1000a6;

	public static final int calverel_upper = 0x7f1000a7;

	public static final int data_unavailable = 0x7f1000a8;

	public static final int data_unavailable_explain = 0x7f1000a9;

	public static final int default_notification_channel_id = 0x7f1000aa;

	public static final int default_progressbar = 0x7f1000ab;

	/**
	 * Entry 0xad follows default_progressbar at 0xab, another place where the low half skips a
	 * value.
	 */
	public static final int delete = 0x7f1000ad;

	public static final int delete_account = 0x7f1000ae;

	public static final int delete_account_content = 0x7f1000af;

	public static final int delete_account_result = 0x7f1000b0;

	public static final int delete_account_title = 0x7f1000b1;

	public static final int delete_account_warn = 0x7f1000b2;

	public static final int delete_fail_tips = 0x7f1000b3;

	public static final int delete_failed = 0x7f1000b4;

	public static final int delete_item = 0x7f1000b5;

	public static final int delete_items = 0x7f1000b6;

	public static final int delete_video_confirm = 0x7f1000b7;

	public static final int delete_videos_confirm = 0x7f1000b8;

	public static final int deleting = 0x7f1000b9;

	public static final int deny = 0x7f1000ba;

	public static final int device_update = 0x7f1000bb;

	public static final int disconnect = 0x7f1000bc;

	public static final int disconnected = 0x7f1000bd;

	public static final int disconnecting_loading = 0x7f1000be;

	public static final int done = 0x7f1000bf;

	public static final int download_fail_sd_full = 0x7f1000c0;

	public static final int download_failed = 0x7f1000c1;

	public static final int download_to_phone = 0x7f1000c2;

	public static final int download_video_fail = 0x7f1000c3;

	public static final int download_video_success = 0x7f1000c4;

	public static final int downloaded = 0x7f1000c5;

	public static final int downloading = 0x7f1000c6;

	public static final int downloading_progress = 0x7f1000c7;

	public static final int downloading_remain_time = 0x7f1000c8;

	public static final int dvr_connection_alert = 0x7f1000c9;

	public static final int email = 0x7f1000ca;

	public static final int email_alone = 0x7f1000cb;

	public static final int emergency_videos_only = 0x7f1000cc;

	public static final int eula = 0x7f1000cd;

	public static final int eula_des = 0x7f1000ce;

	public static final int fab_transformation_scrim_behavior = 0x7f1000cf;

	public static final int fab_transformation_sheet_behavior = 0x7f1000d0;

	public static final int fcm_fallback_notification_channel_label = 0x7f1000d1;

	public static final int feedback = 0x7f1000d2;

	public static final int feedback_chat = 0x7f1000d3;

	public static final int feedback_review = 0x7f1000d4;

	/**
	 * The format_tf_card entries start at 0xd6 after feedback_review at 0xd4 and run without a
	 * break to 0xd9.
	 */
	public static final int format_tf_card = 0x7f1000d6;

	public static final int format_tf_card_confirm = 0x7f1000d7;

	public static final int format_tf_card_fail = 0x7f1000d8;

	public static final int format_tf_card_success = 0x7f1000d9;

	/**
	 * go_to_setting takes 0xdb after format_tf_card_success at 0xd9, and google_maps_key below
	 * takes 0xe0 after go_to_wifi_settings at 0xdc, so the gaps vary in size.
	 */
	public static final int go_to_setting = 0x7f1000db;

	public static final int go_to_wifi_settings = 0x7f1000dc;

	public static final int google_maps_key = 0x7f1000e0;

	public static final int google_play_not_found = 0x7f1000e1;

	public static final int goroav_Website = 0x7f1000e3;

	public static final int goroav_facebook = 0x7f1000e4;

	public static final int goroav_twitter = 0x7f1000e5;

	public static final int goto_setting = 0x7f1000e6;

	public static final int gps_open_with_wifi_tip = 0x7f1000e7;

	/**
	 * The gsensor_sensitive_ IDs run high (0xe8), low (0xe9), middle (0xea), off (0xeb), following
	 * the text of the names rather than any level of sensitivity. Code that compares these IDs
	 * numerically cannot use them to rank settings.
	 */
	public static final int gsensor_sensitive_high = 0x7f1000e8;

	public static final int gsensor_sensitive_low = 0x7f1000e9;

	public static final int gsensor_sensitive_middle = 0x7f1000ea;

	public static final int gsensor_sensitive_off = 0x7f1000eb;

	public static final int gsensor_sensitive_set_fail = 0x7f1000ec;

	public static final int has_install_face_book = 0x7f1000ed;

	public static final int hide_bottom_view_on_scroll_behavior = 0x7f1000ee;

	public static final int home_item_guide = 0x7f1000ef;

	public static final int home_tip_disconnect_content = 0x7f1000f0;

	public static final int home_tip_disconnect_title = 0x7f1000f1;

	public static final int home_update_tip = 0x7f1000f2;

	public static final int ijkplayer_dummy = 0x7f1000f3;

	public static final int incorrect_password = 0x7f1000f4;

	public static final int initiation_completed = 0x7f1000f5;

	public static final int initiation_started = 0x7f1000f6;

	public static final int invalidate_email = 0x7f1000f7;

	public static final int invalidate_wifi_info = 0x7f1000f8;

	public static final int item_select = 0x7f1000f9;

	public static final int items_select = 0x7f1000fa;

	public static final int language = 0x7f1000fb;

	public static final int later = 0x7f1000fc;

	public static final int like_app = 0x7f1000fd;

	public static final int list_toggle_location = 0x7f1000fe;

	public static final int list_toggle_time = 0x7f1000ff;

	public static final int load_fail = 0x7f100100;

	public static final int load_map_failed = 0x7f100101;

	public static final int local_videos = 0x7f100102;

	public static final int location_access = 0x7f100103;

	public static final int location_access_des = 0x7f100104;

	public static final int location_access_des_for_android_p = 0x7f100105;

	public static final int location_access_no = 0x7f100106;

	public static final int location_service_ok = 0x7f100107;

	public static final int login = 0x7f100108;

	public static final int login_bottom_tip = 0x7f100109;

	public static final int login_with_email = 0x7f10010a;

	public static final int login_with_facebook = 0x7f10010b;

	public static final int login_with_google = 0x7f10010c;

	public static final int logout = 0x7f10010d;

	public static final int logout_warn = 0x7f10010e;

	/**
	 * The loop_rec_ entries follow the text of their suffixes: 10min is 0x10f, ahead of 1min at
	 * 0x110, 3min at 0x111 and 5min at 0x112. The character "0" sorts before "m", which is why the
	 * ten-minute entry comes first, so a larger ID does not mean a longer duration.
	 */
	public static final int loop_rec_10min = 0x7f10010f;

	public static final int loop_rec_1min = 0x7f100110;

	public static final int loop_rec_3min = 0x7f100111;

	public static final int loop_rec_5min = 0x7f100112;

	public static final int loop_recording = 0x7f100113;

	public static final int loop_recording_set_fail = 0x7f100114;

	public static final int mb = 0x7f100115;

	public static final int messenger_send_button_text = 0x7f100116;

	public static final int mtrl_chip_close_icon_content_description = 0x7f100117;

	public static final int need_write_explain = 0x7f100118;

	public static final int network_permission = 0x7f100119;

	public static final int network_tip = 0x7f10011a;

	public static final int next = 0x7f10011b;

	public static final int next_step = 0x7f10011c;

	public static final int no_calverel_found = 0x7f10011d;

	public static final int no_emergency_video = 0x7f10011e;

	public static final int no_gps = 0x7f10011f;

	public static final int no_gps_data = 0x7f100120;

	public static final int no_net = 0x7f100121;

	public static final int no_other_device_connect_confirm = 0x7f100122;

	public static final int no_thanks = 0x7f100123;

	public static final int no_url = 0x7f100124;

	public static final int no_video = 0x7f100125;

	public static final int no_video_date_found = 0x7f100126;

	public static final int no_video_selected = 0x7f100127;

	public static final int not_conn_dvr_can_not_upload = 0x7f100128;

	public static final int not_really = 0x7f100129;

	public static final int ok = 0x7f10012a;

	public static final int ok_sure = 0x7f10012b;

	public static final int on_your_phone = 0x7f10012c;

	public static final int open_permission_tip = 0x7f10012d;

	public static final int or = 0x7f10012e;

	public static final int parking_monitor = 0x7f10012f;

	public static final int parking_monitoring_set_fail = 0x7f100130;

	public static final int password = 0x7f100131;

	public static final int password_hiint = 0x7f100132;

	public static final int password_toggle_content_description = 0x7f100133;

	public static final int path_password_eye = 0x7f100134;

	public static final int path_password_eye_mask_strike_through = 0x7f100135;

	public static final int path_password_eye_mask_visible = 0x7f100136;

	public static final int path_password_strike_through = 0x7f100137;

	public static final int permission_denied = 0x7f100138;

	public static final int player_guide_ok = 0x7f100139;

	public static final int player_guide_swipe = 0x7f10013a;

	public static final int player_guide_zoom = 0x7f10013b;

	public static final int please_try_again = 0x7f10013c;

	public static final int privacy_policy = 0x7f10013d;

	public static final int proceed_to_delete_your_account = 0x7f10013e;

	/**
	 * re_search takes 0x140 after proceed_to_delete_your_account at 0x13e, the last skip in the
	 * low half shown in this class.
	 */
	public static final int re_search = 0x7f100140;

	public static final int reconnecting = 0x7f100141;

	public static final int remind_later = 0x7f100142;

	public static final int reset_device = 0x7f100143;

	public static final int reset_device_confirm = 0x7f100144;

	public static final int reset_device_fail = 0x7f100145;

	public static final int reset_device_success = 0x7f100146;

	public static final int reset_password = 0x7f100147;

	public static final int reset_password_fail = 0x7f100148;

	public static final int reset_password_success = 0x7f100149;

	public static final int reseting = 0x7f10014a;

	public static final int reverse_this_action = 0x7f10014b;

	public static final int right_arrow = 0x7f10014c;

	public static final int roav_calverel = 0x7f10014d;

	public static final int save_error = 0x7f10014e;

	public static final int save_success = 0x7f10014f;

	public static final int saving_progress = 0x7f100150;

	public static final int scanning = 0x7f100151;

	public static final int scanning_devices = 0x7f100152;

	/**
	 * The three screen_off_ entries run 30sec (0x153), 60sec (0x154) and close (0x155);
	 * screen_off_set_fail follows at 0x156.
	 */
	public static final int screen_off_30sec = 0x7f100153;

	public static final int screen_off_60sec = 0x7f100154;

	public static final int screen_off_close = 0x7f100155;

	public static final int screen_off_set_fail = 0x7f100156;

	public static final int search_device_fail = 0x7f100157;

	public static final int search_device_fail_tip = 0x7f100158;

	public static final int search_menu_title = 0x7f100159;

	public static final int select = 0x7f10015a;

	public static final int select_device = 0x7f10015b;

	public static final int send = 0x7f10015c;

	public static final int send_feedback_fail = 0x7f10015d;

	public static final int send_feedback_success = 0x7f10015e;

	public static final int sensitive = 0x7f10015f;

	public static final int service_tel = 0x7f100160;

	public static final int set_watermark_fail = 0x7f100161;

	public static final int set_wifi_ssid = 0x7f100162;

	public static final int setting = 0x7f100163;

	public static final int setting_change_password_reconnect_fail = 0x7f100164;

	public static final int setting_change_password_reset_success = 0x7f100165;

	public static final int setting_connect_device = 0x7f100166;

	public static final int setting_your_calverel = 0x7f100167;

	public static final int settings = 0x7f100168;

	public static final int settings_wifi_disconnect = 0x7f100169;

	public static final int share_compressing = 0x7f10016a;

	public static final int share_install_tip = 0x7f10016b;

	public static final int share_local = 0x7f10016c;

	public static final int share_title = 0x7f10016d;

	public static final int share_with = 0x7f10016e;

	public static final int share_youtube = 0x7f10016f;

	public static final int share_youtube_success = 0x7f100170;

	public static final int share_youtube_tip = 0x7f100171;

	public static final int shipped_ffmpeg_version = 0x7f100172;

	public static final int show_msg_no_more = 0x7f100173;

	public static final int sign_up = 0x7f100174;

	public static final int skip = 0x7f100175;

	public static final int smart_network_switch_alert = 0x7f100176;

	public static final int social_install_tip = 0x7f100177;

	public static final int speed_desc = 0x7f100178;

	public static final int speed_kmh = 0x7f100179;

	public static final int speed_mph = 0x7f10017a;

	public static final int speed_setting = 0x7f10017b;

	public static final int splash_content_01 = 0x7f10017c;

	public static final int splash_content_02 = 0x7f10017d;

	public static final int splash_title_01 = 0x7f10017e;

	public static final int splash_title_02 = 0x7f10017f;

	public static final int status_bar_notification_info_overflow = 0x7f100180;

	public static final int steps = 0x7f100181;

	public static final int sure = 0x7f100182;

	public static final int switch_machine_sound_fail = 0x7f100183;

	public static final int switch_sound = 0x7f100184;

	public static final int tab_all = 0x7f100185;

	public static final int tab_emergency = 0x7f100186;

	public static final int terms_of_service = 0x7f100187;

	public static final int tip_load_calverel_empty = 0x7f100188;

	public static final int tips_not_wifi = 0x7f100189;

	public static final int tips_not_wifi_cancel = 0x7f10018a;

	public static final int tips_not_wifi_confirm = 0x7f10018b;

	public static final int title_activity_splash = 0x7f10018c;

	public static final int trim_video_compress_error = 0x7f10018d;

	public static final int trim_video_oom_content = 0x7f10018e;

	public static final int trim_video_oom_title = 0x7f10018f;

	public static final int trim_video_time_error = 0x7f100190;

	public static final int try_again = 0x7f100191;

	public static final int turn_on_location = 0x7f100192;

	public static final int turn_on_write_setting = 0x7f100193;

	public static final int update_available = 0x7f100194;

	public static final int update_check_permisson = 0x7f100195;

	public static final int update_check_version = 0x7f100196;

	public static final int update_checking = 0x7f100197;

	public static final int update_connect_charger_tip = 0x7f100198;

	public static final int update_dialog_content = 0x7f100199;

	public static final int update_dialog_title = 0x7f10019a;

	public static final int update_download_available = 0x7f10019b;

	public static final int update_download_error = 0x7f10019c;

	public static final int update_download_progress_status = 0x7f10019d;

	public static final int update_has_been_downloaded = 0x7f10019e;

	public static final int update_no_available = 0x7f10019f;

	public static final int update_now = 0x7f1001a0;

	public static final int update_upgrading = 0x7f1001a1;

	public static final int update_upload_done = 0x7f1001a2;

	public static final int update_upload_done_tip = 0x7f1001a3;

	public static final int update_upload_download_done = 0x7f1001a4;

	public static final int update_upload_error = 0x7f1001a5;

	public static final int update_upload_progress_status = 0x7f1001a6;

	public static final int update_upload_success_tip = 0x7f1001a7;

	public static final int update_upload_wifi_tip0 = 0x7f1001a8;

	public static final int update_upload_wifi_tip1 = 0x7f1001a9;

	public static final int update_upload_wifi_tip2 = 0x7f1001aa;

	public static final int update_uploading_not_return = 0x7f1001ab;

	public static final int update_version = 0x7f1001ac;

	public static final int upload_completed = 0x7f1001ad;

	public static final int upload_in_progress = 0x7f1001ae;

	public static final int upload_not_started = 0x7f1001af;

	public static final int upload_to_roavcam = 0x7f1001b0;

	public static final int uploading = 0x7f1001b1;

	public static final int ver = 0x7f1001b2;

	public static final int video_quality = 0x7f1001b3;

	/**
	 * The video_quality_ IDs follow the name text, not the resolution: 360p is 0x1b9, placed after
	 * 1440p at 0x1b7 and 1440p_30fps at 0x1b8, and before 720p at 0x1ba. Picking the higher of two
	 * qualities by comparing these IDs gives wrong answers, so any ranking has to be written out
	 * per constant.
	 */
	public static final int video_quality_1080p = 0x7f1001b4;

	public static final int video_quality_1080p_30fps = 0x7f1001b5;

	public static final int video_quality_1080p_60fps = 0x7f1001b6;

	public static final int video_quality_1440p = 0x7f1001b7;

	public static final int video_quality_1440p_30fps = 0x7f1001b8;

	public static final int video_quality_360p = 0x7f1001b9;

	public static final int video_quality_720p = 0x7f1001ba;

	public static final int video_quality_720p_30fps = 0x7f1001bb;

	public static final int video_quality_720p_60fps = 0x7f1001bc;

	public static final int video_quality_set_fail = 0x7f1001bd;

	public static final int video_save_tip = 0x7f1001be;

	public static final int video_support_tip = 0x7f1001bf;

	public static final int videos = 0x7f1001c0;

	public static final int vpn_tip = 0x7f1001c1;

	public static final int vpn_tip_content = 0x7f1001c2;

	public static final int watermark = 0x7f1001c3;

	public static final int what_is_new = 0x7f1001c4;

	public static final int whats_on_your_mind = 0x7f1001c5;

	public static final int whitelist_dialog_des = 0x7f1001c6;

	public static final int whitelist_dialog_title = 0x7f1001c7;

	public static final int wifi_disconnected = 0x7f1001c8;

	public static final int wifi_disconnected_title = 0x7f1001c9;

	public static final int wifi_prevented = 0x7f1001ca;

	public static final int write_permission_explain = 0x7f1001cb;

	public static final int your_email_address = 0x7f1001cc;

	public static final int youtube_upload = 0x7f1001cd;

	public static final int youtube_upload_started = 0x7f1001ce;

	/**
	 * This is the highest entry declared, 0x7f1001cf, whose low half is 0x1cf, that is 463.
	 * Because the entries skip values, that figure is the largest index, not the number of
	 * strings.
	 */
	public static final int yt_upload_failed = 0x7f1001cf;

	/**
	 * Private and empty, so code outside this class cannot build an instance.
	 */
	private R$string() {
	}
}
