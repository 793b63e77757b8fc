/*
 * Plays the first media file of the first linear creative in a parsed VAST document in a full-size
 * VideoView, with a spinner until the player is prepared and a remaining-time label at the bottom
 * left. Attaching to the window posts the load to the main looper. A missing ad, inline element,
 * creative, linear part or media file ends in showFailed, which reports the error URLs and
 * notifies the listener. Once the player is prepared, start and impression are tracked, the view
 * becomes clickable and a 500 ms timer reports quartile events through VASTHelper. Completion or
 * detaching cancels that timer, and onPause and onResume save and restore the playback position.
 */
package com.torneren.ads.vast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.rtb.IAdView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VASTAdView extends FrameLayout implements IAdView {
    /**
     * If the player has not reported the ad as shown this many seconds after playback is started,
     * the listener is told the ad can be closed anyway.
     */
    private static final int MAX_WAIT_LOAD_TIME_SECONDS = 10;

    @NonNull
    private final Handler mHandler;
    @Nullable
    private VASTHelper vastHelper;
    @NonNull
    private final VideoView mVideoView;
    @NonNull
    private final TextView mVideoTimeline;
    @NonNull
    private final ProgressBar mProgressBar;
    @NonNull
    private final VAST mVAST;
    @Nullable
    private Timer mVideoTimer;

    /**
     * Playback position in ms at the previous timer tick; a quartile event fires only when the
     * current position passes a boundary that this value had not yet reached.
     */
    int prevPlaybackTime = 0;
    /**
     * Set only by fireOnAdShown, which runs once the player is prepared; the load timeout reads it
     * through isShown().
     */
    private boolean isShown = false;

    @Nullable
    private final VASTAdViewEventsListener eventsListener;

    public VASTAdView(@NonNull Context context, @NonNull VAST vast,
                      @Nullable VASTAdViewEventsListener eventsListener) {
        super(context);

        this.mVAST = vast;
        this.eventsListener = eventsListener;
        mHandler = new Handler(Looper.getMainLooper());

        this.setBackgroundColor(Color.BLACK);

        LayoutParams videoViewLP = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        videoViewLP.gravity = Gravity.CENTER;

        mVideoView = new VideoView(this.getContext());
        // Returning true marks the error as handled, so VideoView does not go on to call the
        // completion listener and a failed clip is not followed by completion events.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                VASTAdView.this.showFailed();
                return true;
            }
        });
        mVideoView.setOnPreparedListener(this.onPreparedListener);
        mVideoView.setOnCompletionListener(this.onCompletionListener);

        this.addView(mVideoView, videoViewLP);

        float scale = this.getResources().getDisplayMetrics().density;
        LayoutParams timelineLP = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        timelineLP.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // Five density-independent pixels converted to pixels, e.g. 10 px at density 2.0; only the
        // top and right margins get it.
        int mg = (int) (5 * scale);
        timelineLP.setMargins(0, mg, mg, 0);

        mVideoTimeline = new TextView(this.getContext());
        mVideoTimeline.setText("buffering...");
        mVideoTimeline.setTextColor(0xff999999);

        this.addView(mVideoTimeline, timelineLP);

        LayoutParams progressLP = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        progressLP.gravity = Gravity.CENTER;

        mProgressBar = new ProgressBar(this.getContext());
        this.addView(mProgressBar, progressLP);
    }

    /**
     * Overrides View.isShown, so it reports whether the video was prepared rather than whether the
     * view is visible; the load timeout depends on this meaning.
     */
    @Override
    public boolean isShown() {
        return isShown;
    }

    /**
     * No flag guards this, so one ad can reach the listener more than once, e.g. from showFailed
     * and then again from the load timeout.
     */
    private void fireOnAdCanBeClosed() {
        if (eventsListener != null) {
            eventsListener.onAdCanBeClosed();
        }
    }

    private void fireOnAdClick() {
        if (eventsListener != null) {
            eventsListener.onAdClick();
        }
    }

    private void fireOnAdShowFailed() {
        if (eventsListener != null) {
            eventsListener.onAdShowFailed();
        }
    }

    private void fireOnAdShown() {
        isShown = true;
        if (eventsListener != null) {
            eventsListener.onAdShown();
        }
    }

    private void fireOnVideoCompleted() {
        if (eventsListener != null) {
            eventsListener.onVideoCompleted();
        }
    }

    /**
     * Creates one VASTHelper on first use and reuses it for every tracking call from this view.
     */
    @NonNull
    private VASTHelper getVastHelper() {
        if (vastHelper == null) {
            vastHelper = new VASTHelper();
        }

        return vastHelper;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The load checks each level of the document in turn and stops at the first missing piece,
        // using only the first ad, first creative and first media file.
        Runnable loadVideo = new Runnable() {
            @Override
            public void run() {
                List<Ad> ads = mVAST.getAds();

                if (ads.size() == 0) {
                    showFailed();
                    return;
                }

                InLine inLine = ads.get(0).getInLine();

                if (inLine == null) {
                    showFailed();
                    return;
                }

                List<Creative> creatives = inLine.getCreatives();

                if (creatives.size() == 0) {
                    showFailed();
                    return;
                }

                Linear linear = creatives.get(0).getLinear();

                if (linear == null) {
                    showFailed();
                    return;
                }

                MediaFile videoUrl = null;

                // A null or empty media file list leaves videoUrl null and counts as a failure.
                if (linear.getMediaFiles() != null && linear.getMediaFiles().size() > 0) {
                    videoUrl = linear.getMediaFiles().get(0);
                }

                if (videoUrl == null) {
                    showFailed();
                    return;
                }

                mVideoView.setVideoURI(Uri.parse(videoUrl.getUrl()));
                mVideoView.start();

                // Ten seconds after start is called, a video that still has not prepared lets the
                // user close the ad; a video that prepared in time is left alone.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isShown()) {
                            fireOnAdCanBeClosed();
                        }
                    }
                }, MAX_WAIT_LOAD_TIME_SECONDS * 1000);
            }
        };

        // Posting defers the load until after attach finishes and keeps all VideoView calls on the
        // main thread.
        mHandler.post(loadVideo);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the timer thread so it no longer posts updates to a view that has left the window;
        // the VideoView itself is not stopped here.
        if (mVideoTimer != null) {
            mVideoTimer.cancel();
            mVideoTimer = null;
        }
    }

    /**
     * Error URLs are requested first, then the listener hears that the ad can be closed, then that
     * showing failed.
     */
    private void showFailed() {
        getVastHelper().trackShowError(mVAST);
        fireOnAdCanBeClosed();
        fireOnAdShowFailed();
    }

    @Override
    public void onPause() {
        getVastHelper().trackEvent(mVAST, "pause");

        // Saves the position before pausing so onResume can seek back to it.
        position = mVideoView.getCurrentPosition();
        mVideoView.pause();
    }

    @Override
    public void onResume() {
        getVastHelper().trackEvent(mVAST, "resume");

        mVideoView.seekTo(position);
        mVideoView.start();
    }

    /**
     * Position in ms saved by onPause; until the first pause it is 0, so a resume before any pause
     * seeks to the start.
     */
    private int position = 0;

    /**
     * Tracks complete, then cancels the timer so no quartile tick runs after playback ends,
     * releases the player and only then notifies the listener.
     */
    private final MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            getVastHelper().trackEvent(mVAST, "complete");

            if (mVideoTimer != null) {
                mVideoTimer.cancel();
                mVideoTimer = null;
            }

            mVideoView.suspend();
            mVideoView.stopPlayback();
            fireOnAdCanBeClosed();
            fireOnVideoCompleted();
        }
    };

    /**
     * Marking the ad shown also disarms the load timeout, and the click listener is set only here,
     * so taps before playback starts are not tracked.
     */
    private final MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            mProgressBar.setVisibility(View.GONE);
            getVastHelper().trackEvent(mVAST, "start");
            getVastHelper().trackImpression(mVAST);
            fireOnAdShown();
            startTimer();

            VASTAdView.this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    getVastHelper().trackClick(mVAST);
                    fireOnAdClick();
                }
            });
        }
    };

    /**
     * The timer fires every 500 ms after a 500 ms delay on its own thread, and each tick moves to
     * the UI thread through the Activity, so the context must be an Activity or the cast throws.
     */
    private void startTimer() {
        mVideoTimer = new Timer();
        mVideoTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                ((Activity) VASTAdView.this.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int currentPosition = mVideoView.getCurrentPosition();
                        int duration = mVideoView.getDuration();
                        int remaining = duration - currentPosition;

                        // Rounds remaining time up to whole seconds, e.g. 7300 ms gives 7.3 and
                        // then 8.
                        long remainingInSec = Math.round(Math.ceil(remaining / 1000.0F));

                        // Each check returns after firing, so at most one quartile event is sent
                        // per tick. Example with a 20000 ms clip: the boundaries are 5000, 10000
                        // and 15000; with prev 4800 and current 5300, firstQuartile fires and prev
                        // becomes 5300, so the next tick at 5800 skips this check.
                        if (currentPosition >= duration / 4 && currentPosition > prevPlaybackTime
                                && prevPlaybackTime < duration / 4) {
                            getVastHelper().trackEvent(mVAST, "firstQuartile");
                            prevPlaybackTime = currentPosition;

                            mVideoTimeline.setText(String.format("%s seconds remaining...", remainingInSec));
                            return;
                        }

                        if (currentPosition >= duration / 2 && currentPosition > prevPlaybackTime
                                && prevPlaybackTime < duration / 2) {
                            getVastHelper().trackEvent(mVAST, "midpoint");
                            prevPlaybackTime = currentPosition;

                            mVideoTimeline.setText(String.format("%s seconds remaining...", remainingInSec));
                            return;
                        }

                        // Unlike the two checks above, this one does not return and falls through
                        // to the shared update below.
                        if (currentPosition >= (duration / 4) * 3 && currentPosition > prevPlaybackTime
                                && prevPlaybackTime < (duration / 4) * 3) {
                            getVastHelper().trackEvent(mVAST, "thirdQuartile");
                        }

                        // Ticks that send no event still record the position and refresh the
                        // label.
                        prevPlaybackTime = currentPosition;
                        mVideoTimeline.setText(String.format("%s seconds remaining...", remainingInSec));
                    }
                });
            }
        }, 500, 500);
    }

    /**
     * onAdCanBeClosed can arrive after a failure, after completion or after the load timeout, so
     * it may come alone or together with onAdShowFailed or onVideoCompleted.
     */
    public interface VASTAdViewEventsListener {
        void onAdShown();

        void onAdClick();

        void onAdCanBeClosed();

        void onAdShowFailed();

        void onVideoCompleted();
    }
}
