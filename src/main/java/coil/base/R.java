package coil.base;

public final class R {
    private R() {}

    public static final class attr {
        public static int lStar = 0x7f04031b;

        public static int alpha = 0x7f040038;

        public static int font = 0x7f040296;

        public static int fontWeight = 0x7f0402a2;

        public static int fontProviderSystemFontFamily = 0x7f04029f;

        public static int fontStyle = 0x7f0402a0;

        public static int ttcIndex = 0x7f040617;

        public static int fontProviderAuthority = 0x7f040298;

        public static int fontProviderPackage = 0x7f04029d;

        public static int fontProviderQuery = 0x7f04029e;

        public static int fontProviderFetchStrategy = 0x7f04029b;

        public static int fontProviderFetchTimeout = 0x7f04029c;

        public static int fontProviderCerts = 0x7f040299;

        public static int fontVariationSettings = 0x7f0402a1;

        public static int queryPatterns = 0x7f040478;

        public static int shortcutMatchRequired = 0x7f0404df;

        public static int nestedScrollViewStyle = 0x7f04042c;

        private attr() {}
    }

    public static final class id {
        public static int action_container = 0x7f0a009d;
        public static int action_divider = 0x7f0a009f;
        public static int action_image = 0x7f0a00a0;
        public static int action_text = 0x7f0a00a6;
        public static int actions = 0x7f0a00a7;
        public static int async = 0x7f0a00da;
        public static int blocking = 0x7f0a00e7;
        public static int chronometer = 0x7f0a0107;
        public static int forever = 0x7f0a0396;
        public static int icon = 0x7f0a03b9;
        public static int icon_group = 0x7f0a03ba;
        public static int info = 0x7f0a03d4;
        public static int italic = 0x7f0a03d9;
        public static int line1 = 0x7f0a03e5;
        public static int line3 = 0x7f0a03e6;
        public static int normal = 0x7f0a0519;
        public static int notification_background = 0x7f0a051b;
        public static int notification_main_column = 0x7f0a0530;
        public static int notification_main_column_container = 0x7f0a0531;
        public static int right_icon = 0x7f0a0712;
        public static int right_side = 0x7f0a0713;
        public static int text = 0x7f0a08bc;
        public static int text2 = 0x7f0a08bd;
        public static int time = 0x7f0a08d2;
        public static int title = 0x7f0a08d3;

        public static int coil_request_manager = 0x7f0a010e;

        public static int dialog_button = 0x7f0a02e2;

        public static int view_tree_lifecycle_owner = 0x7f0a08fe;

        public static int tag_accessibility_clickable_spans = 0x7f0a08ac;

        public static int tag_accessibility_pane_title = 0x7f0a08ae;

        public static int tag_state_description = 0x7f0a08b4;

        public static int tag_unhandled_key_event_manager = 0x7f0a08b7;

        public static int tag_unhandled_key_listeners = 0x7f0a08b8;

        public static int accessibility_action_clickable_span = 0x7f0a0068;

        public static int accessibility_custom_action_0 = 0x7f0a0069;

        public static int accessibility_custom_action_1 = 0x7f0a006a;

        public static int accessibility_custom_action_10 = 0x7f0a006b;

        public static int accessibility_custom_action_11 = 0x7f0a006c;

        public static int accessibility_custom_action_12 = 0x7f0a006d;

        public static int accessibility_custom_action_13 = 0x7f0a006e;

        public static int accessibility_custom_action_14 = 0x7f0a006f;

        public static int accessibility_custom_action_15 = 0x7f0a0070;

        public static int accessibility_custom_action_16 = 0x7f0a0071;

        public static int accessibility_custom_action_17 = 0x7f0a0072;

        public static int accessibility_custom_action_18 = 0x7f0a0073;

        public static int accessibility_custom_action_19 = 0x7f0a0074;

        public static int accessibility_custom_action_2 = 0x7f0a0075;

        public static int accessibility_custom_action_20 = 0x7f0a0076;

        public static int accessibility_custom_action_21 = 0x7f0a0077;

        public static int accessibility_custom_action_22 = 0x7f0a0078;

        public static int accessibility_custom_action_23 = 0x7f0a0079;

        public static int accessibility_custom_action_24 = 0x7f0a007a;

        public static int accessibility_custom_action_25 = 0x7f0a007b;

        public static int accessibility_custom_action_26 = 0x7f0a007c;

        public static int accessibility_custom_action_27 = 0x7f0a007d;

        public static int accessibility_custom_action_28 = 0x7f0a007e;

        public static int accessibility_custom_action_29 = 0x7f0a007f;

        public static int accessibility_custom_action_3 = 0x7f0a0080;

        public static int accessibility_custom_action_30 = 0x7f0a0081;

        public static int accessibility_custom_action_31 = 0x7f0a0082;

        public static int accessibility_custom_action_4 = 0x7f0a0083;

        public static int accessibility_custom_action_5 = 0x7f0a0084;

        public static int accessibility_custom_action_6 = 0x7f0a0085;

        public static int accessibility_custom_action_7 = 0x7f0a0086;

        public static int accessibility_custom_action_8 = 0x7f0a0087;

        public static int accessibility_custom_action_9 = 0x7f0a0088;

        public static int tag_accessibility_actions = 0x7f0a08ab;

        public static int tag_accessibility_heading = 0x7f0a08ad;

        public static int tag_screen_reader_focusable = 0x7f0a08b3;

        public static int tag_transition_group = 0x7f0a08b6;

        public static int tag_on_receive_content_listener = 0x7f0a08b1;

        public static int tag_on_receive_content_mime_types = 0x7f0a08b2;

        public static int tag_window_insets_animation_callback = 0x7f0a08b9;

        public static int tag_on_apply_window_listener = 0x7f0a08b0;

        private id() {}
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 0x7f07005f;

        public static int compat_button_inset_vertical_material = 0x7f070060;

        public static int compat_button_padding_horizontal_material = 0x7f070061;

        public static int compat_button_padding_vertical_material = 0x7f070062;

        public static int compat_control_corner_material = 0x7f070063;

        public static int compat_notification_large_icon_max_height = 0x7f070064;

        public static int compat_notification_large_icon_max_width = 0x7f070065;

        public static int notification_action_icon_size = 0x7f070442;

        public static int notification_action_text_size = 0x7f070443;

        public static int notification_big_circle_margin = 0x7f070446;

        public static int notification_content_margin_start = 0x7f070447;

        public static int notification_large_icon_height = 0x7f07044c;

        public static int notification_large_icon_width = 0x7f07044d;

        public static int notification_main_column_padding_top = 0x7f07044e;

        public static int notification_media_narrow_margin = 0x7f070451;

        public static int notification_right_icon_size = 0x7f070452;

        public static int notification_right_side_padding_top = 0x7f070453;

        public static int notification_small_icon_background_padding = 0x7f070455;

        public static int notification_small_icon_size_as_large = 0x7f070456;

        public static int notification_subtext_size = 0x7f070458;

        public static int notification_top_pad = 0x7f07045c;

        public static int notification_top_pad_large_text = 0x7f07045d;

        private dimen() {}
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 0x7f0b004a;

        private integer() {}
    }

    public static final class color {
        public static int androidx_core_ripple_material_light = 0x7f060024;

        public static int androidx_core_secondary_text_default_material_light = 0x7f060025;

        public static int notification_action_color_filter = 0x7f06043d;

        public static int notification_icon_bg_color = 0x7f06043e;

        public static int ripple_material_light = 0x7f0605dd;

        public static int secondary_text_default_material_light = 0x7f0605df;

        private color() {}
    }

    public static final class drawable {
        public static int abc_vector_test = 0x7f080077;

        public static int ic_100tb = 0x7f08020b;

        public static int notification_action_background = 0x7f080468;

        public static int notification_bg = 0x7f08046a;

        public static int notification_bg_low = 0x7f08046b;

        public static int notification_bg_low_normal = 0x7f08046c;

        public static int notification_bg_low_pressed = 0x7f08046d;

        public static int notification_bg_normal = 0x7f08046e;

        public static int notification_bg_normal_pressed = 0x7f08046f;

        public static int notification_icon_background = 0x7f080470;

        public static int notification_template_icon_bg = 0x7f080472;

        public static int notification_template_icon_low_bg = 0x7f080473;

        public static int notification_tile_bg = 0x7f080474;

        public static int notify_panel_notification_icon_bg = 0x7f080475;

        private drawable() {}
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 0x7f14026c;

        public static int TextAppearance_Compat_Notification_Info = 0x7f14026d;

        public static int TextAppearance_Compat_Notification_Line2 = 0x7f14026f;

        public static int TextAppearance_Compat_Notification_Time = 0x7f140272;

        public static int TextAppearance_Compat_Notification_Title = 0x7f140274;

        public static int Widget_Compat_NotificationActionContainer = 0x7f14040b;

        public static int Widget_Compat_NotificationActionText = 0x7f14040c;

        private style() {}
    }

    public static final class layout {
        public static int custom_dialog = 0x7f0d0057;

        public static int notification_action = 0x7f0d00e4;

        public static int notification_action_tombstone = 0x7f0d00e5;

        public static int notification_template_custom_big = 0x7f0d00f0;

        public static int notification_template_icon_group = 0x7f0d00f1;

        public static int notification_template_part_chronometer = 0x7f0d00f5;

        public static int notification_template_part_time = 0x7f0d00f6;

        private layout() {}
    }

    public static final class string {
        public static int status_bar_notification_info_overflow = 0x7f130a35;

        private string() {}
    }

    public static final class styleable {
        public static int[] AnimatedStateListDrawableCompat = { 16843036,  16843156,  16843157,  16843158,  16843532,  16843533 };

        public static int AnimatedStateListDrawableCompat_android_dither = 0;

        public static int AnimatedStateListDrawableCompat_android_visible = 1;

        public static int AnimatedStateListDrawableCompat_android_variablePadding = 2;

        public static int AnimatedStateListDrawableCompat_android_constantSize = 3;

        public static int AnimatedStateListDrawableCompat_android_enterFadeDuration = 4;

        public static int AnimatedStateListDrawableCompat_android_exitFadeDuration = 5;

        public static int[] AnimatedStateListDrawableItem = { 16842960,  16843161 };

        public static int AnimatedStateListDrawableItem_android_id = 0;

        public static int AnimatedStateListDrawableItem_android_drawable = 1;

        public static int[] AnimatedStateListDrawableTransition = { 16843161,  16843849,  16843850,  16843851 };

        public static int AnimatedStateListDrawableTransition_android_drawable = 0;

        public static int AnimatedStateListDrawableTransition_android_toId = 1;

        public static int AnimatedStateListDrawableTransition_android_fromId = 2;

        public static int AnimatedStateListDrawableTransition_android_reversible = 3;

        public static int[] Capability = { 2130969720,  2130969823 };

        public static int Capability_queryPatterns = 0;

        public static int Capability_shortcutMatchRequired = 1;

        public static int[] ColorStateListItem = { 16843173,  16843551,  16844359,  2130968632,  2130969371 };

        public static int ColorStateListItem_alpha = 3;

        public static int ColorStateListItem_lStar = 4;

        public static int ColorStateListItem_android_alpha = 1;

        public static int ColorStateListItem_android_color = 0;

        public static int ColorStateListItem_android_lStar = 2;

        public static int[] FontFamily = { 2130969240,  2130969241,  2130969242,  2130969243,  2130969244,  2130969245,  2130969246,  2130969247 };

        public static int FontFamily_fontProviderAuthority = 0;

        public static int FontFamily_fontProviderCerts = 1;

        public static int FontFamily_fontProviderFallbackQuery = 2;

        public static int FontFamily_fontProviderFetchStrategy = 3;

        public static int FontFamily_fontProviderFetchTimeout = 4;

        public static int FontFamily_fontProviderPackage = 5;

        public static int FontFamily_fontProviderQuery = 6;

        public static int FontFamily_fontProviderSystemFontFamily = 7;

        public static int[] FontFamilyFont = { 16844082,  16844083,  16844095,  16844143,  16844144,  2130969238,  2130969248,  2130969249,  2130969250,  2130970135 };

        public static int FontFamilyFont_android_font = 0;

        public static int FontFamilyFont_android_fontWeight = 1;

        public static int FontFamilyFont_android_fontStyle = 2;

        public static int FontFamilyFont_android_ttcIndex = 3;

        public static int FontFamilyFont_android_fontVariationSettings = 4;

        public static int FontFamilyFont_font = 5;

        public static int FontFamilyFont_fontStyle = 6;

        public static int FontFamilyFont_fontVariationSettings = 7;

        public static int FontFamilyFont_fontWeight = 8;

        public static int FontFamilyFont_ttcIndex = 9;

        public static int[] GradientColor = { 16843165,  16843166,  16843169,  16843170,  16843171,  16843172,  16843265,  16843275,  16844048,  16844049,  16844050,  16844051 };

        public static int GradientColor_android_startColor = 0;

        public static int GradientColor_android_endColor = 1;

        public static int GradientColor_android_type = 2;

        public static int GradientColor_android_centerX = 3;

        public static int GradientColor_android_centerY = 4;

        public static int GradientColor_android_gradientRadius = 5;

        public static int GradientColor_android_tileMode = 6;

        public static int GradientColor_android_centerColor = 7;

        public static int GradientColor_android_startX = 8;

        public static int GradientColor_android_startY = 9;

        public static int GradientColor_android_endX = 10;

        public static int GradientColor_android_endY = 11;

        public static int[] GradientColorItem = { 16843173,  16844052 };

        public static int GradientColorItem_android_color = 0;

        public static int GradientColorItem_android_offset = 1;

        public static int[] StateListDrawable = { 16843036,  16843156,  16843157,  16843158,  16843532,  16843533 };

        public static int StateListDrawable_android_dither = 0;

        public static int StateListDrawable_android_visible = 1;

        public static int StateListDrawable_android_variablePadding = 2;

        public static int StateListDrawable_android_constantSize = 3;

        public static int StateListDrawable_android_enterFadeDuration = 4;

        public static int StateListDrawable_android_exitFadeDuration = 5;

        public static int[] StateListDrawableItem = { 16843161 };

        public static int StateListDrawableItem_android_drawable = 0;

        private styleable() {}
    }
}
