// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package adview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import ads2.AdController;
import com.ralvotor.whitelabel.eightpmprimetime.R;

/** The ad overlay over the player: the message with the countdown, skip, play and fullscreen buttons, the progress. */
public class AdOverlayView extends FrameLayout {

    /** The skip button: counts down to the skip offset, then offers the skip text. */
    public static class SkipButton extends TextView {
        private int skipOffset = -1;
        private String skipMessage;
        private String skipText;

        public SkipButton(Context context) {
            super(context);
        }

        public void setSkipOffset(int skipOffset) {
            this.skipOffset = skipOffset;
        }

        public void setSkipMessage(String skipMessage) {
            this.skipMessage = skipMessage;
        }

        public void setSkipText(String skipText) {
            this.skipText = skipText;
        }

        public void updateTime(double position, double duration) {
            int left = (int) Math.ceil(skipOffset - position);
            setText(left > 0 ? (skipMessage != null ? skipMessage : "") + left
                    : (skipText != null ? skipText : getContext().getString(R.string.jw_ad_skip)));
        }
    }

    public String podLabel = "";
    public String countdownFormat;
    public int skipOffset = -1;
    public final TextView messageView;
    public final SkipButton skipButton;
    public final ProgressBar progressBar;
    public final ImageButton playButton;
    public final ImageButton fullscreenButton;
    private AdController listener;
    private boolean playing;
    private boolean fullscreen;

    public AdOverlayView(Context context) {
        super(context);
        countdownFormat = context.getString(R.string.jw_ad_countdown_format);
        LinearLayout bar = new LinearLayout(context);
        messageView = new TextView(context);
        playButton = new ImageButton(context);
        fullscreenButton = new ImageButton(context);
        skipButton = new SkipButton(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Over the player's black picture.
        messageView.setTextColor(Color.WHITE);
        skipButton.setTextColor(Color.WHITE);
        // Pause or resume the ad (the controller's showControls pauses, hideControls resumes); fullscreen.
        playButton.setBackground(null);
        fullscreenButton.setBackground(null);
        setPlayButtonStatus(false);
        setIsFullscreen(false);
        playButton.setOnClickListener(v -> {
            if (listener != null && playing) {
                listener.showControls();
            } else if (listener != null) {
                listener.hideControls();
                setPlayButtonStatus(true);
            }
        });
        fullscreenButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.toggleFullscreen();
            }
        });
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(playButton);
        bar.addView(messageView);
        bar.addView(fullscreenButton);
        // The message's bar above the progress, at the bottom.
        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.addView(bar);
        bottom.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        addView(skipButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setOnPlaybackListener(AdController listener) {
        this.listener = listener;
    }

    public void setSkipButtonVisibility(boolean visible) {
        skipButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAdMessage(String message) {
        if (message != null) {
            countdownFormat = message.replace("xx", "%d");
        }
    }

    public void setPlayButtonStatus(boolean playing) {
        this.playing = playing;
        playButton.setImageResource(playing ? R.drawable.exo_controls_pause : R.drawable.exo_controls_play);
    }

    public void setIsFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        fullscreenButton.setImageResource(fullscreen ? R.drawable.exo_controls_fullscreen_exit : R.drawable.exo_controls_fullscreen_enter);
    }

    public void start() {
        progressBar.setProgress(0);
    }

    public void reset() {
        podLabel = "";
        skipOffset = -1;
        messageView.setText("");
        progressBar.setProgress(0);
    }
}
