/*
 * Groups a fixed table of named int constants under one nested holder, so other code can refer to
 * each entry by name instead of by its number. The values form one unbroken run of 489 consecutive
 * integers, from 2131296256 for the first name to 2131296744 for the last. They are assigned in
 * ascending character-code order of the names. Nothing is computed at run time: every entry is a
 * compile-time constant, there are no methods and no mutable state, so reading entries needs no
 * call order or locking.
 */
package pw.bribenix.stalker;

/**
 * Acts only as a namespace. It is final and declares no fields or methods of its own, and its
 * implicit constructor would build an object with no state, so callers reach the table statically
 * through the nested holder.
 */
public final class AppResources {
    /**
     * Every member here is public static final int with a literal initializer, which makes each
     * one a constant variable in the Java sense. The compiler copies the value into any class that
     * reads it, so a changed number here does not reach already compiled callers until they are
     * rebuilt too. Each name can also serve as a case label in a switch over an int.
     */
    public static final class ViewIds {
        /**
         * First entry and base of the run: each later constant equals 2131296256 plus its
         * zero-based position, so SYM, the seventh entry, is 2131296256 + 6 = 2131296262. The
         * all-uppercase names come first because ordering follows character codes, and 'A' to 'Z'
         * sort below 'a' to 'z'.
         */
        public static final int ALT = 2131296256;
        public static final int CTRL = 2131296257;
        public static final int FUNCTION = 2131296258;
        public static final int META = 2131296259;
        /**
         * The comparison stops at the first differing character, so 'R_symbol' lands between
         * 'META' and 'SHIFT' because 'R' falls between 'M' and 'S'. What follows the 'R' plays no
         * part.
         */
        public static final int R_symbol = 2131296260;
        public static final int SHIFT = 2131296261;
        public static final int SYM = 2131296262;
        /**
         * First lowercase name, at position 7. The ordering works character by character on the
         * whole name rather than word by word: 'accessibility_action' precedes
         * 'accessibility_custom' because 'a' sorts before 'c'.
         */
        public static final int accessibility_action_clickable_span = 2131296263;
        /**
         * Numbered suffixes are compared as text, not as numbers. Position 8 holds suffix 0 and
         * position 9 holds suffix 1. Suffixes 10 through 19 then take positions 10 to 19, because
         * each starts with the '1' that suffix 1 ends with, and a shorter name that is a prefix of
         * a longer one sorts first.
         */
        public static final int accessibility_custom_action_0 = 2131296264;
        public static final int accessibility_custom_action_1 = 2131296265;
        public static final int accessibility_custom_action_10 = 2131296266;
        public static final int accessibility_custom_action_11 = 2131296267;
        public static final int accessibility_custom_action_12 = 2131296268;
        public static final int accessibility_custom_action_13 = 2131296269;
        public static final int accessibility_custom_action_14 = 2131296270;
        public static final int accessibility_custom_action_15 = 2131296271;
        public static final int accessibility_custom_action_16 = 2131296272;
        public static final int accessibility_custom_action_17 = 2131296273;
        public static final int accessibility_custom_action_18 = 2131296274;
        public static final int accessibility_custom_action_19 = 2131296275;
        /**
         * Suffix 2 appears only after all of 10 to 19, at position 20 (2131296276), and 20 to 29
         * follow it. The same pattern places 3, 30 and 31, and suffixes 4 to 9 close the group at
         * positions 34 to 39. So the value for suffix n is not the value for suffix 0 plus n:
         * suffix 2 is 12 above suffix 0, not 2.
         */
        public static final int accessibility_custom_action_2 = 2131296276;
        public static final int accessibility_custom_action_20 = 2131296277;
        public static final int accessibility_custom_action_21 = 2131296278;
        public static final int accessibility_custom_action_22 = 2131296279;
        public static final int accessibility_custom_action_23 = 2131296280;
        public static final int accessibility_custom_action_24 = 2131296281;
        public static final int accessibility_custom_action_25 = 2131296282;
        public static final int accessibility_custom_action_26 = 2131296283;
        public static final int accessibility_custom_action_27 = 2131296284;
        public static final int accessibility_custom_action_28 = 2131296285;
        public static final int accessibility_custom_action_29 = 2131296286;
        public static final int accessibility_custom_action_3 = 2131296287;
        public static final int accessibility_custom_action_30 = 2131296288;
        public static final int accessibility_custom_action_31 = 2131296289;
        public static final int accessibility_custom_action_4 = 2131296290;
        public static final int accessibility_custom_action_5 = 2131296291;
        public static final int accessibility_custom_action_6 = 2131296292;
        public static final int accessibility_custom_action_7 = 2131296293;
        public static final int accessibility_custom_action_8 = 2131296294;
        public static final int accessibility_custom_action_9 = 2131296295;
        /**
         * 'accountImageInfo' follows the accessibility group because 'acco' sorts after 'acce'.
         * Mixed-case names are compared by raw character code, so 'accountUsernameText' (position
         * 48) sorts before 'account_info_main' (position 49): capital 'U' has code 85, below the
         * underscore's 95.
         */
        public static final int accountImageInfo = 2131296296;
        public static final int accountMAC = 2131296297;
        public static final int accountMACText = 2131296298;
        public static final int accountPhone = 2131296299;
        public static final int accountPhoneText = 2131296300;
        public static final int accountProgress = 2131296301;
        public static final int accountTextDesc1 = 2131296302;
        public static final int accountUsername = 2131296303;
        public static final int accountUsernameText = 2131296304;
        public static final int account_info_main = 2131296305;
        /**
         * 'action0', at position 50, precedes every 'action_' name because the digit '0' (code 48)
         * sorts below the underscore (code 95). The run goes on one value per name with no gaps,
         * which keeps every value in the table distinct.
         */
        public static final int action0 = 2131296306;
        public static final int action_bar = 2131296307;
        public static final int action_bar_activity_content = 2131296308;
        public static final int action_bar_container = 2131296309;
        public static final int action_bar_root = 2131296310;
        public static final int action_bar_spinner = 2131296311;
        public static final int action_bar_subtitle = 2131296312;
        public static final int action_bar_title = 2131296313;
        public static final int action_container = 2131296314;
        public static final int action_context_bar = 2131296315;
        public static final int action_divider = 2131296316;
        public static final int action_image = 2131296317;
        public static final int action_menu_divider = 2131296318;
        public static final int action_menu_presenter = 2131296319;
        public static final int action_mode_bar = 2131296320;
        public static final int action_mode_bar_stub = 2131296321;
        public static final int action_mode_close_button = 2131296322;
        public static final int action_text = 2131296323;
        public static final int actions = 2131296324;
        public static final int activity_chooser_view_content = 2131296325;
        public static final int activity_main_layout = 2131296326;
        public static final int activity_player = 2131296327;
        public static final int activity_series = 2131296328;
        public static final int activity_series_background = 2131296329;
        public static final int activity_tv = 2131296330;
        public static final int activity_vod_background = 2131296331;
        /**
         * The names from here mix single words with longer compound names, yet the spacing rule
         * holds without exception: 'add' is 2131296332, exactly 76 above the base, matching its
         * place as the 77th name.
         */
        public static final int add = 2131296332;
        public static final int adjust_height = 2131296333;
        public static final int adjust_width = 2131296334;
        public static final int alertTitle = 2131296335;
        public static final int all = 2131296336;
        public static final int always = 2131296337;
        public static final int app_exit = 2131296338;
        public static final int app_logout = 2131296339;
        public static final int app_menu = 2131296340;
        public static final int archiveInfoProgramLayout = 2131296341;
        public static final int async = 2131296342;
        public static final int audioVisualFrame = 2131296343;
        public static final int audioVisualView = 2131296344;
        public static final int auto = 2131296345;
        public static final int barrier = 2131296346;
        public static final int beginning = 2131296347;
        public static final int blocking = 2131296348;
        public static final int body = 2131296349;
        public static final int bottom = 2131296350;
        /**
         * The ten numbered names 'btn00' to 'btn09' occupy positions 95 to 104 with consecutive
         * values. Within this group alone, a value minus 2131296351 gives the digit pair; for
         * example, 'btn07' is 2131296358 - 2131296351 = 7. That holds only because the suffixes
         * have equal length and zero padding.
         */
        public static final int btn00 = 2131296351;
        public static final int btn01 = 2131296352;
        public static final int btn02 = 2131296353;
        public static final int btn03 = 2131296354;
        public static final int btn04 = 2131296355;
        public static final int btn05 = 2131296356;
        public static final int btn06 = 2131296357;
        public static final int btn07 = 2131296358;
        public static final int btn08 = 2131296359;
        public static final int btn09 = 2131296360;
        /**
         * Letters sort after digits, so 'btnAspect' (2131296361) directly follows 'btn09'. Inside
         * the group, names compare by their first differing character, which places 'btnBackSpace'
         * before 'btnCC' and both before 'btnDescF1'.
         */
        public static final int btnAspect = 2131296361;
        public static final int btnBackSpace = 2131296362;
        public static final int btnCC = 2131296363;
        public static final int btnDescF1 = 2131296364;
        public static final int btnDescF2 = 2131296365;
        public static final int btnDescF3 = 2131296366;
        public static final int btnDescF4 = 2131296367;
        public static final int btnEnter = 2131296368;
        /**
         * 'btnF1' to 'btnF5' sit at positions 113 to 117, and 'btnFWD' comes next at 118 because
         * 'W' sorts after every digit. So a name sharing a prefix with a numbered series does not
         * break into the middle of that series.
         */
        public static final int btnF1 = 2131296369;
        public static final int btnF2 = 2131296370;
        public static final int btnF3 = 2131296371;
        public static final int btnF4 = 2131296372;
        public static final int btnF5 = 2131296373;
        public static final int btnFWD = 2131296374;
        public static final int btnLang = 2131296375;
        public static final int btnPass = 2131296376;
        public static final int btnPause = 2131296377;
        public static final int btnREW = 2131296378;
        public static final int buttonFavorites = 2131296379;
        public static final int buttonPanel = 2131296380;
        public static final int buttonResetSearch = 2131296381;
        public static final int buttonSearch = 2131296382;
        public static final int buttonsColumn = 2131296383;
        public static final int buttonsLayout = 2131296384;
        public static final int cancel_action = 2131296385;
        public static final int categoryName = 2131296386;
        public static final int center = 2131296387;
        public static final int center_horizontal = 2131296388;
        public static final int center_vertical = 2131296389;
        public static final int centerspace = 2131296390;
        /**
         * 'chGenre' sorts after 'centerspace' because 'h' follows 'e'. Among the 'ch' names,
         * capitals come before lowercase, so 'chURL' (2131296395) precedes 'chains' (2131296396),
         * even though 'a' comes before 'U' when case is ignored.
         */
        public static final int chGenre = 2131296391;
        public static final int chImage = 2131296392;
        public static final int chName = 2131296393;
        public static final int chNumber = 2131296394;
        public static final int chURL = 2131296395;
        public static final int chains = 2131296396;
        public static final int changeParentCodeLayout = 2131296397;
        public static final int checkbox = 2131296398;
        public static final int checked = 2131296399;
        public static final int chronometer = 2131296400;
        public static final int clip_horizontal = 2131296401;
        public static final int clip_vertical = 2131296402;
        public static final int collapseActionView = 2131296403;
        public static final int container = 2131296404;
        public static final int content = 2131296405;
        public static final int contentPanel = 2131296406;
        public static final int coordinator = 2131296407;
        /**
         * Names that share a prefix but differ in case are not kept together: 'curEPGlist' lands
         * before 'cur_epg_chid' because 'E' sorts below '_'. The 'cur_epg_' names then follow in
         * their own order.
         */
        public static final int curEPGlist = 2131296408;
        public static final int cur_epg_chid = 2131296409;
        public static final int cur_epg_prog_descr = 2131296410;
        public static final int cur_epg_program = 2131296411;
        public static final int cur_epg_time = 2131296412;
        public static final int cur_epg_time_to = 2131296413;
        public static final int custom = 2131296414;
        public static final int customPanel = 2131296415;
        public static final int dark = 2131296416;
        public static final int decor_content_parent = 2131296417;
        public static final int default_activity_button = 2131296418;
        public static final int design_bottom_sheet = 2131296419;
        public static final int design_menu_item_action_area = 2131296420;
        public static final int design_menu_item_action_area_stub = 2131296421;
        public static final int design_menu_item_text = 2131296422;
        public static final int design_navigation_view = 2131296423;
        public static final int dialog_button = 2131296424;
        public static final int dimensions = 2131296425;
        public static final int direct = 2131296426;
        public static final int disableHome = 2131296427;
        public static final int edit_query = 2131296428;
        public static final int end = 2131296429;
        public static final int end_padder = 2131296430;
        public static final int enterAlways = 2131296431;
        public static final int enterAlwaysCollapsed = 2131296432;
        public static final int epgCalendarList = 2131296433;
        public static final int epgDayList = 2131296434;
        public static final int epgProgressBar = 2131296435;
        public static final int epgTVBtn = 2131296436;
        public static final int episodeName = 2131296437;
        public static final int episodesDescView = 2131296438;
        public static final int exitUntilCollapsed = 2131296439;
        /**
         * The names sharing this prefix form one contiguous block of 24 values, positions 184 to
         * 207 (2131296440 to 2131296463), because no other name sorts between them. A range test
         * from the first to the last value of this block matches exactly these names, but only
         * while no new name that sorts inside the prefix is added.
         */
        public static final int exo_ad_overlay = 2131296440;
        public static final int exo_artwork = 2131296441;
        public static final int exo_buffering = 2131296442;
        public static final int exo_content_frame = 2131296443;
        public static final int exo_controller = 2131296444;
        public static final int exo_controller_placeholder = 2131296445;
        public static final int exo_duration = 2131296446;
        public static final int exo_error_message = 2131296447;
        public static final int exo_ffwd = 2131296448;
        public static final int exo_next = 2131296449;
        public static final int exo_overlay = 2131296450;
        public static final int exo_pause = 2131296451;
        public static final int exo_play = 2131296452;
        public static final int exo_position = 2131296453;
        public static final int exo_prev = 2131296454;
        public static final int exo_progress = 2131296455;
        public static final int exo_progress_placeholder = 2131296456;
        public static final int exo_repeat_toggle = 2131296457;
        public static final int exo_rew = 2131296458;
        public static final int exo_shuffle = 2131296459;
        public static final int exo_shutter = 2131296460;
        public static final int exo_subtitles = 2131296461;
        public static final int exo_track_selection_view = 2131296462;
        public static final int exo_vr = 2131296463;
        public static final int expand_activities_button = 2131296464;
        public static final int expanded_menu = 2131296465;
        /**
         * 'fill', 'fill_horizontal' and 'fill_vertical' come before 'filled' because the
         * underscore (code 95) sorts below 'e' (code 101). The name that is a prefix of the others
         * sorts first.
         */
        public static final int fill = 2131296466;
        public static final int fill_horizontal = 2131296467;
        public static final int fill_vertical = 2131296468;
        public static final int filled = 2131296469;
        public static final int fit = 2131296470;
        public static final int fixed = 2131296471;
        public static final int fixed_height = 2131296472;
        public static final int fixed_width = 2131296473;
        public static final int forever = 2131296474;
        public static final int genresItemID = 2131296475;
        public static final int genresItemName = 2131296476;
        public static final int genresListView = 2131296477;
        public static final int genresVideoID = 2131296478;
        public static final int genresVideoName = 2131296479;
        public static final int ghost_view = 2131296480;
        public static final int glide_custom_view_target_tag = 2131296481;
        public static final int gone = 2131296482;
        public static final int group_divider = 2131296483;
        public static final int groups = 2131296484;
        public static final int home = 2131296485;
        public static final int homeAsUp = 2131296486;
        public static final int icon = 2131296487;
        public static final int icon_group = 2131296488;
        public static final int icon_only = 2131296489;
        public static final int ifRoom = 2131296490;
        public static final int ilogin_activity_layout = 2131296491;
        public static final int image = 2131296492;
        public static final int imageVideoListItem = 2131296493;
        public static final int imgLogo = 2131296494;
        public static final int info = 2131296495;
        public static final int inputNumber = 2131296496;
        public static final int inputParentCode = 2131296497;
        public static final int inputSearch = 2131296498;
        public static final int inputSearchButton = 2131296499;
        public static final int invisible = 2131296500;
        public static final int isRecorded = 2131296501;
        public static final int italic = 2131296502;
        public static final int item_detail_container = 2131296503;
        public static final int item_list = 2131296504;
        public static final int item_touch_helper_previous_elevation = 2131296505;
        public static final int labeled = 2131296506;
        public static final int largeLabel = 2131296507;
        public static final int left = 2131296508;
        public static final int leftAccountBar = 2131296509;
        public static final int light = 2131296510;
        /**
         * 'line1' and 'line3' sit at adjacent positions 255 and 256 with no value between them.
         * The values come from positions in the sorted list, not from the digits in the names.
         */
        public static final int line1 = 2131296511;
        public static final int line3 = 2131296512;
        public static final int listMode = 2131296513;
        public static final int list_item = 2131296514;
        public static final int login = 2131296515;
        public static final int login_logo = 2131296516;
        public static final int login_pass_form = 2131296517;
        public static final int login_sign_in_button = 2131296518;
        public static final int mainLogo = 2131296519;
        public static final int mainMenuUrl = 2131296520;
        public static final int masked = 2131296521;
        public static final int mediaInfo = 2131296522;
        public static final int mediaInfoBitrate = 2131296523;
        public static final int mediaInfoFramerate = 2131296524;
        public static final int mediaInfoHeight = 2131296525;
        public static final int mediaInfoSamplerate = 2131296526;
        public static final int mediaInfoWidth = 2131296527;
        public static final int media_actions = 2131296528;
        public static final int menuListView = 2131296529;
        public static final int menu_item_name = 2131296530;
        public static final int message = 2131296531;
        public static final int middle = 2131296532;
        public static final int mini = 2131296533;
        public static final int mtrl_child_content_container = 2131296534;
        public static final int mtrl_internal_children_alpha_tag = 2131296535;
        public static final int multiply = 2131296536;
        public static final int myviewpager = 2131296537;
        public static final int navigation_header_container = 2131296538;
        public static final int never = 2131296539;
        public static final int newPass1 = 2131296540;
        public static final int none = 2131296541;
        public static final int normal = 2131296542;
        public static final int notification_background = 2131296543;
        public static final int notification_main_column = 2131296544;
        public static final int notification_main_column_container = 2131296545;
        public static final int off = 2131296546;
        public static final int oldPass = 2131296547;
        public static final int on = 2131296548;
        public static final int onScreenLogo = 2131296549;
        public static final int one = 2131296550;
        public static final int outline = 2131296551;
        public static final int packed = 2131296552;
        public static final int pagerImg = 2131296553;
        public static final int parallax = 2131296554;
        public static final int parent = 2131296555;
        public static final int parentCodeLayout = 2131296556;
        public static final int parentCodeText = 2131296557;
        public static final int parentPanel = 2131296558;
        public static final int parent_matrix = 2131296559;
        public static final int password = 2131296560;
        public static final int percent = 2131296561;
        public static final int pin = 2131296562;
        /**
         * The 'player' names are mixed-case and still sort together because they share the
         * lowercase prefix. 'playerBottomBar' is 2131296563 at position 307, and the next two
         * follow at 308 and 309.
         */
        public static final int playerBottomBar = 2131296563;
        public static final int playerProgressBar = 2131296564;
        public static final int playerVideoView = 2131296565;
        public static final int previewFrameLayout = 2131296566;
        public static final int progress = 2131296567;
        public static final int progressDialogView = 2131296568;
        public static final int progress_circular = 2131296569;
        public static final int progress_horizontal = 2131296570;
        public static final int progress_number = 2131296571;
        public static final int progress_percent = 2131296572;
        public static final int radio = 2131296573;
        public static final int radioChannelsList = 2131296574;
        public static final int radioInfoFrame = 2131296575;
        public static final int radioLinearChannels = 2131296576;
        public static final int radioPowerBtn = 2131296577;
        public static final int radioVisFrame = 2131296578;
        public static final int right = 2131296579;
        public static final int rightAccountBar = 2131296580;
        public static final int right_icon = 2131296581;
        public static final int right_side = 2131296582;
        public static final int root_container = 2131296583;
        public static final int save_image_matrix = 2131296584;
        public static final int save_non_transition_alpha = 2131296585;
        public static final int save_scale_type = 2131296586;
        public static final int screen = 2131296587;
        public static final int scroll = 2131296588;
        public static final int scrollIndicatorDown = 2131296589;
        public static final int scrollIndicatorUp = 2131296590;
        public static final int scrollView = 2131296591;
        public static final int scrollable = 2131296592;
        public static final int search_badge = 2131296593;
        public static final int search_bar = 2131296594;
        public static final int search_button = 2131296595;
        public static final int search_close_btn = 2131296596;
        public static final int search_edit_frame = 2131296597;
        public static final int search_go_btn = 2131296598;
        public static final int search_mag_icon = 2131296599;
        public static final int search_plate = 2131296600;
        public static final int search_src_text = 2131296601;
        public static final int search_voice_btn = 2131296602;
        public static final int seasonName = 2131296603;
        public static final int select_dialog_listview = 2131296604;
        public static final int selected = 2131296605;
        /**
         * The values keep the same unit step here: 'seriesEpisodesList' at position 350 is
         * 2131296606. The six 'series' names stay side by side, ordered by the capital letter
         * after the shared prefix. 'seriesMovieName' precedes 'seriesMoviesList' because 'N' (78)
         * is below 's' (115).
         */
        public static final int seriesEpisodesList = 2131296606;
        public static final int seriesItemsListView = 2131296607;
        public static final int seriesMovieName = 2131296608;
        public static final int seriesMoviesList = 2131296609;
        public static final int seriesProgressBar = 2131296610;
        public static final int seriesSeriesTitle = 2131296611;
        public static final int settingsMainLayout = 2131296612;
        public static final int shortcut = 2131296613;
        public static final int showCustom = 2131296614;
        public static final int showHome = 2131296615;
        public static final int showTitle = 2131296616;
        public static final int smallLabel = 2131296617;
        public static final int smallLogo = 2131296618;
        public static final int snackbar_action = 2131296619;
        public static final int snackbar_text = 2131296620;
        public static final int snap = 2131296621;
        public static final int snapMargins = 2131296622;
        public static final int space1 = 2131296623;
        public static final int spacer = 2131296624;
        public static final int spherical_view = 2131296625;
        public static final int splash_view = 2131296626;
        public static final int split_action_bar = 2131296627;
        public static final int spread = 2131296628;
        public static final int spread_inside = 2131296629;
        public static final int src_atop = 2131296630;
        public static final int src_in = 2131296631;
        public static final int src_over = 2131296632;
        public static final int standard = 2131296633;
        public static final int start = 2131296634;
        public static final int status_bar_latest_event_content = 2131296635;
        public static final int stretch = 2131296636;
        public static final int submenuarrow = 2131296637;
        public static final int submit_area = 2131296638;
        public static final int subtitleViewLayout = 2131296639;
        public static final int supportAccountImage = 2131296640;
        public static final int supportContactsFormatted = 2131296641;
        public static final int surface_view = 2131296642;
        public static final int switch1 = 2131296643;
        public static final int switch2 = 2131296644;
        public static final int tabMode = 2131296645;
        public static final int tableLayout = 2131296646;
        /**
         * The eight 'tag_' names occupy positions 391 to 398, values 2131296647 to 2131296654. Two
         * int constants with equal values could not be told apart by an equality test, and both
         * used as case labels in one switch would not compile; the unbroken run rules that out for
         * the whole table.
         */
        public static final int tag_accessibility_actions = 2131296647;
        public static final int tag_accessibility_clickable_spans = 2131296648;
        public static final int tag_accessibility_heading = 2131296649;
        public static final int tag_accessibility_pane_title = 2131296650;
        public static final int tag_screen_reader_focusable = 2131296651;
        public static final int tag_transition_group = 2131296652;
        public static final int tag_unhandled_key_event_manager = 2131296653;
        public static final int tag_unhandled_key_listeners = 2131296654;
        /**
         * 'text' and 'text2' precede 'textAudioLanguage' because a name that is a prefix of
         * another sorts first and '2' sorts below 'A'. The same rule orders 'textClock',
         * 'textClock2' and 'textClock3'.
         */
        public static final int text = 2131296655;
        public static final int text2 = 2131296656;
        public static final int textAudioLanguage = 2131296657;
        public static final int textClock = 2131296658;
        public static final int textClock2 = 2131296659;
        public static final int textClock3 = 2131296660;
        public static final int textImageAspect = 2131296661;
        public static final int textLogin = 2131296662;
        public static final int textPass = 2131296663;
        public static final int textSpacerNoButtons = 2131296664;
        public static final int textSpacerNoTitle = 2131296665;
        public static final int textStart = 2131296666;
        public static final int textSubtitleLanguage = 2131296667;
        public static final int textView3 = 2131296668;
        public static final int text_input_password_toggle = 2131296669;
        public static final int textinput_counter = 2131296670;
        public static final int textinput_error = 2131296671;
        public static final int textinput_helper_text = 2131296672;
        public static final int texture_view = 2131296673;
        public static final int time = 2131296674;
        public static final int title = 2131296675;
        public static final int titleDividerNoCustom = 2131296676;
        public static final int title_template = 2131296677;
        public static final int top = 2131296678;
        public static final int topPanel = 2131296679;
        public static final int touch_outside = 2131296680;
        public static final int transition_current_scene = 2131296681;
        public static final int transition_layout_save = 2131296682;
        public static final int transition_position = 2131296683;
        public static final int transition_scene_layoutid_cache = 2131296684;
        public static final int transition_transform = 2131296685;
        /**
         * The 'tv' block runs from 'tvChName' at position 430 to 'tvVideoView' at 458, 29 entries
         * in all. 'tvChName' sorts before 'tvChannelsList' because capital 'N' is below lowercase
         * 'a', which a case-insensitive sort would reverse.
         */
        public static final int tvChName = 2131296686;
        public static final int tvChannelsList = 2131296687;
        public static final int tvCurDescr = 2131296688;
        public static final int tvCurDuration = 2131296689;
        public static final int tvCurName = 2131296690;
        public static final int tvCurProgramLayout = 2131296691;
        public static final int tvEPGBtn = 2131296692;
        public static final int tvFrameChannels = 2131296693;
        public static final int tvFramePreview = 2131296694;
        public static final int tvGenreList = 2131296695;
        public static final int tvInfoChLogo = 2131296696;
        public static final int tvInfoChName = 2131296697;
        public static final int tvKeyBoardView = 2131296698;
        public static final int tvLinearPreview = 2131296699;
        public static final int tvLinearVideo = 2131296700;
        public static final int tvMainLayout = 2131296701;
        public static final int tvPause = 2131296702;
        public static final int tvPlayerControl = 2131296703;
        public static final int tvPlayerTopLinear = 2131296704;
        public static final int tvPlayerView = 2131296705;
        public static final int tvPowerBtn = 2131296706;
        public static final int tvProgress = 2131296707;
        public static final int tvProgressBar = 2131296708;
        public static final int tvSeekBar = 2131296709;
        public static final int tvTextCurDuration = 2131296710;
        public static final int tvTextDuration = 2131296711;
        public static final int tvTextGenre = 2131296712;
        public static final int tvTextPreview = 2131296713;
        public static final int tvVideoView = 2131296714;
        public static final int unchecked = 2131296715;
        public static final int uniform = 2131296716;
        public static final int unlabeled = 2131296717;
        public static final int up = 2131296718;
        /**
         * 'updateDatabaseText' precedes 'useLogo' because, after the shared first letter, 'p'
         * sorts before 's'. The comparison never looks past the first differing character.
         */
        public static final int updateDatabaseText = 2131296719;
        public static final int useLogo = 2131296720;
        public static final int videoDirector = 2131296721;
        public static final int videoInfoFrame = 2131296722;
        public static final int videoItemName = 2131296723;
        public static final int videoMovieName = 2131296724;
        public static final int videoMoviesFrame = 2131296725;
        public static final int videoName = 2131296726;
        public static final int videoPoster = 2131296727;
        public static final int videoShortDesc = 2131296728;
        public static final int videoSmallPoster = 2131296729;
        public static final int videoStars = 2131296730;
        public static final int videoYear = 2131296731;
        public static final int view_offset_helper = 2131296732;
        public static final int visible = 2131296733;
        public static final int vlcSurfaceView = 2131296734;
        /**
         * 'vodCategoriesList' follows 'vlcSurfaceView' because 'o' sorts after 'l'. The 'vod'
         * names then order by the capital letter after the prefix: 'C', 'F', 'M', 'P'.
         */
        public static final int vodCategoriesList = 2131296735;
        public static final int vodFrameGenres = 2131296736;
        public static final int vodMainLayout = 2131296737;
        public static final int vodProgressBar = 2131296738;
        public static final int when_playing = 2131296739;
        public static final int wide = 2131296740;
        public static final int withText = 2131296741;
        public static final int wrap = 2131296742;
        public static final int wrap_content = 2131296743;
        /**
         * Last entry, at position 488: 2131296256 + 488 = 2131296744. A name that sorts after it
         * would take 2131296745 to keep the run; one that sorts earlier would move every later
         * value up by one. Either way, the maximum stays about 16.2 million below
         * Integer.MAX_VALUE (2147483647), so a table of this size cannot overflow int.
         */
        public static final int zoom = 2131296744;
    }
}
