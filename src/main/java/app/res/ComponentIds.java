/*
 * Holds 24 int identifier constants valued 0x7f070000 to 0x7f070017, each one more than the
 * previous, in the alphabetical order of their names. As static final fields with literal
 * initializers they are compile-time constants that Java copies into the code reading them, so
 * that code must be recompiled after a value here changes.
 */
package app.res;

public final class ComponentIds {
    public static final int appbase_cv_about = 0x7f070000;

    public static final int appbase_cv_settings = 0x7f070001;

    public static final int appbase_cv_tmll = 0x7f070002;

    public static final int appbase_cv_tmsll = 0x7f070003;

    public static final int appbase_cv_tsll = 0x7f070004;

    /**
     * Shares its name with ViewIds.appbase_et_drop_down but holds 0x7f070005, not 0x7f050032, so
     * reading the field from the wrong class gives a different id.
     */
    public static final int appbase_et_drop_down = 0x7f070005;

    public static final int appbase_ll_ic_title = 0x7f070006;

    public static final int appbase_menu_opt_ic = 0x7f070007;

    public static final int appbase_menu_options = 0x7f070008;

    public static final int appbase_popup_ask = 0x7f070009;

    public static final int appbase_popup_btn_add = 0x7f07000a;

    public static final int appbase_popup_btn_cancel = 0x7f07000b;

    public static final int appbase_popup_btn_cancel_ok = 0x7f07000c;

    public static final int appbase_popup_chooser_input = 0x7f07000d;

    public static final int appbase_popup_ci_opt = 0x7f07000e;

    public static final int appbase_popup_ci_opt_ic = 0x7f07000f;

    public static final int appbase_popup_custom = 0x7f070010;

    public static final int appbase_popup_error = 0x7f070011;

    public static final int appbase_popup_info = 0x7f070012;

    public static final int appbase_popup_input = 0x7f070013;

    public static final int appbase_popup_please_wait = 0x7f070014;

    public static final int appbase_popup_progress = 0x7f070015;

    public static final int appbase_popup_tm = 0x7f070016;

    public static final int appbase_popup_tm_center_big = 0x7f070017;
}
