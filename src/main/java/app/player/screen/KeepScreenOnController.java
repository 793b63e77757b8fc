/*
 * Keeps the device screen awake while content or an ad is playing. The constructor subscribes one
 * instance to eight player event types. Play and ad-play events set the window's keep-screen-on
 * flag, and pause, complete and error events, for content or ads, clear it. No count is kept, so
 * whichever event arrives last decides the flag.
 */
package app.player.screen;

import android.view.Window;
import android.view.WindowManager;

import player.CastHelper;

import events.AdCompleteEvent;
import events.CastEventType;
import events.AdErrorEvent2;
import events.AdEvent;
import events.CompleteEvent;
import events.ErrorEvent;
import events.PlayEvent;

import listeners.AdCompleteListener;
import listeners.AdPauseListener;
import listeners.AdEventListener;
import listeners.AdPlayListener;
import listeners.CompleteListener;
import listeners.AdErrorListener;
import listeners.ErrorListener2;
import listeners.PauseListener;
import listeners.PlayListener;

/**
 * Class to listen to android player events and perform actions based on the events.
 */
public class KeepScreenOnController implements PlayListener, PauseListener, CompleteListener, ErrorListener2, AdPlayListener, AdEventListener, AdPauseListener, AdErrorListener, AdCompleteListener {

  /**
   * The window whose flags are changed; only the constructor assigns it.
   */
  private Window window;

  /**
   * Registers this same object for every event type it reacts to, so the player calls back into it
   * on each play, pause, completion or error.
   */
  public KeepScreenOnController(CastHelper player, Window window) {
    player.addListener(CastEventType.PLAY, this);
    player.addListener(CastEventType.PAUSE, this);
    player.addListener(CastEventType.COMPLETE, this);
    player.addListener(CastEventType.ERROR, this);
    player.addListener(CastEventType.AD_PLAY, this);
    player.addListener(CastEventType.AD_PAUSE, this);
    player.addListener(CastEventType.AD_COMPLETE, this);
    player.addListener(CastEventType.AD_ERROR, this);
    this.window = window;
  }

  /**
   * Adding or clearing a flag bit is idempotent, so repeated play or pause events leave the window
   * as it was.
   */
  private void setKeepScreenOn(boolean on) {
    if (on) {
      window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }

  /**
   * Content and ad playback are the only events that turn the flag on.
   */
  @Override
  public void onPlay(PlayEvent playEvent) {
    setKeepScreenOn(true);
  }

  @Override
  public void onPause(events.PauseEvent pauseEvent) {
    setKeepScreenOn(false);
  }

  @Override
  public void onComplete(CompleteEvent completeEvent) {
    setKeepScreenOn(false);
  }

  @Override
  public void onError(ErrorEvent errorEvent) {
    setKeepScreenOn(false);
  }

  @Override
  public void onAdPlay(events.AdPlayEvent adPlayEvent) {
    setKeepScreenOn(true);
  }

  @Override
  public void onAdPause(events.AdPauseEvent adPauseEvent) {
    setKeepScreenOn(false);
  }

  @Override
  public void onAdComplete(AdCompleteEvent adCompleteEvent) {
    setKeepScreenOn(false);
  }

  /**
   * Both ad error callbacks clear the flag, whatever kind of ad error the player reports.
   */
  @Override
  public void onAdError(AdEvent adEvent) {
    setKeepScreenOn(false);
  }

  @Override
  public void onAdErrorOther(AdErrorEvent2 adErrorEvent) {
    setKeepScreenOn(false);
  }
}
