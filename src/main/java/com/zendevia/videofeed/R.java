package com.zendevia.videofeed;

public final class R {
    private R() {}

    // The build's aapt gives attributes type 01 (the tree's were 04); their entries keep their numbers (res/values/public_fw_feed.xml).
    public static final class attr {
        public static final int fw_adBadgeBackgroundColor = 0x7f0102a4;
        public static final int fw_adBadgeIsHidden = 0x7f0102a5;
        public static final int fw_adBadgeLabel = 0x7f0102a6;
        public static final int fw_adBadgeShowOnThumbnails = 0x7f0102a7;
        public static final int fw_adBadgeTextColor = 0x7f0102a8;
        public static final int fw_adBadgeTextTypeface = 0x7f0102a9;
        public static final int fw_adsFetchTimeoutInSeconds = 0x7f0102ac;
        public static final int fw_autoPlayOnComplete = 0x7f0102ae;
        public static final int fw_backColor = 0x7f0102b0;
        public static final int fw_channelId = 0x7f0102b5;
        public static final int fw_columns = 0x7f0102b6;
        public static final int fw_contentId = 0x7f0102b7;
        public static final int fw_ctaButtonDelayDuration = 0x7f0102b9;
        public static final int fw_ctaButtonDelayUnitType = 0x7f0102ba;
        public static final int fw_enablePipMode = 0x7f0102bc;
        public static final int fw_feedAutoplay = 0x7f0102bd;
        public static final int fw_feedLayout = 0x7f0102be;
        public static final int fw_feedResource = 0x7f0102bf;
        public static final int fw_feedTitleBackgroundColor = 0x7f0102c0;
        public static final int fw_feedTitlePosition = 0x7f0102c1;
        public static final int fw_feedTitleTextColor = 0x7f0102c2;
        public static final int fw_feedTitleTextNumberOfLines = 0x7f0102c3;
        public static final int fw_feedTitleTextPadding = 0x7f0102c4;
        public static final int fw_feedTitleTextSize = 0x7f0102c5;
        public static final int fw_feedTitleTextTypeface = 0x7f0102c6;
        public static final int fw_itemSpacing = 0x7f0102c9;
        public static final int fw_playIconWidth = 0x7f0102cb;
        public static final int fw_playerMode = 0x7f0102ce;
        public static final int fw_playlistId = 0x7f0102d0;
        public static final int fw_roundedCorner = 0x7f0102d3;
        public static final int fw_roundedCornerRadius = 0x7f0102d4;
        public static final int fw_sdkHandleCtaButtonClick = 0x7f0102da;
        public static final int fw_shareBaseUrl = 0x7f0102db;
        public static final int fw_showFeedTitle = 0x7f0102dc;
        public static final int fw_showFireworkLogo = 0x7f0102dd;
        public static final int fw_showMuteButton = 0x7f0102de;
        public static final int fw_showPlayIcon = 0x7f0102df;
        public static final int fw_showPlayPauseButtonInReplay = 0x7f0102e0;
        public static final int fw_showShareButton = 0x7f0102e1;

        private attr() {}
    }

    public static final class drawable {
        public static final int fw_video_feed__ic_play = 0x7f0803a9;

        private drawable() {}
    }

    public static final class id {
        public static final int ad = 0x7f0a0083;
        public static final int ad_badge = 0x7f0a008d;
        public static final int channel = 0x7f0a025c;
        public static final int discovery = 0x7f0a0353;
        public static final int error_view = 0x7f0a03b4;
        public static final int fit_mode = 0x7f0a0437;
        public static final int full_bleed_mode = 0x7f0a046f;
        public static final int grid = 0x7f0a04bd;
        public static final int horizontal = 0x7f0a04ee;
        public static final int include_stacked_title = 0x7f0a0558;
        public static final int include_title = 0x7f0a0559;
        public static final int live_badge = 0x7f0a0614;
        public static final int nested = 0x7f0a0762;
        public static final int parent_layout = 0x7f0a07ec;
        public static final int percentage = 0x7f0a0802;
        public static final int pip_cover = 0x7f0a0816;
        public static final int play_button = 0x7f0a0837;
        public static final int playerView = 0x7f0a083e;
        public static final int playlist = 0x7f0a0843;
        public static final int progress_bar = 0x7f0a0898;
        public static final int recycler_view = 0x7f0a08f7;
        public static final int seconds = 0x7f0a09a7;
        public static final int singleContent = 0x7f0a09f0;
        public static final int sponsored = 0x7f0a0a17;
        public static final int stacked = 0x7f0a0a24;
        public static final int thumbnail = 0x7f0a0aec;
        public static final int title = 0x7f0a0afb;
        public static final int vertical = 0x7f0a0c33;

        private id() {}
    }

    public static final class layout {
        public static final int fw_video_feed__layout_title = 0x7f0d01b2;
        public static final int fw_video_feed__list_item_grid = 0x7f0d01b3;
        public static final int fw_video_feed__list_item_horizontal = 0x7f0d01b4;
        public static final int fw_video_feed__list_item_vertical = 0x7f0d01b5;
        public static final int fw_video_feed__view_loading_feed = 0x7f0d01b6;
        public static final int fw_video_feed__view_video_feed = 0x7f0d01b7;

        private layout() {}
    }

    public static final class string {
        public static final int fw_video_feed__button_content_desc = 0x7f120297;
        public static final int fw_video_feed__talkback_livestream = 0x7f120298;
        public static final int fw_video_feed__talkback_opens_in_full_screen = 0x7f120299;
        public static final int fw_video_feed__talkback_showroom = 0x7f12029a;
        public static final int fw_video_feed__talkback_video = 0x7f12029b;
        public static final int fw_video_feed__unexpected_error = 0x7f12029c;

        private string() {}
    }

    public static final class styleable {
        public static final int[] FwLifecycleAwareVideoFeedView = {
            0x7f0102a4, 0x7f0102a5, 0x7f0102a6, 0x7f0102a7,
            0x7f0102a8, 0x7f0102a9, 0x7f0102ac, 0x7f0102ae,
            0x7f0102b0, 0x7f0102b5, 0x7f0102b6, 0x7f0102b7,
            0x7f0102b9, 0x7f0102ba, 0x7f0102bc, 0x7f0102bd,
            0x7f0102be, 0x7f0102bf, 0x7f0102c0, 0x7f0102c1,
            0x7f0102c2, 0x7f0102c3, 0x7f0102c4, 0x7f0102c5,
            0x7f0102c6, 0x7f0102c9, 0x7f0102cb, 0x7f0102ce,
            0x7f0102d0, 0x7f0102d3, 0x7f0102d4, 0x7f0102da,
            0x7f0102db, 0x7f0102dc, 0x7f0102dd, 0x7f0102de,
            0x7f0102df, 0x7f0102e0, 0x7f0102e1,
        };
        public static final int FwLifecycleAwareVideoFeedView_fw_adBadgeBackgroundColor = 0;
        public static final int FwLifecycleAwareVideoFeedView_fw_adBadgeIsHidden = 1;
        public static final int FwLifecycleAwareVideoFeedView_fw_adBadgeLabel = 2;
        public static final int FwLifecycleAwareVideoFeedView_fw_adBadgeShowOnThumbnails = 3;
        public static final int FwLifecycleAwareVideoFeedView_fw_adBadgeTextColor = 4;
        public static final int FwLifecycleAwareVideoFeedView_fw_adBadgeTextTypeface = 5;
        public static final int FwLifecycleAwareVideoFeedView_fw_adsFetchTimeoutInSeconds = 6;
        public static final int FwLifecycleAwareVideoFeedView_fw_autoPlayOnComplete = 7;
        public static final int FwLifecycleAwareVideoFeedView_fw_backColor = 8;
        public static final int FwLifecycleAwareVideoFeedView_fw_channelId = 9;
        public static final int FwLifecycleAwareVideoFeedView_fw_columns = 10;
        public static final int FwLifecycleAwareVideoFeedView_fw_contentId = 11;
        public static final int FwLifecycleAwareVideoFeedView_fw_ctaButtonDelayDuration = 12;
        public static final int FwLifecycleAwareVideoFeedView_fw_ctaButtonDelayUnitType = 13;
        public static final int FwLifecycleAwareVideoFeedView_fw_enablePipMode = 14;
        public static final int FwLifecycleAwareVideoFeedView_fw_feedAutoplay = 15;
        public static final int FwLifecycleAwareVideoFeedView_fw_feedLayout = 16;
        public static final int FwLifecycleAwareVideoFeedView_fw_feedResource = 17;
        public static final int FwLifecycleAwareVideoFeedView_fw_feedTitleBackgroundColor = 18;
        public static final int FwLifecycleAwareVideoFeedView_fw_feedTitlePosition = 19;
        public static final int FwLifecycleAwareVideoFeedView_fw_feedTitleTextColor = 20;
        public static final int FwLifecycleAwareVideoFeedView_fw_feedTitleTextNumberOfLines = 21;
        public static final int FwLifecycleAwareVideoFeedView_fw_feedTitleTextPadding = 22;
        public static final int FwLifecycleAwareVideoFeedView_fw_feedTitleTextSize = 23;
        public static final int FwLifecycleAwareVideoFeedView_fw_feedTitleTextTypeface = 24;
        public static final int FwLifecycleAwareVideoFeedView_fw_itemSpacing = 25;
        public static final int FwLifecycleAwareVideoFeedView_fw_playIconWidth = 26;
        public static final int FwLifecycleAwareVideoFeedView_fw_playerMode = 27;
        public static final int FwLifecycleAwareVideoFeedView_fw_playlistId = 28;
        public static final int FwLifecycleAwareVideoFeedView_fw_roundedCorner = 29;
        public static final int FwLifecycleAwareVideoFeedView_fw_roundedCornerRadius = 30;
        public static final int FwLifecycleAwareVideoFeedView_fw_sdkHandleCtaButtonClick = 31;
        public static final int FwLifecycleAwareVideoFeedView_fw_shareBaseUrl = 32;
        public static final int FwLifecycleAwareVideoFeedView_fw_showFeedTitle = 33;
        public static final int FwLifecycleAwareVideoFeedView_fw_showFireworkLogo = 34;
        public static final int FwLifecycleAwareVideoFeedView_fw_showMuteButton = 35;
        public static final int FwLifecycleAwareVideoFeedView_fw_showPlayIcon = 36;
        public static final int FwLifecycleAwareVideoFeedView_fw_showPlayPauseButtonInReplay = 37;
        public static final int FwLifecycleAwareVideoFeedView_fw_showShareButton = 38;
        public static final int[] FwVideoFeedView = {
            0x7f0102a4, 0x7f0102a5, 0x7f0102a6, 0x7f0102a7,
            0x7f0102a8, 0x7f0102a9, 0x7f0102ac, 0x7f0102ae,
            0x7f0102b0, 0x7f0102b5, 0x7f0102b6, 0x7f0102b7,
            0x7f0102b9, 0x7f0102ba, 0x7f0102bc, 0x7f0102bd,
            0x7f0102be, 0x7f0102bf, 0x7f0102c0, 0x7f0102c1,
            0x7f0102c2, 0x7f0102c3, 0x7f0102c4, 0x7f0102c5,
            0x7f0102c6, 0x7f0102c9, 0x7f0102cb, 0x7f0102ce,
            0x7f0102d0, 0x7f0102d3, 0x7f0102d4, 0x7f0102da,
            0x7f0102db, 0x7f0102dc, 0x7f0102dd, 0x7f0102de,
            0x7f0102df, 0x7f0102e0, 0x7f0102e1,
        };
        public static final int FwVideoFeedView_fw_adBadgeBackgroundColor = 0;
        public static final int FwVideoFeedView_fw_adBadgeIsHidden = 1;
        public static final int FwVideoFeedView_fw_adBadgeLabel = 2;
        public static final int FwVideoFeedView_fw_adBadgeShowOnThumbnails = 3;
        public static final int FwVideoFeedView_fw_adBadgeTextColor = 4;
        public static final int FwVideoFeedView_fw_adBadgeTextTypeface = 5;
        public static final int FwVideoFeedView_fw_adsFetchTimeoutInSeconds = 6;
        public static final int FwVideoFeedView_fw_autoPlayOnComplete = 7;
        public static final int FwVideoFeedView_fw_backColor = 8;
        public static final int FwVideoFeedView_fw_channelId = 9;
        public static final int FwVideoFeedView_fw_columns = 10;
        public static final int FwVideoFeedView_fw_contentId = 11;
        public static final int FwVideoFeedView_fw_ctaButtonDelayDuration = 12;
        public static final int FwVideoFeedView_fw_ctaButtonDelayUnitType = 13;
        public static final int FwVideoFeedView_fw_enablePipMode = 14;
        public static final int FwVideoFeedView_fw_feedAutoplay = 15;
        public static final int FwVideoFeedView_fw_feedLayout = 16;
        public static final int FwVideoFeedView_fw_feedResource = 17;
        public static final int FwVideoFeedView_fw_feedTitleBackgroundColor = 18;
        public static final int FwVideoFeedView_fw_feedTitlePosition = 19;
        public static final int FwVideoFeedView_fw_feedTitleTextColor = 20;
        public static final int FwVideoFeedView_fw_feedTitleTextNumberOfLines = 21;
        public static final int FwVideoFeedView_fw_feedTitleTextPadding = 22;
        public static final int FwVideoFeedView_fw_feedTitleTextSize = 23;
        public static final int FwVideoFeedView_fw_feedTitleTextTypeface = 24;
        public static final int FwVideoFeedView_fw_itemSpacing = 25;
        public static final int FwVideoFeedView_fw_playIconWidth = 26;
        public static final int FwVideoFeedView_fw_playerMode = 27;
        public static final int FwVideoFeedView_fw_playlistId = 28;
        public static final int FwVideoFeedView_fw_roundedCorner = 29;
        public static final int FwVideoFeedView_fw_roundedCornerRadius = 30;
        public static final int FwVideoFeedView_fw_sdkHandleCtaButtonClick = 31;
        public static final int FwVideoFeedView_fw_shareBaseUrl = 32;
        public static final int FwVideoFeedView_fw_showFeedTitle = 33;
        public static final int FwVideoFeedView_fw_showFireworkLogo = 34;
        public static final int FwVideoFeedView_fw_showMuteButton = 35;
        public static final int FwVideoFeedView_fw_showPlayIcon = 36;
        public static final int FwVideoFeedView_fw_showPlayPauseButtonInReplay = 37;
        public static final int FwVideoFeedView_fw_showShareButton = 38;
        public static final int FwVideoFeedViewAttrs_fw_adBadgeBackgroundColor = 0;
        public static final int FwVideoFeedViewAttrs_fw_adBadgeIsHidden = 1;
        public static final int FwVideoFeedViewAttrs_fw_adBadgeLabel = 2;
        public static final int FwVideoFeedViewAttrs_fw_adBadgeShowOnThumbnails = 3;
        public static final int FwVideoFeedViewAttrs_fw_adBadgeTextColor = 4;
        public static final int FwVideoFeedViewAttrs_fw_adBadgeTextTypeface = 5;
        public static final int FwVideoFeedViewAttrs_fw_adsFetchTimeoutInSeconds = 6;
        public static final int FwVideoFeedViewAttrs_fw_autoPlayOnComplete = 7;
        public static final int FwVideoFeedViewAttrs_fw_backColor = 8;
        public static final int FwVideoFeedViewAttrs_fw_channelId = 9;
        public static final int FwVideoFeedViewAttrs_fw_columns = 10;
        public static final int FwVideoFeedViewAttrs_fw_contentId = 11;
        public static final int FwVideoFeedViewAttrs_fw_ctaButtonDelayDuration = 12;
        public static final int FwVideoFeedViewAttrs_fw_ctaButtonDelayUnitType = 13;
        public static final int FwVideoFeedViewAttrs_fw_enablePipMode = 14;
        public static final int FwVideoFeedViewAttrs_fw_feedAutoplay = 15;
        public static final int FwVideoFeedViewAttrs_fw_feedLayout = 16;
        public static final int FwVideoFeedViewAttrs_fw_feedResource = 17;
        public static final int FwVideoFeedViewAttrs_fw_feedTitleBackgroundColor = 18;
        public static final int FwVideoFeedViewAttrs_fw_feedTitlePosition = 19;
        public static final int FwVideoFeedViewAttrs_fw_feedTitleTextColor = 20;
        public static final int FwVideoFeedViewAttrs_fw_feedTitleTextNumberOfLines = 21;
        public static final int FwVideoFeedViewAttrs_fw_feedTitleTextPadding = 22;
        public static final int FwVideoFeedViewAttrs_fw_feedTitleTextSize = 23;
        public static final int FwVideoFeedViewAttrs_fw_feedTitleTextTypeface = 24;
        public static final int FwVideoFeedViewAttrs_fw_itemSpacing = 25;
        public static final int FwVideoFeedViewAttrs_fw_playIconWidth = 26;
        public static final int FwVideoFeedViewAttrs_fw_playerMode = 27;
        public static final int FwVideoFeedViewAttrs_fw_playlistId = 28;
        public static final int FwVideoFeedViewAttrs_fw_roundedCorner = 29;
        public static final int FwVideoFeedViewAttrs_fw_roundedCornerRadius = 30;
        public static final int FwVideoFeedViewAttrs_fw_sdkHandleCtaButtonClick = 31;
        public static final int FwVideoFeedViewAttrs_fw_shareBaseUrl = 32;
        public static final int FwVideoFeedViewAttrs_fw_showFeedTitle = 33;
        public static final int FwVideoFeedViewAttrs_fw_showFireworkLogo = 34;
        public static final int FwVideoFeedViewAttrs_fw_showMuteButton = 35;
        public static final int FwVideoFeedViewAttrs_fw_showPlayIcon = 36;
        public static final int FwVideoFeedViewAttrs_fw_showPlayPauseButtonInReplay = 37;
        public static final int FwVideoFeedViewAttrs_fw_showShareButton = 38;
        public static final int[] FwVideoFeedViewAttrs = {
            0x7f0102a4, 0x7f0102a5, 0x7f0102a6, 0x7f0102a7,
            0x7f0102a8, 0x7f0102a9, 0x7f0102ac, 0x7f0102ae,
            0x7f0102b0, 0x7f0102b5, 0x7f0102b6, 0x7f0102b7,
            0x7f0102b9, 0x7f0102ba, 0x7f0102bc, 0x7f0102bd,
            0x7f0102be, 0x7f0102bf, 0x7f0102c0, 0x7f0102c1,
            0x7f0102c2, 0x7f0102c3, 0x7f0102c4, 0x7f0102c5,
            0x7f0102c6, 0x7f0102c9, 0x7f0102cb, 0x7f0102ce,
            0x7f0102d0, 0x7f0102d3, 0x7f0102d4, 0x7f0102da,
            0x7f0102db, 0x7f0102dc, 0x7f0102dd, 0x7f0102de,
            0x7f0102df, 0x7f0102e0, 0x7f0102e1,
        };

        private styleable() {}
    }
}
