package com.sybelio.monitor;

public final class R {
    private R() { }

    public static final class anim {
        private anim() { }
        public static final int dialog_enter = 2130772017;
        public static final int dialog_exit = 2130772018;
        public static final int download_confirm_dialog_slide_right_in = 2130772023;
        public static final int download_confirm_dialog_slide_up = 2130772024;
        public static final int translate_center_to_left = 2130772101;
        public static final int translate_center_to_right = 2130772102;
        public static final int translate_left_to_center = 2130772103;
        public static final int translate_right_to_center = 2130772104;
    }

    public static final class array {
        private array() { }
        public static final int AlarmInterval = 2130903040;
        public static final int AlarmType = 2130903041;
        public static final int HighToLowArr = 2130903042;
        public static final int TimeDiaryRangeArr = 2130903043;
        public static final int babyVideoRecordQuality = 2130903044;
        public static final int choice = 2130903045;
        public static final int devicesType = 2130903046;
        public static final int emailPort = 2130903047;
        public static final int functions = 2130903048;
        public static final int functionsOld = 2130903049;
        public static final int music = 2130903050;
        public static final int nightMode = 2130903051;
        public static final int path = 2130903052;
        public static final int recordMode = 2130903053;
        public static final int sdCardVideoPlayBackSpeed = 2130903054;
        public static final int time = 2130903055;
        public static final int videoPlayBackSpeed = 2130903056;
        public static final int videoPlayBackSpeed8 = 2130903057;
        public static final int videoRecordQuality = 2130903058;
    }

    public static final class attr {
        private attr() { }
        public static final int centerText = 2130968849;
        public static final int circleBackground = 2130968883;
        public static final int circleColor = 2130968884;
        public static final int corner_radius = 2130968973;
        public static final int dashGap = 2130968993;
        public static final int dashLength = 2130968994;
        public static final int dashThickness = 2130968995;
        public static final int defaultValue = 2130969004;
        public static final int direction = 2130969011;
        public static final int direction_image = 2130969012;
        public static final int divider_line_color = 2130969019;
        public static final int divider_orientation = 2130969020;
        public static final int drawableHeight = 2130969027;
        public static final int drawableWidth = 2130969035;
        public static final int endValue = 2130969071;
        public static final int fill_area_color = 2130969111;
        public static final int halfBaseOfLeg = 2130969182;
        public static final int icon_cancel = 2130969212;
        public static final int icon_left_bottom = 2130969213;
        public static final int icon_left_top = 2130969214;
        public static final int icon_right_bottom = 2130969215;
        public static final int imageSrc = 2130969223;
        public static final int leftDrawable = 2130969465;
        public static final int left_bottom_radius = 2130969466;
        public static final int left_top_radius = 2130969467;
        public static final int marqueeview_is_resetLocation = 2130969537;
        public static final int marqueeview_isclickalbe_stop = 2130969538;
        public static final int marqueeview_repet_type = 2130969539;
        public static final int marqueeview_text_color = 2130969540;
        public static final int marqueeview_text_distance = 2130969541;
        public static final int marqueeview_text_size = 2130969542;
        public static final int marqueeview_text_speed = 2130969543;
        public static final int marqueeview_text_startlocationdistance = 2130969544;
        public static final int ovalradius = 2130969664;
        public static final int padding = 2130969667;
        public static final int radius = 2130970029;
        public static final int right_bottom_radius = 2130970046;
        public static final int right_top_radius = 2130970047;
        public static final int ringColor = 2130970048;
        public static final int rulerStyleType = 2130970053;
        public static final int shadowColor = 2130970070;
        public static final int stroke_width = 2130970183;
        public static final int textColor = 2130970266;
        public static final int txt = 2130970356;
        public static final int txtColor = 2130970357;
        public static final int txtSize = 2130970358;
        public static final int up_image = 2130970376;
    }

    public static final class color {
        private color() { }
        public static final int LightGray = 0x7f061000;
        public static final int actionsheet_red = 0x7f061001;
        public static final int ad_sdk_60p_white = 0x7f061002;
        public static final int ad_sdk_skip_bg = 0x7f061003;
        public static final int ad_sdk_skip_progress = 0x7f061004;
        public static final int ad_sdk_white = 0x7f061005;
        public static final int black = 0x7f061006;
        public static final int col_29b06a = 0x7f061007;
        public static final int col_f87 = 0x7f061008;
        public static final int oblatix_dialog_button_text_color = 0x7f061009;
        public static final int oblatix_dialog_divider_color = 0x7f06100a;
        public static final int oblatix_dialog_positive_button_text_color = 0x7f06100b;
        public static final int bg_gray = 2131099720;
        public static final int bg_gray2 = 2131099721;
        public static final int bg_white_pressed = 2131099722;
        public static final int bg_white_small = 2131099723;
        public static final int blue = 2131099725;
        public static final int btn_pressed = 2131099741;
        public static final int bubble_background = 2131099742;
        public static final int coL_EBC35D = 2131099752;
        public static final int col70 = 2131099756;
        public static final int col_1677f = 2131099757;
        public static final int col_18ADAB = 2131099759;
        public static final int col_33d997 = 2131099760;
        public static final int col_3eb729 = 2131099761;
        public static final int col_40fff5ea = 2131099762;
        public static final int col_5d7ceb = 2131099763;
        public static final int col_642 = 2131099764;
        public static final int col_646464 = 2131099765;
        public static final int col_8e8e93 = 2131099766;
        public static final int col_999 = 2131099767;
        public static final int col_EB5D7C = 2131099768;
        public static final int col_FF3B = 2131099769;
        public static final int col_FFA425 = 2131099770;
        public static final int col_b53c19 = 2131099771;
        public static final int col_bf7 = 2131099772;
        public static final int col_f0 = 2131099774;
        public static final int col_f3f4f1 = 2131099775;
        public static final int col_fbccbd = 2131099777;
        public static final int colorAccent = 2131099778;
        public static final int colorPrimary = 2131099779;
        public static final int colorPrimaryDark = 2131099780;
        public static final int colorText666 = 2131099781;
        public static final int color_222 = 2131099782;
        public static final int color_9797 = 2131099784;
        public static final int color_999 = 2131099785;
        public static final int color_EEE = 2131099786;
        public static final int color_F5 = 2131099787;
        public static final int color_F87 = 2131099788;
        public static final int color_F9 = 2131099789;
        public static final int color_F97 = 2131099790;
        public static final int color_FB9 = 2131099791;
        public static final int color_FBB = 2131099792;
        public static final int color_FEE = 2131099793;
        public static final int color_blue = 2131099794;
        public static final int color_ccc = 2131099795;
        public static final int color_f2 = 2131099796;
        public static final int color_gray = 2131099798;
        public static final int color_orange = 2131099799;
        public static final int dark_000 = 2131099801;
        public static final int dark_666 = 2131099802;
        public static final int dialog_line = 2131099843;
        public static final int divider_gray = 2131099848;
        public static final int gpsorange = 2131099865;
        public static final int gradient_end = 2131099866;
        public static final int gradient_start = 2131099867;
        public static final int gray_88 = 2131099868;
        public static final int ios_blue = 2131099871;
        public static final int line = 2131099916;
        public static final int main_color = 2131099917;
        public static final int orange = 2131100012;
        public static final int red = 2131100139;
        public static final int ruleritemline = 2131100143;
        public static final int selector_color_black_gray = 2131100170;
        public static final int selector_color_blue_black = 2131100171;
        public static final int selector_color_orange_white = 2131100172;
        public static final int selector_color_white_dark = 2131100173;
        public static final int text_blue = 2131100186;
        public static final int title_backBlue = 2131100187;
        public static final int translucent = 2131100191;
        public static final int translucent2 = 2131100192;
        public static final int translucent30 = 2131100193;
        public static final int translucent4 = 2131100194;
        public static final int translucent60 = 2131100195;
        public static final int transparent_main_color = 2131100197;
        public static final int user_infotext_color = 2131100234;
        public static final int white = 2131100273;
    }

    public static final class dimen {
        private dimen() { }
        public static final int oblatix_dialog_button_minHeight = 0x7f071000;
        public static final int oblatix_dialog_button_padding_top_bottom = 0x7f071001;
        public static final int oblatix_dialog_button_text_size = 0x7f071002;
        public static final int common_item_height = 2131165315;
        public static final int common_item_height_small = 2131165316;
        public static final int divider_height = 2131165375;
        public static final int dp5 = 2131165376;
        public static final int dp_10 = 2131165377;
        public static final int dp_15 = 2131165378;
        public static final int dp_24 = 2131165379;
        public static final int dp_40 = 2131165381;
        public static final int dp_46 = 2131165382;
        public static final int dp_50 = 2131165383;
        public static final int padding_start = 2131165887;
        public static final int padding_start_small = 2131165888;
        public static final int text_10 = 2131165986;
        public static final int text_11 = 2131165987;
        public static final int text_12 = 2131165988;
        public static final int text_13 = 2131165989;
        public static final int text_14 = 2131165990;
        public static final int text_15 = 2131165991;
        public static final int text_17 = 2131165992;
        public static final int text_18 = 2131165993;
        public static final int textsize_large = 2131165994;
        public static final int textsize_larger = 2131165995;
        public static final int textsize_little_small = 2131165996;
        public static final int textsize_middle = 2131165997;
        public static final int textsize_small = 2131165998;
        public static final int textsize_smallest = 2131165999;
        public static final int textsize_very_small = 2131166000;
        public static final int topBar_height = 2131166009;
        public static final int topbarHeight = 2131166010;
    }

    public static final class drawable {
        public static final int alertdialog_left_selector = 0x7f081000;
        public static final int alertdialog_right_selector = 0x7f081001;
        public static final int alertdialog_single_selector = 0x7f081002;
        public static final int common_title_back_selector = 0x7f081003;
        public static final int common_title_refresh = 0x7f081004;
        public static final int ic_yuansheng_bofang = 0x7f081005;
        public static final int ic_yuansheng_zanting = 0x7f081006;
        public static final int icn_volume_off = 0x7f081007;
        public static final int icn_volume_on = 0x7f081008;
        public static final int loading_chrysanthemum = 0x7f081009;
        public static final int oblatix_dialog_bottom_button = 0x7f08100a;
        public static final int oblatix_dialog_left_button = 0x7f08100b;
        public static final int oblatix_dialog_normal_button = 0x7f08100c;
        public static final int oblatix_dialog_right_button = 0x7f08100d;
        public static final int white_radiu_top8 = 0x7f08100e;
        public static final int account_share_device = 2131230805;
        public static final int ad_background = 2131230819;
        public static final int add = 2131230830;
        public static final int add_alarm_area_icon = 2131230831;
        public static final int add_camera_icon = 2131230832;
        public static final int add_dev_flow_big = 2131230833;
        public static final int add_dev_flow_smail = 2131230834;
        public static final int add_empty = 2131230835;
        public static final int adddev_pop_icon = 2131230836;
        public static final int adddev_scanqrcode_pop_icon = 2131230837;
        public static final int adv = 2131230906;
        public static final int alarm_bg_img = 2131230907;
        public static final int alarm_msg_list_empty = 2131230908;
        public static final int album_icon = 2131230909;
        public static final int alert_dialog_edit_background = 2131230914;
        public static final int animation_intercom_lan_list = 2131230918;
        public static final int animation_intercom_list = 2131230919;
        public static final int animation_wifi_setting = 2131230920;
        public static final int ap_icon = 2131230956;
        public static final int ap_ipc_icon = 2131230957;
        public static final int arrow = 2131230958;
        public static final int arrowdown = 2131230959;
        public static final int baby_animation_intercom_list = 2131230962;
        public static final int baby_camera_install_suggestion_bg = 2131230963;
        public static final int baby_click_fence_position = 2131230964;
        public static final int baby_click_position_calibration = 2131230965;
        public static final int baby_correct_icon = 2131230966;
        public static final int baby_direction_view_up = 2131230967;
        public static final int baby_disable_fence_position = 2131230968;
        public static final int baby_disable_position_calibration = 2131230969;
        public static final int baby_icon_backplay = 2131230970;
        public static final int baby_icon_black_normal_download_cloud = 2131230971;
        public static final int baby_icon_caregivingmode = 2131230972;
        public static final int baby_icon_click_download_cloud = 2131230973;
        public static final int baby_icon_click_ptz = 2131230974;
        public static final int baby_icon_click_record_video = 2131230975;
        public static final int baby_icon_click_screenshot = 2131230976;
        public static final int baby_icon_click_sound = 2131230977;
        public static final int baby_icon_click_voice = 2131230978;
        public static final int baby_icon_disable_download_cloud = 2131230979;
        public static final int baby_icon_disable_ptz = 2131230980;
        public static final int baby_icon_disable_record_video = 2131230981;
        public static final int baby_icon_disable_screenshot = 2131230982;
        public static final int baby_icon_disable_sound = 2131230983;
        public static final int baby_icon_disable_voice = 2131230984;
        public static final int baby_icon_next_music = 2131230985;
        public static final int baby_icon_normal_download_cloud = 2131230986;
        public static final int baby_icon_normal_ptz = 2131230987;
        public static final int baby_icon_normal_record_video = 2131230988;
        public static final int baby_icon_normal_screenshot = 2131230989;
        public static final int baby_icon_normal_sound = 2131230990;
        public static final int baby_icon_normal_voice = 2131230991;
        public static final int baby_icon_play_music = 2131230992;
        public static final int baby_icon_resume_music = 2131230993;
        public static final int baby_icon_send_audio = 2131230994;
        public static final int baby_music_background = 2131230995;
        public static final int baby_music_light_disk_icon = 2131230996;
        public static final int baby_normal_fence_position = 2131230997;
        public static final int baby_normal_position_calibration = 2131230998;
        public static final int baby_ptz_background = 2131230999;
        public static final int baby_ptz_close = 2131231000;
        public static final int baby_ptz_white_top_radiu30 = 2131231001;
        public static final int bg_white_click_change_gray_radiu8 = 2131231104;
        public static final int big_screen_reduce_icon_dis = 2131231106;
        public static final int big_screen_reduce_icon_normal = 2131231107;
        public static final int big_screen_reduce_icon_sel = 2131231108;
        public static final int bl_dev_add_icon = 2131231109;
        public static final int bl_dev_link_des_img = 2131231110;
        public static final int bl_search_add_icon = 2131231111;
        public static final int black_dpi_hd_icon = 2131231112;
        public static final int black_dpi_ld_icon = 2131231113;
        public static final int black_dpi_sd_icon = 2131231114;
        public static final int black_left_arrow = 2131231115;
        public static final int ble_search_dev_closed_icon = 2131231116;
        public static final int blue_frame = 2131231117;
        public static final int blue_topbar_help_icon = 2131231119;
        public static final int box_no_data_icon = 2131231120;
        public static final int bt_bq = 2131231123;
        public static final int bt_bq_dis = 2131231124;
        public static final int bt_bq_sel = 2131231125;
        public static final int bt_lan_bq = 2131231126;
        public static final int bt_lan_bq_dis = 2131231127;
        public static final int bt_lan_bq_sel = 2131231128;
        public static final int bt_lan_lc = 2131231129;
        public static final int bt_lan_lc_dis = 2131231130;
        public static final int bt_lan_lc_sel = 2131231131;
        public static final int bt_lc = 2131231132;
        public static final int bt_lc_dis = 2131231133;
        public static final int bt_lc_sel = 2131231134;
        public static final int bule_arrow_icon = 2131231143;
        public static final int button_646464_normal = 2131231144;
        public static final int button_cccccc_normal = 2131231145;
        public static final int bz = 2131231146;
        public static final int camera_check = 2131231147;
        public static final int camera_off_icon = 2131231148;
        public static final int camera_on_icon = 2131231149;
        public static final int capture_dis = 2131231153;
        public static final int capture_lan_dis = 2131231154;
        public static final int capture_lan_normal = 2131231155;
        public static final int capture_lan_sel = 2131231156;
        public static final int capture_normal = 2131231157;
        public static final int capture_rtc_normal = 2131231158;
        public static final int capture_sel = 2131231159;
        public static final int care_mode_sel_background = 2131231160;
        public static final int care_mode_sel_subscript = 2131231161;
        public static final int cb_pp = 2131231162;
        public static final int cbx_enable_false = 2131231163;
        public static final int cbx_normal_nosel = 2131231164;
        public static final int cbx_normal_sel = 2131231165;
        public static final int cbx_oval_white_nosel = 2131231166;
        public static final int cbx_oval_white_sel = 2131231167;
        public static final int check_not_enable_oval = 2131231169;
        public static final int check_not_sel = 2131231170;
        public static final int check_not_sel_oval = 2131231171;
        public static final int check_sel_oval = 2131231172;
        public static final int check_switch_off = 2131231173;
        public static final int check_switch_on = 2131231174;
        public static final int circle_3eb82a = 2131231175;
        public static final int circle_db4e4e = 2131231176;
        public static final int click_bg_ccc_change_white = 2131231177;
        public static final int click_bg_f9_change_gray = 2131231178;
        public static final int click_bg_white_change_gray = 2131231179;
        public static final int click_text_222change_orange = 2131231181;
        public static final int click_text_222changewhite = 2131231182;
        public static final int click_text_666change_orange = 2131231183;
        public static final int click_text_666changewhite = 2131231184;
        public static final int click_text_999changef87 = 2131231185;
        public static final int click_text_blackchangegray = 2131231186;
        public static final int click_text_border = 2131231187;
        public static final int click_text_bule_change_orange = 2131231188;
        public static final int click_text_bulechangeblack = 2131231189;
        public static final int click_text_f87changeblack = 2131231190;
        public static final int click_text_f87changewhite = 2131231191;
        public static final int click_text_ff3bchange_gray = 2131231192;
        public static final int click_text_fff_change_gray = 2131231193;
        public static final int click_text_fffchangef87 = 2131231194;
        public static final int click_text_white_change_orange = 2131231195;
        public static final int close = 2131231200;
        public static final int close_orange_smail = 2131231201;
        public static final int close_press = 2131231202;
        public static final int closeselmode = 2131231203;
        public static final int cloud_off_icon = 2131231204;
        public static final int cloud_on_icon = 2131231205;
        public static final int cloud_storage_list_empty_icon = 2131231206;
        public static final int col_33d997_circle = 2131231207;
        public static final int col_3eb729_circle = 2131231208;
        public static final int col_5d7ceb_circle = 2131231209;
        public static final int col_ccc = 2131231210;
        public static final int col_ccc_fillet = 2131231211;
        public static final int col_ccc_radiu12 = 2131231212;
        public static final int col_dbdbdb_circle = 2131231213;
        public static final int col_eb5d7c_circle = 2131231214;
        public static final int col_ebc35d_circle = 2131231215;
        public static final int col_f5_fillet = 2131231216;
        public static final int col_f87144_radiu20 = 2131231217;
        public static final int col_f87144_radiu4 = 2131231218;
        public static final int col_f9_fillet = 2131231219;
        public static final int col_f9_oval = 2131231220;
        public static final int col_f9f9f9_oval_12 = 2131231221;
        public static final int col_fff = 2131231222;
        public static final int col_gray_8dp_fillet = 2131231223;
        public static final int col_gray_fillet = 2131231224;
        public static final int col_white_8dp_fillet = 2131231225;
        public static final int col_white_fillet = 2131231226;
        public static final int composite_video_icon = 2131231233;
        public static final int coupon_dialog_bottom = 2131231234;
        public static final int coupon_dialog_new = 2131231235;
        public static final int coupon_normal_btn = 2131231236;
        public static final int coupon_normal_btn_background_color = 2131231237;
        public static final int coupon_normal_btn_click_background_color = 2131231238;
        public static final int coupon_normal_click_btn = 2131231239;
        public static final int coupon_oval_12 = 2131231240;
        public static final int cur_ring_tag_ic = 2131231241;
        public static final int data_oval_8_select_background = 2131231242;
        public static final int data_range_background = 2131231243;
        public static final int data_range_select_background = 2131231244;
        public static final int date_dialog_background = 2131231245;
        public static final int default_user_head = 2131231246;
        public static final int del_black_icon = 2131231247;
        public static final int del_black_icon_dis = 2131231248;
        public static final int del_black_icon_sel = 2131231249;
        public static final int delete_alarm_area_icon = 2131231250;
        public static final int dev_list_ai_no_open_cloud_icon = 2131231256;
        public static final int dev_list_ai_off_icon = 2131231257;
        public static final int dev_list_ai_on_icon = 2131231258;
        public static final int device3 = 2131231259;
        public static final int device_bg_orange = 2131231260;
        public static final int device_information = 2131231261;
        public static final int device_search_icon = 2131231262;
        public static final int device_tab_list_empty_bg = 2131231263;
        public static final int direction_default = 2131231264;
        public static final int download = 2131231267;
        public static final int download_normal = 2131231271;
        public static final int download_pressed = 2131231272;
        public static final int edit_view_normal_background = 2131231273;
        public static final int equipment = 2131231274;
        public static final int equipment_ = 2131231275;
        public static final int error_web = 2131231276;
        public static final int eyes = 2131231277;
        public static final int eyes_pressed = 2131231278;
        public static final int f5_radiu15_background = 2131231279;
        public static final int f87_circular = 2131231280;
        public static final int failure_icom = 2131231281;
        public static final int fcontroller = 2131231285;
        public static final int fd = 2131231286;
        public static final int ffa425_circle = 2131231287;
        public static final int file_downloaded_icon = 2131231288;
        public static final int flow_icon = 2131231568;
        public static final int flowvalue_normal = 2131231569;
        public static final int fp = 2131231570;
        public static final int fsmoke = 2131231571;
        public static final int fx = 2131231572;
        public static final int gender = 2131231575;
        public static final int gray_circle = 2131231576;
        public static final int gray_down_arrow = 2131231577;
        public static final int gray_little_oval = 2131231578;
        public static final int gray_radiu8 = 2131231579;
        public static final int gray_signal_strength_1 = 2131231582;
        public static final int gray_signal_strength_2 = 2131231583;
        public static final int gray_signal_strength_3 = 2131231584;
        public static final int gray_signal_strength_4 = 2131231585;
        public static final int graywhite_oval8_background = 2131231586;
        public static final int green_btn = 2131231587;
        public static final int green_circle = 2131231588;
        public static final int green_oval = 2131231589;
        public static final int guard = 2131231590;
        public static final int guard_d = 2131231591;
        public static final int guide_arrow = 2131231592;
        public static final int guide_arrow_bottom = 2131231593;
        public static final int gzh_icon = 2131231594;
        public static final int hd = 2131231595;
        public static final int hd_dis = 2131231596;
        public static final int hd_sel = 2131231597;
        public static final int header_icon_play_ap = 2131231598;
        public static final int help_play_icon = 2131231599;
        public static final int home = 2131231601;
        public static final int home_ = 2131231602;
        public static final int home_qb_icon = 2131231603;
        public static final int home_zy_icon = 2131231604;
        public static final int horizontal_gray_background = 2131231605;
        public static final int horizontal_orange_background = 2131231606;
        public static final int horn = 2131231607;
        public static final int ic_cancel = 2131231610;
        public static final int ic_city = 2131231611;
        public static final int ic_cloud_n = 2131231615;
        public static final int ic_cloud_press = 2131231616;
        public static final int ic_discovery_file_list_empty = 2131231617;
        public static final int ic_female = 2131231618;
        public static final int ic_human = 2131231619;
        public static final int ic_index_dashboard = 2131231620;
        public static final int ic_launcher = 2131231622;
        public static final int ic_left_bottom = 2131231623;
        public static final int ic_left_top = 2131231624;
        public static final int ic_male = 2131231625;
        public static final int ic_progress_puzzle = 2131231630;
        public static final int ic_record = 2131231631;
        public static final int ic_right_arrow = 2131231632;
        public static final int ic_right_bottom = 2131231633;
        public static final int ic_strength1 = 2131231635;
        public static final int ic_strength2 = 2131231636;
        public static final int ic_strength3 = 2131231637;
        public static final int ic_strength4 = 2131231638;
        public static final int ic_user = 2131231639;
        public static final int icon_163_email = 2131231651;
        public static final int icon_about_me = 2131231652;
        public static final int icon_add_sensor = 2131231653;
        public static final int icon_ai = 2131231654;
        public static final int icon_black_setting = 2131231656;
        public static final int icon_close_9a9a9a = 2131231657;
        public static final int icon_full_screen_dis = 2131231658;
        public static final int icon_full_screen_normal = 2131231659;
        public static final int icon_full_screen_sel = 2131231660;
        public static final int icon_green_dot = 2131231662;
        public static final int icon_head = 2131231663;
        public static final int icon_humanoid = 2131231664;
        public static final int icon_humidity = 2131231665;
        public static final int icon_location = 2131231667;
        public static final int icon_modify_p = 2131231668;
        public static final int icon_move = 2131231669;
        public static final int icon_pir = 2131231670;
        public static final int icon_play_live_normal = 2131231671;
        public static final int icon_play_live_sel = 2131231672;
        public static final int icon_playback_dis = 2131231673;
        public static final int icon_playback_normal = 2131231674;
        public static final int icon_playback_sel = 2131231675;
        public static final int icon_power = 2131231676;
        public static final int icon_qq_email = 2131231677;
        public static final int icon_record_dis = 2131231678;
        public static final int icon_record_normal = 2131231679;
        public static final int icon_record_sel = 2131231680;
        public static final int icon_reduce_screen_normal = 2131231681;
        public static final int icon_reduce_screen_sel = 2131231682;
        public static final int icon_right_arrow = 2131231683;
        public static final int icon_right_blue = 2131231684;
        public static final int icon_rtc_playback_normal = 2131231685;
        public static final int icon_select = 2131231686;
        public static final int icon_sina_email = 2131231687;
        public static final int icon_sound = 2131231688;
        public static final int icon_temperature = 2131231689;
        public static final int icon_unselect = 2131231690;
        public static final int icon_wifi = 2131231691;
        public static final int ilipay_icon = 2131231692;
        public static final int image_manual_edit_uid_examples = 2131231693;
        public static final int img1 = 2131231694;
        public static final int img2 = 2131231695;
        public static final int img3 = 2131231696;
        public static final int img4 = 2131231697;
        public static final int img5 = 2131231698;
        public static final int intercom_lan_nosel_icon = 2131231699;
        public static final int intercom_nosel_icon = 2131231700;
        public static final int jinbao = 2131231701;
        public static final int lan_hd = 2131231908;
        public static final int lan_hd_dis = 2131231909;
        public static final int lan_hd_sel = 2131231910;
        public static final int lan_uhd = 2131231911;
        public static final int lan_uhd_dis = 2131231912;
        public static final int lan_uhd_sel = 2131231913;
        public static final int lefr_double_arrow = 2131231914;
        public static final int light = 2131231915;
        public static final int listen_tip = 2131231972;
        public static final int live_loading_img = 2131231975;
        public static final int login_bg = 2131231977;
        public static final int login_button = 2131231978;
        public static final int login_button_normal = 2131231979;
        public static final int login_icon_arrow = 2131231980;
        public static final int login_icon_password = 2131231981;
        public static final int login_icon_user = 2131231982;
        public static final int login_logo = 2131231983;
        public static final int login_mask_top = 2131231984;
        public static final int login_select_lowline = 2131231985;
        public static final int low_arrow_gray = 2131231986;
        public static final int luj_icon = 2131231987;
        public static final int lzfx = 2131231988;
        public static final int main_shadow_line = 2131231989;
        public static final int main_shadow_line_30 = 2131231990;
        public static final int media_radio_button_selected = 2131232001;
        public static final int microphone_check = 2131232002;
        public static final int microphone_howling_dialog_icon = 2131232003;
        public static final int microphone_off_icon = 2131232004;
        public static final int microphone_on_icon = 2131232005;
        public static final int modify_wifi_pwd = 2131232006;
        public static final int music_pause_icon = 2131232075;
        public static final int music_play_icon = 2131232076;
        public static final int new_icon = 2131232078;
        public static final int news = 2131232079;
        public static final int news_ = 2131232080;
        public static final int next = 2131232081;
        public static final int next_pressed = 2131232082;
        public static final int no_open_cloud_icon = 2131232083;
        public static final int no_sd_card_black = 2131232084;
        public static final int no_sd_card_icon = 2131232085;
        public static final int normal_icon = 2131232086;
        public static final int normal_night_light = 2131232087;
        public static final int normal_night_light_sel = 2131232088;
        public static final int nosel_wxauth_login = 2131232089;
        public static final int not_shared_dev_icon = 2131232090;
        public static final int noticeinstructions_img_2 = 2131232091;
        public static final int off = 2131232104;
        public static final int on = 2131232105;
        public static final int open_video = 2131232106;
        public static final int orange_circle = 2131232107;
        public static final int orange_dashed_line = 2131232108;
        public static final int orange_dot = 2131232109;
        public static final int orange_frame = 2131232110;
        public static final int password_wifi = 2131232111;
        public static final int pause_ic = 2131232112;
        public static final int play_ic = 2131232114;
        public static final int playback_cry_event_nosel = 2131232115;
        public static final int playback_cry_event_sel = 2131232116;
        public static final int playback_face_event_nosel = 2131232117;
        public static final int playback_face_event_sel = 2131232118;
        public static final int playback_fence_event_nosel = 2131232119;
        public static final int playback_fence_event_sel = 2131232120;
        public static final int playback_frame_event_nosel = 2131232121;
        public static final int playback_frame_event_sel = 2131232122;
        public static final int playback_humanoid_event_nosel = 2131232123;
        public static final int playback_humanoid_event_sel = 2131232124;
        public static final int playback_mask_face_event_nosel = 2131232125;
        public static final int playback_mask_face_event_sel = 2131232126;
        public static final int playback_pause_icon = 2131232127;
        public static final int playback_play_icon = 2131232128;
        public static final int playback_sound_event_nosel = 2131232129;
        public static final int playback_sound_event_sel = 2131232130;
        public static final int playback_speed_border = 2131232131;
        public static final int playback_tip = 2131232132;
        public static final int pre_left_arrow = 2131232133;
        public static final int preset = 2131232134;
        public static final int preset_p = 2131232135;
        public static final int prev_pressed = 2131232136;
        public static final int push_off = 2131232216;
        public static final int push_off_p = 2131232217;
        public static final int pwd_eye_blue = 2131232219;
        public static final int pwd_eye_gray = 2131232220;
        public static final int quanpin = 2131232377;
        public static final int radio_down = 2131232378;
        public static final int radio_up = 2131232379;
        public static final int rb_history_all_sel = 2131232380;
        public static final int rb_history_left_dis = 2131232381;
        public static final int rb_history_left_sel = 2131232382;
        public static final int rb_history_right_dis = 2131232383;
        public static final int rb_history_right_sel = 2131232384;
        public static final int rd = 2131232385;
        public static final int record_1 = 2131232386;
        public static final int record_2 = 2131232387;
        public static final int record_3 = 2131232388;
        public static final int record_4 = 2131232389;
        public static final int record_5 = 2131232390;
        public static final int record_6 = 2131232391;
        public static final int record_7 = 2131232392;
        public static final int record_8 = 2131232393;
        public static final int record_9 = 2131232394;
        public static final int record_lan_1 = 2131232395;
        public static final int record_lan_2 = 2131232396;
        public static final int record_lan_3 = 2131232397;
        public static final int record_lan_4 = 2131232398;
        public static final int record_lan_5 = 2131232399;
        public static final int record_lan_6 = 2131232400;
        public static final int record_lan_7 = 2131232401;
        public static final int record_lan_8 = 2131232402;
        public static final int record_lan_9 = 2131232403;
        public static final int record_tip_img = 2131232404;
        public static final int recording_icon = 2131232405;
        public static final int red_cross_icon = 2131232406;
        public static final int red_envelope_icon = 2131232407;
        public static final int red_right_arrow = 2131232408;
        public static final int region_capture_background = 2131232409;
        public static final int rename = 2131232411;
        public static final int return_top_icon = 2131232412;
        public static final int right_arrow_icon = 2131232413;
        public static final int right_double_arrow = 2131232414;
        public static final int ring_off_icon = 2131232415;
        public static final int rotate_icon = 2131232417;
        public static final int save_photo_dis = 2131232423;
        public static final int save_photo_normal = 2131232424;
        public static final int save_photo_sel = 2131232425;
        public static final int scan_qrcode_share_device = 2131232429;
        public static final int scanning = 2131232430;
        public static final int scenes = 2131232431;
        public static final int screenshot_delete = 2131232432;
        public static final int screenshot_delete_press = 2131232433;
        public static final int screenshot_delete_white = 2131232434;
        public static final int sdcard_icon = 2131232435;
        public static final int search_bl_list_empty = 2131232580;
        public static final int search_dev_edit_background = 2131232581;
        public static final int search_dev_empty_icon = 2131232582;
        public static final int seek_bar_circular_white = 2131232583;
        public static final int seek_bar_small_circular_white = 2131232584;
        public static final int sel_night_light = 2131232585;
        public static final int select_tem_change_white_gray = 2131232586;
        public static final int selected_icon = 2131232587;
        public static final int selector_baby_soothing_music_icon = 2131232588;
        public static final int selector_big_screen = 2131232589;
        public static final int selector_btn_646464 = 2131232590;
        public static final int selector_btn_baby_black_download_cloud = 2131232591;
        public static final int selector_btn_baby_capture = 2131232592;
        public static final int selector_btn_baby_download_cloud = 2131232593;
        public static final int selector_btn_baby_fence_position = 2131232594;
        public static final int selector_btn_baby_position_calibration = 2131232595;
        public static final int selector_btn_baby_ptz = 2131232596;
        public static final int selector_btn_baby_record = 2131232597;
        public static final int selector_btn_baby_sound = 2131232598;
        public static final int selector_btn_baby_voice = 2131232599;
        public static final int selector_btn_bq = 2131232600;
        public static final int selector_btn_capture = 2131232601;
        public static final int selector_btn_close = 2131232602;
        public static final int selector_btn_coupon = 2131232603;
        public static final int selector_btn_download = 2131232604;
        public static final int selector_btn_hd = 2131232605;
        public static final int selector_btn_lan_capture = 2131232606;
        public static final int selector_btn_lc = 2131232607;
        public static final int selector_btn_next = 2131232608;
        public static final int selector_btn_normal = 2131232609;
        public static final int selector_btn_orange_line = 2131232610;
        public static final int selector_btn_rtc_capture = 2131232611;
        public static final int selector_btn_time_axis = 2131232612;
        public static final int selector_btn_video_call = 2131232613;
        public static final int selector_btn_wxautth = 2131232614;
        public static final int selector_cbx_common = 2131232615;
        public static final int selector_cbx_lan_light = 2131232616;
        public static final int selector_cbx_left = 2131232617;
        public static final int selector_cbx_light = 2131232618;
        public static final int selector_cbx_new_orange = 2131232619;
        public static final int selector_cbx_new_oval = 2131232620;
        public static final int selector_cbx_new_white_oval = 2131232621;
        public static final int selector_cbx_normal = 2131232622;
        public static final int selector_cbx_orange = 2131232623;
        public static final int selector_cbx_pwd = 2131232624;
        public static final int selector_cbx_right = 2131232625;
        public static final int selector_cbx_time = 2131232626;
        public static final int selector_item_white = 2131232627;
        public static final int selector_iv_black_delete = 2131232628;
        public static final int selector_iv_close = 2131232629;
        public static final int selector_iv_close_white = 2131232630;
        public static final int selector_iv_cloud_download = 2131232631;
        public static final int selector_iv_delete = 2131232632;
        public static final int selector_iv_delete_blue = 2131232633;
        public static final int selector_iv_full_screen = 2131232634;
        public static final int selector_iv_live = 2131232635;
        public static final int selector_iv_next = 2131232636;
        public static final int selector_iv_playback = 2131232637;
        public static final int selector_iv_preset = 2131232638;
        public static final int selector_iv_prev = 2131232639;
        public static final int selector_iv_push_close = 2131232640;
        public static final int selector_iv_record = 2131232641;
        public static final int selector_iv_reduce_screen = 2131232642;
        public static final int selector_iv_rtc_playback = 2131232643;
        public static final int selector_iv_save_photo = 2131232644;
        public static final int selector_iv_sound = 2131232645;
        public static final int selector_iv_video_call_lan = 2131232646;
        public static final int selector_iv_video_playorstop_video = 2131232647;
        public static final int selector_lan_btn_bq = 2131232648;
        public static final int selector_lan_btn_hd = 2131232649;
        public static final int selector_lan_btn_lc = 2131232650;
        public static final int selector_lan_btn_uhd = 2131232651;
        public static final int selector_live_baby_soothing_music_icon = 2131232652;
        public static final int selector_maincol_del = 2131232653;
        public static final int selector_night_light_icon = 2131232654;
        public static final int selector_playback_cry_event = 2131232656;
        public static final int selector_playback_face_event = 2131232657;
        public static final int selector_playback_fence_event = 2131232658;
        public static final int selector_playback_frame_event = 2131232659;
        public static final int selector_playback_humanoid_event = 2131232660;
        public static final int selector_playback_mask_face_event = 2131232661;
        public static final int selector_playback_sound_event = 2131232662;
        public static final int selector_playback_switch_icon = 2131232663;
        public static final int selector_rb_connect = 2131232664;
        public static final int selector_small_screen = 2131232665;
        public static final int send_audio_1 = 2131232666;
        public static final int send_audio_2 = 2131232667;
        public static final int send_audio_3 = 2131232668;
        public static final int send_audio_4 = 2131232669;
        public static final int send_audio_5 = 2131232670;
        public static final int send_audio_6 = 2131232671;
        public static final int send_audio_7 = 2131232672;
        public static final int send_audio_8 = 2131232673;
        public static final int send_audio_9 = 2131232674;
        public static final int setting1 = 2131232675;
        public static final int setting2 = 2131232676;
        public static final int setting3 = 2131232677;
        public static final int setting4 = 2131232678;
        public static final int setting5 = 2131232679;
        public static final int setting_tip = 2131232680;
        public static final int shape_black_corner = 2131232681;
        public static final int shape_dialog_bg = 2131232682;
        public static final int shape_divider = 2131232683;
        public static final int shape_et_backgroud = 2131232684;
        public static final int shape_gradient_bg = 2131232685;
        public static final int shape_white_bg_corner = 2131232686;
        public static final int share_icon = 2131232687;
        public static final int shezhi = 2131232688;
        public static final int signal_strength_1 = 2131232689;
        public static final int signal_strength_2 = 2131232690;
        public static final int signal_strength_3 = 2131232691;
        public static final int signal_strength_4 = 2131232692;
        public static final int sm = 2131232693;
        public static final int small_right_arrow_icon = 2131232694;
        public static final int small_screen_amplify_icon_dis = 2131232695;
        public static final int small_screen_amplify_icon_normal = 2131232696;
        public static final int small_screen_amplify_icon_sel = 2131232697;
        public static final int sound_dis = 2131232698;
        public static final int sound_lan_dis = 2131232699;
        public static final int sound_lan_normal = 2131232700;
        public static final int sound_lan_sel = 2131232701;
        public static final int sound_normal = 2131232702;
        public static final int sound_off = 2131232703;
        public static final int sound_off_p = 2131232704;
        public static final int sound_sel = 2131232705;
        public static final int speaker_check = 2131232706;
        public static final int speaker_off_icon = 2131232707;
        public static final int speaker_on_icon = 2131232708;
        public static final int splash = 2131232709;
        public static final int step_number_1 = 2131232711;
        public static final int step_number_2 = 2131232712;
        public static final int success_icon = 2131232713;
        public static final int sun_icon = 2131232714;
        public static final int sun_icon_lan_off = 2131232715;
        public static final int sun_icon_off = 2131232716;
        public static final int syt = 2131232717;
        public static final int sz = 2131232718;
        public static final int task_check_in = 2131232719;
        public static final int tc = 2131232720;
        public static final int text_orange_select_666 = 2131232722;
        public static final int textview_border = 2131232723;
        public static final int textview_border_f87 = 2131232724;
        public static final int time_axis_disable = 2131232725;
        public static final int time_axis_normal = 2131232726;
        public static final int time_axis_selected = 2131232727;
        public static final int topbar_more_options = 2131232734;
        public static final int transparent_60_circular_background = 2131232736;
        public static final int transparent_80_oval = 2131232737;
        public static final int transparent_circle_back = 2131232738;
        public static final int turnoff = 2131232757;
        public static final int up = 2131232779;
        public static final int userinfo_radio = 2131232780;
        public static final int video_background2 = 2131232781;
        public static final int video_call_camera_flipping_check = 2131232782;
        public static final int video_call_camera_flipping_disenable_icon = 2131232783;
        public static final int video_call_camera_flipping_enable_icon = 2131232784;
        public static final int video_call_dis = 2131232785;
        public static final int video_call_hang_up = 2131232786;
        public static final int video_call_head_sculpture = 2131232787;
        public static final int video_call_normal = 2131232788;
        public static final int video_call_put_through = 2131232789;
        public static final int video_call_sel = 2131232790;
        public static final int video_call_vague_icon = 2131232791;
        public static final int video_lan_call_dis = 2131232792;
        public static final int video_lan_call_normal = 2131232793;
        public static final int video_lan_call_sel = 2131232794;
        public static final int video_level_play_icon = 2131232795;
        public static final int video_off = 2131232796;
        public static final int video_quick_play_icon = 2131232797;
        public static final int videotape_icon_calendar_nor = 2131232798;
        public static final int watch_video_cloud_icon = 2131232858;
        public static final int watchvideo_lan_white_background = 2131232859;
        public static final int weather_cloudy = 2131232860;
        public static final int weather_cloudy_day = 2131232861;
        public static final int weather_foggy_days = 2131232862;
        public static final int weather_hail = 2131232863;
        public static final int weather_haze = 2131232864;
        public static final int weather_other = 2131232865;
        public static final int weather_rainy_day = 2131232866;
        public static final int weather_snowy_day = 2131232867;
        public static final int weather_sunny = 2131232868;
        public static final int wechat_icon = 2131232869;
        public static final int white_back_icon = 2131232880;
        public static final int white_circular = 2131232881;
        public static final int white_dot = 2131232882;
        public static final int white_frame = 2131232883;
        public static final int white_frame_radiu8 = 2131232884;
        public static final int white_frame_weight1 = 2131232885;
        public static final int white_info_icon = 2131232886;
        public static final int white_radiu12 = 2131232887;
        public static final int white_radiu15 = 2131232888;
        public static final int white_radiu4 = 2131232889;
        public static final int white_radiu8 = 2131232890;
        public static final int white_radiu_bottom4 = 2131232891;
        public static final int white_radiu_top4 = 2131232893;
        public static final int wifi3 = 2131232896;
        public static final int with_click_change_gray = 2131232897;
        public static final int wx = 2131232898;
        public static final int wxauth_login = 2131232899;
        public static final int xx = 2131232900;

        private drawable() { }
    }

    public static final class id {
        public static final int ad_click_content = 0x7f0911b7;
        public static final int ad_click_view = 0x7f0911b8;
        public static final int ad_close = 0x7f0911b9;
        public static final int ad_container = 0x7f0911ba;
        public static final int ad_content = 0x7f0911bb;
        public static final int ad_image = 0x7f0911bc;
        public static final int ad_label = 0x7f0911bd;
        public static final int ad_log = 0x7f0911be;
        public static final int ad_logo = 0x7f0911bf;
        public static final int ad_skip = 0x7f0911c0;
        public static final int ad_skip_content = 0x7f0911c1;
        public static final int ad_skip_tv = 0x7f0911c2;
        public static final int ad_sub_title = 0x7f0911c3;
        public static final int ad_title = 0x7f0911c4;
        public static final int ad_video = 0x7f0911c5;
        public static final int addata_layout = 0x7f0911c6;
        public static final int bottom_view = 0x7f0911c7;
        public static final int btn_close = 0x7f0911c8;
        public static final int button_layout = 0x7f0911c9;
        public static final int button_layout_divider = 0x7f0911ca;
        public static final int content_layout = 0x7f0911cb;
        public static final int content_tv = 0x7f0911cc;
        public static final int icon = 0x7f0911cd;
        public static final int image1 = 0x7f0911ce;
        public static final int image2 = 0x7f0911cf;
        public static final int image3 = 0x7f0911d0;
        public static final int img_child = 0x7f0911d1;
        public static final int iv_close = 0x7f0911d2;
        public static final int iv_volume = 0x7f0911d3;
        public static final int iv_volume_switch = 0x7f0911d4;
        public static final int jad_close = 0x7f0911d5;
        public static final int jad_native_insert_ad_img = 0x7f0911d6;
        public static final int lav_click = 0x7f0911d7;
        public static final int lav_shake = 0x7f0911d8;
        public static final int lav_slide_up = 0x7f0911d9;
        public static final int light_iv = 0x7f0911da;
        public static final int lt_logo = 0x7f0911db;
        public static final int message = 0x7f0911dc;
        public static final int player = 0x7f0911dd;
        public static final int rn_view_container = 0x7f0911de;
        public static final int rt_logo = 0x7f0911df;
        public static final int subButton = 0x7f0911e0;
        public static final int subTitle = 0x7f0911e1;
        public static final int sub_title_text = 0x7f0911e2;
        public static final int title = 0x7f0911e3;
        public static final int title_bar = 0x7f0911e4;
        public static final int title_layout = 0x7f0911e5;
        public static final int title_left = 0x7f0911e6;
        public static final int title_right = 0x7f0911e7;
        public static final int title_text = 0x7f0911e8;
        public static final int title_text_layout = 0x7f0911e9;
        public static final int top_view = 0x7f0911ea;
        public static final int tv_countdown = 0x7f0911eb;
        public static final int tv_txt = 0x7f0911ec;
        public static final int video_container = 0x7f0911ed;
        public static final int videoad_layout = 0x7f0911ee;
        public static final int viewpager = 0x7f0911ef;
        public static final int web_content = 0x7f0911f0;
        public static final int Fl_Back = 2131296283;
        public static final int RecyclerMusic = 2131296320;
        public static final int Tv_GetGps = 2131296348;
        public static final int Tv_ShowCity = 2131296349;
        public static final int alphaIndicator = 2131296672;
        public static final int apAddRadarView = 2131296775;
        public static final int banner_view_pager = 2131296792;
        public static final int btnDelete = 2131296826;
        public static final int btn_Save = 2131296829;
        public static final int btn_addDevice = 2131296831;
        public static final int btn_addPlan = 2131296832;
        public static final int btn_add_alarm_receiver = 2131296833;
        public static final int btn_back = 2131296834;
        public static final int btn_cancel = 2131296835;
        public static final int btn_commit = 2131296837;
        public static final int btn_create = 2131296838;
        public static final int btn_delete = 2131296839;
        public static final int btn_download = 2131296840;
        public static final int btn_login = 2131296841;
        public static final int btn_next = 2131296844;
        public static final int btn_ok = 2131296845;
        public static final int btn_pay = 2131296846;
        public static final int btn_payCloudStorage = 2131296847;
        public static final int btn_reboot = 2131296849;
        public static final int btn_register = 2131296850;
        public static final int btn_save = 2131296852;
        public static final int btn_scan = 2131296853;
        public static final int btn_search = 2131296854;
        public static final int btn_searchIccid = 2131296855;
        public static final int btn_unbind = 2131296856;
        public static final int cardView = 2131296867;
        public static final int cbx_AdvertisingIndividualization = 2131296871;
        public static final int cbx_ChangesInTheScreen = 2131296872;
        public static final int cbx_Control = 2131296873;
        public static final int cbx_CryingDetection = 2131296874;
        public static final int cbx_DisplayAIDetectionBox = 2131296875;
        public static final int cbx_FaceDetect = 2131296876;
        public static final int cbx_FullColorNightVision = 2131296877;
        public static final int cbx_IntelligentDetection = 2131296878;
        public static final int cbx_MaskDetection = 2131296879;
        public static final int cbx_MusicSoothes = 2131296880;
        public static final int cbx_PeopleDetect = 2131296881;
        public static final int cbx_SoundDetection = 2131296882;
        public static final int cbx_SwitchMessage = 2131296883;
        public static final int cbx_ViewScreen = 2131296884;
        public static final int cbx_VirtualFence = 2131296885;
        public static final int cbx_WifiNoPwd = 2131296886;
        public static final int cbx_agree_protocol = 2131296887;
        public static final int cbx_alarmAllCheck = 2131296888;
        public static final int cbx_alarm_music = 2131296889;
        public static final int cbx_alarm_shake = 2131296890;
        public static final int cbx_allDay = 2131296891;
        public static final int cbx_autoCruise = 2131296892;
        public static final int cbx_automaticInfraredNightVision = 2131296893;
        public static final int cbx_cryDetect = 2131296894;
        public static final int cbx_cryingAndComforting = 2131296895;
        public static final int cbx_customTimeDetection = 2131296896;
        public static final int cbx_deviceSound = 2131296897;
        public static final int cbx_emailAlarm = 2131296898;
        public static final int cbx_faceDetect = 2131296899;
        public static final int cbx_female = 2131296900;
        public static final int cbx_figureTracking = 2131296901;
        public static final int cbx_flameSmokeDetect = 2131296902;
        public static final int cbx_fullDayColorNightVisionNightVision = 2131296903;
        public static final int cbx_horizontal = 2131296904;
        public static final int cbx_humanoidFollowUp = 2131296905;
        public static final int cbx_intelligentFullColorNightVision = 2131296906;
        public static final int cbx_isOpenCloud = 2131296907;
        public static final int cbx_leftRightReverse = 2131296908;
        public static final int cbx_light = 2131296909;
        public static final int cbx_loginAgainPwdFlag = 2131296910;
        public static final int cbx_loginPwdFlag = 2131296911;
        public static final int cbx_login_password_flag = 2131296912;
        public static final int cbx_male = 2131296913;
        public static final int cbx_maskDetection = 2131296914;
        public static final int cbx_moveDetect = 2131296915;
        public static final int cbx_noWith = 2131296916;
        public static final int cbx_objectDetect = 2131296917;
        public static final int cbx_onlyWhiteDay = 2131296918;
        public static final int cbx_originPwd = 2131296919;
        public static final int cbx_password = 2131296920;
        public static final int cbx_password_register_repeat = 2131296921;
        public static final int cbx_password_rigster = 2131296922;
        public static final int cbx_payback_voice = 2131296923;
        public static final int cbx_peopleDetect = 2131296924;
        public static final int cbx_pilotLamp = 2131296925;
        public static final int cbx_pirDetect = 2131296926;
        public static final int cbx_privacyMasking = 2131296927;
        public static final int cbx_protocol = 2131296928;
        public static final int cbx_pwd = 2131296929;
        public static final int cbx_receiveAlarm = 2131296930;
        public static final int cbx_regAgainPwdFlag = 2131296931;
        public static final int cbx_regPwdFlag = 2131296932;
        public static final int cbx_regionalInvasion = 2131296933;
        public static final int cbx_rememberPWD = 2131296934;
        public static final int cbx_repeat = 2131296935;
        public static final int cbx_reverse = 2131296936;
        public static final int cbx_reverseScreen = 2131296937;
        public static final int cbx_saveDevQrCode = 2131296938;
        public static final int cbx_select = 2131296939;
        public static final int cbx_show1 = 2131296940;
        public static final int cbx_show2 = 2131296941;
        public static final int cbx_someoneHasEntered = 2131296942;
        public static final int cbx_someoneHasLeft = 2131296943;
        public static final int cbx_stopMusic = 2131296944;
        public static final int cbx_time = 2131296945;
        public static final int cbx_turnOn = 2131296946;
        public static final int cbx_turnOnCamera = 2131296947;
        public static final int cbx_upDownReverse = 2131296948;
        public static final int cbx_userPwd = 2131296949;
        public static final int cbx_vertical = 2131296950;
        public static final int cbx_virtualFence = 2131296951;
        public static final int cbx_vision = 2131296952;
        public static final int cbx_voice = 2131296953;
        public static final int cbx_voiceDetect = 2131296954;
        public static final int ccp = 2131296955;
        public static final int circleView = 2131296971;
        public static final int click_closeDownload = 2131296976;
        public static final int click_playBackRuler = 2131296977;
        public static final int click_ptzClose = 2131296978;
        public static final int click_rtcPtzClose = 2131296979;
        public static final int container = 2131296994;
        public static final int content = 2131296995;
        public static final int day = 2131297021;
        public static final int directionView = 2131297050;
        public static final int edit_loginPassword = 2131297081;
        public static final int edit_phoneOrEmail = 2131297082;
        public static final int edit_regAgainPwd = 2131297084;
        public static final int edit_regPhoneOrEmail = 2131297085;
        public static final int edit_regPwd = 2131297086;
        public static final int edit_regYzm = 2131297087;
        public static final int emptyView = 2131297089;
        public static final int et_account = 2131297102;
        public static final int et_accout = 2131297103;
        public static final int et_confirmPwd = 2131297104;
        public static final int et_deviceName = 2131297105;
        public static final int et_email = 2131297106;
        public static final int et_inputAccount = 2131297107;
        public static final int et_loging_email = 2131297108;
        public static final int et_loging_password = 2131297109;
        public static final int et_newPhone = 2131297110;
        public static final int et_originPwd = 2131297111;
        public static final int et_password = 2131297112;
        public static final int et_phoneNum = 2131297113;
        public static final int et_pwd = 2131297114;
        public static final int et_pwd2 = 2131297115;
        public static final int et_receiver = 2131297116;
        public static final int et_register_accout = 2131297117;
        public static final int et_register_password = 2131297118;
        public static final int et_register_password_repeat = 2131297119;
        public static final int et_repeat = 2131297120;
        public static final int et_searchText = 2131297121;
        public static final int et_secureCode = 2131297122;
        public static final int et_sendEamil = 2131297123;
        public static final int et_smtpAddress = 2131297124;
        public static final int et_smtpCode = 2131297125;
        public static final int et_uid = 2131297126;
        public static final int et_userPwd = 2131297127;
        public static final int et_yanzhenma = 2131297128;
        public static final int fl_showfragment = 2131297193;
        public static final int frame = 2131297209;
        public static final int frame_ap = 2131297210;
        public static final int frame_content = 2131297211;
        public static final int frame_device_setting = 2131297212;
        public static final int frame_direction = 2131297213;
        public static final int frame_gallery = 2131297214;
        public static final int frame_media = 2131297216;
        public static final int frame_multipleActivity = 2131297217;
        public static final int frame_share_device = 2131297218;
        public static final int gain_seekBar = 2131297221;
        public static final int gif_Answer = 2131297224;
        public static final int gif_animation = 2131297225;
        public static final int horizontal = 2131297253;
        public static final int hour = 2131297255;
        public static final int imageView = 2131297271;
        public static final int image_loginCleanTxt = 2131297275;
        public static final int image_pwdCleanTxt = 2131297276;
        public static final int img = 2131297282;
        public static final int imgRecyclerView = 2131297283;
        public static final int img_1 = 2131297284;
        public static final int img_2 = 2131297285;
        public static final int img_3 = 2131297286;
        public static final int img_ArrowIndication = 2131297287;
        public static final int img_addBlDev = 2131297288;
        public static final int img_aiCheck = 2131297289;
        public static final int img_animationIntercom = 2131297290;
        public static final int img_arrowFunction = 2131297291;
        public static final int img_back = 2131297292;
        public static final int img_battery = 2131297293;
        public static final int img_cancel = 2131297294;
        public static final int img_close = 2131297297;
        public static final int img_closeDialog = 2131297298;
        public static final int img_closeScreeningTime = 2131297299;
        public static final int img_curDpi = 2131297300;
        public static final int img_curMusic = 2131297301;
        public static final int img_curTag = 2131297302;
        public static final int img_curWeatherIcon = 2131297303;
        public static final int img_devCamera = 2131297304;
        public static final int img_doubleCamSurface1 = 2131297307;
        public static final int img_doubleCamSurface2 = 2131297308;
        public static final int img_doubleCamSurface3 = 2131297309;
        public static final int img_doubleCamSurface4 = 2131297310;
        public static final int img_empty = 2131297312;
        public static final int img_examples = 2131297313;
        public static final int img_hangUp = 2131297314;
        public static final int img_headSculpture = 2131297315;
        public static final int img_icon = 2131297316;
        public static final int img_icon1 = 2131297317;
        public static final int img_icon2 = 2131297318;
        public static final int img_lanAnimationIntercom = 2131297319;
        public static final int img_landscapeScreen = 2131297320;
        public static final int img_line = 2131297321;
        public static final int img_lock = 2131297322;
        public static final int img_multipleVideo = 2131297324;
        public static final int img_myCamera = 2131297325;
        public static final int img_nextMusic = 2131297326;
        public static final int img_nightLight = 2131297327;
        public static final int img_noCard = 2131297328;
        public static final int img_noData = 2131297329;
        public static final int img_playControl = 2131297330;
        public static final int img_playStatus = 2131297331;
        public static final int img_playbackSwitch = 2131297332;
        public static final int img_putThrough = 2131297334;
        public static final int img_qrCode = 2131297335;
        public static final int img_regionalDrawing = 2131297336;
        public static final int img_rightArrow = 2131297337;
        public static final int img_rtcAnimationIntercom = 2131297338;
        public static final int img_save = 2131297339;
        public static final int img_sigType = 2131297340;
        public static final int img_singleVideo = 2131297341;
        public static final int img_thumbnail = 2131297342;
        public static final int img_top = 2131297343;
        public static final int img_video = 2131297344;
        public static final int img_videoBitmap = 2131297345;
        public static final int img_videoSwitch = 2131297346;
        public static final int img_videoTag = 2131297347;
        public static final int imgbtn_wxAuthLogin = 2131297349;
        public static final int item_img_icon = 2131297362;
        public static final int item_text = 2131297363;
        public static final int iv_CameraFlipping = 2131297370;
        public static final int iv_CameraFlipping2 = 2131297371;
        public static final int iv_CheckOnCamera = 2131297372;
        public static final int iv_CheckOnCamera2 = 2131297373;
        public static final int iv_HelpQr = 2131297374;
        public static final int iv_MicrophoneSwitch = 2131297375;
        public static final int iv_RingOff = 2131297376;
        public static final int iv_SpeakerSwitch = 2131297377;
        public static final int iv_ad = 2131297378;
        public static final int iv_addCommon = 2131297380;
        public static final int iv_addController = 2131297381;
        public static final int iv_addNew = 2131297382;
        public static final int iv_addSpecial = 2131297383;
        public static final int iv_aiDetect = 2131297384;
        public static final int iv_alarmIcon = 2131297385;
        public static final int iv_alarmImage = 2131297386;
        public static final int iv_anim = 2131297388;
        public static final int iv_animation = 2131297389;
        public static final int iv_arrowDown = 2131297393;
        public static final int iv_avator = 2131297394;
        public static final int iv_back = 2131297395;
        public static final int iv_blDevLinkIcon = 2131297397;
        public static final int iv_cancel = 2131297399;
        public static final int iv_cancelAdv = 2131297400;
        public static final int iv_cancelDate = 2131297401;
        public static final int iv_check_all = 2131297402;
        public static final int iv_check_watch = 2131297403;
        public static final int iv_check_wx = 2131297404;
        public static final int iv_check_zfb = 2131297405;
        public static final int iv_cloudBuy = 2131297410;
        public static final int iv_connect = 2131297411;
        public static final int iv_cryEvent = 2131297412;
        public static final int iv_defence = 2131297413;
        public static final int iv_delete = 2131297414;
        public static final int iv_deviceIcon = 2131297416;
        public static final int iv_downLoadVideo = 2131297417;
        public static final int iv_download = 2131297418;
        public static final int iv_downloadCloudVideo = 2131297419;
        public static final int iv_dpi = 2131297420;
        public static final int iv_dpi2 = 2131297421;
        public static final int iv_empty = 2131297422;
        public static final int iv_error = 2131297424;
        public static final int iv_erweima = 2131297425;
        public static final int iv_faceEvent = 2131297426;
        public static final int iv_fenceEvent = 2131297427;
        public static final int iv_fencePosition = 2131297428;
        public static final int iv_frameEvent = 2131297431;
        public static final int iv_fullScreen = 2131297432;
        public static final int iv_headSculpture = 2131297433;
        public static final int iv_history = 2131297434;
        public static final int iv_humanoid = 2131297435;
        public static final int iv_humanoidEvent = 2131297436;
        public static final int iv_icon = 2131297437;
        public static final int iv_icon2 = 2131297438;
        public static final int iv_icon3 = 2131297439;
        public static final int iv_icon4 = 2131297440;
        public static final int iv_icon5 = 2131297441;
        public static final int iv_icon6 = 2131297442;
        public static final int iv_icon8 = 2131297443;
        public static final int iv_icon_offDev = 2131297444;
        public static final int iv_icon_play = 2131297445;
        public static final int iv_image = 2131297446;
        public static final int iv_isApMode = 2131297447;
        public static final int iv_lanSendAudio = 2131297448;
        public static final int iv_lanVideoCall = 2131297449;
        public static final int iv_lanVideoSwitch = 2131297450;
        public static final int iv_light = 2131297451;
        public static final int iv_lock = 2131297452;
        public static final int iv_lockType = 2131297453;
        public static final int iv_maskFaceEvent = 2131297455;
        public static final int iv_moveDetect = 2131297457;
        public static final int iv_newTip = 2131297458;
        public static final int iv_next = 2131297459;
        public static final int iv_nightLight = 2131297460;
        public static final int iv_pic = 2131297462;
        public static final int iv_picture = 2131297463;
        public static final int iv_pir = 2131297464;
        public static final int iv_play = 2131297465;
        public static final int iv_playIcon = 2131297466;
        public static final int iv_position = 2131297470;
        public static final int iv_positionCalibration = 2131297471;
        public static final int iv_pre = 2131297472;
        public static final int iv_ptz = 2131297474;
        public static final int iv_receiveAudio = 2131297475;
        public static final int iv_receiveAudio2 = 2131297476;
        public static final int iv_record = 2131297477;
        public static final int iv_recordVideo = 2131297478;
        public static final int iv_rename = 2131297480;
        public static final int iv_result = 2131297481;
        public static final int iv_returnTop = 2131297482;
        public static final int iv_rtcDpi = 2131297483;
        public static final int iv_rtcFullScreen1 = 2131297484;
        public static final int iv_rtcFullScreen2 = 2131297485;
        public static final int iv_rtcFullScreen3 = 2131297486;
        public static final int iv_rtcLight = 2131297487;
        public static final int iv_rtcPtz = 2131297488;
        public static final int iv_rtcRePlay = 2131297489;
        public static final int iv_rtcRecordVideo = 2131297490;
        public static final int iv_rtcScreenshot = 2131297491;
        public static final int iv_rtcSendAudio = 2131297492;
        public static final int iv_rtcSound = 2131297493;
        public static final int iv_sdcardicon = 2131297494;
        public static final int iv_selectID = 2131297495;
        public static final int iv_sendAudio = 2131297496;
        public static final int iv_sig = 2131297497;
        public static final int iv_sound = 2131297498;
        public static final int iv_soundEvent = 2131297499;
        public static final int iv_splash = 2131297500;
        public static final int iv_stopAlarm = 2131297502;
        public static final int iv_takePhoto = 2131297503;
        public static final int iv_takePhoto2 = 2131297504;
        public static final int iv_timeAxis = 2131297505;
        public static final int iv_userHead = 2131297507;
        public static final int iv_user_icon = 2131297508;
        public static final int iv_user_pwd = 2131297509;
        public static final int iv_voiceDetect = 2131297510;
        public static final int iv_wifiIcon = 2131297512;
        public static final int iv_wx = 2131297513;
        public static final int iv_zfb = 2131297535;
        public static final int line = 2131298327;
        public static final int line_dpi = 2131298330;
        public static final int line_history = 2131298331;
        public static final int line_position = 2131298332;
        public static final int ll_3eb729 = 2131298340;
        public static final int ll_4GBuy = 2131298341;
        public static final int ll_AIAlarm = 2131298342;
        public static final int ll_AIDetection = 2131298343;
        public static final int ll_AddAlarmArea = 2131298344;
        public static final int ll_CameraFlipping = 2131298345;
        public static final int ll_CameraFlipping2 = 2131298346;
        public static final int ll_CheckOnCamera = 2131298347;
        public static final int ll_CheckOnCamera2 = 2131298348;
        public static final int ll_MicrophoneSwitch = 2131298349;
        public static final int ll_NoOpenCloudStorage = 2131298350;
        public static final int ll_NoSDCard = 2131298351;
        public static final int ll_NotificationEvent = 2131298352;
        public static final int ll_RingOff = 2131298353;
        public static final int ll_SpeakerSwitch = 2131298354;
        public static final int ll_accountShare = 2131298355;
        public static final int ll_adv = 2131298357;
        public static final int ll_album = 2131298358;
        public static final int ll_basicFunction = 2131298359;
        public static final int ll_battery = 2131298360;
        public static final int ll_bleClosed = 2131298361;
        public static final int ll_buleToothLinkHead = 2131298362;
        public static final int ll_cancel = 2131298363;
        public static final int ll_careMode = 2131298364;
        public static final int ll_cbxParent = 2131298365;
        public static final int ll_checkLayout = 2131298366;
        public static final int ll_cloudBuy = 2131298367;
        public static final int ll_confirm = 2131298368;
        public static final int ll_connectFail = 2131298369;
        public static final int ll_content = 2131298370;
        public static final int ll_control = 2131298371;
        public static final int ll_control2 = 2131298372;
        public static final int ll_controller = 2131298373;
        public static final int ll_defence = 2131298375;
        public static final int ll_deleteAlarmArea = 2131298376;
        public static final int ll_devClose = 2131298377;
        public static final int ll_devOffline = 2131298378;
        public static final int ll_download = 2131298380;
        public static final int ll_dpi = 2131298381;
        public static final int ll_empty = 2131298382;
        public static final int ll_emptyStatus = 2131298383;
        public static final int ll_emptyView = 2131298384;
        public static final int ll_ffa425 = 2131298385;
        public static final int ll_flashLamp = 2131298386;
        public static final int ll_fullScreen = 2131298387;
        public static final int ll_functionSettings = 2131298388;
        public static final int ll_gotoCloudRecord = 2131298389;
        public static final int ll_green = 2131298390;
        public static final int ll_handler = 2131298391;
        public static final int ll_history = 2131298392;
        public static final int ll_humanoidDetection = 2131298393;
        public static final int ll_lanPlaybackSpeed = 2131298394;
        public static final int ll_light = 2131298395;
        public static final int ll_line1 = 2131298396;
        public static final int ll_line2 = 2131298397;
        public static final int ll_line3 = 2131298398;
        public static final int ll_liveBottom = 2131298399;
        public static final int ll_liveDpi = 2131298400;
        public static final int ll_login = 2131298401;
        public static final int ll_mode = 2131298402;
        public static final int ll_multiple = 2131298403;
        public static final int ll_nightLight = 2131298404;
        public static final int ll_noOpenCloudGoIt = 2131298405;
        public static final int ll_normal = 2131298406;
        public static final int ll_notFoundDevAp = 2131298407;
        public static final int ll_openOther = 2131298408;
        public static final int ll_operateParent = 2131298409;
        public static final int ll_operateParent2 = 2131298410;
        public static final int ll_orange = 2131298411;
        public static final int ll_other = 2131298412;
        public static final int ll_otherSetting = 2131298413;
        public static final int ll_parent = 2131298414;
        public static final int ll_pirDetection = 2131298415;
        public static final int ll_playbackCalendar = 2131298417;
        public static final int ll_playbackEvent = 2131298418;
        public static final int ll_register = 2131298419;
        public static final int ll_rtcFullScreen = 2131298421;
        public static final int ll_saveQrCode = 2131298422;
        public static final int ll_scanQrCodeShare = 2131298423;
        public static final int ll_screeningTime = 2131298424;
        public static final int ll_selectBox = 2131298425;
        public static final int ll_sendEmal = 2131298426;
        public static final int ll_sensitivity = 2131298427;
        public static final int ll_shareDevice = 2131298429;
        public static final int ll_speed = 2131298430;
        public static final int ll_timeDiaryNoData = 2131298431;
        public static final int ll_timeFiltering = 2131298432;
        public static final int ll_top = 2131298434;
        public static final int ll_topArea = 2131298435;
        public static final int ll_totop = 2131298436;
        public static final int ll_updateContent = 2131298437;
        public static final int ll_validityPeriod = 2131298438;
        public static final int ll_verticalControll = 2131298439;
        public static final int ll_verticalPlaybackSpeed = 2131298440;
        public static final int ll_weatherSetting = 2131298446;
        public static final int loading = 2131298453;
        public static final int loging_email_rl = 2131298456;
        public static final int loging_ly = 2131298457;
        public static final int loging_password_rl = 2131298458;
        public static final int lv_showSdCardTable = 2131298462;
        public static final int marqueeView = 2131298469;
        public static final int menu_layout = 2131298494;
        public static final int min = 2131298499;
        public static final int month = 2131298503;
        public static final int ovalImage = 2131298807;
        public static final int parent = 2131298811;
        public static final int pr_allParent = 2131298836;
        public static final int previewView = 2131298838;
        public static final int preview_view = 2131298840;
        public static final int progressBar = 2131298843;
        public static final int progressBar1 = 2131298844;
        public static final int progress_curMusicSchedule = 2131298847;
        public static final int qmloading = 2131299190;
        public static final int qmloading_NeghtVision = 2131299191;
        public static final int qmloading_cryingAndComforting = 2131299192;
        public static final int qmloading_deviceInfo = 2131299193;
        public static final int qmloading_displayAiFrame = 2131299194;
        public static final int qmloading_leftRightReverse = 2131299195;
        public static final int qmloading_maskDetection = 2131299196;
        public static final int qmloading_musicSoothes = 2131299197;
        public static final int qmloading_privacyMasking = 2131299198;
        public static final int qmloading_reverse = 2131299199;
        public static final int qmloading_someoneHasEntered = 2131299200;
        public static final int qmloading_someoneHasLeft = 2131299201;
        public static final int qmloading_soundDetection = 2131299202;
        public static final int qmloading_upDownReverse = 2131299203;
        public static final int qmloading_virtualFence = 2131299204;
        public static final int qmloading_vision = 2131299205;
        public static final int radioGroup = 2131299215;
        public static final int rb_0 = 2131299217;
        public static final int rb_1 = 2131299218;
        public static final int rb_2 = 2131299219;
        public static final int rb_3 = 2131299220;
        public static final int rb_4 = 2131299221;
        public static final int rb_EightFive = 2131299222;
        public static final int rb_EightZero = 2131299223;

        public static final int rb_NineZero = 2131299224;
        public static final int rb_cloud = 2131299225;
        public static final int rb_device = 2131299226;
        public static final int rb_livingroom = 2131299227;
        public static final int rb_outdoor = 2131299228;
        public static final int rb_picture = 2131299229;
        public static final int rb_room = 2131299230;
        public static final int rb_shop = 2131299231;
        public static final int rb_video = 2131299232;
        public static final int rb_zerozero = 2131299234;
        public static final int recyclerView = 2131299238;
        public static final int recyclerView_alarm = 2131299239;
        public static final int recyclerView_ap = 2131299240;
        public static final int recyclerView_onOff = 2131299241;
        public static final int recyclerView_picture = 2131299242;
        public static final int recyclerView_record = 2131299243;
        public static final int recyclerView_timezone = 2131299244;
        public static final int recyclerView_wifi = 2131299245;
        public static final int recycler_recentlySel = 2131299248;
        public static final int refreshLayout = 2131299249;
        public static final int relativeLayout = 2131299251;
        public static final int relative_scaleView = 2131299252;
        public static final int repet_continuous = 2131299253;
        public static final int repet_interval = 2131299254;
        public static final int repet_oncetime = 2131299255;
        public static final int rg_age = 2131299263;
        public static final int rg_local = 2131299264;
        public static final int riv_ruler_item = 2131299270;
        public static final int rl_4GConnect = 2131299273;
        public static final int rl_AiSmartAlarm = 2131299274;
        public static final int rl_AlarmInterval = 2131299275;
        public static final int rl_Answer = 2131299276;
        public static final int rl_BabyCamera = 2131299277;
        public static final int rl_Control = 2131299278;
        public static final int rl_CustomizePushTime = 2131299279;
        public static final int rl_GRcode = 2131299280;
        public static final int rl_Intercom = 2131299281;
        public static final int rl_ListOfThirdPartyInformationSharing = 2131299282;
        public static final int rl_MusicSoothes = 2131299283;
        public static final int rl_PersonalInformationCollectionChecklist = 2131299284;
        public static final int rl_PushTimePeriod = 2131299285;
        public static final int rl_RegionalInvasion = 2131299286;
        public static final int rl_SwitchMessage = 2131299287;
        public static final int rl_ViewScreen = 2131299288;
        public static final int rl_alarm = 2131299289;
        public static final int rl_alarm_account = 2131299290;
        public static final int rl_alarm_interval = 2131299291;
        public static final int rl_alarm_music = 2131299292;
        public static final int rl_alarm_ring = 2131299293;
        public static final int rl_alarm_shake = 2131299294;
        public static final int rl_all = 2131299295;
        public static final int rl_allDayDetection = 2131299296;
        public static final int rl_ap = 2131299297;
        public static final int rl_ap_mode = 2131299298;
        public static final int rl_autoCruise = 2131299299;
        public static final int rl_automaticInfraredNightVision = 2131299300;
        public static final int rl_belowToolBar = 2131299301;
        public static final int rl_blDevLink = 2131299302;
        public static final int rl_bootomController = 2131299303;
        public static final int rl_cancelShared = 2131299304;
        public static final int rl_careLiveRoomSubscript = 2131299305;
        public static final int rl_careMode = 2131299306;
        public static final int rl_careSleepSubscript = 2131299307;
        public static final int rl_changeUserHead = 2131299308;
        public static final int rl_changeWifiNetWork = 2131299309;
        public static final int rl_chooseMusic = 2131299310;
        public static final int rl_choosePath = 2131299311;
        public static final int rl_closeDialog = 2131299313;
        public static final int rl_closeTime = 2131299314;
        public static final int rl_cloudDescription = 2131299315;
        public static final int rl_cloudSelect = 2131299316;
        public static final int rl_cloudService = 2131299317;
        public static final int rl_cloudStorage = 2131299318;
        public static final int rl_comfortTime = 2131299319;
        public static final int rl_common = 2131299320;
        public static final int rl_connect = 2131299321;
        public static final int rl_content = 2131299322;
        public static final int rl_controller = 2131299323;
        public static final int rl_coupon = 2131299324;
        public static final int rl_couponName = 2131299325;
        public static final int rl_cryDetect = 2131299326;
        public static final int rl_cryingAndComforting = 2131299327;
        public static final int rl_customTimeDetection = 2131299328;
        public static final int rl_date = 2131299329;
        public static final int rl_defaultAd = 2131299330;
        public static final int rl_definition = 2131299331;
        public static final int rl_delAccount = 2131299332;
        public static final int rl_delCloud = 2131299333;
        public static final int rl_delete = 2131299334;
        public static final int rl_detectionSensitivity = 2131299335;
        public static final int rl_devTimeZoneCalibration = 2131299336;
        public static final int rl_deviceInfo = 2131299337;
        public static final int rl_deviceName = 2131299338;
        public static final int rl_deviceOnOff = 2131299339;
        public static final int rl_deviceSelect = 2131299340;
        public static final int rl_deviceSound = 2131299341;
        public static final int rl_displayAIDetectionBox = 2131299342;
        public static final int rl_download = 2131299343;
        public static final int rl_duration = 2131299344;
        public static final int rl_email = 2131299345;
        public static final int rl_emptyStatus = 2131299347;
        public static final int rl_endTimeRange = 2131299348;
        public static final int rl_error = 2131299349;
        public static final int rl_etRegYzm = 2131299350;
        public static final int rl_exportCatchLog = 2131299351;
        public static final int rl_externalState = 2131299352;
        public static final int rl_faceDetect = 2131299353;
        public static final int rl_firmware = 2131299354;
        public static final int rl_flameSmokeDetect = 2131299355;
        public static final int rl_formatSdcard = 2131299356;
        public static final int rl_fullColorNightVision = 2131299357;
        public static final int rl_fullDayColorNightVision = 2131299358;
        public static final int rl_gain = 2131299359;
        public static final int rl_head = 2131299360;
        public static final int rl_horizontal_reverse = 2131299361;
        public static final int rl_humanoidFollowUp = 2131299362;
        public static final int rl_humanoidFollowUpAll = 2131299363;
        public static final int rl_installSuggestion = 2131299364;
        public static final int rl_intelligentFullColorNightVision = 2131299365;
        public static final int rl_ipc = 2131299366;
        public static final int rl_itemParent = 2131299367;
        public static final int rl_lanIntercom = 2131299368;
        public static final int rl_lanPlayBackVideoController = 2131299369;
        public static final int rl_leftRightReverse = 2131299370;
        public static final int rl_light = 2131299371;
        public static final int rl_liveBottom = 2131299372;
        public static final int rl_liveRoomCareMode = 2131299373;
        public static final int rl_liveVideo = 2131299374;
        public static final int rl_loading = 2131299375;
        public static final int rl_loginFragment = 2131299376;
        public static final int rl_loginMask = 2131299377;
        public static final int rl_loginPassword = 2131299378;
        public static final int rl_main = 2131299379;
        public static final int rl_maskDetection = 2131299381;
        public static final int rl_maskDetectionAll = 2131299382;
        public static final int rl_maskFaceDetection = 2131299383;
        public static final int rl_media = 2131299384;
        public static final int rl_mediaParent = 2131299385;
        public static final int rl_microphoneGain = 2131299386;
        public static final int rl_mode = 2131299387;
        public static final int rl_modeSelect = 2131299388;
        public static final int rl_modifyPwd = 2131299389;
        public static final int rl_moveDetect = 2131299390;
        public static final int rl_musicParent = 2131299391;
        public static final int rl_musicTime = 2131299392;
        public static final int rl_net = 2131299393;
        public static final int rl_netSet = 2131299394;
        public static final int rl_networkInstabilityTips = 2131299395;
        public static final int rl_networkflow = 2131299396;
        public static final int rl_nickname = 2131299397;
        public static final int rl_nightMode = 2131299398;
        public static final int rl_nightVisionMode = 2131299399;
        public static final int rl_noWith = 2131299400;
        public static final int rl_nolyWhiteDayDetection = 2131299401;
        public static final int rl_notificationManager = 2131299402;
        public static final int rl_objectDetect = 2131299403;
        public static final int rl_offlineUpdate = 2131299404;
        public static final int rl_onOff = 2131299405;
        public static final int rl_openTime = 2131299406;
        public static final int rl_operationTips = 2131299407;
        public static final int rl_other = 2131299408;
        public static final int rl_otherStatus = 2131299409;
        public static final int rl_parent = 2131299410;
        public static final int rl_peopleDetect = 2131299411;
        public static final int rl_phone = 2131299412;
        public static final int rl_phoneOrEmail = 2131299413;
        public static final int rl_pictureArea = 2131299414;
        public static final int rl_pilotLamp = 2131299415;
        public static final int rl_pirDetect = 2131299416;
        public static final int rl_playBack = 2131299417;
        public static final int rl_playBackRuler = 2131299418;
        public static final int rl_playBackVideoController = 2131299419;
        public static final int rl_playback_voice = 2131299420;
        public static final int rl_position = 2131299421;
        public static final int rl_privacyFenceArea = 2131299422;
        public static final int rl_privacyMasking = 2131299423;
        public static final int rl_privacyMaskingAll = 2131299424;
        public static final int rl_ptzCon = 2131299426;
        public static final int rl_pw1 = 2131299427;
        public static final int rl_pw2 = 2131299428;
        public static final int rl_pwd = 2131299429;
        public static final int rl_qqEmail = 2131299430;
        public static final int rl_reboot = 2131299432;
        public static final int rl_receiveAlarm = 2131299433;
        public static final int rl_record = 2131299434;
        public static final int rl_recordMode = 2131299435;
        public static final int rl_recordVideo = 2131299436;
        public static final int rl_recordVideoSetting = 2131299437;
        public static final int rl_recording = 2131299438;
        public static final int rl_regAgainPwd = 2131299439;
        public static final int rl_regPwd = 2131299440;
        public static final int rl_registerFragment = 2131299441;
        public static final int rl_remenberPWD = 2131299442;
        public static final int rl_returnTop = 2131299443;
        public static final int rl_reverseScreen = 2131299444;
        public static final int rl_rootView = 2131299446;
        public static final int rl_rtcFullScreen1 = 2131299447;
        public static final int rl_rtcFullScreen2 = 2131299448;
        public static final int rl_rtcFullScreen3 = 2131299449;
        public static final int rl_rtcIntercom = 2131299450;
        public static final int rl_rtcPtz = 2131299451;
        public static final int rl_saveDeviceUIDQrCodePircture = 2131299452;
        public static final int rl_scaleTop = 2131299453;
        public static final int rl_scanQRcode = 2131299454;
        public static final int rl_screenSettings = 2131299455;
        public static final int rl_screenshot = 2131299456;
        public static final int rl_sdStatus = 2131299457;
        public static final int rl_sdcardSelect = 2131299458;
        public static final int rl_search = 2131299459;
        public static final int rl_seekBar = 2131299460;
        public static final int rl_selfCheck = 2131299461;
        public static final int rl_sensor = 2131299463;
        public static final int rl_setTimeZone = 2131299464;
        public static final int rl_settingAlarmArea = 2131299465;
        public static final int rl_share = 2131299466;
        public static final int rl_shareDevice = 2131299467;
        public static final int rl_sinaEmail = 2131299468;
        public static final int rl_sleepCareMode = 2131299469;
        public static final int rl_someoneHasEntered = 2131299470;
        public static final int rl_someoneHasLeft = 2131299471;
        public static final int rl_soothingMusic = 2131299472;
        public static final int rl_soundDetection = 2131299473;
        public static final int rl_soundDetectionAll = 2131299474;
        public static final int rl_special = 2131299475;
        public static final int rl_speed = 2131299476;
        public static final int rl_speedEndLayout = 2131299477;
        public static final int rl_startRecord = 2131299478;
        public static final int rl_startTime = 2131299479;
        public static final int rl_startTimeRange = 2131299480;
        public static final int rl_startTimeSelect = 2131299481;
        public static final int rl_stopRecord = 2131299482;
        public static final int rl_threeCamera = 2131299483;
        public static final int rl_timeDiary = 2131299484;
        public static final int rl_timeSet = 2131299485;
        public static final int rl_timeZoneAndVolume = 2131299486;
        public static final int rl_timezone = 2131299487;
        public static final int rl_title = 2131299488;
        public static final int rl_topbar = 2131299491;
        public static final int rl_typeSelect = 2131299492;
        public static final int rl_upDownReverse = 2131299493;
        public static final int rl_update = 2131299494;
        public static final int rl_userInfo = 2131299495;
        public static final int rl_userLayout = 2131299496;
        public static final int rl_version = 2131299497;
        public static final int rl_vertical_reverse = 2131299498;
        public static final int rl_video = 2131299499;
        public static final int rl_videoAlbum = 2131299500;
        public static final int rl_videoCall = 2131299501;
        public static final int rl_videoQuality = 2131299502;
        public static final int rl_videoView = 2131299503;
        public static final int rl_virtualFence = 2131299504;
        public static final int rl_virtualFence1 = 2131299505;
        public static final int rl_virtualFence2 = 2131299506;
        public static final int rl_virtualFenceArea = 2131299507;
        public static final int rl_virtualFence_2 = 2131299508;
        public static final int rl_vision = 2131299509;
        public static final int rl_voice = 2131299510;
        public static final int rl_voiceDetect = 2131299511;
        public static final int rl_volume = 2131299512;
        public static final int rl_watch = 2131299513;
        public static final int rl_wifi = 2131299514;
        public static final int rl_wlan = 2131299515;
        public static final int rl_wx = 2131299516;
        public static final int rl_wyEmail = 2131299517;
        public static final int rl_yanZhengMa = 2131299518;
        public static final int rl_zfb = 2131299523;
        public static final int rl_zooming = 2131299524;
        public static final int rtc_directionView = 2131299534;
        public static final int rulerView = 2131299535;
        public static final int rv_position = 2131299536;
        public static final int scrollView_register = 2131299578;
        public static final int scroll_bar = 2131299579;
        public static final int scroll_threeCamera = 2131299580;
        public static final int scroller_bottomControl = 2131299582;
        public static final int scrollview_addRecord = 2131299583;
        public static final int searchEmptyView = 2131299876;
        public static final int second = 2131299887;
        public static final int seekBar = 2131299888;
        public static final int seekBar_microphoneGain = 2131299889;
        public static final int seekBar_video = 2131299890;
        public static final int seekBar_volume = 2131299891;
        public static final int spinner_lv = 2131299924;
        public static final int splashLayout = 2131299925;
        public static final int surfaceCameraView = 2131299960;
        public static final int surfaceThreeCamera = 2131299961;
        public static final int surfaceView = 2131299962;
        public static final int textureView = 2131300010;
        public static final int timeDiaryBanner = 2131300012;
        public static final int timepicker = 2131300013;
        public static final int topbar = 2131300036;
        public static final int tvUid = 2131300061;
        public static final int tvVideoQuality = 2131300062;
        public static final int tv_AiSmartAlarmStatus = 2131300063;
        public static final int tv_AlarmInterval = 2131300064;
        public static final int tv_AlarmIntervalDescriptor = 2131300065;
        public static final int tv_AlarmIntervalStatus = 2131300066;
        public static final int tv_AlreadySetTag = 2131300067;
        public static final int tv_Control = 2131300068;
        public static final int tv_ControlDes = 2131300069;
        public static final int tv_CryingAndComforting = 2131300070;
        public static final int tv_CryingAndComfortingDes = 2131300071;
        public static final int tv_CryingAndComfortingStatus = 2131300072;
        public static final int tv_CustomizePushTime = 2131300073;
        public static final int tv_CustomizePushTimeStatus = 2131300074;
        public static final int tv_ICPRegistrationNumber = 2131300075;
        public static final int tv_IntelligentDetectionTitle = 2131300076;
        public static final int tv_LoadingValue = 2131300077;
        public static final int tv_LongClick = 2131300078;
        public static final int tv_MusicSoothes = 2131300079;
        public static final int tv_MusicSoothesDes = 2131300080;
        public static final int tv_NewAccount = 2131300081;
        public static final int tv_PrivacyPolicy = 2131300082;
        public static final int tv_PushTimePeriod = 2131300083;
        public static final int tv_PushTimePeriodStatus = 2131300084;
        public static final int tv_PushTimePeriodgDes = 2131300085;
        public static final int tv_QQemail = 2131300086;
        public static final int tv_RegionalInvasionTitle = 2131300087;
        public static final int tv_RegionalSettingsDes = 2131300088;
        public static final int tv_Row_1 = 2131300089;
        public static final int tv_Row_2 = 2131300090;
        public static final int tv_Row_3 = 2131300091;
        public static final int tv_SDstatus = 2131300092;
        public static final int tv_Scenes = 2131300093;
        public static final int tv_SendInvitation = 2131300094;
        public static final int tv_ServiceAgreement = 2131300095;
        public static final int tv_SignIn = 2131300096;
        public static final int tv_SmtpHelp = 2131300097;
        public static final int tv_SoundDetection = 2131300098;
        public static final int tv_SwitchMessage = 2131300099;
        public static final int tv_SwitchMessageDes = 2131300100;
        public static final int tv_ViewScreen = 2131300101;
        public static final int tv_ViewScreenDes = 2131300102;
        public static final int tv__blDevLinkSubTitle = 2131300103;
        public static final int tv_about = 2131300104;
        public static final int tv_accountLogin = 2131300105;
        public static final int tv_addTimerPlan = 2131300107;
        public static final int tv_agree_protocol_and = 2131300108;
        public static final int tv_agree_protocol_one = 2131300109;
        public static final int tv_agree_protocol_privacy = 2131300110;
        public static final int tv_agree_protocol_service = 2131300111;
        public static final int tv_alarm = 2131300112;
        public static final int tv_alarmStatus = 2131300113;
        public static final int tv_alarmTime = 2131300114;
        public static final int tv_alarm_interval = 2131300115;
        public static final int tv_alarm_num = 2131300116;
        public static final int tv_album = 2131300117;
        public static final int tv_alias = 2131300118;
        public static final int tv_allKind = 2131300119;
        public static final int tv_and = 2131300120;
        public static final int tv_apply = 2131300127;
        public static final int tv_available = 2131300130;
        public static final int tv_bindExistingKhjAccount = 2131300131;
        public static final int tv_blDevLinkTip = 2131300132;
        public static final int tv_calendar = 2131300133;
        public static final int tv_callDevName = 2131300134;
        public static final int tv_canShare = 2131300135;
        public static final int tv_cancel = 2131300136;
        public static final int tv_cancelShare = 2131300137;
        public static final int tv_careModeTxt = 2131300138;
        public static final int tv_category1 = 2131300139;
        public static final int tv_category2 = 2131300140;
        public static final int tv_category3 = 2131300141;
        public static final int tv_cbxLightStatus = 2131300142;
        public static final int tv_chooseMusic = 2131300143;
        public static final int tv_city = 2131300144;
        public static final int tv_closeTime = 2131300145;
        public static final int tv_cloudPlayback = 2131300146;
        public static final int tv_cloudStorageInfo = 2131300147;
        public static final int tv_cloud_status = 2131300148;
        public static final int tv_comfortTime = 2131300149;
        public static final int tv_commit = 2131300150;
        public static final int tv_commitContent = 2131300151;
        public static final int tv_common = 2131300152;
        public static final int tv_connectFailStatus = 2131300153;
        public static final int tv_content = 2131300154;
        public static final int tv_count = 2131300155;
        public static final int tv_couponName = 2131300156;
        public static final int tv_cryingAndComforting = 2131300157;
        public static final int tv_cryingAndComfortingDes = 2131300158;
        public static final int tv_curBattery = 2131300159;
        public static final int tv_curCaregivingMode = 2131300160;
        public static final int tv_curCaregivingMode1 = 2131300161;
        public static final int tv_curIndoorHumidity = 2131300162;
        public static final int tv_curIndoorTemperature = 2131300163;
        public static final int tv_curLiveDpi = 2131300164;
        public static final int tv_curLocation = 2131300165;
        public static final int tv_curMultiple = 2131300166;
        public static final int tv_curRecordMode = 2131300167;
        public static final int tv_curTemperature = 2131300168;
        public static final int tv_curVideoQuality = 2131300169;
        public static final int tv_curVideoSpeed = 2131300170;
        public static final int tv_curWeatherTxt = 2131300171;
        public static final int tv_currentDuration = 2131300172;
        public static final int tv_currentTime = 2131300173;
        public static final int tv_currentWifiName = 2131300174;
        public static final int tv_dID = 2131300177;
        public static final int tv_date = 2131300179;
        public static final int tv_days = 2131300180;
        public static final int tv_defence = 2131300181;
        public static final int tv_delete = 2131300182;
        public static final int tv_deleteDev = 2131300183;
        public static final int tv_delvedio = 2131300184;
        public static final int tv_descriptor1 = 2131300186;
        public static final int tv_descriptor2 = 2131300187;
        public static final int tv_descriptor3 = 2131300188;
        public static final int tv_descriptor4 = 2131300189;
        public static final int tv_descriptor5 = 2131300190;
        public static final int tv_detectionSensitivity = 2131300191;
        public static final int tv_detectionSensitivityStatus = 2131300192;
        public static final int tv_devApName = 2131300193;
        public static final int tv_devList = 2131300194;
        public static final int tv_devName = 2131300195;
        public static final int tv_devUID = 2131300196;
        public static final int tv_deviceList = 2131300197;
        public static final int tv_deviceName = 2131300198;
        public static final int tv_deviceType = 2131300199;
        public static final int tv_deviceUID = 2131300200;
        public static final int tv_dpi = 2131300203;
        public static final int tv_duration = 2131300204;
        public static final int tv_email = 2131300205;
        public static final int tv_empty = 2131300206;
        public static final int tv_emptyTxt = 2131300207;
        public static final int tv_enableBle = 2131300208;
        public static final int tv_endRangeTime = 2131300209;
        public static final int tv_errTryAgain = 2131300210;
        public static final int tv_exitShare = 2131300211;
        public static final int tv_female = 2131300212;
        public static final int tv_fileName = 2131300213;
        public static final int tv_finish = 2131300214;
        public static final int tv_finishSelect = 2131300215;
        public static final int tv_firmware = 2131300216;
        public static final int tv_flashLamp = 2131300222;
        public static final int tv_flowSignalValue = 2131300223;
        public static final int tv_forget = 2131300225;
        public static final int tv_fristByWxTips = 2131300226;
        public static final int tv_fullDayColorNightVisionTitle = 2131300227;
        public static final int tv_fullDayColorNightVisionTitleDescriptor = 2131300228;
        public static final int tv_functions = 2131300229;
        public static final int tv_gainPercentage = 2131300230;
        public static final int tv_gender = 2131300231;
        public static final int tv_getRegYzm = 2131300232;
        public static final int tv_getYanzhengma = 2131300233;
        public static final int tv_gotoConnectDev = 2131300235;
        public static final int tv_gotoOpenCloud = 2131300236;
        public static final int tv_gotoUse = 2131300237;
        public static final int tv_help = 2131300240;
        public static final int tv_humanoidFollowUp = 2131300241;
        public static final int tv_humanoidFollowUpDes = 2131300242;
        public static final int tv_humanoidFollowUpStatus = 2131300243;
        public static final int tv_info = 2131300244;
        public static final int tv_intelligentFullColorNightVisionTitle = 2131300245;
        public static final int tv_intelligentFullColorNightVisionTitleDescriptor = 2131300246;
        public static final int tv_ip = 2131300247;
        public static final int tv_khjWebsite = 2131300248;
        public static final int tv_killProcess = 2131300249;
        public static final int tv_lanSendAudio = 2131300250;
        public static final int tv_lanVideoSpeed = 2131300251;
        public static final int tv_live_status = 2131300252;
        public static final int tv_login = 2131300253;
        public static final int tv_loginOut = 2131300254;
        public static final int tv_logout = 2131300255;
        public static final int tv_mac = 2131300256;
        public static final int tv_main = 2131300257;
        public static final int tv_mainTitle = 2131300258;
        public static final int tv_male = 2131300259;
        public static final int tv_manual = 2131300260;
        public static final int tv_manualEditUid = 2131300261;
        public static final int tv_maskDetection = 2131300262;
        public static final int tv_maskDetectionDes = 2131300263;
        public static final int tv_maskFaceDetection = 2131300264;
        public static final int tv_maskFaceDetectionDes = 2131300265;
        public static final int tv_maskFaceDetectionStatus = 2131300266;
        public static final int tv_message = 2131300268;
        public static final int tv_message2 = 2131300269;
        public static final int tv_microphoneGain = 2131300270;
        public static final int tv_mode = 2131300271;
        public static final int tv_msg = 2131300272;
        public static final int tv_musicDuration = 2131300273;
        public static final int tv_musicName = 2131300274;
        public static final int tv_musicTime = 2131300275;
        public static final int tv_name = 2131300276;
        public static final int tv_next = 2131300277;
        public static final int tv_nickName = 2131300278;
        public static final int tv_nightLight = 2131300279;
        public static final int tv_nightVision = 2131300280;
        public static final int tv_night_mode = 2131300281;
        public static final int tv_nightmode = 2131300282;
        public static final int tv_num = 2131300283;
        public static final int tv_online = 2131300284;
        public static final int tv_openTime = 2131300285;
        public static final int tv_operateDes = 2131300286;
        public static final int tv_operationTipsContent = 2131300287;
        public static final int tv_other = 2131300288;
        public static final int tv_phone = 2131300291;
        public static final int tv_phoneNum = 2131300292;
        public static final int tv_playSpeed = 2131300293;
        public static final int tv_pleaseInstructionsUpUid = 2131300294;
        public static final int tv_port = 2131300295;
        public static final int tv_pre = 2131300296;
        public static final int tv_privacyMasking = 2131300297;
        public static final int tv_privacyMaskingDes = 2131300298;
        public static final int tv_privacyMaskingStatus = 2131300299;
        public static final int tv_privacyMaskingTitle = 2131300300;
        public static final int tv_privacyPolicy = 2131300301;
        public static final int tv_privacyProtocol = 2131300302;
        public static final int tv_protocol = 2131300308;
        public static final int tv_protocol_tip = 2131300309;
        public static final int tv_pwdGaryTip = 2131300310;
        public static final int tv_record_mode = 2131300311;
        public static final int tv_recordingFlag = 2131300312;
        public static final int tv_reg = 2131300313;
        public static final int tv_regionalDrawingTitle = 2131300314;
        public static final int tv_regionalDrawingWarn = 2131300315;
        public static final int tv_register = 2131300316;
        public static final int tv_registerAccount = 2131300317;
        public static final int tv_remark = 2131300318;
        public static final int tv_remenberPWD = 2131300319;
        public static final int tv_remind = 2131300320;
        public static final int tv_replay = 2131300321;
        public static final int tv_replay1 = 2131300322;
        public static final int tv_resend = 2131300323;
        public static final int tv_result = 2131300324;
        public static final int tv_retry = 2131300325;
        public static final int tv_rtcSendAudio = 2131300326;
        public static final int tv_rvFooter = 2131300327;
        public static final int tv_scanBoxTips = 2131300328;
        public static final int tv_screeningTime = 2131300329;
        public static final int tv_sdCapacity = 2131300330;
        public static final int tv_sdFreeSize = 2131300331;
        public static final int tv_sdStatus = 2131300332;
        public static final int tv_sdcardPlayback = 2131300333;
        public static final int tv_searchTips = 2131300334;
        public static final int tv_selectDate = 2131300335;
        public static final int tv_selectDevice = 2131300336;
        public static final int tv_selectToDelete = 2131300337;
        public static final int tv_selectdefinition = 2131300339;
        public static final int tv_sendAudio = 2131300340;
        public static final int tv_sendSms = 2131300341;
        public static final int tv_setAlarm = 2131300342;
        public static final int tv_size = 2131300343;
        public static final int tv_someoneHasEntered = 2131300348;
        public static final int tv_someoneHasLeft = 2131300349;
        public static final int tv_soothingMusic = 2131300350;
        public static final int tv_soothingMusicDes = 2131300351;
        public static final int tv_soothingMusicName = 2131300352;
        public static final int tv_soothingMusicStatus = 2131300353;
        public static final int tv_soundDetection = 2131300354;
        public static final int tv_soundDetectionDes = 2131300355;
        public static final int tv_soundDetectionStatus = 2131300356;
        public static final int tv_speed = 2131300357;
        public static final int tv_ssid = 2131300358;
        public static final int tv_startDate = 2131300359;
        public static final int tv_startRangeTime = 2131300360;
        public static final int tv_startRecord = 2131300361;
        public static final int tv_startTime = 2131300362;
        public static final int tv_stopRecord = 2131300364;
        public static final int tv_subTitle = 2131300365;
        public static final int tv_subTitle1 = 2131300366;
        public static final int tv_subTitle2 = 2131300367;
        public static final int tv_subTitle4 = 2131300368;
        public static final int tv_subTitle5 = 2131300369;
        public static final int tv_subTitle6 = 2131300370;
        public static final int tv_subTitle8 = 2131300371;
        public static final int tv_switchToThisMode = 2131300373;
        public static final int tv_tag1 = 2131300374;
        public static final int tv_time = 2131300375;
        public static final int tv_timeDiaryEmptyData = 2131300376;
        public static final int tv_timeTitle = 2131300377;
        public static final int tv_timezone = 2131300378;
        public static final int tv_tip = 2131300379;
        public static final int tv_tip1 = 2131300380;
        public static final int tv_tip2 = 2131300381;
        public static final int tv_tip3 = 2131300382;
        public static final int tv_tip4 = 2131300383;
        public static final int tv_tip5 = 2131300384;
        public static final int tv_tip6 = 2131300385;
        public static final int tv_tip8 = 2131300386;
        public static final int tv_tip_mode = 2131300387;
        public static final int tv_tips = 2131300388;
        public static final int tv_title = 2131300389;
        public static final int tv_title2 = 2131300390;
        public static final int tv_title2Descriptor = 2131300391;
        public static final int tv_title3 = 2131300392;
        public static final int tv_title3Descriptor = 2131300393;
        public static final int tv_titleDescriptor = 2131300394;
        public static final int tv_toLogin = 2131300395;
        public static final int tv_totalTime = 2131300396;
        public static final int tv_traffic = 2131300398;
        public static final int tv_type = 2131300400;
        public static final int tv_uid = 2131300401;
        public static final int tv_update = 2131300402;
        public static final int tv_updateContent = 2131300403;
        public static final int tv_userAccount = 2131300404;
        public static final int tv_userAgreement = 2131300405;
        public static final int tv_userName = 2131300406;
        public static final int tv_validityPeriod = 2131300407;
        public static final int tv_version = 2131300408;
        public static final int tv_versionCode = 2131300409;
        public static final int tv_verticalVideoSpeed = 2131300410;
        public static final int tv_videoCallTime = 2131300411;
        public static final int tv_videoLanSpeed = 2131300412;
        public static final int tv_videoPath = 2131300413;
        public static final int tv_videoQuality = 2131300414;
        public static final int tv_videoSpeed = 2131300415;
        public static final int tv_virtualFence = 2131300416;
        public static final int tv_virtualFenceDes = 2131300417;
        public static final int tv_virtualFenceStatus = 2131300418;
        public static final int tv_virtualFenceTitle = 2131300419;
        public static final int tv_volume = 2131300420;
        public static final int tv_volumePercentage = 2131300421;
        public static final int tv_watchOnly = 2131300422;
        public static final int tv_webHelper = 2131300424;
        public static final int tv_wxSettingPwdFormat = 2131300425;
        public static final int tv_wxSettingPwdTips = 2131300426;
        public static final int tv_yanzhengma = 2131300427;
        public static final int tv_zoomScale = 2131300454;
        public static final int tv_zooming = 2131300455;
        public static final int vertica_Scale = 2131300479;
        public static final int vertical = 2131300480;
        public static final int videoCallView = 2131300482;
        public static final int videoCall_DevCamera = 2131300483;
        public static final int videoCall_MyCamera = 2131300484;
        public static final int video_loading = 2131300488;
        public static final int view = 2131300491;
        public static final int viewPager = 2131300493;
        public static final int view_cloudPlayback = 2131300495;
        public static final int view_controller_shadow = 2131300496;
        public static final int view_downloadCloud = 2131300498;
        public static final int view_loginLine = 2131300499;
        public static final int view_ptz = 2131300503;
        public static final int view_recordVideo = 2131300504;
        public static final int view_regLine = 2131300505;
        public static final int view_sdcardPlayback = 2131300506;
        public static final int view_selectAccount = 2131300507;
        public static final int view_soothingMusicStatus = 2131300508;
        public static final int view_sound = 2131300509;
        public static final int view_voice = 2131300516;
        public static final int viewfinder_view = 2131300518;
        public static final int volume_seekBar = 2131300687;
        public static final int webView = 2131300690;
        public static final int web_helpweb = 2131300692;
        public static final int wx_loading = 2131300764;
        public static final int year = 2131300790;

        private id() { }
    }

    public static final class layout {
        public static final int activity_ad_web = 0x7f0c1000;
        public static final int banner_image_ad_view = 0x7f0c1001;
        public static final int banner_pager_ad_view = 0x7f0c1002;
        public static final int banner_pager_image_item = 0x7f0c1003;
        public static final int banner_video_ad_view = 0x7f0c1004;
        public static final int big_loading_view = 0x7f0c1005;
        public static final int click_image_button = 0x7f0c1006;
        public static final int click_view = 0x7f0c1007;
        public static final int click_view_five = 0x7f0c1008;
        public static final int click_view_four = 0x7f0c1009;
        public static final int click_view_three = 0x7f0c100a;
        public static final int click_view_two = 0x7f0c100b;
        public static final int full_image_ad_view = 0x7f0c100c;
        public static final int icon_image_ad_view = 0x7f0c100d;
        public static final int image_text_horizontal_ad_view = 0x7f0c100e;
        public static final int image_text_vertical_ad_view = 0x7f0c100f;
        public static final int interstitial_image_ad_view = 0x7f0c1010;
        public static final int interstitial_video_ad_view = 0x7f0c1011;
        public static final int ky_addata_item_frame = 0x7f0c1012;
        public static final int layout_native_interstitial = 0x7f0c1013;
        public static final int layout_new_image_text_ad = 0x7f0c1014;
        public static final int layout_new_long_image_text_ad = 0x7f0c1015;
        public static final int layout_reward_player = 0x7f0c1016;
        public static final int layout_shake_shake = 0x7f0c1017;
        public static final int layout_slide_up = 0x7f0c1018;
        public static final int oblatix_dialog_layout = 0x7f0c1019;
        public static final int reward_video_ad_view = 0x7f0c101a;
        public static final int splash_ad_view = 0x7f0c101b;
        public static final int text_image_horizontal_ad_view = 0x7f0c101c;
        public static final int text_image_vertical_ad_view = 0x7f0c101d;
        public static final int text_video_vertical_ad_view = 0x7f0c101e;
        public static final int three_image_horizontal_ad_view = 0x7f0c101f;
        public static final int three_image_vertical_ad_view = 0x7f0c1020;
        public static final int title_bar = 0x7f0c1021;
        public static final int video_text_horizontal_ad_view = 0x7f0c1022;
        public static final int view_alertdialog = 0x7f0c1023;
        public static final int view_widget_click_img_btn = 0x7f0c1024;
        public static final int activity_about = 2131492892;
        public static final int activity_ad = 2131492893;
        public static final int activity_add_device = 2131492895;
        public static final int activity_alarm = 2131492896;
        public static final int activity_alarm_picture = 2131492897;
        public static final int activity_ap_configure = 2131492898;
        public static final int activity_cloudserver_manage = 2131492899;
        public static final int activity_cloudserver_show_fragment = 2131492900;
        public static final int activity_common_settings = 2131492901;
        public static final int activity_device_media = 2131492902;
        public static final int activity_device_setting = 2131492903;
        public static final int activity_discover = 2131492904;
        public static final int activity_help = 2131492906;
        public static final int activity_image_gallery = 2131492907;
        public static final int activity_login2 = 2131492908;
        public static final int activity_main = 2131492909;
        public static final int activity_multiple = 2131492910;
        public static final int activity_notsdcard = 2131492911;
        public static final int activity_payment_result = 2131492912;
        public static final int activity_play_local_video = 2131492913;
        public static final int activity_restartapp = 2131492915;
        public static final int activity_share_device = 2131492916;
        public static final int activity_splash = 2131492917;
        public static final int activity_user_info = 2131492918;
        public static final int activity_watch_video = 2131492920;
        public static final int activity_webhelp = 2131492921;
        public static final int activity_webview = 2131492922;
        public static final int activity_wx = 2131492923;
        public static final int add_choose_window = 2131492924;
        public static final int add_dev_pop_item = 2131492925;
        public static final int auto_ap_connect_dev_fragment = 2131493013;
        public static final int baby_dev_network_setting_fragment = 2131493014;
        public static final int baby_device_name_fragment = 2131493015;
        public static final int baby_live_video_activity = 2131493016;
        public static final int baby_maskface_installation_recommendations_fragment = 2131493017;
        public static final int baby_notification_manager_fragment = 2131493018;
        public static final int baby_privacy_masking_fragment = 2131493019;
        public static final int baby_screen_setting_fragment = 2131493020;
        public static final int bl_search_item = 2131493027;
        public static final int bl_search_list_fragment = 2131493028;
        public static final int choose_item = 2131493032;
        public static final int choose_window = 2131493033;
        public static final int cloud_ai_detect_fragment = 2131493040;
        public static final int config_wifi_verify_fragment = 2131493041;
        public static final int coupon_dialog = 2131493042;
        public static final int data_recently_item = 2131493044;
        public static final int dialog_alarm_ring = 2131493060;
        public static final int dialog_bl_search = 2131493061;
        public static final int dialog_cloud_download = 2131493062;
        public static final int dialog_delaccount = 2131493063;
        public static final int dialog_delcloudvedio = 2131493064;
        public static final int dialog_pay = 2131493073;
        public static final int dialog_share = 2131493074;
        public static final int dialog_timezone = 2131493075;
        public static final int dialog_update = 2131493076;
        public static final int fragment_account_share_device = 2131493126;
        public static final int fragment_add_iot = 2131493127;
        public static final int fragment_add_sensor = 2131493128;
        public static final int fragment_add_tips = 2131493129;
        public static final int fragment_add_type_select = 2131493130;
        public static final int fragment_alarm = 2131493131;
        public static final int fragment_alarm2 = 2131493132;
        public static final int fragment_alarm_push_accout = 2131493133;
        public static final int fragment_alarm_ring = 2131493134;
        public static final int fragment_ap = 2131493135;
        public static final int fragment_ap_add = 2131493136;
        public static final int fragment_ap_add_list = 2131493137;
        public static final int fragment_ap_manual = 2131493138;
        public static final int fragment_ap_set_wifi = 2131493139;
        public static final int fragment_auto_cruise = 2131493140;
        public static final int fragment_baby_add_tips = 2131493141;
        public static final int fragment_baby_basic_testing = 2131493142;
        public static final int fragment_baby_care_mode = 2131493143;
        public static final int fragment_baby_main_setting = 2131493144;
        public static final int fragment_baby_soothing_music = 2131493145;
        public static final int fragment_baby_time_zone_volume = 2131493146;
        public static final int fragment_baby_virtual_fence = 2131493147;
        public static final int fragment_change_phone = 2131493148;
        public static final int fragment_cloud = 2131493149;
        public static final int fragment_cloud2 = 2131493150;
        public static final int fragment_crying_and_comforting = 2131493151;
        public static final int fragment_device_info = 2131493152;
        public static final int fragment_devices = 2131493153;
        public static final int fragment_discovery = 2131493154;
        public static final int fragment_display = 2131493155;
        public static final int fragment_email_bind = 2131493156;
        public static final int fragment_email_setting = 2131493157;
        public static final int fragment_erweima = 2131493158;
        public static final int fragment_erweima_config = 2131493159;
        public static final int fragment_flowdeviceconnect = 2131493160;
        public static final int fragment_forget_pwd = 2131493161;
        public static final int fragment_gallery = 2131493162;
        public static final int fragment_info_collect = 2131493163;
        public static final int fragment_lanadd = 2131493164;
        public static final int fragment_login = 2131493165;
        public static final int fragment_main_setting = 2131493166;
        public static final int fragment_main_time_diary = 2131493167;
        public static final int fragment_me = 2131493168;
        public static final int fragment_media = 2131493169;
        public static final int fragment_move_detect = 2131493170;
        public static final int fragment_muliple_screen = 2131493171;
        public static final int fragment_multiple_time_diary_record = 2131493172;
        public static final int fragment_new_emailsetting = 2131493173;
        public static final int fragment_new_erweima_config = 2131493174;
        public static final int fragment_newui_login = 2131493175;
        public static final int fragment_night_vision = 2131493176;
        public static final int fragment_night_vision_mode = 2131493177;
        public static final int fragment_old_share_device_erweima = 2131493178;
        public static final int fragment_phone_bind = 2131493179;
        public static final int fragment_phone_bind2 = 2131493180;
        public static final int fragment_phone_unbind = 2131493181;
        public static final int fragment_picture = 2131493182;
        public static final int fragment_picture_record = 2131493183;
        public static final int fragment_procedure = 2131493184;
        public static final int fragment_record_plan = 2131493185;
        public static final int fragment_record_video_setting = 2131493186;
        public static final int fragment_recording_setting = 2131493187;
        public static final int fragment_regional_invasion = 2131493188;
        public static final int fragment_regional_invasion_1 = 2131493189;
        public static final int fragment_reset_pwd = 2131493190;
        public static final int fragment_sensor_type_select = 2131493191;
        public static final int fragment_share_device_erweima = 2131493192;
        public static final int fragment_share_info = 2131493193;
        public static final int fragment_share_manager = 2131493194;
        public static final int fragment_time_diary_record = 2131493195;
        public static final int fragment_time_plan = 2131493196;
        public static final int fragment_time_setting = 2131493197;
        public static final int fragment_turn_off = 2131493198;
        public static final int fragment_user_info = 2131493199;
        public static final int fragment_video_play = 2131493200;
        public static final int fragment_video_record = 2131493201;
        public static final int fragment_watch_video_record = 2131493202;
        public static final int fragment_wifi_setting = 2131493203;
        public static final int fragment_wxbind_phone = 2131493204;
        public static final int help_video_fragment = 2131493206;
        public static final int include_agreement = 2131493211;
        public static final int input_device_fragment = 2131493213;
        public static final int item_alarm = 2131493216;
        public static final int item_alarm_messagedevicename = 2131493217;
        public static final int item_alarm_receiver = 2131493218;
        public static final int item_alarm_record = 2131493219;
        public static final int item_ap_device = 2131493220;
        public static final int item_baby_time_diary = 2131493221;
        public static final int item_cloud = 2131493222;
        public static final int item_device_wifi = 2131493223;
        public static final int item_image_file = 2131493224;
        public static final int item_image_title = 2131493225;
        public static final int item_ipc = 2131493226;
        public static final int item_notsdcard = 2131493227;
        public static final int item_preset = 2131493228;
        public static final int item_record_plan = 2131493229;
        public static final int item_ruler = 2131493230;
        public static final int item_sdcard_video = 2131493231;
        public static final int item_sensor = 2131493232;
        public static final int item_shared_user = 2131493233;
        public static final int item_simple = 2131493234;
        public static final int item_simple_checkbox = 2131493235;
        public static final int item_simple_iv = 2131493236;
        public static final int item_tem_iot = 2131493237;
        public static final int item_text = 2131493238;
        public static final int item_time_diary_image = 2131493239;
        public static final int item_time_diary_image_list = 2131493240;
        public static final int item_time_diary_text = 2131493241;
        public static final int item_time_diary_video = 2131493242;
        public static final int item_time_plan = 2131493243;
        public static final int item_viewpager_image = 2131493244;
        public static final int item_watch_video = 2131493245;
        public static final int item_wifi = 2131493246;
        public static final int khj_pickerview_item = 2131493247;
        public static final int khj_user_bind_dialog = 2131493248;
        public static final int layout_baby_time_diary_filter_dialog = 2131493405;
        public static final int layout_banner = 2131493406;
        public static final int layout_popup_list_view = 2131493417;
        public static final int layout_popup_listview_item = 2131493418;
        public static final int layout_popup_view = 2131493419;
        public static final int manual_edit_uid_fragment = 2131493448;
        public static final int new_device_ready_fragment = 2131493534;
        public static final int push_message_time_fragment = 2131493618;
        public static final int scan_qrocde_add_dev_fragment = 2131493712;
        public static final int scan_qrocde_add_dev_fragment2 = 2131493713;
        public static final int soothing_music_item = 2131493840;
        public static final int task_check_in_view = 2131493843;
        public static final int topbar = 2131493868;
        public static final int update_app_dialog_layout = 2131493884;
        public static final int video_call_activity_layout = 2131493885;
        public static final int video_call_dialog_layout = 2131493886;
        public static final int video_playback_activity = 2131493887;
        public static final int view_device_qrcode_screen_pircture = 2131493891;
        public static final int view_guide_setting = 2131493892;
        public static final int white_topbar = 2131493973;
        public static final int wifi_select_item_type_1 = 2131493974;
        public static final int wifi_select_item_type_2 = 2131493975;
        public static final int wifi_select_item_type_3 = 2131493976;
        public static final int wifi_select_layout = 2131493977;
        public static final int wx_entity_main = 2131493978;
        public static final int wx_login_bind_account = 2131493979;

        private layout() { }
    }

    public static final class mipmap {
        public static final int alarm_record_goto_icon = 2131623937;
        public static final int arrow_black_right = 2131623938;
        public static final int care_mode_liveroom = 2131623939;
        public static final int care_mode_sleep = 2131623940;
        public static final int icon_battery_normal = 2131623951;
        public static final int icon_charge = 2131623952;
        public static final int icon_low_battery = 2131623953;
        public static final int khj_logo = 2131623954;
        public static final int login_mask = 2131623957;
        public static final int update_top_bg_icon = 2131623959;
        public static final int update_top_bg_icon1 = 2131623960;

        private mipmap() { }
    }

    public static final class string {
        private string() { }
        public static final int AbnormalCallInterruption = 0x7f111000;
        public static final int About10Day = 0x7f111001;
        public static final int About12Day = 0x7f111002;
        public static final int About20Day = 0x7f111003;
        public static final int About36Hours = 0x7f111004;
        public static final int About3Day = 0x7f111005;
        public static final int About48Hours = 0x7f111006;
        public static final int About5Day = 0x7f111007;
        public static final int About6Day = 0x7f111008;
        public static final int Account = 0x7f111009;
        public static final int AccountSharing = 0x7f11100a;
        public static final int ActivateNow = 0x7f11100b;
        public static final int AddAgain = 0x7f11100c;
        public static final int AddAreaHasReachedTheUpperLimit = 0x7f11100d;
        public static final int AddGuideTips = 0x7f11100e;
        public static final int AddTypeApplyForLocalPermissionDescription = 0x7f11100f;
        public static final int AddTypeApplyForLocalPermissionRejectPrompt = 0x7f111010;
        public static final int AiDetectionHelpDescription = 0x7f111011;
        public static final int AiSmartDetection = 0x7f111012;
        public static final int AlarmNotifPermissionDescription = 0x7f111013;
        public static final int AlarmNotifPermissionRejectPrompt = 0x7f111014;
        public static final int AlarmRingPermissionDescription = 0x7f111015;
        public static final int AlarmRingRejectPrompt = 0x7f111016;
        public static final int AllDay = 0x7f111017;
        public static final int AllMessageLoaded = 0x7f111018;
        public static final int ApConnectDevPermissionDescription = 0x7f111019;
        public static final int ApConnectDevPermissionRejectPrompt = 0x7f11101a;
        public static final int ApMode = 0x7f11101b;
        public static final int ApplyForHeadSculpturePermissionDescription = 0x7f11101c;
        public static final int ApplyForHeadSculpturePermissionRejectPrompt = 0x7f11101d;
        public static final int AreaIntrusionSettingTitlte = 0x7f11101e;
        public static final int AsofDonotstart_time = 0x7f11101f;
        public static final int AsofEqualStart_time = 0x7f111020;
        public static final int AutoAddGuideTips = 0x7f111021;
        public static final int BackLive = 0x7f111022;
        public static final int BindAccount = 0x7f111023;
        public static final int BindAccountFail = 0x7f111024;
        public static final int BindAccountSuc = 0x7f111025;
        public static final int BindKhjAccount = 0x7f111026;
        public static final int BlDevConfigNetworkPermissionDescription = 0x7f111027;
        public static final int BlDevConfigNetworkPermissionRejectPrompt = 0x7f111028;
        public static final int BlSearchDialogMainTitleFormat = 0x7f111029;
        public static final int BlSearchDialogSubTitle = 0x7f11102a;
        public static final int BlueToothConnectionFailedPleaseTryAgain = 0x7f11102b;
        public static final int BlueToothNetworkFailurePleaseTryAgain = 0x7f11102c;
        public static final int BlueToothTransmissionErrorPleaseTryAgain = 0x7f11102d;
        public static final int BluetoothPermissions = 0x7f11102e;
        public static final int BusyAndTryAgain = 0x7f11102f;
        public static final int Calibration = 0x7f111030;
        public static final int CalibrationFailure = 0x7f111031;
        public static final int CalibrationSuccess = 0x7f111032;
        public static final int Calibrationing = 0x7f111033;
        public static final int CallTimeoutNotAnswered = 0x7f111034;
        public static final int CameraOff = 0x7f111035;
        public static final int CameraOn = 0x7f111036;
        public static final int CameraPermissions = 0x7f111037;
        public static final int CanShare = 0x7f111038;
        public static final int CancelAllSelect = 0x7f111039;
        public static final int CaregivingMode = 0x7f11103a;
        public static final int CenterStr = 0x7f11103b;
        public static final int ChangeNetWork = 0x7f11103c;
        public static final int ChangesInTheScreen = 0x7f11103d;
        public static final int Chicken = 0x7f11103e;
        public static final int CleanCloudSpace = 0x7f11103f;
        public static final int ClickLongCopy = 0x7f111040;
        public static final int CloseFenceSettingDescriptor = 0x7f111041;
        public static final int Closed = 0x7f111042;
        public static final int CloudAdScroller = 0x7f111043;
        public static final int CommitExitSuccess = 0x7f111044;
        public static final int ConfigWifiSuc = 0x7f111045;
        public static final int ContinueWatching = 0x7f111046;
        public static final int CopySuccess = 0x7f111047;
        public static final int CryDetectionAlertAndSoothing = 0x7f111048;
        public static final int CryingDetection = 0x7f111049;
        public static final int CurrentNetworkModeCannotBeSwitched = 0x7f11104a;
        public static final int Customize = 0x7f11104b;
        public static final int DefaultAlarmRingtoneCannotBeDeleted = 0x7f11104c;
        public static final int DefaultPrivacyMaskingDialogDescriptor = 0x7f11104d;
        public static final int DefaultVirtualFenceDialogDescriptor = 0x7f11104e;
        public static final int DeleteFailed = 0x7f11104f;
        public static final int DeleteTheSelectedItem = 0x7f111050;
        public static final int DenySDCardReadAndWritePermissions = 0x7f111051;
        public static final int DetectionAndAlertForAbnormalLoudNoise = 0x7f111052;
        public static final int DevBatteryLow = 0x7f111053;
        public static final int DevConfigNetWorkSuccess = 0x7f111054;
        public static final int DevNoContentTryAgain = 0x7f111055;
        public static final int DevPwdError = 0x7f111056;
        public static final int DeviceCallInterruption = 0x7f111057;
        public static final int DeviceDisconnectPleaseWait = 0x7f111058;
        public static final int DeviceHowlingReminder = 0x7f111059;
        public static final int DeviceHowlingReminderContent = 0x7f11105a;
        public static final int DeviceName = 0x7f11105b;
        public static final int DeviceQrCodeSaveToAlbum = 0x7f11105c;
        public static final int DeviceTimeZoneCalibrationTips = 0x7f11105d;
        public static final int DeviceUidNumber = 0x7f11105e;
        public static final int DeviceUidNumberName = 0x7f11105f;
        public static final int DirectionGuideTips = 0x7f111060;
        public static final int DoNotRemindAgain = 0x7f111061;
        public static final int DoYouWantToSaveFileAlbum = 0x7f111062;
        public static final int Donotstart_time = 0x7f111063;
        public static final int DownLoadReadPicturePermissionDescription = 0x7f111064;
        public static final int DownLoadReadPicturePermissionRejectPrompt = 0x7f111065;
        public static final int DownLoadWritePicturePermissionDescription = 0x7f111066;
        public static final int DownLoadWritePicturePermissionRejectPrompt = 0x7f111067;
        public static final int DownloadAlarmPirNoSdCard = 0x7f111068;
        public static final int DownloadCancel = 0x7f111069;
        public static final int DownloadCloudVideoPermissionDescription = 0x7f11106a;
        public static final int DownloadCloudVideoPermissionRejectPrompt = 0x7f11106b;
        public static final int DownloadSdCardPicturePermissionDescription = 0x7f11106c;
        public static final int DownloadSdCardPicturePermissionRejectPrompt = 0x7f11106d;
        public static final int DownloadSdCardVideoPermissionDescription = 0x7f11106e;
        public static final int DownloadSuccess = 0x7f11106f;
        public static final int DownloadTimeDiaryPermissionDescription = 0x7f111070;
        public static final int DownloadTimeDiaryPermissionRejectPrompt = 0x7f111071;
        public static final int EndTimeNoLessStartTime = 0x7f111072;
        public static final int EquipmentTimeoutWithouTresponse = 0x7f111073;
        public static final int ExitFullScreen = 0x7f111074;
        public static final int ExitSuccess = 0x7f111075;
        public static final int ExternalWebsite = 0x7f111076;
        public static final int FacialOcclusionDetectionReminder = 0x7f111077;
        public static final int FileWillSavedToKanHuHiaPath = 0x7f111078;
        public static final int Flow = 0x7f111079;
        public static final int FlowPaySuccessPleaseRefreshWebActivity = 0x7f11107a;
        public static final int ForcedToUpgrade = 0x7f11107b;
        public static final int Formatting = 0x7f11107c;
        public static final int FullScreen = 0x7f11107d;
        public static final int GallerySaveFailure = 0x7f11107e;
        public static final int GallerySaveSuccess = 0x7f11107f;
        public static final int GetAlbumPermissionDescription = 0x7f111080;
        public static final int GetAlbumPermissionRejectPrompt = 0x7f111081;
        public static final int GetBluetoothDevPermissionDescription = 0x7f111082;
        public static final int GetBluetoothDevPermissionRejectPrompt = 0x7f111083;
        public static final int GetUserInfoLocationNeedOpenGps = 0x7f111084;
        public static final int GetUserInfoLocationPermissionDescription = 0x7f111085;
        public static final int GetUserInfoLocationPermissionRejectPrompt = 0x7f111086;
        public static final int GetWifiByLocationPremissionDescription = 0x7f111087;
        public static final int GetWifiFailPleaseOpenGPS = 0x7f111088;
        public static final int GetWifiListFailPleaseOpenGPS = 0x7f111089;
        public static final int GotoSetting = 0x7f11108a;
        public static final int HelpVideo = 0x7f11108b;
        public static final int HighDefinition = 0x7f11108c;
        public static final int HighMultiplePlayback = 0x7f11108d;
        public static final int HoldToTalk = 0x7f11108e;
        public static final int Horse = 0x7f11108f;
        public static final int HumanShapedFaceMovementTracking = 0x7f111090;
        public static final int IKnow = 0x7f111091;
        public static final int ImageDownloadFailed = 0x7f111092;
        public static final int ImageSave = 0x7f111093;
        public static final int InUse = 0x7f111094;
        public static final int InstallationRecommendations = 0x7f111095;
        public static final int InstallationRecommendationsDes_1 = 0x7f111096;
        public static final int InstallationRecommendationsDes_1_2 = 0x7f111097;
        public static final int InstallationRecommendationsDes_1_3 = 0x7f111098;
        public static final int InstallationRecommendationsDes_5 = 0x7f111099;
        public static final int InstallationRecommendationsDes_6 = 0x7f11109a;
        public static final int InsufficientTip = 0x7f11109b;
        public static final int InterfaceOpenFailure = 0x7f11109c;
        public static final int InvitingYouToMakeVideoCall = 0x7f11109d;
        public static final int JumpToBrowserTips = 0x7f11109e;
        public static final int KanHuJiaMall = 0x7f11109f;
        public static final int LinkDevAp = 0x7f1110a0;
        public static final int ListOfThirdPartyInformationSharing = 0x7f1110a1;
        public static final int LivingRoomCare = 0x7f1110a2;
        public static final int LoadError = 0x7f1110a3;
        public static final int Loading = 0x7f1110a4;
        public static final int LoadingFailedPleaseTryAgainLater = 0x7f1110a5;
        public static final int LocationPermissionAcquisitionFailed = 0x7f1110a6;
        public static final int LocationPermissions = 0x7f1110a7;
        public static final int LogoutDes = 0x7f1110a8;
        public static final int LogoutFailure = 0x7f1110a9;
        public static final int LogoutSuccessful = 0x7f1110aa;
        public static final int LongTimeNoOperationDes = 0x7f1110ab;
        public static final int LowBattery = 0x7f1110ac;
        public static final int LowBatteryBelow20Tip = 0x7f1110ad;
        public static final int LowBatteryBelow20TipDes = 0x7f1110ae;
        public static final int LowBatteryConnect = 0x7f1110af;
        public static final int LowBatteryTips = 0x7f1110b0;
        public static final int LowBatteryTipsDes = 0x7f1110b1;
        public static final int ManageExterntlStoragePermissions = 0x7f1110b2;
        public static final int MaskDetection = 0x7f1110b3;
        public static final int MicrophoneOff = 0x7f1110b4;
        public static final int MicrophoneOn = 0x7f1110b5;
        public static final int Monkey = 0x7f1110b6;
        public static final int MultyGuideTips = 0x7f1110b7;
        public static final int NeedSDCard = 0x7f1110b8;
        public static final int NetworkChange = 0x7f1110b9;
        public static final int NetworkInstabilityPrompt = 0x7f1110ba;
        public static final int NetworkLagReminderDescriptor = 0x7f1110bb;
        public static final int NightVisionMode = 0x7f1110bc;
        public static final int NoPlay = 0x7f1110bd;
        public static final int NotOpenTemporarily = 0x7f1110be;
        public static final int NotOpened = 0x7f1110bf;
        public static final int NotSupportedForDeviceType = 0x7f1110c0;
        public static final int NotUsed = 0x7f1110c1;
        public static final int NotificationPermissionSuccessfullyOpened = 0x7f1110c2;
        public static final int OfflineTip = 0x7f1110c3;
        public static final int OfflineUpgradeFirmwarePermissionDescription = 0x7f1110c4;
        public static final int OfflineUpgradeFirmwareRejectPrompt = 0x7f1110c5;
        public static final int OnlyWhiteDay = 0x7f1110c6;
        public static final int Open = 0x7f1110c7;
        public static final int OpenAtLeastOneDirection = 0x7f1110c8;
        public static final int OpenBlGpsDialogMsg = 0x7f1110c9;
        public static final int OpenBuleCheckDescription = 0x7f1110ca;
        public static final int OpenFailureCheckFirmwareVersion = 0x7f1110cb;
        public static final int OpenHumanoidFollowUpTips = 0x7f1110cc;
        public static final int OpenSetting = 0x7f1110cd;
        public static final int OpenVirtualFenceUpTips = 0x7f1110ce;
        public static final int Opened = 0x7f1110cf;
        public static final int OpenedStr = 0x7f1110d0;
        public static final int PackageSwitchingFailed = 0x7f1110d1;
        public static final int ParseQRFailure = 0x7f1110d2;
        public static final int Parsing = 0x7f1110d3;
        public static final int PartialPermissionsNotAllowedFormat = 0x7f1110d4;
        public static final int PermissionDescription = 0x7f1110d5;
        public static final int PersonalInformationCollectionChecklist = 0x7f1110d6;
        public static final int PictureLoadMoreEnd = 0x7f1110d7;
        public static final int PictureRecord = 0x7f1110d8;
        public static final int PlaySoothingMusicTipsDescriptor = 0x7f1110d9;
        public static final int PlaySoothingMusicTipsTitle = 0x7f1110da;
        public static final int PlaybackGuideTips = 0x7f1110db;
        public static final int PleaseChooseEffectiveOneAp = 0x7f1110dc;
        public static final int PleaseInputEmailOrPhone = 0x7f1110dd;
        public static final int PleaseInstallAlipayFirstAndTryAgain = 0x7f1110de;
        public static final int PleaseInstallWechatFirstAndTryAgain = 0x7f1110df;
        public static final int PleaseManuallyConnectToTheDeviceHotspot = 0x7f1110e0;
        public static final int PleaseOpenGPS = 0x7f1110e1;
        public static final int PleaseOpenWifiCheck = 0x7f1110e2;
        public static final int PleaseSelectNeedDeleteContent = 0x7f1110e3;
        public static final int PleaseStartPlayback = 0x7f1110e4;
        public static final int PleaseSwitchToThisModeBeforeProceeding = 0x7f1110e5;
        public static final int PleaseTickMessageYouWantToDelect = 0x7f1110e6;
        public static final int PleaseTurnOnTheCryingDetectionFirst = 0x7f1110e7;
        public static final int PleaseWaitAfterDevConnectSuccessSetting = 0x7f1110e8;
        public static final int PleaseWaitDevDisplayScreenAfterOperate = 0x7f1110e9;
        public static final int PleaseWaitForTheDeviceInformationToBeLoaded = 0x7f1110ea;
        public static final int PleastEditCorrectEmail = 0x7f1110eb;
        public static final int PositionCalibrationInProgress = 0x7f1110ec;
        public static final int PrivacyMasking = 0x7f1110ed;
        public static final int PrivacyPolicy = 0x7f1110ee;
        public static final int PushEventSegment = 0x7f1110ef;
        public static final int PushManagement = 0x7f1110f0;
        public static final int PushTimePeriod = 0x7f1110f1;
        public static final int PuttingItAsideForNow = 0x7f1110f2;
        public static final int PwdErrorDes = 0x7f1110f3;
        public static final int PwdErrorTips = 0x7f1110f4;
        public static final int PwdNotNULL = 0x7f1110f5;
        public static final int ReadMemoryCardPermissions = 0x7f1110f6;
        public static final int RecordAudioPermissionDescription = 0x7f1110f7;
        public static final int RecordAudioPermissionRejectPrompt = 0x7f1110f8;
        public static final int RecordVideoGuideTips = 0x7f1110f9;
        public static final int RecordVideoPermissionDescription = 0x7f1110fa;
        public static final int RecordingDurationNeedThreeSeconds = 0x7f1110fb;
        public static final int RecordingPermission = 0x7f1110fc;
        public static final int RefuseSavePictureToAlbumPreDes = 0x7f1110fd;
        public static final int RegionDrawingWarning = 0x7f1110fe;
        public static final int RepeatPwdIncorrect = 0x7f1110ff;
        public static final int ReplaceWifiStr = 0x7f111100;
        public static final int ReplayVideoRecording = 0x7f111101;
        public static final int ReviceAudioGuideTips = 0x7f111102;
        public static final int RingtoneFailed = 0x7f111103;
        public static final int SDCardInformationNotRead = 0x7f111104;
        public static final int SYSTEM_ALERT_WINDOWRefuse = 0x7f111105;
        public static final int SavePictureToAlbumPreDes = 0x7f111106;
        public static final int SaveSuccess = 0x7f111107;
        public static final int SaveToAlbumFail = 0x7f111108;
        public static final int Saving = 0x7f111109;
        public static final int ScanDevCodeOpenAlbumPermissionDescription = 0x7f11110a;
        public static final int ScanDevCodeOpenAlbumPermissionRejectPrompt = 0x7f11110b;
        public static final int ScanNearWifiIng = 0x7f11110c;
        public static final int ScanQrcodePermissionDescription = 0x7f11110d;
        public static final int ScreenRecordingHasBeenSavedToTheAlbum = 0x7f11110e;
        public static final int ScreenSettings = 0x7f11110f;
        public static final int ScreenshotPermissionDescription = 0x7f111110;
        public static final int ScreenshotSavedToAlbum = 0x7f111111;
        public static final int SearchDevApIng = 0x7f111112;
        public static final int SearchDevIccidIsNull = 0x7f111113;
        public static final int SeekFailed = 0x7f111114;
        public static final int SelDev = 0x7f111115;
        public static final int ServiceAgreement = 0x7f111116;
        public static final int ServiceAgreementAndPrivacyPolicy = 0x7f111117;
        public static final int SetBoot = 0x7f111118;
        public static final int SettingFailed = 0x7f111119;
        public static final int SettingGuideTips = 0x7f11111a;
        public static final int SettingIng = 0x7f11111b;
        public static final int SettingStr = 0x7f11111c;
        public static final int SettingSuccess = 0x7f11111d;
        public static final int ShardDevPwdError = 0x7f11111e;
        public static final int ShareManagement = 0x7f11111f;
        public static final int ShareTimeDiaryPermissionDescription = 0x7f111120;
        public static final int ShareTimeDiaryPermissionRejectPrompt = 0x7f111121;
        public static final int SharedFailure = 0x7f111122;
        public static final int SharingAccountWithoutPermission = 0x7f111123;
        public static final int Sheep = 0x7f111124;
        public static final int SingleFrequencyWiFiDevice = 0x7f111125;
        public static final int SleepCare = 0x7f111126;
        public static final int Snake = 0x7f111127;
        public static final int SoothingMusic = 0x7f111128;
        public static final int SoothingMusicIntercomPrompt = 0x7f111129;
        public static final int SoundDetection = 0x7f11112a;
        public static final int SpeakerOff = 0x7f11112b;
        public static final int SpeakerOn = 0x7f11112c;
        public static final int SpecificPrivacyAreaShielding = 0x7f11112d;
        public static final int StandardDefinition = 0x7f11112e;
        public static final int StartTimeNoGreaterEndTime = 0x7f11112f;
        public static final int SuggestEmail = 0x7f111130;
        public static final int Support5GWifi = 0x7f111131;
        public static final int SwitchToThisMode = 0x7f111132;
        public static final int SwitchingSuccessful = 0x7f111133;
        public static final int SwitchoverCompleted = 0x7f111134;
        public static final int TaskStr = 0x7f111135;
        public static final int TempNoPicture = 0x7f111136;
        public static final int TempNoVideo = 0x7f111137;
        public static final int TheFileIsMissing = 0x7f111138;
        public static final int ThisAlarmRecordMissing = 0x7f111139;
        public static final int TimeDiary = 0x7f11113a;
        public static final int Timing = 0x7f11113b;
        public static final int Tip_SYSTEM_ALERT_WINDOW = 0x7f11113c;
        public static final int To = 0x7f11113d;
        public static final int TrafficInquiryRecharge = 0x7f11113e;
        public static final int UHDdpi = 0x7f11113f;
        public static final int UIDNumberAddition = 0x7f111140;
        public static final int UidFailure = 0x7f111141;
        public static final int UltraclearPackage = 0x7f111142;
        public static final int UnableSsidTips = 0x7f111143;
        public static final int UnopenedStr = 0x7f111144;
        public static final int UpdateContent = 0x7f111145;
        public static final int UploadFailedClickRetry = 0x7f111146;
        public static final int UserInfo = 0x7f111147;
        public static final int ValidUntil = 0x7f111148;
        public static final int VerificationCodeErrorOrExpired = 0x7f111149;
        public static final int VideoCallDescription = 0x7f11114a;
        public static final int VideoCallHangingUp = 0x7f11114b;
        public static final int VideoCallOnCall = 0x7f11114c;
        public static final int VideoCallRejectPrompt = 0x7f11114d;
        public static final int VideoCallUnmannedConnection = 0x7f11114e;
        public static final int VideoLoadMoreEnd = 0x7f11114f;
        public static final int VideoRecord = 0x7f111150;
        public static final int VirtualBoundaryCrossingDetection = 0x7f111151;
        public static final int VirtualBoundaryCrossingDetectionAndAlert = 0x7f111152;
        public static final int VirtualFence = 0x7f111153;
        public static final int VolumeSetting = 0x7f111154;
        public static final int WIFiInformationSent = 0x7f111155;
        public static final int WatchVideoApTipsDescriptor = 0x7f111156;
        public static final int WeHaveSendMessage = 0x7f111157;
        public static final int WeatherGetLocationPermissionDescriptor = 0x7f111158;
        public static final int WeatherGetLocationPermissionRefuseDescriptor = 0x7f111159;
        public static final int WithoutDrawingTips = 0x7f11115a;
        public static final int WriteMemoryCardPermissions = 0x7f11115b;
        public static final int WxAuthorizationLoginFailed = 0x7f11115c;
        public static final int WxDenyAuthorizedLogin = 0x7f11115d;
        public static final int WxLoginError = 0x7f11115e;
        public static final int YouHavenActivatedCloudStorageDes = 0x7f11115f;
        public static final int YouHavenActivatedCloudStorageTitle = 0x7f111160;
        public static final int YouPhoneDoesNotSupportBluetoothConnection = 0x7f111161;
        public static final int abnormal = 0x7f111162;
        public static final int accontSetting = 0x7f111163;
        public static final int accountNoEmpty = 0x7f111164;
        public static final int accountPwdNotNull = 0x7f111165;
        public static final int ad_reward_close_cancel = 0x7f111166;
        public static final int ad_reward_close_confirm = 0x7f111167;
        public static final int ad_reward_close_msg = 0x7f111168;
        public static final int ad_sdk_skip = 0x7f111169;
        public static final int ad_server_exception = 0x7f11116a;
        public static final int addAlarmReceiver = 0x7f11116b;
        public static final int addDevice = 0x7f11116c;
        public static final int addDeviceFailureDeviceOffline = 0x7f11116d;
        public static final int addDeviceFirst = 0x7f11116e;
        public static final int addDeviceSuccess = 0x7f11116f;
        public static final int addFailureByPwdError = 0x7f111170;
        public static final int addFlowDevice = 0x7f111171;
        public static final int addPreset = 0x7f111172;
        public static final int addSensor = 0x7f111173;
        public static final int addSharedFull = 0x7f111174;
        public static final int addSuccess = 0x7f111175;
        public static final int agree = 0x7f111176;
        public static final int agreeProtocol = 0x7f111177;
        public static final int alarmAccout = 0x7f111178;
        public static final int alarmInterval = 0x7f111179;
        public static final int alarmMessage = 0x7f11117a;
        public static final int alarmPicture = 0x7f11117b;
        public static final int alarmRecord = 0x7f11117c;
        public static final int alarmRing = 0x7f11117d;
        public static final int alarmSetting = 0x7f11117e;
        public static final int alarmTimeTip = 0x7f11117f;
        public static final int alarmTip = 0x7f111180;
        public static final int alias = 0x7f111181;
        public static final int allDate = 0x7f111182;
        public static final int allDevice = 0x7f111183;
        public static final int allRecord = 0x7f111184;
        public static final int allowStr = 0x7f111185;
        public static final int apModeNotChangeDeviceName = 0x7f111186;
        public static final int apModeNotUse = 0x7f111187;
        public static final int app_name = 0x7f111188;
        public static final int areYouSureUnshare = 0x7f111189;
        public static final int autoCruise = 0x7f11118a;
        public static final int availableTo = 0x7f11118b;
        public static final int back = 0x7f11118c;
        public static final int bedroom = 0x7f11118d;
        public static final int bindEmail = 0x7f11118e;
        public static final int bindPhoneNumber = 0x7f11118f;
        public static final int bindPhoneNumberSuccess = 0x7f111190;
        public static final int cancel = 0x7f111191;
        public static final int cancelFiltrate = 0x7f111192;
        public static final int cannotChange = 0x7f111193;
        public static final int cannotNull = 0x7f111194;
        public static final int cannotRecordBefore = 0x7f111195;
        public static final int cannotRecordBefore2 = 0x7f111196;
        public static final int chageWifi = 0x7f111197;
        public static final int changePhoneNumber = 0x7f111198;
        public static final int changeWifi = 0x7f111199;
        public static final int checkNetwork = 0x7f11119a;
        public static final int checkTime = 0x7f11119b;
        public static final int chooseNoPicture = 0x7f11119c;
        public static final int clearShare = 0x7f11119d;
        public static final int clickToSelect = 0x7f11119e;
        public static final int clipData = 0x7f11119f;
        public static final int cloudServerMange = 0x7f1111a0;
        public static final int cloudService = 0x7f1111a1;
        public static final int cloudStorage = 0x7f1111a2;
        public static final int cloudStorageEmpty = 0x7f1111a3;
        public static final int cloudTip = 0x7f1111a4;
        public static final int cloudVideoDownloadFailureTryAgain = 0x7f1111a5;
        public static final int cloudVideoDownloadFinish = 0x7f1111a6;
        public static final int commit = 0x7f1111a7;
        public static final int commitDeleteContent = 0x7f1111a8;
        public static final int commonHelp = 0x7f1111a9;
        public static final int commonSensor = 0x7f1111aa;
        public static final int commonSetting = 0x7f1111ab;
        public static final int configureWifi = 0x7f1111ac;
        public static final int confirmDelAlarmAccount = 0x7f1111ad;
        public static final int connectCamera = 0x7f1111ae;
        public static final int connectDeviceFirst = 0x7f1111af;
        public static final int connectFailure = 0x7f1111b0;
        public static final int connectFailurePleaseRetry = 0x7f1111b1;
        public static final int connectWifiManual = 0x7f1111b2;
        public static final int controllerSensor = 0x7f1111b3;
        public static final int createQrCodeFailure = 0x7f1111b4;
        public static final int cry = 0x7f1111b5;
        public static final int currentSignalValue = 0x7f1111b6;
        public static final int delSuccess = 0x7f1111b7;
        public static final int delete = 0x7f1111b8;
        public static final int deleteFile = 0x7f1111b9;
        public static final int denyCameraAuthority = 0x7f1111ba;
        public static final int denyLocationPermissionLedTo = 0x7f1111bb;
        public static final int devConnectBreakReconnectTips = 0x7f1111bc;
        public static final int device = 0x7f1111bd;
        public static final int deviceAlreadyBound = 0x7f1111be;
        public static final int deviceClosed = 0x7f1111bf;
        public static final int deviceConnecting = 0x7f1111c0;
        public static final int deviceInfo = 0x7f1111c1;
        public static final int deviceNickname = 0x7f1111c2;
        public static final int deviceShareTitle = 0x7f1111c3;
        public static final int deviceSwitch = 0x7f1111c4;
        public static final int deviceprepared = 0x7f1111c5;
        public static final int disconnected = 0x7f1111c6;
        public static final int discovery = 0x7f1111c7;
        public static final int displayAndVolume = 0x7f1111c8;
        public static final int downFirmwareTip = 0x7f1111c9;
        public static final int download = 0x7f1111ca;
        public static final int downloadSuccess = 0x7f1111cb;
        public static final int downloading = 0x7f1111cc;
        public static final int duplicateConf = 0x7f1111cd;
        public static final int duplicateName = 0x7f1111ce;
        public static final int emailAddressIncorrect = 0x7f1111cf;
        public static final int emailAlarm = 0x7f1111d0;
        public static final int emailUsed = 0x7f1111d1;
        public static final int ensureDelete = 0x7f1111d2;
        public static final int ensureDeleteRecord = 0x7f1111d3;
        public static final int ensureFormatSdcard = 0x7f1111d4;
        public static final int ensureLogout = 0x7f1111d5;
        public static final int ensureUnbind = 0x7f1111d6;
        public static final int ensureUnbindSharedDevice = 0x7f1111d7;
        public static final int ensureUpdate = 0x7f1111d8;
        public static final int enterPhoneNum = 0x7f1111d9;
        public static final int error = 0x7f1111da;
        public static final int errorLengthBeyond = 0x7f1111db;
        public static final int errorOccured = 0x7f1111dc;
        public static final int faceAdd2 = 0x7f1111dd;
        public static final int faceDetect = 0x7f1111de;
        public static final int failureAndRetry = 0x7f1111df;
        public static final int filesChanged = 0x7f1111e0;
        public static final int filtrate = 0x7f1111e1;
        public static final int findPwd = 0x7f1111e2;
        public static final int firmwareTip = 0x7f1111e3;
        public static final int firmwareUpdate = 0x7f1111e4;
        public static final int third_app_tip = 0x7f1111e5;
		public static final int firmwareVersion=0x7f110383;
		public static final int fix_bug=0x7f110384;
		public static final int forgetPWD=0x7f11039b;
		public static final int formatFailure=0x7f11039c;
		public static final int formatSdcard=0x7f11039d;
		public static final int formatSuccess=0x7f11039e;
		public static final int functions=0x7f11039f;
		public static final int gestureSetting=0x7f1103a0;
		public static final int getIt=0x7f1103a1;
		public static final int getLocationFailure=0x7f1103a2;
		public static final int getVcodeError=0x7f1103a3;
		public static final int getYanzhengma=0x7f1103a4;
		public static final int guarding=0x7f1103a5;
		public static final int haveApDevice=0x7f1103a6;
		public static final int haveNewVersion=0x7f1103a7;
		public static final int havenotlistenedvoice=0x7f1103a8;
		public static final int heardConnectSuccess=0x7f1103a9;
		public static final int heardRecievePwd=0x7f1103aa;
		public static final int hiddenUpdata=0x7f1103ab;
		public static final int high=0x7f1103ad;
		public static final int horizontalReverse=0x7f1103b5;
		public static final int illegalCharacter=0x7f1103b7;
		public static final int inputAddresser=0x7f1103b8;
		public static final int inputEmailAddress=0x7f1103b9;
		public static final int inputEmailOrPhoneNum=0x7f1103ba;

		public static final int inputFileName = 0x7f1103bb;
		public static final int inputNewPWD = 0x7f1103bc;
		public static final int inputNewPhoneNumber = 0x7f1103bd;
		public static final int inputNicknameHere = 0x7f1103be;
		public static final int inputOldPWD = 0x7f1103bf;
		public static final int inputPWD = 0x7f1103c0;
		public static final int inputPhoneOrEmail = 0x7f1103c1;
		public static final int inputPort = 0x7f1103c2;
		public static final int inputPwd = 0x7f1103c3;
		public static final int inputRightNum = 0x7f1103c4;
		public static final int inputShareUserAccont = 0x7f1103c5;
		public static final int inputSmtpCode = 0x7f1103c6;
		public static final int inputValidNum = 0x7f1103c7;
		public static final int inputVerificationCode = 0x7f1103c8;
		public static final int inputWifiPWD = 0x7f1103c9;
		public static final int inputYZM = 0x7f1103ca;
		public static final int insertSdcard = 0x7f1103cb;

		public static final int intelligentCamera = 0x7f1103cc;

		public static final int intelligentSwitch=0x7f1103cd;

		public static final int iotDevice=0x7f1103ce;

		public static final int ip=0x7f1103cf;

		public static final int isNewest=0x7f1103d0;

		public static final int isRecordingWhether=0x7f1103d1;

		public static final int jump=0x7f1103d3;

		public static final int jumpFailure=0x7f1103d4;
		public static final int keepSilenceWhenPlayback=0x7f1103d5;

		public static final int khjAppVersionUpdateContent=0x7f1103d6;

		public static final int khjAppVersionUpdateTitle=0x7f1103d7;

		public static final int killProcess=0x7f1103d8;

		public static final int killProcessHelper=0x7f1103d9;

		public static final int learnMe=0x7f1103fc;

		public static final int leftrightReverse=0x7f1103fd;

		public static final int lightTipMsg=0x7f1103fe;

		public static final int live=0x7f110401;

		public static final int livingroom=0x7f110404;
		public static final int loading=0x7f110405;

		public static final int localAlbum=0x7f110406;
		public static final int localVideo=0x7f110407;

		public static final int login=0x7f110408;
		public static final int loginExpired=0x7f110409;

		public static final int logout=0x7f11040a;
		public static final int logoutAccount=0x7f11040b;

		public static final int low=0x7f11040c;

		public static final int mac=0x7f11040d;
		public static final int manual = 0x7f11040e;
		public static final int maybeDisconnectNetwork = 0x7f110423;
		public static final int me = 0x7f110424;
		public static final int memoryCardFileManagement = 0x7f110425;
		public static final int microphoneGain = 0x7f110426;

		public static final int minute = 0x7f110427;
		public static final int modifyFailure = 0x7f110428;
		public static final int modifyNickname = 0x7f110429;

		public static final int modifyPWD = 0x7f11042a;
		public static final int modifyPwd = 0x7f11042b;

		public static final int modifySuccess = 0x7f11042c;

		public static final int monthFlowInsufficient = 0x7f11042d;

		public static final int moveDetect = 0x7f11042e;

		public static final int moveTop=0x7f11042f;

		public static final int multiple=0x7f11045a;
		public static final int music = 0x7f11045b;
		public static final int musicTime = 0x7f11045c;

		public static final int myEmail = 0x7f11045d;
		public static final int myPhone = 0x7f11045e;

		public static final int netError = 0x7f11045f;
		public static final int netMode = 0x7f110460;
		public static final int netSet=0x7f110461;
		public static final int netTimeOut=0x7f110462;
		public static final int networkSetting = 0x7f110463;
		public static final int newestVersion = 0x7f110464;
		public static final int next = 0x7f110465;

		public static final int nextDay = 0x7f110466;

		public static final int nightMode = 0x7f110467;
		public static final int nightModeTip = 0x7f110468;
		public static final int noAlarm = 0x7f110469;

		public static final int noAlarmNews = 0x7f11046a;

		public static final int noAlarmRecords = 0x7f11046b;
		public static final int noAvailableNet = 0x7f11046c;
		public static final int noAvailableUserToAdd = 0x7f11046d;
		public static final int noCloudRecord = 0x7f11046e;
		public static final int noCloudService = 0x7f11046f;
		public static final int noLocalVideos = 0x7f110470;
		public static final int noPictureToday = 0x7f110471;
		public static final int noRecordedVideo = 0x7f110472;
		public static final int noRecorderVideo = 0x7f110473;

		public static final int noSDcard = 0x7f110474;
		public static final int noVideos = 0x7f110475;
		public static final int noVideosToday = 0x7f110476;
		public static final int noWith = 0x7f110477;
		public static final int nonsupport = 0x7f110479;
		public static final int normal = 0x7f11047a;
		public static final int normalChangeConnectApMode = 0x7f11047b;
		public static final int notAvailable = 0x7f11047c;
		public static final int notAvailableInLan = 0x7f11047d;
		public static final int notBind = 0x7f11047e;
		public static final int notDetectedSdcard = 0x7f11047f;
		public static final int notNullAccount = 0x7f110480;
		public static final int notNullSSID = 0x7f110481;
		public static final int notNullUid = 0x7f110482;
		public static final int notReceiveAlarm = 0x7f110483;
		public static final int notRepeatShare = 0x7f110484;
		public static final int not_can_select_current_time = 0x7f110485;
		public static final int noticeinstructionsMsg = 0x7f110486;
		public static final int nullName=0x7f110487;
		public static final int object = 0x7f110488;

		public static final int offline = 0x7f110489;
		public static final int offlineUpdate=0x7f11048a;
		public static final int offsiteLanding=0x7f11048b;
		public static final int onOffPlan = 0x7f11048c;

		public static final int online = 0x7f11048d;

		public static final int onoffPlan=0x7f11048e;
		public static final int openAlarm = 0x7f11048f;

		public static final int openLocation = 0x7f110490;
		public static final int openService = 0x7f110491;

		public static final int openTime = 0x7f110492;

		public static final int otherEmail = 0x7f110493;
		public static final int outdoor = 0x7f110494;
		public static final int paramsError = 0x7f110495;

		public static final int password = 0x7f110496;
		public static final int passwordError = 0x7f110497;
		public static final int passwordErrorResetDevice = 0x7f110498;

		public static final int passwordFormat = 0x7f110499;
		public static final int passwordIncorrect = 0x7f11049a;

		public static final int pay=0x7f1104a0;
		public static final int payFailure=0x7f1104a1;
		public static final int payMode=0x7f1104a2;
		public static final int payResult=0x7f1104a3;
		public static final int paySuccess=0x7f1104a4;
		public static final int peopleDetect=0x7f1104a5;
		public static final int permissionDenied=0x7f1104a6;
		public static final int phoneNumberBound=0x7f1104a7;

		public static final int photograph=0x7f1104a8;
		public static final int pickerview_cancel=0x7f1104a9;
		public static final int pickerview_day = 0x7f1104aa;
		public static final int pickerview_hours=0x7f1104ab;
		public static final int pickerview_minutes=0x7f1104ac;
		public static final int pickerview_month=0x7f1104ad;
		public static final int pickerview_seconds=0x7f1104ae;
		public static final int pickerview_submit=0x7f1104af;
		public static final int pickerview_year=0x7f1104b0;
		public static final int picture=0x7f1104b1;

		public static final int planInvalid = 0x7f1104b2;
		public static final int planRepeated = 0x7f1104b3;
		public static final int playBackVideo = 0x7f1104b4;

		public static final int playCloudBack = 0x7f1104b5;

		public static final int playSDBack = 0x7f1104b6;

		public static final int playbackError = 0x7f1104b7;
		public static final int playbackStr = 0x7f1104b8;

		public static final int pleaseDeviceUpUid = 0x7f1104b9;
		public static final int pleaseFirstRecharge = 0x7f1104ba;
		public static final int pleaseInputAccount = 0x7f1104bb;

		public static final int pleaseInputDevUid = 0x7f1104bc;
		public static final int pleaseInputName = 0x7f1104bd;

		public static final int pleaseInstructionsUpUid = 0x7f1104be;
		public static final int pleaseOpenBlueTooth = 0x7f1104bf;

		public static final int policyMessage=0x7f1104c0;
		public static final int port =0x7f1104c1;
		public static final int positionCheck=0x7f1104c2;
		public static final int presetLimit = 0x7f1104c3;
		public static final int pressresetbutton=0x7f1104c4;
		public static final int procedure=0x7f1104c5;

		public static final int processing=0x7f1104c6;
		public static final int programOpenItAgain=0x7f1104c7;

		public static final int purchaseSuggestion=0x7f110514;

		public static final int pwdCannotNull = 0x7f110517;
		public static final int pwdEqualOld = 0x7f110518;
		public static final int pwdError = 0x7f110519;
		public static final int pwdShoudNotNull = 0x7f11051a;
		public static final int pwdWrongFormat = 0x7f11051b;

		public static final int queryError = 0x7f110550;
		public static final int queryFailure = 0x7f110551;
		public static final int quitCurrentUser = 0x7f110552;

		public static final int readAndAgreed = 0x7f110553;
		public static final int readQRcodeError = 0x7f110554;

		public static final int reboot = 0x7f110555;
		public static final int receiveAlarm = 0x7f110556;
		public static final int receiver = 0x7f110557;

		public static final int recharge = 0x7f110558;

		public static final int recordMode = 0x7f110559;
		public static final int recordPath = 0x7f11055a;

		public static final int recordPlan = 0x7f11055b;
		public static final int recordSet = 0x7f11055c;

		public static final int recordTimeLess = 0x7f11055d;
		public static final int recordingTime = 0x7f11055e;
		public static final int recordingVideo=0x7f11055f;
		public static final int redundantDownload = 0x7f110560;
		public static final int refresh = 0x7f110561;
		public static final int refreshSuccess = 0x7f110562;
		public static final int register = 0x7f110563;
		public static final int registerSuccess = 0x7f110564;
		public static final int remenberPWD = 0x7f110565;
		public static final int remoteAdd=0x7f110566;
		public static final int removePreset = 0x7f110567;
		public static final int removeSdcard = 0x7f110568;
		public static final int renew=0x7f110569;

		public static final int repeatPWD = 0x7f11056a;
		public static final int requireShopFlow = 0x7f11056b;
		public static final int resend = 0x7f11056c;
		public static final int resetDevFailure = 0x7f11056d;
		public static final int restartKhjAPP = 0x7f11056e;
		public static final int retry=0x7f11056f;
		public static final int reverseScreen=0x7f110570;
		public static final int save = 0x7f110571;
		public static final int savePath = 0x7f110572;
		public static final int saveToLocal=0x7f110573;

		public static final int scanErweima = 0x7f110575;
		public static final int scanIt=0x7f110576;
		public static final int scanQRcode = 0x7f110577;
		public static final int scanQRcodeFailure=0x7f110578;
		public static final int scanShareCode=0x7f11057a;
		public static final int scanShareCodeDetail=0x7f11057b;
		public static final int scanTips = 0x7f11057c;
		public static final int sdStatus=0x7f11057d;
		public static final int sdcardCapacity = 0x7f11057e;
		public static final int sdcardFree = 0x7f11057f;
		public static final int sdcardNotAvailable = 0x7f110580;
		public static final int sdcardRange=0x7f110581;
		public static final int sdcardStorageTime = 0x7f110582;

		public static final int search = 0x7f11062f;
		public static final int searchTimeOutTryAgain = 0x7f110630;
		public static final int seconds = 0x7f110633;
		public static final int select = 0x7f110635;
		public static final int selectALL = 0x7f110636;
		public static final int selectAlarmMusic = 0x7f110637;
		public static final int selectRecordMode = 0x7f110638;
		public static final int selectRecordQuality = 0x7f110639;

		public static final int selfCheck = 0x7f11063b;

		public static final int sensorLimit = 0x7f11063c;

		public static final int serverError = 0x7f11063d;
		public static final int setAlarmRing = 0x7f11063e;
		public static final int setMoveSensitive = 0x7f11063f;
		public static final int setPirSensitive = 0x7f110640;

		public static final int settingAlarmArea = 0x7f110641;
		public static final int share = 0x7f110642;
		public static final int shareAuthority = 0x7f110643;
		public static final int shareCodeTimeOut = 0x7f110644;
		public static final int shareDevice = 0x7f110645;
		public static final int shareManage = 0x7f110646;
		public static final int shareReachMax = 0x7f110647;
		public static final int sharingdevice=0x7f110648;

		public static final int shop = 0x7f110649;
		public static final int singele_mode = 0x7f11064a;
		public static final int slectStartAndEndTime = 0x7f11064b;

		public static final int smtpAddress=0x7f11064c;
		public static final int smtpAuthor = 0x7f11064d;
		public static final int smtpHelp = 0x7f11064e;
		public static final int soundStr = 0x7f11064f;
		public static final int specialSensor = 0x7f110650;

		public static final int ssidShouldNotNull = 0x7f110662;
		public static final int startRecord=0x7f110663;
		public static final int startTime = 0x7f110664;
		public static final int stopBackVideo = 0x7f110666;
		public static final int stopRecord = 0x7f110667;
		public static final int stopUpload = 0x7f110668;
		public static final int stop_time = 0x7f110669;

		public static final int storageCapacity = 0x7f11066a;
		public static final int storageTime = 0x7f11066b;

		public static final int strat_time = 0x7f11066c;
		public static final int suchAsDoorSensor=0x7f11066d;
		public static final int suchAsRemoteController=0x7f11066e;
		public static final int suchAsSmoke=0x7f11066f;

		public static final int sureDelVedio=0x7f110670;
		public static final int surplus=0x7f110671;
		public static final int takeEffectWhenDefence = 0x7f110673;
		public static final int takePhotoError=0x7f110674;
		public static final int timeOut=0x7f11067e;
		public static final int timeZoneError = 0x7f11067f;
		public static final int tipVoice=0x7f110680;

		public static final int tips=0x7f110681;
		public static final int toLogin=0x7f110682;
		public static final int trafficRecharge=0x7f110683;

		public static final int tryToUse=0x7f110684;

		public static final int type=0x7f1106b6;
		public static final int type4G=0x7f1106b7;
		public static final int typeAp=0x7f1106b8;
		public static final int typeLine=0x7f1106b9;
		public static final int typeWifi=0x7f1106ba;

		public static final int uid=0x7f1106c5;
		public static final int uidNotAvailableAndRetry=0x7f1106c6;
		public static final int unAvailableNetWork=0x7f1106c7;
		public static final int unHeardVoice=0x7f1106c8;

		public static final int unbindAndDelete=0x7f1106c9;
		public static final int unbindEmail=0x7f1106ca;
		public static final int unbindEmailError=0x7f1106cb;
		public static final int unbindSuccess=0x7f1106cc;
		public static final int unshareDeviceFailure=0x7f1106cd;
		public static final int unshareDeviceSuccess=0x7f1106ce;
		public static final int updataSuccess=0x7f1106cf;
		public static final int update = 0x7f1106d0;
		public static final int updateFailure = 0x7f1106d1;
		public static final int updateNewVersion = 0x7f1106d2;
		public static final int updateSuccess = 0x7f1106d3;
		public static final int updateVersion = 0x7f1106d4;
		public static final int updating = 0x7f1106d5;
		public static final int updownReverse = 0x7f1106d6;
		public static final int upgradeNow = 0x7f1106d7;
		public static final int useEmailAlarm=0x7f1106d8;
		public static final int userAgreement=0x7f1106d9;
		public static final int userUnregistered=0x7f1106da;
		public static final int verificationCodeError=0x7f1106db;
		public static final int verifyCodeStr = 0x7f1106dc;
		public static final int verticalReverse = 0x7f1106dd;
		public static final int video = 0x7f1106de;
		public static final int videoAndVoice = 0x7f1106df;
		public static final int videoDifinition = 0x7f1106e0;
		public static final int videoQuality = 0x7f1106e1;
		public static final int videoRecord = 0x7f1106e2;
		public static final int vision=0x7f1106e3;

		public static final int voiceDetect = 0x7f11071a;
		public static final int voiceTips = 0x7f11071b;
		public static final int voice_on = 0x7f11071c;
		public static final int volume = 0x7f11071d;
		public static final int waitinig = 0x7f11071e;
		public static final int warning = 0x7f11071f;
		public static final int weHaveSendCode = 0x7f110720;
		public static final int weHaveSendEmail = 0x7f110721;

		public static final int wifi=0x7f110734;
		public static final int wifi2=0x7f110735;

		public static final int wifi5GTips = 0x7f110736;
		public static final int wifi5GTipsNotSupported=0x7f110737;
		public static final int wifi5GTipsSupported=0x7f110738;
		public static final int wifiPwdLowEight=0x7f110739;
		public static final int wxPay=0x7f11073a;
		public static final int youare=0x7f11073d;
		public static final int zfb=0x7f11073e;
    }

    public static final class style {
        private style() { }
        public static final int AlertDialogStyle = 0x7f121000;
        public static final int BottomDialog = 0x7f121001;
        public static final int CommonDialog = 0x7f121002;
        public static final int CourseTypeDialog = 0x7f121003;
        public static final int FullscreenTrunslucentDialogStyle = 0x7f121004;
        public static final int LoadingStyle = 0x7f121005;
        public static final int Theme_Dialog = 0x7f121006;
        public static final int TitleBar_Light = 0x7f121007;
		public static final int AnimaActivity = 0x7f12000d;
		public static final int AppTheme = 0x7f120019;
		public static final int ArrowRight = 0x7f12001a;
		public static final int BaseEditTextHintCol999 = 0x7f1200fc;
		public static final int BottomInAndOutStyle = 0x7f1200ff;
		public static final int BottomInAndOutStyle2 = 0x7f120100;

		public static final int BottomToTopAnim = 0x7f120101;
		public static final int DownloadConfirmDialogAnimationRight = 0x7f120114;
		public static final int DownloadConfirmDialogAnimationUp = 0x7f120115;
		public static final int DownloadConfirmDialogFullScreen = 0x7f120116;
		public static final int EditViewHintCol999 = 0x7f120126;
		public static final int MyAppTheme = 0x7f120145;
		public static final int QDTopBar=0x7f12015f;
		public static final int QMUI_Dialog_Title = 0x7f120178;
		public static final int QMUI_TipDialog = 0x7f120186;
		public static final int btn = 0x7f12038a;
		public static final int editText = 0x7f12038e;

		public static final int et_pwd = 0x7f12038f;
		public static final int filletCbxNormal = 0x7f120390;

		public static final int img_right_arrow = 0x7f120392;
		public static final int item_relative = 0x7f120393;
		public static final int item_relative_click = 0x7f120394;

		public static final int item_textview = 0x7f120395;
		public static final int main_setting_text = 0x7f1203a2;

		public static final int move_detect_rl_sty = 0x7f1203a3;

		public static final int newEamilSetting=0x7f1203a5;
		public static final int newSttingView=0x7f1203a6;
		public static final int new_item_textview = 0x7f1203a7;
		public static final int pwdCbxNormal = 0x7f1203af;
		public static final int relative_item_textview_right = 0x7f1203c3;
		public static final int relative_setting_item = 0x7f1203c4;
		public static final int relative_setting_item_cbx= 0x7f1203c5;
		public static final int relative_setting_item_textview = 0x7f1203c6;
		public static final int rl_layout_click_normal = 0x7f1203c7;
		public static final int squareCbxNormal = 0x7f1203d5;
		public static final int tv_vertical_center_rv_layout_click_normal = 0x7f1203dd;
		public static final int white_fillet_editTxt = 0x7f1203ea;
    }

    public static final class styleable {
        private styleable() { }
		/**
		 * Attributes that can be used with a ClickView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #ClickView_imageSrc com.sybelio.monitor:imageSrc}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ClickView_txt com.sybelio.monitor:txt}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ClickView_txtColor com.sybelio.monitor:txtColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ClickView_txtSize com.sybelio.monitor:txtSize}</code></td><td></td></tr>
		 * </table>
		 * @see #ClickView_imageSrc
		 * @see #ClickView_txt
		 * @see #ClickView_txtColor
		 * @see #ClickView_txtSize
		 */
		public static final int[] ClickView = {
				0x7f040287, 0x7f0406f4, 0x7f0406f5, 0x7f0406f6
		};
		/**
		 * <p>This symbol is the offset where the {@link #ClickView_imageSrc}
		 * attribute's value can be found in the {@link #ClickView} array.
		 * @attr name com.sybelio.monitor:imageSrc
		 */
		public static final int ClickView_imageSrc = 0;

		/**
		 * <p>This symbol is the offset where the {@link #ClickView_txt}
		 * attribute's value can be found in the {@link #ClickView} array.
		 * @attr name com.sybelio.monitor:txt
		 */
		public static final int ClickView_txt = 1;

		/**
		 * <p>This symbol is the offset where the {@link #ClickView_txtColor}
		 * attribute's value can be found in the {@link #ClickView} array.
		 * @attr name com.sybelio.monitor:txtColor
		 */
		public static final int ClickView_txtColor = 2;

		/**
		 * <p>This symbol is the offset where the {@link #ClickView_txtSize}
		 * attribute's value can be found in the {@link #ClickView} array.
		 * @attr name com.sybelio.monitor:txtSize
		 */
		public static final int ClickView_txtSize = 3;

		/**
		 * Attributes that can be used with a DirectionView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #DirectionView_direction_image com.sybelio.monitor:direction_image}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DirectionView_up_image com.sybelio.monitor:up_image}</code></td><td></td></tr>
		 * </table>
		 * @see #DirectionView_direction_image
		 * @see #DirectionView_up_image
		 */
		public static final int[] DirectionView = {
				0x7f0401b4, 0x7f040708
		};
		/**
		 * <p>This symbol is the offset where the {@link #DirectionView_direction_image}
		 * attribute's value can be found in the {@link #DirectionView} array.
		 * @attr name com.sybelio.monitor:direction_image
		 */
		public static final int DirectionView_direction_image = 0;

		/**
		 * <p>This symbol is the offset where the {@link #DirectionView_up_image}
		 * attribute's value can be found in the {@link #DirectionView} array.
		 * @attr name com.sybelio.monitor:up_image
		 */
		public static final int DirectionView_up_image = 1;

		/**
		 * Attributes that can be used with a DividerView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #DividerView_dashGap com.sybelio.monitor:dashGap}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DividerView_dashLength com.sybelio.monitor:dashLength}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DividerView_dashThickness com.sybelio.monitor:dashThickness}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DividerView_divider_line_color com.sybelio.monitor:divider_line_color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DividerView_divider_orientation com.sybelio.monitor:divider_orientation}</code></td><td></td></tr>
		 * </table>
		 * @see #DividerView_dashGap
		 * @see #DividerView_dashLength
		 * @see #DividerView_dashThickness
		 * @see #DividerView_divider_line_color
		 * @see #DividerView_divider_orientation
		 */
		public static final int[] DividerView = {
				0x7f0401a1, 0x7f0401a2, 0x7f0401a3, 0x7f0401bb,
				0x7f0401bc
		};
		/**
		 * <p>This symbol is the offset where the {@link #DividerView_dashGap}
		 * attribute's value can be found in the {@link #DividerView} array.
		 * @attr name com.sybelio.monitor:dashGap
		 */
		public static final int DividerView_dashGap = 0;

		/**
		 * <p>This symbol is the offset where the {@link #DividerView_dashLength}
		 * attribute's value can be found in the {@link #DividerView} array.
		 * @attr name com.sybelio.monitor:dashLength
		 */
		public static final int DividerView_dashLength = 1;

		/**
		 * <p>This symbol is the offset where the {@link #DividerView_dashThickness}
		 * attribute's value can be found in the {@link #DividerView} array.
		 * @attr name com.sybelio.monitor:dashThickness
		 */
		public static final int DividerView_dashThickness = 2;

		/**
		 * <p>This symbol is the offset where the {@link #DividerView_divider_line_color}
		 * attribute's value can be found in the {@link #DividerView} array.
		 * @attr name com.sybelio.monitor:divider_line_color
		 */
		public static final int DividerView_divider_line_color = 3;

		/**
		 * <p>This symbol is the offset where the {@link #DividerView_divider_orientation}
		 * attribute's value can be found in the {@link #DividerView} array.
		 * @attr name com.sybelio.monitor:divider_orientation
		 */
		public static final int DividerView_divider_orientation = 4;

		/**
		 * Attributes that can be used with a DragScaleView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #DragScaleView_fill_area_color com.sybelio.monitor:fill_area_color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragScaleView_icon_cancel com.sybelio.monitor:icon_cancel}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragScaleView_icon_left_bottom com.sybelio.monitor:icon_left_bottom}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragScaleView_icon_left_top com.sybelio.monitor:icon_left_top}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragScaleView_icon_right_bottom com.sybelio.monitor:icon_right_bottom}</code></td><td></td></tr>
		 * </table>
		 * @see #DragScaleView_fill_area_color
		 * @see #DragScaleView_icon_cancel
		 * @see #DragScaleView_icon_left_bottom
		 * @see #DragScaleView_icon_left_top
		 * @see #DragScaleView_icon_right_bottom
		 */
		public static final int[] DragScaleView = {
				0x7f040217, 0x7f04027c, 0x7f04027d, 0x7f04027e,
				0x7f04027f
		};
		/**
		 * <p>This symbol is the offset where the {@link #DragScaleView_fill_area_color}
		 * attribute's value can be found in the {@link #DragScaleView} array.
		 * @attr name com.sybelio.monitor:fill_area_color
		 */
		public static final int DragScaleView_fill_area_color = 0;

		/**
		 * <p>This symbol is the offset where the {@link #DragScaleView_icon_cancel}
		 * attribute's value can be found in the {@link #DragScaleView} array.
		 * @attr name com.sybelio.monitor:icon_cancel
		 */
		public static final int DragScaleView_icon_cancel = 1;

		/**
		 * <p>This symbol is the offset where the {@link #DragScaleView_icon_left_bottom}
		 * attribute's value can be found in the {@link #DragScaleView} array.
		 * @attr name com.sybelio.monitor:icon_left_bottom
		 */
		public static final int DragScaleView_icon_left_bottom = 2;

		/**
		 * <p>This symbol is the offset where the {@link #DragScaleView_icon_left_top}
		 * attribute's value can be found in the {@link #DragScaleView} array.
		 * @attr name com.sybelio.monitor:icon_left_top
		 */
		public static final int DragScaleView_icon_left_top = 3;

		/**
		 * <p>This symbol is the offset where the {@link #DragScaleView_icon_right_bottom}
		 * attribute's value can be found in the {@link #DragScaleView} array.
		 * @attr name com.sybelio.monitor:icon_right_bottom
		 */
		public static final int DragScaleView_icon_right_bottom = 4;

		/**
		 * Attributes that can be used with a ImageTextButton.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #ImageTextButton_drawableHeight com.sybelio.monitor:drawableHeight}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ImageTextButton_drawableWidth com.sybelio.monitor:drawableWidth}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ImageTextButton_leftDrawable com.sybelio.monitor:leftDrawable}</code></td><td></td></tr>
		 * </table>
		 * @see #ImageTextButton_drawableHeight
		 * @see #ImageTextButton_drawableWidth
		 * @see #ImageTextButton_leftDrawable
		 */
		public static final int[] ImageTextButton = {
				0x7f0401c3, 0x7f0401cb, 0x7f040379
		};
		/**
		 * <p>This symbol is the offset where the {@link #ImageTextButton_drawableHeight}
		 * attribute's value can be found in the {@link #ImageTextButton} array.
		 * @attr name com.sybelio.monitor:drawableHeight
		 */
		public static final int ImageTextButton_drawableHeight = 0;

		/**
		 * <p>This symbol is the offset where the {@link #ImageTextButton_drawableWidth}
		 * attribute's value can be found in the {@link #ImageTextButton} array.
		 * @attr name com.sybelio.monitor:drawableWidth
		 */
		public static final int ImageTextButton_drawableWidth = 1;

		/**
		 * <p>This symbol is the offset where the {@link #ImageTextButton_leftDrawable}
		 * attribute's value can be found in the {@link #ImageTextButton} array.
		 * @attr name com.sybelio.monitor:leftDrawable
		 */
		public static final int ImageTextButton_leftDrawable = 2;

		/**
		 * Attributes that can be used with a MarqueeView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #MarqueeView_marqueeview_is_resetLocation com.sybelio.monitor:marqueeview_is_resetLocation}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MarqueeView_marqueeview_isclickalbe_stop com.sybelio.monitor:marqueeview_isclickalbe_stop}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MarqueeView_marqueeview_repet_type com.sybelio.monitor:marqueeview_repet_type}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MarqueeView_marqueeview_text_color com.sybelio.monitor:marqueeview_text_color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MarqueeView_marqueeview_text_distance com.sybelio.monitor:marqueeview_text_distance}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MarqueeView_marqueeview_text_size com.sybelio.monitor:marqueeview_text_size}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MarqueeView_marqueeview_text_speed com.sybelio.monitor:marqueeview_text_speed}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MarqueeView_marqueeview_text_startlocationdistance com.sybelio.monitor:marqueeview_text_startlocationdistance}</code></td><td></td></tr>
		 * </table>
		 * @see #MarqueeView_marqueeview_is_resetLocation
		 * @see #MarqueeView_marqueeview_isclickalbe_stop
		 * @see #MarqueeView_marqueeview_repet_type
		 * @see #MarqueeView_marqueeview_text_color
		 * @see #MarqueeView_marqueeview_text_distance
		 * @see #MarqueeView_marqueeview_text_size
		 * @see #MarqueeView_marqueeview_text_speed
		 * @see #MarqueeView_marqueeview_text_startlocationdistance
		 */
		public static final int[] MarqueeView = {
				0x7f0403c1, 0x7f0403c2, 0x7f0403c3, 0x7f0403c4,
				0x7f0403c5, 0x7f0403c6, 0x7f0403c7, 0x7f0403c8
		};
		/**
		 * <p>This symbol is the offset where the {@link #MarqueeView_marqueeview_is_resetLocation}
		 * attribute's value can be found in the {@link #MarqueeView} array.
		 * @attr name com.sybelio.monitor:marqueeview_is_resetLocation
		 */
		public static final int MarqueeView_marqueeview_is_resetLocation = 0;

		/**
		 * <p>This symbol is the offset where the {@link #MarqueeView_marqueeview_isclickalbe_stop}
		 * attribute's value can be found in the {@link #MarqueeView} array.
		 * @attr name com.sybelio.monitor:marqueeview_isclickalbe_stop
		 */
		public static final int MarqueeView_marqueeview_isclickalbe_stop = 1;

		/**
		 * <p>This symbol is the offset where the {@link #MarqueeView_marqueeview_repet_type}
		 * attribute's value can be found in the {@link #MarqueeView} array.
		 * @attr name com.sybelio.monitor:marqueeview_repet_type
		 */
		public static final int MarqueeView_marqueeview_repet_type = 2;

		/**
		 * <p>This symbol is the offset where the {@link #MarqueeView_marqueeview_text_color}
		 * attribute's value can be found in the {@link #MarqueeView} array.
		 * @attr name com.sybelio.monitor:marqueeview_text_color
		 */
		public static final int MarqueeView_marqueeview_text_color = 3;

		/**
		 * <p>This symbol is the offset where the {@link #MarqueeView_marqueeview_text_distance}
		 * attribute's value can be found in the {@link #MarqueeView} array.
		 * @attr name com.sybelio.monitor:marqueeview_text_distance
		 */
		public static final int MarqueeView_marqueeview_text_distance = 4;

		/**
		 * <p>This symbol is the offset where the {@link #MarqueeView_marqueeview_text_size}
		 * attribute's value can be found in the {@link #MarqueeView} array.
		 * @attr name com.sybelio.monitor:marqueeview_text_size
		 */
		public static final int MarqueeView_marqueeview_text_size = 5;

		/**
		 * <p>This symbol is the offset where the {@link #MarqueeView_marqueeview_text_speed}
		 * attribute's value can be found in the {@link #MarqueeView} array.
		 * @attr name com.sybelio.monitor:marqueeview_text_speed
		 */
		public static final int MarqueeView_marqueeview_text_speed = 6;

		/**
		 * <p>This symbol is the offset where the {@link #MarqueeView_marqueeview_text_startlocationdistance}
		 * attribute's value can be found in the {@link #MarqueeView} array.
		 * @attr name com.sybelio.monitor:marqueeview_text_startlocationdistance
		 */
		public static final int MarqueeView_marqueeview_text_startlocationdistance = 7;

		/**
		 * Attributes that can be used with a OvalImageView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #OvalImageView_left_bottom_radius com.sybelio.monitor:left_bottom_radius}</code></td><td></td></tr>
		 * <tr><td><code>{@link #OvalImageView_left_top_radius com.sybelio.monitor:left_top_radius}</code></td><td></td></tr>
		 * <tr><td><code>{@link #OvalImageView_ovalradius com.sybelio.monitor:ovalradius}</code></td><td></td></tr>
		 * <tr><td><code>{@link #OvalImageView_right_bottom_radius com.sybelio.monitor:right_bottom_radius}</code></td><td></td></tr>
		 * <tr><td><code>{@link #OvalImageView_right_top_radius com.sybelio.monitor:right_top_radius}</code></td><td></td></tr>
		 * </table>
		 * @see #OvalImageView_left_bottom_radius
		 * @see #OvalImageView_left_top_radius
		 * @see #OvalImageView_ovalradius
		 * @see #OvalImageView_right_bottom_radius
		 * @see #OvalImageView_right_top_radius
		 */
		public static final int[] OvalImageView = {
				0x7f04037a, 0x7f04037b, 0x7f040440, 0x7f0405be,
				0x7f0405bf
		};
		/**
		 * <p>This symbol is the offset where the {@link #OvalImageView_left_bottom_radius}
		 * attribute's value can be found in the {@link #OvalImageView} array.
		 * @attr name com.sybelio.monitor:left_bottom_radius
		 */
		public static final int OvalImageView_left_bottom_radius = 0;

		/**
		 * <p>This symbol is the offset where the {@link #OvalImageView_left_top_radius}
		 * attribute's value can be found in the {@link #OvalImageView} array.
		 * @attr name com.sybelio.monitor:left_top_radius
		 */
		public static final int OvalImageView_left_top_radius = 1;

		/**
		 * <p>This symbol is the offset where the {@link #OvalImageView_ovalradius}
		 * attribute's value can be found in the {@link #OvalImageView} array.
		 * @attr name com.sybelio.monitor:ovalradius
		 */
		public static final int OvalImageView_ovalradius = 2;

		/**
		 * <p>This symbol is the offset where the {@link #OvalImageView_right_bottom_radius}
		 * attribute's value can be found in the {@link #OvalImageView} array.
		 * @attr name com.sybelio.monitor:right_bottom_radius
		 */
		public static final int OvalImageView_right_bottom_radius = 3;

		/**
		 * <p>This symbol is the offset where the {@link #OvalImageView_right_top_radius}
		 * attribute's value can be found in the {@link #OvalImageView} array.
		 * @attr name com.sybelio.monitor:right_top_radius
		 */
		public static final int OvalImageView_right_top_radius = 4;

		/**
		 * Attributes that can be used with a PercentageRing.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #PercentageRing_centerText com.sybelio.monitor:centerText}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PercentageRing_circleBackground com.sybelio.monitor:circleBackground}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PercentageRing_circleColor com.sybelio.monitor:circleColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PercentageRing_radius com.sybelio.monitor:radius}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PercentageRing_ringColor com.sybelio.monitor:ringColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PercentageRing_textColor com.sybelio.monitor:textColor}</code></td><td></td></tr>
		 * </table>
		 * @see #PercentageRing_centerText
		 * @see #PercentageRing_circleBackground
		 * @see #PercentageRing_circleColor
		 * @see #PercentageRing_radius
		 * @see #PercentageRing_ringColor
		 * @see #PercentageRing_textColor
		 */
		public static final int[] PercentageRing = {
				0x7f040111, 0x7f040133, 0x7f040134, 0x7f0405ad,
				0x7f0405c0, 0x7f04069a
		};
		/**
		 * <p>This symbol is the offset where the {@link #PercentageRing_centerText}
		 * attribute's value can be found in the {@link #PercentageRing} array.
		 * @attr name com.sybelio.monitor:centerText
		 */
		public static final int PercentageRing_centerText = 0;

		/**
		 * <p>This symbol is the offset where the {@link #PercentageRing_circleBackground}
		 * attribute's value can be found in the {@link #PercentageRing} array.
		 * @attr name com.sybelio.monitor:circleBackground
		 */
		public static final int PercentageRing_circleBackground = 1;

		/**
		 * <p>This symbol is the offset where the {@link #PercentageRing_circleColor}
		 * attribute's value can be found in the {@link #PercentageRing} array.
		 * @attr name com.sybelio.monitor:circleColor
		 */
		public static final int PercentageRing_circleColor = 2;

		/**
		 * <p>This symbol is the offset where the {@link #PercentageRing_radius}
		 * attribute's value can be found in the {@link #PercentageRing} array.
		 * @attr name com.sybelio.monitor:radius
		 */
		public static final int PercentageRing_radius = 3;

		/**
		 * <p>This symbol is the offset where the {@link #PercentageRing_ringColor}
		 * attribute's value can be found in the {@link #PercentageRing} array.
		 * @attr name com.sybelio.monitor:ringColor
		 */
		public static final int PercentageRing_ringColor = 4;

		/**
		 * <p>This symbol is the offset where the {@link #PercentageRing_textColor}
		 * attribute's value can be found in the {@link #PercentageRing} array.
		 * @attr name com.sybelio.monitor:textColor
		 */
		public static final int PercentageRing_textColor = 5;

		/**
		 * Attributes that can be used with a RulerView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #RulerView_defaultValue com.sybelio.monitor:defaultValue}</code></td><td></td></tr>
		 * <tr><td><code>{@link #RulerView_direction com.sybelio.monitor:direction}</code></td><td></td></tr>
		 * <tr><td><code>{@link #RulerView_endValue com.sybelio.monitor:endValue}</code></td><td></td></tr>
		 * <tr><td><code>{@link #RulerView_rulerStyleType com.sybelio.monitor:rulerStyleType}</code></td><td></td></tr>
		 * </table>
		 * @see #RulerView_defaultValue
		 * @see #RulerView_direction
		 * @see #RulerView_endValue
		 * @see #RulerView_rulerStyleType
		 */
		public static final int[] RulerView = {
				0x7f0401ac, 0x7f0401b3, 0x7f0401ef, 0x7f0405c5
		};
		/**
		 * <p>This symbol is the offset where the {@link #RulerView_defaultValue}
		 * attribute's value can be found in the {@link #RulerView} array.
		 * @attr name com.sybelio.monitor:defaultValue
		 */
		public static final int RulerView_defaultValue = 0;

		/**
		 * <p>This symbol is the offset where the {@link #RulerView_direction}
		 * attribute's value can be found in the {@link #RulerView} array.
		 * @attr name com.sybelio.monitor:direction
		 */
		public static final int RulerView_direction = 1;

		/**
		 * <p>This symbol is the offset where the {@link #RulerView_endValue}
		 * attribute's value can be found in the {@link #RulerView} array.
		 * @attr name com.sybelio.monitor:endValue
		 */
		public static final int RulerView_endValue = 2;

		/**
		 * <p>This symbol is the offset where the {@link #RulerView_rulerStyleType}
		 * attribute's value can be found in the {@link #RulerView} array.
		 * @attr name com.sybelio.monitor:rulerStyleType
		 */
		public static final int RulerView_rulerStyleType = 3;

		/**
		 * Attributes that can be used with a bubbleLayout.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #bubbleLayout_corner_radius com.sybelio.monitor:corner_radius}</code></td><td></td></tr>
		 * <tr><td><code>{@link #bubbleLayout_halfBaseOfLeg com.sybelio.monitor:halfBaseOfLeg}</code></td><td></td></tr>
		 * <tr><td><code>{@link #bubbleLayout_padding com.sybelio.monitor:padding}</code></td><td></td></tr>
		 * <tr><td><code>{@link #bubbleLayout_shadowColor com.sybelio.monitor:shadowColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #bubbleLayout_stroke_width com.sybelio.monitor:stroke_width}</code></td><td></td></tr>
		 * </table>
		 * @see #bubbleLayout_corner_radius
		 * @see #bubbleLayout_halfBaseOfLeg
		 * @see #bubbleLayout_padding
		 * @see #bubbleLayout_shadowColor
		 * @see #bubbleLayout_stroke_width
		 */
		public static final int[] bubbleLayout = {
				0x7f04018d, 0x7f04025e, 0x7f040443, 0x7f0405d6,
				0x7f040647
		};
		/**
		 * <p>This symbol is the offset where the {@link #bubbleLayout_corner_radius}
		 * attribute's value can be found in the {@link #bubbleLayout} array.
		 * @attr name com.sybelio.monitor:corner_radius
		 */
		public static final int bubbleLayout_corner_radius = 0;

		/**
		 * <p>This symbol is the offset where the {@link #bubbleLayout_halfBaseOfLeg}
		 * attribute's value can be found in the {@link #bubbleLayout} array.
		 * @attr name com.sybelio.monitor:halfBaseOfLeg
		 */
		public static final int bubbleLayout_halfBaseOfLeg = 1;

		/**
		 * <p>This symbol is the offset where the {@link #bubbleLayout_padding}
		 * attribute's value can be found in the {@link #bubbleLayout} array.
		 * @attr name com.sybelio.monitor:padding
		 */
		public static final int bubbleLayout_padding = 2;

		/**
		 * <p>This symbol is the offset where the {@link #bubbleLayout_shadowColor}
		 * attribute's value can be found in the {@link #bubbleLayout} array.
		 * @attr name com.sybelio.monitor:shadowColor
		 */
		public static final int bubbleLayout_shadowColor = 3;

		/**
		 * <p>This symbol is the offset where the {@link #bubbleLayout_stroke_width}
		 * attribute's value can be found in the {@link #bubbleLayout} array.
		 * @attr name com.sybelio.monitor:stroke_width
		 */
		public static final int bubbleLayout_stroke_width = 4;
    }

    public static final class xml {
        private xml() { }
		public static final int bd_file_paths = 0x7f140001;
		public static final int file_paths = 0x7f140006;
		public static final int gdt_file_path = 0x7f140007;
		public static final int network_security_config = 0x7f14000e;
		public static final int provider_paths = 0x7f140010;
    }

    public static final class raw {
        private raw() { }
        public static final int alarmbell = 0x7f101000;
        public static final int alarmbell_30 = 0x7f101001;
        public static final int classical = 0x7f101002;
        public static final int classical_30 = 0x7f101003;
        public static final int erweima = 0x7f101004;
        public static final int moming = 0x7f101005;
        public static final int moming_30 = 0x7f101006;
        public static final int phonering = 0x7f101007;
        public static final int photoshutter = 0x7f101008;
        public static final int reset = 0x7f101009;
    }

}
