package com.zendevia.player.player.layout

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import com.zendevia.android.exoplayer2.ui.PlayerView
import com.zendevia.player.lifecycle.PlaybackEventObserver
import com.zendevia.player.lifecycle.PlayerEvent
import com.zendevia.player.player.Player

/**
 * This class is a wrapper around the [PlayerView] that provides additional functionality.
 * Currently, the main purpose it to discover the layout state of the player
 * regarding whether it's in autoplay, full screen, or minimized mode and let us know when it's re-evaluated.
 * @param context The context.
 * @param attrs The attributes.
 */
abstract class FwPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), PlaybackEventObserver {

    var player: Player? = null

    var videoPlayerLayoutState: VideoPlayerLayoutState = VideoPlayerLayoutState.DEFAULT
        private set

    // Layout state recorded the first time the player starts playing.
    var initialVideoPlayerLayoutState: VideoPlayerLayoutState? = null
        private set

    abstract val exoPlayerView: PlayerView

    /**
     * The size arguments default to zero when there is no resize, as on playback events.
     */
    private fun detectPlayerLayoutState(
        newWidth: Int = 0,
        newHeight: Int = 0,
        oldWidth: Int = 0,
        oldHeight: Int = 0
    ): VideoPlayerLayoutState {
        // Autoplay takes precedence over every mode and size check.
        if (isAutoPlay()) return VideoPlayerLayoutState.AUTO_PLAY
        // With the zero defaults this is always false, so only a real shrink reported by
        // onSizeChanged counts.
        val isShrinking = newWidth < oldWidth && newHeight < oldHeight
        return when {
            // Picture-in-picture is checked before shrinking, so a shrink while minimized still
            // yields MINIMIZED.
            isInPipMode() -> VideoPlayerLayoutState.MINIMIZED
            isShrinking -> VideoPlayerLayoutState.DEFAULT
            isFullScreenWidth() -> VideoPlayerLayoutState.FULL_SCREEN
            else -> VideoPlayerLayoutState.DEFAULT
        }
    }

    private fun isAutoPlay() = player?.isAutoPlay ?: false

    private fun isFullScreenWidth(): Boolean {
        // Requires the view's context to be an Activity, or the cast throws. Full screen means the
        // view is exactly as wide as the window's decor view.
        return (context as Activity).window.decorView.width == width
    }

    private fun isInPipMode(): Boolean {
        // isInPictureInPictureMode exists from API 24; older versions never report MINIMIZED.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            (context as Activity).isInPictureInPictureMode
        }
        else {
            false
        }
    }

    internal fun initPlayer(player: Player) {
        player.registerObserver(this)
        this@FwPlayerView.player = player
    }

    public override fun onSizeChanged(newWidth: Int, newHeight: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight)
        revaluatePlayerLayoutState(newWidth, newHeight, oldWidth, oldHeight)
    }

    /**
     * Re-evaluates the layout state once the player starts playing and records the first evaluated state.
     */
    override fun onPlayerEvent(playerEvent: PlayerEvent) {
        when (playerEvent) {
            is PlayerEvent.OnPlayingChanged -> {
                if (playerEvent.isPlaying) {
                    revaluatePlayerLayoutState()
                    // Records only the first state seen while playing; later re-evaluations leave
                    // it unchanged.
                    if (initialVideoPlayerLayoutState == null) {
                        initialVideoPlayerLayoutState = this.videoPlayerLayoutState
                    }
                }
            }
            else -> { // NO-OP
            }
        }
    }

    private fun revaluatePlayerLayoutState(
        newWidth: Int = 0,
        newHeight: Int = 0,
        oldWidth: Int = 0,
        oldHeight: Int = 0
    ) {
        val videoPlayerLayoutState = detectPlayerLayoutState(newWidth, newHeight, oldWidth, oldHeight)

        // Subclasses are notified on every evaluation, even when the state has not changed.
        onPlayerLayoutStateReevaluated(videoPlayerLayoutState)
        if (this.videoPlayerLayoutState == videoPlayerLayoutState) return
        this.videoPlayerLayoutState = videoPlayerLayoutState
    }

    /**
     * Override this method to react when the player layout state is re-evaluated
     */
    abstract fun onPlayerLayoutStateReevaluated(videoPlayerLayoutState: VideoPlayerLayoutState)
}
