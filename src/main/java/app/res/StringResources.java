/*
 * Maps each text name used by the program to an int identifier, which callers hand to a lookup
 * instead of holding the text itself; formatSize in StringUtils, for example, passes the unit_*
 * ids to app.text.StringUtils.appendResourceString. The class holds only static final ints, with
 * no methods and no mutable state. Part of the ids are blank finals filled in by the static block,
 * and the rest are constants given in their declarations. Across both groups the values rise with
 * the alphabetical order of the names.
 */
package app.res;

/**
 * Declared final so it cannot be subclassed. No constructor is declared, so Java still supplies a
 * public no-argument one, but an instance would add nothing because every member is static.
 */
public final class StringResources {
	/**
	 * This field and the others declared without a value, down to unit_megabytes, are blank
	 * finals. Java requires each to be assigned exactly once in the static block below, so
	 * dropping or repeating an assignment there stops the class from compiling. Their values are
	 * not given as constant expressions, so they are not constant variables. They cannot serve as
	 * switch case labels or annotation values, and reading one from another class first runs this
	 * class's static initialization.
	 */
	public final static int app_language;
	public final static int app_name;
	public final static int dark_theme;
	public final static int item;
	public final static int items_a;
	public final static int items_ov;
	public final static int lang_default;
	public final static int language_changed;
	public final static int libs_released_under_mit_license;
	public final static int light_theme;
	public final static int please_restart_to_take_effect;
	public final static int select_folder;
	public final static int theme;
	public final static int theme_changed;
	public final static int theme_mode;
	public final static int theme_mode_dark;
	public final static int theme_mode_default;
	public final static int theme_mode_light;
	public final static int title_about;
	public final static int title_mit_license;
	public final static int title_settings;
	public final static int title_share;
	/**
	 * unit_bytes, unit_gigabytes, unit_kilobytes and unit_megabytes are the four suffix ids that
	 * formatSize chooses among by magnitude. Their numbers, 2131296509 to 2131296512, are set in
	 * the static block.
	 */
	public final static int unit_bytes;
	public final static int unit_gigabytes;
	public final static int unit_kilobytes;
	public final static int unit_megabytes;
	/**
	 * From here on each field is a constant variable in Java's sense, because it is static final
	 * and initialized with a constant expression. It can appear in switch case labels, and code in
	 * other classes that names it carries the number itself. Changing a value here therefore means
	 * rebuilding those callers, or they keep the old number.
	 */
	public static final int access_forbidden = 2131296256;
	public static final int access_is_readonly = 2131296257;
	public static final int already_exists = 2131296258;
	public static final int app_developed_by = 2131296259;
	/**
	 * The interleaving shows here: app_language 2131296260 and app_name 2131296261, both set in
	 * the static block, sit between app_developed_by 2131296259 and this field's 2131296262.
	 */
	public static final int app_uses_open_source_libs = 2131296262;
	public static final int app_website_label = 2131296263;
	public static final int are_you_sure = 2131296264;
	public static final int auto = 2131296265;
	public static final int available = 2131296266;
	public static final int available_only_in_full_version = 2131296267;
	/**
	 * The btn_* ids occupy the unbroken run 2131296268 to 2131296283.
	 */
	public static final int btn_add = 2131296268;
	public static final int btn_back = 2131296269;
	public static final int btn_browse = 2131296270;
	public static final int btn_cancel = 2131296271;
	public static final int btn_create = 2131296272;
	public static final int btn_download_all_as_zip = 2131296273;
	public static final int btn_get = 2131296274;
	public static final int btn_get_full_version = 2131296275;
	public static final int btn_no = 2131296276;
	public static final int btn_ok = 2131296277;
	public static final int btn_overwrite = 2131296278;
	public static final int btn_search = 2131296279;
	public static final int btn_skip = 2131296280;
	public static final int btn_start = 2131296281;
	public static final int btn_stop = 2131296282;
	public static final int btn_yes = 2131296283;
	public static final int commercial_use = 2131296284;
	public static final int delete_x = 2131296286;
	/**
	 * The err_* ids run without a break from 2131296288 to 2131296318. No field in either group
	 * holds 2131296287, the value just before them, so an id cannot be found by counting on from a
	 * neighbour such as delete_x at 2131296286.
	 */
	public static final int err_already_exists = 2131296288;
	public static final int err_cannot_read_file = 2131296289;
	public static final int err_cannot_read_input_file = 2131296290;
	public static final int err_cannot_write_file = 2131296291;
	public static final int err_cannot_write_output_file = 2131296292;
	public static final int err_copy_failed = 2131296293;
	public static final int err_could_not_be_deleted_completely = 2131296294;
	public static final int err_could_not_be_overwritten = 2131296295;
	public static final int err_delete_failed = 2131296296;
	public static final int err_dest_dir_is_null = 2131296297;
	public static final int err_disk_full = 2131296298;
	public static final int err_error_reading_file_content = 2131296299;
	public static final int err_error_writing_file_content = 2131296300;
	public static final int err_file_create_failed = 2131296301;
	public static final int err_file_name_is_null = 2131296302;
	public static final int err_file_to_overwrite_is_not_a_folder_nor_file = 2131296303;
	public static final int err_folder_create_failed = 2131296304;
	public static final int err_input_file_format = 2131296305;
	public static final int err_move_failed = 2131296306;
	public static final int err_no_files_to_compress = 2131296307;
	public static final int err_no_files_to_copy = 2131296308;
	public static final int err_no_files_to_delete = 2131296309;
	public static final int err_no_files_to_extract = 2131296310;
	public static final int err_no_files_to_move = 2131296311;
	public static final int err_no_write_access_to_folder = 2131296312;
	public static final int err_out_of_memory = 2131296313;
	public static final int err_permissions_denied = 2131296314;
	public static final int err_rename_failed = 2131296315;
	public static final int err_syntax_error = 2131296316;
	public static final int err_unimplemented = 2131296317;
	public static final int err_unimplemented_for_multiple_files = 2131296318;
	public static final int eula = 2131296319;
	public static final int file = 2131296320;
	public static final int file_x_access_forbidden = 2131296321;
	public static final int file_x_is_readonly = 2131296322;
	public static final int file_x_not_found = 2131296323;
	public static final int file_x_not_supported = 2131296324;
	public static final int files_selected = 2131296325;
	public static final int folder = 2131296326;
	/**
	 * This value jumps from folder's 2131296326 to 2131296343. The static block's item, items_a
	 * and items_ov, at 2131296345 to 2131296347, then fall between info_permission_required and
	 * keep_screen_on.
	 */
	public static final int info_permission_granted = 2131296343;
	public static final int info_permission_required = 2131296344;
	public static final int keep_screen_on = 2131296348;
	public static final int new_file = 2131296362;
	public static final int new_folder = 2131296363;
	public static final int no_files_selected = 2131296364;
	public static final int no_folder_selected = 2131296365;
	public static final int no_network_please_enable = 2131296366;
	public static final int non_commercial_use = 2131296367;
	public static final int not_found = 2131296368;
	public static final int note_system_ports_only_on_rooted_devices = 2131296369;
	public static final int open_file = 2131296370;
	public static final int open_file_s = 2131296371;
	/**
	 * The option_* ids run without a break from 2131296372 to 2131296408.
	 */
	public static final int option_ask_confirm_delete = 2131296372;
	public static final int option_configure = 2131296373;
	public static final int option_connect = 2131296374;
	public static final int option_copy = 2131296375;
	public static final int option_copy_to = 2131296376;
	public static final int option_create_shortcut = 2131296377;
	public static final int option_cut = 2131296378;
	public static final int option_delete = 2131296379;
	public static final int option_delete_all = 2131296380;
	public static final int option_delete_file = 2131296381;
	public static final int option_disconnect = 2131296382;
	public static final int option_download = 2131296383;
	public static final int option_download_as_zip_link = 2131296384;
	public static final int option_edit = 2131296385;
	public static final int option_edit_selected = 2131296386;
	public static final int option_edit_with = 2131296387;
	public static final int option_insert = 2131296388;
	public static final int option_legacy = 2131296389;
	public static final int option_move_to = 2131296390;
	public static final int option_navigate = 2131296391;
	public static final int option_new_file = 2131296392;
	public static final int option_new_folder = 2131296393;
	public static final int option_open = 2131296394;
	public static final int option_open_with = 2131296395;
	public static final int option_paste = 2131296396;
	public static final int option_readonly = 2131296397;
	public static final int option_rename = 2131296398;
	public static final int option_saf_storage_access_framework = 2131296399;
	public static final int option_save = 2131296400;
	public static final int option_save_as = 2131296401;
	public static final int option_select_default_app = 2131296402;
	public static final int option_send = 2131296403;
	public static final int option_send_file = 2131296404;
	public static final int option_share = 2131296405;
	public static final int option_translated = 2131296406;
	public static final int option_upload = 2131296407;
	public static final int option_view_info = 2131296408;
	public static final int permission_required_please_select_folder = 2131296409;
	public static final int placeholder_no_directory = 2131296410;
	public static final int placeholder_no_file = 2131296411;
	public static final int placeholder_no_folder = 2131296412;
	public static final int please_allow_in_app_info_permissions = 2131296413;
	public static final int privacy_policy = 2131296416;
	public static final int rate_this_app = 2131296417;
	public static final int sample_rate = 2131296418;
	public static final int save_as = 2131296419;
	public static final int save_file = 2131296420;
	public static final int save_file_as = 2131296421;
	public static final int select_file = 2131296422;
	public static final int select_file_s = 2131296423;
	public static final int select_input_folder = 2131296425;
	public static final int select_output_folder = 2131296426;
	public static final int share_this_app = 2131296430;
	public static final int this_cannot_be_undone = 2131296438;
	/**
	 * The title_* ids fill 2131296440 to 2131296507 with no break once the static block's
	 * title_mit_license 2131296478, title_settings 2131296497 and title_share 2131296498 are
	 * counted in.
	 */
	public static final int title_access = 2131296440;
	public static final int title_access_link = 2131296441;
	public static final int title_access_links = 2131296442;
	public static final int title_all_files_access = 2131296443;
	public static final int title_background_color = 2131296444;
	public static final int title_buttons_functions = 2131296445;
	public static final int title_connect = 2131296446;
	public static final int title_connected = 2131296447;
	public static final int title_connecting = 2131296448;
	public static final int title_content = 2131296449;
	public static final int title_copy = 2131296450;
	public static final int title_copying = 2131296451;
	public static final int title_del = 2131296452;
	public static final int title_delete = 2131296453;
	public static final int title_deleting = 2131296454;
	public static final int title_disconnect = 2131296455;
	public static final int title_disconnected = 2131296456;
	public static final int title_disconnecting = 2131296457;
	public static final int title_download = 2131296458;
	public static final int title_downloading = 2131296459;
	public static final int title_error = 2131296460;
	public static final int title_example = 2131296461;
	public static final int title_file_format = 2131296462;
	public static final int title_file_links = 2131296463;
	public static final int title_file_name = 2131296464;
	public static final int title_file_system_access = 2131296465;
	public static final int title_file_upload_form = 2131296466;
	public static final int title_font_size = 2131296467;
	public static final int title_free_disk_space = 2131296468;
	public static final int title_help = 2131296469;
	public static final int title_import = 2131296470;
	public static final int title_importing = 2131296471;
	public static final int title_index_of = 2131296472;
	public static final int title_info = 2131296473;
	public static final int title_ip_address = 2131296474;
	public static final int title_loading = 2131296475;
	public static final int title_local_ip_address = 2131296476;
	public static final int title_local_port = 2131296477;
	public static final int title_move = 2131296479;
	public static final int title_moving = 2131296480;
	public static final int title_opening = 2131296481;
	public static final int title_options = 2131296482;
	public static final int title_please_wait = 2131296483;
	public static final int title_port = 2131296484;
	public static final int title_prefix = 2131296485;
	public static final int title_processing = 2131296486;
	public static final int title_reading = 2131296487;
	public static final int title_receiving_file = 2131296488;
	public static final int title_remote_ip_address = 2131296489;
	public static final int title_remote_port = 2131296490;
	public static final int title_rename = 2131296491;
	public static final int title_select = 2131296492;
	public static final int title_send = 2131296493;
	public static final int title_sending = 2131296494;
	public static final int title_sending_file = 2131296495;
	public static final int title_server_port = 2131296496;
	public static final int title_sharing = 2131296499;
	public static final int title_size = 2131296500;
	public static final int title_status = 2131296501;
	public static final int title_storage = 2131296502;
	public static final int title_system = 2131296503;
	public static final int title_upload = 2131296504;
	public static final int title_upload_files = 2131296505;
	public static final int title_uploading = 2131296506;
	public static final int title_writing = 2131296507;
	public static final int unit_bit = 2131296508;
	/**
	 * This value is five above unit_bit's 2131296508, because the four unit_* values set in the
	 * static block, 2131296509 to 2131296512, lie between them.
	 */
	public static final int unlimited = 2131296513;
	public static final int you_might_also_like = 2131296514;

	static {
		// Runs once, when the class is first initialized, before any of these blank finals can be
		// read from outside. None of the assignments reads another field, so their order within
		// the block does not affect the values.
		app_language = 2131296260;
		app_name = 2131296261;
		dark_theme = 2131296285;
		item = 2131296345;
		items_a = 2131296346;
		items_ov = 2131296347;
		lang_default = 2131296349;
		language_changed = 2131296350;
		libs_released_under_mit_license = 2131296351;
		light_theme = 2131296352;
		please_restart_to_take_effect = 2131296414;
		select_folder = 2131296424;
		// theme through theme_mode_light take the unbroken run 2131296432 to 2131296437, between
		// share_this_app at 2131296430 and this_cannot_be_undone at 2131296438.
		theme = 2131296432;
		theme_changed = 2131296433;
		theme_mode = 2131296434;
		theme_mode_dark = 2131296435;
		theme_mode_default = 2131296436;
		theme_mode_light = 2131296437;
		title_about = 2131296439;
		title_mit_license = 2131296478;
		title_settings = 2131296497;
		title_share = 2131296498;
		unit_bytes = 2131296509;
		unit_gigabytes = 2131296510;
		unit_kilobytes = 2131296511;
		unit_megabytes = 2131296512;
	}

}
