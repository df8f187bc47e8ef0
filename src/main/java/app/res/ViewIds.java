/*
 * Holds 60 int identifier constants valued 0x7f050026 to 0x7f050061 with no value skipped, each
 * one greater than the one before and the names in alphabetical order. As static final fields with
 * literal initializers they are compile-time constants that Java copies into reading code, which
 * must be recompiled when a value here changes. The upper half 0x7f05 is used by no constant in
 * ComponentIds or DrawableIds, so no value here equals one of theirs.
 */
package app.res;

public final class ViewIds {
    /**
     * The run opens at 0x7f050026 rather than 0x7f050000, so each value is 0x7f050026 plus the
     * constant's index; appbase_btn_add_text, index 1, is 0x7f050027.
     */
    public static final int appbase_btn_add = 0x7f050026;

    public static final int appbase_btn_add_text = 0x7f050027;

    public static final int appbase_btn_cancel = 0x7f050028;

    public static final int appbase_btn_cancel_text = 0x7f050029;

    public static final int appbase_btn_drop_down_expand = 0x7f05002a;

    public static final int appbase_btn_ok = 0x7f05002b;

    public static final int appbase_btn_ok_text = 0x7f05002c;

    public static final int appbase_btn_option = 0x7f05002d;

    public static final int appbase_btn_refresh = 0x7f05002e;

    public static final int appbase_dd_app_language = 0x7f05002f;

    public static final int appbase_dd_theme = 0x7f050030;

    public static final int appbase_dd_theme_mode = 0x7f050031;

    /**
     * Same name as ComponentIds.appbase_et_drop_down but a different value (0x7f050032 against
     * 0x7f070005), so the two fields cannot stand in for each other.
     */
    public static final int appbase_et_drop_down = 0x7f050032;

    public static final int appbase_et_input = 0x7f050033;

    public static final int appbase_fl_menu_options = 0x7f050034;

    public static final int appbase_iv_dev_logo = 0x7f050035;

    public static final int appbase_iv_icon = 0x7f050036;

    public static final int appbase_iv_loading_spinner = 0x7f050037;

    public static final int appbase_iv_menu = 0x7f050038;

    public static final int appbase_iv_title_icon = 0x7f050039;

    public static final int appbase_ll_additional_settings = 0x7f05003a;

    public static final int appbase_ll_content = 0x7f05003b;

    public static final int appbase_ll_github = 0x7f05003c;

    public static final int appbase_ll_gp_page = 0x7f05003d;

    public static final int appbase_ll_insta_page = 0x7f05003e;

    public static final int appbase_ll_links_to_other_apps = 0x7f05003f;

    public static final int appbase_ll_menu_options = 0x7f050040;

    public static final int appbase_ll_options = 0x7f050041;

    public static final int appbase_ll_outside_popup = 0x7f050042;

    public static final int appbase_ll_privacy_policy = 0x7f050043;

    public static final int appbase_ll_rate_app = 0x7f050044;

    public static final int appbase_ll_share_app = 0x7f050045;

    public static final int appbase_ll_title = 0x7f050046;

    public static final int appbase_ll_youtube_channel = 0x7f050047;

    public static final int appbase_pb_progress = 0x7f050048;

    public static final int appbase_rb_radiobutton = 0x7f050049;

    /**
     * appbase_sv comes before appbase_sv_menu_options because a name that is a prefix of another
     * sorts first, keeping value order equal to name order.
     */
    public static final int appbase_sv = 0x7f05004a;

    public static final int appbase_sv_menu_options = 0x7f05004b;

    public static final int appbase_sv_options = 0x7f05004c;

    public static final int appbase_tv_app_developed_by = 0x7f05004d;

    public static final int appbase_tv_app_language = 0x7f05004e;

    public static final int appbase_tv_app_name = 0x7f05004f;

    public static final int appbase_tv_app_package = 0x7f050050;

    public static final int appbase_tv_app_usage_type = 0x7f050051;

    public static final int appbase_tv_app_uses_open_source_libs = 0x7f050052;

    public static final int appbase_tv_app_version = 0x7f050053;

    public static final int appbase_tv_dev_website = 0x7f050054;

    public static final int appbase_tv_eula = 0x7f050055;

    public static final int appbase_tv_github = 0x7f050056;

    public static final int appbase_tv_gp_page = 0x7f050057;

    public static final int appbase_tv_insta_page = 0x7f050058;

    public static final int appbase_tv_message = 0x7f050059;

    public static final int appbase_tv_privacy_policy = 0x7f05005a;

    public static final int appbase_tv_rate_app = 0x7f05005b;

    public static final int appbase_tv_share_app = 0x7f05005c;

    public static final int appbase_tv_text = 0x7f05005d;

    public static final int appbase_tv_theme = 0x7f05005e;

    public static final int appbase_tv_title = 0x7f05005f;

    /**
     * appbase_tv_you_might_also_like precedes appbase_tv_youtube_channel because the underscore
     * character sorts before the letter t.
     */
    public static final int appbase_tv_you_might_also_like = 0x7f050060;

    /**
     * The last value, 0x7f050061: 0x61 minus 0x26 is 59, plus one gives the 60 constants, so the
     * run has no gaps.
     */
    public static final int appbase_tv_youtube_channel = 0x7f050061;
}
