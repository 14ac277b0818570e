package com.tjerkw.activity;

public final class R {
    public static final class anim {
        public static final int progress_bar_anim = 2130968582;
    }

    public static final class drawable {
        public static final int bga_refresh_loading01 = 2130837529;
        public static final int bga_refresh_loading02 = 2130837530;
        public static final int bga_refresh_loading03 = 2130837531;
        public static final int bga_refresh_loading04 = 2130837532;
        public static final int bga_refresh_loading05 = 2130837533;
        public static final int bga_refresh_loading06 = 2130837534;
        public static final int bga_refresh_loading07 = 2130837535;
        public static final int bga_refresh_loading08 = 2130837536;
        public static final int bga_refresh_loading09 = 2130837537;
        public static final int bga_refresh_loading10 = 2130837538;
        public static final int bga_refresh_loading11 = 2130837539;
        public static final int bga_refresh_loading12 = 2130837540;
        public static final int icon = 2130837603;
        public static final int xlistview_arrow = 2130837729;
    }

    public static final class id {
        public static final int expandable;
        public static final int expandable_toggle_button;
        public static final int item = 2131099937;
        public static final int list;
        public static final int list_item_textview = 2131099968;
        public static final int xListView = 2131099969;
        public static final int xlistview_footer_content = 2131100050;
        public static final int xlistview_footer_hint_textview = 2131100052;
        public static final int xlistview_footer_progressbar = 2131100051;
        public static final int xlistview_header_arrow = 2131100057;
        public static final int xlistview_header_content = 2131100053;
        public static final int xlistview_header_hint_textview = 2131100055;
        public static final int xlistview_header_progressbar = 2131100058;
        public static final int xlistview_header_text = 2131100054;
        public static final int xlistview_header_time = 2131100056;

        static {
            expandable = 2131099649;
            expandable_toggle_button = 2131099648;
            list = 2131099991;
        }
    }

    public static final class layout {
        public static final int expandable_list_item;
        public static final int list_item = 2130903143;
        public static final int main = 2130903145;
        public static final int single_expandable_list;
        public static final int xlistview_footer = 2130903199;
        public static final int xlistview_header = 2130903200;

        static {
            expandable_list_item = 2130903115;
            single_expandable_list = 2130903160;
        }
    }

    public static final class string {
        public static final int app_name = 2131034113;
        public static final int hello = 2131034112;
        public static final int xlistview_footer_hint_normal = 2131034118;
        public static final int xlistview_footer_hint_ready = 2131034119;
        public static final int xlistview_header_hint_loading = 2131034116;
        public static final int xlistview_header_hint_normal = 2131034114;
        public static final int xlistview_header_hint_ready = 2131034115;
        public static final int xlistview_header_last_time = 2131034117;
    }

}
