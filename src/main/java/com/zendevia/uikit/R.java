package com.zendevia.uikit;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int fw__fel_edge = 2130969246;

    public static final int fw__fel_size_bottom = 2130969247;

    public static final int fw__fel_size_left = 2130969248;

    public static final int fw__fel_size_right = 2130969249;

    public static final int fw__fel_size_top = 2130969250;

    public static final int fw__indeterminate_progress_color = 2130969251;

    private attr() {
    }
  }

  public static final class color {
    public static final int fw__bg_bluelake = 2131099939;

    public static final int fw__bg_bluelake_30 = 2131099940;

    public static final int fw__bg_deepbluelake = 2131099941;

    public static final int fw__bg_deepbluelake_50 = 2131099942;

    public static final int fw__bg_pip_cover_color = 2131099943;

    public static final int fw__bg_player = 2131099944;

    public static final int fw__bg_toolbar_end = 2131099945;

    public static final int fw__bg_toolbar_start = 2131099946;

    public static final int fw__dark_grey = 2131099947;

    public static final int fw__dark_grey_50 = 2131099948;

    public static final int fw__divider = 2131099949;

    public static final int fw__gnt_ad_badge_background = 2131099950;

    public static final int fw__gnt_ad_green = 2131099951;

    public static final int fw__gnt_ad_green_50 = 2131099952;

    public static final int fw__gnt_black = 2131099953;

    public static final int fw__gnt_black_30 = 2131099954;

    public static final int fw__gnt_black_40 = 2131099955;

    public static final int fw__gnt_black_50 = 2131099956;

    public static final int fw__gnt_black_70 = 2131099957;

    public static final int fw__gnt_blue = 2131099958;

    public static final int fw__gnt_gray = 2131099959;

    public static final int fw__gnt_gray2_light = 2131099960;

    public static final int fw__gnt_green = 2131099961;

    public static final int fw__gnt_off_white = 2131099962;

    public static final int fw__gnt_outline = 2131099963;

    public static final int fw__gnt_red = 2131099964;

    public static final int fw__gnt_white = 2131099965;

    public static final int fw__gnt_white_30 = 2131099966;

    public static final int fw__gnt_white_40 = 2131099967;

    public static final int fw__gnt_white_50 = 2131099968;

    public static final int fw__gnt_white_70 = 2131099969;

    public static final int fw__gnt_white_80 = 2131099970;

    public static final int fw__gray = 2131099971;

    public static final int fw__gray_60 = 2131099972;

    public static final int fw__gray_80 = 2131099973;

    public static final int fw__overlay_end = 2131099974;

    public static final int fw__overlay_end_60 = 2131099975;

    public static final int fw__overlay_start = 2131099976;

    public static final int fw__pink = 2131099977;

    public static final int fw__progress_bar_color = 2131099978;

    public static final int fw__salmon = 2131099979;

    public static final int fw__text_grey = 2131099980;

    private color() {
    }
  }

  public static final class dimen {
    public static final int fw__back_video_title_text_size = 2131165548;

    public static final int fw__cta_button_size = 2131165549;

    public static final int fw__cta_button_size_half = 2131165550;

    public static final int fw__error_text_size = 2131165551;

    public static final int fw__feed_text_size = 2131165552;

    public static final int fw__font_size_12 = 2131165553;

    public static final int fw__font_size_14 = 2131165554;

    public static final int fw__font_size_16 = 2131165555;

    public static final int fw__font_size_18 = 2131165556;

    public static final int fw__font_size_20 = 2131165557;

    public static final int fw__font_size_24 = 2131165558;

    public static final int fw__hashtag_text_size = 2131165559;

    public static final int fw__horizontal_progress_bar_corners = 2131165560;

    public static final int fw__padding_10 = 2131165561;

    public static final int fw__padding_12 = 2131165562;

    public static final int fw__padding_18 = 2131165563;

    public static final int fw__padding_20 = 2131165564;

    public static final int fw__padding_36 = 2131165565;

    public static final int fw__padding_5 = 2131165566;

    public static final int fw__padding_6 = 2131165567;

    public static final int fw__padding_64 = 2131165568;

    public static final int fw__player_play_button_size = 2131165569;

    public static final int fw__player_progress_bar_size = 2131165570;

    public static final int fw__player_progress_seek_bar_height = 2131165571;

    public static final int fw__player_seekbar_bar_height = 2131165572;

    public static final int fw__player_seekbar_thumb_size = 2131165573;

    public static final int fw__player_share_button_size = 2131165574;

    public static final int fw__player_shopping_bag_button_size = 2131165575;

    public static final int fw__progress_size = 2131165576;

    public static final int fw__rounded_corner_radius_player_frame = 2131165577;

    public static final int fw__seekbar_timer_text_size = 2131165578;

    public static final int fw__share_sheet_title_text_size = 2131165579;

    public static final int fw__shopping_layer = 2131165580;

    public static final int fw__space_large = 2131165581;

    public static final int fw__space_normal = 2131165582;

    public static final int fw__space_small = 2131165583;

    public static final int fw__space_xlarge = 2131165584;

    public static final int fw__space_xsmall = 2131165585;

    public static final int fw__space_xxlarge = 2131165586;

    public static final int fw__space_xxsmall = 2131165587;

    public static final int fw__space_xxxlarge = 2131165588;

    public static final int fw__space_zero = 2131165589;

    public static final int fw__title_bar_icon_size = 2131165590;

    public static final int fw__video_title_text_size = 2131165591;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int fw__badge_live_background = 2131231458;

    public static final int fw__bg_pip_cover = 2131231459;

    public static final int fw__bg_player_frame = 2131231460;

    public static final int fw__bg_player_share_sheet_fit_mode = 2131231461;

    public static final int fw__bg_player_share_sheet_fullbleed = 2131231462;

    public static final int fw__ic_close = 2131231463;

    public static final int fw__ic_down = 2131231464;

    public static final int fw__ic_firework_logo = 2131231465;

    public static final int fw__ic_horizontal_progress_bar = 2131231466;

    public static final int fw__ic_more = 2131231467;

    public static final int fw__ic_play = 2131231468;

    public static final int fw__ic_progress_bar = 2131231469;

    public static final int fw__ic_share = 2131231470;

    public static final int fw__ic_video_plays_in_pip = 2131231471;

    public static final int fw__pink_border = 2131231472;

    private drawable() {
    }
  }

  public static final class id {
    public static final int bottom_label_guideline = 2131362164;

    public static final int bottom_padding_guideline = 2131362167;

    public static final int debug_text = 2131362598;

    public static final int end_label_guideline = 2131362710;

    public static final int end_padding_guideline = 2131362712;

    public static final int iv_video_plays_in_pip = 2131363275;

    public static final int logoImageView = 2131363440;

    public static final int progress = 2131363983;

    public static final int scene = 2131364230;

    public static final int start_label_guideline = 2131364394;

    public static final int start_padding_guideline = 2131364395;

    public static final int top_label_guideline = 2131364655;

    public static final int top_padding_guideline = 2131364657;

    public static final int tv_live_label = 2131364820;

    public static final int tv_video_plays_in_pip = 2131364877;

    public static final int viewBorder = 2131364947;

    private id() {
    }
  }

  public static final class layout {
    public static final int fw__live_logo = 2131558746;

    public static final int fw__livestream_player_view = 2131558747;

    public static final int fw__video_in_pip = 2131558748;

    private layout() {
    }
  }

  public static final class string {
    public static final int fw__live = 2131886612;

    public static final int fw__video_is_playing_in_pip = 2131886613;

    private string() {
    }
  }

  public static final class style {
    public static final int FwCloseButtonStyle = 2131952052;

    public static final int FwFeeThumbnailStyle = 2131952056;

    public static final int FwFeedTextStyle = 2131952057;

    public static final int FwHashtagStyle = 2131952058;

    public static final int FwHorizontalTextStyle = 2131952059;

    public static final int FwNoActionBar = 2131952060;

    public static final int FwNoActionBar_FwFullScreen = 2131952061;

    public static final int FwPlayBackVideoTitleStyle = 2131952062;

    public static final int FwPlayBackVideoTitleStyle_FwVideoTitleRevealStyle = 2131952063;

    public static final int FwPlayButtonStyle = 2131952064;

    public static final int FwTooltipTextStyle = 2131952072;

    public static final int FwVideoTitleStyle = 2131952073;

    private style() {
    }
  }

  public static final class styleable {
    public static final int[] FadingEdgeLayout = {
      2130969246, 2130969247, 2130969248, 2130969249, 2130969250
    };

    public static final int[] FwProgressBar = {
      2130969251
    };

    public static final int FadingEdgeLayout_fw__fel_edge = 0;

    public static final int FadingEdgeLayout_fw__fel_size_bottom = 1;

    public static final int FadingEdgeLayout_fw__fel_size_left = 2;

    public static final int FadingEdgeLayout_fw__fel_size_right = 3;

    public static final int FadingEdgeLayout_fw__fel_size_top = 4;

    public static final int FwProgressBar_fw__indeterminate_progress_color = 0;

    private styleable() {
    }
  }
}
