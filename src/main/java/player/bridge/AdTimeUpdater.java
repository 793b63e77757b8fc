/*
 * Produces periodic playback time updates: pushTimeUpdates reads the shared MediaController,
 * converts the engine's position and duration from milliseconds to seconds, hands one TimeEvent to
 * every TimeDispatcher, then re-posts itself on the handler. The ad-break and pause callbacks
 * registered in the constructor end the loop by removing the queued tick. While a VAST break runs,
 * the flag makes a tick do nothing and schedule nothing, and the loop restarts only when
 * pushTimeUpdates is called again.
 */
package player.bridge;

import android.os.Handler;

import ads.AdType;

import dispatch.AdDispatcher;
import dispatch.NewsCardAdapter;
import dispatch.TimeDispatcher;

import engine.PlaybackEngine;

import events.AdBreakEndEvent;
import events.AdBreakStartEvent;
import events.PauseEvent;
import events.TimeEvent;

import eventtypes.AdEventType;
import eventtypes.PlayerEvent;
import eventtypes.TimeEventType;

import listeners.AdBreakEndListener;
import listeners.AdBreakStartListener;
import listeners.PauseListener;

import media.MediaController;

/** Dispatches time events built from the media controller every 50 ms; paused during VAST ad breaks. */
public final class AdTimeUpdater implements AdBreakEndListener, AdBreakStartListener, PauseListener {
    private final Handler handler;
    private final TimeDispatcher[] listeners;
    private final AdDispatcher adListener;
    private final NewsCardAdapter adBreakListener;
    private final long intervalMillis = 50;
    /**
     * A single Runnable instance is needed because Handler.removeCallbacks matches posts by
     * identity; a fresh method reference would not match the queued one.
     */
    private final Runnable tickRunnable = this::pushTimeUpdates;
    /**
     * While true, a tick neither dispatches nor reschedules, so the loop stays stopped after the
     * break ends until pushTimeUpdates is next called.
     */
    private boolean isVastActive = false;
    /**
     * Must be assigned before the first tick, since pushTimeUpdates dereferences it and its engine
     * field.
     */
    public MediaController playerState;

    public AdTimeUpdater(
            Handler handler,
            TimeDispatcher[] listeners,
            AdDispatcher adListener,
            NewsCardAdapter adBreakListener) {
        this.listeners = listeners;
        this.handler = handler;
        this.adListener = adListener;
        this.adBreakListener = adBreakListener;
        adListener.addListener(AdEventType.AD_BREAK_START, this);
        adListener.addListener(AdEventType.AD_BREAK_END, this);
        adBreakListener.addListener(PlayerEvent.PAUSE, this);
    }

    @Override
    public void onAdBreakStart(AdBreakStartEvent event) {
        // Breaks from other ad clients leave the loop running.
        if (event.getClient() == AdType.VAST) {
            stopTicking();
            isVastActive = true;
        }
    }

    @Override
    public void onPause(PauseEvent event) {
        stopTicking();
    }

    /** Dispatches one time event and schedules the next tick. */
    public void pushTimeUpdates() {
        if (!isVastActive) {
            // Drops any tick already queued, so calling this method directly never leaves two
            // ticks pending.
            stopTicking();
            MediaController state = playerState;
            PlaybackEngine player = state.engine;

            TimeEvent timeEvent;
            if (player == null) {
                timeEvent = null;
            } else {
                // On-demand streams use the engine position; live and DVR streams start from the
                // controller's livePosition.
                double positionMillis = !state.isDvr && !state.isLive ? player.getCurrentPosition() : state.livePosition;
                double durationMillis;
                if (state.isLive && !state.isDvr) {
                    // Live without a seekable window reports a duration of -1 second.
                    durationMillis = -1000.0;
                } else if (state.isDvr) {
                    // DVR streams report a negative duration.
                    durationMillis = state.engine.getDuration() * -1L;
                    // Example: a 60000 ms DVR window gives durationMillis -60000, and livePosition
                    // 45000 gives position -15000, so the event carries -15.0 s of -60.0 s; a
                    // livePosition of 0 or less keeps the value chosen above.
                    long livePosition = state.livePosition;
                    if (livePosition > 0L) {
                        positionMillis = livePosition + durationMillis;
                    }
                } else {
                    durationMillis = state.engine.getDuration();
                }

                timeEvent =
                        new TimeEvent(
                                state.currentItem, positionMillis / 1000.0, durationMillis / 1000.0);
            }

            if (timeEvent != null) {
                for (TimeDispatcher listener : listeners) {
                    listener.dispatch(TimeEventType.TIME, timeEvent);
                }
            }

            // Rescheduled after dispatch, so each interval counts from the end of this tick; a
            // null engine sends no event but ticking continues.
            handler.postDelayed(tickRunnable, intervalMillis);
        }
    }

    public void stopTicking() {
        handler.removeCallbacks(tickRunnable);
    }

    @Override
    public void onAdBreakEnd(AdBreakEndEvent event) {
        if (event.getClient() == AdType.VAST) {
            isVastActive = false;
        }
    }
}
