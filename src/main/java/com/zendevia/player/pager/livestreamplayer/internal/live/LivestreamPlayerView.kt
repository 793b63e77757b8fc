/*
 * Provides a frame layout that inflates its own layout and exposes a scene container, a progress
 * indicator and a debug label. Callers add views to the scene or clear it, and toggle the progress
 * bar and the debug text. All three child views are looked up once in init, so the inflated layout
 * must contain them.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.zendevia.uikit.R

class LivestreamPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val scene: FrameLayout
    private val progress: ProgressBar
    private val debugText: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.fw__livestream_player_view, this, true)
        scene = findViewById(R.id.scene)
        progress = findViewById(R.id.progress)
        debugText = findViewById(R.id.debug_text)
    }

    fun addToScene(view: View) {
        scene.addView(view)
    }

    fun clearScene() {
        scene.removeAllViews()
    }

    fun hideProgress() {
        progress.visibility = GONE
    }

    fun setDebugText(string: String?) {
        // A null string hides the label, and any non-null string, even an empty one, shows it.
        debugText.visibility = if (string != null) VISIBLE else GONE
        debugText.text = string
    }

    fun showProgress() {
        progress.visibility = VISIBLE
    }
}
