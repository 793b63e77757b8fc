/*
 * Shows an ad overlay above a player's container and keeps it in step with ad playback. The
 * constructor subscribes this object to seven ad event types plus fullscreen and controls events.
 * It also adds a hidden AdOverlayView that fills the container and gives the view an AdController
 * whose actions call the player commands. Impression hides the regular controls and shows the
 * overlay, break start sets the skip offset and messages, and pod changes store the click URL and
 * the pod label that onAdTime puts before the countdown. onAdError and detach restore the
 * controls, and detach also removes the view and every registration the constructor made.
 */
package ads2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import com.jwplayer.pub.api.configuration.ads.VastAdvertisingConfig;
import com.jwplayer.pub.api.configuration.ads.VmapAdvertisingConfig;
import com.jwplayer.pub.api.media.ads.AdBreak;
import com.jwplayer.ui.views.ControlsContainerView;

import player.bridge.PlayerCommands;

import events.ActionBinder;
import events.ControlEvents;
import events.EventRegistry;

import eventdata.AdErrorEvent;
import eventdata.AdEvent;
import eventdata.AdImpressionEvent;
import eventdata.AdPlayEvent;
import eventdata.AdPodEvent;
import eventdata.AdTimeEvent;
import eventdata.FullscreenEvent;
import eventdata.VisibilityEvent;

import eventtypes.AdEventType;
import eventtypes.ControlEventType;
import eventtypes.FullscreenEventType;

import listeners.AdErrorListener;
import listeners.AdEventListener;
import listeners.AdImpressionListener;
import listeners.AdPlayListener;
import listeners.AdPlayStateListener;
import listeners.AdPodListener;
import listeners.AdTimeListener;
import listeners.FullscreenListener;

import resources.StringRes;

import cast.CastHelper;

import adview.AdOverlayView;

public final class AdOverlayController
        implements AdErrorListener,
        AdImpressionListener,
        AdPodListener,
        AdEventListener,
        AdPlayListener,
        AdTimeListener,
        AdPlayStateListener,
        FullscreenListener {

    /**
     * Receives every overlay button action, plus the pause and skip around a click-through.
     */
    private final PlayerCommands adPlayer;
    private final FrameLayout adContainer;
    /**
     * Fixed at construction; when true, onAdBreakStart keeps the config-wide skip offset and never
     * casts adConfig to VastAdvertisingConfig.
     */
    private final boolean isVmap;
    private final EventRegistry playerEvents;
    private final ControlEvents controlsEvents;
    private final ControlsContainerView controlsContainer;
    private final AdOverlayView adOverlayView;
    /**
     * Read by onAdPodChanged for the pod label template and by onAdBreakStart for messages, skip
     * text and skip offsets.
     */
    private final com.jwplayer.pub.api.configuration.ads.c_2 adConfig;
    private final CastHelper adStatus;
    private final ActionBinder adEventDispatcher;
    private final AdController adActions;
    /**
     * Replaced on each pod change; openClickthrough does nothing while it is null or empty.
     */
    private String clickUrl;
    private String adTitle;
    private String adId;
    /**
     * Mirrors the last fullscreen event; toggleFullscreen passes its negation to setViewable.
     */
    private boolean isFullscreen;

    /**
     * Every registration made here is matched in detach, which removes the same nine type and
     * listener pairs.
     */
    public AdOverlayController(com.jwplayer.pub.api.configuration.ads.c_2 adConfig,
                               FrameLayout adContainer,
                               ControlsContainerView controlsContainer,
                               PlayerCommands adPlayer,
                               ActionBinder adEventDispatcher,
                               EventRegistry playerEventDispatcher,
                               ControlEvents controlsEventDispatcher,
                               CastHelper adStatus) {
        this.adContainer = adContainer;
        this.controlsContainer = controlsContainer;
        this.adEventDispatcher = adEventDispatcher;
        this.playerEvents = playerEventDispatcher;
        this.controlsEvents = controlsEventDispatcher;
        this.adPlayer = adPlayer;
        this.isFullscreen = false;
        this.adConfig = adConfig;
        this.isVmap = adConfig instanceof VmapAdvertisingConfig;
        // Empty strings keep openClickthrough a no-op until a pod change supplies a URL.
        this.clickUrl = "";
        this.adTitle = "";
        this.adId = "";
        this.adStatus = adStatus;
        this.adEventDispatcher.addListener(AdEventType.AD_IMPRESSION, this);
        this.adEventDispatcher.addListener(AdEventType.AD_ERROR, this);
        this.adEventDispatcher.addListener(AdEventType.AD_BREAK_START, this);
        this.adEventDispatcher.addListener(AdEventType.AD_BREAK_END, this);
        this.adEventDispatcher.addListener(AdEventType.AD_PLAY, this);
        this.adEventDispatcher.addListener(AdEventType.AD_PAUSE, this);
        this.adEventDispatcher.addListener(AdEventType.AD_TIME, this);
        this.playerEvents.addListener(FullscreenEventType.FULLSCREEN, this);
        this.controlsEvents.addListener(ControlEventType.CONTROLS, this);
        // Turns the overlay view's button callbacks into player commands: hideControls passes
        // false and showControls passes true to pauseAd. Each call reads the outer fields at the
        // moment it runs.
        this.adActions = new AdController() {
            @Override
            public final void toggleFullscreen() {
                AdOverlayController.this.adPlayer.setViewable(!AdOverlayController.this.isFullscreen);
            }

            @Override
            public final void hideControls() {
                AdOverlayController.this.adPlayer.pauseAd(false);
            }

            @Override
            public final void showControls() {
                AdOverlayController.this.adPlayer.pauseAd(true);
            }

            @Override
            public final void finishClickthrough() {
                AdOverlayController.this.adPlayer.related();
            }

            @Override
            public final void openClickthrough() {
                if (AdOverlayController.this.clickUrl != null && !AdOverlayController.this.clickUrl.isEmpty()) {
                    // Ad playback is paused before the browsing activity is launched.
                    AdOverlayController.this.adPlayer.pauseAd(true);
                    // Protocol-relative links are opened over https.
                    String url = AdOverlayController.this.clickUrl.startsWith("//") ? "https:" + AdOverlayController.this.clickUrl : AdOverlayController.this.clickUrl;
                    // The implicit VIEW intent lets the system choose an app for the URL; it is
                    // started from the container's context.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    adContainer.getContext().startActivity(intent);
                    // The ad is skipped right after the activity is started, so a click-through
                    // ends the current ad.
                    AdOverlayController.this.adPlayer.skipAd();
                }

            }
        };
        // The overlay starts hidden and fills the container. onAdImpression makes it visible.
        AdOverlayView adOverlayView = new AdOverlayView(adContainer.getContext());
        adOverlayView.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the overlay cover the whole container.
        adContainer.addView(adOverlayView, layoutParams);
        // From here on, button presses on the view reach adActions.
        adOverlayView.setOnPlaybackListener(this.adActions);
        this.adOverlayView = adOverlayView;
    }

    /**
     * Stores the click URL, title and id from the pod event and rebuilds the pod label shown ahead
     * of the countdown.
     */
    @Override
    public final void onAdPodChanged(AdPodEvent adPodEvent) {
        this.clickUrl = adPodEvent.getClickUrl();
        this.adTitle = adPodEvent.getAdTitle();
        this.adId = adPodEvent.getAdId();
        AdOverlayView adOverlayView = this.adOverlayView;
        String AD_OVERLAY_LABEL = this.adConfig.h();
        int adPodLength = adPodEvent.getPodLength();
        int adPodPosition = adPodEvent.getPodPosition();
        String adPodLabel;
        // A pod with one ad, or a reported length of zero, gets an empty label, so only the
        // countdown is shown.
        if (adPodLength > 1) {
            // A non-empty config template wins over the string resource. Example: the template "Ad
            // __AD_POD_CURRENT__ of __AD_POD_LENGTH__" with position 2 and length 3 gives "Ad 2 of
            // 3".
            if (AD_OVERLAY_LABEL != null && !AD_OVERLAY_LABEL.equals("")) {
                adPodLabel = AD_OVERLAY_LABEL.replace("__AD_POD_CURRENT__", Integer.toString(adPodPosition))
                        .replace("__AD_POD_LENGTH__", Integer.toString(adPodLength));
            } else {
                // Without a template, the string resource is formatted with the position first,
                // then the length.
                adPodLabel = adOverlayView.getContext().getString(StringRes.adPodCountFormat, adPodPosition, adPodLength);
            }
        } else {
            adPodLabel = "";
        }

        // onAdTime joins this label to countdownFormat and uses the result as a format string, so
        // a percent sign in the label is read as a format specifier.
        adOverlayView.podLabel = adPodLabel;
    }

    /**
     * Hides the player's regular controls and reveals the overlay with the skip button off and the
     * impression text set, then starts the overlay view.
     */
    @Override
    public final void onAdImpression(AdImpressionEvent adImpressionEvent) {
        this.controlsContainer.setVisibility(View.GONE);
        this.adOverlayView.setVisibility(View.VISIBLE);
        this.adOverlayView.setSkipButtonVisibility(false);
        this.adOverlayView.messageView.setText(StringRes.adImpressionText);
        this.adOverlayView.start();
    }

    @Override
    public final void onAdBreakStart(AdPlayEvent adPlayEvent) {
        this.controlsContainer.setVisibility(View.GONE);
        // Pod positions count from 1 and the VAST break list from 0, so position 3 selects index
        // 2. With no pod info the index stays -1 and fails the bounds check below.
        int adBreakNumber = -1;
        if (adPlayEvent.getPodInfo() != null) {
            adBreakNumber = adPlayEvent.getPodInfo().getPosition() - 1;
        }

        // The config-wide skip offset, possibly null; a VAST break with its own non-null offset
        // replaces it.
        Integer skipOffset = this.adConfig.f();
        if (!this.isVmap) {
            VastAdvertisingConfig vastAdvConfig = (VastAdvertisingConfig) this.adConfig;
            List adBreaks = vastAdvConfig.o();
            // A missing list or an out-of-range index keeps the config-wide offset instead of
            // throwing.
            if (adBreaks != null && adBreakNumber >= 0 && adBreakNumber < adBreaks.size()) {
                AdBreak adBreak = (AdBreak) adBreaks.get(adBreakNumber);
                Integer adBreakSkipOffset = adBreak.g();
                if (adBreakSkipOffset != null) {
                    skipOffset = adBreakSkipOffset;
                }
            }
        }

        AdOverlayView adOverlayView = this.adOverlayView;
        com.jwplayer.pub.api.configuration.ads.b_2 adConfig = this.adConfig;
        adOverlayView.setAdMessage(adConfig.d());
        // A null offset is stored as -1. onAdPlayStateChanged shows the skip button only when
        // skipOffset is above 0, so -1 and 0 both keep it hidden.
        if (skipOffset != null) {
            adOverlayView.skipOffset = skipOffset;
        } else {
            adOverlayView.skipOffset = -1;
        }

        // The skip button gets the stored value, so it sees -1 rather than null.
        adOverlayView.skipButton.setSkipOffset(adOverlayView.skipOffset);
        adOverlayView.skipButton.setSkipMessage(adConfig.e());
        adOverlayView.skipButton.setSkipText(adConfig.g());
        // onAdPaused later sets this status back to false.
        this.adOverlayView.setPlayButtonStatus(true);
    }

    /**
     * Stores the state that toggleFullscreen reads and passes it on to the overlay.
     */
    @Override
    public final void onFullscreenChanged(FullscreenEvent fullscreenEvent) {
        this.isFullscreen = fullscreenEvent.isFullscreen();
        this.adOverlayView.setIsFullscreen(this.isFullscreen);
    }

    /**
     * Undoes the constructor: resets and hides the overlay, shows the regular controls, removes
     * the view from the container and unregisters every listener added there. The fields still
     * refer to the removed view afterwards.
     */
    public final void detach() {
        this.adOverlayView.reset();
        this.adOverlayView.setVisibility(View.GONE);
        this.controlsContainer.setVisibility(View.VISIBLE);
        this.adContainer.removeView(this.adOverlayView);
        this.adEventDispatcher.removeListener(AdEventType.AD_IMPRESSION, this);
        this.adEventDispatcher.removeListener(AdEventType.AD_ERROR, this);
        this.adEventDispatcher.removeListener(AdEventType.AD_BREAK_START, this);
        this.adEventDispatcher.removeListener(AdEventType.AD_BREAK_END, this);
        this.adEventDispatcher.removeListener(AdEventType.AD_PLAY, this);
        this.adEventDispatcher.removeListener(AdEventType.AD_PAUSE, this);
        this.adEventDispatcher.removeListener(AdEventType.AD_TIME, this);
        this.playerEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
        this.controlsEvents.removeListener(ControlEventType.CONTROLS, this);
    }

    /**
     * Clears the overlay and brings back the regular controls. Unlike detach, it keeps the view
     * attached and the listeners registered, so a later impression can show the overlay again.
     */
    @Override
    public final void onAdError(AdErrorEvent adErrorEvent) {
        this.adOverlayView.reset();
        this.adOverlayView.setVisibility(View.GONE);
        this.controlsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAdTime(AdTimeEvent adTimeEvent) {
        AdOverlayView adOverlayView = this.adOverlayView;
        double position = adTimeEvent.getPosition();
        double duration = adTimeEvent.getDuration();
        // Seconds left, rounded: a duration of 30.0 and a position of 12.6 give 17.4, which rounds
        // to 17.
        int remainingTime = (int) Math.round(duration - position);
        // The pod label is put before countdownFormat before formatting, so the remaining seconds
        // fill the countdown's specifier.
        String adOverlay = String.format(adOverlayView.podLabel + adOverlayView.countdownFormat, remainingTime);
        adOverlayView.messageView.setText(adOverlay);
        adOverlayView.skipButton.updateTime(position, duration);
        // Milliseconds for the progress bar: intValue truncates, so 12.6 s becomes 12600, and abs
        // keeps a negative value off the bar.
        int positionInMS = Math.abs(Double.valueOf(position * 1000.0D).intValue());
        int durationInMS = Math.abs(Double.valueOf(duration * 1000.0D).intValue());
        // Max is set before progress, so the new position is measured against this ad's duration,
        // not the previous one.
        adOverlayView.progressBar.setMax(durationInMS);
        adOverlayView.progressBar.setProgress(positionInMS);
    }

    /**
     * Shows or hides the play, fullscreen, message, skip and progress parts together; the skip
     * button also needs a positive skipOffset from onAdBreakStart.
     */
    @Override
    public final void onAdPlayStateChanged(VisibilityEvent visibilityEvent) {
        AdOverlayView adOverlayView = this.adOverlayView;
        boolean visible = visibilityEvent.isVisible();
        adOverlayView.playButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        adOverlayView.fullscreenButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        adOverlayView.messageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        adOverlayView.skipButton.setVisibility(visible && adOverlayView.skipOffset > 0 ? View.VISIBLE : View.GONE);
        adOverlayView.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Pairs with the true status set in onAdBreakStart.
     */
    @Override
    public final void onAdPaused(AdEvent adEvent) {
        this.adOverlayView.setPlayButtonStatus(false);
    }
}
