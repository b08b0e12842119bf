/*
 * Holds the integer identifiers for colour resources as public static final int constants, one
 * distinct int per name, for other code to pass wherever a colour resource id is expected. The
 * class has no state and no methods, so there is no call order to keep. Values climb by exactly
 * one in declaration order from MMW_BLUE_COLOR at 2131689497 up to
 * common_plus_signin_btn_text_light at 2131689636, then jump to 2131689639, so the ids do not form
 * one unbroken range. The fields are constant expressions, so Java copies their values into each
 * class that reads them, and a changed value only reaches code that is recompiled.
 */
package com.nortavan.pzImageDialogs;

/**
 * The class is final and holds only static constants, so it is read through the class name and
 * needs no instance.
 */
public final class R$color {
    /**
     * From here down to switch_thumb_normal_material_light the names are in ASCII order, which
     * puts these two uppercase names ahead of every lowercase one.
     */
    public static final int MMW_BLUE_COLOR = 2131689497;
    public static final int MMW_MAIN_PINK_COLOR = 2131689498;
    public static final int abc_input_method_navigation_guard = 2131689499;
    public static final int abc_search_url_text_normal = 2131689500;
    public static final int abc_search_url_text_pressed = 2131689501;
    public static final int abc_search_url_text_selected = 2131689502;
    /**
     * Most names in this table come in _dark and _light pairs, such as accent_material_dark at
     * 2131689503 and accent_material_light at 2131689504. Each member of a pair is its own id, so
     * moving to the other variant means naming the other constant, not adjusting the number.
     */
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
    /**
     * cancel_active_color and cancel_color are two separate ids, 2131689520 and 2131689521;
     * neither is derived from the other.
     */
    public static final int cancel_active_color = 2131689520;
    public static final int cancel_color = 2131689521;
    /**
     * colorAccent and colorAccent_Translucent sit one apart at 2131689522 and 2131689523. The
     * suffix does not link them in code, so each must be referenced on its own.
     */
    public static final int colorAccent = 2131689522;
    public static final int colorAccent_Translucent = 2131689523;
    public static final int colorPrimary = 2131689524;
    public static final int colorPrimaryDark = 2131689525;
    /**
     * The com_facebook_ constants run contiguously from 2131689526 to 2131689538, thirteen ids.
     * The background, pressed, disabled and selected variants each get their own number.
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
     * Each common_google_signin_btn_text_ and common_plus_signin_btn_text_ name here carries a
     * state suffix: default, disabled, focused or pressed. The unsuffixed dark and light names
     * further down, such as common_google_signin_btn_text_dark at 2131689633, are different ids
     * and not aliases of these.
     */
    public static final int common_google_signin_btn_text_dark_default = 2131689539;
    public static final int common_google_signin_btn_text_dark_disabled = 2131689540;
    public static final int common_google_signin_btn_text_dark_focused = 2131689541;
    public static final int common_google_signin_btn_text_dark_pressed = 2131689542;
    public static final int common_google_signin_btn_text_light_default = 2131689543;
    public static final int common_google_signin_btn_text_light_disabled = 2131689544;
    public static final int common_google_signin_btn_text_light_focused = 2131689545;
    public static final int common_google_signin_btn_text_light_pressed = 2131689546;
    public static final int common_plus_signin_btn_text_dark_default = 2131689547;
    public static final int common_plus_signin_btn_text_dark_disabled = 2131689548;
    public static final int common_plus_signin_btn_text_dark_focused = 2131689549;
    public static final int common_plus_signin_btn_text_dark_pressed = 2131689550;
    public static final int common_plus_signin_btn_text_light_default = 2131689551;
    public static final int common_plus_signin_btn_text_light_disabled = 2131689552;
    public static final int common_plus_signin_btn_text_light_focused = 2131689553;
    public static final int common_plus_signin_btn_text_light_pressed = 2131689554;
    /**
     * The three design_fab shadow entries and four stroke entries take 2131689555 through
     * 2131689561 in alphabetical order. That puts shadow end before mid and start, so the numbers
     * say nothing about visual order.
     */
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
    public static final int primary_dark_material_dark = 2131689587;
    public static final int primary_dark_material_light = 2131689588;
    public static final int primary_material_dark = 2131689589;
    public static final int primary_material_light = 2131689590;
    public static final int primary_text_default_material_dark = 2131689591;
    public static final int primary_text_default_material_light = 2131689592;
    public static final int primary_text_disabled_material_dark = 2131689593;
    public static final int primary_text_disabled_material_light = 2131689594;
    /**
     * primary_text_drak and secondary_text_drak must be referenced by exactly these names. They
     * are separate ids from primary_text_default_material_dark,
     * secondary_text_default_material_dark and the other material entries.
     */
    public static final int primary_text_drak = 2131689595;
    public static final int primary_text_light = 2131689596;
    public static final int red = 2131689597;
    public static final int ripple_material_dark = 2131689598;
    public static final int ripple_material_light = 2131689599;
    /**
     * The four sb__ entries hold 2131689600 to 2131689603. They share nothing with the
     * design_snackbar_background_color id at 2131689562.
     */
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
    public static final int spb_default_color = 2131689610;
    public static final int switch_thumb_disabled_material_dark = 2131689611;
    public static final int switch_thumb_disabled_material_light = 2131689612;
    public static final int switch_thumb_normal_material_dark = 2131689613;
    public static final int switch_thumb_normal_material_light = 2131689614;
    /**
     * A second alphabetical run starts here, beginning again at abc_ with 2131689615, right after
     * switch_thumb_normal_material_light at 2131689614. Sorting these constants by name therefore
     * does not give the same order as sorting them by value.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131689615;
    public static final int abc_background_cache_hint_selector_material_light = 2131689616;
    public static final int abc_btn_colored_borderless_text_material = 2131689617;
    public static final int abc_color_highlight_material = 2131689618;
    public static final int abc_primary_text_disable_only_material_dark = 2131689619;
    public static final int abc_primary_text_disable_only_material_light = 2131689620;
    public static final int abc_primary_text_material_dark = 2131689621;
    public static final int abc_primary_text_material_light = 2131689622;
    public static final int abc_search_url_text = 2131689623;
    public static final int abc_secondary_text_material_dark = 2131689624;
    public static final int abc_secondary_text_material_light = 2131689625;
    public static final int abc_tint_btn_checkable = 2131689626;
    public static final int abc_tint_default = 2131689627;
    public static final int abc_tint_edittext = 2131689628;
    public static final int abc_tint_seek_thumb = 2131689629;
    public static final int abc_tint_spinner = 2131689630;
    public static final int abc_tint_switch_thumb = 2131689631;
    public static final int abc_tint_switch_track = 2131689632;
    /**
     * These four unsuffixed sign-in text names take 2131689633 to 2131689636 and are separate from
     * the state-suffixed ids in the first run, which run from 2131689539 to 2131689554.
     */
    public static final int common_google_signin_btn_text_dark = 2131689633;
    public static final int common_google_signin_btn_text_light = 2131689634;
    public static final int common_plus_signin_btn_text_dark = 2131689635;
    public static final int common_plus_signin_btn_text_light = 2131689636;
    /**
     * The numbering skips 2131689637 and 2131689638 before switch_thumb_material_dark, so no
     * constant here holds those two values. An id cannot be found by adding an offset to a
     * neighbour across this jump.
     */
    public static final int switch_thumb_material_dark = 2131689639;
    public static final int switch_thumb_material_light = 2131689640;
}
