package com.zendevia.player.common.pip

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendevia.player.common.videoPlayer.VideoPlayerView

/**
 * The player's container: while its activity is in picture-in-picture mode only the video stays
 * shown; the other children get their visibility back when the activity leaves it.
 */
class PipAwareConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /** The id of the player this container belongs to, set by [init]. */
    var embedInstanceId: String? = null
        private set

    private val hiddenChildren = mutableMapOf<View, Int>()

    fun init(embedInstanceId: String) {
        this.embedInstanceId = embedInstanceId
        applyPipMode(isActivityInPip())
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (embedInstanceId != null) {
            applyPipMode(isActivityInPip())
        }
    }

    private fun applyPipMode(inPip: Boolean) {
        if (inPip) {
            for (index in 0 until childCount) {
                val child = getChildAt(index)
                if (child !is VideoPlayerView && child !in hiddenChildren) {
                    hiddenChildren[child] = child.visibility
                    child.visibility = View.GONE
                }
            }
        } else {
            hiddenChildren.forEach { (child, visibility) -> child.visibility = visibility }
            hiddenChildren.clear()
        }
    }

    private fun isActivityInPip(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return false
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current.isInPictureInPictureMode
            current = current.baseContext
        }
        return false
    }
}
