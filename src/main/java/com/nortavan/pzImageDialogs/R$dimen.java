/*
 * Holds the integer identifiers for dimension resources as public static final int constants, one
 * distinct int per name, covering the sizes, paddings, insets, elevations and alpha amounts that
 * the names describe. There is no state, no method and no call order to respect. Values start at
 * 2131296256 for abc_alert_dialog_button_bar_height and climb by one in declaration order, except
 * that 2131296387–2131296388, 2131296392–2131296396 and 2131296402 are skipped; the highest is
 * 2131296404. The fields are compile-time constants, so readers embed the numbers when they are
 * compiled, and classes built against old values keep them until rebuilt.
 */
package com.nortavan.pzImageDialogs;

/**
 * The class is final and holds only static constants, so it is read through the class name and
 * needs no instance.
 */
public final class R$dimen {
    /**
     * The first sixteen entries, 2131296256 to 2131296271, are not in alphabetical order:
     * abc_alert_ comes before abc_action_. This differs from the long sorted run that starts at
     * abc_action_bar_icon_vertical_padding_material, so no code should depend on the order of
     * names here.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131296256;
    public static final int abc_action_bar_default_height_material = 2131296257;
    public static final int abc_action_bar_progress_bar_size = 2131296258;
    public static final int abc_text_size_subtitle_material_toolbar = 2131296259;
    public static final int abc_text_size_title_material_toolbar = 2131296260;
    public static final int abc_config_prefDialogWidth = 2131296261;
    /**
     * The dialog sizes come in major and minor pairs for fixed height, fixed width and minimum
     * width. These are six ids from 2131296262 to 2131296267, with the two members of each pair
     * one apart.
     */
    public static final int abc_dialog_fixed_height_major = 2131296262;
    public static final int abc_dialog_fixed_height_minor = 2131296263;
    public static final int abc_dialog_fixed_width_major = 2131296264;
    public static final int abc_dialog_fixed_width_minor = 2131296265;
    public static final int abc_dialog_min_width_major = 2131296266;
    public static final int abc_dialog_min_width_minor = 2131296267;
    public static final int abc_action_bar_content_inset_material = 2131296268;
    public static final int abc_action_bar_content_inset_with_nav = 2131296269;
    public static final int abc_action_bar_default_padding_end_material = 2131296270;
    public static final int abc_action_bar_default_padding_start_material = 2131296271;
    /**
     * The design_ ids in this early group, 2131296272 to 2131296279, are separate from the later
     * design_ entries such as design_snackbar_elevation at 2131296372. Each name must be used as
     * written, because related-looking names do not share a value.
     */
    public static final int design_navigation_max_width = 2131296272;
    public static final int design_snackbar_action_inline_max_width = 2131296273;
    public static final int design_snackbar_background_corner_radius = 2131296274;
    public static final int design_snackbar_extra_spacing_horizontal = 2131296275;
    public static final int design_snackbar_max_width = 2131296276;
    public static final int design_snackbar_min_width = 2131296277;
    public static final int design_snackbar_padding_vertical_2lines = 2131296278;
    public static final int design_tab_scrollable_min_width = 2131296279;
    /**
     * sb__ constants appear in three places: corner radius, max width and min width here
     * (2131296280–2131296282), sb__offset at 2131296284 just after abc_switch_padding, and the
     * text padding and size group near the end. The max and min widths here are different ids from
     * design_snackbar_max_width and design_snackbar_min_width.
     */
    public static final int sb__bg_corner_radius = 2131296280;
    public static final int sb__max_width = 2131296281;
    public static final int sb__min_width = 2131296282;
    public static final int abc_switch_padding = 2131296283;
    public static final int sb__offset = 2131296284;
    /**
     * The alphabetical run starts here at 2131296285 and continues, with three numeric jumps, to
     * the last constant in the class.
     */
    public static final int abc_action_bar_icon_vertical_padding_material = 2131296285;
    public static final int abc_action_bar_overflow_padding_end_material = 2131296286;
    public static final int abc_action_bar_overflow_padding_start_material = 2131296287;
    public static final int abc_action_bar_stacked_max_height = 2131296288;
    public static final int abc_action_bar_stacked_tab_max_width = 2131296289;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131296290;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131296291;
    public static final int abc_action_button_min_height_material = 2131296292;
    public static final int abc_action_button_min_width_material = 2131296293;
    public static final int abc_action_button_min_width_overflow_material = 2131296294;
    public static final int abc_button_inset_horizontal_material = 2131296295;
    public static final int abc_button_inset_vertical_material = 2131296296;
    public static final int abc_button_padding_horizontal_material = 2131296297;
    public static final int abc_button_padding_vertical_material = 2131296298;
    public static final int abc_cascading_menus_min_smallest_width = 2131296299;
    public static final int abc_control_corner_material = 2131296300;
    public static final int abc_control_inset_material = 2131296301;
    public static final int abc_control_padding_material = 2131296302;
    public static final int abc_dialog_list_padding_vertical_material = 2131296303;
    public static final int abc_dialog_padding_material = 2131296304;
    public static final int abc_dialog_padding_top_material = 2131296305;
    /**
     * abc_disabled_alpha_material_dark and abc_disabled_alpha_material_light (2131296306,
     * 2131296307) are distinct from disabled_alpha_material_dark and disabled_alpha_material_light
     * further down (2131296379, 2131296380). The abc_ prefix decides which id is used.
     */
    public static final int abc_disabled_alpha_material_dark = 2131296306;
    public static final int abc_disabled_alpha_material_light = 2131296307;
    public static final int abc_dropdownitem_icon_width = 2131296308;
    public static final int abc_dropdownitem_text_padding_left = 2131296309;
    public static final int abc_dropdownitem_text_padding_right = 2131296310;
    public static final int abc_edit_text_inset_bottom_material = 2131296311;
    public static final int abc_edit_text_inset_horizontal_material = 2131296312;
    public static final int abc_edit_text_inset_top_material = 2131296313;
    public static final int abc_floating_window_z = 2131296314;
    public static final int abc_list_item_padding_horizontal_material = 2131296315;
    public static final int abc_panel_menu_list_width = 2131296316;
    public static final int abc_progress_bar_height_material = 2131296317;
    public static final int abc_search_view_preferred_height = 2131296318;
    public static final int abc_search_view_preferred_width = 2131296319;
    public static final int abc_seekbar_track_background_height_material = 2131296320;
    public static final int abc_seekbar_track_progress_height_material = 2131296321;
    public static final int abc_select_dialog_padding_start_material = 2131296322;
    /**
     * The sixteen abc_text_size_ entries in this run hold 2131296323 to 2131296338. display_1 to
     * display_4 are consecutive, and they are separate from the two toolbar text sizes near the
     * top at 2131296259 and 2131296260.
     */
    public static final int abc_text_size_body_1_material = 2131296323;
    public static final int abc_text_size_body_2_material = 2131296324;
    public static final int abc_text_size_button_material = 2131296325;
    public static final int abc_text_size_caption_material = 2131296326;
    public static final int abc_text_size_display_1_material = 2131296327;
    public static final int abc_text_size_display_2_material = 2131296328;
    public static final int abc_text_size_display_3_material = 2131296329;
    public static final int abc_text_size_display_4_material = 2131296330;
    public static final int abc_text_size_headline_material = 2131296331;
    public static final int abc_text_size_large_material = 2131296332;
    public static final int abc_text_size_medium_material = 2131296333;
    public static final int abc_text_size_menu_header_material = 2131296334;
    public static final int abc_text_size_menu_material = 2131296335;
    public static final int abc_text_size_small_material = 2131296336;
    public static final int abc_text_size_subhead_material = 2131296337;
    public static final int abc_text_size_title_material = 2131296338;
    /**
     * The com_facebook_ dimensions run contiguously from 2131296339 to 2131296357, nineteen ids
     * with no jump among them.
     */
    public static final int com_facebook_likeboxcountview_border_radius = 2131296339;
    public static final int com_facebook_likeboxcountview_border_width = 2131296340;
    public static final int com_facebook_likeboxcountview_caret_height = 2131296341;
    public static final int com_facebook_likeboxcountview_caret_width = 2131296342;
    public static final int com_facebook_likeboxcountview_text_padding = 2131296343;
    public static final int com_facebook_likeboxcountview_text_size = 2131296344;
    public static final int com_facebook_likeview_edge_padding = 2131296345;
    public static final int com_facebook_likeview_internal_padding = 2131296346;
    public static final int com_facebook_likeview_text_size = 2131296347;
    /**
     * The three profile picture presets are sorted by name, so large takes the lowest id,
     * 2131296348, and small the highest, 2131296350. The number does not rank the size.
     */
    public static final int com_facebook_profilepictureview_preset_size_large = 2131296348;
    public static final int com_facebook_profilepictureview_preset_size_normal = 2131296349;
    public static final int com_facebook_profilepictureview_preset_size_small = 2131296350;
    public static final int com_facebook_share_button_compound_drawable_padding = 2131296351;
    public static final int com_facebook_share_button_padding_bottom = 2131296352;
    public static final int com_facebook_share_button_padding_left = 2131296353;
    public static final int com_facebook_share_button_padding_right = 2131296354;
    public static final int com_facebook_share_button_padding_top = 2131296355;
    public static final int com_facebook_share_button_text_size = 2131296356;
    public static final int com_facebook_tooltip_horizontal_padding = 2131296357;
    public static final int design_appbar_elevation = 2131296358;
    public static final int design_bottom_sheet_modal_elevation = 2131296359;
    public static final int design_bottom_sheet_modal_peek_height = 2131296360;
    public static final int design_fab_border_width = 2131296361;
    public static final int design_fab_elevation = 2131296362;
    public static final int design_fab_image_size = 2131296363;
    /**
     * design_fab_size_mini and design_fab_size_normal are two ids, 2131296364 and 2131296365.
     * design_fab_image_size, at 2131296363, is a third and separate one.
     */
    public static final int design_fab_size_mini = 2131296364;
    public static final int design_fab_size_normal = 2131296365;
    public static final int design_fab_translation_z_pressed = 2131296366;
    public static final int design_navigation_elevation = 2131296367;
    public static final int design_navigation_icon_padding = 2131296368;
    public static final int design_navigation_icon_size = 2131296369;
    public static final int design_navigation_padding_bottom = 2131296370;
    public static final int design_navigation_separator_vertical_padding = 2131296371;
    public static final int design_snackbar_elevation = 2131296372;
    public static final int design_snackbar_padding_horizontal = 2131296373;
    public static final int design_snackbar_padding_vertical = 2131296374;
    public static final int design_snackbar_text_size = 2131296375;
    public static final int design_tab_max_width = 2131296376;
    public static final int design_tab_text_size = 2131296377;
    public static final int design_tab_text_size_2line = 2131296378;
    public static final int disabled_alpha_material_dark = 2131296379;
    public static final int disabled_alpha_material_light = 2131296380;
    public static final int highlight_alpha_material_colored = 2131296381;
    public static final int highlight_alpha_material_dark = 2131296382;
    public static final int highlight_alpha_material_light = 2131296383;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296384;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131296385;
    public static final int item_touch_helper_swipe_escape_velocity = 2131296386;
    /**
     * Values jump from 2131296386 at item_touch_helper_swipe_escape_velocity to 2131296389 here.
     * No constant in this class holds 2131296387 or 2131296388.
     */
    public static final int notification_large_icon_height = 2131296389;
    public static final int notification_large_icon_width = 2131296390;
    public static final int notification_subtext_size = 2131296391;
    /**
     * The values jump again, from 2131296391 to 2131296397, skipping five numbers. The four
     * sb__text_padding_ sides follow in alphabetical order (bottom, left, right, top), not in any
     * layout order.
     */
    public static final int sb__text_padding_bottom = 2131296397;
    public static final int sb__text_padding_left = 2131296398;
    public static final int sb__text_padding_right = 2131296399;
    public static final int sb__text_padding_top = 2131296400;
    public static final int sb__text_size = 2131296401;
    /**
     * 2131296402 is skipped between sb__text_size and this constant. spb_default_stroke_width, at
     * 2131296404, is the highest id in the class.
     */
    public static final int spb_default_stroke_separator_length = 2131296403;
    public static final int spb_default_stroke_width = 2131296404;
}
