/*
 * Holds twelve named int constants, read statically by callers, whose values fill every integer
 * from 2131427328 to 2131427339 once each, so a value seen at run time maps back to one name.
 */
package com.nortavan.b2s.Decibel;

public final class R$bool {
    public static final int abc_action_bar_embed_tabs = 2131427328;
    public static final int abc_allow_stacked_button_bar = 2131427331;
    public static final int abc_config_actionMenuItemAllCaps = 2131427334;
    public static final int abc_config_closeDialogWhenTouchOutside = 2131427335;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131427336;
    public static final int sb__is_phone = 2131427329;
    public static final int sb__is_swipeable = 2131427330;
    public static final int spb_default_mirror_mode = 2131427337;
    public static final int spb_default_progressiveStart_activated = 2131427338;
    public static final int spb_default_reversed = 2131427339;
    public static final int use_activity = 2131427332;
    public static final int use_provider = 2131427333;
    
    /**
     * Only Object's constructor runs; all fields are static, so an instance holds no state of its
     * own.
     */
    public R$bool() {
        super();
    }
}
