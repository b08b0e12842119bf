/*
 * Holds 197 public static final int constants, each marked @IdRes so that Android lint can flag a
 * value passed where some other resource type is expected. There are no methods beyond an empty
 * constructor, and nothing here computes or changes state. Each field is a constant variable set
 * from an int literal, so Java inlines its value into every class that reads it. A changed value
 * therefore reaches such classes only when they are recompiled, and the names may be used in
 * switch case labels and annotation elements.
 */
package com.nortavan.pzsharedlibrary.common;

import android.support.annotation.IdRes;

/**
 * Declared final so it cannot be subclassed. Names are kept in case-sensitive ASCII order, where
 * digits and uppercase letters sort before the underscore and the underscore before lowercase
 * letters. That order places a new name predictably, but the numeric values do not follow it.
 */
public final class R2$id {
    /**
     * NavBar is listed first only because uppercase N sorts ahead of every lowercase letter. Its
     * value, 2131493029, is among the highest in the class, so a constant's position says nothing
     * about its number.
     */
    @IdRes
    public static final int NavBar = 2131493029;
    /**
     * action0 precedes action_bar because the digit 0 sorts before the underscore, yet its value
     * 2131493043 is larger than action_bar's 2131492987.
     */
    @IdRes
    public static final int action0 = 2131493043;
    @IdRes
    public static final int action_bar = 2131492987;
    @IdRes
    public static final int action_bar_activity_content = 2131492866;
    /**
     * Values do not rise even inside a shared prefix: action_bar_container holds 2131492986 while
     * the next name, action_bar_root, holds 2131492982. Neither value can be derived from its
     * neighbour by arithmetic.
     */
    @IdRes
    public static final int action_bar_container = 2131492986;
    @IdRes
    public static final int action_bar_root = 2131492982;
    @IdRes
    public static final int action_bar_spinner = 2131492867;
    @IdRes
    public static final int action_bar_subtitle = 2131492955;
    @IdRes
    public static final int action_bar_title = 2131492954;
    @IdRes
    public static final int action_context_bar = 2131492988;
    @IdRes
    public static final int action_divider = 2131493047;
    @IdRes
    public static final int action_menu_divider = 2131492868;
    @IdRes
    public static final int action_menu_presenter = 2131492869;
    @IdRes
    public static final int action_mode_bar = 2131492984;
    @IdRes
    public static final int action_mode_bar_stub = 2131492983;
    @IdRes
    public static final int action_mode_close_button = 2131492956;
    @IdRes
    public static final int activity_chooser_view_content = 2131492957;
    @IdRes
    public static final int add = 2131492893;
    @IdRes
    public static final int adjust_height = 2131492920;
    @IdRes
    public static final int adjust_width = 2131492921;
    @IdRes
    public static final int alertTitle = 2131492969;
    @IdRes
    public static final int always = 2131492922;
    @IdRes
    public static final int auto = 2131492916;
    @IdRes
    public static final int automatic = 2131492946;
    @IdRes
    public static final int baseline = 2131492951;
    @IdRes
    public static final int beginning = 2131492918;
    @IdRes
    public static final int bottom = 2131492900;
    @IdRes
    public static final int box_count = 2131492943;
    @IdRes
    public static final int button = 2131492944;
    @IdRes
    public static final int buttonPanel = 2131492964;
    @IdRes
    public static final int calligraphy_tag_id = 2131492870;
    @IdRes
    public static final int cancel_action = 2131493044;
    @IdRes
    public static final int center = 2131492901;
    @IdRes
    public static final int center_horizontal = 2131492902;
    @IdRes
    public static final int center_vertical = 2131492903;
    @IdRes
    public static final int checkbox = 2131492978;
    @IdRes
    public static final int chronometer = 2131493050;
    @IdRes
    public static final int clip_horizontal = 2131492912;
    @IdRes
    public static final int clip_vertical = 2131492913;
    @IdRes
    public static final int collapseActionView = 2131492923;
    /**
     * The seven com_facebook_ names hold the consecutive values 2131493005 to 2131493011. In list
     * order they read 2131493007, 2131493009, 2131493005, 2131493006, 2131493011, 2131493010 and
     * 2131493008, so sorting the names scrambles the numbers.
     */
    @IdRes
    public static final int com_facebook_body_frame = 2131493007;
    @IdRes
    public static final int com_facebook_button_xout = 2131493009;
    @IdRes
    public static final int com_facebook_fragment_container = 2131493005;
    @IdRes
    public static final int com_facebook_login_activity_progress_bar = 2131493006;
    @IdRes
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131493011;
    @IdRes
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131493010;
    @IdRes
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131493008;
    @IdRes
    public static final int container = 2131493021;
    @IdRes
    public static final int contentPanel = 2131492970;
    @IdRes
    public static final int custom = 2131492976;
    @IdRes
    public static final int customPanel = 2131492975;
    @IdRes
    public static final int dark = 2131492930;
    @IdRes
    public static final int decor_content_parent = 2131492985;
    @IdRes
    public static final int default_activity_button = 2131492960;
    @IdRes
    public static final int design_bottom_sheet = 2131493013;
    @IdRes
    public static final int design_menu_item_action_area = 2131493020;
    @IdRes
    public static final int design_menu_item_action_area_stub = 2131493019;
    @IdRes
    public static final int design_menu_item_text = 2131493018;
    @IdRes
    public static final int design_navigation_view = 2131493017;
    @IdRes
    public static final int disableHome = 2131492881;
    @IdRes
    public static final int display_always = 2131492947;
    @IdRes
    public static final int edit_query = 2131492989;
    @IdRes
    public static final int emoji_image = 2131493056;
    @IdRes
    public static final int end = 2131492904;
    @IdRes
    public static final int end_padder = 2131493055;
    @IdRes
    public static final int enterAlways = 2131492888;
    @IdRes
    public static final int enterAlwaysCollapsed = 2131492889;
    @IdRes
    public static final int exitUntilCollapsed = 2131492890;
    @IdRes
    public static final int expand_activities_button = 2131492958;
    @IdRes
    public static final int expanded_menu = 2131492977;
    @IdRes
    public static final int fill = 2131492914;
    @IdRes
    public static final int fill_horizontal = 2131492915;
    @IdRes
    public static final int fill_vertical = 2131492905;
    @IdRes
    public static final int fixed = 2131492938;
    @IdRes
    public static final int friend_get_name = 2131493038;
    @IdRes
    public static final int friend_name_container = 2131493037;
    @IdRes
    public static final int home = 2131492871;
    @IdRes
    public static final int homeAsUp = 2131492882;
    @IdRes
    public static final int horizontal = 2131492952;
    @IdRes
    public static final int icon = 2131492962;
    @IdRes
    public static final int icon_only = 2131492927;
    /**
     * id_wheel_menu_center_item holds 2131492864, the smallest value in the class, and
     * id_wheel_view_angle the next one, 2131492865. From here the values climb as high as
     * sb__action's 2131493060.
     */
    @IdRes
    public static final int id_wheel_menu_center_item = 2131492864;
    @IdRes
    public static final int id_wheel_view_angle = 2131492865;
    @IdRes
    public static final int ifRoom = 2131492924;
    @IdRes
    public static final int image = 2131492959;
    @IdRes
    public static final int info = 2131493054;
    @IdRes
    public static final int inline = 2131492945;
    @IdRes
    public static final int item_touch_helper_previous_elevation = 2131492872;
    @IdRes
    public static final int large = 2131492949;
    @IdRes
    public static final int lay_down = 2131492936;
    @IdRes
    public static final int left = 2131492906;
    @IdRes
    public static final int light = 2131492931;
    @IdRes
    public static final int line1 = 2131493048;
    @IdRes
    public static final int line3 = 2131493052;
    /**
     * listMode precedes list_item because uppercase M sorts before the underscore.
     */
    @IdRes
    public static final int listMode = 2131492878;
    @IdRes
    public static final int list_item = 2131492961;
    @IdRes
    public static final int media_actions = 2131493046;
    @IdRes
    public static final int messenger_send_button = 2131493042;
    @IdRes
    public static final int middle = 2131492919;
    @IdRes
    public static final int mini = 2131492917;
    @IdRes
    public static final int multiply = 2131492894;
    @IdRes
    public static final int navigation_header_container = 2131493016;
    @IdRes
    public static final int never = 2131492925;
    @IdRes
    public static final int never_display = 2131492948;
    @IdRes
    public static final int none = 2131492883;
    @IdRes
    public static final int normal = 2131492879;
    @IdRes
    public static final int open_graph = 2131492940;
    @IdRes
    public static final int page = 2131492941;
    @IdRes
    public static final int parallax = 2131492910;
    @IdRes
    public static final int parentPanel = 2131492966;
    @IdRes
    public static final int pin = 2131492911;
    /**
     * The print_ and share_dialog_ values interleave. print_dialog_title is 2131493030,
     * share_dialog_activity 2131493031, print_dialog_text 2131493032, print_dialog_total
     * 2131493033 and share_dialog_toolbar 2131493034, while the friend_ names take 2131493037 and
     * 2131493038 between the two prefixes.
     */
    @IdRes
    public static final int print_add_more_friends = 2131493036;
    @IdRes
    public static final int print_dialog_select_friend = 2131493035;
    @IdRes
    public static final int print_dialog_text = 2131493032;
    @IdRes
    public static final int print_dialog_title = 2131493030;
    @IdRes
    public static final int print_dialog_total = 2131493033;
    @IdRes
    public static final int progress_circular = 2131492873;
    @IdRes
    public static final int progress_horizontal = 2131492874;
    @IdRes
    public static final int pull_out = 2131492937;
    /**
     * The seven pz_imagedialog_ names hold 2131493022 to 2131493028. pz_imagedialog_image has the
     * lowest of them and pz_imagedialog_action_btn the highest, even though action_btn sorts
     * first.
     */
    @IdRes
    public static final int pz_imagedialog_action_btn = 2131493028;
    @IdRes
    public static final int pz_imagedialog_bottom = 2131493026;
    @IdRes
    public static final int pz_imagedialog_desc = 2131493027;
    @IdRes
    public static final int pz_imagedialog_image = 2131493022;
    @IdRes
    public static final int pz_imagedialog_progress_bar = 2131493023;
    @IdRes
    public static final int pz_imagedialog_title = 2131493025;
    @IdRes
    public static final int pz_imagedialog_top = 2131493024;
    @IdRes
    public static final int radio = 2131492980;
    @IdRes
    public static final int right = 2131492907;
    /**
     * The four sb__ names hold 2131493057 to 2131493060. sb__action is listed first among them but
     * carries 2131493060, the largest value in the class, while sb__divider holds the lowest of
     * the four.
     */
    @IdRes
    public static final int sb__action = 2131493060;
    @IdRes
    public static final int sb__divider = 2131493057;
    @IdRes
    public static final int sb__inner = 2131493058;
    @IdRes
    public static final int sb__text = 2131493059;
    @IdRes
    public static final int screen = 2131492895;
    /**
     * The three screen_ names happen to rise in list order, from 2131493002 to 2131493004.
     */
    @IdRes
    public static final int screen_video_loading = 2131493002;
    @IdRes
    public static final int screen_video_view = 2131493003;
    @IdRes
    public static final int screen_youtube_view = 2131493004;
    @IdRes
    public static final int scroll = 2131492891;
    @IdRes
    public static final int scrollIndicatorDown = 2131492974;
    @IdRes
    public static final int scrollIndicatorUp = 2131492971;
    /**
     * scrollView sorts before scrollable because uppercase V precedes lowercase a;
     * scrollIndicatorDown and scrollIndicatorUp sort ahead of both for the same reason.
     */
    @IdRes
    public static final int scrollView = 2131492972;
    @IdRes
    public static final int scrollable = 2131492939;
    @IdRes
    public static final int search_badge = 2131492991;
    @IdRes
    public static final int search_bar = 2131492990;
    @IdRes
    public static final int search_button = 2131492992;
    @IdRes
    public static final int search_close_btn = 2131492997;
    @IdRes
    public static final int search_edit_frame = 2131492993;
    @IdRes
    public static final int search_go_btn = 2131492999;
    @IdRes
    public static final int search_mag_icon = 2131492994;
    @IdRes
    public static final int search_plate = 2131492995;
    @IdRes
    public static final int search_src_text = 2131492996;
    @IdRes
    public static final int search_voice_btn = 2131493000;
    @IdRes
    public static final int select_dialog_listview = 2131493001;
    @IdRes
    public static final int share_dialog_activity = 2131493031;
    @IdRes
    public static final int share_dialog_submit = 2131493041;
    @IdRes
    public static final int share_dialog_text = 2131493040;
    @IdRes
    public static final int share_dialog_title = 2131493039;
    @IdRes
    public static final int share_dialog_toolbar = 2131493034;
    @IdRes
    public static final int shortcut = 2131492979;
    @IdRes
    public static final int showCustom = 2131492884;
    @IdRes
    public static final int showHome = 2131492885;
    @IdRes
    public static final int showTitle = 2131492886;
    @IdRes
    public static final int small = 2131492950;
    @IdRes
    public static final int snackbar_action = 2131493015;
    @IdRes
    public static final int snackbar_text = 2131493014;
    @IdRes
    public static final int snap = 2131492892;
    @IdRes
    public static final int spacer = 2131492965;
    /**
     * The four spb_interpolator_ names rise in step with the list, from 2131492932 to 2131492935,
     * one of the spots where name order and numeric order agree.
     */
    @IdRes
    public static final int spb_interpolator_accelerate = 2131492932;
    @IdRes
    public static final int spb_interpolator_acceleratedecelerate = 2131492933;
    @IdRes
    public static final int spb_interpolator_decelerate = 2131492934;
    @IdRes
    public static final int spb_interpolator_linear = 2131492935;
    @IdRes
    public static final int split_action_bar = 2131492875;
    @IdRes
    public static final int src_atop = 2131492896;
    @IdRes
    public static final int src_in = 2131492897;
    @IdRes
    public static final int src_over = 2131492898;
    @IdRes
    public static final int standard = 2131492928;
    @IdRes
    public static final int start = 2131492908;
    @IdRes
    public static final int status_bar_latest_event_content = 2131493045;
    @IdRes
    public static final int submenuarrow = 2131492981;
    @IdRes
    public static final int submit_area = 2131492998;
    @IdRes
    public static final int tabMode = 2131492880;
    @IdRes
    public static final int text = 2131493053;
    @IdRes
    public static final int text2 = 2131493051;
    @IdRes
    public static final int textSpacerNoButtons = 2131492973;
    @IdRes
    public static final int time = 2131493049;
    @IdRes
    public static final int title = 2131492963;
    @IdRes
    public static final int title_template = 2131492968;
    @IdRes
    public static final int top = 2131492909;
    @IdRes
    public static final int topPanel = 2131492967;
    @IdRes
    public static final int touch_outside = 2131493012;
    @IdRes
    public static final int unknown = 2131492942;
    @IdRes
    public static final int up = 2131492876;
    @IdRes
    public static final int useLogo = 2131492887;
    @IdRes
    public static final int vertical = 2131492953;
    @IdRes
    public static final int view_offset_helper = 2131492877;
    @IdRes
    public static final int wide = 2131492929;
    @IdRes
    public static final int withText = 2131492926;
    /**
     * wrap_content sorts after withText because r follows i. A new name must be placed by the same
     * ASCII comparison to keep the order.
     */
    @IdRes
    public static final int wrap_content = 2131492899;

    /**
     * The public no-argument constructor permits instances, but an instance carries nothing of its
     * own because every member is static. Reading the constants never needs one.
     */
    public R2$id() {
    }
}
