package com.baidu.quickmind;

public final class R {

    public static final class anim {

        public static final int appear_prompt = 0x7f040000;

        public static final int cycle = 0x7f040001;

        public static final int in_to_left = 0x7f040002;

        public static final int left_to_right = 0x7f040003;

        public static final int my_rotate_action = 0x7f040004;

        public static final int out_to_left = 0x7f040005;

        public static final int push_bottom_in = 0x7f040006;

        public static final int push_bottom_out = 0x7f040007;

        public static final int push_left_in = 0x7f040008;

        public static final int push_left_out = 0x7f040009;

        public static final int push_right_in = 0x7f04000a;

        public static final int push_right_out = 0x7f04000b;

        public static final int recording_anim_l1 = 0x7f04000c;

        public static final int recording_anim_l2 = 0x7f04000d;

        public static final int recording_anim_l3 = 0x7f04000e;

        public static final int recording_anim_l4 = 0x7f04000f;

        public static final int recording_anim_left = 0x7f040010;

        public static final int recording_anim_right = 0x7f040011;

        public static final int right_to_left = 0x7f040012;

        public static final int shake = 0x7f040013;
    }

    public static final class array {

        public static final int hint = 0x7f050000;
    }

    public static final class attr {
    }

    public static final class color {

        public static final int baidu_window_background = 0x7f060005;

        public static final int bg_white = 0x7f06001e;

        public static final int black = 0x7f06001d;

        public static final int btn_pressed = 0x7f06001b;

        public static final int btn_text_color = 0x7f060023;

        public static final int button_unenable_color = 0x7f060006;

        public static final int coded_lock_prompt_text = 0x7f06003d;

        public static final int edit_hint_color = 0x7f06002a;

        public static final int edit_neting_color = 0x7f06002b;

        public static final int edit_text_color = 0x7f060028;

        public static final int error_text_color = 0x7f060026;

        public static final int imagepager_bg = 0x7f060036;

        public static final int imagepager_bg_transparent = 0x7f060037;

        public static final int imagepager_title = 0x7f060035;

        public static final int is_grid_deleting_bg = 0x7f06002c;

        public static final int is_list_deleting_bg = 0x7f06002d;

        public static final int listview_divider_color = 0x7f060018;

        public static final int main_edit_hint_color = 0x7f060029;

        public static final int matrix_item_text_color = 0x7f06003a;

        public static final int normal = 0x7f060003;

        public static final int notification_content_color = 0x7f060008;

        public static final int notification_title_color = 0x7f060007;

        public static final int numeric_text_prompt_text = 0x7f06003e;

        public static final int popup_menu_selector_color = 0x7f06001a;

        public static final int progress_app_deepgreen = 0x7f060032;

        public static final int progress_doc_red = 0x7f06002f;

        public static final int progress_music_green = 0x7f060030;

        public static final int progress_other_purple = 0x7f060033;

        public static final int progress_pic_blue = 0x7f06002e;

        public static final int progress_unuse_gray = 0x7f060034;

        public static final int progress_video_yellow = 0x7f060031;

        public static final int record_duration_time_color = 0x7f06003b;

        public static final int red = 0x7f060001;

        public static final int setting_text_blue = 0x7f060022;

        public static final int small = 0x7f060004;

        public static final int smsmms_bottom_text = 0x7f06003f;

        public static final int tab_normal_color = 0x7f060025;

        public static final int tab_pressed_color = 0x7f060024;

        public static final int text_blue = 0x7f06001f;

        public static final int text_color = 0x7f060013;

        public static final int text_default = 0x7f060021;

        public static final int text_gray = 0x7f060020;

        public static final int text_red = 0x7f060002;

        public static final int tip_text_color = 0x7f060027;

        public static final int title_color = 0x7f06003c;

        public static final int toast_background = 0x7f060038;

        public static final int transfer_list_group_bg_color = 0x7f060019;

        public static final int transparent = 0x7f060000;

        public static final int user_guide_checkbox_text = 0x7f060039;

        public static final int view_bg_color = 0x7f060017;

        public static final int white = 0x7f06001c;

        public static final int yi_button_default_disable = 0x7f06000b;

        public static final int yi_button_default_normal = 0x7f060009;

        public static final int yi_button_default_press = 0x7f06000a;

        public static final int yi_button_green_disable = 0x7f060011;

        public static final int yi_button_green_normal = 0x7f06000f;

        public static final int yi_button_green_press = 0x7f060010;

        public static final int yi_button_red_disable = 0x7f06000e;

        public static final int yi_button_red_normal = 0x7f06000c;

        public static final int yi_button_red_press = 0x7f06000d;

        public static final int yi_edittext_disable = 0x7f060016;

        public static final int yi_edittext_normal = 0x7f060014;

        public static final int yi_edittext_press = 0x7f060015;

        public static final int yi_group_header_text_color = 0x7f060012;
    }

    public static final class dimen {

        public static final int about_button_magin_bottom = 0x7f070007;

        public static final int about_text_magin_bottom = 0x7f070008;

        public static final int checkbox_magin_bottom = 0x7f070006;

        public static final int codedlock_prompt_title_padding = 0x7f07000a;

        public static final int imagepager_bottonAndText_heigth = 0x7f07000e;

        public static final int imagepager_bottons_paddingbottom = 0x7f070009;

        public static final int margin_top = 0x7f070003;

        public static final int numeric_edite_text_size = 0x7f070013;

        public static final int numeric_editetext_bg_padding = 0x7f070000;

        public static final int numeric_editetext_padding = 0x7f07000c;

        public static final int numeric_editetext_padding_half = 0x7f07000d;

        public static final int numeric_editetext_title_padding = 0x7f070002;

        public static final int numeric_keyboard_border = 0x7f070001;

        public static final int numeric_keyboard_button_cancle_text = 0x7f070012;

        public static final int numeric_keyboard_button_padding = 0x7f07000b;

        public static final int numeric_keyboard_button_text = 0x7f070011;

        public static final int toast_margin_left = 0x7f07000f;

        public static final int toast_margin_right = 0x7f070010;

        public static final int verifycodeimg_height = 0x7f070005;

        public static final int verifycodeimg_width = 0x7f070004;
    }

    public static final class drawable {

        public static final int about_pic = 0x7f020000;

        public static final int add = 0x7f020001;

        public static final int add_selector = 0x7f020002;

        public static final int all_bookmark_flag = 0x7f020003;

        public static final int all_bookmark_flag_pressed = 0x7f020004;

        public static final int all_bookmark_pressed = 0x7f020005;

        public static final int auto_sync_off = 0x7f020006;

        public static final int auto_sync_on = 0x7f020007;

        public static final int back = 0x7f020008;

        public static final int back_press = 0x7f020009;

        public static final int back_selector = 0x7f02000a;

        public static final int bg = 0x7f02000b;

        public static final int bg2 = 0x7f02000c;

        public static final int bg_repeat = 0x7f02000d;

        public static final int black_back = 0x7f02000e;

        public static final int black_back_press = 0x7f02000f;

        public static final int black_del = 0x7f020010;

        public static final int black_del_press = 0x7f020011;

        public static final int black_share = 0x7f020012;

        public static final int black_share_press = 0x7f020013;

        public static final int black_white_reverse_drawable = 0x7f020014;

        public static final int blank_pic = 0x7f020015;

        public static final int bookmark_selector = 0x7f020016;

        public static final int btn_blue_disable = 0x7f020017;

        public static final int btn_blue_normal = 0x7f020018;

        public static final int btn_blue_pressed = 0x7f020019;

        public static final int btn_disabled = 0x7f02001a;

        public static final int btn_normal = 0x7f02001b;

        public static final int btn_pressed = 0x7f02001c;

        public static final int btn_selector = 0x7f02001d;

        public static final int button_bg = 0x7f02001e;

        public static final int button_press_bg = 0x7f02001f;

        public static final int camera = 0x7f020020;

        public static final int cancle = 0x7f020021;

        public static final int cancle_d = 0x7f020022;

        public static final int clear_btn_normal = 0x7f020023;

        public static final int clear_btn_pressed = 0x7f020024;

        public static final int clear_btn_selector = 0x7f020025;

        public static final int del = 0x7f020026;

        public static final int del_button = 0x7f020027;

        public static final int del_press = 0x7f020028;

        public static final int delete = 0x7f020029;

        public static final int delete_d = 0x7f02002a;

        public static final int details_back_button = 0x7f02002b;

        public static final int dotted_line = 0x7f02002c;

        public static final int edit_checkbox_selector = 0x7f02002d;

        public static final int editable_mode_checked_tag = 0x7f02002e;

        public static final int editable_mode_unchecked_tag = 0x7f02002f;

        public static final int edittext_bg = 0x7f020030;

        public static final int error = 0x7f020031;

        public static final int failed_preview_pic = 0x7f020032;

        public static final int failed_preview_sound = 0x7f020033;

        public static final int failed_preview_txt = 0x7f020034;

        public static final int failed_view_pic_grid_bg = 0x7f020035;

        public static final int failed_view_sound_grid_bg = 0x7f020036;

        public static final int failed_view_txt_grid_bg = 0x7f020037;

        public static final int gray_white_reverse_drawable = 0x7f020038;

        public static final int guide_pop = 0x7f020039;

        public static final int ic_arrow_title_bar_left = 0x7f02003a;

        public static final int ic_arrow_title_bar_left_normal = 0x7f02003b;

        public static final int ic_arrow_title_bar_left_pressed = 0x7f02003c;

        public static final int ic_btn_blue_normal = 0x7f02003d;

        public static final int ic_btn_blue_pressed = 0x7f02003e;

        public static final int ic_launcher = 0x7f02003f;

        public static final int ic_settings_arrow = 0x7f020040;

        public static final int ic_settings_arrow_pressed = 0x7f020041;

        public static final int ic_spinner_tip_normal = 0x7f020042;

        public static final int ic_spinner_tip_pressed = 0x7f020043;

        public static final int ic_tabbar_disk_mynetdisk = 0x7f020044;

        public static final int icon = 0x7f020045;

        public static final int icon_list_image = 0x7f020046;

        public static final int idea_114 = 0x7f020047;

        public static final int idea_57 = 0x7f020048;

        public static final int idea_bg = 0x7f020049;

        public static final int idea_bg2 = 0x7f02004a;

        public static final int idea_bg2_press = 0x7f02004b;

        public static final int idea_bg_press = 0x7f02004c;

        public static final int info = 0x7f02004d;

        public static final int input = 0x7f02004e;

        public static final int input_middle = 0x7f02004f;

        public static final int input_middle_wrong = 0x7f020050;

        public static final int input_top = 0x7f020051;

        public static final int input_top_wrong = 0x7f020052;

        public static final int input_under = 0x7f020053;

        public static final int input_under_wrong = 0x7f020054;

        public static final int line = 0x7f020055;

        public static final int list_item_background = 0x7f020056;

        public static final int list_sound = 0x7f020057;

        public static final int loading = 0x7f020058;

        public static final int loading_001 = 0x7f020059;

        public static final int loading_001_b = 0x7f02005a;

        public static final int loading_002 = 0x7f02005b;

        public static final int loading_002_b = 0x7f02005c;

        public static final int loading_003 = 0x7f02005d;

        public static final int loading_003_b = 0x7f02005e;

        public static final int loading_004 = 0x7f02005f;

        public static final int loading_004_b = 0x7f020060;

        public static final int loading_005 = 0x7f020061;

        public static final int loading_005_b = 0x7f020062;

        public static final int loading_006 = 0x7f020063;

        public static final int loading_006_b = 0x7f020064;

        public static final int loading_007 = 0x7f020065;

        public static final int loading_007_b = 0x7f020066;

        public static final int loading_008 = 0x7f020067;

        public static final int loading_008_b = 0x7f020068;

        public static final int loading_009 = 0x7f020069;

        public static final int loading_009_b = 0x7f02006a;

        public static final int loading_010 = 0x7f02006b;

        public static final int loading_010_b = 0x7f02006c;

        public static final int loading_011 = 0x7f02006d;

        public static final int loading_011_b = 0x7f02006e;

        public static final int loading_012 = 0x7f02006f;

        public static final int loading_012_b = 0x7f020070;

        public static final int loading_blue = 0x7f020071;

        public static final int main_bg = 0x7f020072;

        public static final int mark = 0x7f020073;

        public static final int navigationbar_add_default = 0x7f020074;

        public static final int navigationbar_add_pressed = 0x7f020075;

        public static final int navigationbar_backup_default = 0x7f020076;

        public static final int navigationbar_backup_pressed = 0x7f020077;

        public static final int navigationbar_bg = 0x7f020078;

        public static final int navigationbar_save_default = 0x7f020079;

        public static final int navigationbar_save_pressed = 0x7f02007a;

        public static final int navigationbar_setting_default = 0x7f02007b;

        public static final int navigationbar_setting_pressed = 0x7f02007c;

        public static final int nub0 = 0x7f02007d;

        public static final int nub0_d = 0x7f02007e;

        public static final int nub1 = 0x7f02007f;

        public static final int nub1_d = 0x7f020080;

        public static final int nub2 = 0x7f020081;

        public static final int nub2_d = 0x7f020082;

        public static final int nub3 = 0x7f020083;

        public static final int nub3_d = 0x7f020084;

        public static final int nub4 = 0x7f020085;

        public static final int nub4_d = 0x7f020086;

        public static final int nub5 = 0x7f020087;

        public static final int nub5_d = 0x7f020088;

        public static final int nub6 = 0x7f020089;

        public static final int nub6_d = 0x7f02008a;

        public static final int nub7 = 0x7f02008b;

        public static final int nub7_d = 0x7f02008c;

        public static final int nub8 = 0x7f02008d;

        public static final int nub8_d = 0x7f02008e;

        public static final int nub9 = 0x7f02008f;

        public static final int nub9_d = 0x7f020090;

        public static final int numeric_edittext_bg = 0x7f020091;

        public static final int numeric_keyboard_0_selector = 0x7f020092;

        public static final int numeric_keyboard_1_selector = 0x7f020093;

        public static final int numeric_keyboard_2_selector = 0x7f020094;

        public static final int numeric_keyboard_3_selector = 0x7f020095;

        public static final int numeric_keyboard_4_selector = 0x7f020096;

        public static final int numeric_keyboard_5_selector = 0x7f020097;

        public static final int numeric_keyboard_6_selector = 0x7f020098;

        public static final int numeric_keyboard_7_selector = 0x7f020099;

        public static final int numeric_keyboard_8_selector = 0x7f02009a;

        public static final int numeric_keyboard_9_selector = 0x7f02009b;

        public static final int numeric_keyboard_bg = 0x7f02009c;

        public static final int numeric_keyboard_button_bg = 0x7f02009d;

        public static final int numeric_keyboard_button_bg_d = 0x7f02009e;

        public static final int numeric_keyboard_button_selector = 0x7f02009f;

        public static final int numeric_keyboard_cancle_selector = 0x7f0200a0;

        public static final int numeric_keyboard_delete_selector = 0x7f0200a1;

        public static final int pic_buttom_bg = 0x7f0200a2;

        public static final int pic_top_bg = 0x7f0200a3;

        public static final int picture_back_button = 0x7f0200a4;

        public static final int picture_del_button = 0x7f0200a5;

        public static final int picture_share_button = 0x7f0200a6;

        public static final int pim_loading = 0x7f0200a7;

        public static final int player_switch_play_button = 0x7f0200a8;

        public static final int player_switch_stop_button = 0x7f0200a9;

        public static final int record_microphone_icon = 0x7f0200aa;

        public static final int record_stop_selector = 0x7f0200ab;

        public static final int record_wave_left_01 = 0x7f0200ac;

        public static final int record_wave_left_02 = 0x7f0200ad;

        public static final int record_wave_left_03 = 0x7f0200ae;

        public static final int record_wave_left_04 = 0x7f0200af;

        public static final int record_wave_right_01 = 0x7f0200b0;

        public static final int record_wave_right_02 = 0x7f0200b1;

        public static final int record_wave_right_03 = 0x7f0200b2;

        public static final int record_wave_right_04 = 0x7f0200b3;

        public static final int recording_cancel_button = 0x7f0200b4;

        public static final int recording_save_button = 0x7f0200b5;

        public static final int redflag2_button = 0x7f0200b6;

        public static final int redflag_button = 0x7f0200b7;

        public static final int right_btn_normal = 0x7f0200b8;

        public static final int right_btn_pressed = 0x7f0200b9;

        public static final int right_btn_selector = 0x7f0200ba;

        public static final int selector_pref_more = 0x7f0200bb;

        public static final int setting_bottom_item_bg = 0x7f0200bc;

        public static final int setting_bottom_item_pressed = 0x7f0200bd;

        public static final int setting_bottomitem_selector = 0x7f0200be;

        public static final int setting_item_bg = 0x7f0200bf;

        public static final int setting_middle_item_pressed = 0x7f0200c0;

        public static final int setting_selector = 0x7f0200c1;

        public static final int setting_single_item_pressed = 0x7f0200c2;

        public static final int setting_singleitem_selector = 0x7f0200c3;

        public static final int setting_top_item_bg = 0x7f0200c4;

        public static final int setting_top_item_pressed = 0x7f0200c5;

        public static final int setting_topitem_selector = 0x7f0200c6;

        public static final int share = 0x7f0200c7;

        public static final int share_button = 0x7f0200c8;

        public static final int share_button_bg = 0x7f0200c9;

        public static final int share_button_bg_press = 0x7f0200ca;

        public static final int share_details_button = 0x7f0200cb;

        public static final int share_press = 0x7f0200cc;

        public static final int show_btn_normal = 0x7f0200cd;

        public static final int show_btn_pressed = 0x7f0200ce;

        public static final int show_btn_selector = 0x7f0200cf;

        public static final int sound = 0x7f0200d0;

        public static final int sound_buttom_bg = 0x7f0200d1;

        public static final int sound_cancel = 0x7f0200d2;

        public static final int sound_cancel_press = 0x7f0200d3;

        public static final int sound_play = 0x7f0200d4;

        public static final int sound_play_press = 0x7f0200d5;

        public static final int sound_stop = 0x7f0200d6;

        public static final int sound_stop_press = 0x7f0200d7;

        public static final int spalsh_bg = 0x7f0200d8;

        public static final int sperator_line = 0x7f0200d9;

        public static final int split_line = 0x7f0200da;

        public static final int sund_play = 0x7f0200db;

        public static final int sund_play_press = 0x7f0200dc;

        public static final int sund_stop = 0x7f0200dd;

        public static final int sund_stop_press = 0x7f0200de;

        public static final int tab_btn_normal = 0x7f0200df;

        public static final int tab_btn_pressed = 0x7f0200e0;

        public static final int tab_btn_selector = 0x7f0200e1;

        public static final int tabbar_audio_selector = 0x7f0200e2;

        public static final int tabbar_camera_default = 0x7f0200e3;

        public static final int tabbar_camera_pressed = 0x7f0200e4;

        public static final int tabbar_camera_selector = 0x7f0200e5;

        public static final int tabbar_close_default = 0x7f0200e6;

        public static final int tabbar_close_pressed = 0x7f0200e7;

        public static final int tabbar_microphone_default = 0x7f0200e8;

        public static final int tabbar_microphone_pressed = 0x7f0200e9;

        public static final int tabbar_pen_default = 0x7f0200ea;

        public static final int tabbar_pen_pressed = 0x7f0200eb;

        public static final int tabbar_record_btn_default = 0x7f0200ec;

        public static final int tabbar_record_btn_pressed = 0x7f0200ed;

        public static final int tabbar_record_btn_stop = 0x7f0200ee;

        public static final int tabbar_record_btn_stop_default = 0x7f0200ef;

        public static final int tabbar_record_btn_stop_pressed = 0x7f0200f0;

        public static final int tabbar_text_selector = 0x7f0200f1;

        public static final int text = 0x7f0200f2;

        public static final int text_cancel_button = 0x7f0200f3;

        public static final int text_complete = 0x7f0200f4;

        public static final int text_complete_empty = 0x7f0200f5;

        public static final int text_save_button = 0x7f0200f6;

        public static final int title_bottom_shadow = 0x7f0200f7;

        public static final int title_button = 0x7f0200f8;

        public static final int title_button_selector = 0x7f0200f9;

        public static final int titlebar_background = 0x7f0200fa;

        public static final int top_bg = 0x7f0200fb;

        public static final int top_bg2 = 0x7f0200fc;

        public static final int top_bottom = 0x7f0200fd;

        public static final int upload_file_popup_bg = 0x7f0200fe;

        public static final int user_guide_prompt = 0x7f0200ff;

        public static final int view_grid_bg = 0x7f020100;

        public static final int view_playbtn_normal = 0x7f020101;

        public static final int view_playbtn_pressed = 0x7f020102;

        public static final int view_record_play_icon = 0x7f020103;

        public static final int view_stopbtn_normal = 0x7f020104;

        public static final int view_stopbtn_pressed = 0x7f020105;

        public static final int wave = 0x7f020106;

        public static final int welcome = 0x7f020107;
    }

    public static final class id {

        public static final int abount = 0x7f0a00ad;

        public static final int account = 0x7f0a00a5;

        public static final int account_item = 0x7f0a00a9;

        public static final int account_sync = 0x7f0a00a8;

        public static final int account_text = 0x7f0a00a6;

        public static final int account_tip = 0x7f0a003d;

        public static final int account_username = 0x7f0a00a7;

        public static final int agree = 0x7f0a009d;

        public static final int alertdialog_btn_cancel = 0x7f0a0022;

        public static final int alertdialog_btn_ok = 0x7f0a0023;

        public static final int animation = 0x7f0a0026;

        public static final int animation_left = 0x7f0a007f;

        public static final int animation_right = 0x7f0a0081;

        public static final int audio_cancel = 0x7f0a002f;

        public static final int audio_icon = 0x7f0a00bd;

        public static final int audio_player = 0x7f0a003a;

        public static final int audio_save = 0x7f0a002e;

        public static final int blank_pic = 0x7f0a0086;

        public static final int bottom_content = 0x7f0a00a1;

        public static final int bottom_root_layout = 0x7f0a0027;

        public static final int bottom_title = 0x7f0a00a0;

        public static final int button_icon = 0x7f0a0020;

        public static final int buttons = 0x7f0a0033;

        public static final int caption = 0x7f0a00bc;

        public static final int center_layout = 0x7f0a0052;

        public static final int center_title = 0x7f0a0053;

        public static final int change_verifycode = 0x7f0a0063;

        public static final int clear_password = 0x7f0a005e;

        public static final int clear_phone = 0x7f0a006d;

        public static final int clear_smscode = 0x7f0a00b4;

        public static final int clear_username = 0x7f0a0046;

        public static final int coded_lock = 0x7f0a0006;

        public static final int coded_lock_switch = 0x7f0a0009;

        public static final int coded_lock_tv = 0x7f0a0008;

        public static final int command_bar = 0x7f0a0029;

        public static final int command_bar_area = 0x7f0a0032;

        public static final int del = 0x7f0a0034;

        public static final int done = 0x7f0a0047;

        public static final int done_text = 0x7f0a0048;

        public static final int dotted_line = 0x7f0a0028;

        public static final int duration = 0x7f0a003b;

        public static final int edit_layout = 0x7f0a007b;

        public static final int email = 0x7f0a0038;

        public static final int error_text = 0x7f0a0041;

        public static final int error_tip = 0x7f0a0040;

        public static final int feedback = 0x7f0a00ac;

        public static final int feedback_abount = 0x7f0a00ab;

        public static final int forget_password = 0x7f0a0066;

        public static final int frame = 0x7f0a005a;

        public static final int go_back_button = 0x7f0a004c;

        public static final int horizontal_line = 0x7f0a0024;

        public static final int icon = 0x7f0a00be;

        public static final int icon_layout = 0x7f0a0002;

        public static final int image_detail = 0x7f0a004a;

        public static final int image_title_arrow = 0x7f0a00b7;

        public static final int image_title_icon = 0x7f0a0016;

        public static final int include_set_coded_lock_et = 0x7f0a0010;

        public static final int input = 0x7f0a007c;

        public static final int left1 = 0x7f0a004d;

        public static final int left1_layout = 0x7f0a004b;

        public static final int left2 = 0x7f0a004f;

        public static final int left2_layout = 0x7f0a0050;

        public static final int left3 = 0x7f0a0051;

        public static final int list_content = 0x7f0a0021;

        public static final int loading = 0x7f0a0049;

        public static final int login = 0x7f0a0064;

        public static final int login_account = 0x7f0a003f;

        public static final int login_account_tip = 0x7f0a003e;

        public static final int login_text = 0x7f0a0065;

        public static final int logout = 0x7f0a00b0;

        public static final int main_bg = 0x7f0a0085;

        public static final int mic = 0x7f0a0080;

        public static final int msg = 0x7f0a0037;

        public static final int new_audio = 0x7f0a002c;

        public static final int new_picture = 0x7f0a002b;

        public static final int new_text = 0x7f0a002a;

        public static final int normal_frame = 0x7f0a005b;

        public static final int normal_login_tab = 0x7f0a0058;

        public static final int normal_tip = 0x7f0a0042;

        public static final int numeric_cancle = 0x7f0a0095;

        public static final int numeric_delete = 0x7f0a0097;

        public static final int numeric_eight = 0x7f0a0093;

        public static final int numeric_five = 0x7f0a0090;

        public static final int numeric_four = 0x7f0a008f;

        public static final int numeric_fourth = 0x7f0a008b;

        public static final int numeric_frist = 0x7f0a0088;

        public static final int numeric_nine = 0x7f0a0094;

        public static final int numeric_one = 0x7f0a008c;

        public static final int numeric_second = 0x7f0a0089;

        public static final int numeric_seven = 0x7f0a0092;

        public static final int numeric_six = 0x7f0a0091;

        public static final int numeric_third = 0x7f0a008a;

        public static final int numeric_three = 0x7f0a008e;

        public static final int numeric_two = 0x7f0a008d;

        public static final int numeric_zero = 0x7f0a0096;

        public static final int password = 0x7f0a005d;

        public static final int password_layout = 0x7f0a005c;

        public static final int password_lock = 0x7f0a00ae;

        public static final int password_lock_content = 0x7f0a00af;

        public static final int phone = 0x7f0a006c;

        public static final int phone_change_verifycode = 0x7f0a0075;

        public static final int phone_clear_password = 0x7f0a0070;

        public static final int phone_error_text = 0x7f0a0069;

        public static final int phone_forget_password = 0x7f0a0079;

        public static final int phone_frame = 0x7f0a0067;

        public static final int phone_layout = 0x7f0a006b;

        public static final int phone_loading = 0x7f0a0078;

        public static final int phone_login = 0x7f0a0076;

        public static final int phone_login_tab = 0x7f0a0059;

        public static final int phone_login_text = 0x7f0a0077;

        public static final int phone_password = 0x7f0a006f;

        public static final int phone_password_layout = 0x7f0a006e;

        public static final int phone_tip = 0x7f0a0068;

        public static final int phone_verify_loading = 0x7f0a0074;

        public static final int phone_verifycode = 0x7f0a0072;

        public static final int phone_verifycodeImg = 0x7f0a0073;

        public static final int phone_verifycode_layout = 0x7f0a0071;

        public static final int phone_worklayout = 0x7f0a006a;

        public static final int player_switch = 0x7f0a003c;

        public static final int readonly_view = 0x7f0a0039;

        public static final int record_anim_layout = 0x7f0a007e;

        public static final int recorder_duration = 0x7f0a0082;

        public static final int recording_bar = 0x7f0a002d;

        public static final int recording_layout = 0x7f0a007d;

        public static final int regist = 0x7f0a009b;

        public static final int regist_text = 0x7f0a009c;

        public static final int resent = 0x7f0a00b5;

        public static final int resize_layout = 0x7f0a0030;

        public static final int right1 = 0x7f0a0055;

        public static final int right1_layout = 0x7f0a0054;

        public static final int right2 = 0x7f0a0083;

        public static final int right2_layout = 0x7f0a0056;

        public static final int right3 = 0x7f0a0057;

        public static final int root_framelayout = 0x7f0a0084;

        public static final int root_layout = 0x7f0a0000;

        public static final int sapi_webview = 0x7f0a009e;

        public static final int screen = 0x7f0a0087;

        public static final int set_coded_lock = 0x7f0a000a;

        public static final int set_coded_lock_keyboard = 0x7f0a0013;

        public static final int set_coded_lock_prompt = 0x7f0a000e;

        public static final int set_coded_lock_rl = 0x7f0a000f;

        public static final int set_coded_lock_switch = 0x7f0a0007;

        public static final int set_coded_lock_title = 0x7f0a000b;

        public static final int set_codedlock_ll_prompt = 0x7f0a000d;

        public static final int set_codedlock_tv_prompt_error = 0x7f0a0011;

        public static final int set_codedlock_tv_prompt_explain = 0x7f0a0012;

        public static final int setting_item_bottom = 0x7f0a009f;

        public static final int setting_item_top = 0x7f0a00a2;

        public static final int setting_layout = 0x7f0a004e;

        public static final int settings_button = 0x7f0a0099;

        public static final int share = 0x7f0a0035;

        public static final int share_details = 0x7f0a0036;

        public static final int short_caption = 0x7f0a00bf;

        public static final int show_password = 0x7f0a009a;

        public static final int smscode = 0x7f0a00b3;

        public static final int smscode_layout = 0x7f0a00b2;

        public static final int smscode_tip = 0x7f0a00b1;

        public static final int start_sync = 0x7f0a00aa;

        public static final int title = 0x7f0a00b8;

        public static final int title_bar = 0x7f0a0001;

        public static final int title_bottom_shadow = 0x7f0a0017;

        public static final int title_btn_forget = 0x7f0a000c;

        public static final int title_btn_right = 0x7f0a00b9;

        public static final int title_layout = 0x7f0a007a;

        public static final int title_left_label_layout = 0x7f0a00b6;

        public static final int titlebar = 0x7f0a0031;

        public static final int titlebar_background = 0x7f0a0098;

        public static final int top_content = 0x7f0a00a4;

        public static final int top_title = 0x7f0a00a3;

        public static final int totalLayout = 0x7f0a001f;

        public static final int txt_confirmdialog_title = 0x7f0a001e;

        public static final int uninitalized_unit = 0x7f0a00ba;

        public static final int unitview_layout = 0x7f0a00bb;

        public static final int userguid_text = 0x7f0a00c0;

        public static final int username = 0x7f0a0045;

        public static final int username_layout = 0x7f0a0044;

        public static final int verify_coded_lock = 0x7f0a0014;

        public static final int verify_coded_lock_keyboard = 0x7f0a001d;

        public static final int verify_coded_lock_pw_prompt = 0x7f0a0019;

        public static final int verify_coded_lock_rl = 0x7f0a001a;

        public static final int verify_coded_lock_title = 0x7f0a0015;

        public static final int verify_codedlock_ll_prompt = 0x7f0a0018;

        public static final int verify_codedlock_ll_prompt_error = 0x7f0a001b;

        public static final int verify_codedlock_tv_prompt_error = 0x7f0a001c;

        public static final int verify_loading = 0x7f0a0062;

        public static final int verifycode = 0x7f0a0060;

        public static final int verifycodeImg = 0x7f0a0061;

        public static final int verifycode_layout = 0x7f0a005f;

        public static final int version = 0x7f0a0003;

        public static final int vertical_line = 0x7f0a0025;

        public static final int website = 0x7f0a0004;

        public static final int weibo = 0x7f0a0005;

        public static final int worklayout = 0x7f0a0043;
    }

    public static final class layout {

        public static final int about = 0x7f030000;

        public static final int ac_coded_lock = 0x7f030001;

        public static final int ac_set_coded_lock = 0x7f030002;

        public static final int ac_verify_coded_lock = 0x7f030003;

        public static final int alertdialog_delete_content = 0x7f030004;

        public static final int anim_layer = 0x7f030005;

        public static final int bottom_command_bar = 0x7f030006;

        public static final int details = 0x7f030007;

        public static final int filluname = 0x7f030008;

        public static final int imageview = 0x7f030009;

        public static final int index_title_bar = 0x7f03000a;

        public static final int login = 0x7f03000b;

        public static final int main = 0x7f03000c;

        public static final int matrix = 0x7f03000d;

        public static final int numeric_editetext = 0x7f03000e;

        public static final int numeric_keyboard = 0x7f03000f;

        public static final int picture = 0x7f030010;

        public static final int regist = 0x7f030011;

        public static final int sapi_webview_layout = 0x7f030012;

        public static final int sapi_webview_with_title_bar_layout = 0x7f030013;

        public static final int setting_item_bottom = 0x7f030014;

        public static final int setting_item_top = 0x7f030015;

        public static final int settings_content_layout = 0x7f030016;

        public static final int settings_layout = 0x7f030017;

        public static final int smscode = 0x7f030018;

        public static final int title_bar = 0x7f030019;

        public static final int unit = 0x7f03001a;

        public static final int userguid_popup_layout = 0x7f03001b;

        public static final int welcome = 0x7f03001c;
    }

    public static final class string {

        public static final int abount = 0x7f080029;

        public static final int account_expire_text = 0x7f08007d;

        public static final int account_expire_title = 0x7f08007c;

        public static final int account_not_activate = 0x7f080058;

        public static final int agree_link = 0x7f080061;

        public static final int agree_tip = 0x7f080060;

        public static final int alert_title = 0x7f0800a2;

        public static final int all = 0x7f08001b;

        public static final int all_idea = 0x7f080002;

        public static final int app_name = 0x7f080001;

        public static final int back = 0x7f08003a;

        public static final int baidu_account = 0x7f080015;

        public static final int bduss_invalid = 0x7f080019;

        public static final int button_iknow = 0x7f0800a3;

        public static final int cancel = 0x7f080025;

        public static final int cannot_login = 0x7f08005b;

        public static final int cannot_regist = 0x7f080074;

        public static final int change = 0x7f08004f;

        public static final int change_password_lock = 0x7f0800a7;

        public static final int cheat = 0x7f08006a;

        public static final int coded_lock_title_close = 0x7f080095;

        public static final int coded_lock_title_closed = 0x7f080096;

        public static final int codedlock_intro_tv_prompt = 0x7f08008a;

        public static final int codedlock_reset_success = 0x7f080092;

        public static final int codedlock_reset_tv_prompt_new = 0x7f080091;

        public static final int codedlock_reset_tv_prompt_new_again = 0x7f080093;

        public static final int codedlock_reset_tv_prompt_old = 0x7f080090;

        public static final int codedlock_reset_tv_prompt_reset = 0x7f08008f;

        public static final int codedlock_start_tv_prompt = 0x7f080094;

        public static final int codedlock_tv_atypism = 0x7f080089;

        public static final int codedlock_tv_prompt_set = 0x7f080087;

        public static final int codedlock_tv_prompt_set_again = 0x7f080088;

        public static final int confirm = 0x7f080026;

        public static final int confirm_delete_tip = 0x7f080028;

        public static final int confirm_save_tip = 0x7f080027;

        public static final int create_dir_error = 0x7f08002f;

        public static final int del_failed = 0x7f080010;

        public static final int del_success = 0x7f080011;

        public static final int deleting = 0x7f08000f;

        public static final int disable_password_lock = 0x7f0800a5;

        public static final int done = 0x7f08006f;

        public static final int downloading_now = 0x7f08002e;

        public static final int enable_password_lock = 0x7f0800a4;

        public static final int enable_save_text = 0x7f08002c;

        public static final int error_text = 0x7f080050;

        public static final int exceed_num = 0x7f08002b;

        public static final int failed_to_load = 0x7f080030;

        public static final int feed_back = 0x7f080018;

        public static final int filling = 0x7f080079;

        public static final int filluname = 0x7f080078;

        public static final int filluname_tip = 0x7f080076;

        public static final int force_offline_failed = 0x7f08007a;

        public static final int forget_password = 0x7f080051;

        public static final int forget_password_title = 0x7f080082;

        public static final int full_space = 0x7f08001a;

        public static final int getting_smscode = 0x7f080073;

        public static final int go_back = 0x7f08000b;

        public static final int hello = 0x7f080000;

        public static final int hide = 0x7f08004e;

        public static final int iknow = 0x7f080024;

        public static final int login = 0x7f08003d;

        public static final int login_account_tip = 0x7f080075;

        public static final int login_baidu_account = 0x7f08003f;

        public static final int login_enable_password_lock = 0x7f0800a8;

        public static final int login_sync_prompt = 0x7f080020;

        public static final int logining = 0x7f08003e;

        public static final int logout = 0x7f080080;

        public static final int logout_failed = 0x7f08001f;

        public static final int network_fail = 0x7f08004c;

        public static final int new_notes = 0x7f080012;

        public static final int new_picture_camera = 0x7f080009;

        public static final int new_picture_file = 0x7f08000a;

        public static final int new_text_caption = 0x7f080008;

        public static final int new_text_idea = 0x7f080003;

        public static final int normal_login = 0x7f080041;

        public static final int not_get_smscode = 0x7f080072;

        public static final int not_login = 0x7f080016;

        public static final int numeric_keyboard_keycode_cancle = 0x7f0800a9;

        public static final int numeric_keyboard_keycode_delete = 0x7f0800a1;

        public static final int numeric_keyboard_keycode_eight = 0x7f08009e;

        public static final int numeric_keyboard_keycode_five = 0x7f08009b;

        public static final int numeric_keyboard_keycode_four = 0x7f08009a;

        public static final int numeric_keyboard_keycode_nine = 0x7f08009f;

        public static final int numeric_keyboard_keycode_one = 0x7f080097;

        public static final int numeric_keyboard_keycode_seven = 0x7f08009d;

        public static final int numeric_keyboard_keycode_six = 0x7f08009c;

        public static final int numeric_keyboard_keycode_three = 0x7f080099;

        public static final int numeric_keyboard_keycode_two = 0x7f080098;

        public static final int numeric_keyboard_keycode_zero = 0x7f0800a0;

        public static final int official_email = 0x7f080036;

        public static final int official_email_content = 0x7f080039;

        public static final int official_website = 0x7f080034;

        public static final int official_website_content = 0x7f080037;

        public static final int official_weibo = 0x7f080035;

        public static final int official_weibo_content = 0x7f080038;

        public static final int ok = 0x7f08007e;

        public static final int open_file_failed = 0x7f08002d;

        public static final int password_format_error = 0x7f080054;

        public static final int password_limit = 0x7f08004a;

        public static final int password_lock = 0x7f0800a6;

        public static final int password_tip = 0x7f080046;

        public static final int password_wrong = 0x7f080053;

        public static final int phone_format_error = 0x7f08005c;

        public static final int phone_format_error2 = 0x7f080066;

        public static final int phone_hint = 0x7f080048;

        public static final int phone_login = 0x7f080042;

        public static final int phone_not_exists = 0x7f08005e;

        public static final int phone_registed = 0x7f080065;

        public static final int phone_tip = 0x7f080045;

        public static final int recording_background = 0x7f080022;

        public static final int regist = 0x7f08003b;

        public static final int regist_baidu_account = 0x7f080040;

        public static final int regist_success = 0x7f080052;

        public static final int registing = 0x7f08003c;

        public static final int relogin_failed = 0x7f08007b;

        public static final int sapi_change_pwd_success = 0x7f080083;

        public static final int sapi_login_fail = 0x7f080081;

        public static final int save_failed = 0x7f08001d;

        public static final int sdcard_exists = 0x7f080033;

        public static final int sdcard_not_exists = 0x7f080032;

        public static final int set_coded_lock = 0x7f080084;

        public static final int set_coded_lock_success = 0x7f080086;

        public static final int set_coded_lock_title = 0x7f080085;

        public static final int setting = 0x7f08002a;

        public static final int share_by_email_content = 0x7f080023;

        public static final int share_mail = 0x7f08000d;

        public static final int share_msg = 0x7f08000c;

        public static final int shared_by_email = 0x7f08000e;

        public static final int short_record_time = 0x7f08001e;

        public static final int show = 0x7f08004d;

        public static final int smscode = 0x7f08006d;

        public static final int smscode_error = 0x7f080067;

        public static final int smscode_expired = 0x7f080068;

        public static final int smscode_resent = 0x7f080070;

        public static final int smscode_resent_after_60s = 0x7f080071;

        public static final int smscode_sent_to = 0x7f08006c;

        public static final int smscode_tip = 0x7f08006e;

        public static final int smscode_too_much = 0x7f080069;

        public static final int source_file_not_exists = 0x7f080013;

        public static final int source_file_not_exists_cannot_share = 0x7f080014;

        public static final int sure = 0x7f080077;

        public static final int sync = 0x7f080017;

        public static final int sync_data = 0x7f080021;

        public static final int syncing = 0x7f080031;

        public static final int test_count = 0x7f080004;

        public static final int test_time = 0x7f080007;

        public static final int text_cancel = 0x7f080006;

        public static final int text_option = 0x7f08007f;

        public static final int text_save = 0x7f080005;

        public static final int unknown_error = 0x7f08005f;

        public static final int user_has_username = 0x7f08005d;

        public static final int username_cannot_use = 0x7f080063;

        public static final int username_email = 0x7f080049;

        public static final int username_exist = 0x7f08006b;

        public static final int username_format_error = 0x7f080056;

        public static final int username_format_error2 = 0x7f080057;

        public static final int username_limit = 0x7f080062;

        public static final int username_not_exists = 0x7f080055;

        public static final int username_tip = 0x7f080044;

        public static final int username_tip2 = 0x7f080043;

        public static final int verify_codedlock_tv_forget = 0x7f08008e;

        public static final int verify_codedlock_tv_prompt_last_warning = 0x7f08008d;

        public static final int verify_codedlock_tv_prompt_retry = 0x7f08008b;

        public static final int verify_codedlock_tv_prompt_retry_times = 0x7f08008c;

        public static final int verifycode_hint = 0x7f08004b;

        public static final int verifycode_input_error = 0x7f080059;

        public static final int verifycode_input_error2 = 0x7f08005a;

        public static final int verifycode_tip = 0x7f080047;

        public static final int version = 0x7f08001c;

        public static final int weak_password = 0x7f080064;
    }

    public static final class style {

        public static final int BaiduNetDiskDialogBackgroundstyle = 0x7f09000d;

        public static final int BaiduNetDiskDialogTheme = 0x7f09000c;

        public static final int BaiduQuickmindDialogTheme = 0x7f090031;

        public static final int ChooseAppDialogStyle = 0x7f090010;

        public static final int CustomWindowTitleText = 0x7f090007;

        public static final int EditCheckboxStyle = 0x7f09000a;

        public static final int ImagePreViewLoadingDialogBackgroundstyle = 0x7f09000f;

        public static final int NetDisk = 0x7f090011;

        public static final int NetDisk_TextAppearance = 0x7f090013;

        public static final int NetDisk_TextAppearance_BlackMiddle = 0x7f09001e;

        public static final int NetDisk_TextAppearance_ChooseAppTitle = 0x7f09001b;

        public static final int NetDisk_TextAppearance_Content = 0x7f090027;

        public static final int NetDisk_TextAppearance_Content_BlackWhiteReverse = 0x7f09002a;

        public static final int NetDisk_TextAppearance_Content_Gray = 0x7f090028;

        public static final int NetDisk_TextAppearance_Content_White = 0x7f090029;

        public static final int NetDisk_TextAppearance_GrayMiddle = 0x7f090020;

        public static final int NetDisk_TextAppearance_Large = 0x7f090014;

        public static final int NetDisk_TextAppearance_Large_Gray = 0x7f090015;

        public static final int NetDisk_TextAppearance_Large_White = 0x7f090016;

        public static final int NetDisk_TextAppearance_Large_black = 0x7f090017;

        public static final int NetDisk_TextAppearance_Large_gray = 0x7f090018;

        public static final int NetDisk_TextAppearance_Middle = 0x7f090019;

        public static final int NetDisk_TextAppearance_Middle_Black = 0x7f09001d;

        public static final int NetDisk_TextAppearance_Middle_Gray = 0x7f09001a;

        public static final int NetDisk_TextAppearance_Middle_GrayWhiteReverse = 0x7f090021;

        public static final int NetDisk_TextAppearance_Middle_White = 0x7f09001c;

        public static final int NetDisk_TextAppearance_NumericKeyboardCancleText = 0x7f09002d;

        public static final int NetDisk_TextAppearance_NumericKeyboardText = 0x7f09002c;

        public static final int NetDisk_TextAppearance_NumericText = 0x7f09002b;

        public static final int NetDisk_TextAppearance_RedMiddle = 0x7f09001f;

        public static final int NetDisk_TextAppearance_Small = 0x7f090022;

        public static final int NetDisk_TextAppearance_Small_Black = 0x7f090026;

        public static final int NetDisk_TextAppearance_Small_Gray = 0x7f090024;

        public static final int NetDisk_TextAppearance_Small_Red = 0x7f090023;

        public static final int NetDisk_TextAppearance_Small_White = 0x7f090025;

        public static final int NetDisk_Theme = 0x7f090012;

        public static final int NetdiskWindowTitleBaidu = 0x7f090003;

        public static final int NewWindowTitleBackground = 0x7f090001;

        public static final int PreViewDialogBackgroundstyle = 0x7f09000e;

        public static final int SapiTheme = 0x7f09002e;

        public static final int SettingsEditCheckboxStyle = 0x7f09000b;

        public static final int StatusBarBackground = 0x7f090005;

        public static final int TextAppearanceStatusBarContent = 0x7f090009;

        public static final int TextAppearanceStatusBarTitle = 0x7f090008;

        public static final int Theme_NoTitle = 0x7f09002f;

        public static final int Theme_Start = 0x7f090030;

        public static final int TitleTheme = 0x7f090004;

        public static final int WindowTitleBackground = 0x7f090000;

        public static final int WindowTitleBaidu = 0x7f090002;

        public static final int notitledialog = 0x7f090006;
    }
}
