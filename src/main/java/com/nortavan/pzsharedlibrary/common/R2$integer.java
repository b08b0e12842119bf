/*
 * Holds fourteen public static final int constants marked @IntegerRes so that lint can check where
 * they are passed. Java inlines each value into the classes that read it.
 */
package com.nortavan.pzsharedlibrary.common;

import android.support.annotation.IntegerRes;

public final class R2$integer {

	@IntegerRes
	public static final int abc_config_activityDefaultDur = 0x7f0b0001;
	@IntegerRes
	public static final int abc_config_activityShortDur = 0x7f0b0002;
	@IntegerRes
	public static final int bottom_sheet_slide_duration = 0x7f0b0003;
	@IntegerRes
	public static final int cancel_button_image_alpha = 0x7f0b0004;
	/**
	 * design_snackbar_text_max_lines holds 0x7f0b0000, the lowest value here, yet sorts fifth by
	 * name. The other thirteen constants rise without gaps, from 0x7f0b0001 to 0x7f0b000d, in list
	 * order.
	 */
	@IntegerRes public static final int design_snackbar_text_max_lines = 0x7f0b0000;
	@IntegerRes
	public static final int google_play_services_version = 0x7f0b0005;
	@IntegerRes public static final int pzhlb_mode_SRC = 0x7f0b0006;
	@IntegerRes
	public static final int pzhlb_mode_SRC_DEFAULT = 0x7f0b0007;
	@IntegerRes
	public static final int pzhlb_mode_SRC_IN = 0x7f0b0008;
	@IntegerRes
	public static final int pzhlb_mode_SRC_OUT = 0x7f0b0009;
	@IntegerRes
	public static final int pzhlb_mode_SRC_OVER = 0x7f0b000a;
	@IntegerRes
	public static final int spb_default_interpolator = 0x7f0b000b;
	@IntegerRes
	public static final int spb_default_sections_count = 0x7f0b000c;
	@IntegerRes
	public static final int status_bar_notification_info_maxnum = 0x7f0b000d;

	public R2$integer() {
	}
}
