package com.zendevia.player.pager.livestreamplayer.internal.widget.seekbar.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.findNearestViewModelStoreOwner
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.Progress
import com.zendevia.player.listeners.ProgressListener
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerViewSeekbarBinding
import com.zendevia.player.pager.livestreamplayer.internal.widget.seekbar.seekBarFeatureScope
import com.zendevia.player.player.observable.PlayerProgressObservable
import kotlinx.coroutines.launch

/**
 * The SeekBar is built to visualise video duration and position.
 * By default it's shown if player width is equals to 100dp or more.
 * There are a few functions that are part of its behaviour, scrubbing and seeking accurately.
 * Actual position and duration are shown by time labels on both ends of the SeekBar.
 * If SeekBar is visible it needs to receive external progress updates via [ProgressListener].
 * SeekBar accepts a [PlayerProgressObservable] instance through [init] function, that provide the updates
 * if the observer is registered via [PlayerProgressObservable.addProgressListener].
 */
internal class SeekBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ProgressListener, ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = seekBarFeatureScope

    private val binding = FwLivestreamPlayerViewSeekbarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Built on first access. This needs the view attached under a ViewModelStoreOwner, or it
     * throws IllegalArgumentException. The store key includes the scope id, so lookups are per
     * scope within that owner.
     */
    private val viewModel: SeekBarViewModel by SynchronizedLazyImpl({
        val params = ParametersHolder()
        val key = createKey("", SeekBarViewModel::class.java)
        val factory = summonFactory(key, params) as ViewModelProvider.Factory
        val viewModelStoreOwner = requireNotNull(view.findNearestViewModelStoreOwner()) {
            "Cannot find ViewModelStoreOwner"
        }
        val viewModelKey = key.getViewModelKey(scope.scopeId)
        ViewModelProvider(viewModelStoreOwner, factory).get(viewModelKey, SeekBarViewModel::class.java)
    }, null)

    private var onSeekToListener: OnSeekToListener? = null

    /**
     * Simple callback function which is invoked automatically if user was dragging SeekBar
     */
    interface OnSeekToListener {
        fun onSeekToListener(progress: Int)
    }

    /**
     * Subscribes SeekBar to [PlayerProgressObservable] to start receiving progress updates.
     */
    fun init(playerProgressObservable: PlayerProgressObservable) {
        val lifecycleOwner = findViewTreeLifecycleOwner()
        // Call init only after the view is attached, or this throws. The DI binding must come
        // before the first view model access below.
        requireNotNull(lifecycleOwner) { "Cannot find LifecycleOwner" }
        bindDiToViewLifecycle()

        // Both collectors are cancelled when the owner's lifecycle is destroyed.
        lifecycleOwner.lifecycleScope.launch {
            viewModel.uiActionsFlow.collect { action ->
                when (action) {
                    is SeekBarViewModel.UiAction.SeekTo -> {
                        // With no listener set, the seek is dropped.
                        onSeekToListener?.onSeekToListener(action.progress)
                    }
                }
            }
        }

        lifecycleOwner.lifecycleScope.launch {
            viewModel.uiStatesFlow.collect { uiState ->
                // data
                binding.seekbar.max = uiState.progressMax
                binding.seekbar.progress = uiState.progress
                binding.seekbar.secondaryProgress = uiState.secondaryProgress

                // labels
                binding.tvProgress.text = uiState.progressTime
                binding.tvDuration.text = uiState.progressMaxTime
            }
        }

        binding.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Programmatic updates, such as the state assignments above, are ignored so they
                // do not loop back into the view model.
                if (!fromUser) return

                viewModel.onProgressChangedByUser(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                viewModel.onTrackingStarted()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The final position is reported when the user lets go.
                viewModel.onTrackingStopped(seekBar.progress)
            }
        })

        // Registered last, so player updates only arrive once the collectors and the seek listener
        // are in place.
        playerProgressObservable.addProgressListener(this)
    }

    private fun hideIfTooSmall() {
        // Width is zero before the first layout. Skipping keeps the bar from being hidden too
        // early.
        if (width <= 0f) return

        val widthDp = width / context.resources.displayMetrics.density

        // Shown only at 100dp or wider. For example, 300px at density 3.0 is 100dp and stays
        // visible.
        binding.seekbarContainer.isVisible = widthDp >= MAX_WIDTH_DP
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            hideIfTooSmall()
        }
    }

    override fun onProgressChanged(progress: Progress) {
        viewModel.onProgressChangedByPlayer(progress)
    }

    override fun onScopeUnBinding() {
        // Stops user seeks from reaching the view model after the scope is unbound.
        binding.seekbar.setOnSeekBarChangeListener(null)
    }

    /**
     * Sets the listener that is notified when the user seeks to a new position.
     */
    fun setOnSeekBarListener(onSeekToListener: OnSeekToListener?) {
        this.onSeekToListener = onSeekToListener
    }

    companion object {
        private const val MAX_WIDTH_DP = 100
    }
}
