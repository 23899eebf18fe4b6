/*
 * Maps layout identifier names to fixed int resource ids in the shape of an Android R id class, so
 * code can pass a name such as R$id.btn_next wherever an Android API takes a view id, for example
 * findViewById. Every member is a static final int with a literal initializer, and the class
 * carries no state and no logic. The constants come in two runs: 222 constants on the lines up to
 * web_view, then 464 more from ALT onward. Each run's values rise from line to line, the two runs
 * interleave inside one span from 2131296256 to 2131296958, and no value appears twice. Because
 * each value is a compile-time constant, Java copies it into every class that names it when that
 * class is compiled.
 */
package com.nortetia.roav.sdk.calverel;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor created
 * with new, so its ids are always reached through the class name, as in R$id.tv_title.
 */
public final class R$id {
    /**
     * Rl_forget_password, 2131296264, opens the first run, yet it lies between META (2131296263)
     * and SHIFT (2131296265) of the second run. The runs therefore share one numeric span rather
     * than holding separate ranges, and a value picked for a new id must be checked against both
     * runs.
     */
    public static final int Rl_forget_password = 2131296264;
    /**
     * account_layout and account_username take 2131296300 and 2131296301, and this run next jumps
     * to 2131296313. The eleven numbers 2131296302 to 2131296312 belong to the second run's
     * action0 through action_context_bar, so an apparent gap in one run is usually filled by the
     * other.
     */
    public static final int account_layout = 2131296300;
    public static final int account_username = 2131296301;
    /**
     * Because every value is a constant variable, these ids may serve as case labels in a switch
     * over a clicked view's id. The compiler rejects duplicate case labels, and it can accept any
     * mix of ids from both runs because the runs never share a value.
     */
    public static final int action_delect = 2131296313;
    public static final int action_select = 2131296321;
    public static final int action_share = 2131296322;
    public static final int bar_circle = 2131296342;
    public static final int bar_progress = 2131296344;
    /**
     * findViewById returns null when the inflated hierarchy holds no view with the given id, so a
     * button id from here only finds a view when it is looked up in a layout that declares it.
     * Otherwise a later call on the result fails with a NullPointerException.
     */
    public static final int btn_access_no = 2131296356;
    public static final int btn_action = 2131296357;
    public static final int btn_add_device = 2131296358;
    public static final int btn_allow_access = 2131296359;
    public static final int btn_cancel = 2131296361;
    public static final int btn_commit = 2131296362;
    public static final int btn_connection = 2131296363;
    public static final int btn_delete = 2131296364;
    public static final int btn_download = 2131296365;
    public static final int btn_eula_accept = 2131296366;
    public static final int btn_facebook = 2131296367;
    /**
     * btn_left (2131296373) and btn_right (2131296379) are not adjacent, since btn_loginout,
     * btn_next and three second-run ids (btn_play, btn_play_full, btn_query_wifi) take the numbers
     * between them. Code must not derive one id from another by adding an offset.
     */
    public static final int btn_left = 2131296373;
    public static final int btn_loginout = 2131296374;
    public static final int btn_next = 2131296375;
    public static final int btn_right = 2131296379;
    public static final int btn_setting = 2131296380;
    public static final int btn_speed_settings = 2131296381;
    public static final int btn_to_guide = 2131296383;
    public static final int btn_upload = 2131296386;
    public static final int btn_video_cancel = 2131296387;
    public static final int btn_video_play = 2131296388;
    public static final int btn_video_trim = 2131296389;
    public static final int btn_youtube = 2131296390;
    public static final int button_build_vpn = 2131296393;
    public static final int button_write_setting = 2131296394;
    public static final int diliver_tab_first = 2131296441;
    public static final int diliver_tab_sec = 2131296442;
    public static final int drawer_layout = 2131296447;
    /**
     * Android saves and restores a view's state, such as an edit field's text, keyed by the view's
     * id, and views without an id are skipped. Two edit fields in one hierarchy that share one of
     * these ids can therefore restore each other's content after a configuration change.
     */
    public static final int et_email = 2131296456;
    public static final int et_password = 2131296457;
    public static final int et_suggest = 2131296458;
    public static final int header_bar = 2131296479;
    public static final int image = 2131296488;
    public static final int img_anim = 2131296489;
    public static final int img_cam = 2131296490;
    /**
     * img_connection_status (2131296492) and img_calverel (2131296493) hold consecutive values,
     * and img_cam_video from the second run takes 2131296491 just before them. Values here follow
     * line order within each run, not any order the names might suggest.
     */
    public static final int img_connection_status = 2131296492;
    public static final int img_calverel = 2131296493;
    public static final int img_delete = 2131296495;
    public static final int img_download = 2131296496;
    public static final int img_downloaded = 2131296497;
    public static final int img_emergency = 2131296499;
    public static final int img_gps = 2131296501;
    public static final int img_gps_calverel = 2131296502;
    public static final int img_load_fail = 2131296505;
    public static final int img_map_default = 2131296508;
    public static final int img_select = 2131296509;
    public static final int img_setting = 2131296510;
    public static final int img_upload_status = 2131296514;
    public static final int img_video_thumb = 2131296515;
    public static final int img_video_type = 2131296516;
    public static final int img_wifi_status = 2131296518;
    public static final int item_map_view_container = 2131296523;
    public static final int iv_delete = 2131296526;
    public static final int iv_fw_update = 2131296528;
    public static final int layout_default = 2131296541;
    public static final int layout_last_tip = 2131296544;
    public static final int layout_loading = 2131296546;
    public static final int layout_map = 2131296547;
    public static final int layout_opt = 2131296548;
    public static final int layout_resolustion = 2131296550;
    public static final int layout_select = 2131296551;
    public static final int layout_select_all = 2131296552;
    public static final int layout_tabs = 2131296554;
    public static final int layout_toggle_mode = 2131296556;
    public static final int ll_change_password = 2131296565;
    public static final int ll_clean_cache = 2131296566;
    public static final int ll_email_login = 2131296567;
    public static final int ll_forget_password = 2131296568;
    public static final int ll_goroav = 2131296569;
    public static final int ll_goroav_facebook = 2131296570;
    public static final int ll_goroav_twitter = 2131296571;
    public static final int ll_login_or_create = 2131296572;
    public static final int ll_what_is_new = 2131296574;
    /**
     * The eleven login_ ids run from 2131296582 (login_bottom_tip) to 2131296592
     * (login_with_email_tv) with no gap and no second-run value inside them. Even so, callers must
     * name each constant rather than compute one from another, since adding one more id anywhere
     * would shift such arithmetic.
     */
    public static final int login_bottom_tip = 2131296582;
    public static final int login_email_input = 2131296583;
    public static final int login_error_msg = 2131296584;
    public static final int login_facebook = 2131296585;
    public static final int login_forget_password = 2131296586;
    public static final int login_google = 2131296587;
    public static final int login_password_delete = 2131296588;
    public static final int login_password_input = 2131296589;
    public static final int login_sign_up = 2131296590;
    public static final int login_submit = 2131296591;
    public static final int login_with_email_tv = 2131296592;
    /**
     * map and map_view take 2131296593 and 2131296594, and this run resumes only at
     * progressLayout, 2131296651. The 56 values between them, from masked (2131296595) to progress
     * (2131296650), all belong to the second run.
     */
    public static final int map = 2131296593;
    public static final int map_view = 2131296594;
    /**
     * progressLayout (2131296651) and progress_loading (2131296658) differ from the second run's
     * progress (2131296650) and progress_bar (2131296653). A lookup must use the exact constant
     * that matches the id the layout declares, because each similar name stands for its own view.
     */
    public static final int progressLayout = 2131296651;
    public static final int progress_loading = 2131296658;
    public static final int recycler_view = 2131296661;
    /**
     * The three retrieve_password_ ids take 2131296663 to 2131296665, and the six sign_up_ ids
     * below take 2131296703 to 2131296708. Each block is consecutive and sits between second-run
     * values, such as request_write_icon at 2131296662 and retry at 2131296666.
     */
    public static final int retrieve_password_email_input = 2131296663;
    public static final int retrieve_password_error_msg = 2131296664;
    public static final int retrieve_password_submit = 2131296665;
    public static final int rl_head_content = 2131296670;
    public static final int root_view = 2131296671;
    public static final int set_password_error_msg = 2131296698;
    public static final int sign_up_email_input = 2131296703;
    public static final int sign_up_error_msg = 2131296704;
    public static final int sign_up_password_delete = 2131296705;
    public static final int sign_up_password_input = 2131296706;
    public static final int sign_up_policy = 2131296707;
    public static final int sign_up_submit = 2131296708;
    /**
     * switch_audio, switch_mode and switch_watermark take 2131296735, 2131296737 and 2131296739,
     * and the second run's switch_battery_protection (2131296736) and switch_sound (2131296738)
     * fill the odd gaps. Ids sharing a prefix are therefore split across both runs, and a full set
     * of switch_ ids needs both.
     */
    public static final int switch_audio = 2131296735;
    public static final int switch_mode = 2131296737;
    public static final int switch_watermark = 2131296739;
    public static final int text_content = 2131296756;
    public static final int text_content_title = 2131296757;
    public static final int trimmer = 2131296785;
    /**
     * The tv_ ids are likewise split between the runs. tv_about is 2131296786, and the very next
     * number, 2131296787, is tv_add_device in the second run. Searching only one run for a tv_ id
     * can wrongly suggest that it does not exist.
     */
    public static final int tv_about = 2131296786;
    public static final int tv_cache_size = 2131296788;
    public static final int tv_cam_introduction = 2131296789;
    public static final int tv_cam_version = 2131296790;
    public static final int tv_changepassword = 2131296793;
    public static final int tv_changepassword_label = 2131296794;
    public static final int tv_check_video = 2131296796;
    public static final int tv_content = 2131296798;
    public static final int tv_count = 2131296799;
    public static final int tv_delete_count = 2131296802;
    public static final int tv_des = 2131296803;
    public static final int tv_desc = 2131296804;
    public static final int tv_device_name = 2131296805;
    public static final int tv_device_type = 2131296806;
    public static final int tv_download_status = 2131296807;
    public static final int tv_error = 2131296809;
    public static final int tv_fail_cancel = 2131296810;
    public static final int tv_fail_desc = 2131296811;
    public static final int tv_fail_info = 2131296812;
    public static final int tv_first_tip = 2131296813;
    public static final int tv_gps_calverel = 2131296814;
    public static final int tv_gps_tip = 2131296815;
    public static final int tv_header_left = 2131296816;
    public static final int tv_header_right = 2131296817;
    public static final int tv_header_title = 2131296818;
    public static final int tv_last_tip = 2131296820;
    public static final int tv_list_calverel = 2131296821;
    public static final int tv_loading_cotent = 2131296822;
    public static final int tv_loop_recording = 2131296825;
    public static final int tv_map_tip = 2131296826;
    public static final int tv_no_gps = 2131296828;
    public static final int tv_no_update = 2131296829;
    public static final int tv_nogps = 2131296830;
    public static final int tv_parking = 2131296832;
    public static final int tv_policy = 2131296833;
    public static final int tv_progress_cancel = 2131296836;
    public static final int tv_progress_desc = 2131296837;
    public static final int tv_progress_status = 2131296838;
    public static final int tv_progress_status_number = 2131296839;
    public static final int tv_progress_tip = 2131296840;
    public static final int tv_rate = 2131296842;
    public static final int tv_remain_time = 2131296844;
    public static final int tv_screen_off = 2131296847;
    public static final int tv_second_tip = 2131296850;
    public static final int tv_sensitive = 2131296851;
    public static final int tv_service = 2131296852;
    public static final int tv_skip = 2131296855;
    public static final int tv_speed = 2131296856;
    public static final int tv_sub_content = 2131296857;
    public static final int tv_tab_first = 2131296858;
    public static final int tv_tab_sec = 2131296859;
    public static final int tv_toggle_mode_list = 2131296862;
    public static final int tv_toggle_mode_map = 2131296863;
    public static final int tv_total_size = 2131296864;
    public static final int tv_update_title = 2131296865;
    public static final int tv_upload_done = 2131296867;
    public static final int tv_upload_status = 2131296868;
    public static final int tv_username = 2131296872;
    public static final int tv_video_date = 2131296873;
    public static final int tv_video_quality = 2131296874;
    public static final int tv_video_time = 2131296875;
    public static final int tv_warn = 2131296876;
    public static final int tv_welcome = 2131296877;
    public static final int tv_what_new = 2131296878;
    public static final int tv_wifi_ssid = 2131296879;
    /**
     * update_check, update_download, update_progress and update_upload take the consecutive values
     * 2131296885 to 2131296888. They are independent constants, so nothing here ties their order
     * to any order of steps in code that uses them.
     */
    public static final int update_check = 2131296885;
    public static final int update_download = 2131296886;
    public static final int update_progress = 2131296887;
    public static final int update_upload = 2131296888;
    public static final int upload_success_wait = 2131296889;
    public static final int upload_tv_error_tip = 2131296890;
    public static final int user_center_content_frame = 2131296892;
    /**
     * The v_ ids of the first run, from v_anim_tip_container (2131296894) to
     * v_video_quality_container (2131296933), alternate with second-run v_ ids. For example
     * v_about_container is 2131296893, and v_battery_protection is 2131296895 between
     * v_anim_tip_container and v_btn_progress_container.
     */
    public static final int v_anim_tip_container = 2131296894;
    public static final int v_btn_progress_container = 2131296896;
    public static final int v_change_container = 2131296898;
    public static final int v_calverel_containt = 2131296899;
    public static final int v_dvr_setting = 2131296902;
    public static final int v_format_container = 2131296906;
    public static final int v_intro_container = 2131296907;
    public static final int v_intro_container_add = 2131296908;
    public static final int v_item_feedback = 2131296909;
    public static final int v_item_guide = 2131296910;
    public static final int v_item_local = 2131296911;
    public static final int v_item_update = 2131296912;
    public static final int v_load_fail = 2131296914;
    public static final int v_load_progress = 2131296916;
    public static final int v_loading_container = 2131296917;
    public static final int v_loop_recording_container = 2131296919;
    public static final int v_parking_container = 2131296920;
    public static final int v_password_container = 2131296921;
    public static final int v_password_container_with_divider = 2131296922;
    public static final int v_reconnect_container = 2131296923;
    public static final int v_screen_off_container = 2131296925;
    public static final int v_select = 2131296926;
    public static final int v_selected_kmh = 2131296927;
    public static final int v_selected_mph = 2131296928;
    public static final int v_sensitive_container = 2131296929;
    public static final int v_speed_kmh_container = 2131296931;
    public static final int v_speed_mph_container = 2131296932;
    public static final int v_video_quality_container = 2131296933;
    /**
     * video_player (2131296935) and view_click (2131296936) are followed in this run by view_pager
     * at 2131296939. The second run's view_divide and view_offset_helper take the two values
     * between, 2131296937 and 2131296938.
     */
    public static final int video_player = 2131296935;
    public static final int view_click = 2131296936;
    public static final int view_pager = 2131296939;
    public static final int view_update_download_done = 2131296948;
    /**
     * viewpager (2131296949) and view_pager (2131296939) are separate constants ten apart. Finding
     * a view requires the one whose name matches the id in the layout, and the other yields null
     * from findViewById.
     */
    public static final int viewpager = 2131296949;
    public static final int vpn_connect_container = 2131296953;
    /**
     * web_view, 2131296954, closes the first run with its highest value. The second run still goes
     * four numbers higher, to wrap_content at 2131296958.
     */
    public static final int web_view = 2131296954;
    /**
     * ALT opens the second run with 2131296256, the lowest value in the class, and the run
     * continues for 464 constants to wrap_content, its values rising from line to line like those
     * of the first run.
     */
    public static final int ALT = 2131296256;
    /**
     * The four BaseQuickAdapter_ ids take the consecutive values 2131296257 to 2131296260, between
     * ALT and CTRL. Like every member here they are ordinary ints, so passing one where an int is
     * expected always compiles whatever the receiving code means by it.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296257;
    public static final int BaseQuickAdapter_dragging_support = 2131296258;
    public static final int BaseQuickAdapter_swiping_support = 2131296259;
    public static final int BaseQuickAdapter_viewholder_support = 2131296260;
    /**
     * CTRL, FUNCTION, META, SHIFT and SYM are resource ids, not key meta-state masks. SHIFT here
     * is 2131296265 while KeyEvent.META_SHIFT_ON is 1, and since both are plain ints the compiler
     * accepts either in the other's place without warning.
     */
    public static final int CTRL = 2131296261;
    public static final int FUNCTION = 2131296262;
    public static final int META = 2131296263;
    public static final int SHIFT = 2131296265;
    public static final int SYM = 2131296266;
    /**
     * The 32 accessibility_custom_action_ ids take 2131296268 to 2131296299, but in name order,
     * not numeric order. _1 is 2131296269, _10 is 2131296270 and _2 is 2131296280. Computing the
     * id for action n as accessibility_custom_action_0 plus n gives the wrong constant: for n = 2
     * it yields 2131296270, which is _10.
     */
    public static final int accessibility_action_clickable_span = 2131296267;
    public static final int accessibility_custom_action_0 = 2131296268;
    public static final int accessibility_custom_action_1 = 2131296269;
    public static final int accessibility_custom_action_10 = 2131296270;
    public static final int accessibility_custom_action_11 = 2131296271;
    public static final int accessibility_custom_action_12 = 2131296272;
    public static final int accessibility_custom_action_13 = 2131296273;
    public static final int accessibility_custom_action_14 = 2131296274;
    public static final int accessibility_custom_action_15 = 2131296275;
    public static final int accessibility_custom_action_16 = 2131296276;
    public static final int accessibility_custom_action_17 = 2131296277;
    public static final int accessibility_custom_action_18 = 2131296278;
    public static final int accessibility_custom_action_19 = 2131296279;
    public static final int accessibility_custom_action_2 = 2131296280;
    public static final int accessibility_custom_action_20 = 2131296281;
    public static final int accessibility_custom_action_21 = 2131296282;
    public static final int accessibility_custom_action_22 = 2131296283;
    public static final int accessibility_custom_action_23 = 2131296284;
    public static final int accessibility_custom_action_24 = 2131296285;
    public static final int accessibility_custom_action_25 = 2131296286;
    public static final int accessibility_custom_action_26 = 2131296287;
    public static final int accessibility_custom_action_27 = 2131296288;
    public static final int accessibility_custom_action_28 = 2131296289;
    public static final int accessibility_custom_action_29 = 2131296290;
    public static final int accessibility_custom_action_3 = 2131296291;
    public static final int accessibility_custom_action_30 = 2131296292;
    public static final int accessibility_custom_action_31 = 2131296293;
    public static final int accessibility_custom_action_4 = 2131296294;
    public static final int accessibility_custom_action_5 = 2131296295;
    public static final int accessibility_custom_action_6 = 2131296296;
    public static final int accessibility_custom_action_7 = 2131296297;
    public static final int accessibility_custom_action_8 = 2131296298;
    public static final int accessibility_custom_action_9 = 2131296299;
    public static final int action0 = 2131296302;
    public static final int action_bar = 2131296303;
    public static final int action_bar_activity_content = 2131296304;
    public static final int action_bar_container = 2131296305;
    public static final int action_bar_root = 2131296306;
    public static final int action_bar_spinner = 2131296307;
    public static final int action_bar_subtitle = 2131296308;
    public static final int action_bar_title = 2131296309;
    public static final int action_cancel = 2131296310;
    public static final int action_container = 2131296311;
    public static final int action_context_bar = 2131296312;
    public static final int action_divider = 2131296314;
    public static final int action_image = 2131296315;
    public static final int action_menu_divider = 2131296316;
    public static final int action_menu_presenter = 2131296317;
    public static final int action_mode_bar = 2131296318;
    public static final int action_mode_bar_stub = 2131296319;
    public static final int action_mode_close_button = 2131296320;
    public static final int action_text = 2131296323;
    public static final int actions = 2131296324;
    public static final int activity_chooser_view_content = 2131296325;
    public static final int add = 2131296328;
    public static final int adjust_height = 2131296329;
    public static final int adjust_width = 2131296330;
    public static final int alertTitle = 2131296331;
    public static final int all = 2131296332;
    public static final int always = 2131296333;
    /**
     * The three app_video_brightness ids take consecutive values from 2131296334 to 2131296336.
     * The whole run from 2131296325 to 2131296341 stays free of first-run ids, which resume at
     * bar_circle, 2131296342.
     */
    public static final int app_video_brightness = 2131296334;
    public static final int app_video_brightness_box = 2131296335;
    public static final int app_video_brightness_icon = 2131296336;
    public static final int async = 2131296337;
    public static final int auto = 2131296338;
    public static final int automatic = 2131296339;
    public static final int back = 2131296340;
    public static final int back_tiny = 2131296341;
    public static final int bar_horizontal = 2131296343;
    public static final int beginning = 2131296346;
    public static final int blocking = 2131296347;
    public static final int bottom = 2131296348;
    public static final int bottom_progressbar = 2131296349;
    public static final int box_count = 2131296350;
    public static final int browser_actions_header_text = 2131296351;
    public static final int browser_actions_menu_item_icon = 2131296352;
    public static final int browser_actions_menu_item_text = 2131296353;
    public static final int browser_actions_menu_items = 2131296354;
    public static final int browser_actions_menu_view = 2131296355;
    public static final int btn_back = 2131296360;
    public static final int btn_fast_forward_full = 2131296368;
    public static final int btn_fast_rewind_full = 2131296369;
    public static final int btn_guide_ok = 2131296372;
    public static final int btn_play = 2131296376;
    public static final int btn_play_full = 2131296377;
    public static final int btn_query_wifi = 2131296378;
    public static final int btn_tmp = 2131296382;
    public static final int btn_try_again = 2131296384;
    public static final int btn_update_psw = 2131296385;
    public static final int button = 2131296391;
    public static final int buttonPanel = 2131296392;
    public static final int cancel_action = 2131296395;
    public static final int cancel_button = 2131296396;
    /**
     * center and its variants are ids, not gravity values. center is 2131296397 while
     * Gravity.CENTER is 17, so passing this constant to a setGravity call would give a meaningless
     * gravity rather than centering.
     */
    public static final int center = 2131296397;
    public static final int center_horizontal = 2131296398;
    public static final int center_vertical = 2131296399;
    public static final int check_msg = 2131296401;
    public static final int checkbox = 2131296402;
    public static final int checked = 2131296403;
    public static final int chronometer = 2131296404;
    public static final int circular = 2131296405;
    public static final int clip_horizontal = 2131296406;
    public static final int clip_vertical = 2131296407;
    public static final int collapseActionView = 2131296408;
    public static final int com_facebook_body_frame = 2131296409;
    public static final int com_facebook_button_xout = 2131296410;
    public static final int com_facebook_device_auth_instructions = 2131296411;
    public static final int com_facebook_fragment_container = 2131296412;
    public static final int com_facebook_login_fragment_progress_bar = 2131296413;
    public static final int com_facebook_smart_instructions_0 = 2131296414;
    public static final int com_facebook_smart_instructions_or = 2131296415;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296416;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131296417;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296418;
    public static final int confirmation_code = 2131296419;
    public static final int container = 2131296420;
    public static final int content = 2131296421;
    public static final int contentPanel = 2131296422;
    public static final int coordinator = 2131296423;
    public static final int current = 2131296424;
    public static final int current_scene = 2131296425;
    public static final int custom = 2131296426;
    public static final int customPanel = 2131296427;
    public static final int dark = 2131296428;
    public static final int dataBinding = 2131296429;
    public static final int data_connection_icon = 2131296430;
    public static final int data_unavailable = 2131296431;
    public static final int data_unavailable_explain = 2131296432;
    public static final int decor_content_parent = 2131296433;
    public static final int default_activity_button = 2131296434;
    public static final int design_bottom_sheet = 2131296435;
    public static final int design_menu_item_action_area = 2131296436;
    public static final int design_menu_item_action_area_stub = 2131296437;
    public static final int design_menu_item_text = 2131296438;
    public static final int design_navigation_view = 2131296439;
    public static final int dialog_button = 2131296440;
    public static final int disableHome = 2131296445;
    public static final int display_always = 2131296446;
    public static final int duration_image_tip = 2131296448;
    public static final int duration_progressbar = 2131296449;
    public static final int dynamic = 2131296450;
    public static final int edit_query = 2131296451;
    public static final int end = 2131296452;
    public static final int end_padder = 2131296453;
    public static final int expand_activities_button = 2131296460;
    public static final int expanded_menu = 2131296461;
    public static final int fade_in = 2131296462;
    public static final int fade_in_out = 2131296463;
    public static final int fade_out = 2131296464;
    public static final int fill = 2131296465;
    public static final int fill_horizontal = 2131296466;
    public static final int fill_vertical = 2131296467;
    public static final int filled = 2131296468;
    public static final int fixed = 2131296469;
    public static final int forever = 2131296470;
    public static final int fragment_container_view_tag = 2131296471;
    public static final int fullscreen = 2131296472;
    public static final int g_info_view = 2131296473;
    public static final int ghost_view = 2131296474;
    /**
     * gone, invisible and visible are ids (2131296475, 2131296521, 2131296950), not the View
     * visibility constants GONE (8), INVISIBLE (4) and VISIBLE (0). Passing one of them to
     * setVisibility sends a number that matches none of those values.
     */
    public static final int gone = 2131296475;
    public static final int group_divider = 2131296476;
    public static final int group_layouttransition_backup = 2131296477;
    public static final int home = 2131296480;
    public static final int homeAsUp = 2131296481;
    public static final int horizontal = 2131296482;
    public static final int hybrid = 2131296483;
    public static final int icon = 2131296484;
    public static final int icon_group = 2131296485;
    public static final int icon_only = 2131296486;
    public static final int ifRoom = 2131296487;
    public static final int img_cam_video = 2131296491;
    public static final int img_default = 2131296494;
    public static final int img_emerg_only = 2131296498;
    public static final int img_enter = 2131296500;
    public static final int img_guide_ok = 2131296503;
    public static final int img_header_swing = 2131296504;
    public static final int img_local_video = 2131296506;
    public static final int img_logo = 2131296507;
    public static final int img_time = 2131296511;
    public static final int img_update_available = 2131296512;
    public static final int img_update_close = 2131296513;
    public static final int img_warning = 2131296517;
    public static final int info = 2131296519;
    public static final int inline = 2131296520;
    public static final int invisible = 2131296521;
    public static final int italic = 2131296522;
    public static final int item_touch_helper_previous_elevation = 2131296524;
    public static final int iv_bg = 2131296525;
    public static final int iv_eula = 2131296527;
    public static final int iv_guide_img = 2131296529;
    public static final int iv_icon = 2131296530;
    public static final int iv_logo = 2131296531;
    public static final int labeled = 2131296532;
    public static final int large = 2131296533;
    public static final int largeLabel = 2131296534;
    public static final int layout = 2131296535;
    public static final int layout_bottom = 2131296536;
    public static final int layout_container_progress = 2131296537;
    public static final int layout_controller = 2131296538;
    public static final int layout_calverel_name = 2131296539;
    public static final int layout_date = 2131296540;
    public static final int layout_guide = 2131296542;
    public static final int layout_img = 2131296543;
    public static final int layout_load_fail = 2131296545;
    public static final int layout_play = 2131296549;
    public static final int layout_share_title = 2131296553;
    public static final int layout_time = 2131296555;
    public static final int layout_top = 2131296557;
    public static final int left = 2131296558;
    public static final int light = 2131296559;
    public static final int line1 = 2131296560;
    public static final int line3 = 2131296561;
    public static final int listMode = 2131296562;
    public static final int list_item = 2131296563;
    public static final int ll_accept = 2131296564;
    public static final int ll_progress_status = 2131296573;
    public static final int load_more_load_end_view = 2131296575;
    public static final int load_more_load_fail_view = 2131296576;
    public static final int load_more_loading_view = 2131296577;
    public static final int loading = 2131296578;
    public static final int loading_progress = 2131296579;
    public static final int loading_text = 2131296580;
    public static final int lock_screen = 2131296581;
    public static final int masked = 2131296595;
    /**
     * The sixteen md_ ids fill 2131296596 to 2131296611 without a break. masked, just before them,
     * is 2131296595, and media_actions, just after, is 2131296612.
     */
    public static final int md_buttonDefaultNegative = 2131296596;
    public static final int md_buttonDefaultNeutral = 2131296597;
    public static final int md_buttonDefaultPositive = 2131296598;
    public static final int md_content = 2131296599;
    public static final int md_contentListViewFrame = 2131296600;
    public static final int md_contentRecyclerView = 2131296601;
    public static final int md_contentScrollView = 2131296602;
    public static final int md_control = 2131296603;
    public static final int md_customViewFrame = 2131296604;
    public static final int md_icon = 2131296605;
    public static final int md_label = 2131296606;
    public static final int md_minMax = 2131296607;
    public static final int md_promptCheckbox = 2131296608;
    public static final int md_root = 2131296609;
    public static final int md_title = 2131296610;
    public static final int md_titleFrame = 2131296611;
    public static final int media_actions = 2131296612;
    public static final int message = 2131296613;
    public static final int messenger_send_button = 2131296614;
    public static final int middle = 2131296615;
    public static final int mini = 2131296616;
    public static final int mode_in = 2131296617;
    public static final int mode_out = 2131296618;
    public static final int mtrl_child_content_container = 2131296619;
    public static final int mtrl_internal_children_alpha_tag = 2131296620;
    public static final int multiply = 2131296621;
    public static final int navigation_header_container = 2131296622;
    public static final int never = 2131296623;
    public static final int never_display = 2131296624;
    public static final int none = 2131296625;
    public static final int normal = 2131296626;
    public static final int notification_background = 2131296627;
    public static final int notification_main_column = 2131296628;
    public static final int notification_main_column_container = 2131296629;
    public static final int off = 2131296630;
    public static final int on = 2131296631;
    public static final int onAttachStateChangeListener = 2131296632;
    public static final int onDateChanged = 2131296633;
    public static final int open_graph = 2131296634;
    public static final int outline = 2131296635;
    public static final int overlay_layout_params_backup = 2131296636;
    public static final int overlay_view = 2131296637;
    public static final int packed = 2131296638;
    public static final int page = 2131296639;
    public static final int parallax = 2131296640;
    public static final int parent = 2131296641;
    /**
     * parentMatrix (2131296642) and parent_matrix (2131296644) are distinct constants with
     * distinct values. Code must use the exact spelling that matches where the id was assigned,
     * because the other name finds nothing.
     */
    public static final int parentMatrix = 2131296642;
    public static final int parentPanel = 2131296643;
    public static final int parent_matrix = 2131296644;
    public static final int percent = 2131296645;
    public static final int pin = 2131296646;
    public static final int player_bottom = 2131296647;
    public static final int player_bottom_full = 2131296648;
    public static final int preview_layout = 2131296649;
    public static final int progress = 2131296650;
    public static final int progressLine = 2131296652;
    public static final int progress_bar = 2131296653;
    public static final int progress_circular = 2131296654;
    public static final int progress_direcrion = 2131296655;
    public static final int progress_gforce = 2131296656;
    public static final int progress_horizontal = 2131296657;
    public static final int progress_speed = 2131296659;
    public static final int radio = 2131296660;
    public static final int request_write_icon = 2131296662;
    public static final int retry = 2131296666;
    public static final int right = 2131296667;
    public static final int right_icon = 2131296668;
    public static final int right_side = 2131296669;
    public static final int runningTransitions = 2131296672;
    public static final int satellite = 2131296673;
    public static final int save_image_matrix = 2131296674;
    public static final int save_non_transition_alpha = 2131296675;
    public static final int save_scale_type = 2131296676;
    public static final int scene_layoutid_cache = 2131296677;
    public static final int screen = 2131296678;
    public static final int scrollIndicatorDown = 2131296680;
    public static final int scrollIndicatorUp = 2131296681;
    public static final int scrollView = 2131296682;
    public static final int scrollable = 2131296683;
    public static final int scrool_what_new = 2131296684;
    public static final int search_badge = 2131296685;
    public static final int search_bar = 2131296686;
    public static final int search_button = 2131296687;
    public static final int search_close_btn = 2131296688;
    public static final int search_edit_frame = 2131296689;
    public static final int search_go_btn = 2131296690;
    public static final int search_mag_icon = 2131296691;
    public static final int search_plate = 2131296692;
    public static final int search_src_text = 2131296693;
    public static final int search_voice_btn = 2131296694;
    public static final int select_dialog_listview = 2131296695;
    public static final int selected = 2131296696;
    public static final int sequential = 2131296697;
    public static final int shortcut = 2131296699;
    public static final int showCustom = 2131296700;
    public static final int showHome = 2131296701;
    public static final int showTitle = 2131296702;
    public static final int small = 2131296709;
    public static final int smallLabel = 2131296710;
    public static final int small_close = 2131296711;
    public static final int snackbar_action = 2131296712;
    public static final int snackbar_text = 2131296713;
    public static final int spacer = 2131296716;
    public static final int special_effects_controller_view_tag = 2131296717;
    public static final int split_action_bar = 2131296718;
    public static final int spread = 2131296719;
    public static final int spread_inside = 2131296720;
    public static final int src_atop = 2131296721;
    public static final int src_in = 2131296722;
    public static final int src_over = 2131296723;
    public static final int standard = 2131296724;
    public static final int start = 2131296725;
    public static final int status_bar_latest_event_content = 2131296726;
    public static final int step_first = 2131296727;
    public static final int step_second = 2131296728;
    public static final int step_third = 2131296729;
    public static final int steps = 2131296730;
    public static final int stretch = 2131296731;
    public static final int submenuarrow = 2131296732;
    public static final int submit_area = 2131296733;
    public static final int surface_container = 2131296734;
    public static final int switch_battery_protection = 2131296736;
    public static final int switch_sound = 2131296738;
    public static final int tabMode = 2131296740;
    /**
     * The tag_ ids are ordinary application resource ids like the rest. View.setTag(int, Object)
     * accepts only such ids as keys and throws IllegalArgumentException for keys that belong to no
     * package, such as small literals, so constants like these are the form that call needs.
     */
    public static final int tag_accessibility_actions = 2131296741;
    public static final int tag_accessibility_clickable_spans = 2131296742;
    public static final int tag_accessibility_heading = 2131296743;
    public static final int tag_accessibility_pane_title = 2131296744;
    public static final int tag_screen_reader_focusable = 2131296745;
    public static final int tag_transition_group = 2131296746;
    public static final int tag_unhandled_key_event_manager = 2131296747;
    public static final int tag_unhandled_key_listeners = 2131296748;
    public static final int terrain = 2131296749;
    public static final int text = 2131296750;
    public static final int text2 = 2131296751;
    public static final int textSpacerNoButtons = 2131296752;
    public static final int textSpacerNoTitle = 2131296753;
    public static final int textWatcher = 2131296755;
    public static final int text_input_password_toggle = 2131296758;
    public static final int textinput_counter = 2131296759;
    public static final int textinput_error = 2131296760;
    public static final int textinput_helper_text = 2131296761;
    public static final int thumb = 2131296762;
    public static final int time = 2131296763;
    public static final int timeLineBar = 2131296764;
    public static final int timeLineView = 2131296765;
    public static final int tip_vpn = 2131296766;
    public static final int tip_vpn_content = 2131296767;
    public static final int title = 2131296768;
    public static final int titleDividerNoCustom = 2131296769;
    public static final int title_template = 2131296770;
    public static final int together = 2131296771;
    public static final int top = 2131296772;
    public static final int topPanel = 2131296773;
    public static final int total = 2131296774;
    public static final int touch_outside = 2131296775;
    public static final int transitionAlpha = 2131296776;
    /**
     * transitionName, transitionPosition and transitionTransform differ in value from the
     * underscore names below, with transitionPosition at 2131296778 and transition_position at
     * 2131296782. The two spellings are separate ids and do not stand in for each other.
     */
    public static final int transitionName = 2131296777;
    public static final int transitionPosition = 2131296778;
    public static final int transitionTransform = 2131296779;
    public static final int transition_current_scene = 2131296780;
    public static final int transition_layout_save = 2131296781;
    public static final int transition_position = 2131296782;
    public static final int transition_scene_layoutid_cache = 2131296783;
    public static final int transition_transform = 2131296784;
    /**
     * tv_add_device, at 2131296787, starts this run's share of the tv_ ids, which continue to
     * tv_upload_tip2 at 2131296871. Each one falls in a gap of the first run's tv_ values.
     */
    public static final int tv_add_device = 2131296787;
    public static final int tv_cam_video_desc = 2131296791;
    public static final int tv_cam_video_title = 2131296792;
    public static final int tv_changepassword_tips = 2131296795;
    public static final int tv_clean_cache = 2131296797;
    public static final int tv_current = 2131296800;
    public static final int tv_day = 2131296801;
    public static final int tv_duration = 2131296808;
    public static final int tv_local_video_desc = 2131296823;
    public static final int tv_local_video_title = 2131296824;
    public static final int tv_mouth = 2131296827;
    public static final int tv_ok = 2131296831;
    public static final int tv_proceed_to_delete_your_account = 2131296834;
    public static final int tv_product_type = 2131296835;
    public static final int tv_prompt = 2131296841;
    public static final int tv_red_dot = 2131296843;
    public static final int tv_reverse_this_action = 2131296845;
    public static final int tv_scan = 2131296846;
    public static final int tv_search_fail = 2131296848;
    public static final int tv_search_fail_tip = 2131296849;
    public static final int tv_setting_desc = 2131296853;
    public static final int tv_setting_title = 2131296854;
    public static final int tv_time = 2131296860;
    public static final int tv_title = 2131296861;
    public static final int tv_update_version = 2131296866;
    public static final int tv_upload_tip0 = 2131296869;
    public static final int tv_upload_tip1 = 2131296870;
    public static final int tv_upload_tip2 = 2131296871;
    /**
     * checked (2131296403) and unchecked (2131296880) are far apart and unrelated, so neither
     * value can be computed from the other. They are plain ids and carry no checked state of their
     * own.
     */
    public static final int unchecked = 2131296880;
    public static final int uniform = 2131296881;
    public static final int unknown = 2131296882;
    public static final int unlabeled = 2131296883;
    public static final int up = 2131296884;
    public static final int useLogo = 2131296891;
    public static final int v_about_container = 2131296893;
    public static final int v_battery_protection = 2131296895;
    public static final int v_cam_container = 2131296897;
    public static final int v_device_connect_tip = 2131296900;
    public static final int v_device_update_container = 2131296901;
    public static final int v_emergency_container = 2131296903;
    public static final int v_feedback_chat_container = 2131296904;
    public static final int v_feedback_container = 2131296905;
    public static final int v_items_container = 2131296913;
    public static final int v_load_fail_container = 2131296915;
    public static final int v_local_container = 2131296918;
    public static final int v_reset_container = 2131296924;
    public static final int v_setting_container = 2131296930;
    public static final int video_loader = 2131296934;
    public static final int view_divide = 2131296937;
    public static final int view_offset_helper = 2131296938;
    public static final int view_resolustion = 2131296940;
    public static final int view_stub_guide = 2131296941;
    public static final int view_time_bottom = 2131296942;
    public static final int view_time_l = 2131296943;
    public static final int view_time_r = 2131296944;
    /**
     * view_tree_lifecycle_owner, view_tree_saved_state_registry_owner and
     * view_tree_view_model_store_owner take 2131296945 to 2131296947. They are ordinary int
     * constants like the rest, usable wherever an application resource id is required.
     */
    public static final int view_tree_lifecycle_owner = 2131296945;
    public static final int view_tree_saved_state_registry_owner = 2131296946;
    public static final int view_tree_view_model_store_owner = 2131296947;
    public static final int visible = 2131296950;
    public static final int visible_removing_fragment_view_tag = 2131296951;
    public static final int volume_progressbar = 2131296952;
    public static final int wide = 2131296955;
    public static final int withText = 2131296956;
    public static final int wrap = 2131296957;
    /**
     * wrap_content, 2131296958, is the highest value in the class. It is an id and not
     * ViewGroup.LayoutParams.WRAP_CONTENT, which is -2, so using it as a layout width or height
     * would not wrap the view's content.
     */
    public static final int wrap_content = 2131296958;

    /**
     * This private, empty constructor is the only constructor, and it stops any other class from
     * creating an instance with new. An instance would hold nothing anyway, because every member
     * is static.
     */
    private R$id() {
    }
}
