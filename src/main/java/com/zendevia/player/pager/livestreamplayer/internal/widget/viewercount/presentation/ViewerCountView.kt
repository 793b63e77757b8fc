/*
 * Shows a live viewer count as a label, abbreviating thousands and millions. After init, the view
 * collects the view model's state on the nearest lifecycle owner's scope. For each state it
 * toggles the label's visibility and rewrites its text through setCount.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerViewViewerCountBinding
import com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.getViewerCountFeatureScope
import java.util.Locale
import kotlin.math.floor
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class ViewerCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ViewScopeComponent {

    companion object {
        private const val THOUSAND = 1000F
        private const val MILLION = 1_000_000F
    }

    override val view: View = this
    override val scope: DiScope = getViewerCountFeatureScope()

    private val viewModel: ViewerCountViewModel by lazyViewModel()

    // Whole values are shown without a decimal, others with one decimal digit.
    private fun Float.formatWithoutZero(locale: Locale): String =
        if (this == floor(this)) {
            // Comparing against floor means 12.0 prints "12" while 12.5 prints "12.5"; the locale
            // decides the decimal separator.
            String.format(locale, "%.0f", this)
        } else {
            String.format(locale, "%.1f", this)
        }

    /**
     * Picks one of three string resources by magnitude: 999 prints "999", 1500 gives "1.5" in the
     * thousands resource, and 2,000,000 gives "2" in the millions resource.
     */
    private fun setCount(locale: Locale, viewerCount: Int) {
        // The float copy serves only the threshold checks and the division; the first branch
        // prints the integer itself.
        val viewerCountFloat = viewerCount.toFloat()

        when {
            viewerCountFloat < THOUSAND -> {
                binding.count.text = context.getString(
                    R.string.fw_livestream_player__viewer_count,
                    String.format(locale, "%d", viewerCount)
                )
            }

            viewerCountFloat < MILLION -> {
                binding.count.text = context.getString(
                    R.string.fw_livestream_player__viewer_count_k,
                    (viewerCountFloat / THOUSAND).formatWithoutZero(locale)
                )
            }

            else -> {
                binding.count.text = context.getString(
                    R.string.fw_livestream_player__viewer_count_m,
                    (viewerCountFloat / MILLION).formatWithoutZero(locale)
                )
            }
        }
    }

    /**
     * Inflated and attached to this view during construction, so the label exists before init or
     * setCount runs.
     */
    private val binding =
        FwLivestreamPlayerViewViewerCountBinding.inflate(LayoutInflater.from(context), this, true)

    fun init() {
        // Throws IllegalArgumentException when no lifecycle owner is found above this view, so
        // call init only once the view sits in such a hierarchy.
        val lifecycleOwner = requireNotNull(findViewTreeLifecycleOwner()) {
            "Cannot find LifecycleOwner"
        }
        // Runs before the lazily resolved viewModel is first touched below.
        bindDiToViewLifecycle()
        lifecycleOwner.lifecycleScope.launch {
            // A newer state cancels handling of the previous one, and collection ends with the
            // owner's lifecycle scope.
            viewModel.uiState.collectLatest { uiState ->
                binding.count.isVisible = uiState.isViewerCountVisible
                setCount(uiState.locale, uiState.viewerCount)
            }
        }
    }
}
