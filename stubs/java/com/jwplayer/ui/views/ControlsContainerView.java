// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.ui.views;

import android.content.Context;
import android.widget.FrameLayout;

/** The player's controls. */
public class ControlsContainerView extends FrameLayout {
    public ControlsContainerView(Context context) {
        super(context);
    }
}
