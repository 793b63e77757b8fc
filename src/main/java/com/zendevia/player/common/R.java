package com.zendevia.player.common;

public final class R {
  private R() {}

  public static final class id {

    private id() {}

    public static final int btn_play_pause = 0x7f0a01b9;

    public static final int end_padding_guideline = 0x7f0a0398;

    public static final int fw_player_common__live = 0x7f0a049f;

    public static final int fw_player_common__replay = 0x7f0a04a0;

    public static final int img_arrow_next_video = 0x7f0a0550;

    public static final int img_arrow_prev_video = 0x7f0a0551;

    public static final int img_close = 0x7f0a0552;

    public static final int img_more = 0x7f0a0553;

    public static final int img_next_video = 0x7f0a0554;

    public static final int img_prev_video = 0x7f0a0555;

    public static final int live_caption = 0x7f0a0616;

    public static final int next_video_container = 0x7f0a0775;

    public static final int prev_video_container = 0x7f0a0884;

    public static final int progress = 0x7f0a088f;

    public static final int send = 0x7f0a09ba;

    public static final int spacer = 0x7f0a0a0c;

    public static final int start_padding_guideline = 0x7f0a0a2b;

    public static final int submit = 0x7f0a0a67;

    public static final int top_padding_guideline = 0x7f0a0b31;

    public static final int title = 0x7f0a0afb;

    public static final int title_bar_container = 0x7f0a0b0a;

    public static final int live_logo_badge = 0x7f0a061a;

    public static final int video_player_view = 0x7f0a0c43;

    public static final int ad_badge = 0x7f0a008d;

    public static final int left_guide_line = 0x7f0a05f4;

    public static final int bottom_padding_guideline = 0x7f0a0177;

    public static final int thanks = 0x7f0a0ae6;

    public static final int tally = 0x7f0a0aa5;

    public static final int prompt = 0x7f0a08a1;

    public static final int answer = 0x7f0a00f3;

    public static final int text = 0x7f0a0ac9;

    public static final int email = 0x7f0a0385;

    public static final int enterEmail = 0x7f0a039d;

    public static final int questionContainer = 0x7f0a08b6;

    public static final int titleBarrier = 0x7f0a0afd;

    public static final int mute = 0x7f0a0742;

    public static final int more = 0x7f0a06e7;

    public static final int unmute = 0x7f0a0c1a;

    public static final int close = 0x7f0a0282;

    public static final int optionsRecyclerView = 0x7f0a07c0;

    public static final int ivProductIcon = 0x7f0a0596;

    public static final int mute_toggle = 0x7f0a0744;

    public static final int option = 0x7f0a07ba;

    public static final int container = 0x7f0a02b0;
  }

  public static final class color {

    private color() {}

    public static final int fw_player_common__subtitle_overlay = 0x7f060159;
  }

  public static final class drawable {

    private drawable() {}

    public static final int fw_player_common__background_tool_bar = 0x7f080366;

    public static final int fw_player_common__badge_live_background = 0x7f080367;

    public static final int fw_player_common__badge_replay_background = 0x7f080368;

    public static final int fw_player_common__button_pause = 0x7f080369;

    public static final int fw_player_common__button_play = 0x7f08036a;

    public static final int fw_player_common__ic_mail = 0x7f08036b;

    public static final int fw_player_common__ic_mute = 0x7f08036c;

    public static final int fw_player_common__ic_pause = 0x7f08036d;

    public static final int fw_player_common__ic_play = 0x7f08036e;

    public static final int fw_player_common__ic_unmute = 0x7f08036f;

    public static final int fw_player_common__play_next = 0x7f080370;

    public static final int fw_player_common__play_prev = 0x7f080371;

    public static final int fw_player_common__product_placeholder = 0x7f080372;

    public static final int fw_player_common__ripple_rounded = 0x7f080373;

    public static final int fw_player_common__seekbar_progress_drawable = 0x7f080374;

    public static final int fw_player_common__seekbar_thumb = 0x7f080375;

    public static final int fw_player_common__selector_poll_option = 0x7f080376;

    public static final int fw_player_common__selector_poll_option_text = 0x7f080377;

    public static final int fw_player_common__selector_question_button = 0x7f080378;

    public static final int fw_player_common__selector_question_button_text = 0x7f080379;

    public static final int fw_player_common__shape_poll = 0x7f08037a;

    public static final int fw_player_common__shape_poll_option = 0x7f08037b;

    public static final int fw_player_common__shape_poll_option_selected = 0x7f08037c;

    public static final int fw_player_common__shape_question = 0x7f08037d;

    public static final int fw_player_common__shape_question_answer = 0x7f08037e;

    public static final int fw_player_common__shape_question_button = 0x7f08037f;

    public static final int fw_player_common__shape_question_button_disabled = 0x7f080380;

    public static final int fw_player_common__shape_question_button_success = 0x7f080381;

    public static final int fw_player_common_fullscreen = 0x7f080382;
  }

  public static final class dimen {

    private dimen() {}

    public static final int fw_player_common__highlight_product_button_size = 0x7f0701c8;

    public static final int fw_player_common__icon_next_prev_video_size = 0x7f0701c9;

    public static final int fw_player_common__translation_z_0dp = 0x7f0701ca;

    public static final int fw_player_common__translation_z_1dp = 0x7f0701cb;

    public static final int fw_player_common__translation_z_2dp = 0x7f0701cc;
  }

  public static final class layout {

    private layout() {}

    public static final int fw_player_common__highlighted_product = 0x7f0d0184;

    public static final int fw_player_common__item_poll_option = 0x7f0d0185;

    public static final int fw_player_common__layout_title_bar = 0x7f0d0186;

    public static final int fw_player_common__next_previous_video = 0x7f0d0187;

    public static final int fw_player_common__video_player_view = 0x7f0d0188;

    public static final int fw_player_common__view_ad_badge = 0x7f0d0189;

    public static final int fw_player_common__view_close = 0x7f0d018a;

    public static final int fw_player_common__view_live_badge = 0x7f0d018b;

    public static final int fw_player_common__view_more = 0x7f0d018c;

    public static final int fw_player_common__view_mute_control = 0x7f0d018d;

    public static final int fw_player_common__view_play_button = 0x7f0d018e;

    public static final int fw_player_common__view_play_pause = 0x7f0d018f;

    public static final int fw_player_common__view_poll = 0x7f0d0190;

    public static final int fw_player_common__view_question = 0x7f0d0191;

    public static final int fw_player_common__view_subtitle = 0x7f0d0192;

    public static final int fw_player_common__view_title = 0x7f0d0193;
  }

  public static final class style {

    private style() {}

    public static final int ShapeAppearanceOverlay_App_CornerSizePercent = 0x7f1302ba;
  }

  public static final class string {

    private string() {}

    public static final int fw_player_common__ad = 0x7f120268;

    public static final int fw_player_common__firework_branding_logo_url = 0x7f120269;

    public static final int fw_player_common__livestream_replay = 0x7f12026a;

    public static final int fw_player_common__poll_results = 0x7f12026b;

    public static final int fw_player_common__poll_thanks = 0x7f12026c;

    public static final int fw_player_common__question_answer_hint = 0x7f12026d;

    public static final int fw_player_common__question_email_hint = 0x7f12026e;

    public static final int fw_player_common__question_enter_email = 0x7f12026f;

    public static final int fw_player_common__question_send = 0x7f120270;

    public static final int fw_player_common__question_submit = 0x7f120271;

    public static final int fw_player_common__question_thanks = 0x7f120272;

    public static final int fw_player_common__share_description = 0x7f120273;

    public static final int fw_player_common__share_title = 0x7f120274;

    public static final int fw_player_common__sharing_not_available = 0x7f120275;

    public static final int fw_player_common__sponsored = 0x7f120276;

    public static final int fw_player_common__talkback_playback_ad = 0x7f120277;

    public static final int fw_player_common__talkback_playback_back_btn = 0x7f120278;

    public static final int fw_player_common__talkback_playback_btn = 0x7f120279;

    public static final int fw_player_common__talkback_playback_close_btn = 0x7f12027a;

    public static final int fw_player_common__talkback_playback_moreinfo_btn = 0x7f12027b;

    public static final int fw_player_common__talkback_playback_mute_btn = 0x7f12027c;

    public static final int fw_player_common__talkback_playback_next_btn = 0x7f12027d;

    public static final int fw_player_common__talkback_playback_pause_btn = 0x7f12027e;

    public static final int fw_player_common__talkback_playback_play_btn = 0x7f12027f;

    public static final int fw_player_common__talkback_playback_previous_btn = 0x7f120280;

    public static final int fw_player_common__talkback_playback_share_btn = 0x7f120281;

    public static final int fw_player_common__talkback_playback_sponsored = 0x7f120282;

    public static final int fw_player_common__talkback_playback_unmute_btn = 0x7f120283;

    public static final int fw_player_common__talkback_playback_video_player_controls_pause_btn = 0x7f120284;

    public static final int fw_player_common__talkback_playback_video_player_controls_play_btn = 0x7f120285;
  }
}
