package com.zendevia.ads.player;

public final class R {
    private R() {
        /* no-op */
    }

    public static final class id {
        public static final int ad_badge = 0x7f0a008d;
        public static final int btn_play_pause = 0x7f0a01b9;
        public static final int container = 0x7f0a02b0;
        public static final int cta_button = 0x7f0a02f9;
        public static final int pip_aware_container = 0x7f0a0815;
        public static final int pollView = 0x7f0a0871;
        public static final int previous_next_video_layout = 0x7f0a0885;
        public static final int productCardsView = 0x7f0a088e;
        public static final int questionView = 0x7f0a08b9;
        public static final int shopping_overlay = 0x7f0a09e0;
        public static final int subtitleView = 0x7f0a0a73;
        public static final int title_bar = 0x7f0a0b09;
        public static final int video_player_view = 0x7f0a0c43;

        private id() {
            /* no-op */
        }
    }

    public static final class layout {
        public static final int fw_ads_player__fwai_fragment = 0x7f0d015d;
        public static final int fw_ads_player__ima_fragment = 0x7f0d015e;

        private layout() {
            /* no-op */
        }
    }
}
