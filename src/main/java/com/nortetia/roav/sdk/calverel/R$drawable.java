/*
 * Declares 531 public static final int constants, one per name, whose values run without gaps from
 * 2131230726 to 2131231256 in declaration order, so no two names share a value. The class has no
 * methods, no mutable state and no call order; other code only reads these fields by name. Each
 * field is a compile-time constant, so javac copies its value into every class that uses it, and a
 * changed value reaches those classes only after they are recompiled. The final modifier and the
 * private constructor mean there are no subclasses and, outside reflection, no instances.
 */
package com.nortetia.roav.sdk.calverel;

/**
 * The $ sits inside the source-level class name here; it matches the binary name javac gives a
 * nested class drawable inside a class R, so both cannot be compiled into the same package without
 * their class files clashing.
 */
public final class R$drawable
{
    /**
     * First constant and the base of the whole sequence: the field at position k, counting this
     * one as 0, holds 2131230726 + k, a rule that holds from here to the last field.
     */
    public static final int a1 = 2131230726;
    /**
     * One above the field before it (2131230727 - 2131230726 = 1); the same step of one holds
     * between every pair of neighbouring fields, which is what keeps all values distinct.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_star_black_16dp = 2131230760;
    public static final int abc_ic_star_black_36dp = 2131230761;
    public static final int abc_ic_star_black_48dp = 2131230762;
    public static final int abc_ic_star_half_black_16dp = 2131230763;
    public static final int abc_ic_star_half_black_36dp = 2131230764;
    public static final int abc_ic_star_half_black_48dp = 2131230765;
    public static final int abc_ic_voice_search_api_material = 2131230766;
    public static final int abc_item_background_holo_dark = 2131230767;
    public static final int abc_item_background_holo_light = 2131230768;
    public static final int abc_list_divider_material = 2131230769;
    public static final int abc_list_divider_mtrl_alpha = 2131230770;
    public static final int abc_list_focused_holo = 2131230771;
    public static final int abc_list_longpressed_holo = 2131230772;
    public static final int abc_list_pressed_holo_dark = 2131230773;
    public static final int abc_list_pressed_holo_light = 2131230774;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
    public static final int abc_list_selector_background_transition_holo_light = 2131230776;
    public static final int abc_list_selector_disabled_holo_dark = 2131230777;
    public static final int abc_list_selector_disabled_holo_light = 2131230778;
    public static final int abc_list_selector_holo_dark = 2131230779;
    public static final int abc_list_selector_holo_light = 2131230780;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
    public static final int abc_popup_background_mtrl_mult = 2131230782;
    public static final int abc_ratingbar_indicator_material = 2131230783;
    public static final int abc_ratingbar_material = 2131230784;
    public static final int abc_ratingbar_small_material = 2131230785;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
    public static final int abc_seekbar_thumb_material = 2131230791;
    public static final int abc_seekbar_tick_mark_material = 2131230792;
    public static final int abc_seekbar_track_material = 2131230793;
    public static final int abc_spinner_mtrl_am_alpha = 2131230794;
    public static final int abc_spinner_textfield_background_material = 2131230795;
    public static final int abc_switch_thumb_material = 2131230796;
    public static final int abc_switch_track_mtrl_alpha = 2131230797;
    public static final int abc_tab_indicator_material = 2131230798;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
    public static final int abc_text_cursor_material = 2131230800;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_material = 2131230811;
    /**
     * Position 86 in the sequence, so 2131230726 + 86 = 2131230812; the abc_ prefixed names start
     * at position 1 and end here, 86 fields in a row.
     */
    public static final int abc_vector_test = 2131230812;
    /**
     * The first name after the abc_ run continues the count without a gap: 2131230812 + 1 =
     * 2131230813.
     */
    public static final int about = 2131230813;
    public static final int apptheme_text_select_handle_left = 2131230814;
    public static final int apptheme_text_select_handle_middle = 2131230815;
    public static final int apptheme_text_select_handle_right = 2131230816;
    public static final int avd_hide_password = 2131230817;
    public static final int avd_show_password = 2131230818;
    public static final int back_btn_selector = 2131230819;
    public static final int back_n = 2131230820;
    public static final int back_p = 2131230821;
    public static final int bg_half_black_cricle = 2131230822;
    public static final int bg_home_calverel = 2131230823;
    public static final int bg_home_calverel_containt = 2131230824;
    public static final int bg_login = 2131230825;
    public static final int bg_map = 2131230826;
    public static final int bg_other = 2131230827;
    public static final int bg_player_bottom = 2131230828;
    public static final int bg_share_resolution = 2131230829;
    public static final int bg_share_title = 2131230830;
    public static final int bg_time_big = 2131230831;
    public static final int bg_time_big_l = 2131230832;
    public static final int bg_time_big_r = 2131230833;
    public static final int bg_time_location = 2131230834;
    public static final int bg_time_small = 2131230835;
    public static final int bg_time_small_l = 2131230836;
    public static final int bg_time_small_r = 2131230837;
    public static final int bg_trim_left = 2131230838;
    public static final int bg_trim_right = 2131230839;
    public static final int bg_update_wifi = 2131230840;
    public static final int bg_video = 2131230841;
    public static final int bg_video_pause = 2131230842;
    public static final int bg_video_play = 2131230843;
    public static final int bg_what_is_new = 2131230844;
    /**
     * Position 119, giving 2131230726 + 119 = 2131230845; values depend only on position, not on
     * the name's prefix.
     */
    public static final int brvah_sample_footer_loading = 2131230845;
    public static final int brvah_sample_footer_loading_progress = 2131230846;
    public static final int btn_add = 2131230847;
    public static final int btn_all = 2131230848;
    public static final int btn_all_no = 2131230849;
    public static final int btn_all_p = 2131230850;
    public static final int btn_back = 2131230851;
    public static final int btn_cam_selector = 2131230852;
    public static final int btn_checkbox_checked_mtrl = 2131230853;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230854;
    public static final int btn_checkbox_unchecked_mtrl = 2131230855;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230856;
    /**
     * Paired names such as btn_close_click and btn_close_normal sit next to each other and differ
     * by exactly one (2131230857 and 2131230858), as do the other _click/_normal, _n/_p and
     * _on/_off neighbours below.
     */
    public static final int btn_close_click = 2131230857;
    public static final int btn_close_normal = 2131230858;
    public static final int btn_connected = 2131230859;
    public static final int btn_delect_video = 2131230860;
    public static final int btn_delete_click = 2131230861;
    public static final int btn_delete_disable = 2131230862;
    public static final int btn_delete_normal = 2131230863;
    public static final int btn_disconnected = 2131230864;
    public static final int btn_download_click = 2131230865;
    public static final int btn_download_normal = 2131230866;
    public static final int btn_gps_off = 2131230867;
    public static final int btn_gps_off_p = 2131230868;
    public static final int btn_gps_on = 2131230869;
    public static final int btn_gps_on_p = 2131230870;
    public static final int btn_guide_round = 2131230871;
    public static final int btn_guide_round_small = 2131230872;
    public static final int btn_left_click = 2131230873;
    public static final int btn_left_normal = 2131230874;
    public static final int btn_n = 2131230875;
    public static final int btn_no_n = 2131230876;
    public static final int btn_noseepw_click = 2131230877;
    public static final int btn_noseepw_normal = 2131230878;
    public static final int btn_p = 2131230879;
    public static final int btn_radio_nor = 2131230880;
    public static final int btn_radio_off_mtrl = 2131230881;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230882;
    public static final int btn_radio_on_mtrl = 2131230883;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230884;
    public static final int btn_radio_sel = 2131230885;
    public static final int btn_referal_click = 2131230886;
    public static final int btn_referal_normal = 2131230887;
    public static final int btn_seepw_click = 2131230888;
    public static final int btn_seepw_normal = 2131230889;
    public static final int btn_select_all = 2131230890;
    public static final int btn_select_click = 2131230891;
    public static final int btn_select_normal = 2131230892;
    public static final int btn_setting = 2131230893;
    public static final int btn_share_facebook = 2131230894;
    public static final int btn_share_video = 2131230895;
    public static final int btn_share_youtube = 2131230896;
    public static final int btn_small_n = 2131230897;
    public static final int btn_small_p = 2131230898;
    public static final int btn_user_home = 2131230899;
    public static final int button_bg_orange = 2131230900;
    public static final int button_ripple_orange = 2131230901;
    public static final int c1 = 2131230902;
    public static final int checkbox_style = 2131230903;
    public static final int clear_cache = 2131230904;
    /**
     * Start of 23 consecutive com_facebook_ prefixed fields, which hold 2131230905 through
     * 2131230927 (2131230927 - 2131230905 + 1 = 23).
     */
    public static final int com_facebook_auth_dialog_background = 2131230905;
    public static final int com_facebook_auth_dialog_cancel_background = 2131230906;
    public static final int com_facebook_auth_dialog_header_background = 2131230907;
    public static final int com_facebook_button_background = 2131230908;
    public static final int com_facebook_button_icon = 2131230909;
    public static final int com_facebook_button_like_background = 2131230910;
    public static final int com_facebook_button_like_icon_selected = 2131230911;
    public static final int com_facebook_button_send_background = 2131230912;
    public static final int com_facebook_button_send_icon_blue = 2131230913;
    public static final int com_facebook_button_send_icon_white = 2131230914;
    public static final int com_facebook_close = 2131230915;
    public static final int com_facebook_favicon_blue = 2131230916;
    public static final int com_facebook_profile_picture_blank_portrait = 2131230917;
    public static final int com_facebook_profile_picture_blank_square = 2131230918;
    public static final int com_facebook_send_button_icon = 2131230919;
    public static final int com_facebook_tooltip_black_background = 2131230920;
    public static final int com_facebook_tooltip_black_bottomnub = 2131230921;
    public static final int com_facebook_tooltip_black_topnub = 2131230922;
    public static final int com_facebook_tooltip_black_xout = 2131230923;
    public static final int com_facebook_tooltip_blue_background = 2131230924;
    public static final int com_facebook_tooltip_blue_bottomnub = 2131230925;
    public static final int com_facebook_tooltip_blue_topnub = 2131230926;
    public static final int com_facebook_tooltip_blue_xout = 2131230927;
    /**
     * The common_ names pick up directly after that run, at 2131230927 + 1 = 2131230928.
     */
    public static final int common_bg_dialog = 2131230928;
    public static final int common_bg_roundreact20_unable = 2131230929;
    public static final int common_bg_roundrect12_blackp50 = 2131230930;
    public static final int common_bg_roundrect12_gray = 2131230931;
    public static final int common_bg_roundrect20_theme = 2131230932;
    public static final int common_bg_roundrect20_theme_home_small = 2131230933;
    public static final int common_bg_roundrect23_theme = 2131230934;
    public static final int common_bg_roundrect23_theme_home = 2131230935;
    public static final int common_bg_roundrect30_theme = 2131230936;
    public static final int common_bg_roundrect4_theme = 2131230937;
    public static final int common_bg_roundrect_loading_container = 2131230938;
    public static final int common_btn = 2131230939;
    public static final int common_btn_back = 2131230940;
    public static final int common_btn_close = 2131230941;
    public static final int common_btn_delete = 2131230942;
    public static final int common_btn_download = 2131230943;
    public static final int common_btn_psd_nosee = 2131230944;
    public static final int common_btn_psd_see = 2131230945;
    public static final int common_btn_referal = 2131230946;
    public static final int common_btn_select = 2131230947;
    public static final int common_circle_number_index = 2131230948;
    public static final int common_full_open_on_phone = 2131230949;
    /**
     * Start of 18 common_google_signin_ fields in a row, holding 2131230950 through 2131230967;
     * the dark, disabled and light variants are interleaved by name, not grouped by value.
     */
    public static final int common_google_signin_btn_icon_dark = 2131230950;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230951;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230952;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230953;
    public static final int common_google_signin_btn_icon_disabled = 2131230954;
    public static final int common_google_signin_btn_icon_light = 2131230955;
    public static final int common_google_signin_btn_icon_light_focused = 2131230956;
    public static final int common_google_signin_btn_icon_light_normal = 2131230957;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230958;
    public static final int common_google_signin_btn_text_dark = 2131230959;
    public static final int common_google_signin_btn_text_dark_focused = 2131230960;
    public static final int common_google_signin_btn_text_dark_normal = 2131230961;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230962;
    public static final int common_google_signin_btn_text_disabled = 2131230963;
    public static final int common_google_signin_btn_text_light = 2131230964;
    public static final int common_google_signin_btn_text_light_focused = 2131230965;
    public static final int common_google_signin_btn_text_light_normal = 2131230966;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230967;
    public static final int common_problem = 2131230968;
    public static final int common_progressbar_hor = 2131230969;
    public static final int connect_one = 2131230970;
    public static final int connect_three = 2131230971;
    public static final int connect_two = 2131230972;
    public static final int conserve_n = 2131230973;
    public static final int conserve_p = 2131230974;
    /**
     * Declaration order is not strictly alphabetical here: calverel_a1 comes after conserve_p, yet
     * its value is still conserve_p + 1 = 2131230974 + 1 = 2131230975, so values follow position
     * in the file rather than sorted name order.
     */
    public static final int calverel_a1 = 2131230975;
    public static final int calverel_a1_s = 2131230976;
    public static final int calverel_c1 = 2131230977;
    public static final int calverel_c1_s = 2131230978;
    public static final int calverel_c1pro = 2131230979;
    public static final int calverel_c1pro_s = 2131230980;
    public static final int calverel_c2_pro = 2131230981;
    public static final int calverel_c2pro_s = 2131230982;
    /**
     * Position 257 in the sequence, so 2131230726 + 257 = 2131230983.
     */
    public static final int calverel_defaut = 2131230983;
    public static final int calverel_small = 2131230984;
    public static final int calverel_video = 2131230985;
    /**
     * The data_ names follow the calverel_ run with no gap: calverel_video is 2131230985 and this
     * is 2131230986.
     */
    public static final int data_connection = 2131230986;
    public static final int data_connection_unavailbale = 2131230987;
    public static final int delete = 2131230988;
    public static final int delete_warn = 2131230989;
    public static final int design_bottom_navigation_item_background = 2131230990;
    public static final int design_fab_background = 2131230991;
    public static final int design_ic_visibility = 2131230992;
    public static final int design_ic_visibility_off = 2131230993;
    public static final int design_password_eye = 2131230994;
    public static final int design_snackbar_background = 2131230995;
    public static final int divider_horizontal = 2131230996;
    public static final int drawer_shadow = 2131230997;
    public static final int email = 2131230998;
    public static final int empty_drawable = 2131230999;
    public static final int eula_android = 2131231000;
    public static final int eula_bg_text = 2131231001;
    public static final int facebook_login_bg = 2131231002;
    public static final int facebook_logo = 2131231003;
    public static final int first_page = 2131231004;
    public static final int google_login_bg = 2131231005;
    public static final int google_logo = 2131231006;
    public static final int googleg_disabled_color_18 = 2131231007;
    public static final int googleg_standard_color_18 = 2131231008;
    public static final int googleplus = 2131231009;
    public static final int home_bg_device = 2131231010;
    public static final int home_btn_small = 2131231011;
    public static final int home_circle_connected = 2131231012;
    public static final int home_circle_disconnected = 2131231013;
    public static final int home_item_selector = 2131231014;
    public static final int home_upgrade_bg = 2131231015;
    public static final int ic_mtrl_chip_checked_black = 2131231016;
    public static final int ic_mtrl_chip_checked_circle = 2131231017;
    public static final int ic_mtrl_chip_close_circle = 2131231018;
    /**
     * Start of the icon_ prefixed run, which ends with icon_wifi_disconnected at 2131231117; that
     * is 2131231117 - 2131231019 + 1 = 99 consecutive fields.
     */
    public static final int icon_add = 2131231019;
    public static final int icon_add_p = 2131231020;
    public static final int icon_btn_add = 2131231021;
    public static final int icon_caution = 2131231022;
    public static final int icon_check_selected = 2131231023;
    public static final int icon_check_unselected = 2131231024;
    public static final int icon_connected = 2131231025;
    public static final int icon_connected_p = 2131231026;
    public static final int icon_delete = 2131231027;
    public static final int icon_delete_bottom = 2131231028;
    public static final int icon_delete_page = 2131231029;
    public static final int icon_delete_title = 2131231030;
    public static final int icon_delete_title_p = 2131231031;
    public static final int icon_device = 2131231032;
    public static final int icon_disconnected = 2131231033;
    public static final int icon_disconnected_p = 2131231034;
    public static final int icon_done = 2131231035;
    public static final int icon_download_bottom = 2131231036;
    public static final int icon_download_bottom_p = 2131231037;
    public static final int icon_download_n = 2131231038;
    public static final int icon_download_p = 2131231039;
    public static final int icon_downloaded = 2131231040;
    public static final int icon_email_login = 2131231041;
    public static final int icon_emergency = 2131231042;
    public static final int icon_enter = 2131231043;
    public static final int icon_exit_full_screen_n = 2131231044;
    public static final int icon_exit_full_screen_p = 2131231045;
    public static final int icon_fail = 2131231046;
    public static final int icon_firmware_update = 2131231047;
    public static final int icon_full_screen_n = 2131231048;
    public static final int icon_full_screen_p = 2131231049;
    public static final int icon_home_feedback = 2131231050;
    public static final int icon_home_local_video = 2131231051;
    public static final int icon_home_tips = 2131231052;
    public static final int icon_home_update = 2131231053;
    public static final int icon_home_update_red = 2131231054;
    public static final int icon_location = 2131231055;
    public static final int icon_map_play = 2131231056;
    public static final int icon_map_position = 2131231057;
    public static final int icon_map_pot = 2131231058;
    public static final int icon_map_switch_n = 2131231059;
    public static final int icon_map_switch_p = 2131231060;
    public static final int icon_no_data = 2131231061;
    public static final int icon_no_network = 2131231062;
    public static final int icon_nocamvideos = 2131231063;
    public static final int icon_nolocalvideos = 2131231064;
    public static final int icon_pause_left_n = 2131231065;
    public static final int icon_pause_left_p = 2131231066;
    public static final int icon_pause_n = 2131231067;
    public static final int icon_pause_p = 2131231068;
    public static final int icon_pause_play_n = 2131231069;
    public static final int icon_pause_play_p = 2131231070;
    public static final int icon_pause_right_n = 2131231071;
    public static final int icon_pause_right_p = 2131231072;
    public static final int icon_play_n = 2131231073;
    public static final int icon_play_normal = 2131231074;
    public static final int icon_play_p = 2131231075;
    public static final int icon_right = 2131231076;
    /**
     * Neighbours whose names share no prefix still differ by one: icon_right is 2131231076 and
     * this is 2131231077.
     */
    public static final int icon_roav_about = 2131231077;
    public static final int icon_selected = 2131231078;
    public static final int icon_selete_date_all_no = 2131231079;
    public static final int icon_selete_date_all_yes = 2131231080;
    public static final int icon_setting = 2131231081;
    public static final int icon_setting_feedback = 2131231082;
    public static final int icon_setting_information = 2131231083;
    public static final int icon_setting_logo_watermark = 2131231084;
    public static final int icon_setting_p = 2131231085;
    public static final int icon_setting_parking_monitoring = 2131231086;
    public static final int icon_setting_power_supply_protection = 2131231087;
    public static final int icon_setting_record_time = 2131231088;
    public static final int icon_setting_reset = 2131231089;
    public static final int icon_setting_screenoff = 2131231090;
    public static final int icon_setting_senstive = 2131231091;
    public static final int icon_setting_sound = 2131231092;
    public static final int icon_setting_switch_sound = 2131231093;
    public static final int icon_setting_tfcard = 2131231094;
    public static final int icon_setting_update = 2131231095;
    public static final int icon_setting_video_quality = 2131231096;
    public static final int icon_setting_wifi = 2131231097;
    public static final int icon_share_pause_n = 2131231098;
    public static final int icon_share_pause_p = 2131231099;
    public static final int icon_share_selete_n = 2131231100;
    public static final int icon_share_selete_p = 2131231101;
    public static final int icon_share_title = 2131231102;
    public static final int icon_share_title_no = 2131231103;
    public static final int icon_share_title_p = 2131231104;
    public static final int icon_small_facebook = 2131231105;
    public static final int icon_speed = 2131231106;
    public static final int icon_succeed = 2131231107;
    public static final int icon_time = 2131231108;
    public static final int icon_trim_progress_bar = 2131231109;
    public static final int icon_update = 2131231110;
    public static final int icon_user_home = 2131231111;
    public static final int icon_user_home_p = 2131231112;
    public static final int icon_video_opt_time = 2131231113;
    public static final int icon_video_time = 2131231114;
    public static final int icon_vpn = 2131231115;
    public static final int icon_wifi_connected = 2131231116;
    public static final int icon_wifi_disconnected = 2131231117;
    public static final int img_default = 2131231118;
    public static final int img_logo = 2131231119;
    /**
     * Position 394, giving 2131230726 + 394 = 2131231120.
     */
    public static final int img_logo_with_text = 2131231120;
    public static final int installation_guide = 2131231121;
    public static final int instructions = 2131231122;
    public static final int loading_logo = 2131231123;
    public static final int loading_progress = 2131231124;
    public static final int local_video = 2131231125;
    public static final int location_permission_icon = 2131231126;
    public static final int lock = 2131231127;
    public static final int loginview_bg = 2131231128;
    public static final int logo_home = 2131231129;
    public static final int logo_roav_about = 2131231130;
    public static final int map_big = 2131231131;
    public static final int map_list_n = 2131231132;
    public static final int map_list_p = 2131231133;
    public static final int map_n = 2131231134;
    public static final int map_nogps_bg = 2131231135;
    public static final int map_p = 2131231136;
    public static final int map_small = 2131231137;
    /**
     * Start of 13 md_ prefixed fields, from 2131231138 through 2131231150.
     */
    public static final int md_btn_selected = 2131231138;
    public static final int md_btn_selected_dark = 2131231139;
    public static final int md_btn_selector = 2131231140;
    public static final int md_btn_selector_dark = 2131231141;
    public static final int md_btn_selector_ripple = 2131231142;
    public static final int md_btn_selector_ripple_dark = 2131231143;
    public static final int md_btn_shape = 2131231144;
    public static final int md_item_selected = 2131231145;
    public static final int md_item_selected_dark = 2131231146;
    public static final int md_nav_back = 2131231147;
    public static final int md_selector = 2131231148;
    public static final int md_selector_dark = 2131231149;
    public static final int md_transparent = 2131231150;
    public static final int message_tip_bg = 2131231151;
    /**
     * Start of 9 messenger_ prefixed fields, from 2131231152 through 2131231160.
     */
    public static final int messenger_bubble_large_blue = 2131231152;
    public static final int messenger_bubble_large_white = 2131231153;
    public static final int messenger_bubble_small_blue = 2131231154;
    public static final int messenger_bubble_small_white = 2131231155;
    public static final int messenger_button_blue_bg_round = 2131231156;
    public static final int messenger_button_blue_bg_selector = 2131231157;
    public static final int messenger_button_send_round_shadow = 2131231158;
    public static final int messenger_button_white_bg_round = 2131231159;
    public static final int messenger_button_white_bg_selector = 2131231160;
    public static final int mtrl_snackbar_background = 2131231161;
    public static final int mtrl_tabs_default_indicator = 2131231162;
    public static final int navigation_empty_icon = 2131231163;
    public static final int negetive_bg = 2131231164;
    public static final int no_visible = 2131231165;
    /**
     * Start of 12 notification_ prefixed fields, from 2131231166 through 2131231177, directly
     * followed by notify_panel_notification_icon_bg.
     */
    public static final int notification_action_background = 2131231166;
    public static final int notification_bg = 2131231167;
    public static final int notification_bg_low = 2131231168;
    public static final int notification_bg_low_normal = 2131231169;
    public static final int notification_bg_low_pressed = 2131231170;
    public static final int notification_bg_normal = 2131231171;
    public static final int notification_bg_normal_pressed = 2131231172;
    public static final int notification_icon_background = 2131231173;
    public static final int notification_template_icon_bg = 2131231174;
    public static final int notification_template_icon_low_bg = 2131231175;
    public static final int notification_tile_bg = 2131231176;
    public static final int notify_panel_notification_icon_bg = 2131231177;
    public static final int opt_btn_bottom = 2131231178;
    public static final int orange_btn_selector = 2131231179;
    public static final int password = 2131231180;
    public static final int player_ok_screen = 2131231181;
    public static final int player_ok_small = 2131231182;
    public static final int rate = 2131231183;
    public static final int red_dot = 2131231184;
    public static final int retry = 2131231185;
    /**
     * Start of 15 s_ prefixed fields, from 2131231186 through 2131231200 (2131231200 - 2131231186
     * + 1 = 15).
     */
    public static final int s_conserve = 2131231186;
    public static final int s_download = 2131231187;
    public static final int s_exit_full_screen = 2131231188;
    public static final int s_fast_forward = 2131231189;
    public static final int s_fast_rewind = 2131231190;
    public static final int s_full_screen = 2131231191;
    public static final int s_gps_off = 2131231192;
    public static final int s_gps_on = 2131231193;
    public static final int s_item_share_select = 2131231194;
    public static final int s_map_select = 2131231195;
    public static final int s_resolusion = 2131231196;
    public static final int s_share = 2131231197;
    public static final int s_tv_share_item = 2131231198;
    public static final int s_video_pause = 2131231199;
    public static final int s_video_play = 2131231200;
    public static final int samsung_whitelist_guide = 2131231201;
    public static final int save_bottom = 2131231202;
    public static final int select_left_n = 2131231203;
    public static final int select_right_n = 2131231204;
    public static final int setting = 2131231205;
    public static final int setting_entry_item_bg = 2131231206;
    public static final int setting_red = 2131231207;
    public static final int share_n = 2131231208;
    public static final int share_normal = 2131231209;
    public static final int share_p = 2131231210;
    public static final int share_pressed = 2131231211;
    public static final int splash_playback = 2131231212;
    public static final int splash_setting = 2131231213;
    public static final int swipe = 2131231214;
    public static final int switch_button = 2131231215;
    public static final int tab_diliver = 2131231216;
    public static final int thumb_default = 2131231217;
    public static final int tooltip_frame_dark = 2131231218;
    public static final int tooltip_frame_light = 2131231219;
    public static final int unlock = 2131231220;
    public static final int user_center_bg = 2131231221;
    /**
     * Start of the video_ prefixed run, which ends with video_volume_progress_bg at 2131231252, so
     * it covers 2131231252 - 2131231222 + 1 = 31 values.
     */
    public static final int video_back = 2131231222;
    public static final int video_back_n = 2131231223;
    public static final int video_back_p = 2131231224;
    public static final int video_backward_icon = 2131231225;
    public static final int video_brightness_6_white_36dp = 2131231226;
    public static final int video_click_error_selector = 2131231227;
    public static final int video_click_pause_selector = 2131231228;
    public static final int video_click_play_selector = 2131231229;
    /**
     * Because all values differ, any two of these fields can serve as case labels in one switch;
     * two fields holding the same int would make such a switch a compile error.
     */
    public static final int video_dialog_progress = 2131231230;
    public static final int video_dialog_progress_bg = 2131231231;
    public static final int video_enlarge = 2131231232;
    public static final int video_error_normal = 2131231233;
    public static final int video_error_pressed = 2131231234;
    public static final int video_forward_icon = 2131231235;
    public static final int video_list_emergency_bg = 2131231236;
    public static final int video_loading = 2131231237;
    public static final int video_loading_bg = 2131231238;
    public static final int video_pause_normal = 2131231239;
    public static final int video_pause_pressed = 2131231240;
    public static final int video_play_normal = 2131231241;
    public static final int video_play_pressed = 2131231242;
    public static final int video_progress = 2131231243;
    public static final int video_seek_progress = 2131231244;
    public static final int video_seek_thumb = 2131231245;
    public static final int video_seek_thumb_normal = 2131231246;
    public static final int video_seek_thumb_pressed = 2131231247;
    public static final int video_shrink = 2131231248;
    public static final int video_small_close = 2131231249;
    public static final int video_title_bg = 2131231250;
    public static final int video_volume_icon = 2131231251;
    public static final int video_volume_progress_bg = 2131231252;
    public static final int videos_select = 2131231253;
    public static final int visible = 2131231254;
    public static final int vpn = 2131231255;
    /**
     * Last constant, at position 530: 2131230726 + 530 = 2131231256, so the class holds 531 fields
     * in all. The largest value stays below Integer.MAX_VALUE (2147483647) by 16252391, so every
     * value here is a positive int.
     */
    public static final int zoom = 2131231256;
    
    /**
     * Private, so no other class can create an instance; together with final on the class this
     * leaves only the static fields to use.
     */
    private R$drawable() {
    }
}
