package com.example.libdialog;

public final class R {

    public static final class color {
        public static final int white = 0x7f070000;
        public static final int black = 0x7f070001;
        public static final int grey = 0x7f070002;
        public static final int grey_text = 0x7f070003;
        public static final int text_color = 0x7f070004;
        public static final int divider_color = 0x7f070005;
        public static final int msg_color = 0x7f070006;
        public static final int dialog_bg = 0x7f070007;
        public static final int red_deep_text = 0x7f070008;
        public static final int btn_press_color = 0x7f070009;
        public static final int btn_unpress_color = 0x7f07000a;
    }

    public static final class drawable {
        public static final int btn_drawable_left = 0x7f02002a;
        public static final int btn_drawable_right = 0x7f02002c;
        public static final int btn_exit_agent = 0x7f02002d;
        public static final int btn_grey_no_enable = 0x7f02002f;
        public static final int btn_press = 0x7f020042;
        public static final int btn_selector = 0x7f020050;
        public static final int btn_unpress = 0x7f020057;
        public static final int dialog_bg = 0x7f020061;
        public static final int shape_btn_left_press = 0x7f0200cd;
        public static final int shape_btn_right_press = 0x7f0200ce;
        public static final int shape_white = 0x7f0200d0;
        public static final int red_drawable = 0x7f0200e2;
        public static final int white_drawable = 0x7f0200e3;
        public static final int btn_press_drawable = 0x7f0200e4;
    }

    public static final class id {
        public static final int dialog_title_msg = 0x7f060109;
        public static final int main = 0x7f060112;
        public static final int parentPanel = 0x7f060113;
        public static final int topPanel = 0x7f060114;
        public static final int title_template = 0x7f060115;
        public static final int icon = 0x7f060116;
        public static final int alertTitle = 0x7f060117;
        public static final int titleDivider = 0x7f060118;
        public static final int contentPanel = 0x7f060119;
        public static final int message = 0x7f06011a;
        public static final int dialog_et = 0x7f06011b;
        public static final int customPanel = 0x7f06011c;
        public static final int btn_divider_top = 0x7f06011d;
        public static final int button1 = 0x7f06011e;
        public static final int btn_divider_middle = 0x7f06011f;
        public static final int button2 = 0x7f060120;
    }

    public static final class layout {
        public static final int activity_main = 0x7f030017;
        public static final int custom_view = 0x7f030046;
        public static final int edit_dialog_layout = 0x7f03004a;
        public static final int m_dialog_layout = 0x7f030068;
        public static final int one_btn_dialog_layout = 0x7f03006a;
        public static final int standard_dialog_layout = 0x7f030079;
    }

    public static final class string {
        public static final int app_name = 0x7f050001;
        public static final int hello_world = 0x7f050008;
        public static final int action_settings = 0x7f050009;
        public static final int costomview = 0x7f05000a;
    }

    public static final class style {
        public static final int DialogWindowTitle = 0x7f090000;
        public static final int dialog_tran = 0x7f090001;
        public static final int dialog_untran = 0x7f090002;
        public static final int dialog_btn = 0x7f090003;
        public static final int AppTheme = 0x7f090004;
        public static final int my_btn = 0x7f090005;
        public static final int WrapMatch = 0x7f090006;
        public static final int MatchWrap = 0x7f090007;
        public static final int WrapWrap = 0x7f090008;
        public static final int MatchMatch = 0x7f090009;
        public static final int MatchAuto = 0x7f09000a;
        public static final int AutoMatch = 0x7f09000b;
        public static final int WrapAuto = 0x7f09000c;
        public static final int AutoWrap = 0x7f09000d;
        public static final int WrapMatch_Vertical = 0x7f09000e;
        public static final int WrapMatch_Horizontal = 0x7f09000f;
        public static final int MatchWrap_Vertical = 0x7f090010;
        public static final int MatchWrap_Horizontal = 0x7f090011;
        public static final int WrapWrap_Vertical = 0x7f090012;
        public static final int WrapWrap_Horizontal = 0x7f090013;
        public static final int MatchMatch_Vertical = 0x7f090014;
        public static final int MatchMatch_Horizontal = 0x7f090015;
        public static final int MatchAuto_Vertical = 0x7f090016;
        public static final int MatchAuto_Horizontal = 0x7f090017;
        public static final int AutoMatch_Vertical = 0x7f090018;
        public static final int AutoMatch_Horizontal = 0x7f090019;
        public static final int WrapAuto_Vertical = 0x7f09001a;
        public static final int WrapAuto_Horizontal = 0x7f09001b;
        public static final int AutoWrap_Vertical = 0x7f09001c;
        public static final int AutoWrap_Horizontal = 0x7f09001d;
        public static final int MatchOne = 0x7f09001e;
        public static final int OneMatch = 0x7f09001f;
    }

    public static final class dimen {
        public static final int dialog_padding = 0x7f080000;
        public static final int activity_horizontal_margin = 0x7f080001;
        public static final int activity_vertical_margin = 0x7f080002;
        public static final int dialog_size = 0x7f080003;
        public static final int dialog_btn_size = 0x7f080004;
    }
}
