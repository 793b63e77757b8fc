/*
 * Extends the basic player with one extra step: attaching a SurfaceView to show the video on.
 */
package com.zendevia.player.player

import android.view.SurfaceView

interface LightPlayer : BasicPlayer {

    fun setDisplay(surfaceView: SurfaceView)
}
