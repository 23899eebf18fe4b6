/*
 * Maps drawable names to the integer IDs the Android platform uses, one public static final int
 * per drawable, so other code can name a drawable by a constant rather than a string. Every value
 * starts with 0x7f08. In the Android resource ID layout, the top byte 0x7f is the package, the
 * next byte 0x08 is the resource type, and the low 16 bits are the entry index. The class has no
 * methods and no mutable state, so no call order applies; code only reads the fields statically.
 */
package com.nortetia.roav.cam;

/**
 * Being final, with only a private constructor, the class can be neither subclassed nor
 * instantiated. Each field is a static final int set to a literal, so javac treats it as a
 * compile-time constant. It copies the number into every class that reads it, and such reads can
 * serve as switch case labels. A changed value here reaches those other classes only when they are
 * recompiled.
 */
public final class R$drawable {
    /**
     * This field is declared first, but its value 0x104 falls between calverel_c1pro (0x103) and
     * calverel_c2_pro (0x105). Identity comes from the value, not from where the field is declared,
     * so reordering these fields changes nothing at run time.
     */
    public static final int calverel_c1pro_s = 0x7f080104;
    /**
     * Declared second, but its entry 0x005d (93) lies between abc_vector_test at 0x5c and
     * apptheme_text_select_handle_left at 0x5e. By value it closes the gap just after the abc_
     * run, not before it. The numbers, not the declaration order, decide identity, so moving this
     * line changes nothing.
     */
    public static final int about  = 0x7f08005d;
    /**
     * Entry 0x0006 is the lowest value declared in this class. The abc_ fields after it begin at
     * 0x0007 and rise by one per field, so this field and the run below form one unbroken
     * sequence.
     */
    public static final int a1  = 0x7f080006;
    /**
     * Worked split of 0x7f080007: package byte 0x7f, type byte 0x08, entry 0x0007, which is 7 in
     * decimal. Each field in this class splits the same way, and only the low 16 bits differ from
     * one field to the next.
     */
    public static final int abc_ab_share_pack_mtrl_alpha  = 0x7f080007;
    public static final int abc_action_bar_item_background_material  = 0x7f080008;
    public static final int abc_btn_borderless_material  = 0x7f080009;
    public static final int abc_btn_check_material  = 0x7f08000a;
    public static final int abc_btn_check_material_anim  = 0x7f08000b;
    public static final int abc_btn_check_to_on_mtrl_000  = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_015  = 0x7f08000d;
    public static final int abc_btn_colored_material  = 0x7f08000e;
    public static final int abc_btn_default_mtrl_shape  = 0x7f08000f;
    public static final int abc_btn_radio_material  = 0x7f080010;
    public static final int abc_btn_radio_material_anim  = 0x7f080011;
    public static final int abc_btn_radio_to_on_mtrl_000  = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_015  = 0x7f080013;
    /**
     * The two abc_btn_switch_to_on_mtrl_ names end in 00001 and 00012, yet their IDs are adjacent,
     * 0x14 and 0x15. Digits in a name give no hint of the gap between IDs, so code must not
     * compute one ID from another by adding a name-derived offset.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001  = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00012  = 0x7f080015;
    public static final int abc_cab_background_internal_bg  = 0x7f080016;
    public static final int abc_cab_background_top_material  = 0x7f080017;
    public static final int abc_cab_background_top_mtrl_alpha  = 0x7f080018;
    public static final int abc_control_background_material  = 0x7f080019;
    public static final int abc_dialog_material_background  = 0x7f08001a;
    public static final int abc_edit_text_material  = 0x7f08001b;
    public static final int abc_ic_ab_back_material  = 0x7f08001c;
    public static final int abc_ic_arrow_drop_right_black_24dp  = 0x7f08001d;
    public static final int abc_ic_clear_material  = 0x7f08001e;
    public static final int abc_ic_commit_search_api_mtrl_alpha  = 0x7f08001f;
    public static final int abc_ic_go_search_api_material  = 0x7f080020;
    public static final int abc_ic_menu_copy_mtrl_am_alpha  = 0x7f080021;
    public static final int abc_ic_menu_cut_mtrl_alpha  = 0x7f080022;
    public static final int abc_ic_menu_overflow_material  = 0x7f080023;
    public static final int abc_ic_menu_paste_mtrl_am_alpha  = 0x7f080024;
    public static final int abc_ic_menu_selectall_mtrl_alpha  = 0x7f080025;
    public static final int abc_ic_menu_share_mtrl_alpha  = 0x7f080026;
    public static final int abc_ic_search_api_material  = 0x7f080027;
    /**
     * The six star entries here run from 0x28 to 0x2d. The three full-star sizes come first, then
     * the three half-star sizes, so a half-star ID is always 3 above the full-star ID of the same
     * size. The shown values prove this for these six fields only.
     */
    public static final int abc_ic_star_black_16dp  = 0x7f080028;
    public static final int abc_ic_star_black_36dp  = 0x7f080029;
    public static final int abc_ic_star_black_48dp  = 0x7f08002a;
    public static final int abc_ic_star_half_black_16dp  = 0x7f08002b;
    public static final int abc_ic_star_half_black_36dp  = 0x7f08002c;
    public static final int abc_ic_star_half_black_48dp  = 0x7f08002d;
    public static final int abc_ic_voice_search_api_material  = 0x7f08002e;
    public static final int abc_item_background_holo_dark  = 0x7f08002f;
    public static final int abc_item_background_holo_light  = 0x7f080030;
    public static final int abc_list_divider_material  = 0x7f080031;
    public static final int abc_list_divider_mtrl_alpha  = 0x7f080032;
    public static final int abc_list_focused_holo  = 0x7f080033;
    public static final int abc_list_longpressed_holo  = 0x7f080034;
    public static final int abc_list_pressed_holo_dark  = 0x7f080035;
    public static final int abc_list_pressed_holo_light  = 0x7f080036;
    public static final int abc_list_selector_background_transition_holo_dark  = 0x7f080037;
    public static final int abc_list_selector_background_transition_holo_light  = 0x7f080038;
    public static final int abc_list_selector_disabled_holo_dark  = 0x7f080039;
    public static final int abc_list_selector_disabled_holo_light  = 0x7f08003a;
    public static final int abc_list_selector_holo_dark  = 0x7f08003b;
    public static final int abc_list_selector_holo_light  = 0x7f08003c;
    /**
     * From here the abc_ run continues without a break to 0x5c. The names cover menu, popup,
     * rating bar, scrubber, seek bar, spinner, switch, tab, text-handle and text-field drawables.
     * Their order by value matches their order here.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult  = 0x7f08003d;
    public static final int abc_popup_background_mtrl_mult  = 0x7f08003e;
    public static final int abc_ratingbar_indicator_material  = 0x7f08003f;
    public static final int abc_ratingbar_material  = 0x7f080040;
    public static final int abc_ratingbar_small_material  = 0x7f080041;
    public static final int abc_scrubber_control_off_mtrl_alpha  = 0x7f080042;
    public static final int abc_scrubber_control_to_pressed_mtrl_000  = 0x7f080043;
    public static final int abc_scrubber_control_to_pressed_mtrl_005  = 0x7f080044;
    public static final int abc_scrubber_primary_mtrl_alpha  = 0x7f080045;
    public static final int abc_scrubber_track_mtrl_alpha  = 0x7f080046;
    public static final int abc_seekbar_thumb_material  = 0x7f080047;
    public static final int abc_seekbar_tick_mark_material  = 0x7f080048;
    public static final int abc_seekbar_track_material  = 0x7f080049;
    public static final int abc_spinner_mtrl_am_alpha  = 0x7f08004a;
    public static final int abc_spinner_textfield_background_material  = 0x7f08004b;
    public static final int abc_switch_thumb_material  = 0x7f08004c;
    public static final int abc_switch_track_mtrl_alpha  = 0x7f08004d;
    public static final int abc_tab_indicator_material  = 0x7f08004e;
    public static final int abc_tab_indicator_mtrl_alpha  = 0x7f08004f;
    public static final int abc_text_cursor_material  = 0x7f080050;
    /**
     * The text select handle entries alternate dark and light for left, middle and right, 0x51
     * through 0x56. Each light ID is its dark partner plus one, but nothing in the class enforces
     * that pairing.
     */
    public static final int abc_text_select_handle_left_mtrl_dark  = 0x7f080051;
    public static final int abc_text_select_handle_left_mtrl_light  = 0x7f080052;
    public static final int abc_text_select_handle_middle_mtrl_dark  = 0x7f080053;
    public static final int abc_text_select_handle_middle_mtrl_light  = 0x7f080054;
    public static final int abc_text_select_handle_right_mtrl_dark  = 0x7f080055;
    public static final int abc_text_select_handle_right_mtrl_light  = 0x7f080056;
    public static final int abc_textfield_activated_mtrl_alpha  = 0x7f080057;
    public static final int abc_textfield_default_mtrl_alpha  = 0x7f080058;
    public static final int abc_textfield_search_activated_mtrl_alpha  = 0x7f080059;
    public static final int abc_textfield_search_default_mtrl_alpha  = 0x7f08005a;
    public static final int abc_textfield_search_material  = 0x7f08005b;
    /**
     * Last abc_ entry, 0x005c (92). The abc_ fields run from 0x07 to 0x5c, which is 86 consecutive
     * entries. The next value, 0x5d, belongs to about, declared near the top, so the apptheme_
     * entries start at 0x5e.
     */
    public static final int abc_vector_test = 0x7f08005c;
    /**
     * The three apptheme_ handles take 0x5e, 0x5f and 0x60 in the order left, middle, right. The
     * same three-way split appears in the abc_ handles above, but those IDs differ, so the two
     * sets are separate constants.
     */
    public static final int apptheme_text_select_handle_left  = 0x7f08005e;
    public static final int apptheme_text_select_handle_middle  = 0x7f08005f;
    public static final int apptheme_text_select_handle_right  = 0x7f080060;
    public static final int avd_hide_password  = 0x7f080061;
    public static final int avd_show_password  = 0x7f080062;
    /**
     * back_btn_selector, back_n and back_p take 0x63, 0x64 and 0x65. Holding them as separate ints
     * lets callers pick one without string lookups. Their adjacency follows from the values alone.
     */
    public static final int back_btn_selector  = 0x7f080063;
    public static final int back_n  = 0x7f080064;
    public static final int back_p  = 0x7f080065;
    public static final int bg_half_black_cricle  = 0x7f080066;
    public static final int bg_home_calverel  = 0x7f080067;
    public static final int bg_home_calverel_containt  = 0x7f080068;
    public static final int bg_login  = 0x7f080069;
    public static final int bg_map  = 0x7f08006a;
    public static final int bg_other  = 0x7f08006b;
    public static final int bg_player_bottom  = 0x7f08006c;
    public static final int bg_share_resolution  = 0x7f08006d;
    public static final int bg_share_title  = 0x7f08006e;
    /**
     * The bg_time_ fields come in a big group (0x6f to 0x71) followed by a small group (0x73 to
     * 0x75). bg_time_location at 0x72 sits between the two groups, so big and small IDs are not a
     * fixed distance of 3 apart.
     */
    public static final int bg_time_big  = 0x7f08006f;
    public static final int bg_time_big_l  = 0x7f080070;
    public static final int bg_time_big_r  = 0x7f080071;
    public static final int bg_time_location  = 0x7f080072;
    public static final int bg_time_small  = 0x7f080073;
    public static final int bg_time_small_l  = 0x7f080074;
    public static final int bg_time_small_r  = 0x7f080075;
    public static final int bg_trim_left  = 0x7f080076;
    public static final int bg_trim_right  = 0x7f080077;
    public static final int bg_update_wifi  = 0x7f080078;
    public static final int bg_video  = 0x7f080079;
    public static final int bg_video_pause  = 0x7f08007a;
    public static final int bg_video_play  = 0x7f08007b;
    public static final int bg_what_is_new  = 0x7f08007c;
    /**
     * The brvah_sample_footer_ pair, 0x7d and 0x7e, sits between bg_what_is_new at 0x7c and
     * btn_add at 0x7f. The btn_ run begins right after it.
     */
    public static final int brvah_sample_footer_loading  = 0x7f08007d;
    public static final int brvah_sample_footer_loading_progress  = 0x7f08007e;
    public static final int btn_add  = 0x7f08007f;
    public static final int btn_all  = 0x7f080080;
    public static final int btn_all_no  = 0x7f080081;
    public static final int btn_all_p  = 0x7f080082;
    public static final int btn_back  = 0x7f080083;
    public static final int btn_cam_selector  = 0x7f080084;
    /**
     * The four btn_checkbox_ entries, 0x85 to 0x88, interleave the checked and unchecked states
     * with their transition forms. Code that needs one state reads that exact field; no arithmetic
     * between them is implied.
     */
    public static final int btn_checkbox_checked_mtrl  = 0x7f080085;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation  = 0x7f080086;
    public static final int btn_checkbox_unchecked_mtrl  = 0x7f080087;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation  = 0x7f080088;
    public static final int btn_close_click  = 0x7f080089;
    public static final int btn_close_normal  = 0x7f08008a;
    public static final int btn_connected  = 0x7f08008b;
    public static final int btn_delect_video  = 0x7f08008c;
    public static final int btn_delete_click  = 0x7f08008d;
    public static final int btn_delete_disable  = 0x7f08008e;
    public static final int btn_delete_normal  = 0x7f08008f;
    public static final int btn_disconnected  = 0x7f080090;
    public static final int btn_download_click  = 0x7f080091;
    public static final int btn_download_normal  = 0x7f080092;
    public static final int btn_gps_off  = 0x7f080093;
    public static final int btn_gps_off_p  = 0x7f080094;
    public static final int btn_gps_on  = 0x7f080095;
    public static final int btn_gps_on_p  = 0x7f080096;
    public static final int btn_guide_round  = 0x7f080097;
    public static final int btn_guide_round_small  = 0x7f080098;
    public static final int btn_left_click  = 0x7f080099;
    public static final int btn_left_normal  = 0x7f08009a;
    /**
     * btn_n at 0x9b and btn_p at 0x9f are not adjacent. btn_no_n and the two btn_noseepw_ entries
     * fall between them by value, so an _n/_p pair cannot be assumed to differ by one.
     */
    public static final int btn_n  = 0x7f08009b;
    public static final int btn_no_n  = 0x7f08009c;
    public static final int btn_noseepw_click  = 0x7f08009d;
    public static final int btn_noseepw_normal  = 0x7f08009e;
    public static final int btn_p  = 0x7f08009f;
    /**
     * The btn_radio_ group spans 0xa0 to 0xa5. btn_radio_nor is the first and btn_radio_sel the
     * last, and the four mtrl variants lie in between.
     */
    public static final int btn_radio_nor  = 0x7f0800a0;
    public static final int btn_radio_off_mtrl  = 0x7f0800a1;
    public static final int btn_radio_off_to_on_mtrl_animation  = 0x7f0800a2;
    public static final int btn_radio_on_mtrl  = 0x7f0800a3;
    public static final int btn_radio_on_to_off_mtrl_animation  = 0x7f0800a4;
    public static final int btn_radio_sel  = 0x7f0800a5;
    public static final int btn_referal_click  = 0x7f0800a6;
    public static final int btn_referal_normal  = 0x7f0800a7;
    public static final int btn_seepw_click  = 0x7f0800a8;
    public static final int btn_seepw_normal  = 0x7f0800a9;
    public static final int btn_select_all  = 0x7f0800aa;
    public static final int btn_select_click  = 0x7f0800ab;
    public static final int btn_select_normal  = 0x7f0800ac;
    public static final int btn_setting  = 0x7f0800ad;
    /**
     * The three btn_share_ entries, 0xae to 0xb0, are consecutive. btn_small_n and btn_small_p
     * follow at 0xb1 and 0xb2.
     */
    public static final int btn_share_facebook  = 0x7f0800ae;
    public static final int btn_share_video  = 0x7f0800af;
    public static final int btn_share_youtube  = 0x7f0800b0;
    public static final int btn_small_n  = 0x7f0800b1;
    public static final int btn_small_p  = 0x7f0800b2;
    public static final int btn_user_home  = 0x7f0800b3;
    public static final int button_bg_orange  = 0x7f0800b4;
    public static final int button_ripple_orange  = 0x7f0800b5;
    /**
     * Unlike calverel_c1pro_s and about, this field sits in its value order. Its entry is 0xb6,
     * which is 182 (11×16+6), between button_ripple_orange at 0xb5 and checkbox_style at 0xb7.
     */
    public static final int c1  = 0x7f0800b6;
    public static final int checkbox_style  = 0x7f0800b7;
    public static final int clear_cache  = 0x7f0800b8;
    /**
     * The com_facebook_ fields occupy 0xb9 through 0xcf, 23 consecutive entries. They share only
     * the type byte with the rest of the class, and any one of them is just another int here.
     */
    public static final int com_facebook_auth_dialog_background  = 0x7f0800b9;
    public static final int com_facebook_auth_dialog_cancel_background  = 0x7f0800ba;
    public static final int com_facebook_auth_dialog_header_background  = 0x7f0800bb;
    public static final int com_facebook_button_background  = 0x7f0800bc;
    public static final int com_facebook_button_icon  = 0x7f0800bd;
    public static final int com_facebook_button_like_background  = 0x7f0800be;
    public static final int com_facebook_button_like_icon_selected  = 0x7f0800bf;
    public static final int com_facebook_button_send_background  = 0x7f0800c0;
    public static final int com_facebook_button_send_icon_blue  = 0x7f0800c1;
    public static final int com_facebook_button_send_icon_white  = 0x7f0800c2;
    public static final int com_facebook_close  = 0x7f0800c3;
    public static final int com_facebook_favicon_blue  = 0x7f0800c4;
    public static final int com_facebook_profile_picture_blank_portrait  = 0x7f0800c5;
    public static final int com_facebook_profile_picture_blank_square  = 0x7f0800c6;
    public static final int com_facebook_send_button_icon  = 0x7f0800c7;
    public static final int com_facebook_tooltip_black_background  = 0x7f0800c8;
    public static final int com_facebook_tooltip_black_bottomnub  = 0x7f0800c9;
    public static final int com_facebook_tooltip_black_topnub  = 0x7f0800ca;
    public static final int com_facebook_tooltip_black_xout  = 0x7f0800cb;
    public static final int com_facebook_tooltip_blue_background  = 0x7f0800cc;
    public static final int com_facebook_tooltip_blue_bottomnub  = 0x7f0800cd;
    public static final int com_facebook_tooltip_blue_topnub  = 0x7f0800ce;
    public static final int com_facebook_tooltip_blue_xout  = 0x7f0800cf;
    /**
     * The common_ fields start at 0xd0 and continue, with the sign-in group inside them, up to
     * common_progressbar_hor at 0xf9.
     */
    public static final int common_bg_dialog  = 0x7f0800d0;
    public static final int common_bg_roundreact20_unable  = 0x7f0800d1;
    public static final int common_bg_roundrect12_blackp50  = 0x7f0800d2;
    public static final int common_bg_roundrect12_gray  = 0x7f0800d3;
    public static final int common_bg_roundrect20_theme  = 0x7f0800d4;
    public static final int common_bg_roundrect20_theme_home_small  = 0x7f0800d5;
    public static final int common_bg_roundrect23_theme  = 0x7f0800d6;
    public static final int common_bg_roundrect23_theme_home  = 0x7f0800d7;
    public static final int common_bg_roundrect30_theme  = 0x7f0800d8;
    public static final int common_bg_roundrect4_theme  = 0x7f0800d9;
    public static final int common_bg_roundrect_loading_container  = 0x7f0800da;
    public static final int common_btn  = 0x7f0800db;
    public static final int common_btn_back  = 0x7f0800dc;
    public static final int common_btn_close  = 0x7f0800dd;
    public static final int common_btn_delete  = 0x7f0800de;
    public static final int common_btn_download  = 0x7f0800df;
    public static final int common_btn_psd_nosee  = 0x7f0800e0;
    public static final int common_btn_psd_see  = 0x7f0800e1;
    public static final int common_btn_referal  = 0x7f0800e2;
    public static final int common_btn_select  = 0x7f0800e3;
    public static final int common_circle_number_index  = 0x7f0800e4;
    public static final int common_full_open_on_phone  = 0x7f0800e5;
    /**
     * The common_google_signin_btn_ group holds 18 consecutive entries, 0xe6 through 0xf7. It
     * splits into icon and text halves of 9 each, so a text ID is its icon counterpart plus 9 for
     * the shown fields.
     */
    public static final int common_google_signin_btn_icon_dark  = 0x7f0800e6;
    public static final int common_google_signin_btn_icon_dark_focused  = 0x7f0800e7;
    public static final int common_google_signin_btn_icon_dark_normal  = 0x7f0800e8;
    public static final int common_google_signin_btn_icon_dark_normal_background  = 0x7f0800e9;
    public static final int common_google_signin_btn_icon_disabled  = 0x7f0800ea;
    public static final int common_google_signin_btn_icon_light  = 0x7f0800eb;
    public static final int common_google_signin_btn_icon_light_focused  = 0x7f0800ec;
    public static final int common_google_signin_btn_icon_light_normal  = 0x7f0800ed;
    public static final int common_google_signin_btn_icon_light_normal_background  = 0x7f0800ee;
    public static final int common_google_signin_btn_text_dark  = 0x7f0800ef;
    public static final int common_google_signin_btn_text_dark_focused  = 0x7f0800f0;
    public static final int common_google_signin_btn_text_dark_normal  = 0x7f0800f1;
    public static final int common_google_signin_btn_text_dark_normal_background  = 0x7f0800f2;
    public static final int common_google_signin_btn_text_disabled  = 0x7f0800f3;
    public static final int common_google_signin_btn_text_light  = 0x7f0800f4;
    public static final int common_google_signin_btn_text_light_focused  = 0x7f0800f5;
    public static final int common_google_signin_btn_text_light_normal  = 0x7f0800f6;
    public static final int common_google_signin_btn_text_light_normal_background  = 0x7f0800f7;
    public static final int common_problem  = 0x7f0800f8;
    public static final int common_progressbar_hor  = 0x7f0800f9;
    /**
     * connect_one is 0xfa, connect_three is 0xfb and connect_two is 0xfc. The words in the names
     * suggest one, two, three, but the IDs go one, three, two, so code must not step through them
     * assuming that order.
     */
    public static final int connect_one  = 0x7f0800fa;
    public static final int connect_three  = 0x7f0800fb;
    public static final int connect_two  = 0x7f0800fc;
    /**
     * conserve_n at 0xfd and conserve_p at 0xfe end this part of the sequence. The next entry,
     * 0xff, starts the calverel_ run declared below.
     */
    public static final int conserve_n  = 0x7f0800fd;
    public static final int conserve_p  = 0x7f0800fe;
    /**
     * The calverel_ entries sort as a contiguous run from 0xff to 0x109. calverel_c1pro_s, which is
     * declared at the top of the class, still holds index 0x104 inside this run.
     */
    public static final int calverel_a1  = 0x7f0800ff;
    public static final int calverel_a1_s  = 0x7f080100;
    public static final int calverel_c1  = 0x7f080101;
    public static final int calverel_c1_s  = 0x7f080102;
    public static final int calverel_c1pro  = 0x7f080103;
    /**
     * The underscores differ between calverel_c2_pro and calverel_c2pro_s, and between
     * calverel_c1pro and calverel_c1pro_s. Each spelling is its own constant, so a reference must
     * match the field name exactly or it will not compile.
     */
    public static final int calverel_c2_pro  = 0x7f080105;
    public static final int calverel_c2pro_s  = 0x7f080106;
    public static final int calverel_defaut  = 0x7f080107;
    public static final int calverel_small  = 0x7f080108;
    public static final int calverel_video  = 0x7f080109;
    /**
     * data_connection at 0x10a is the first entry after the calverel_ run ends at 0x109. From here
     * the values again follow declaration order without exception down to the last field.
     */
    public static final int data_connection  = 0x7f08010a;
    public static final int data_connection_unavailbale  = 0x7f08010b;
    public static final int delete  = 0x7f08010c;
    public static final int delete_warn  = 0x7f08010d;
    /**
     * The design_ entries span 0x10e to 0x113. design_ic_visibility and design_ic_visibility_off
     * are adjacent at 0x110 and 0x111.
     */
    public static final int design_bottom_navigation_item_background  = 0x7f08010e;
    public static final int design_fab_background  = 0x7f08010f;
    public static final int design_ic_visibility  = 0x7f080110;
    public static final int design_ic_visibility_off  = 0x7f080111;
    public static final int design_password_eye  = 0x7f080112;
    public static final int design_snackbar_background  = 0x7f080113;
    public static final int divider_horizontal  = 0x7f080114;
    public static final int drawer_shadow  = 0x7f080115;
    public static final int email  = 0x7f080116;
    public static final int empty_drawable  = 0x7f080117;
    public static final int eula_android  = 0x7f080118;
    public static final int eula_bg_text  = 0x7f080119;
    public static final int facebook_login_bg  = 0x7f08011a;
    public static final int facebook_logo  = 0x7f08011b;
    public static final int first_page  = 0x7f08011c;
    /**
     * The login backgrounds and logos here, 0x11d to 0x121, come straight after first_page at
     * 0x11c.
     */
    public static final int google_login_bg  = 0x7f08011d;
    public static final int google_logo  = 0x7f08011e;
    public static final int googleg_disabled_color_18  = 0x7f08011f;
    public static final int googleg_standard_color_18  = 0x7f080120;
    public static final int googleplus  = 0x7f080121;
    public static final int home_bg_device  = 0x7f080122;
    public static final int home_btn_small  = 0x7f080123;
    public static final int home_circle_connected  = 0x7f080124;
    public static final int home_circle_disconnected  = 0x7f080125;
    public static final int home_item_selector  = 0x7f080126;
    public static final int home_upgrade_bg  = 0x7f080127;
    /**
     * The three ic_mtrl_chip_ entries, 0x128 to 0x12a, come just before the long icon_ run that
     * starts at 0x12b.
     */
    public static final int ic_mtrl_chip_checked_black  = 0x7f080128;
    public static final int ic_mtrl_chip_checked_circle  = 0x7f080129;
    public static final int ic_mtrl_chip_close_circle  = 0x7f08012a;
    /**
     * The icon_ fields run from 0x12b to 0x18d, 99 consecutive entries, the largest group by
     * prefix. Many come as _n/_p or plain/_p pairs, but the pairing is only in the names.
     */
    public static final int icon_add  = 0x7f08012b;
    public static final int icon_add_p  = 0x7f08012c;
    public static final int icon_btn_add  = 0x7f08012d;
    public static final int icon_caution  = 0x7f08012e;
    public static final int icon_check_selected  = 0x7f08012f;
    public static final int icon_check_unselected  = 0x7f080130;
    public static final int icon_connected  = 0x7f080131;
    public static final int icon_connected_p  = 0x7f080132;
    public static final int icon_delete  = 0x7f080133;
    public static final int icon_delete_bottom  = 0x7f080134;
    public static final int icon_delete_page  = 0x7f080135;
    public static final int icon_delete_title  = 0x7f080136;
    public static final int icon_delete_title_p  = 0x7f080137;
    public static final int icon_device  = 0x7f080138;
    public static final int icon_disconnected  = 0x7f080139;
    public static final int icon_disconnected_p  = 0x7f08013a;
    public static final int icon_done  = 0x7f08013b;
    public static final int icon_download_bottom  = 0x7f08013c;
    public static final int icon_download_bottom_p  = 0x7f08013d;
    public static final int icon_download_n  = 0x7f08013e;
    public static final int icon_download_p  = 0x7f08013f;
    public static final int icon_downloaded  = 0x7f080140;
    public static final int icon_email_login  = 0x7f080141;
    public static final int icon_emergency  = 0x7f080142;
    public static final int icon_enter  = 0x7f080143;
    /**
     * Each of icon_exit_full_screen_ and icon_full_screen_ has an _n entry followed by a _p entry
     * one higher: 0x144 and 0x145, then 0x148 and 0x149. icon_fail and icon_firmware_update lie
     * between the two pairs.
     */
    public static final int icon_exit_full_screen_n  = 0x7f080144;
    public static final int icon_exit_full_screen_p  = 0x7f080145;
    public static final int icon_fail  = 0x7f080146;
    public static final int icon_firmware_update  = 0x7f080147;
    public static final int icon_full_screen_n  = 0x7f080148;
    public static final int icon_full_screen_p  = 0x7f080149;
    public static final int icon_home_feedback  = 0x7f08014a;
    public static final int icon_home_local_video  = 0x7f08014b;
    public static final int icon_home_tips  = 0x7f08014c;
    public static final int icon_home_update  = 0x7f08014d;
    public static final int icon_home_update_red  = 0x7f08014e;
    public static final int icon_location  = 0x7f08014f;
    public static final int icon_map_play  = 0x7f080150;
    public static final int icon_map_position  = 0x7f080151;
    public static final int icon_map_pot  = 0x7f080152;
    public static final int icon_map_switch_n  = 0x7f080153;
    public static final int icon_map_switch_p  = 0x7f080154;
    public static final int icon_no_data  = 0x7f080155;
    public static final int icon_no_network  = 0x7f080156;
    public static final int icon_nocamvideos  = 0x7f080157;
    public static final int icon_nolocalvideos  = 0x7f080158;
    /**
     * The icon_pause_ family covers 0x159 to 0x160 in four _n/_p pairs: left, plain, play and
     * right. Within each pair the _p value is the _n value plus one.
     */
    public static final int icon_pause_left_n  = 0x7f080159;
    public static final int icon_pause_left_p  = 0x7f08015a;
    public static final int icon_pause_n  = 0x7f08015b;
    public static final int icon_pause_p  = 0x7f08015c;
    public static final int icon_pause_play_n  = 0x7f08015d;
    public static final int icon_pause_play_p  = 0x7f08015e;
    public static final int icon_pause_right_n  = 0x7f08015f;
    public static final int icon_pause_right_p  = 0x7f080160;
    /**
     * icon_play_n is 0x161 and icon_play_p is 0x163. icon_play_normal takes 0x162 between them, so
     * this _n/_p pair is two apart, unlike the pause pairs above.
     */
    public static final int icon_play_n  = 0x7f080161;
    public static final int icon_play_normal  = 0x7f080162;
    public static final int icon_play_p  = 0x7f080163;
    public static final int icon_right  = 0x7f080164;
    public static final int icon_roav_about  = 0x7f080165;
    public static final int icon_selected  = 0x7f080166;
    public static final int icon_selete_date_all_no  = 0x7f080167;
    public static final int icon_selete_date_all_yes  = 0x7f080168;
    public static final int icon_setting  = 0x7f080169;
    public static final int icon_setting_feedback  = 0x7f08016a;
    public static final int icon_setting_information  = 0x7f08016b;
    public static final int icon_setting_logo_watermark  = 0x7f08016c;
    public static final int icon_setting_p  = 0x7f08016d;
    public static final int icon_setting_parking_monitoring  = 0x7f08016e;
    public static final int icon_setting_power_supply_protection  = 0x7f08016f;
    public static final int icon_setting_record_time  = 0x7f080170;
    public static final int icon_setting_reset  = 0x7f080171;
    public static final int icon_setting_screenoff  = 0x7f080172;
    public static final int icon_setting_senstive  = 0x7f080173;
    public static final int icon_setting_sound  = 0x7f080174;
    public static final int icon_setting_switch_sound  = 0x7f080175;
    public static final int icon_setting_tfcard  = 0x7f080176;
    public static final int icon_setting_update  = 0x7f080177;
    public static final int icon_setting_video_quality  = 0x7f080178;
    public static final int icon_setting_wifi  = 0x7f080179;
    /**
     * The icon_share_ fields take 0x17a to 0x180. icon_share_title has two variants after it, _no
     * and _p, at 0x17f and 0x180.
     */
    public static final int icon_share_pause_n  = 0x7f08017a;
    public static final int icon_share_pause_p  = 0x7f08017b;
    public static final int icon_share_selete_n  = 0x7f08017c;
    public static final int icon_share_selete_p  = 0x7f08017d;
    public static final int icon_share_title  = 0x7f08017e;
    public static final int icon_share_title_no  = 0x7f08017f;
    public static final int icon_share_title_p  = 0x7f080180;
    public static final int icon_small_facebook  = 0x7f080181;
    public static final int icon_speed  = 0x7f080182;
    public static final int icon_succeed  = 0x7f080183;
    public static final int icon_time  = 0x7f080184;
    public static final int icon_trim_progress_bar  = 0x7f080185;
    public static final int icon_update  = 0x7f080186;
    public static final int icon_user_home  = 0x7f080187;
    public static final int icon_user_home_p  = 0x7f080188;
    public static final int icon_video_opt_time  = 0x7f080189;
    public static final int icon_video_time  = 0x7f08018a;
    public static final int icon_vpn  = 0x7f08018b;
    /**
     * icon_wifi_connected at 0x18c and icon_wifi_disconnected at 0x18d end the icon_ run.
     * img_default follows at 0x18e.
     */
    public static final int icon_wifi_connected  = 0x7f08018c;
    public static final int icon_wifi_disconnected  = 0x7f08018d;
    public static final int img_default  = 0x7f08018e;
    public static final int img_logo  = 0x7f08018f;
    public static final int img_logo_with_text  = 0x7f080190;
    public static final int installation_guide  = 0x7f080191;
    public static final int instructions  = 0x7f080192;
    public static final int loading_logo  = 0x7f080193;
    public static final int loading_progress  = 0x7f080194;
    public static final int local_video  = 0x7f080195;
    public static final int location_permission_icon  = 0x7f080196;
    public static final int lock  = 0x7f080197;
    public static final int loginview_bg  = 0x7f080198;
    public static final int logo_home  = 0x7f080199;
    public static final int logo_roav_about  = 0x7f08019a;
    /**
     * Among the map_ fields, map_n is 0x19e and map_p is 0x1a0. map_nogps_bg at 0x19f lies between
     * them, while map_list_n and map_list_p are adjacent at 0x19c and 0x19d.
     */
    public static final int map_big  = 0x7f08019b;
    public static final int map_list_n  = 0x7f08019c;
    public static final int map_list_p  = 0x7f08019d;
    public static final int map_n  = 0x7f08019e;
    public static final int map_nogps_bg  = 0x7f08019f;
    public static final int map_p  = 0x7f0801a0;
    public static final int map_small  = 0x7f0801a1;
    /**
     * The md_ fields fill 0x1a2 through 0x1ae, 13 consecutive entries, with each plain name
     * followed where present by its _dark or _ripple variants.
     */
    public static final int md_btn_selected  = 0x7f0801a2;
    public static final int md_btn_selected_dark  = 0x7f0801a3;
    public static final int md_btn_selector  = 0x7f0801a4;
    public static final int md_btn_selector_dark  = 0x7f0801a5;
    public static final int md_btn_selector_ripple  = 0x7f0801a6;
    public static final int md_btn_selector_ripple_dark  = 0x7f0801a7;
    public static final int md_btn_shape  = 0x7f0801a8;
    public static final int md_item_selected  = 0x7f0801a9;
    public static final int md_item_selected_dark  = 0x7f0801aa;
    public static final int md_nav_back  = 0x7f0801ab;
    public static final int md_selector  = 0x7f0801ac;
    public static final int md_selector_dark  = 0x7f0801ad;
    public static final int md_transparent  = 0x7f0801ae;
    public static final int message_tip_bg  = 0x7f0801af;
    /**
     * The messenger_ fields take 0x1b0 to 0x1b8, after message_tip_bg at 0x1af.
     */
    public static final int messenger_bubble_large_blue  = 0x7f0801b0;
    public static final int messenger_bubble_large_white  = 0x7f0801b1;
    public static final int messenger_bubble_small_blue  = 0x7f0801b2;
    public static final int messenger_bubble_small_white  = 0x7f0801b3;
    public static final int messenger_button_blue_bg_round  = 0x7f0801b4;
    public static final int messenger_button_blue_bg_selector  = 0x7f0801b5;
    public static final int messenger_button_send_round_shadow  = 0x7f0801b6;
    public static final int messenger_button_white_bg_round  = 0x7f0801b7;
    public static final int messenger_button_white_bg_selector  = 0x7f0801b8;
    public static final int mtrl_snackbar_background  = 0x7f0801b9;
    public static final int mtrl_tabs_default_indicator  = 0x7f0801ba;
    public static final int navigation_empty_icon  = 0x7f0801bb;
    public static final int negetive_bg  = 0x7f0801bc;
    public static final int no_visible  = 0x7f0801bd;
    /**
     * The notification_ fields run from 0x1be to 0x1c8, and notify_panel_notification_icon_bg
     * follows at 0x1c9.
     */
    public static final int notification_action_background  = 0x7f0801be;
    public static final int notification_bg  = 0x7f0801bf;
    public static final int notification_bg_low  = 0x7f0801c0;
    public static final int notification_bg_low_normal  = 0x7f0801c1;
    public static final int notification_bg_low_pressed  = 0x7f0801c2;
    public static final int notification_bg_normal  = 0x7f0801c3;
    public static final int notification_bg_normal_pressed  = 0x7f0801c4;
    public static final int notification_icon_background  = 0x7f0801c5;
    public static final int notification_template_icon_bg  = 0x7f0801c6;
    public static final int notification_template_icon_low_bg  = 0x7f0801c7;
    public static final int notification_tile_bg  = 0x7f0801c8;
    public static final int notify_panel_notification_icon_bg  = 0x7f0801c9;
    public static final int opt_btn_bottom  = 0x7f0801ca;
    public static final int orange_btn_selector  = 0x7f0801cb;
    public static final int password  = 0x7f0801cc;
    public static final int player_ok_screen  = 0x7f0801cd;
    public static final int player_ok_small  = 0x7f0801ce;
    public static final int rate  = 0x7f0801cf;
    public static final int red_dot  = 0x7f0801d0;
    public static final int retry  = 0x7f0801d1;
    /**
     * The s_ fields form a run of 15 entries, 0x1d2 to 0x1e0. They are distinct from similarly
     * named fields elsewhere; s_conserve and conserve_n, for example, are unrelated numbers.
     */
    public static final int s_conserve  = 0x7f0801d2;
    public static final int s_download  = 0x7f0801d3;
    public static final int s_exit_full_screen  = 0x7f0801d4;
    public static final int s_fast_forward  = 0x7f0801d5;
    public static final int s_fast_rewind  = 0x7f0801d6;
    public static final int s_full_screen  = 0x7f0801d7;
    public static final int s_gps_off  = 0x7f0801d8;
    public static final int s_gps_on  = 0x7f0801d9;
    public static final int s_item_share_select  = 0x7f0801da;
    public static final int s_map_select  = 0x7f0801db;
    public static final int s_resolusion  = 0x7f0801dc;
    public static final int s_share  = 0x7f0801dd;
    public static final int s_tv_share_item  = 0x7f0801de;
    public static final int s_video_pause  = 0x7f0801df;
    public static final int s_video_play  = 0x7f0801e0;
    public static final int samsung_whitelist_guide  = 0x7f0801e1;
    public static final int save_bottom  = 0x7f0801e2;
    public static final int select_left_n  = 0x7f0801e3;
    public static final int select_right_n  = 0x7f0801e4;
    public static final int setting  = 0x7f0801e5;
    public static final int setting_entry_item_bg  = 0x7f0801e6;
    public static final int setting_red  = 0x7f0801e7;
    /**
     * share_n, share_normal, share_p and share_pressed take 0x1e8 to 0x1eb. Here too the _n and _p
     * entries are two apart, with share_normal between them.
     */
    public static final int share_n  = 0x7f0801e8;
    public static final int share_normal  = 0x7f0801e9;
    public static final int share_p  = 0x7f0801ea;
    public static final int share_pressed  = 0x7f0801eb;
    public static final int splash_playback  = 0x7f0801ec;
    public static final int splash_setting  = 0x7f0801ed;
    public static final int swipe  = 0x7f0801ee;
    public static final int switch_button  = 0x7f0801ef;
    public static final int tab_diliver  = 0x7f0801f0;
    public static final int thumb_default  = 0x7f0801f1;
    public static final int tooltip_frame_dark  = 0x7f0801f2;
    public static final int tooltip_frame_light  = 0x7f0801f3;
    public static final int unlock  = 0x7f0801f4;
    public static final int user_center_bg  = 0x7f0801f5;
    /**
     * The video_ fields span 0x1f6 to 0x214, 31 consecutive entries. videos_select follows at
     * 0x215, outside that prefix group.
     */
    public static final int video_back  = 0x7f0801f6;
    public static final int video_back_n  = 0x7f0801f7;
    public static final int video_back_p  = 0x7f0801f8;
    public static final int video_backward_icon  = 0x7f0801f9;
    public static final int video_brightness_6_white_36dp  = 0x7f0801fa;
    public static final int video_click_error_selector  = 0x7f0801fb;
    public static final int video_click_pause_selector  = 0x7f0801fc;
    public static final int video_click_play_selector  = 0x7f0801fd;
    public static final int video_dialog_progress  = 0x7f0801fe;
    public static final int video_dialog_progress_bg  = 0x7f0801ff;
    public static final int video_enlarge  = 0x7f080200;
    public static final int video_error_normal  = 0x7f080201;
    public static final int video_error_pressed  = 0x7f080202;
    public static final int video_forward_icon  = 0x7f080203;
    public static final int video_list_emergency_bg  = 0x7f080204;
    public static final int video_loading  = 0x7f080205;
    public static final int video_loading_bg  = 0x7f080206;
    /**
     * The pause and play normal/pressed entries alternate from 0x207 to 0x20a. Each pressed ID is
     * its normal partner plus one in the shown values.
     */
    public static final int video_pause_normal  = 0x7f080207;
    public static final int video_pause_pressed  = 0x7f080208;
    public static final int video_play_normal  = 0x7f080209;
    public static final int video_play_pressed  = 0x7f08020a;
    public static final int video_progress  = 0x7f08020b;
    public static final int video_seek_progress  = 0x7f08020c;
    public static final int video_seek_thumb  = 0x7f08020d;
    public static final int video_seek_thumb_normal  = 0x7f08020e;
    public static final int video_seek_thumb_pressed  = 0x7f08020f;
    public static final int video_shrink  = 0x7f080210;
    public static final int video_small_close  = 0x7f080211;
    public static final int video_title_bg  = 0x7f080212;
    public static final int video_volume_icon  = 0x7f080213;
    public static final int video_volume_progress_bg  = 0x7f080214;
    public static final int videos_select  = 0x7f080215;
    public static final int visible  = 0x7f080216;
    public static final int vpn  = 0x7f080217;
    /**
     * Highest value in the class. Its entry 0x0218 is 536 (2×256+16+8). The 531 fields cover the
     * entries from 6 through 536, which is 531 values, so no two fields share a number.
     */
    public static final int zoom  = 0x7f080218;

    /**
     * With no other constructor and no factory method, no instance of this class can exist. It
     * serves only as a holder for the constants above.
     */
    private R$drawable() {
    }
}
