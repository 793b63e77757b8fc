package com.zendevia.player.pager.livestreamplayer;

public final class R {
  private R() {}

  public static final class color {
    public static final int fw_livestream_player__btn_chat_post = 0x7f060157;

    public static final int fw_livestream_player__selector_update_username = 0x7f060158;

    private color() {}
  }

  public static final class dimen {
    public static final int fw_livestream_player__bottom_container_layer = 0x7f0701bf;

    public static final int fw_livestream_player__chat_layer = 0x7f0701c0;

    public static final int fw_livestream_player__chat_width_percentage = 0x7f0701c1;

    public static final int fw_livestream_player__cta_layer = 0x7f0701c2;

    public static final int fw_livestream_player__enter_layer = 0x7f0701c3;

    public static final int fw_livestream_player__heart_btn_size = 0x7f0701c4;

    public static final int fw_livestream_player__highlight_product_button_size = 0x7f0701c5;

    public static final int fw_livestream_player__highlight_product_layer = 0x7f0701c6;

    public static final int fw_livestream_player__top_bar_layer = 0x7f0701c7;

    private dimen() {}
  }

  public static final class drawable {
    public static final int fw_livestream_player___background_pinned_message = 0x7f080340;

    public static final int fw_livestream_player___background_viewer_count = 0x7f080341;

    public static final int fw_livestream_player___gradient_chat = 0x7f080342;

    public static final int fw_livestream_player___ic_viewer_count = 0x7f080343;

    public static final int fw_livestream_player__access_code_input_bg = 0x7f080344;

    public static final int fw_livestream_player__background_dialog_update_username = 0x7f080345;

    public static final int fw_livestream_player__chat_input_bg = 0x7f080346;

    public static final int fw_livestream_player__emoji_bg = 0x7f080347;

    public static final int fw_livestream_player__emoji_bg_clicked = 0x7f080348;

    public static final int fw_livestream_player__emoji_item_selector = 0x7f080349;

    public static final int fw_livestream_player__emoji_selector = 0x7f08034a;

    public static final int fw_livestream_player__enter_livestream_bg = 0x7f08034b;

    public static final int fw_livestream_player__ic_chat_host = 0x7f08034c;

    public static final int fw_livestream_player__ic_chat_moderator = 0x7f08034d;

    public static final int fw_livestream_player__ic_edit = 0x7f08034e;

    public static final int fw_livestream_player__ic_emoji = 0x7f08034f;

    public static final int fw_livestream_player__ic_emoji_pressed = 0x7f080350;

    public static final int fw_livestream_player__ic_heart = 0x7f080351;

    public static final int fw_livestream_player__ic_heart_border = 0x7f080352;

    public static final int fw_livestream_player__ic_locked = 0x7f080353;

    public static final int fw_livestream_player__ic_locked_small = 0x7f080354;

    public static final int fw_livestream_player__ic_pin = 0x7f080355;

    public static final int fw_livestream_player__ic_up_arrow = 0x7f080356;

    public static final int fw_livestream_player__ic_volume_bars = 0x7f080357;

    public static final int fw_livestream_player__missed_messages_background = 0x7f080358;

    public static final int fw_livestream_player__selector_dialog_update_username_cancel = 0x7f080359;

    public static final int fw_livestream_player__selector_dialog_update_username_save = 0x7f08035a;

    public static final int fw_livestream_player__shape_background_count_down_dark = 0x7f08035b;

    public static final int fw_livestream_player__shape_background_count_down_light = 0x7f08035c;

    public static final int fw_livestream_player__shape_background_count_down_remind_me = 0x7f08035d;

    public static final int fw_livestream_player__shape_background_count_down_time_dark = 0x7f08035e;

    public static final int fw_livestream_player__shape_background_count_down_time_light = 0x7f08035f;

    public static final int fw_livestream_player__shape_background_username_save_disabled = 0x7f080360;

    public static final int fw_livestream_player__shape_background_username_save_normal = 0x7f080361;

    public static final int fw_livestream_player__shape_background_username_save_pressed = 0x7f080362;

    public static final int fw_livestream_player__shape_dialog_update_username_cancel_disabled = 0x7f080363;

    public static final int fw_livestream_player__shape_dialog_update_username_cancel_normal = 0x7f080364;

    public static final int fw_livestream_player__shape_dialog_update_username_cancel_pressed = 0x7f080365;

    private drawable() {}
  }

  public static final class id {
    public static final int announcement = 0x7f0a00ef;

    public static final int announcementContainer = 0x7f0a00f0;

    public static final int announcements = 0x7f0a00f1;

    public static final int bottomBarrier = 0x7f0a0164;

    public static final int bottomContainer = 0x7f0a0165;

    public static final int bottom_buttons_container = 0x7f0a0173;

    public static final int btnCancel = 0x7f0a018e;

    public static final int btnEnter = 0x7f0a0195;

    public static final int btnRemindMe = 0x7f0a019c;

    public static final int btnSave = 0x7f0a019e;

    public static final int btn_enter_livestream = 0x7f0a01b0;

    public static final int btn_play_pause = 0x7f0a01b9;

    public static final int btn_shopping_bag = 0x7f0a01bf;

    public static final int chat_input = 0x7f0a025d;

    public static final int close = 0x7f0a0282;

    public static final int compactTimeContainer = 0x7f0a02a7;

    public static final int container = 0x7f0a02b0;

    public static final int count = 0x7f0a02e9;

    public static final int countDown = 0x7f0a02ea;

    public static final int countDownTitle = 0x7f0a02eb;

    public static final int dateContainer = 0x7f0a0320;

    public static final int dateTime = 0x7f0a0322;

    public static final int emojis = 0x7f0a0391;

    public static final int emojisView = 0x7f0a0392;

    public static final int etAccessCode = 0x7f0a03b5;

    public static final int etUsername = 0x7f0a03b8;

    public static final int et_chat_input = 0x7f0a03ba;

    public static final int guideline_50_percent_height = 0x7f0a04c6;

    public static final int guideline_50_percent_width = 0x7f0a04c7;

    public static final int guideline_70_percent_height = 0x7f0a04c8;

    public static final int heart = 0x7f0a04dc;

    public static final int heart_image = 0x7f0a04dd;

    public static final int highlight_products = 0x7f0a04e6;

    public static final int highlight_products_view = 0x7f0a04e7;

    public static final int hourSeparator = 0x7f0a04fa;

    public static final int imgShoppingBag = 0x7f0a054d;

    public static final int ivLock = 0x7f0a058c;

    public static final int iv_emoji = 0x7f0a05af;

    public static final int iv_icon = 0x7f0a05b5;

    public static final int iv_pin_image = 0x7f0a05bd;

    public static final int iv_up_arrow = 0x7f0a05ca;

    public static final int keyboardTouchCatcher = 0x7f0a05da;

    public static final int lblAnnouncement1 = 0x7f0a05e6;

    public static final int lblAnnouncement2 = 0x7f0a05e7;

    public static final int lblUpdateUsername = 0x7f0a05e8;

    public static final int live_badge = 0x7f0a0614;

    public static final int live_caption = 0x7f0a0616;

    public static final int live_transcription_view = 0x7f0a061b;

    public static final int livestream_player_view = 0x7f0a061d;

    public static final int message_list_view = 0x7f0a06c2;

    public static final int minuteSeparator = 0x7f0a06cf;

    public static final int more = 0x7f0a06e7;

    public static final int mute_toggle = 0x7f0a0744;

    public static final int pausedContainer = 0x7f0a07f8;

    public static final int pausedView = 0x7f0a07f9;

    public static final int pinned_message = 0x7f0a0813;

    public static final int pip_aware_container = 0x7f0a0815;

    public static final int pollView = 0x7f0a0871;

    public static final int previous_next_video_layout = 0x7f0a0885;

    public static final int progress = 0x7f0a088f;

    public static final int questionView = 0x7f0a08b9;

    public static final int remaining = 0x7f0a0909;

    public static final int replay_seek_bar = 0x7f0a090a;

    public static final int seekbar = 0x7f0a09ad;

    public static final int seekbarContainer = 0x7f0a09ae;

    public static final int shopping_bag = 0x7f0a09df;

    public static final int shopping_overlay = 0x7f0a09e0;

    public static final int showroomGatewayContainer = 0x7f0a09e8;

    public static final int showroomGatewayView = 0x7f0a09e9;

    public static final int showroomUnlockContainer = 0x7f0a09ea;

    public static final int subtitleView = 0x7f0a0a73;

    public static final int tapToEnter = 0x7f0a0aa6;

    public static final int time = 0x7f0a0aef;

    public static final int timeContainer = 0x7f0a0af0;

    public static final int timeHour1 = 0x7f0a0af1;

    public static final int timeHour2 = 0x7f0a0af2;

    public static final int timeMin1 = 0x7f0a0af3;

    public static final int timeMin2 = 0x7f0a0af4;

    public static final int timeSec1 = 0x7f0a0af5;

    public static final int timeSec2 = 0x7f0a0af6;

    public static final int title = 0x7f0a0afb;

    public static final int title_bar = 0x7f0a0b09;

    public static final int title_bar_container = 0x7f0a0b0a;

    public static final int tvCompleted = 0x7f0a0b61;

    public static final int tvError = 0x7f0a0b6f;

    public static final int tvLabel = 0x7f0a0b75;

    public static final int tv_duration = 0x7f0a0bbe;

    public static final int tv_emoji = 0x7f0a0bbf;

    public static final int tv_message = 0x7f0a0bd7;

    public static final int tv_progress = 0x7f0a0bf3;

    public static final int tv_send_message = 0x7f0a0bfa;

    public static final int tv_separator = 0x7f0a0bfb;

    public static final int tv_user_name = 0x7f0a0c0c;

    public static final int update_username = 0x7f0a0c1e;

    public static final int video_player_view = 0x7f0a0c43;

    public static final int viewer_count = 0x7f0a0c63;

    private id() {}
  }

  public static final class layout {
    public static final int fw_livestream_player__chat_input_view = 0x7f0d016b;

    public static final int fw_livestream_player__dialog_update_username = 0x7f0d016c;

    public static final int fw_livestream_player__enter_livestream = 0x7f0d016d;

    public static final int fw_livestream_player__fragment_completed = 0x7f0d016e;

    public static final int fw_livestream_player__fragment_live = 0x7f0d016f;

    public static final int fw_livestream_player__fragment_livestream = 0x7f0d0170;

    public static final int fw_livestream_player__fragment_livestream_trailer = 0x7f0d0171;

    public static final int fw_livestream_player__fragment_replay = 0x7f0d0172;

    public static final int fw_livestream_player__item_chat_emoji = 0x7f0d0173;

    public static final int fw_livestream_player__item_chat_message = 0x7f0d0174;

    public static final int fw_livestream_player__layout_title_bar = 0x7f0d0175;

    public static final int fw_livestream_player__live_transcription = 0x7f0d0176;

    public static final int fw_livestream_player__missed_messages = 0x7f0d0177;

    public static final int fw_livestream_player__view_announcement = 0x7f0d0178;

    public static final int fw_livestream_player__view_count_down = 0x7f0d0179;

    public static final int fw_livestream_player__view_emojis = 0x7f0d017a;

    public static final int fw_livestream_player__view_heart = 0x7f0d017b;

    public static final int fw_livestream_player__view_highlighted_products = 0x7f0d017c;

    public static final int fw_livestream_player__view_paused = 0x7f0d017d;

    public static final int fw_livestream_player__view_pinned_message = 0x7f0d017e;

    public static final int fw_livestream_player__view_seekbar = 0x7f0d017f;

    public static final int fw_livestream_player__view_shopping_bag = 0x7f0d0180;

    public static final int fw_livestream_player__view_showroom_gateway = 0x7f0d0181;

    public static final int fw_livestream_player__view_update_username = 0x7f0d0182;

    public static final int fw_livestream_player__view_viewer_count = 0x7f0d0183;

    private layout() {}
  }

  public static final class string {
    public static final int fw_livestream_player__chat_btn_send = 0x7f120243;

    public static final int fw_livestream_player__chat_input_hint = 0x7f120244;

    public static final int fw_livestream_player__count_down_date_format = 0x7f120245;

    public static final int fw_livestream_player__count_down_date_time = 0x7f120246;

    public static final int fw_livestream_player__count_down_day_of_week_format = 0x7f120247;

    public static final int fw_livestream_player__count_down_going_live_in = 0x7f120248;

    public static final int fw_livestream_player__count_down_live = 0x7f120249;

    public static final int fw_livestream_player__count_down_live_in = 0x7f12024a;

    public static final int fw_livestream_player__count_down_live_in_days = 0x7f12024b;

    public static final int fw_livestream_player__count_down_live_on = 0x7f12024c;

    public static final int fw_livestream_player__count_down_prompt = 0x7f12024d;

    public static final int fw_livestream_player__count_down_remained_time = 0x7f12024e;

    public static final int fw_livestream_player__count_down_remind_me = 0x7f12024f;

    public static final int fw_livestream_player__count_down_time_format = 0x7f120250;

    public static final int fw_livestream_player__count_down_time_separator = 0x7f120251;

    public static final int fw_livestream_player__count_down_tomorrow = 0x7f120252;

    public static final int fw_livestream_player__default_username = 0x7f120253;

    public static final int fw_livestream_player__empty_message_error = 0x7f120254;

    public static final int fw_livestream_player__missed_message = 0x7f120255;

    public static final int fw_livestream_player__missed_messages = 0x7f120256;

    public static final int fw_livestream_player__missed_messages_max_display_value = 0x7f120257;

    public static final int fw_livestream_player__paused = 0x7f120258;

    public static final int fw_livestream_player__seekbar_time_separator = 0x7f120259;

    public static final int fw_livestream_player__showroom_access_code_hint = 0x7f12025a;

    public static final int fw_livestream_player__showroom_completed = 0x7f12025b;

    public static final int fw_livestream_player__showroom_enter_access_code = 0x7f12025c;

    public static final int fw_livestream_player__showroom_enter_access_code_label = 0x7f12025d;

    public static final int fw_livestream_player__showroom_tap_to_unlock = 0x7f12025e;

    public static final int fw_livestream_player__showroom_wrong_access_code = 0x7f12025f;

    public static final int fw_livestream_player__tap_to_enter = 0x7f120260;

    public static final int fw_livestream_player__update_username = 0x7f120261;

    public static final int fw_livestream_player__update_username_cancel = 0x7f120262;

    public static final int fw_livestream_player__update_username_save = 0x7f120263;

    public static final int fw_livestream_player__update_username_text = 0x7f120264;

    public static final int fw_livestream_player__viewer_count = 0x7f120265;

    public static final int fw_livestream_player__viewer_count_k = 0x7f120266;

    public static final int fw_livestream_player__viewer_count_m = 0x7f120267;

    private string() {}
  }

  public static final class style {
    public static final int fw_livestream_player__fw__player_progress_seek_bar_style = 0x7f130606;

    private style() {}
  }
}
