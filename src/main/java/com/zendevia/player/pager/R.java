package com.zendevia.player.pager;

public final class R {

    private R() {
        // Prevents instantiation
    }

    public static final class dimen {
        public static final int fw_player_pager__option_menu_button_radius = 2131165645;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int fw_player_pager__bg_btn_all_corners_rounded = 2131231619;
        public static final int fw_player_pager__bg_btn_share_sheet = 2131231620;
        public static final int fw_player_pager_recycler_view_divider = 2131231621;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_back = 2131362215;
        public static final int container = 2131362480;
        public static final int guideline_15 = 2131363013;
        public static final int guideline_90 = 2131363017;
        public static final int imageContainer = 2131363125;
        public static final int imgLogo = 2131363146;
        public static final int imgLogoWithBadge = 2131363147;
        public static final int iv_arrow_right = 2131363237;
        public static final int iv_powered_by = 2131363262;
        public static final int loader = 2131363426;
        public static final int main_container = 2131363461;
        public static final int menu_recycler_view = 2131363509;
        public static final int more_options_container = 2131363565;
        public static final int pager = 2131363808;
        public static final int player_pager_view = 2131363904;
        public static final int progress = 2131363983;
        public static final int tv_caption = 2131364779;
        public static final int tv_option_menu_selection_result = 2131364834;
        public static final int tv_option_menu_selection_title = 2131364835;
        public static final int tv_subtitle_selection_title = 2131364864;

        private id() {
        }
    }

    public static final class layout {
        public static final int fw_player_pager__activity_player = 2131558804;
        public static final int fw_player_pager__fragment_option_menu_sheet = 2131558805;
        public static final int fw_player_pager__fragment_player_pager = 2131558806;
        public static final int fw_player_pager__menu_selection_item = 2131558807;
        public static final int fw_player_pager__option_menu_selection_sheet = 2131558808;
        public static final int fw_player_pager__subtitle_selection_item = 2131558809;
        public static final int fw_player_pager__widget_video_pager = 2131558810;

        private layout() {
        }
    }

    public static final class string {
        public static final int fw_player_pager__btn_back = 2131886726;
        public static final int fw_player_pager__btn_caption = 2131886727;
        public static final int fw_player_pager__btn_default = 2131886728;
        public static final int fw_player_pager__btn_off = 2131886729;
        public static final int fw_player_pager__btn_on = 2131886730;
        public static final int fw_player_pager__btn_share = 2131886731;
        public static final int fw_player_pager__btn_subtitle = 2131886732;

        private string() {
        }
    }

    public static final class style {
        public static final int FwPlayerPagerDialogTheme = 2131952065;
        public static final int FwPlayerPagerPlayerActivity = 2131952066;

        private style() {
        }
    }
}
