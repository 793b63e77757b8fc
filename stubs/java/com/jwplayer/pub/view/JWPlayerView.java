// Stand-in: JW Player's player view (not served by any registry). An empty view with the
// player's controls and the ad overlay's container (itself); only what the app calls.
package com.jwplayer.pub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.jwplayer.ui.views.ControlsContainerView;
import player.CastHelper;

public class JWPlayerView extends FrameLayout {
    private final CastHelper player;
    private final ControlsContainerView controls;

    public JWPlayerView(Context context) {
        this(context, null);
    }

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controls = new ControlsContainerView(context);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player = new CastHelper(this);
    }

    public CastHelper getPlayer() {
        return player;
    }

    public ControlsContainerView getControls() {
        return controls;
    }
}
