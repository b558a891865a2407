package com.samsung.memorysaver;

public final class R {

    public static final class anim {

        public static int alpha_fade_in = 0x7f010000;

        public static int alpha_fade_out = 0x7f010001;

        public static int quick_options_icon_bounce = 0x7f010002;

        public static int quick_options_popup_hide_bottom_center = 0x7f010003;

        public static int quick_options_popup_hide_bottom_left = 0x7f010004;

        public static int quick_options_popup_hide_bottom_right = 0x7f010005;

        public static int quick_options_popup_hide_top_center = 0x7f010006;

        public static int quick_options_popup_hide_top_left = 0x7f010007;

        public static int quick_options_popup_hide_top_right = 0x7f010008;

        public static int quick_options_popup_interpolator = 0x7f010009;

        public static int quick_options_popup_show_bottom_center = 0x7f01000a;

        public static int quick_options_popup_show_bottom_left = 0x7f01000b;

        public static int quick_options_popup_show_bottom_right = 0x7f01000c;

        public static int quick_options_popup_show_top_center = 0x7f01000d;

        public static int quick_options_popup_show_top_left = 0x7f01000e;

        public static int quick_options_popup_show_top_right = 0x7f01000f;

        public static int second_depth_anim_activity_in_interpolator = 0x7f010010;

        public static int second_depth_anim_activity_slide_in_left = 0x7f010011;

        public static int second_depth_main_activity_out_interpolator = 0x7f010012;

        public static int second_depth_main_activity_slide_out_left = 0x7f010013;

        private anim() {
        }
    }

    public static final class array {

        public static int sclean_duration_list = 0x7f020000;

        private array() {
        }
    }

    public static final class attr {

        public static int MarginEnd = 0x7f030000;

        public static int MarginStart = 0x7f030001;

        public static int anchor_1_x = 0x7f03002f;

        public static int anchor_1_y = 0x7f030030;

        public static int anchor_2_x = 0x7f030031;

        public static int anchor_2_y = 0x7f030032;

        public static int anchor_3_x = 0x7f030033;

        public static int anchor_3_y = 0x7f030034;

        public static int brightDuration = 0x7f030046;

        public static int checkColor = 0x7f03005a;

        public static int darkDuration = 0x7f03007f;

        public static int endOpacity = 0x7f0300a0;

        public static int initialDraw = 0x7f0300c6;

        public static int needRoundCap = 0x7f0300fe;

        public static int slideDirection = 0x7f030148;

        public static int slideFraction = 0x7f030149;

        public static int startDelayOfBright = 0x7f030152;

        public static int startDelayOfDark = 0x7f030153;

        public static int startOpacity = 0x7f030154;

        public static int strokeWidth = 0x7f030156;

        public static int winsetAboutPageAppBarColor = 0x7f0301a3;

        public static int winsetAboutPageAppInfoIconColor = 0x7f0301a4;

        public static int winsetAboutPageAppInfoIconSize = 0x7f0301a5;

        public static int winsetAboutPageAppNameTextColor = 0x7f0301a6;

        public static int winsetAboutPageAppNameTextSize = 0x7f0301a7;

        public static int winsetAboutPageAppStatusMarginTop = 0x7f0301a8;

        public static int winsetAboutPageAppStatusTextColor = 0x7f0301a9;

        public static int winsetAboutPageAppStatusTextSize = 0x7f0301aa;

        public static int winsetAboutPageAppVersionMarginTop = 0x7f0301ab;

        public static int winsetAboutPageAppVersionTextColor = 0x7f0301ac;

        public static int winsetAboutPageAppVersionTextSize = 0x7f0301ad;

        public static int winsetAboutPageBgColor = 0x7f0301ae;

        public static int winsetAboutPageInfoLinkMarginHorizontal = 0x7f0301af;

        public static int winsetAboutPageOpenSourceButtonBgColor = 0x7f0301b0;

        public static int winsetAboutPageOpenSourceButtonTextColor = 0x7f0301b1;

        public static int winsetAboutPageSecondAppVersionMarginTop = 0x7f0301b2;

        public static int winsetAboutPageUpdateButtonMarginTop = 0x7f0301b3;

        public static int winsetActionBarShowButtonBgColor = 0x7f0301b4;

        public static int winsetActionBarShowButtonRadius = 0x7f0301b5;

        public static int winsetActionBarShowButtonStroke = 0x7f0301b6;

        public static int winsetActionBarShowButtonStrokeColor = 0x7f0301b7;

        public static int winsetActionBarTextColor = 0x7f0301b8;

        public static int winsetActionBarTitleDefaultMarginEnd = 0x7f0301b9;

        public static int winsetActionBarTitleTextSize = 0x7f0301ba;

        public static int winsetActivityMarginHorizontal = 0x7f0301bb;

        public static int winsetBottomBarTextColor = 0x7f0301bc;

        public static int winsetBottomBarTextSize = 0x7f0301bd;

        public static int winsetCheckBoxSize = 0x7f0301be;

        public static int winsetColorPrimary = 0x7f0301bf;

        public static int winsetControllerOffColor = 0x7f0301c0;

        public static int winsetControllerOnColor = 0x7f0301c1;

        public static int winsetDescriptionPrimaryTextColor = 0x7f0301c2;

        public static int winsetDescriptionSubTextColor = 0x7f0301c3;

        public static int winsetDescriptionSubTextLineSpace = 0x7f0301c4;

        public static int winsetDescriptionSubTextMarginBottom = 0x7f0301c5;

        public static int winsetDescriptionSubTextMarginTop = 0x7f0301c6;

        public static int winsetDescriptionTextLineSpace = 0x7f0301c7;

        public static int winsetDescriptionTextPaddingBottom = 0x7f0301c8;

        public static int winsetDescriptionTextPaddingEnd = 0x7f0301c9;

        public static int winsetDescriptionTextPaddingStart = 0x7f0301ca;

        public static int winsetDescriptionTextSize = 0x7f0301cb;

        public static int winsetDialogActionButtonDividerHeight = 0x7f0301cc;

        public static int winsetDialogActionButtonDividerWidth = 0x7f0301cd;

        public static int winsetDialogBodyPaddingBottom = 0x7f0301ce;

        public static int winsetDialogBodyPaddingTop = 0x7f0301cf;

        public static int winsetDialogBodyTextColor = 0x7f0301d0;

        public static int winsetDialogBodyTextSize = 0x7f0301d1;

        public static int winsetDialogDescriptionSubTextViewLineSpacingExtra = 0x7f0301d2;

        public static int winsetDialogDescriptionSubTextViewTextColor = 0x7f0301d3;

        public static int winsetDialogDescriptionSubTextViewTextMarginBottom = 0x7f0301d4;

        public static int winsetDialogDescriptionSubTextViewTextMarginEnd = 0x7f0301d5;

        public static int winsetDialogDescriptionSubTextViewTextMarginStart = 0x7f0301d6;

        public static int winsetDialogDescriptionSubTextViewTextMarginTop = 0x7f0301d7;

        public static int winsetDialogDescriptionSubTextViewTextSize = 0x7f0301d8;

        public static int winsetDialogDescriptionTextViewLineSpacingExtra = 0x7f0301d9;

        public static int winsetDialogDescriptionTextViewMarginBottom = 0x7f0301da;

        public static int winsetDialogDescriptionTextViewMarginEnd = 0x7f0301db;

        public static int winsetDialogDescriptionTextViewMarginStart = 0x7f0301dc;

        public static int winsetDialogDescriptionTextViewMarginTop = 0x7f0301dd;

        public static int winsetDialogDescriptionTextViewTextColor = 0x7f0301de;

        public static int winsetDialogDescriptionTextViewTextSize = 0x7f0301df;

        public static int winsetDialogIconMarginEnd = 0x7f0301e0;

        public static int winsetDialogIconMarginStart = 0x7f0301e1;

        public static int winsetDialogIconSize = 0x7f0301e2;

        public static int winsetDialogListItemCheckBoxSize = 0x7f0301e3;

        public static int winsetDialogListItemLineDividerSize = 0x7f0301e4;

        public static int winsetDialogListItemTextViewPaddingBottom = 0x7f0301e5;

        public static int winsetDialogListItemTextViewPaddingEnd = 0x7f0301e6;

        public static int winsetDialogListItemTextViewPaddingStart = 0x7f0301e7;

        public static int winsetDialogListItemTextViewPaddingTop = 0x7f0301e8;

        public static int winsetDialogListItemTextViewSecondaryTextColor = 0x7f0301e9;

        public static int winsetDialogListItemTextViewSecondaryTextSize = 0x7f0301ea;

        public static int winsetDialogListItemTextViewTextColor = 0x7f0301eb;

        public static int winsetDialogListItemTextViewTextSize = 0x7f0301ec;

        public static int winsetDialogListMarginVertical = 0x7f0301ed;

        public static int winsetDialogTitleMarginTop = 0x7f0301ee;

        public static int winsetDialogTitleTextColor = 0x7f0301ef;

        public static int winsetDialogTitleTextSize = 0x7f0301f0;

        public static int winsetDividerColor = 0x7f0301f1;

        public static int winsetDividerHeight = 0x7f0301f2;

        public static int winsetDividerMarginHorizontal = 0x7f0301f3;

        public static int winsetDropdownListMinWidth = 0x7f0301f4;

        public static int winsetDropdownListPaddingEnd = 0x7f0301f5;

        public static int winsetDropdownListPaddingStart = 0x7f0301f6;

        public static int winsetDropdownListTextColor = 0x7f0301f7;

        public static int winsetDropdownListTextSize = 0x7f0301f8;

        public static int winsetDropdownListUnselectedTextColor = 0x7f0301f9;

        public static int winsetFreeformWindowCaptionHeight = 0x7f0301fa;

        public static int winsetLightThemeBgColor = 0x7f0301fb;

        public static int winsetListItem2LineMinHeight = 0x7f0301fc;

        public static int winsetListItemControllerMarginEnd = 0x7f0301fd;

        public static int winsetListItemControllerSize = 0x7f0301fe;

        public static int winsetListItemIconMarginEnd = 0x7f0301ff;

        public static int winsetListItemIconMarginStart = 0x7f030200;

        public static int winsetListItemIconSize = 0x7f030201;

        public static int winsetListItemMinHeight = 0x7f030202;

        public static int winsetListItemPaddingEnd = 0x7f030203;

        public static int winsetListItemPaddingStart = 0x7f030204;

        public static int winsetListItemRadioMarginEnd = 0x7f030205;

        public static int winsetListItemTextViewPaddingBottom = 0x7f030206;

        public static int winsetListItemTextViewPaddingEnd = 0x7f030207;

        public static int winsetListItemTextViewPaddingStart = 0x7f030208;

        public static int winsetListItemTextViewPaddingTop = 0x7f030209;

        public static int winsetListItemTextViewSecondaryExplanationTextColor = 0x7f03020a;

        public static int winsetListItemTextViewSecondarySettingTextColor = 0x7f03020b;

        public static int winsetListItemTextViewSecondaryTextSize = 0x7f03020c;

        public static int winsetListItemTextViewTextColor = 0x7f03020d;

        public static int winsetListItemTextViewTextSize = 0x7f03020e;

        public static int winsetListSubHeaderMarginEnd = 0x7f03020f;

        public static int winsetListSubHeaderNoTextMarginStart = 0x7f030210;

        public static int winsetListSubHeaderNoTextMinHeight = 0x7f030211;

        public static int winsetListSubHeaderWithTextColor = 0x7f030212;

        public static int winsetListSubHeaderWithTextMarginStart = 0x7f030213;

        public static int winsetListSubHeaderWithTextMinHeight = 0x7f030214;

        public static int winsetNoItemButtonMarginTop = 0x7f030215;

        public static int winsetNoItemButtonTextViewPaddingStart = 0x7f030216;

        public static int winsetNoItemTextViewSubTextColor = 0x7f030217;

        public static int winsetNoItemTextViewSubTextPaddingTop = 0x7f030218;

        public static int winsetNoItemTextViewSubTextSize = 0x7f030219;

        public static int winsetNoItemTextViewTextColor = 0x7f03021a;

        public static int winsetNoItemTextViewTextSize = 0x7f03021b;

        public static int winsetRadioButtonSize = 0x7f03021c;

        public static int winsetRaisedButtonBgColor = 0x7f03021d;

        public static int winsetRaisedButtonHeight = 0x7f03021e;

        public static int winsetRaisedButtonPaddingVertical = 0x7f03021f;

        public static int winsetRaisedButtonTextColor = 0x7f030220;

        public static int winsetRaisedButtonTextSize = 0x7f030221;

        public static int winsetSectionDividerWithComponentMarginStart = 0x7f030222;

        public static int winsetSelectAllCheckBoxOffColor = 0x7f030223;

        public static int winsetSelectAllCheckBoxOnColor = 0x7f030224;

        public static int winsetSpinnerTextColor = 0x7f030225;

        public static int winsetSubAppBarMargin = 0x7f030226;

        public static int winsetSubAppBarRadius = 0x7f030227;

        public static int winsetSubAppBarSelectedBgColor = 0x7f030228;

        public static int winsetSubAppBarUnselectedBgColor = 0x7f030229;

        public static int winsetSwitchHeight = 0x7f03022a;

        public static int winsetSwitchWidth = 0x7f03022b;

        public static int winsetTermsAndConditionBodyTextColor = 0x7f03022c;

        public static int winsetTermsAndConditionBodyTextLineSpace = 0x7f03022d;

        public static int winsetTermsAndConditionBodyTextSize = 0x7f03022e;

        public static int winsetTermsAndConditionBottomButtonTextColor = 0x7f03022f;

        public static int winsetTermsAndConditionBottomButtonTextSize = 0x7f030230;

        public static int winsetTermsAndConditionCheckBoxTextPaddingStart = 0x7f030231;

        public static int winsetTermsAndConditionPaddingBottom = 0x7f030232;

        public static int winsetTermsAndConditionPaddingEnd = 0x7f030233;

        public static int winsetTermsAndConditionPaddingStart = 0x7f030234;

        public static int winsetTermsAndConditionPaddingTop = 0x7f030235;

        public static int winsetTermsAndConditionTitleTextColor = 0x7f030236;

        public static int winsetTermsAndConditionTitleTextMarginBottom = 0x7f030237;

        public static int winsetTermsAndConditionTitleTextSize = 0x7f030238;

        public static int winsetUpdateButtonBgColor = 0x7f030239;

        public static int winsetUpdateButtonHeight = 0x7f03023a;

        public static int winsetUpdateButtonRadius = 0x7f03023b;

        public static int winsetUpdateButtonTextColor = 0x7f03023c;

        public static int winsetUpdateButtonTextSize = 0x7f03023d;

        public static int winsetVerticalDividerHeight = 0x7f03023e;

        public static int winsetVerticalDividerMarginEnd = 0x7f03023f;

        public static int winsetVerticalDividerMarginStart = 0x7f030240;

        public static int winsetVerticalDividerWidth = 0x7f030241;

        private attr() {
        }
    }

    public static final class bool {

        public static int isLightNavigationBar = 0x7f040002;

        public static int isLightStatusBar = 0x7f040003;

        public static int use_appicon_tray = 0x7f040008;

        private bool() {
        }
    }

    public static final class color {

        public static int action_bar_backarrow_tint = 0x7f050015;

        public static int action_bar_title_color = 0x7f050016;

        public static int actionbar_text_color = 0x7f050017;

        public static int ascentColor = 0x7f050018;

        public static int auto_restart_repeat_toggle_btn_text_color_select_theme = 0x7f050019;

        public static int auto_restart_toggle_button_normal_text_color_theme = 0x7f05001a;

        public static int auto_restart_toggle_button_saturday_text_color_theme = 0x7f05001b;

        public static int auto_restart_toggle_button_sunday_text_color_theme = 0x7f05001c;

        public static int auto_restart_toggle_button_textview_text_color_theme = 0x7f05001d;

        public static int backgroundSubtext = 0x7f05001e;

        public static int battery_custom_spinner_item_text_color_theme = 0x7f050023;

        public static int c_header_color = 0x7f05002a;

        public static int circle_bg_paint_color = 0x7f05002f;

        public static int colorAccent = 0x7f050030;

        public static int colorPrimary = 0x7f050031;

        public static int colorPrimaryDark = 0x7f050032;

        public static int color_control_activated = 0x7f050033;

        public static int color_control_normal = 0x7f050034;

        public static int color_primary = 0x7f050035;

        public static int color_primary_dark = 0x7f050036;

        public static int dashboard_btn_mask_ripple = 0x7f050037;

        public static int dc_winset_sep10_about_page_app_bar_background_color = 0x7f050038;

        public static int dc_winset_sep10_about_page_app_info_icon_bg_color = 0x7f050039;

        public static int dc_winset_sep10_about_page_app_name_text_color = 0x7f05003a;

        public static int dc_winset_sep10_about_page_app_version_status_text_color = 0x7f05003b;

        public static int dc_winset_sep10_about_page_app_version_text_color = 0x7f05003c;

        public static int dc_winset_sep10_about_page_background_color = 0x7f05003d;

        public static int dc_winset_sep10_about_page_open_source_button_bg_color = 0x7f05003e;

        public static int dc_winset_sep10_about_page_open_source_button_text_color = 0x7f05003f;

        public static int dc_winset_sep10_bottom_bar_text_color = 0x7f050040;

        public static int dc_winset_sep10_color_primary = 0x7f050041;

        public static int dc_winset_sep10_controller_off_color = 0x7f050042;

        public static int dc_winset_sep10_controller_on_color = 0x7f050043;

        public static int dc_winset_sep10_description_subtext_textview_text_color = 0x7f050044;

        public static int dc_winset_sep10_description_textview_text_color = 0x7f050045;

        public static int dc_winset_sep10_description_textview_web_link_text_color = 0x7f050046;

        public static int dc_winset_sep10_dialog_body_text_color = 0x7f050047;

        public static int dc_winset_sep10_dialog_description_sub_text_color = 0x7f050048;

        public static int dc_winset_sep10_dialog_description_text_color = 0x7f050049;

        public static int dc_winset_sep10_dialog_list_item_sub_text_color = 0x7f05004a;

        public static int dc_winset_sep10_dialog_list_item_text_color = 0x7f05004b;

        public static int dc_winset_sep10_dialog_title_text_color = 0x7f05004c;

        public static int dc_winset_sep10_dropdown_text_color = 0x7f05004d;

        public static int dc_winset_sep10_dropdown_unselected_text_color_theme = 0x7f05004e;

        public static int dc_winset_sep10_list_item_secondary_explanation_text_color = 0x7f05004f;

        public static int dc_winset_sep10_list_item_secondary_setting_text_color = 0x7f050050;

        public static int dc_winset_sep10_list_item_text_color = 0x7f050051;

        public static int dc_winset_sep10_list_sub_header_dot_color = 0x7f050052;

        public static int dc_winset_sep10_list_sub_header_with_text_color = 0x7f050053;

        public static int dc_winset_sep10_listview_divider_color = 0x7f050054;

        public static int dc_winset_sep10_navigation_bar_bg_color = 0x7f050055;

        public static int dc_winset_sep10_no_item_textview_subtext_text_color = 0x7f050056;

        public static int dc_winset_sep10_no_item_textview_text_color = 0x7f050057;

        public static int dc_winset_sep10_raised_button_bg_color = 0x7f050058;

        public static int dc_winset_sep10_raised_button_text_color = 0x7f050059;

        public static int dc_winset_sep10_select_all_check_box_off_color = 0x7f05005a;

        public static int dc_winset_sep10_select_all_check_box_on_color = 0x7f05005b;

        public static int dc_winset_sep10_status_bar_bg_color = 0x7f05005c;

        public static int dc_winset_sep10_sub_app_bar_selected_bg_color = 0x7f05005d;

        public static int dc_winset_sep10_sub_app_bar_selected_text_color = 0x7f05005e;

        public static int dc_winset_sep10_sub_app_bar_spinner_icon_color_theme = 0x7f05005f;

        public static int dc_winset_sep10_sub_app_bar_unselected_bg_color = 0x7f050060;

        public static int dc_winset_sep10_sub_app_bar_unselected_text_color = 0x7f050061;

        public static int dc_winset_sep10_toolbar_text_color = 0x7f050062;

        public static int dc_winset_sep10_update_button_bg_color = 0x7f050063;

        public static int dc_winset_sep10_update_button_text_color = 0x7f050064;

        public static int dialogBoxColor = 0x7f050065;

        public static int dialog_desc_j2 = 0x7f050066;

        public static int dialog_seekbar_guide_text_color = 0x7f050067;

        public static int dialog_seekbar_guide_text_color_theme = 0x7f050068;

        public static int discovery_default_background = 0x7f050069;

        public static int done_button_bg_color = 0x7f05006a;

        public static int fix_now_bad_bg_color = 0x7f05006b;

        public static int fix_now_bad_bg_color_p_os = 0x7f05006c;

        public static int fix_now_button_stroke_color = 0x7f05006d;

        public static int fix_now_good_bg_color = 0x7f05006e;

        public static int fix_now_good_bg_color_p_os = 0x7f05006f;

        public static int fix_now_text_color = 0x7f050070;

        public static int fix_now_warning_bg_color = 0x7f050071;

        public static int interval_seek_bar_color_theme = 0x7f050076;

        public static int interval_seek_bar_mark_color_theme = 0x7f050077;

        public static int list_item_secondary_text_color = 0x7f050078;

        public static int listview_divider_color = 0x7f050079;

        public static int loading_icon_color_theme = 0x7f05007a;

        public static int memorysaver_disclaimer_body_color = 0x7f050081;

        public static int memorysaver_disclaimer_button_color = 0x7f050082;

        public static int menu_description = 0x7f050083;

        public static int menu_setting_device_care_color_theme = 0x7f050084;

        public static int menu_size = 0x7f050085;

        public static int menu_title = 0x7f050086;

        public static int menuitem_bg = 0x7f050087;

        public static int ms_winset_2017a_custom_actionbar_showbutton_bg_color = 0x7f050088;

        public static int ms_winset_2017a_custom_actionbar_showbutton_stroke_color = 0x7f050089;

        public static int ms_winset_2017a_custom_actionbar_text_color_theme = 0x7f05008a;

        public static int ms_winset_2017a_listview_divider_color_theme = 0x7f05008b;

        public static int no_files_text_color = 0x7f05008c;

        public static int notification_background = 0x7f05008e;

        public static int pref_text_color = 0x7f050090;

        public static int pref_text_color_j2 = 0x7f050091;

        public static int primary_text_color = 0x7f050094;

        public static int quick_popup_action_text_color = 0x7f050099;

        public static int schedule_cleaning_guide_text_color = 0x7f05009b;

        public static int score_dash_text_color_theme = 0x7f05009c;

        public static int score_shortcut_icon_container_tint_color_theme = 0x7f05009d;

        public static int score_shortcut_state_bad_text_color_theme = 0x7f05009e;

        public static int score_shortcut_state_good_text_color_theme = 0x7f05009f;

        public static int score_shortcut_state_warning_text_color_theme = 0x7f0500a0;

        public static int score_shortcut_title_text_color_theme = 0x7f0500a1;

        public static int score_state_bad_color = 0x7f0500a2;

        public static int score_state_bad_color_theme = 0x7f0500a3;

        public static int score_state_good_color = 0x7f0500a4;

        public static int score_state_good_color1 = 0x7f0500a5;

        public static int score_state_good_color_theme = 0x7f0500a6;

        public static int score_state_initial_color_circle = 0x7f0500a7;

        public static int score_state_warning_color = 0x7f0500a8;

        public static int score_state_warning_color_theme = 0x7f0500a9;

        public static int score_tip_view_bg_color_theme = 0x7f0500aa;

        public static int score_tip_view_exit_tint_color_theme = 0x7f0500ab;

        public static int score_tip_view_text_color_theme = 0x7f0500ac;

        public static int scoreboard_detail_auto_item_icon_color_theme = 0x7f0500ad;

        public static int scoreboard_guide_text_color_theme = 0x7f0500ae;

        public static int second_depth_bg_color_theme = 0x7f0500af;

        public static int second_depth_circle_check_done_color = 0x7f0500b0;

        public static int second_depth_circle_cleaning_big_text_color = 0x7f0500b1;

        public static int second_depth_circle_cleaning_description_text_color_theme = 0x7f0500b2;

        public static int second_depth_circle_detail_text_color_theme = 0x7f0500b3;

        public static int second_depth_circle_total_text_color = 0x7f0500b4;

        public static int second_depth_fix_now_desc_text_color_theme = 0x7f0500b5;

        public static int second_depth_in_circle_total_text_color_theme = 0x7f0500b6;

        public static int second_depth_powered_by_logo_color_theme = 0x7f0500b7;

        public static int second_depth_powered_by_text_color_theme = 0x7f0500b8;

        public static int second_depth_status_bad_text_color_theme = 0x7f0500b9;

        public static int second_depth_status_good_text_color_theme = 0x7f0500ba;

        public static int second_depth_status_warning_text_color_theme = 0x7f0500bb;

        public static int shortcut_badge_icon_color_theme = 0x7f0501ad;

        public static int shortcut_badge_text_color_theme = 0x7f0501ae;

        public static int shortcut_icon_bad_tint_color_theme = 0x7f0501af;

        public static int shortcut_icon_good_tint_color = 0x7f0501b0;

        public static int shortcut_icon_good_tint_color_theme = 0x7f0501b1;

        public static int sm_other_section_divider_expand_btn_tint_color_theme = 0x7f0501b2;

        public static int sm_other_section_divider_expand_text_color_theme = 0x7f0501b3;

        public static int sm_winset_2017a_custom_actionbar_showbutton_bg_color = 0x7f0501b4;

        public static int sm_winset_2017a_custom_actionbar_showbutton_stroke_color = 0x7f0501b5;

        public static int storage_icon_color_app_theme = 0x7f0501b6;

        public static int storage_icon_color_audio_theme = 0x7f0501b7;

        public static int storage_icon_color_document_theme = 0x7f0501b8;

        public static int storage_icon_color_image_theme = 0x7f0501b9;

        public static int storage_icon_color_sdcard_theme = 0x7f0501ba;

        public static int storage_icon_color_video_theme = 0x7f0501bb;

        public static int storage_icon_color_wallpaper_theme = 0x7f0501bc;

        public static int storage_saver_btn_description = 0x7f0501bd;

        public static int switch_bar_text_color = 0x7f0501be;

        public static int switch_default_thumb_stroke_on = 0x7f0501bf;

        public static int switch_default_track_solid_on = 0x7f0501c0;

        public static int switch_default_track_stroke_on = 0x7f0501c1;

        public static int switch_thumb_solid_off = 0x7f0501c8;

        public static int switch_thumb_solid_on = 0x7f0501c9;

        public static int switch_thumb_stroke = 0x7f0501ca;

        public static int switch_thumb_stroke_off = 0x7f0501cb;

        public static int switch_thumb_stroke_on = 0x7f0501cc;

        public static int switch_track_solid_off = 0x7f0501cd;

        public static int switch_track_solid_on = 0x7f0501ce;

        public static int switch_track_stroke_off = 0x7f0501cf;

        public static int switch_track_stroke_on = 0x7f0501d0;

        public static int switchprefboundarycolor = 0x7f0501d1;

        public static int switchprefboundarycolor_j2 = 0x7f0501d2;

        public static int switchpreftitletext = 0x7f0501d3;

        public static int tab_dummy_overlay_bg_color = 0x7f0501d4;

        public static int web_link_text_color_theme = 0x7f0501d6;

        public static int white = 0x7f0501d7;

        public static int widget_background = 0x7f0501d8;

        public static int widget_header_background_start = 0x7f0501d9;

        public static int widget_line_color = 0x7f0501da;

        private color() {
        }
    }

    public static final class dimen {

        public static int action_bar_all_text_size = 0x7f06001f;

        public static int action_bar_check_box_margin_top = 0x7f060020;

        public static int action_bar_height = 0x7f060021;

        public static int action_bar_margin_start = 0x7f060022;

        public static int action_bar_text_all_heigh = 0x7f060023;

        public static int action_bar_text_all_margin_bottom = 0x7f060024;

        public static int action_bar_text_all_margin_top = 0x7f060025;

        public static int action_bar_text_size = 0x7f060026;

        public static int activity_horizontal_margin = 0x7f060027;

        public static int app_icon_checkbox_margin_start = 0x7f060028;

        public static int app_icon_checkbox_margin_top = 0x7f060029;

        public static int app_icon_checkbox_size = 0x7f06002a;

        public static int app_icon_text_size = 0x7f06002b;

        public static int appbar_action_button_text_radius = 0x7f06002c;

        public static int cell_width = 0x7f060030;

        public static int circle_ring_bg_thickness = 0x7f060031;

        public static int circle_ring_thickness = 0x7f060032;

        public static int clean_txt_bottom_margin = 0x7f060033;

        public static int create_more_space_text_margin_top = 0x7f060039;

        public static int dc_winset_sep10_about_page_app_name_text_size = 0x7f06003a;

        public static int dc_winset_sep10_about_page_app_status_margin_top = 0x7f06003b;

        public static int dc_winset_sep10_about_page_app_status_text_size = 0x7f06003c;

        public static int dc_winset_sep10_about_page_app_version_margin_top = 0x7f06003d;

        public static int dc_winset_sep10_about_page_app_version_text_size = 0x7f06003e;

        public static int dc_winset_sep10_about_page_info_icon_size = 0x7f06003f;

        public static int dc_winset_sep10_about_page_second_app_version_margin_top = 0x7f060040;

        public static int dc_winset_sep10_about_page_update_button_margin_top = 0x7f060041;

        public static int dc_winset_sep10_action_bar_title_text_size = 0x7f060042;

        public static int dc_winset_sep10_activity_margin_horizontal = 0x7f060043;

        public static int dc_winset_sep10_bottom_bar_text_size = 0x7f060044;

        public static int dc_winset_sep10_checkbox_size = 0x7f060045;

        public static int dc_winset_sep10_description_subtext_textview_linespace = 0x7f060046;

        public static int dc_winset_sep10_description_subtext_textview_margin_bottom = 0x7f060047;

        public static int dc_winset_sep10_description_subtext_textview_margin_top = 0x7f060048;

        public static int dc_winset_sep10_description_textview_linespace = 0x7f060049;

        public static int dc_winset_sep10_description_textview_padding_bottom = 0x7f06004a;

        public static int dc_winset_sep10_description_textview_padding_end = 0x7f06004b;

        public static int dc_winset_sep10_description_textview_padding_start = 0x7f06004c;

        public static int dc_winset_sep10_description_textview_text_size = 0x7f06004d;

        public static int dc_winset_sep10_dialog_action_button_divider_height = 0x7f06004e;

        public static int dc_winset_sep10_dialog_action_button_divider_width = 0x7f06004f;

        public static int dc_winset_sep10_dialog_body_padding_bottom = 0x7f060050;

        public static int dc_winset_sep10_dialog_body_padding_top = 0x7f060051;

        public static int dc_winset_sep10_dialog_body_text_size = 0x7f060052;

        public static int dc_winset_sep10_dialog_description_linespacing_extra = 0x7f060053;

        public static int dc_winset_sep10_dialog_description_sub_linespacing_extra = 0x7f060054;

        public static int dc_winset_sep10_dialog_description_sub_text_size = 0x7f060055;

        public static int dc_winset_sep10_dialog_description_sub_text_view_margin_bottom = 0x7f060056;

        public static int dc_winset_sep10_dialog_description_sub_text_view_margin_end = 0x7f060057;

        public static int dc_winset_sep10_dialog_description_sub_text_view_margin_start = 0x7f060058;

        public static int dc_winset_sep10_dialog_description_sub_text_view_margin_top = 0x7f060059;

        public static int dc_winset_sep10_dialog_description_text_size = 0x7f06005a;

        public static int dc_winset_sep10_dialog_description_text_view_margin_bottom = 0x7f06005b;

        public static int dc_winset_sep10_dialog_description_text_view_margin_horizontal = 0x7f06005c;

        public static int dc_winset_sep10_dialog_description_text_view_margin_top = 0x7f06005d;

        public static int dc_winset_sep10_dialog_list_item_line_divider_size = 0x7f06005e;

        public static int dc_winset_sep10_dialog_list_item_padding_bottom = 0x7f06005f;

        public static int dc_winset_sep10_dialog_list_item_padding_end = 0x7f060060;

        public static int dc_winset_sep10_dialog_list_item_padding_start = 0x7f060061;

        public static int dc_winset_sep10_dialog_list_item_padding_top = 0x7f060062;

        public static int dc_winset_sep10_dialog_list_item_sub_text_size = 0x7f060063;

        public static int dc_winset_sep10_dialog_list_item_text_size = 0x7f060064;

        public static int dc_winset_sep10_dialog_list_margin_vertical = 0x7f060065;

        public static int dc_winset_sep10_dialog_title_margin_top = 0x7f060066;

        public static int dc_winset_sep10_dialog_title_text_size = 0x7f060067;

        public static int dc_winset_sep10_divider_height = 0x7f060068;

        public static int dc_winset_sep10_divider_margin_horizontal = 0x7f060069;

        public static int dc_winset_sep10_dropdown_list_min_width = 0x7f06006a;

        public static int dc_winset_sep10_dropdown_list_padding_end = 0x7f06006b;

        public static int dc_winset_sep10_dropdown_list_text_size = 0x7f06006c;

        public static int dc_winset_sep10_list_item_controller_margin_end = 0x7f06006d;

        public static int dc_winset_sep10_list_item_controller_margin_start = 0x7f06006e;

        public static int dc_winset_sep10_list_item_controller_size = 0x7f06006f;

        public static int dc_winset_sep10_list_item_icon_margin_end = 0x7f060070;

        public static int dc_winset_sep10_list_item_icon_margin_start = 0x7f060071;

        public static int dc_winset_sep10_list_item_icon_size = 0x7f060072;

        public static int dc_winset_sep10_list_item_padding_end = 0x7f060073;

        public static int dc_winset_sep10_list_item_padding_start = 0x7f060074;

        public static int dc_winset_sep10_list_item_textview_padding_bottom = 0x7f060075;

        public static int dc_winset_sep10_list_item_textview_padding_horizontal = 0x7f060076;

        public static int dc_winset_sep10_list_item_textview_padding_top = 0x7f060077;

        public static int dc_winset_sep10_list_item_textview_secondary_text_size = 0x7f060078;

        public static int dc_winset_sep10_list_item_textview_text_size = 0x7f060079;

        public static int dc_winset_sep10_list_sub_header_margin_end = 0x7f06007a;

        public static int dc_winset_sep10_list_sub_header_no_text_margin_start = 0x7f06007b;

        public static int dc_winset_sep10_list_sub_header_no_text_min_height = 0x7f06007c;

        public static int dc_winset_sep10_list_sub_header_with_text_margin_start = 0x7f06007d;

        public static int dc_winset_sep10_list_sub_header_with_text_min_height = 0x7f06007e;

        public static int dc_winset_sep10_master_switch_bar_height = 0x7f06007f;

        public static int dc_winset_sep10_master_switch_bar_padding_bottom = 0x7f060080;

        public static int dc_winset_sep10_no_item_button_margin_top = 0x7f060081;

        public static int dc_winset_sep10_no_item_button_padding_start = 0x7f060082;

        public static int dc_winset_sep10_no_item_textview_subtext_padding_top = 0x7f060083;

        public static int dc_winset_sep10_no_item_textview_subtext_text_size = 0x7f060084;

        public static int dc_winset_sep10_no_item_textview_text_size = 0x7f060085;

        public static int dc_winset_sep10_radio_button_size = 0x7f060086;

        public static int dc_winset_sep10_raised_button_height = 0x7f060087;

        public static int dc_winset_sep10_raised_button_radius = 0x7f060088;

        public static int dc_winset_sep10_raised_button_text_padding_vertical = 0x7f060089;

        public static int dc_winset_sep10_raised_button_text_size = 0x7f06008a;

        public static int dc_winset_sep10_sub_app_bar_margin = 0x7f06008b;

        public static int dc_winset_sep10_sub_app_bar_radius = 0x7f06008c;

        public static int dc_winset_sep10_switch_height = 0x7f06008d;

        public static int dc_winset_sep10_switch_margin_start = 0x7f06008e;

        public static int dc_winset_sep10_switch_width = 0x7f06008f;

        public static int dc_winset_sep10_update_button_height = 0x7f060090;

        public static int dc_winset_sep10_update_button_text_size = 0x7f060091;

        public static int delete_option_text_size = 0x7f060092;

        public static int dialog_description_text_size = 0x7f060093;

        public static int dialog_description_text_size_j2 = 0x7f060094;

        public static int dialog_margin_left_bottom = 0x7f060095;

        public static int dialog_margin_left_top = 0x7f060096;

        public static int dialog_radius = 0x7f060097;

        public static int dialog_title_padding = 0x7f060098;

        public static int divider_top_margin = 0x7f060099;

        public static int divider_top_margin_multiline = 0x7f06009a;

        public static int divider_top_margin_sdcard = 0x7f06009b;

        public static int empty_list_side_padding = 0x7f06009c;

        public static int empty_list_top_padding = 0x7f06009d;

        public static int eula_button_textsize = 0x7f06009e;

        public static int eula_lineSpacingExtra_description = 0x7f06009f;

        public static int eula_padding = 0x7f0600a0;

        public static int fix_now_button_bg_radius = 0x7f0600a4;

        public static int fix_now_button_height = 0x7f0600a5;

        public static int fix_now_button_min_height = 0x7f0600a6;

        public static int fix_now_button_min_width = 0x7f0600a7;

        public static int fix_now_button_padding_horizontal = 0x7f0600a8;

        public static int fix_now_button_text_size = 0x7f0600a9;

        public static int folder_add_more_button_size = 0x7f0600aa;

        public static int folder_add_more_margin_bottom = 0x7f0600ab;

        public static int folder_add_more_margin_top = 0x7f0600ac;

        public static int folder_bg_padding_bottom = 0x7f0600ad;

        public static int folder_bg_padding_side = 0x7f0600ae;

        public static int folder_bg_padding_top = 0x7f0600af;

        public static int folder_button_height = 0x7f0600b0;

        public static int folder_button_width = 0x7f0600b1;

        public static int folder_header_padding_top = 0x7f0600b2;

        public static int folder_header_width = 0x7f0600b3;

        public static int folder_pageindicator_margin_top = 0x7f0600b4;

        public static int folder_pageindicator_max_width = 0x7f0600b5;

        public static int folder_pageindicator_padding_side = 0x7f0600b6;

        public static int folder_root_padding_bottom = 0x7f0600b7;

        public static int folder_secondary_button_height = 0x7f0600b8;

        public static int folder_secondary_image_size = 0x7f0600b9;

        public static int folder_secondary_margin_bottom = 0x7f0600ba;

        public static int folder_title_layout_height = 0x7f0600bb;

        public static int folder_title_left_padding = 0x7f0600bc;

        public static int folder_title_margin_start = 0x7f0600bd;

        public static int folder_title_right_padding = 0x7f0600be;

        public static int folder_title_text_size = 0x7f0600bf;

        public static int grid_height = 0x7f0600c0;

        public static int grid_item_height = 0x7f0600c1;

        public static int grid_item_icon_size = 0x7f0600c2;

        public static int grid_margin_top = 0x7f0600c3;

        public static int grid_side_padding = 0x7f0600c4;

        public static int grid_spacing = 0x7f0600c5;

        public static int grid_text_height = 0x7f0600c6;

        public static int grid_top_padding = 0x7f0600c7;

        public static int lineSpacingExtra_description = 0x7f0600d0;

        public static int line_divider_height = 0x7f0600d1;

        public static int list_arrow_padding_right = 0x7f0600d2;

        public static int list_item_archive_icon_size = 0x7f0600d3;

        public static int list_item_multi_line_height = 0x7f0600d4;

        public static int list_item_single_line_height = 0x7f0600d5;

        public static int list_items_pad = 0x7f0600d6;

        public static int list_items_padding = 0x7f0600d7;

        public static int list_text_item_size = 0x7f0600d8;

        public static int list_text_item_with_switch_size = 0x7f0600d9;

        public static int list_value_size = 0x7f0600da;

        public static int list_value_size_one = 0x7f0600db;

        public static int list_view_divider_line_height = 0x7f0600dc;

        public static int list_view_divider_line_margin_bottom = 0x7f0600dd;

        public static int list_view_divider_line_margin_sides = 0x7f0600de;

        public static int list_view_divider_line_margin_top = 0x7f0600df;

        public static int list_view_switch_margin_top = 0x7f0600e0;

        public static int list_view_vertical_divider_height = 0x7f0600e1;

        public static int list_view_vertical_divider_margin_end = 0x7f0600e2;

        public static int list_view_vertical_divider_margin_start = 0x7f0600e3;

        public static int list_view_vertical_divider_width = 0x7f0600e4;

        public static int loading_txt_top_padding = 0x7f0600e5;

        public static int memorysaver_eula_dialog_padding = 0x7f0600e6;

        public static int memorysaver_eula_disclaimer_text_body_size = 0x7f0600e7;

        public static int memorysaver_eula_disclaimer_text_margin_top = 0x7f0600e8;

        public static int memorysaver_eula_disclaimer_text_min_height = 0x7f0600e9;

        public static int memorysaver_eula_disclaimer_text_size = 0x7f0600ea;

        public static int ms_winset_2017a_activity_margin_horizontal = 0x7f0600eb;

        public static int ms_winset_2017a_button_background_radius = 0x7f0600ec;

        public static int ms_winset_2017a_button_background_stroke = 0x7f0600ed;

        public static int ms_winset_2017a_divider_height = 0x7f0600ee;

        public static int ms_winset_2017a_list_item_padding_end = 0x7f0600ef;

        public static int ms_winset_2017a_list_item_padding_start = 0x7f0600f0;

        public static int ms_winset_2017a_list_item_radio_button_margin_end = 0x7f0600f1;

        public static int ms_winset_2017a_list_item_text_padding_bottom = 0x7f0600f2;

        public static int ms_winset_2017a_list_item_text_padding_end = 0x7f0600f3;

        public static int ms_winset_2017a_list_item_text_padding_start = 0x7f0600f4;

        public static int ms_winset_2017a_list_item_text_padding_top = 0x7f0600f5;

        public static int ms_winset_2017a_radio_button_size = 0x7f0600f6;

        public static int ms_winset_2017a_section_divider_with_component_margin_start = 0x7f0600f7;

        public static int ms_winset_2017a_vertical_divider_height = 0x7f0600f8;

        public static int ms_winset_2017a_vertical_divider_margin_end = 0x7f0600f9;

        public static int ms_winset_2017a_vertical_divider_margin_start = 0x7f0600fa;

        public static int ms_winset_2017a_vertical_divider_width = 0x7f0600fb;

        public static int multi_select_pannel_bg_padding = 0x7f0600fc;

        public static int multi_select_pannel_drawable_padding = 0x7f0600fd;

        public static int multi_select_pannel_height = 0x7f0600fe;

        public static int multi_select_pannel_margin_end = 0x7f0600ff;

        public static int multi_select_pannel_margin_start = 0x7f060100;

        public static int multi_select_pannel_margin_top = 0x7f060101;

        public static int multi_select_pannel_textsize = 0x7f060102;

        public static int multi_select_pannel_translation_y = 0x7f060103;

        public static int normal_file_empty_list_text_size = 0x7f060104;

        public static int optimized_button_stroke = 0x7f060114;

        public static int page_indicator_dot_height = 0x7f060115;

        public static int page_indicator_gap = 0x7f060116;

        public static int page_indicator_height = 0x7f060117;

        public static int page_indicator_layout_height = 0x7f060118;

        public static int pref_margin = 0x7f060119;

        public static int pref_text_font_size_j2 = 0x7f06011a;

        public static int pref_text_line_spacing_extra_j2 = 0x7f06011b;

        public static int quick_options_height = 0x7f060120;

        public static int quick_options_list_divider_height = 0x7f060121;

        public static int quick_options_popup_padding_bottom = 0x7f060122;

        public static int quick_options_popup_padding_left = 0x7f060123;

        public static int quick_options_popup_padding_right = 0x7f060124;

        public static int quick_options_popup_padding_top = 0x7f060125;

        public static int quick_options_text_margin_left = 0x7f060126;

        public static int quick_options_text_size = 0x7f060127;

        public static int quick_options_width = 0x7f060128;

        public static int radio_button_size = 0x7f060129;

        public static int sclean_info_padding = 0x7f06012a;

        public static int sclean_info_text_size = 0x7f06012b;

        public static int scoreboard_score_bounce_up_to = 0x7f06012c;

        public static int second_depth_circle_area_elevation = 0x7f06012d;

        public static int second_depth_circle_check_done_after_clean_size = 0x7f06012e;

        public static int second_depth_circle_check_done_size = 0x7f06012f;

        public static int second_depth_circle_check_stroke = 0x7f060130;

        public static int second_depth_circle_cleaning_big_text_size = 0x7f060131;

        public static int second_depth_circle_cleaning_big_text_unit_size = 0x7f060132;

        public static int second_depth_circle_cleaning_description_container_height = 0x7f060133;

        public static int second_depth_circle_cleaning_description_text_size = 0x7f060134;

        public static int second_depth_circle_cleaning_layout_height = 0x7f060135;

        public static int second_depth_circle_cleaning_layout_height_landscape = 0x7f060136;

        public static int second_depth_circle_cleaning_margin_top = 0x7f060137;

        public static int second_depth_circle_cleaning_margin_top_landscape = 0x7f060138;

        public static int second_depth_circle_cleaning_text_top_margin_landscape = 0x7f060139;

        public static int second_depth_circle_cleared_description_text_size = 0x7f06013a;

        public static int second_depth_circle_detail_text_padding_end = 0x7f06013b;

        public static int second_depth_circle_detail_text_padding_start = 0x7f06013c;

        public static int second_depth_circle_detail_text_size = 0x7f06013d;

        public static int second_depth_circle_normal_margin_start = 0x7f06013e;

        public static int second_depth_circle_normal_margin_top = 0x7f06013f;

        public static int second_depth_circle_normal_radius = 0x7f060140;

        public static int second_depth_circle_normal_size = 0x7f060141;

        public static int second_depth_circle_total_text_size = 0x7f060142;

        public static int second_depth_circle_used_text_size = 0x7f060143;

        public static int second_depth_circle_used_text_top_margin = 0x7f060144;

        public static int second_depth_fix_now_desc_padding_end = 0x7f060145;

        public static int second_depth_fix_now_desc_padding_start = 0x7f060146;

        public static int second_depth_fix_now_desc_text_size = 0x7f060147;

        public static int second_depth_path_animation_height_small = 0x7f060148;

        public static int second_depth_path_animation_margin_bottom_small = 0x7f060149;

        public static int second_depth_path_animation_width_small = 0x7f06014a;

        public static int select_all_checkbox_margin_top = 0x7f06014b;

        public static int select_all_layout_margin_start = 0x7f06014c;

        public static int select_all_layout_padding_end = 0x7f06014d;

        public static int select_all_layout_padding_start = 0x7f06014e;

        public static int select_all_layout_width = 0x7f06014f;

        public static int select_item_text_margin_left = 0x7f060150;

        public static int sm_winset_2017a_button_background_radius = 0x7f060290;

        public static int sm_winset_2017a_button_background_stroke = 0x7f060291;

        public static int sm_winset_2017a_dialog_icon_margin_end = 0x7f060292;

        public static int sm_winset_2017a_dialog_icon_margin_start = 0x7f060293;

        public static int sm_winset_2017a_dialog_icon_size = 0x7f060294;

        public static int sm_winset_2017a_dropdownlist_padding_start = 0x7f060295;

        public static int sm_winset_2017a_radio_button_size = 0x7f060296;

        public static int sm_winset_2017a_section_divider_with_component_margin_start = 0x7f060297;

        public static int sm_winset_2017a_title_default_margin_end = 0x7f060298;

        public static int sm_winset_2017a_vertical_divider_height = 0x7f060299;

        public static int sm_winset_2017a_vertical_divider_margin_end = 0x7f06029a;

        public static int sm_winset_2017a_vertical_divider_margin_start = 0x7f06029b;

        public static int sm_winset_2017a_vertical_divider_width = 0x7f06029c;

        public static int storage_booster_btn_description_pad_bottom = 0x7f06029d;

        public static int storage_booster_btn_description_pad_top = 0x7f06029e;

        public static int storage_booster_btn_description_text_size = 0x7f06029f;

        public static int storage_booster_eula_disclaimer_text_margin_start = 0x7f0602a0;

        public static int storage_booster_stats_footer_margin_end = 0x7f0602a1;

        public static int storage_booster_stats_footer_margin_start = 0x7f0602a2;

        public static int storage_delete_option_min_height = 0x7f0602a3;

        public static int storage_detail_button_padding = 0x7f0602a4;

        public static int storage_saver_enable_popup_textview_left_margin = 0x7f0602a5;

        public static int storage_saver_eula_checkbox_layout_height = 0x7f0602a6;

        public static int switchBarMarginEnd = 0x7f0602a7;

        public static int switchBarMarginStart = 0x7f0602a8;

        public static int switch_bar_elevation = 0x7f0602a9;

        public static int switch_bar_padding_end = 0x7f0602aa;

        public static int switch_bar_padding_start = 0x7f0602ab;

        public static int switch_bar_text_margin_start = 0x7f0602ac;

        public static int switch_bar_text_size = 0x7f0602ad;

        public static int switch_pref_all_apps_height = 0x7f0602ae;

        public static int switch_pref_apps_height = 0x7f0602af;

        public static int switch_pref_apps_height_full = 0x7f0602b0;

        public static int switch_pref_boundary_height = 0x7f0602b1;

        public static int switch_pref_boundary_height_custom = 0x7f0602b2;

        public static int switch_pref_icon_margin = 0x7f0602b3;

        public static int switch_pref_icon_margin_sec = 0x7f0602b4;

        public static int switch_pref_icon_padding = 0x7f0602b5;

        public static int switch_pref_icon_padding_custom = 0x7f0602b6;

        public static int switch_pref_margin = 0x7f0602b7;

        public static int switch_pref_title_paddingend = 0x7f0602b8;

        public static int switch_pref_title_paddingstart = 0x7f0602b9;

        public static int switch_pref_title_textsize = 0x7f0602ba;

        public static int tab_height = 0x7f0602bb;

        public static int tab_margin_top = 0x7f0602bc;

        public static int text_size_primary_list_item = 0x7f0602bd;

        public static int text_size_secondary_list_item = 0x7f0602be;

        public static int tw_disabled_alpha_material_light = 0x7f0602bf;

        public static int user_category_list_item_icon_size = 0x7f0602c0;

        public static int user_data_text = 0x7f0602c1;

        public static int user_date_button_max_width = 0x7f0602c2;

        public static int user_list_item_checkbox_start_margin = 0x7f0602c3;

        public static int user_list_item_icon_size = 0x7f0602c4;

        public static int user_list_item_name_end_margin = 0x7f0602c5;

        public static int user_list_item_name_start_margin = 0x7f0602c6;

        public static int warning_btn_size = 0x7f0602c7;

        public static int warning_btn_top = 0x7f0602c8;

        public static int widget_header_margin = 0x7f0602c9;

        public static int zero_dp_width = 0x7f0602ca;

        private dimen() {
        }
    }

    public static final class drawable {

        public static int action_button_background = 0x7f070049;

        public static int action_button_ripple_drawable = 0x7f07004a;

        public static int app_icon = 0x7f07004b;

        public static int archive_widget_icon = 0x7f07004c;

        public static int circle_ripple_drawable = 0x7f07004d;

        public static int contacts_logs_ic_expand_info = 0x7f07004e;

        public static int default_dot = 0x7f07004f;

        public static int dialog_bg = 0x7f070050;

        public static int fix_now_btn_bg = 0x7f070051;

        public static int fix_now_button = 0x7f070052;

        public static int fix_now_button_bg = 0x7f070053;

        public static int fix_now_button_done = 0x7f070054;

        public static int fix_now_done_btn_bg = 0x7f070055;

        public static int focused_bg = 0x7f070056;

        public static int gallery_ic_time_selected = 0x7f070057;

        public static int headup_notification_bg_shape = 0x7f070058;

        public static int homescreen_edit_selection_uninstall = 0x7f070059;

        public static int homescreen_edit_selection_unzip = 0x7f07005a;

        public static int ic_launcher = 0x7f07005b;

        public static int ic_menu_add = 0x7f07005c;

        public static int icon_edit_apps = 0x7f07005d;

        public static int icon_unzip = 0x7f07005e;

        public static int image_bg = 0x7f07005f;

        public static int outline_thumb = 0x7f07006c;

        public static int outline_thumb_default = 0x7f07006d;

        public static int outline_track = 0x7f07006e;

        public static int outline_track_default = 0x7f07006f;

        public static int page_indicator = 0x7f070070;

        public static int page_indicator_dim = 0x7f070071;

        public static int quick_ic_select = 0x7f070072;

        public static int quick_ic_uninstall = 0x7f070073;

        public static int quick_ic_unzip = 0x7f070074;

        public static int quick_option_popup_arrow_down = 0x7f070075;

        public static int quick_option_popup_arrow_up = 0x7f070076;

        public static int quick_option_popup_bg = 0x7f070077;

        public static int quickpanel_ic_cancel = 0x7f070078;

        public static int selected_dot = 0x7f070079;

        public static int sem_btn_check_material_anim = 0x7f07007a;

        public static int sem_btn_check_to_on_mtrl_000 = 0x7f07007b;

        public static int sem_btn_check_to_on_mtrl_001 = 0x7f07007c;

        public static int sem_btn_check_to_on_mtrl_002 = 0x7f07007d;

        public static int sem_btn_check_to_on_mtrl_003 = 0x7f07007e;

        public static int sem_btn_check_to_on_mtrl_004 = 0x7f07007f;

        public static int sem_btn_check_to_on_mtrl_005 = 0x7f070080;

        public static int sem_btn_check_to_on_mtrl_006 = 0x7f070081;

        public static int sem_btn_check_to_on_mtrl_007 = 0x7f070082;

        public static int sem_btn_check_to_on_mtrl_008 = 0x7f070083;

        public static int sem_btn_check_to_on_mtrl_009 = 0x7f070084;

        public static int sem_btn_check_to_on_mtrl_010 = 0x7f070085;

        public static int sem_btn_check_to_on_mtrl_011 = 0x7f070086;

        public static int sem_btn_check_to_on_mtrl_012 = 0x7f070087;

        public static int sem_btn_check_to_on_mtrl_013 = 0x7f070088;

        public static int sem_btn_check_to_on_mtrl_014 = 0x7f070089;

        public static int sem_btn_check_to_on_mtrl_015 = 0x7f07008a;

        public static int sem_btn_check_to_on_mtrl_016 = 0x7f07008b;

        public static int sem_btn_check_to_on_mtrl_017 = 0x7f07008c;

        public static int sem_btn_check_to_on_mtrl_018 = 0x7f07008d;

        public static int sem_btn_check_to_on_mtrl_019 = 0x7f07008e;

        public static int sem_btn_check_to_on_mtrl_020 = 0x7f07008f;

        public static int sem_btn_check_to_on_mtrl_021 = 0x7f070090;

        public static int sem_btn_check_to_on_mtrl_022 = 0x7f070091;

        public static int sem_btn_check_to_on_mtrl_023 = 0x7f070092;

        public static int sem_btn_check_to_on_mtrl_024 = 0x7f070093;

        public static int sem_btn_check_to_on_mtrl_025 = 0x7f070094;

        public static int sem_btn_check_to_on_mtrl_026 = 0x7f070095;

        public static int sem_btn_check_to_on_mtrl_027 = 0x7f070096;

        public static int sem_btn_check_to_on_mtrl_028 = 0x7f070097;

        public static int sem_btn_check_to_on_mtrl_029 = 0x7f070098;

        public static int sf_menu_apps = 0x7f0701d2;

        public static int sf_menu_edit = 0x7f0701d3;

        public static int sf_menu_uninstall = 0x7f0701d4;

        public static int sf_menu_unzip = 0x7f0701d5;

        public static int sf_page_noneselected = 0x7f0701d6;

        public static int sf_page_selected = 0x7f0701d7;

        public static int sm_device_ic_storage_loading = 0x7f0701d8;

        public static int sm_quick_panel_notification_icon = 0x7f0701d9;

        public static int st_ic_storage = 0x7f0701da;

        public static int stat_noti_memory_saver = 0x7f0701db;

        public static int storage_saver_icon = 0x7f0701dc;

        public static int sub_app_bar_bg = 0x7f0701dd;

        public static int switchbar_ripple_bg = 0x7f0701de;

        public static int tab_bg = 0x7f0701df;

        public static int tab_selector = 0x7f0701e0;

        public static int tw_btn_icon_next_mtrl = 0x7f0701e1;

        public static int tw_ic_ab_back_mtrl = 0x7f0701e2;

        public static int tw_sub_action_bar_bg_mtrl = 0x7f0701e3;

        public static int tw_sub_action_bar_bg_mtrl_theme = 0x7f0701e4;

        public static int uninstall_fill = 0x7f0701e5;

        public static int uninstall_outline = 0x7f0701e6;

        public static int unziped_fill = 0x7f0701e7;

        public static int unziped_outline = 0x7f0701e8;

        public static int update_button_bg_drawable = 0x7f0701e9;

        public static int widget_header = 0x7f0701ea;

        private drawable() {
        }
    }

    public static final class id {

        public static int DividerView1 = 0x7f080002;

        public static int DividerView2 = 0x7f080003;

        public static int action_bar_back_arrow = 0x7f08000b;

        public static int action_bar_title = 0x7f080010;

        public static int action_disable = 0x7f080013;

        public static int action_ignore = 0x7f080015;

        public static int action_playstore_settings = 0x7f08001c;

        public static int action_unzip = 0x7f08001e;

        public static int addAppsClick = 0x7f080022;

        public static int add_apps = 0x7f080023;

        public static int all_apps_layout = 0x7f080025;

        public static int all_apps_switch = 0x7f080026;

        public static int anim_progressBar1 = 0x7f080029;

        public static int animated_done_view = 0x7f08002a;

        public static int app_checkbox = 0x7f08002b;

        public static int app_icon = 0x7f08002c;

        public static int app_icon_bg = 0x7f08002d;

        public static int app_icon_thumbnail = 0x7f08002e;

        public static int app_last_played = 0x7f08002f;

        public static int app_last_used = 0x7f080030;

        public static int app_list_checkboxes = 0x7f080031;

        public static int app_list_content_layout = 0x7f080032;

        public static int app_name = 0x7f080033;

        public static int app_size = 0x7f080034;

        public static int applist_divider_line = 0x7f080035;

        public static int appwidget_text = 0x7f080036;

        public static int auto_clean_time_text = 0x7f080039;

        public static int available_storage = 0x7f08003a;

        public static int body = 0x7f08003f;

        public static int bottom = 0x7f080040;

        public static int bt_fix_now = 0x7f080041;

        public static int bt_user_data = 0x7f080042;

        public static int bt_warning = 0x7f080043;

        public static int btnFullImage = 0x7f080044;

        public static int btn_cancel = 0x7f080045;

        public static int buttonsAndSwitchLayout = 0x7f08004a;

        public static int buttonsLayout = 0x7f08004b;

        public static int buttonview = 0x7f08004c;

        public static int cache_text = 0x7f08004d;

        public static int cancel = 0x7f08004e;

        public static int cbSelectAll = 0x7f08004f;

        public static int cb_downloaded_select_all_apps = 0x7f080050;

        public static int cb_select_all_apps = 0x7f080051;

        public static int cb_select_itsd_app = 0x7f080052;

        public static int cb_select_unused_app = 0x7f080053;

        public static int check_box_footer = 0x7f080054;

        public static int checkbox_details = 0x7f080056;

        public static int circle_container = 0x7f080058;

        public static int circle_container_with_inner_text = 0x7f080059;

        public static int circle_detail_text_container = 0x7f08005a;

        public static int circle_inner_text_container = 0x7f08005b;

        public static int clean_desc_container = 0x7f08005c;

        public static int clean_desc_tv = 0x7f08005d;

        public static int container_no_apps = 0x7f08005f;

        public static int container_no_downloaded_apps = 0x7f080060;

        public static int container_no_zipped_apps = 0x7f080061;

        public static int content = 0x7f080062;

        public static int del_dup_images = 0x7f080068;

        public static int del_saved_apks = 0x7f080069;

        public static int del_zip_apps = 0x7f08006a;

        public static int delete_apk_stub = 0x7f08006b;

        public static int delete_apk_viewStub = 0x7f08006c;

        public static int delete_duplicate_stub = 0x7f08006d;

        public static int delete_duplicate_viewStub = 0x7f08006e;

        public static int delete_unnecessary_data = 0x7f08006f;

        public static int delete_unnecessary_viewStub = 0x7f080070;

        public static int delete_user_data = 0x7f080071;

        public static int delete_user_data_menu = 0x7f080072;

        public static int dialogDescription = 0x7f080073;

        public static int dialog_below_container = 0x7f080074;

        public static int dialog_detail = 0x7f080075;

        public static int dialog_title = 0x7f080076;

        public static int disable_app_menu = 0x7f080078;

        public static int divider_line = 0x7f08007a;

        public static int divider_line_1 = 0x7f08007b;

        public static int divider_line_2 = 0x7f08007c;

        public static int divider_line_child = 0x7f08007d;

        public static int down_uninstall = 0x7f08007e;

        public static int downloaded_app_count_tv = 0x7f08007f;

        public static int dummy_view = 0x7f080080;

        public static int editAppsClick = 0x7f080081;

        public static int edit_apps = 0x7f080082;

        public static int empty_list = 0x7f080085;

        public static int empty_list_desc = 0x7f080086;

        public static int enable_sd_card_switch = 0x7f080087;

        public static int encryption = 0x7f080088;

        public static int end = 0x7f080089;

        public static int eula_checkbox = 0x7f08008a;

        public static int existing_apps_detail = 0x7f08008b;

        public static int fix_now_btn_description_text = 0x7f08008e;

        public static int frame = 0x7f080091;

        public static int gridView = 0x7f080092;

        public static int gridView1 = 0x7f080093;

        public static int group_checkbox = 0x7f080094;

        public static int group_image_count = 0x7f080095;

        public static int group_layout = 0x7f080096;

        public static int ic_add_apps = 0x7f08009a;

        public static int ic_edit_apps = 0x7f08009b;

        public static int icon = 0x7f08009c;

        public static int id_animated_done_view = 0x7f08009f;

        public static int id_inner_circle = 0x7f0800a0;

        public static int image_view_archive = 0x7f0800a3;

        public static int imagenotileft = 0x7f0800a4;

        public static int in_cleaning_inner_circle_big_text = 0x7f0800a5;

        public static int index_1 = 0x7f0800a6;

        public static int index_2 = 0x7f0800a7;

        public static int index_3 = 0x7f0800a8;

        public static int index_4 = 0x7f0800a9;

        public static int install_to_sd_card_apps = 0x7f0800ac;

        public static int install_to_sd_card_viewStub = 0x7f0800ad;

        public static int item_checkbox = 0x7f0800af;

        public static int item_delet = 0x7f0800b0;

        public static int item_delete_apk = 0x7f0800b1;

        public static int item_disabled_apps = 0x7f0800b2;

        public static int item_enable_apps = 0x7f0800b3;

        public static int item_photo_layout = 0x7f0800b4;

        public static int item_photo_view = 0x7f0800b5;

        public static int item_storage_setting = 0x7f0800b6;

        public static int item_uninstall = 0x7f0800b8;

        public static int item_unzip = 0x7f0800b9;

        public static int item_zip = 0x7f0800ba;

        public static int junk_header_file = 0x7f0800bb;

        public static int junk_item_app_name = 0x7f0800bc;

        public static int key_translation_position = 0x7f0800bd;

        public static int label = 0x7f0800be;

        public static int label_size = 0x7f0800bf;

        public static int list = 0x7f0800c3;

        public static int listContainer = 0x7f0800c4;

        public static int list_all_disabled_apps = 0x7f0800c6;

        public static int list_all_downloaded_apps = 0x7f0800c7;

        public static int list_all_residual_apks = 0x7f0800c8;

        public static int list_all_residual_apks_container = 0x7f0800c9;

        public static int list_downloaded_apps = 0x7f0800ca;

        public static int list_preloaded_apps = 0x7f0800cc;

        public static int list_view = 0x7f0800cd;

        public static int list_zipped_apps = 0x7f0800ce;

        public static int log_text = 0x7f0800cf;

        public static int main_button_battery_image = 0x7f0800d1;

        public static int main_button_performance_image = 0x7f0800d2;

        public static int main_button_ram_image = 0x7f0800d3;

        public static int main_button_security_image = 0x7f0800d4;

        public static int main_button_storage_image = 0x7f0800d5;

        public static int main_button_uds_image = 0x7f0800d6;

        public static int manage_application_activity = 0x7f0800d7;

        public static int manage_applications_tab_host = 0x7f0800d8;

        public static int manage_apps_dummy_view = 0x7f0800d9;

        public static int manage_apps_view_pager = 0x7f0800da;

        public static int moveAllToCardCheckBox = 0x7f0800df;

        public static int move_sdcard_viewStub = 0x7f0800e0;

        public static int move_to_sd_card = 0x7f0800e1;

        public static int no_apps = 0x7f0800e4;

        public static int no_duplicate = 0x7f0800e5;

        public static int noti_popup = 0x7f0800e8;

        public static int off = 0x7f0800ed;

        public static int on = 0x7f0800ee;

        public static int one_cloud_viewStub = 0x7f0800ef;

        public static int opttext = 0x7f0800f0;

        public static int page_indicator_container = 0x7f0800f1;

        public static int pager = 0x7f0800f2;

        public static int pref_content = 0x7f0800f5;

        public static int progressBar = 0x7f0800f8;

        public static int progress_anim_content_layout = 0x7f0800f9;

        public static int progress_anim_notify_image = 0x7f0800fa;

        public static int progress_anim_percentage = 0x7f0800fb;

        public static int progress_anim_progress = 0x7f0800fc;

        public static int progress_anim_title_text = 0x7f0800fd;

        public static int quick_options_arrow_down = 0x7f080102;

        public static int quick_options_arrow_up = 0x7f080103;

        public static int quick_options_body = 0x7f080104;

        public static int quick_options_container = 0x7f080105;

        public static int quick_options_icon = 0x7f080106;

        public static int quick_options_listview = 0x7f080107;

        public static int quick_options_row_layout = 0x7f080108;

        public static int quick_options_text = 0x7f080109;

        public static int rarely_used_txt = 0x7f08010b;

        public static int rec_shape = 0x7f08010c;

        public static int root_layout = 0x7f080112;

        public static int root_sub_layout = 0x7f080113;

        public static int scanning_storage = 0x7f080114;

        public static int schedule_cleaning_container = 0x7f080115;

        public static int schedule_cleaning_viewStub = 0x7f080116;

        public static int sclean_action_notification_container = 0x7f080117;

        public static int sclean_info_container = 0x7f080118;

        public static int sclean_notification_switch = 0x7f080119;

        public static int sclean_notification_text = 0x7f08011a;

        public static int sclean_notification_text_main = 0x7f08011b;

        public static int sclean_spinner = 0x7f08011c;

        public static int sclean_switch_bar = 0x7f08011d;

        public static int sclean_type_container = 0x7f08011e;

        public static int scrollView = 0x7f080122;

        public static int sd_card_app_list = 0x7f080123;

        public static int sd_card_detail_activity = 0x7f080124;

        public static int sd_card_detail_layout = 0x7f080125;

        public static int sd_card_ext_fragment = 0x7f080126;

        public static int sd_card_ext_settings_activity = 0x7f080127;

        public static int sd_card_ext_settings_container = 0x7f080128;

        public static int second_divider1 = 0x7f080135;

        public static int selectActionBarLayout = 0x7f080138;

        public static int selectAllLayout = 0x7f080139;

        public static int select_all_wrapper = 0x7f08013a;

        public static int select_apps_action_bar = 0x7f08013b;

        public static int select_apps_layout = 0x7f08013c;

        public static int selection = 0x7f08013e;

        public static int sort_by_name = 0x7f08016d;

        public static int sort_by_size = 0x7f08016e;

        public static int start = 0x7f080175;

        public static int storage_activity_container = 0x7f080176;

        public static int storage_booster_anim_view = 0x7f080177;

        public static int storage_booster_divider = 0x7f080178;

        public static int storage_booster_divider_1 = 0x7f080179;

        public static int storage_booster_divider_2 = 0x7f08017a;

        public static int storage_booster_divider_3 = 0x7f08017b;

        public static int storage_booster_divider_4 = 0x7f08017c;

        public static int storage_booster_divider_5 = 0x7f08017d;

        public static int storage_booster_divider_6 = 0x7f08017e;

        public static int storage_booster_list_view = 0x7f08017f;

        public static int storage_booster_scroll_view = 0x7f080180;

        public static int storage_booster_stats = 0x7f080181;

        public static int storage_booster_stats_footer = 0x7f080182;

        public static int storage_booster_stats_header = 0x7f080183;

        public static int storage_booster_stats_main = 0x7f080184;

        public static int storage_clean_anim_activity = 0x7f080185;

        public static int storage_fragment = 0x7f080186;

        public static int storage_junk_list = 0x7f080187;

        public static int storage_loading_animation = 0x7f080188;

        public static int storage_location = 0x7f080189;

        public static int storage_saver_list_checkboxes = 0x7f08018a;

        public static int storage_saver_list_item_arrow = 0x7f08018b;

        public static int storage_saver_list_item_description = 0x7f08018c;

        public static int storage_saver_list_item_layout = 0x7f08018d;

        public static int storage_saver_list_item_title = 0x7f08018e;

        public static int storage_saver_list_item_value = 0x7f08018f;

        public static int storage_saver_list_item_with_switch_layout = 0x7f080190;

        public static int storage_saver_list_switch = 0x7f080191;

        public static int storage_saver_switch_divider_line = 0x7f080192;

        public static int storage_total_circle_text = 0x7f080193;

        public static int storage_used_circle_text = 0x7f080194;

        public static int summery = 0x7f080198;

        public static int switchPackage = 0x7f080199;

        public static int switch_text = 0x7f08019b;

        public static int switch_widget = 0x7f08019c;

        public static int system_user_storage = 0x7f08019d;

        public static int tabLayout = 0x7f08019e;

        public static int text = 0x7f0801a1;

        public static int textView = 0x7f0801a3;

        public static int textViewCancel = 0x7f0801a4;

        public static int textViewConfirm = 0x7f0801a5;

        public static int textViewOk = 0x7f0801a6;

        public static int text_1 = 0x7f0801a7;

        public static int text_2 = 0x7f0801a8;

        public static int text_3 = 0x7f0801a9;

        public static int text_4 = 0x7f0801aa;

        public static int thumbnail = 0x7f0801ab;

        public static int time_view = 0x7f0801ae;

        public static int title = 0x7f0801af;

        public static int title_desc_container = 0x7f0801b0;

        public static int toolbar = 0x7f0801b3;

        public static int top = 0x7f0801b4;

        public static int tvAll = 0x7f0801b6;

        public static int tvSelectCount = 0x7f0801b7;

        public static int tv_select_all = 0x7f0801b8;

        public static int tv_selected_app_count = 0x7f0801b9;

        public static int uninstall = 0x7f0801bb;

        public static int uninstallClick = 0x7f0801bc;

        public static int uninstallImage = 0x7f0801bd;

        public static int unnecessary_folder_text = 0x7f0801be;

        public static int unnecessary_storage = 0x7f0801bf;

        public static int unnecessary_text = 0x7f0801c0;

        public static int unused_app = 0x7f0801c2;

        public static int unused_downloaded_app_list = 0x7f0801c3;

        public static int unzipClick = 0x7f0801c4;

        public static int unzipImage = 0x7f0801c5;

        public static int unzipapp = 0x7f0801c6;

        public static int upcoming_apps_switch = 0x7f0801c8;

        public static int upcoming_detail = 0x7f0801c9;

        public static int upcoming_detail_layout = 0x7f0801ca;

        public static int version_name = 0x7f0801cc;

        public static int widget_image = 0x7f0801ce;

        public static int widget_text = 0x7f0801cf;

        public static int zip_app_tab_host = 0x7f0801d2;

        public static int zip_app_tab_title = 0x7f0801d3;

        public static int zip_apps_stub = 0x7f0801d4;

        public static int zip_apps_viewStub = 0x7f0801d5;

        public static int zip_unzip_view_pager = 0x7f0801d6;

        private id() {
        }
    }

    public static final class integer {

        public static int head_up_notification_enter_animation_duration = 0x7f090001;

        public static int head_up_notification_exit_animation_duration = 0x7f090002;

        public static int head_up_notification_slide_out_animation_duration = 0x7f090003;

        public static int memory_saver_extend_list_height_margin = 0x7f090004;

        public static int quick_options_animation_duration = 0x7f090005;

        public static int similar_image_grid_count = 0x7f090017;

        public static int text_shadow_dy = 0x7f090019;

        public static int text_shadow_radius = 0x7f09001a;

        private integer() {
        }
    }

    public static final class layout {

        public static int activity_disabled_apps = 0x7f0b0003;

        public static int activity_residual_apk = 0x7f0b0004;

        public static int activity_schedule_cleaning = 0x7f0b0005;

        public static int activity_zip_launcher = 0x7f0b0006;

        public static int auto_clean_spinner_item = 0x7f0b0007;

        public static int auto_cleaner_spinner_item = 0x7f0b0008;

        public static int divider_line_install_sdcard = 0x7f0b0009;

        public static int divider_line_layout = 0x7f0b000a;

        public static int divider_multi_line_layout = 0x7f0b000b;

        public static int downloaded_apps_action_bar = 0x7f0b000c;

        public static int downloaded_list_header = 0x7f0b000d;

        public static int downloaded_list_item = 0x7f0b000e;

        public static int fragment_disabled_apps = 0x7f0b000f;

        public static int fragment_downloaded_apps = 0x7f0b0010;

        public static int fragment_preloaded_apps = 0x7f0b0011;

        public static int fragment_residual_apk = 0x7f0b0012;

        public static int fragment_unused_apps = 0x7f0b0013;

        public static int fragment_zipped_apps = 0x7f0b0014;

        public static int install_to_card_alert_lyt = 0x7f0b0015;

        public static int install_to_card_disclaimer = 0x7f0b0016;

        public static int install_to_sd_card_detail_view = 0x7f0b0017;

        public static int install_to_sd_card_dialog_view = 0x7f0b0018;

        public static int install_to_sd_card_layout = 0x7f0b0019;

        public static int install_to_sd_card_list_view_layout = 0x7f0b001a;

        public static int install_to_sd_card_multi_select_layout = 0x7f0b001b;

        public static int install_to_sd_card_multi_select_list_view_layout = 0x7f0b001c;

        public static int list_view_divider_line_layout = 0x7f0b001d;

        public static int main_layout_launcher = 0x7f0b001e;

        public static int manage_applications_activity = 0x7f0b001f;

        public static int multi_select_panel = 0x7f0b0020;

        public static int notification_popup = 0x7f0b0023;

        public static int progress_animation = 0x7f0b002f;

        public static int quick_options_container = 0x7f0b0030;

        public static int quick_options_row = 0x7f0b0031;

        public static int sd_card_custom_action_bar = 0x7f0b0032;

        public static int sd_card_ext_act_alert_lyt = 0x7f0b0033;

        public static int sd_card_ext_act_settings = 0x7f0b0034;

        public static int sd_card_ext_dialog_lyt = 0x7f0b0035;

        public static int sd_card_ext_notification = 0x7f0b0036;

        public static int sd_card_ext_pref_frag_app_msg_lyt = 0x7f0b0037;

        public static int sd_card_ext_pref_frag_lyt = 0x7f0b0038;

        public static int sd_card_ext_pref_frag_lyt_no_apps = 0x7f0b0039;

        public static int similar_image_display_activity = 0x7f0b0075;

        public static int similar_images_custom_action_bar = 0x7f0b0076;

        public static int similar_images_header = 0x7f0b0077;

        public static int similar_images_list = 0x7f0b0078;

        public static int storage_booster_activity = 0x7f0b0079;

        public static int storage_booster_eula_dialog = 0x7f0b007a;

        public static int storage_clean_anim_activity = 0x7f0b007b;

        public static int storage_clean_anim_circle = 0x7f0b007c;

        public static int storage_clean_anim_description = 0x7f0b007d;

        public static int storage_clean_anim_landscape = 0x7f0b007e;

        public static int storage_junk_list_item = 0x7f0b007f;

        public static int storage_saver_item_layout_without_switch = 0x7f0b0080;

        public static int storage_saver_list_item_layout = 0x7f0b0081;

        public static int storage_saver_list_item_with_switch = 0x7f0b0082;

        public static int storage_saver_stats_layout = 0x7f0b0083;

        public static int swicth_pref_layout = 0x7f0b0085;

        public static int swicth_pref_layout_all = 0x7f0b0086;

        public static int switch_bar = 0x7f0b0087;

        public static int tab_indicator_view = 0x7f0b0088;

        public static int tab_zip_unzip = 0x7f0b0089;

        public static int unused_app_select_all_actionbar = 0x7f0b008a;

        public static int unused_list_header = 0x7f0b008b;

        public static int unused_list_item = 0x7f0b008c;

        public static int widget_item = 0x7f0b008d;

        public static int widget_layout_archived_apps = 0x7f0b008e;

        public static int zipped_app_select_all_actionbar = 0x7f0b008f;

        public static int zipped_list_item = 0x7f0b0090;

        private layout() {
        }
    }

    public static final class menu {

        public static int menu_disabled_apps = 0x7f0c0000;

        public static int menu_downloaded_apps = 0x7f0c0001;

        public static int menu_enable_apps = 0x7f0c0002;

        public static int menu_encryption = 0x7f0c0003;

        public static int menu_preloaded_apps = 0x7f0c0004;

        public static int menu_residual_apk = 0x7f0c0005;

        public static int menu_similar_images = 0x7f0c0006;

        public static int menu_storage_booster = 0x7f0c0007;

        public static int menu_unzip_apps = 0x7f0c0008;

        public static int menu_zipped_apps_more = 0x7f0c0009;

        private menu() {
        }
    }

    public static final class mipmap {

        public static int ic_launcher = 0x7f0d0000;

        private mipmap() {
        }
    }

    public static final class plurals {

        public static int alert_dialog_text = 0x7f0e0000;

        public static int app_zipped = 0x7f0e0001;

        public static int notification_apk_delete = 0x7f0e0002;

        public static int notification_zip = 0x7f0e0003;

        public static int toast_duplicated_images = 0x7f0e0004;

        public static int unused_notification_title = 0x7f0e0005;

        public static int zip_app_title_new = 0x7f0e0006;

        private plurals() {
        }
    }

    public static final class string {

        public static int action_archiving = 0x7f0f0011;

        public static int action_uninstall = 0x7f0f0012;

        public static int action_zip = 0x7f0f0013;

        public static int add_apps_text = 0x7f0f0014;

        public static int all_apps = 0x7f0f0017;

        public static int allow_per_body = 0x7f0f0018;

        public static int allow_permission_body = 0x7f0f0019;

        public static int allow_permission_pos = 0x7f0f001a;

        public static int allow_permission_title = 0x7f0f001b;

        public static int app_disable = 0x7f0f001c;

        public static int app_installed_1 = 0x7f0f001d;

        public static int app_installed_2 = 0x7f0f001e;

        public static int app_installed_new = 0x7f0f001f;

        public static int app_msg_no_apps = 0x7f0f0020;

        public static int app_msg_one = 0x7f0f0021;

        public static int app_msg_two = 0x7f0f0022;

        public static int app_name_storage_booster = 0x7f0f0024;

        public static int application_zipped_from_launcher = 0x7f0f0027;

        public static int apps_zipped = 0x7f0f0028;

        public static int appwidget_text = 0x7f0f0029;

        public static int available_space = 0x7f0f002a;

        public static int btn_txt_view_details = 0x7f0f002b;

        public static int bytes = 0x7f0f002c;

        public static int bytes_duplicate = 0x7f0f002d;

        public static int cache_delete_failed = 0x7f0f002e;

        public static int calculating_progress = 0x7f0f002f;

        public static int cancel = 0x7f0f0030;

        public static int clean_now_btn_desc_text = 0x7f0f0031;

        public static int clean_now_btn_description_text = 0x7f0f0032;

        public static int cleaning_storage = 0x7f0f0033;

        public static int cleared_cache_summary_text = 0x7f0f0034;

        public static int confirm_eula = 0x7f0f0035;

        public static int count_selected = 0x7f0f0036;

        public static int default_notification = 0x7f0f0037;

        public static int delete = 0x7f0f0038;

        public static int delete_apk_sub_text = 0x7f0f0039;

        public static int delete_apk_title = 0x7f0f003a;

        public static int delete_backup_failure = 0x7f0f003b;

        public static int delete_duplicate_files_arrow = 0x7f0f003c;

        public static int delete_duplicate_files_description = 0x7f0f003d;

        public static int delete_duplicate_files_title = 0x7f0f003e;

        public static int delete_multiple_apk_msg = 0x7f0f003f;

        public static int delete_single_apk_msg = 0x7f0f0040;

        public static int delete_unnecessary_data_description = 0x7f0f0041;

        public static int delete_unnecessary_data_title = 0x7f0f0042;

        public static int delete_user_data = 0x7f0f0043;

        public static int delete_user_data_multiple_message = 0x7f0f0044;

        public static int delete_user_data_single_message = 0x7f0f0045;

        public static int delete_user_data_text = 0x7f0f0046;

        public static int deleting = 0x7f0f0047;

        public static int desc_cache_files = 0x7f0f0048;

        public static int desc_empty_folders = 0x7f0f0049;

        public static int desc_log = 0x7f0f004a;

        public static int desc_system_cache = 0x7f0f004b;

        public static int desc_uninstalled_app_folders = 0x7f0f004c;

        public static int device_storage_optimised_notification_text = 0x7f0f004d;

        public static int dialog_action_cancel = 0x7f0f004e;

        public static int dialog_agree_btn = 0x7f0f004f;

        public static int dialog_settings_btn = 0x7f0f0050;

        public static int disable = 0x7f0f0051;

        public static int disable_multiple_app_message = 0x7f0f0052;

        public static int disable_multiple_app_title = 0x7f0f0053;

        public static int duplicate_image_count_text = 0x7f0f0057;

        public static int edit_apps_text = 0x7f0f0058;

        public static int empty_list_disabled_apps = 0x7f0f0059;

        public static int empty_list_downloaded_apps = 0x7f0f005a;

        public static int empty_list_downloaded_apps_description = 0x7f0f005b;

        public static int empty_list_files = 0x7f0f005c;

        public static int empty_list_preloaded_apps = 0x7f0f005d;

        public static int empty_list_preloaded_apps_description = 0x7f0f005e;

        public static int empty_list_zipped_apps = 0x7f0f005f;

        public static int empty_list_zipped_apps_description = 0x7f0f0060;

        public static int enable_app_title = 0x7f0f0061;

        public static int enable_apps_title = 0x7f0f0062;

        public static int enable_multiple_app_message = 0x7f0f0063;

        public static int enable_single_app_message = 0x7f0f0064;

        public static int existing_apps = 0x7f0f0065;

        public static int existing_apps_detail = 0x7f0f0066;

        public static int free_device_memory = 0x7f0f0067;

        public static int giga_byte = 0x7f0f0068;

        public static int gigabytes = 0x7f0f0069;

        public static int header_description = 0x7f0f006a;

        public static int headup_title = 0x7f0f006b;

        public static int hello_blank_fragment = 0x7f0f006c;

        public static int ignore = 0x7f0f006d;

        public static int install_sdcard_description = 0x7f0f006e;

        public static int install_sdcard_title = 0x7f0f006f;

        public static int install_to_card_all_apps = 0x7f0f0070;

        public static int install_to_sd_card_checkbox_text_false = 0x7f0f0071;

        public static int install_to_sd_card_checkbox_text_true = 0x7f0f0072;

        public static int install_to_sd_card_dialog_detail_false = 0x7f0f0073;

        public static int install_to_sd_card_dialog_detail_true = 0x7f0f0074;

        public static int install_to_sd_card_dialog_title_false = 0x7f0f0075;

        public static int install_to_sd_card_dialog_title_true = 0x7f0f0076;

        public static int install_to_sd_card_eula_detail = 0x7f0f0077;

        public static int install_to_sd_card_page_detail1 = 0x7f0f0078;

        public static int installed_apk_header = 0x7f0f0079;

        public static int installing_app_to_card_dialog_text = 0x7f0f007a;

        public static int installing_app_to_phone_dialog_text = 0x7f0f007b;

        public static int installing_apps_to_card_dialog_text = 0x7f0f007c;

        public static int installing_apps_to_phone_dialog_text = 0x7f0f007d;

        public static int kilo_byte = 0x7f0f007e;

        public static int kilobytes = 0x7f0f007f;

        public static int label_internal_storage_saver_is_running = 0x7f0f0080;

        public static int list_item_location_phone = 0x7f0f0081;

        public static int list_item_location_sd_card = 0x7f0f0082;

        public static int loading_txt = 0x7f0f0083;

        public static int low_device_storage = 0x7f0f0084;

        public static int low_device_storage_description = 0x7f0f0085;

        public static int low_device_storage_head = 0x7f0f0086;

        public static int lowstorage_dialog_message = 0x7f0f0087;

        public static int lowstorage_dialog_title = 0x7f0f0088;

        public static int many_app_fail_install_to_phone = 0x7f0f0089;

        public static int many_app_fail_install_to_sd_card = 0x7f0f008a;

        public static int mega_byte = 0x7f0f008b;

        public static int megabytes = 0x7f0f008c;

        public static int memorysaver_eula_button = 0x7f0f008d;

        public static int memorysaver_eula_message_one = 0x7f0f008f;

        public static int memorysaver_eula_message_title = 0x7f0f0090;

        public static int memorysaver_eula_message_two = 0x7f0f0091;

        public static int memorysaver_optimize_manual_list_item_ddi = 0x7f0f0092;

        public static int memorysaver_optimize_manual_list_item_dsaf = 0x7f0f0093;

        public static int memorysaver_optimize_manual_list_item_un = 0x7f0f0094;

        public static int memorysaver_optimize_manual_list_item_za = 0x7f0f0095;

        public static int menu_disabled_apps = 0x7f0f0096;

        public static int menu_enable = 0x7f0f0097;

        public static int menu_encrypt = 0x7f0f0098;

        public static int menu_storage_settings = 0x7f0f0099;

        public static int menu_zipped = 0x7f0f009a;

        public static int more_button = 0x7f0f009b;

        public static int move_sdcard_description = 0x7f0f009c;

        public static int move_sdcard_title = 0x7f0f009d;

        public static int moved_from_sdcard = 0x7f0f009e;

        public static int moving_apps = 0x7f0f009f;

        public static int ms_extend_option_mcmc = 0x7f0f00a0;

        public static int ms_extend_option_mcmc_details = 0x7f0f00a1;

        public static int ms_extend_option_sjc_details = 0x7f0f00a2;

        public static int multiple_app_installed_phone = 0x7f0f00a3;

        public static int multiple_app_installed_sdcard = 0x7f0f00a4;

        public static int no_duplicate = 0x7f0f00a5;

        public static int no_storage_permission = 0x7f0f00a6;

        public static int no_storage_permission1 = 0x7f0f00a7;

        public static int not_msg_new_app_installed = 0x7f0f00a8;

        public static int not_title_new_app = 0x7f0f00a9;

        public static int notification_header = 0x7f0f00ab;

        public static int notification_negative_button = 0x7f0f00ac;

        public static int notification_positive_button = 0x7f0f00ad;

        public static int notification_positive_button_app_zip = 0x7f0f00ae;

        public static int notification_single_uninstall = 0x7f0f00b0;

        public static int notification_single_unzip = 0x7f0f00b1;

        public static int notification_single_unzip_name = 0x7f0f00b2;

        public static int notification_text = 0x7f0f00b4;

        public static int notification_uninstall = 0x7f0f00b5;

        public static int notification_unzip = 0x7f0f00b6;

        public static int occasionally_used_title = 0x7f0f00b8;

        public static int off = 0x7f0f00b9;

        public static int on = 0x7f0f00ba;

        public static int one_app_fail_install_to_phone = 0x7f0f00bb;

        public static int one_app_fail_install_to_sd_card = 0x7f0f00bc;

        public static int one_app_installed_phone = 0x7f0f00bd;

        public static int one_app_installed_sdcard = 0x7f0f00be;

        public static int one_app_zipped = 0x7f0f00bf;

        public static int one_cloud_description = 0x7f0f00c0;

        public static int one_cloud_title = 0x7f0f00c1;

        public static int optimisation_service_running = 0x7f0f00c2;

        public static int playstore_settings = 0x7f0f00c3;

        public static int progress_txt = 0x7f0f00c4;

        public static int quickoptions_select = 0x7f0f00c5;

        public static int radio_label_all_content = 0x7f0f00c6;

        public static int radio_label_only_future_content = 0x7f0f00c7;

        public static int rarely_used_title = 0x7f0f00c8;

        public static int residual_apk_title = 0x7f0f00c9;

        public static int restore_enable = 0x7f0f00ca;

        public static int scanning_data = 0x7f0f00cb;

        public static int schedule_clean_title = 0x7f0f00cc;

        public static int schedule_cleaning_description = 0x7f0f00cd;

        public static int schedule_cleaning_noti_desc = 0x7f0f00ce;

        public static int schedule_cleaning_noti_title = 0x7f0f00cf;

        public static int schedule_cleaning_sub_text = 0x7f0f00d0;

        public static int schedule_title = 0x7f0f00d1;

        public static int sclean_cache_files = 0x7f0f00d2;

        public static int sclean_duration_every15day = 0x7f0f00d3;

        public static int sclean_duration_everyday = 0x7f0f00d4;

        public static int sclean_duration_everymonth = 0x7f0f00d5;

        public static int sclean_duration_everyweek = 0x7f0f00d6;

        public static int sclean_junkcleared_text = 0x7f0f00d7;

        public static int sclean_log_files = 0x7f0f00d8;

        public static int sclean_notification_title = 0x7f0f00d9;

        public static int sclean_receive_notification_text = 0x7f0f00da;

        public static int sclean_unnecessary_files = 0x7f0f00db;

        public static int sclean_unnecessary_folders = 0x7f0f00dc;

        public static int sdcard_dialog_ok = 0x7f0f00dd;

        public static int sdcard_dialog_permission_audio_video = 0x7f0f00de;

        public static int sdcard_dialog_permission_storage = 0x7f0f00df;

        public static int sdcard_dialog_setting = 0x7f0f00e0;

        public static int sdcard_dialog_title = 0x7f0f00e1;

        public static int sdcard_dialog_use = 0x7f0f00e2;

        public static int sdcard_dialog_view = 0x7f0f00e3;

        public static int sdcard_full_message = 0x7f0f00e4;

        public static int sdcard_full_title = 0x7f0f00e5;

        public static int sdcard_insert_noti_description = 0x7f0f00e6;

        public static int sdcard_insert_view_button_text = 0x7f0f00e7;

        public static int sdcard_inserted_message = 0x7f0f00e8;

        public static int sdcard_inserted_title = 0x7f0f00e9;

        public static int sdcard_insertnoti = 0x7f0f00ea;

        public static int sdcard_low_device_storage_description = 0x7f0f00eb;

        public static int sdcard_remove_noti_description = 0x7f0f00ec;

        public static int sdcard_removed_message = 0x7f0f00ed;

        public static int sdcard_removed_noti_msg = 0x7f0f00ee;

        public static int sdcard_removed_title = 0x7f0f00ef;

        public static int sdcard_stoppedworking_title = 0x7f0f00f0;

        public static int select_items = 0x7f0f00f2;

        public static int single_app_installed_phone = 0x7f0f012d;

        public static int single_app_installed_sdcard = 0x7f0f012e;

        public static int sort_by_name = 0x7f0f012f;

        public static int sort_by_size = 0x7f0f0130;

        public static int storage_booster_eula_index_1 = 0x7f0f0132;

        public static int storage_booster_eula_index_2 = 0x7f0f0133;

        public static int storage_booster_eula_index_3 = 0x7f0f0134;

        public static int storage_booster_eula_mess = 0x7f0f0135;

        public static int storage_booster_eula_mess_1 = 0x7f0f0136;

        public static int storage_booster_eula_mess_2 = 0x7f0f0137;

        public static int storage_booster_eula_message = 0x7f0f0138;

        public static int storage_booster_eula_message_1 = 0x7f0f0139;

        public static int storage_booster_eula_message_2 = 0x7f0f013a;

        public static int storage_booster_eula_message_3 = 0x7f0f013b;

        public static int storage_calculation = 0x7f0f013c;

        public static int storage_calculation_desc = 0x7f0f013d;

        public static int storage_cleaned = 0x7f0f013e;

        public static int storage_cleaned_swa = 0x7f0f013f;

        public static int storage_opt_cleaning = 0x7f0f0140;

        public static int storage_saver_popup_disclaimer_cancel = 0x7f0f0141;

        public static int storage_saver_popup_disclaimer_checkbox_text = 0x7f0f0142;

        public static int storage_saver_popup_disclaimer_confirm = 0x7f0f0143;

        public static int storage_saver_with_size_swa = 0x7f0f0144;

        public static int storage_summary = 0x7f0f0145;

        public static int string_byte = 0x7f0f0146;

        public static int string_gb = 0x7f0f0147;

        public static int string_kb = 0x7f0f0148;

        public static int string_mb = 0x7f0f0149;

        public static int switch_off = 0x7f0f014a;

        public static int switch_on = 0x7f0f014b;

        public static int tab_downloaded = 0x7f0f014c;

        public static int tab_preloaded_apps = 0x7f0f014d;

        public static int text_all = 0x7f0f014e;

        public static int text_pref = 0x7f0f014f;

        public static int title_bar_applications = 0x7f0f0150;

        public static int title_sd_card_removed = 0x7f0f0151;

        public static int title_storage = 0x7f0f0152;

        public static int title_zip_activity = 0x7f0f0153;

        public static int toast_delete_dup_single = 0x7f0f0154;

        public static int toast_delete_duplicate = 0x7f0f0155;

        public static int total_size_storage = 0x7f0f0158;

        public static int transferig_existing_content = 0x7f0f0159;

        public static int uninstall = 0x7f0f015a;

        public static int uninstall_multiple_app_message = 0x7f0f015b;

        public static int uninstall_single_app_message = 0x7f0f015c;

        public static int uninstall_text = 0x7f0f015d;

        public static int uninstalled_apk_header = 0x7f0f015e;

        public static int uninstalling = 0x7f0f015f;

        public static int unnecessary_data_size = 0x7f0f0160;

        public static int unused_app_notification = 0x7f0f0161;

        public static int unused_notification_description = 0x7f0f0162;

        public static int unused_notification_negative_button = 0x7f0f0163;

        public static int unused_notification_pos_button = 0x7f0f0164;

        public static int unused_notification_positive_button = 0x7f0f0165;

        public static int unzip_app = 0x7f0f0168;

        public static int unzip_app_message = 0x7f0f0169;

        public static int unzip_app_msg = 0x7f0f016a;

        public static int unzip_failure = 0x7f0f016b;

        public static int unzip_in_progress = 0x7f0f016c;

        public static int unzip_multiple_app_message = 0x7f0f016d;

        public static int unzipping = 0x7f0f016e;

        public static int unzipping_apps = 0x7f0f016f;

        public static int upcoming_apps = 0x7f0f0170;

        public static int upcoming_apps_detail = 0x7f0f0171;

        public static int user_consent_dialog_body = 0x7f0f0172;

        public static int user_consent_dialog_title = 0x7f0f0173;

        public static int user_data = 0x7f0f0174;

        public static int user_data_clear_toast_text = 0x7f0f0175;

        public static int user_system_storage = 0x7f0f0176;

        public static int version = 0x7f0f0179;

        public static int wait = 0x7f0f017a;

        public static int wifi_notification_summary = 0x7f0f017b;

        public static int zip_app_notification = 0x7f0f017d;

        public static int zip_apps_dashboard_description = 0x7f0f017f;

        public static int zip_apps_dashboard_title = 0x7f0f0180;

        public static int zip_failure = 0x7f0f0181;

        public static int zip_in_progress = 0x7f0f0182;

        public static int zip_multiple_app_message = 0x7f0f0183;

        public static int zip_notification_summary = 0x7f0f0184;

        public static int zipping = 0x7f0f0185;

        public static int zipping_apps = 0x7f0f0186;

        private string() {
        }
    }

    public static final class style {

        public static int ActionBarTransparent = 0x7f100000;

        public static int ActionButtonStyle = 0x7f100001;

        public static int ActionModeCloseButton = 0x7f100002;

        public static int AppActionBar = 0x7f100008;

        public static int AppPreferenceTheme = 0x7f100009;

        public static int AppPreferenceTheme_NoActionBar = 0x7f10000a;

        public static int AppTheme = 0x7f10000b;

        public static int AppTheme_AboutPage = 0x7f10000c;

        public static int AppTheme_Dialog = 0x7f10000d;

        public static int AppTheme_NoCloseBtn = 0x7f10000e;

        public static int BatteryModeDialog_CheckBoxStyle = 0x7f1000ec;

        public static int CustomDialogStyle = 0x7f1000f0;

        public static int DividerLight = 0x7f1000f1;

        public static int FixNowButtonTextStyle = 0x7f1000f2;

        public static int MSTheme = 0x7f1000f3;

        public static int MSWinset = 0x7f1000f4;

        public static int MSWinset_Font_Roboto_Condensed_Bold = 0x7f1000f5;

        public static int MSWinset_ListItemTextViewStyle = 0x7f1000f6;

        public static int MSWinset_ListItemTextViewStyle_2Line_PrimaryText = 0x7f1000f7;

        public static int MSWinset_ListItemTextViewStyle_2Line_SecondaryText = 0x7f1000f8;

        public static int NoCloseButton = 0x7f1000f9;

        public static int PreferenceThemeOverlay = 0x7f100117;

        public static int QuickOptionsPopupAnimation_Bottom_Center = 0x7f100118;

        public static int QuickOptionsPopupAnimation_Bottom_Left = 0x7f100119;

        public static int QuickOptionsPopupAnimation_Bottom_Right = 0x7f10011a;

        public static int QuickOptionsPopupAnimation_Top_Center = 0x7f10011b;

        public static int QuickOptionsPopupAnimation_Top_Left = 0x7f10011c;

        public static int QuickOptionsPopupAnimation_Top_Right = 0x7f10011d;

        public static int SMTheme = 0x7f10012d;

        public static int SMTheme_Dialog = 0x7f10012e;

        public static int SMWinset = 0x7f10012f;

        public static int SMWinset_AboutPageAppNameStyle = 0x7f100130;

        public static int SMWinset_AboutPageAppVersionStatusStyle = 0x7f100131;

        public static int SMWinset_AboutPageAppVersionStyle = 0x7f100132;

        public static int SMWinset_AboutPageOpenSourceButtonStyle = 0x7f100133;

        public static int SMWinset_AboutPageSecondAppVersionStyle = 0x7f100134;

        public static int SMWinset_AppToolBarStyle = 0x7f100135;

        public static int SMWinset_BottomBarTextViewStyle = 0x7f100136;

        public static int SMWinset_Button_Raised = 0x7f100137;

        public static int SMWinset_Button_Update = 0x7f100138;

        public static int SMWinset_DescriptionStyle = 0x7f100139;

        public static int SMWinset_DescriptionSubTextStyle = 0x7f10013a;

        public static int SMWinset_DescriptionTextStyle = 0x7f10013b;

        public static int SMWinset_Dialog2LineListItemPrimaryTextViewStyle = 0x7f10013c;

        public static int SMWinset_Dialog2LineListItemSecondaryTextViewStyle = 0x7f10013d;

        public static int SMWinset_DialogBodyStyle = 0x7f10013e;

        public static int SMWinset_DialogBodyTextViewStyle = 0x7f10013f;

        public static int SMWinset_DialogDescriptionSubTextViewStyle = 0x7f100140;

        public static int SMWinset_DialogDescriptionTextViewStyle = 0x7f100141;

        public static int SMWinset_DialogListItemCheckboxStyle = 0x7f100142;

        public static int SMWinset_DialogListItemImageViewStyle = 0x7f100143;

        public static int SMWinset_DialogListItemTextViewStyle = 0x7f100144;

        public static int SMWinset_DialogTitleTextViewStyle = 0x7f100145;

        public static int SMWinset_DividerStyle = 0x7f100146;

        public static int SMWinset_DividerStyle_TextAlignStart = 0x7f100147;

        public static int SMWinset_DropdownListStyle = 0x7f100148;

        public static int SMWinset_Font_Roboto = 0x7f100149;

        public static int SMWinset_Font_Roboto_Condensed = 0x7f10014a;

        public static int SMWinset_Font_Roboto_Condensed_Bold = 0x7f10014b;

        public static int SMWinset_Font_Roboto_Light = 0x7f10014c;

        public static int SMWinset_Font_Roboto_Medium = 0x7f10014d;

        public static int SMWinset_Font_Roboto_Thin = 0x7f10014e;

        public static int SMWinset_ListItemControllerStyle = 0x7f10014f;

        public static int SMWinset_ListItemIconStyle = 0x7f100150;

        public static int SMWinset_ListItemStyle = 0x7f100151;

        public static int SMWinset_ListItemStyle_2Line = 0x7f100152;

        public static int SMWinset_ListItemStyle_2Line_Controller = 0x7f100153;

        public static int SMWinset_ListItemStyle_Controller = 0x7f100154;

        public static int SMWinset_ListItemTextViewStyle = 0x7f100155;

        public static int SMWinset_ListItemTextViewStyle_2Line_PrimaryText = 0x7f100156;

        public static int SMWinset_ListItemTextViewStyle_2Line_SecondaryTextExplanation = 0x7f100157;

        public static int SMWinset_ListItemTextViewStyle_2Line_SecondaryTextSetting = 0x7f100158;

        public static int SMWinset_ListItemTextViewStyle_2Line_TextContainer = 0x7f100159;

        public static int SMWinset_ListSubHeader = 0x7f10015a;

        public static int SMWinset_ListSubHeaderNoItem = 0x7f10015b;

        public static int SMWinset_MultiSelectionActionBarCheckbox = 0x7f10015c;

        public static int SMWinset_NoItemSubTextViewStyle = 0x7f10015d;

        public static int SMWinset_NoItemTextViewStyle = 0x7f10015e;

        public static int SMWinset_SpinnerItemStyle = 0x7f10015f;

        public static int SMWinset_VerticalDividerStyle = 0x7f100160;

        public static int ScleanTextStyle = 0x7f100161;

        public static int ScoreboardShortcutClickLayoutStyle = 0x7f100162;

        public static int ScoreboardShortcutContainerStyle = 0x7f100163;

        public static int ScoreboardShortcutImageContainerStyle = 0x7f100164;

        public static int SelectAllCheckBoxTheme = 0x7f100165;

        public static int SelectItemTextStyle = 0x7f100166;

        public static int StorageCategoryIconStyle = 0x7f100167;

        public static int StorageCategoryMemorySizeTextStyle = 0x7f100168;

        public static int StorageCategoryTitleTextStyle = 0x7f100169;

        public static int SwitchAccentTheme = 0x7f10016a;

        public static int SwitchBarTheme = 0x7f10016b;

        public static int SwitchPreferenceTheme = 0x7f10016c;

        public static int SwitchTheme = 0x7f10016d;

        public static int SwitchThemeDefault = 0x7f10016e;

        public static int TextAppearance = 0x7f10016f;

        public static int TextAppearance_Switch = 0x7f1001ae;

        public static int Theme_Transparent = 0x7f1001cf;

        public static int TileListRadioButtonStyle = 0x7f1001d9;

        public static int TitletextStyle = 0x7f1001da;

        public static int VacantSpaceForCorners = 0x7f1001db;

        public static int Widget_ActionMode = 0x7f1001dc;

        public static int ZipLauncherActivityTheme = 0x7f100258;

        public static int dialogActionButtonStyle = 0x7f100259;

        public static int dialogTitleTextStyle = 0x7f10025a;

        public static int dialogTitleTextStyleJ2 = 0x7f10025b;

        public static int secondDepthCircleDetailTextStyle = 0x7f10025c;

        public static int secondDepthCricleDetailTextStyle = 0x7f10025d;

        public static int userDataButtonTextStyle = 0x7f10025e;

        private style() {
        }
    }

    public static final class styleable {

        public static int BlinkingView_brightDuration = 0x00000000;

        public static int BlinkingView_darkDuration = 0x00000001;

        public static int BlinkingView_endOpacity = 0x00000002;

        public static int BlinkingView_startDelayOfBright = 0x00000003;

        public static int BlinkingView_startDelayOfDark = 0x00000004;

        public static int BlinkingView_startOpacity = 0x00000005;

        public static int DoneView_anchor_1_x = 0x00000000;

        public static int DoneView_anchor_1_y = 0x00000001;

        public static int DoneView_anchor_2_x = 0x00000002;

        public static int DoneView_anchor_2_y = 0x00000003;

        public static int DoneView_anchor_3_x = 0x00000004;

        public static int DoneView_anchor_3_y = 0x00000005;

        public static int DoneView_checkColor = 0x00000006;

        public static int DoneView_initialDraw = 0x00000007;

        public static int DoneView_needRoundCap = 0x00000008;

        public static int DoneView_strokeWidth = 0x00000009;

        public static int SmSwitchBar_MarginEnd = 0x00000000;

        public static int SmSwitchBar_MarginStart = 0x00000001;

        public static int StatusTextSlideTransition_slideDirection = 0x00000000;

        public static int StatusTextSlideTransition_slideFraction = 0x00000001;

        public static int[] BlinkingView = { R.attr.brightDuration, R.attr.darkDuration, R.attr.endOpacity,
                R.attr.startDelayOfBright, R.attr.startDelayOfDark, R.attr.startOpacity };

        public static int[] DoneView = { R.attr.anchor_1_x, R.attr.anchor_1_y, R.attr.anchor_2_x,
                R.attr.anchor_2_y, R.attr.anchor_3_x, R.attr.anchor_3_y, R.attr.checkColor, R.attr.initialDraw,
                R.attr.needRoundCap, R.attr.strokeWidth };

        public static int[] SmSwitchBar = { R.attr.MarginEnd, R.attr.MarginStart };

        public static int[] StatusTextSlideTransition = { R.attr.slideDirection, R.attr.slideFraction };

        private styleable() {
        }
    }

    public static final class xml {

        public static int archived_apps_widget_info = 0x7f120000;

        public static int sd_card_ext_preferences = 0x7f120001;

        public static int storage_fragment_memory_saver_extend = 0x7f120002;

        private xml() {
        }
    }

    private R() {
    }
}
