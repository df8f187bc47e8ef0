/*
 * Holds 218 int identifier constants valued 0x7f040000 to 0x7f0400ed, rising in the same order as
 * the names sort alphabetically, so no two share a value. Most neighbours differ by one, but five
 * runs of values are skipped, so a value cannot be derived from a constant's position in the list.
 * Every field is static final with a literal initializer, a compile-time constant that Java copies
 * into reading code, which must be recompiled after a value changes. The upper half 0x7f04 is used
 * by no constant in ComponentIds or ViewIds.
 */
package app.res;

public final class DrawableIds {
    /**
     * The lowest value, 0x7f040000; bg_chess_primitive follows at 0x7f040001 because its name
     * sorts directly after this one.
     */
    public static final int bg_chess = 0x7f040000;

    public static final int bg_chess_primitive = 0x7f040001;

    /**
     * First of six consecutive btn_1 values, 0x7f040002 to 0x7f040007: the bare name comes first,
     * then the suffixes disabled, disabled_focused, focused, normal and pressed in alphabetical
     * order.
     */
    public static final int btn_1 = 0x7f040002;

    public static final int btn_1_disabled = 0x7f040003;

    public static final int btn_1_disabled_focused = 0x7f040004;

    public static final int btn_1_focused = 0x7f040005;

    public static final int btn_1_normal = 0x7f040006;

    public static final int btn_1_pressed = 0x7f040007;

    /**
     * The btn_2 run repeats the btn_1 layout six values later, so each btn_2 constant equals its
     * btn_1 counterpart plus 6, e.g. btn_2_pressed 0x7f04000d is 0x7f040007 plus 6.
     */
    public static final int btn_2 = 0x7f040008;

    public static final int btn_2_disabled = 0x7f040009;

    public static final int btn_2_disabled_focused = 0x7f04000a;

    public static final int btn_2_focused = 0x7f04000b;

    public static final int btn_2_normal = 0x7f04000c;

    public static final int btn_2_pressed = 0x7f04000d;

    /**
     * The btn_3 run continues the pattern at 0x7f04000e to 0x7f040013, another six values on from
     * btn_2.
     */
    public static final int btn_3 = 0x7f04000e;

    public static final int btn_3_disabled = 0x7f04000f;

    public static final int btn_3_disabled_focused = 0x7f040010;

    public static final int btn_3_focused = 0x7f040011;

    public static final int btn_3_normal = 0x7f040012;

    public static final int btn_3_pressed = 0x7f040013;

    /**
     * btn_ci_opt carries the same six-name suffix set as the numbered btn runs, at 0x7f040014 to
     * 0x7f040019; it sorts after btn_3 because the digit 3 comes before the letter c.
     */
    public static final int btn_ci_opt = 0x7f040014;

    public static final int btn_ci_opt_disabled = 0x7f040015;

    public static final int btn_ci_opt_disabled_focused = 0x7f040016;

    public static final int btn_ci_opt_focused = 0x7f040017;

    public static final int btn_ci_opt_normal = 0x7f040018;

    public static final int btn_ci_opt_pressed = 0x7f040019;

    /**
     * chooser_op_disabled_overlay stands alone at 0x7f04001a, between the btn and et runs.
     */
    public static final int chooser_op_disabled_overlay = 0x7f04001a;

    /**
     * The et run spans 0x7f04001b to 0x7f040020; unlike the btn runs it has no pressed name and
     * adds et_cursor, which sorts second.
     */
    public static final int et = 0x7f04001b;

    public static final int et_cursor = 0x7f04001c;

    public static final int et_disabled = 0x7f04001d;

    public static final int et_disabled_focused = 0x7f04001e;

    public static final int et_focused = 0x7f04001f;

    public static final int et_normal = 0x7f040020;

    /**
     * Values 0x7f040021 and 0x7f040022 are skipped after et_normal, so this run begins at
     * 0x7f040023 rather than 0x7f040021.
     */
    public static final int ic_account_1 = 0x7f040023;

    public static final int ic_account_2 = 0x7f040024;

    public static final int ic_account_3 = 0x7f040025;

    /**
     * Many ic_ names come as _1, _2, _3 triples on three consecutive values, as here with ic_add
     * at 0x7f040026 to 0x7f040028.
     */
    public static final int ic_add_1 = 0x7f040026;

    public static final int ic_add_2 = 0x7f040027;

    public static final int ic_add_3 = 0x7f040028;

    public static final int ic_app_1 = 0x7f040029;

    public static final int ic_app_2 = 0x7f04002a;

    public static final int ic_app_3 = 0x7f04002b;

    public static final int ic_arrow_down_1 = 0x7f04002c;

    public static final int ic_arrow_down_2 = 0x7f04002d;

    public static final int ic_arrow_down_3 = 0x7f04002e;

    /**
     * ic_arrow_down_left_1 and ic_arrow_down_right_1 exist only with suffix _1; they sort after
     * ic_arrow_down_3 because a digit comes before a letter.
     */
    public static final int ic_arrow_down_left_1 = 0x7f04002f;

    public static final int ic_arrow_down_right_1 = 0x7f040030;

    public static final int ic_arrow_left_1 = 0x7f040031;

    public static final int ic_arrow_left_2 = 0x7f040032;

    public static final int ic_arrow_left_3 = 0x7f040033;

    public static final int ic_arrow_right_1 = 0x7f040034;

    public static final int ic_arrow_right_2 = 0x7f040035;

    public static final int ic_arrow_right_3 = 0x7f040036;

    public static final int ic_arrow_up_1 = 0x7f040037;

    public static final int ic_arrow_up_2 = 0x7f040038;

    public static final int ic_arrow_up_3 = 0x7f040039;

    public static final int ic_arrow_up_left_1 = 0x7f04003a;

    public static final int ic_arrow_up_right_1 = 0x7f04003b;

    /**
     * The ic_arrow_v_ names sort after ic_arrow_up_right_1 since v follows u, and each has only
     * suffix _1, taking 0x7f04003c to 0x7f04003f.
     */
    public static final int ic_arrow_v_down_1 = 0x7f04003c;

    public static final int ic_arrow_v_left_1 = 0x7f04003d;

    public static final int ic_arrow_v_right_1 = 0x7f04003e;

    public static final int ic_arrow_v_up_1 = 0x7f04003f;

    public static final int ic_check_1 = 0x7f040040;

    public static final int ic_check_2 = 0x7f040041;

    public static final int ic_check_3 = 0x7f040042;

    public static final int ic_circle_1 = 0x7f040043;

    public static final int ic_circle_2 = 0x7f040044;

    public static final int ic_circle_3 = 0x7f040045;

    public static final int ic_clear_1 = 0x7f040046;

    public static final int ic_clear_2 = 0x7f040047;

    public static final int ic_clear_3 = 0x7f040048;

    public static final int ic_code_1 = 0x7f040049;

    public static final int ic_content_copy_1 = 0x7f04004a;

    public static final int ic_content_copy_2 = 0x7f04004b;

    public static final int ic_content_copy_3 = 0x7f04004c;

    public static final int ic_content_cut_1 = 0x7f04004d;

    public static final int ic_content_delete_1 = 0x7f04004e;

    public static final int ic_content_delete_2 = 0x7f04004f;

    public static final int ic_content_delete_3 = 0x7f040050;

    public static final int ic_content_move_to_folder_1 = 0x7f040051;

    public static final int ic_content_move_to_folder_2 = 0x7f040052;

    public static final int ic_content_move_to_folder_3 = 0x7f040053;

    public static final int ic_content_paste_1 = 0x7f040054;

    /**
     * ic_content_paste has only _1 and _3, and _3 takes 0x7f040055, the next value after _1, with
     * nothing reserved between them.
     */
    public static final int ic_content_paste_3 = 0x7f040055;

    public static final int ic_edit_1 = 0x7f040056;

    public static final int ic_edit_2 = 0x7f040057;

    public static final int ic_edit_3 = 0x7f040058;

    public static final int ic_edit_redo_1 = 0x7f040059;

    public static final int ic_edit_undo_1 = 0x7f04005a;

    public static final int ic_error_1 = 0x7f04005b;

    public static final int ic_error_2 = 0x7f04005c;

    public static final int ic_error_3 = 0x7f04005d;

    public static final int ic_export_to_file_1 = 0x7f04005e;

    public static final int ic_file_new_1 = 0x7f04005f;

    public static final int ic_file_new_2 = 0x7f040060;

    public static final int ic_file_new_3 = 0x7f040061;

    public static final int ic_file_type_archive_1 = 0x7f040062;

    public static final int ic_file_type_archive_2 = 0x7f040063;

    public static final int ic_file_type_archive_3 = 0x7f040064;

    /**
     * Three values, 0x7f040065 to 0x7f040067, are skipped after ic_file_type_archive_3
     * (0x7f040064), so this run starts at 0x7f040068.
     */
    public static final int ic_file_type_file_1 = 0x7f040068;

    public static final int ic_file_type_file_2 = 0x7f040069;

    public static final int ic_file_type_file_3 = 0x7f04006a;

    public static final int ic_file_type_folder_1 = 0x7f04006b;

    public static final int ic_file_type_folder_2 = 0x7f04006c;

    public static final int ic_file_type_folder_3 = 0x7f04006d;

    public static final int ic_file_type_image_1 = 0x7f04006e;

    public static final int ic_file_type_image_2 = 0x7f04006f;

    public static final int ic_file_type_image_3 = 0x7f040070;

    public static final int ic_file_type_pdf_1 = 0x7f040071;

    public static final int ic_file_type_pdf_2 = 0x7f040072;

    public static final int ic_file_type_pdf_3 = 0x7f040073;

    public static final int ic_file_type_text_1 = 0x7f040074;

    public static final int ic_file_type_text_2 = 0x7f040075;

    public static final int ic_file_type_text_3 = 0x7f040076;

    public static final int ic_file_type_video_1 = 0x7f040077;

    public static final int ic_file_type_video_2 = 0x7f040078;

    public static final int ic_file_type_video_3 = 0x7f040079;

    /**
     * Values 0x7f04007a and 0x7f04007b are skipped after ic_file_type_video_3 (0x7f040079),
     * putting ic_heart_1 at 0x7f04007c.
     */
    public static final int ic_heart_1 = 0x7f04007c;

    public static final int ic_heart_2 = 0x7f04007d;

    public static final int ic_heart_3 = 0x7f04007e;

    public static final int ic_help_1 = 0x7f04007f;

    public static final int ic_help_2 = 0x7f040080;

    public static final int ic_help_3 = 0x7f040081;

    public static final int ic_home_1 = 0x7f040082;

    public static final int ic_home_2 = 0x7f040083;

    public static final int ic_home_3 = 0x7f040084;

    public static final int ic_hourglass_1 = 0x7f040085;

    public static final int ic_image_1 = 0x7f040086;

    public static final int ic_image_2 = 0x7f040087;

    public static final int ic_image_3 = 0x7f040088;

    public static final int ic_import_from_file_1 = 0x7f040089;

    public static final int ic_info_1 = 0x7f04008a;

    public static final int ic_info_2 = 0x7f04008b;

    public static final int ic_info_3 = 0x7f04008c;

    public static final int ic_key_1 = 0x7f04008d;

    /**
     * One value, 0x7f04008e, is skipped between ic_key_1 (0x7f04008d) and ic_link_1.
     */
    public static final int ic_link_1 = 0x7f04008f;

    public static final int ic_list_1 = 0x7f040090;

    /**
     * ic_loading and ic_loading_tint carry no numeric suffix and sit at 0x7f040091 and 0x7f040092,
     * ahead of ic_lock_1 since a sorts before c.
     */
    public static final int ic_loading = 0x7f040091;

    public static final int ic_loading_tint = 0x7f040092;

    public static final int ic_lock_1 = 0x7f040093;

    public static final int ic_lock_2 = 0x7f040094;

    public static final int ic_lock_3 = 0x7f040095;

    public static final int ic_lock_open_1 = 0x7f040096;

    public static final int ic_lock_open_2 = 0x7f040097;

    public static final int ic_lock_open_3 = 0x7f040098;

    public static final int ic_media_equalizer_1 = 0x7f040099;

    public static final int ic_media_loop_1 = 0x7f04009a;

    public static final int ic_media_pause_1 = 0x7f04009b;

    public static final int ic_media_pause_2 = 0x7f04009c;

    public static final int ic_media_pause_3 = 0x7f04009d;

    public static final int ic_media_play_1 = 0x7f04009e;

    public static final int ic_media_play_2 = 0x7f04009f;

    public static final int ic_media_play_3 = 0x7f0400a0;

    public static final int ic_media_rec_1 = 0x7f0400a1;

    public static final int ic_media_rec_2 = 0x7f0400a2;

    public static final int ic_media_rec_3 = 0x7f0400a3;

    /**
     * The ic_media_skip_ names sort as backward, forward, next, prev; only next and prev have _2
     * and _3, and together they span 0x7f0400a4 to 0x7f0400ab.
     */
    public static final int ic_media_skip_backward_1 = 0x7f0400a4;

    public static final int ic_media_skip_forward_1 = 0x7f0400a5;

    public static final int ic_media_skip_next_1 = 0x7f0400a6;

    public static final int ic_media_skip_next_2 = 0x7f0400a7;

    public static final int ic_media_skip_next_3 = 0x7f0400a8;

    public static final int ic_media_skip_prev_1 = 0x7f0400a9;

    public static final int ic_media_skip_prev_2 = 0x7f0400aa;

    public static final int ic_media_skip_prev_3 = 0x7f0400ab;

    public static final int ic_media_stop_1 = 0x7f0400ac;

    public static final int ic_media_stop_2 = 0x7f0400ad;

    public static final int ic_media_stop_3 = 0x7f0400ae;

    public static final int ic_menu_1 = 0x7f0400af;

    public static final int ic_preview_1 = 0x7f0400b0;

    public static final int ic_preview_2 = 0x7f0400b1;

    public static final int ic_preview_3 = 0x7f0400b2;

    public static final int ic_privacy_policy_1 = 0x7f0400b3;

    public static final int ic_refresh_1 = 0x7f0400b4;

    public static final int ic_save_1 = 0x7f0400b5;

    public static final int ic_save_2 = 0x7f0400b6;

    public static final int ic_save_3 = 0x7f0400b7;

    /**
     * ic_save_as_1 follows ic_save_3 because the digit 3 sorts before the letter a, and
     * ic_save_download_export_1 then follows ic_save_as_3.
     */
    public static final int ic_save_as_1 = 0x7f0400b8;

    public static final int ic_save_as_2 = 0x7f0400b9;

    public static final int ic_save_as_3 = 0x7f0400ba;

    public static final int ic_save_download_export_1 = 0x7f0400bb;

    public static final int ic_search_1 = 0x7f0400bc;

    public static final int ic_selection_end_1 = 0x7f0400bd;

    public static final int ic_selection_start_1 = 0x7f0400be;

    public static final int ic_send_1 = 0x7f0400bf;

    public static final int ic_settings_1 = 0x7f0400c0;

    public static final int ic_share_1 = 0x7f0400c1;

    /**
     * The four ic_social_ names also carry no numeric suffix; they take 0x7f0400c2 to 0x7f0400c5
     * in the order gh, gp, ig, yt.
     */
    public static final int ic_social_gh = 0x7f0400c2;

    public static final int ic_social_gp = 0x7f0400c3;

    public static final int ic_social_ig = 0x7f0400c4;

    public static final int ic_social_yt = 0x7f0400c5;

    public static final int ic_square_rounded_1 = 0x7f0400c6;

    public static final int ic_square_rounded_2 = 0x7f0400c7;

    public static final int ic_square_rounded_3 = 0x7f0400c8;

    public static final int ic_star_1 = 0x7f0400c9;

    public static final int ic_star_2 = 0x7f0400ca;

    public static final int ic_star_3 = 0x7f0400cb;

    public static final int ic_terminal_1 = 0x7f0400cc;

    public static final int ic_upload_1 = 0x7f0400cd;

    public static final int ic_usb_1 = 0x7f0400ce;

    public static final int ic_zoom_in_1 = 0x7f0400cf;

    public static final int ic_zoom_out_1 = 0x7f0400d0;

    /**
     * The switch from ic_ names to loading_spinner leaves no gap: ic_zoom_out_1 is 0x7f0400d0 and
     * this is 0x7f0400d1.
     */
    public static final int loading_spinner = 0x7f0400d1;

    public static final int menu_op_disabled_overlay = 0x7f0400d2;

    /**
     * Twelve values, 0x7f0400d3 to 0x7f0400de, are skipped after menu_op_disabled_overlay
     * (0x7f0400d2), the largest unused run in the list.
     */
    public static final int popup_background = 0x7f0400df;

    public static final int progress_bar = 0x7f0400e0;

    public static final int sb_thumb_horizontal = 0x7f0400e1;

    public static final int sb_thumb_vertical = 0x7f0400e2;

    /**
     * The toggle_btn run holds eleven values, 0x7f0400e3 to 0x7f0400ed: the bare name, then
     * checked and unchecked, each with the five suffixes seen in the btn runs.
     */
    public static final int toggle_btn = 0x7f0400e3;

    public static final int toggle_btn_checked_disabled = 0x7f0400e4;

    public static final int toggle_btn_checked_disabled_focused = 0x7f0400e5;

    public static final int toggle_btn_checked_focused = 0x7f0400e6;

    public static final int toggle_btn_checked_normal = 0x7f0400e7;

    public static final int toggle_btn_checked_pressed = 0x7f0400e8;

    public static final int toggle_btn_unchecked_disabled = 0x7f0400e9;

    public static final int toggle_btn_unchecked_disabled_focused = 0x7f0400ea;

    public static final int toggle_btn_unchecked_focused = 0x7f0400eb;

    public static final int toggle_btn_unchecked_normal = 0x7f0400ec;

    /**
     * The highest value, 0x7f0400ed; the span of 238 values minus the 20 skipped ones (2, 3, 2, 1
     * and 12) gives the 218 constants declared.
     */
    public static final int toggle_btn_unchecked_pressed = 0x7f0400ed;
}
