// Stand-in: the YouTube player's custom-ui module (not served by the registry; only its core is).
// A tap on the overlay plays or pauses the video; the button switches only record their setting.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.customui;

import android.view.View;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class DefaultPlayerUiController {

    private final FrameLayout rootView;
    private boolean playing;
    private boolean fullscreenButton = true;
    private boolean youTubeButton = true;

    public DefaultPlayerUiController(YouTubePlayerView youTubePlayerView, final YouTubePlayer youTubePlayer) {
        rootView = new FrameLayout(youTubePlayerView.getContext());
        youTubePlayer.addListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onStateChange(YouTubePlayer player, PlayerConstants.PlayerState state) {
                playing = state == PlayerConstants.PlayerState.PLAYING;
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {
                    youTubePlayer.pause();
                } else {
                    youTubePlayer.play();
                }
            }
        });
    }

    public DefaultPlayerUiController showFullscreenButton(boolean show) {
        fullscreenButton = show;
        return this;
    }

    public DefaultPlayerUiController showYouTubeButton(boolean show) {
        youTubeButton = show;
        return this;
    }

    public View getRootView() {
        return rootView;
    }
}
