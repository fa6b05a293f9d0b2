package com.pelsalio.sdk.base;

public final class R {
    public static final class attr {
        public static int moyu_base_againText = 2130903858;
        public static int moyu_base_civ_border_color = 2130903859;
        public static int moyu_base_civ_border_overlay = 2130903860;
        public static int moyu_base_civ_border_width = 2130903861;
        public static int moyu_base_civ_circle_background_color = 2130903862;
        public static int moyu_base_defaultBackground = 2130903863;
        public static int moyu_base_defaultText = 2130903864;
        public static int moyu_base_intervalTime = 2130903865;
        public static int moyu_base_totalTime = 2130903866;
        public static int moyu_base_unfocusedBackground = 2130903867;
    }

    public static final class color {
        public static int moyu_base_bg_loading = 2131034708;
        public static int moyu_base_bg_title = 2131034709;
    }

    public static final class drawable {
        public static int moyu_base_bg_dialog_loading = 2131165431;
        public static int moyu_base_icon_loading = 2131165432;
    }

    public static final class id {
        public static int header_content = 2131230962;
        public static int header_iv_left = 2131230963;
        public static int header_iv_left2 = 2131230964;
        public static int header_iv_right = 2131230965;
        public static int header_iv_right2 = 2131230966;
        public static int header_iv_title = 2131230967;
        public static int header_left = 2131230968;
        public static int header_right = 2131230970;
        public static int header_status_bar = 2131230971;
        public static int header_title = 2131230972;
        public static int tv_label = 2131231480;
    }

    public static final class layout {
        public static int moyu_base_dialog_loading = 2131427482;
        public static int moyu_base_header_view = 2131427483;
    }

    public static final class mipmap {
        public static int moyu_base_icon_loading_img = 2131624102;
    }

    public static final class string {
        public static int moyu_base_dialog_loading_label = 2131820900;
        public static int moyu_base_timer_button_resent_label = 2131820901;
    }

    public static final class style {
        public static int moyu_base_dialog_style = 2131887190;
        public static int moyu_base_translucent_activity_theme = 2131887191;
    }

    public static final class styleable {
        public static int moyu_base_CircleImageView_moyu_base_civ_border_color = 0;
        public static int moyu_base_CircleImageView_moyu_base_civ_border_overlay = 1;
        public static int moyu_base_CircleImageView_moyu_base_civ_border_width = 2;
        public static int moyu_base_CircleImageView_moyu_base_civ_circle_background_color = 3;
        public static int moyu_base_TimerButton_moyu_base_againText = 0;
        public static int moyu_base_TimerButton_moyu_base_defaultBackground = 1;
        public static int moyu_base_TimerButton_moyu_base_defaultText = 2;
        public static int moyu_base_TimerButton_moyu_base_intervalTime = 3;
        public static int moyu_base_TimerButton_moyu_base_totalTime = 4;
        public static int moyu_base_TimerButton_moyu_base_unfocusedBackground = 5;
        public static int[] moyu_base_CircleImageView = new int[]{R.attr.moyu_base_civ_border_color, R.attr.moyu_base_civ_border_overlay, R.attr.moyu_base_civ_border_width, R.attr.moyu_base_civ_circle_background_color};
        public static int[] moyu_base_TimerButton = new int[]{R.attr.moyu_base_againText, R.attr.moyu_base_defaultBackground, R.attr.moyu_base_defaultText, R.attr.moyu_base_intervalTime, R.attr.moyu_base_totalTime, R.attr.moyu_base_unfocusedBackground};
    }
}
