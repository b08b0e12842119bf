/*
 * Holds 97 public static final int constants marked @StringRes, which lets Android lint check that
 * each is passed only where a string resource is expected. Each is a constant variable, so Java
 * inlines its value into every class that reads it, and a changed value reaches such a class only
 * when it is recompiled. Names are kept in case-sensitive ASCII order, and nothing here computes
 * or changes state.
 */
package com.nortavan.pzsharedlibrary.common;

import android.support.annotation.StringRes;

/**
 * Final, so it cannot be extended. The values form two runs, 0x7f070000 through 0x7f070038 and
 * 0x7f070039 through 0x7f070060. Each run rises in list order, but the alphabetical sort weaves
 * the two together.
 */
public final class R2$string {

    /**
     * The first ten abc_ names take 0x7f070000 to 0x7f070009 in order, the lowest values in the
     * class.
     */
    @StringRes public static final int abc_action_bar_home_description = 0x7f070000;
    @StringRes public static final int abc_action_bar_home_description_format = 0x7f070001;
    @StringRes public static final int abc_action_bar_home_subtitle_description_format = 0x7f070002;
    @StringRes public static final int abc_action_bar_up_description = 0x7f070003;
    @StringRes public static final int abc_action_menu_overflow_description = 0x7f070004;
    @StringRes public static final int abc_action_mode_done = 0x7f070005;
    @StringRes public static final int abc_activity_chooser_view_see_all = 0x7f070006;
    @StringRes public static final int abc_activitychooserview_choose_application = 0x7f070007;
    @StringRes public static final int abc_capital_off = 0x7f070008;
    @StringRes public static final int abc_capital_on = 0x7f070009;
    /**
     * The abc_font_family_ group jumps into the second run at 0x7f070039 and climbs to 0x7f070044
     * over its twelve names. abc_search_hint then resumes the first run at 0x7f07000a.
     */
    @StringRes public static final int abc_font_family_body_1_material = 0x7f070039;
    @StringRes public static final int abc_font_family_body_2_material = 0x7f07003a;
    @StringRes public static final int abc_font_family_button_material = 0x7f07003b;
    @StringRes public static final int abc_font_family_caption_material = 0x7f07003c;
    @StringRes public static final int abc_font_family_display_1_material = 0x7f07003d;
    @StringRes public static final int abc_font_family_display_2_material = 0x7f07003e;
    @StringRes public static final int abc_font_family_display_3_material = 0x7f07003f;
    @StringRes public static final int abc_font_family_display_4_material = 0x7f070040;
    @StringRes public static final int abc_font_family_headline_material = 0x7f070041;
    @StringRes public static final int abc_font_family_menu_material = 0x7f070042;
    @StringRes public static final int abc_font_family_subhead_material = 0x7f070043;
    @StringRes public static final int abc_font_family_title_material = 0x7f070044;
    @StringRes public static final int abc_search_hint = 0x7f07000a;
    @StringRes public static final int abc_searchview_description_clear = 0x7f07000b;
    @StringRes public static final int abc_searchview_description_query = 0x7f07000c;
    @StringRes public static final int abc_searchview_description_search = 0x7f07000d;
    @StringRes public static final int abc_searchview_description_submit = 0x7f07000e;
    @StringRes public static final int abc_searchview_description_voice = 0x7f07000f;
    @StringRes public static final int abc_shareactionprovider_share_with = 0x7f070010;
    @StringRes public static final int abc_shareactionprovider_share_with_application = 0x7f070011;
    @StringRes public static final int abc_toolbar_collapse_description = 0x7f070012;
    /**
     * app_name precedes appbar_scrolling_view_behavior because the underscore sorts before
     * lowercase b. The four names from here take 0x7f070045 to 0x7f070048.
     */
    @StringRes public static final int app_name = 0x7f070045;
    @StringRes public static final int appbar_scrolling_view_behavior = 0x7f070046;
    @StringRes public static final int bottom_sheet_behavior = 0x7f070047;
    @StringRes public static final int character_counter_pattern = 0x7f070048;
    /**
     * The sixteen com_facebook_ names return to the first run at 0x7f070013 through 0x7f070022,
     * well below the 0x7f070048 just above them.
     */
    @StringRes public static final int com_facebook_image_download_unknown_error = 0x7f070013;
    @StringRes public static final int com_facebook_internet_permission_error_message = 0x7f070014;
    @StringRes public static final int com_facebook_internet_permission_error_title = 0x7f070015;
    @StringRes public static final int com_facebook_like_button_liked = 0x7f070016;
    @StringRes public static final int com_facebook_like_button_not_liked = 0x7f070017;
    @StringRes public static final int com_facebook_loading = 0x7f070018;
    @StringRes public static final int com_facebook_loginview_cancel_action = 0x7f070019;
    @StringRes public static final int com_facebook_loginview_log_in_button = 0x7f07001a;
    @StringRes public static final int com_facebook_loginview_log_in_button_long = 0x7f07001b;
    @StringRes public static final int com_facebook_loginview_log_out_action = 0x7f07001c;
    @StringRes public static final int com_facebook_loginview_log_out_button = 0x7f07001d;
    @StringRes public static final int com_facebook_loginview_logged_in_as = 0x7f07001e;
    @StringRes public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f07001f;
    @StringRes public static final int com_facebook_send_button_text = 0x7f070020;
    @StringRes public static final int com_facebook_share_button_text = 0x7f070021;
    @StringRes public static final int com_facebook_tooltip_default = 0x7f070022;
    /**
     * common_ follows com_ because the underscore after com sorts before m. These twenty names
     * carry the first run on from 0x7f070023 to 0x7f070036.
     */
    @StringRes public static final int common_google_play_services_enable_button = 0x7f070023;
    @StringRes public static final int common_google_play_services_enable_text = 0x7f070024;
    @StringRes public static final int common_google_play_services_enable_title = 0x7f070025;
    @StringRes public static final int common_google_play_services_install_button = 0x7f070026;
    @StringRes public static final int common_google_play_services_install_text_phone = 0x7f070027;
    @StringRes public static final int common_google_play_services_install_text_tablet = 0x7f070028;
    @StringRes public static final int common_google_play_services_install_title = 0x7f070029;
    @StringRes public static final int common_google_play_services_notification_ticker = 0x7f07002a;
    @StringRes public static final int common_google_play_services_unknown_issue = 0x7f07002b;
    @StringRes public static final int common_google_play_services_unsupported_text = 0x7f07002c;
    @StringRes public static final int common_google_play_services_unsupported_title = 0x7f07002d;
    @StringRes public static final int common_google_play_services_update_button = 0x7f07002e;
    @StringRes public static final int common_google_play_services_update_text = 0x7f07002f;
    @StringRes public static final int common_google_play_services_update_title = 0x7f070030;
    @StringRes public static final int common_google_play_services_updating_text = 0x7f070031;
    @StringRes public static final int common_google_play_services_updating_title = 0x7f070032;
    @StringRes public static final int common_google_play_services_wear_update_text = 0x7f070033;
    @StringRes public static final int common_open_on_phone = 0x7f070034;
    @StringRes public static final int common_signin_button_text = 0x7f070035;
    @StringRes public static final int common_signin_button_text_long = 0x7f070036;
    /**
     * define_smoothprogressbar continues the second run at 0x7f070049, right after
     * character_counter_pattern's 0x7f070048, although thirty-six first-run names lie between them
     * in the list.
     */
    @StringRes public static final int define_smoothprogressbar = 0x7f070049;
    @StringRes public static final int library_smoothprogressbar_author = 0x7f07004a;
    @StringRes public static final int library_smoothprogressbar_authorWebsite = 0x7f07004b;
    @StringRes public static final int library_smoothprogressbar_isOpenSource = 0x7f07004c;
    @StringRes public static final int library_smoothprogressbar_libraryDescription = 0x7f07004d;
    @StringRes public static final int library_smoothprogressbar_libraryName = 0x7f07004e;
    @StringRes public static final int library_smoothprogressbar_libraryVersion = 0x7f07004f;
    @StringRes public static final int library_smoothprogressbar_libraryWebsite = 0x7f070050;
    /**
     * libraryWebsite precedes licenseId because, after the shared prefix, b sorts before c.
     */
    @StringRes public static final int library_smoothprogressbar_licenseId = 0x7f070051;
    @StringRes public static final int library_smoothprogressbar_repositoryLink = 0x7f070052;
    @StringRes public static final int merch_no_items_text = 0x7f070053;
    @StringRes public static final int merch_save_btn = 0x7f070054;
    @StringRes public static final int merch_sizes_text = 0x7f070055;
    @StringRes public static final int merch_stands_text = 0x7f070056;
    /**
     * messenger_send_button_text holds 0x7f070037, a first-run value, and sits among second-run
     * values from 0x7f070053 upward.
     */
    @StringRes public static final int messenger_send_button_text = 0x7f070037;
    @StringRes public static final int modal_share_facebook = 0x7f070057;
    @StringRes public static final int modal_share_twitter = 0x7f070058;
    @StringRes public static final int notif_groc_empty_text = 0x7f070059;
    @StringRes public static final int print_grocery_friend_you = 0x7f07005a;
    @StringRes public static final int print_per_piece = 0x7f07005b;
    @StringRes public static final int print_total_euro_text = 0x7f07005c;
    @StringRes public static final int print_total_token_text = 0x7f07005d;
    @StringRes public static final int spb_default_speed = 0x7f07005e;
    @StringRes public static final int ssl_general_error = 0x7f07005f;
    /**
     * status_bar_notification_info_overflow holds 0x7f070038, the top of the first run, while its
     * neighbours ssl_general_error and web_general_error hold 0x7f07005f and 0x7f070060, the
     * highest value here.
     */
    @StringRes public static final int status_bar_notification_info_overflow = 0x7f070038;
    @StringRes public static final int web_general_error = 0x7f070060;

    /**
     * The public no-argument constructor allows instances, but they hold no state because every
     * member is static.
     */
    public R2$string() {
	    }
}
