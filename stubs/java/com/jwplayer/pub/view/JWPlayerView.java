// Stand-in: JW Player's player view (not served by any registry). An empty view; only what the
// app calls.
package com.jwplayer.pub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jwplayer.pub.api.JWPlayer;

public class JWPlayerView extends FrameLayout {
    private final JWPlayer player = new JWPlayer();

    public JWPlayerView(Context context) {
        super(context);
    }

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JWPlayer getPlayer() {
        return player;
    }
}
