/*
 * Maps 169 color names to int constants that callers read statically; nothing here computes
 * anything. The values cover every integer from 2131689472 to 2131689640 exactly once. They form
 * two runs, a lower one up to 2131689614 and an upper one from 2131689615. Within each run the
 * values rise in declaration order, so fields of the two runs interleave through the alphabetical
 * list of names.
 */
package com.nortavan.b2s.Decibel;

/**
 * Every constant is static final with a literal initializer, which makes it a compile-time
 * constant that Java copies into each class that reads it, so a changed value reaches a reader
 * only after that reader is recompiled.
 */
public final class R$color {
    /**
     * The APP_ names take the first 19 values of the lower run in order, from 2131689472 here, the
     * lowest value in the class, to 2131689490 at APP_YELLOW_SB_COLOR.
     */
    public static final int APP_BACKGROUND_COLOR = 2131689472;
    public static final int APP_BLUE_BACKGROUND = 2131689473;
    public static final int APP_BLUE_SB_COLOR = 2131689474;
    public static final int APP_CREME_BACKGROUND = 2131689475;
    public static final int APP_CREME_HIGHLIGHT_BACKGROUND = 2131689476;
    public static final int APP_DARK_DARK_ORANGE_BACKGROUND = 2131689477;
    public static final int APP_DARK_ORANGE_BACKGROUND = 2131689478;
    public static final int APP_DEFAULT_BLACK_COLOR = 2131689479;
    public static final int APP_DEFAULT_BLUE_COLOR = 2131689480;
    public static final int APP_DEFAULT_GRAY_COLOR = 2131689481;
    public static final int APP_DEFAULT_LIGHT_HIGHLIGHT_TEXT_COLOR = 2131689482;
    public static final int APP_DEFAULT_LIGHT_TEXT_COLOR = 2131689483;
    public static final int APP_DEFAULT_TEXT_COLOR = 2131689484;
    public static final int APP_DEFAULT_YELLOW_COLOR = 2131689485;
    public static final int APP_FILTER_YELLOW = 2131689486;
    public static final int APP_MAP_CIRLE_COLOR = 2131689487;
    public static final int APP_ORANGE_BACKGROUND = 2131689488;
    public static final int APP_WHITE_BACKGROUND = 2131689489;
    public static final int APP_YELLOW_SB_COLOR = 2131689490;
    /**
     * The CELL_ and MMW_ names carry the lower run on without a gap, 2131689491 through
     * 2131689498, so the uppercase names together hold the 27 lowest values.
     */
    public static final int CELL_DARK_BLUE = 2131689491;
    public static final int CELL_DARK_ORANGE = 2131689492;
    public static final int CELL_DARK_YELLOW = 2131689493;
    public static final int CELL_LIGHT_BLUE = 2131689494;
    public static final int CELL_LIGHT_ORANGE = 2131689495;
    public static final int CELL_LIGHT_YELLOW = 2131689496;
    public static final int MMW_BLUE_COLOR = 2131689497;
    public static final int MMW_MAIN_PINK_COLOR = 2131689498;
    /**
     * First field in the upper run: 2131689615 is one above 2131689614, the largest lower-run
     * value, held by switch_thumb_normal_material_light at the end of the class; the next three
     * names continue up to 2131689618.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131689615;
    public static final int abc_background_cache_hint_selector_material_light = 2131689616;
    public static final int abc_btn_colored_borderless_text_material = 2131689617;
    public static final int abc_color_highlight_material = 2131689618;
    /**
     * Back in the lower run, this picks up at 2131689499, one past MMW_MAIN_PINK_COLOR, even
     * though four upper-run names are declared between them.
     */
    public static final int abc_input_method_navigation_guard = 2131689499;
    public static final int abc_primary_text_disable_only_material_dark = 2131689619;
    public static final int abc_primary_text_disable_only_material_light = 2131689620;
    public static final int abc_primary_text_material_dark = 2131689621;
    public static final int abc_primary_text_material_light = 2131689622;
    /**
     * This name holds 2131689623 in the upper run while abc_search_url_text_normal below it holds
     * 2131689500, so adjacent declarations can differ by more than a hundred; read the value, not
     * the position.
     */
    public static final int abc_search_url_text = 2131689623;
    public static final int abc_search_url_text_normal = 2131689500;
    public static final int abc_search_url_text_pressed = 2131689501;
    public static final int abc_search_url_text_selected = 2131689502;
    public static final int abc_secondary_text_material_dark = 2131689624;
    public static final int abc_secondary_text_material_light = 2131689625;
    public static final int abc_tint_btn_checkable = 2131689626;
    public static final int abc_tint_default = 2131689627;
    public static final int abc_tint_edittext = 2131689628;
    public static final int abc_tint_seek_thumb = 2131689629;
    public static final int abc_tint_spinner = 2131689630;
    public static final int abc_tint_switch_thumb = 2131689631;
    public static final int abc_tint_switch_track = 2131689632;
    public static final int accent_material_dark = 2131689503;
    public static final int accent_material_light = 2131689504;
    public static final int alpha_black = 2131689505;
    public static final int background_floating_material_dark = 2131689506;
    public static final int background_floating_material_light = 2131689507;
    public static final int background_material_dark = 2131689508;
    public static final int background_material_light = 2131689509;
    public static final int bg_wheel = 2131689510;
    public static final int black_overlay = 2131689511;
    public static final int bright_foreground_disabled_material_dark = 2131689512;
    public static final int bright_foreground_disabled_material_light = 2131689513;
    public static final int bright_foreground_inverse_material_dark = 2131689514;
    public static final int bright_foreground_inverse_material_light = 2131689515;
    public static final int bright_foreground_material_dark = 2131689516;
    public static final int bright_foreground_material_light = 2131689517;
    public static final int button_material_dark = 2131689518;
    public static final int button_material_light = 2131689519;
    public static final int cancel_active_color = 2131689520;
    public static final int cancel_color = 2131689521;
    public static final int colorAccent = 2131689522;
    public static final int colorAccent_Translucent = 2131689523;
    public static final int colorPrimary = 2131689524;
    public static final int colorPrimaryDark = 2131689525;
    /**
     * The thirteen com_facebook_ names sit back to back in the lower run at 2131689526 through
     * 2131689538.
     */
    public static final int com_facebook_blue = 2131689526;
    public static final int com_facebook_button_background_color = 2131689527;
    public static final int com_facebook_button_background_color_disabled = 2131689528;
    public static final int com_facebook_button_background_color_pressed = 2131689529;
    public static final int com_facebook_button_like_background_color_selected = 2131689530;
    public static final int com_facebook_button_login_silver_background_color = 2131689531;
    public static final int com_facebook_button_login_silver_background_color_pressed = 2131689532;
    public static final int com_facebook_button_send_background_color = 2131689533;
    public static final int com_facebook_button_send_background_color_pressed = 2131689534;
    public static final int com_facebook_likeboxcountview_border_color = 2131689535;
    public static final int com_facebook_likeboxcountview_text_color = 2131689536;
    public static final int com_facebook_likeview_text_color = 2131689537;
    public static final int com_facebook_share_button_text_color = 2131689538;
    /**
     * The bare common_google_signin_btn_text_dark name is in the upper run at 2131689633, while
     * its four suffixed siblings below hold 2131689539 to 2131689542 in the lower run; the light
     * variant and both common_plus_ groups repeat that split.
     */
    public static final int common_google_signin_btn_text_dark = 2131689633;
    public static final int common_google_signin_btn_text_dark_default = 2131689539;
    public static final int common_google_signin_btn_text_dark_disabled = 2131689540;
    public static final int common_google_signin_btn_text_dark_focused = 2131689541;
    public static final int common_google_signin_btn_text_dark_pressed = 2131689542;
    public static final int common_google_signin_btn_text_light = 2131689634;
    public static final int common_google_signin_btn_text_light_default = 2131689543;
    public static final int common_google_signin_btn_text_light_disabled = 2131689544;
    public static final int common_google_signin_btn_text_light_focused = 2131689545;
    public static final int common_google_signin_btn_text_light_pressed = 2131689546;
    public static final int common_plus_signin_btn_text_dark = 2131689635;
    public static final int common_plus_signin_btn_text_dark_default = 2131689547;
    public static final int common_plus_signin_btn_text_dark_disabled = 2131689548;
    public static final int common_plus_signin_btn_text_dark_focused = 2131689549;
    public static final int common_plus_signin_btn_text_dark_pressed = 2131689550;
    public static final int common_plus_signin_btn_text_light = 2131689636;
    public static final int common_plus_signin_btn_text_light_default = 2131689551;
    public static final int common_plus_signin_btn_text_light_disabled = 2131689552;
    public static final int common_plus_signin_btn_text_light_focused = 2131689553;
    public static final int common_plus_signin_btn_text_light_pressed = 2131689554;
    public static final int design_fab_shadow_end_color = 2131689555;
    public static final int design_fab_shadow_mid_color = 2131689556;
    public static final int design_fab_shadow_start_color = 2131689557;
    public static final int design_fab_stroke_end_inner_color = 2131689558;
    public static final int design_fab_stroke_end_outer_color = 2131689559;
    public static final int design_fab_stroke_top_inner_color = 2131689560;
    public static final int design_fab_stroke_top_outer_color = 2131689561;
    public static final int design_snackbar_background_color = 2131689562;
    public static final int design_textinput_error_color_dark = 2131689563;
    public static final int design_textinput_error_color_light = 2131689564;
    public static final int dim_foreground_disabled_material_dark = 2131689565;
    public static final int dim_foreground_disabled_material_light = 2131689566;
    public static final int dim_foreground_material_dark = 2131689567;
    public static final int dim_foreground_material_light = 2131689568;
    public static final int foreground_material_dark = 2131689569;
    public static final int foreground_material_light = 2131689570;
    public static final int highlighted_text_material_dark = 2131689571;
    public static final int highlighted_text_material_light = 2131689572;
    public static final int hint_foreground_material_dark = 2131689573;
    public static final int hint_foreground_material_light = 2131689574;
    /**
     * Declaration order follows the text of the suffixes, not their size: material_grey_50 comes
     * after material_grey_300 and takes the next value, 2131689582.
     */
    public static final int material_blue_grey_800 = 2131689575;
    public static final int material_blue_grey_900 = 2131689576;
    public static final int material_blue_grey_950 = 2131689577;
    public static final int material_deep_teal_200 = 2131689578;
    public static final int material_deep_teal_500 = 2131689579;
    public static final int material_grey_100 = 2131689580;
    public static final int material_grey_300 = 2131689581;
    public static final int material_grey_50 = 2131689582;
    public static final int material_grey_600 = 2131689583;
    public static final int material_grey_800 = 2131689584;
    public static final int material_grey_850 = 2131689585;
    public static final int material_grey_900 = 2131689586;
    /**
     * The eight primary_ material names run 2131689587 to 2131689594 in declaration order, and
     * primary_text_drak and primary_text_light follow at 2131689595 and 2131689596.
     */
    public static final int primary_dark_material_dark = 2131689587;
    public static final int primary_dark_material_light = 2131689588;
    public static final int primary_material_dark = 2131689589;
    public static final int primary_material_light = 2131689590;
    public static final int primary_text_default_material_dark = 2131689591;
    public static final int primary_text_default_material_light = 2131689592;
    public static final int primary_text_disabled_material_dark = 2131689593;
    public static final int primary_text_disabled_material_light = 2131689594;
    public static final int primary_text_drak = 2131689595;
    public static final int primary_text_light = 2131689596;
    public static final int red = 2131689597;
    public static final int ripple_material_dark = 2131689598;
    public static final int ripple_material_light = 2131689599;
    public static final int sb__action_bg_color = 2131689600;
    public static final int sb__action_text_color = 2131689601;
    public static final int sb__background = 2131689602;
    public static final int sb__text_color = 2131689603;
    public static final int secondary_text_default_material_dark = 2131689604;
    public static final int secondary_text_default_material_light = 2131689605;
    public static final int secondary_text_disabled_material_dark = 2131689606;
    public static final int secondary_text_disabled_material_light = 2131689607;
    public static final int secondary_text_drak = 2131689608;
    public static final int secondary_text_light = 2131689609;
    /**
     * sl_light_text_color and sl_social_button hold 2131689637 and 2131689638 in the upper run,
     * though spb_default_color declared below them gets the lower 2131689610.
     */
    public static final int sl_light_text_color = 2131689637;
    public static final int sl_social_button = 2131689638;
    public static final int spb_default_color = 2131689610;
    public static final int switch_thumb_disabled_material_dark = 2131689611;
    public static final int switch_thumb_disabled_material_light = 2131689612;
    /**
     * The two switch_thumb_material names end the upper run with 2131689639 and 2131689640, the
     * largest values in the class, yet they are not declared last.
     */
    public static final int switch_thumb_material_dark = 2131689639;
    public static final int switch_thumb_material_light = 2131689640;
    public static final int switch_thumb_normal_material_dark = 2131689613;
    /**
     * The last declaration holds 2131689614, the top of the lower run rather than the class
     * maximum, so the final field is no guide to the range.
     */
    public static final int switch_thumb_normal_material_light = 2131689614;
    
    /**
     * Only calls Object's constructor; all fields are static, so an instance gives access to
     * nothing extra.
     */
    public R$color() {
        super();
    }
}
