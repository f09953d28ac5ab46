package com.birbit.android.jobqueue;

public final class R {
    public static final class attr {
        public static final int buttonSize = 0x7f010195;
        public static final int circleCrop = 0x7f010146;
        public static final int colorScheme = 0x7f010196;
        public static final int imageAspectRatio = 0x7f010145;
        public static final int imageAspectRatioAdjust = 0x7f010144;
        public static final int scopeUris = 0x7f010197;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 0x7f0d0202;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0d0001;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0d0002;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0d0003;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0d0004;
        public static final int common_google_signin_btn_text_light = 0x7f0d0203;
        public static final int common_google_signin_btn_text_light_default = 0x7f0d0005;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0d0006;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0d0007;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0d0008;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f0200ae;
        public static final int common_google_signin_btn_icon_dark = 0x7f0200af;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f0200b0;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f0200b1;
        public static final int common_google_signin_btn_icon_light = 0x7f0200b4;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f0200b5;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f0200b6;
        public static final int common_google_signin_btn_text_dark = 0x7f0200b8;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0200b9;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f0200ba;
        public static final int common_google_signin_btn_text_light = 0x7f0200bd;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0200be;
        public static final int common_google_signin_btn_text_light_normal = 0x7f0200bf;
    }
    public static final class id {
        public static final int adjust_height = 0x7f0f006c;
        public static final int adjust_width = 0x7f0f006d;
        public static final int auto = 0x7f0f004d;
        public static final int dark = 0x7f0f007c;
        public static final int icon_only = 0x7f0f0079;
        public static final int light = 0x7f0f007d;
        public static final int none = 0x7f0f0020;
        public static final int standard = 0x7f0f007a;
        public static final int wide = 0x7f0f007b;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f0c0007;
    }
    public static final class string {
        public static final int common_google_play_services_enable_button = 0x7f080027;
        public static final int common_google_play_services_enable_text = 0x7f080028;
        public static final int common_google_play_services_enable_title = 0x7f080029;
        public static final int common_google_play_services_install_button = 0x7f08002a;
        public static final int common_google_play_services_install_title = 0x7f08002c;
        public static final int common_google_play_services_notification_ticker = 0x7f08002e;
        public static final int common_google_play_services_unknown_issue = 0x7f08002f;
        public static final int common_google_play_services_unsupported_text = 0x7f080030;
        public static final int common_google_play_services_update_button = 0x7f080031;
        public static final int common_google_play_services_update_text = 0x7f080032;
        public static final int common_google_play_services_update_title = 0x7f080033;
        public static final int common_google_play_services_updating_text = 0x7f080034;
        public static final int common_google_play_services_wear_update_text = 0x7f080035;
        public static final int common_open_on_phone = 0x7f080036;
        public static final int common_signin_button_text = 0x7f080037;
        public static final int common_signin_button_text_long = 0x7f080038;
    }
    public static final class styleable {
        public static final int[] LoadingImageView = { 0x7f010144, 0x7f010145, 0x7f010146 };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = { 0x7f010195, 0x7f010196, 0x7f010197 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
