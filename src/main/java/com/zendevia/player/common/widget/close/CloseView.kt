/*
 * Renders a single close-style button whose icon comes from the view model's UI state, and
 * forwards taps to caller-supplied callbacks. init must run once the view sits in a tree with a
 * LifecycleOwner, because both view-model flows are collected in that owner's lifecycleScope. The
 * optional playback source is subscribed as a livestream or player listener, and each event is
 * reduced to a playing flag for the view model. A tap travels to the view model, which emits a
 * close or fullscreen action that init routes to the matching callback.
 */
package com.zendevia.player.common.widget.close

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.widget.WidgetImage
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.livestream.LivestreamState
import com.zendevia.livestream.LivestreamStateListener
import com.zendevia.livestream.LivestreamStateObservable
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.databinding.FwPlayerCommonViewCloseBinding
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.Player
import com.zendevia.player.player.observable.PlayerPlaybackObservable
import com.zendevia.uikit.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Close button widget for the player UI layers. Renders the close / fullscreen / down icon
 * and forwards taps to the registered listeners.
 */
internal class CloseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs),
    ViewScopeComponent,
    StateListener,
    LivestreamStateListener {

    override val view: View = this
    override val scope: DiScope = closeFeatureScope

    /**
     * Inflated with attachToParent true, so the layout's root is added as a child of this
     * FrameLayout during construction.
     */
    private val binding: FwPlayerCommonViewCloseBinding =
        FwPlayerCommonViewCloseBinding.inflate(LayoutInflater.from(context), this, true)

    private val viewModel: CloseViewModel by lazyViewModel()

    /**
     * Pass a [PlaybackSource.Livestream] or [PlaybackSource.Video] to follow its playing state,
     * or null to skip the subscription.
     */
    fun init(
        onCloseClickListener: () -> Unit = {},
        onFullscreenClickListener: () -> Unit = {},
        source: PlaybackSource?,
    ) {
        // findViewTreeLifecycleOwner walks up the parent chain, so calling init before the view is
        // attached throws IllegalArgumentException with this message.
        val lifecycleOwner = requireNotNull(findViewTreeLifecycleOwner()) { "Cannot find LifecycleOwner" }

        bindDiToViewLifecycle()

        // The click is not mapped to a callback here: the view model decides which action to emit,
        // and the uiActionFlow collector below dispatches it.
        binding.imgClose.setOnClickListener { viewModel.onClicked() }

        source?.let { subscribeToPlaybackSource(it) }

        // Both collectors are bound to the owner's lifecycleScope, so they are cancelled when that
        // owner is destroyed.
        viewModel.uiState.onEach { uiState ->
            binding.renderUiState(uiState)
        }.launchIn(lifecycleOwner.lifecycleScope)
        viewModel.uiActionFlow.onEach { uiAction ->
            when (uiAction) {
                CloseUiAction.OnCloseClicked -> onCloseClickListener.invoke()
                CloseUiAction.OnFullscreenClicked -> onFullscreenClickListener.invoke()
            }
        }.launchIn(lifecycleOwner.lifecycleScope)
    }

    private fun getCloseIcon(customCloseIcon: WidgetImage?): Drawable? {
        // Falls back to the default close drawable when there is no custom icon or it carries no
        // drawableRes, e.g. a null customCloseIcon yields fw__ic_close with no tint.
        val customCloseIconRes = customCloseIcon?.drawableRes ?: R.drawable.fw__ic_close

        // mutate gives this drawable its own state, so the tint below does not change other
        // drawables loaded from the same resource.
        return ContextCompat.getDrawable(context, customCloseIconRes)
            ?.mutate()
            ?.also { drawable ->
                customCloseIcon?.tintColor?.let { colorId ->
                    drawable.setTint(colorId)
                }
            }
    }

    /**
     * Decides which icon to show. Order matters: storyblock collapse wins over PIP,
     * which wins over storyblock expand / close.
     */
    private fun FwPlayerCommonViewCloseBinding.renderUiState(
        state: CloseUiState,
    ) {
        when {
            state.isStoryBlockCollapseVisible -> imgClose.setImageResource(
                com.zendevia.player.common.R.drawable.fw_player_common_fullscreen,
            )

            state.isPipVisible -> imgClose.setImageResource(R.drawable.fw__ic_down)
            // Only this branch applies the custom icon and tint; the fullscreen, down and fallback
            // branches use fixed resources.
            state.isStoryBlockExpandVisible || state.isCloseVisible -> {
                val closeIcon = getCloseIcon(state.customCloseIcon)
                imgClose.setImageDrawable(closeIcon)
            }

            else -> imgClose.setImageResource(R.drawable.fw__ic_close)
        }
    }

    private fun subscribeToPlaybackSource(playbackSource: PlaybackSource) {
        // PlaybackSource is sealed, so these two branches cover every case without an else.
        when (playbackSource) {
            is PlaybackSource.Livestream -> {
                playbackSource.stateListener.addLivestreamStateListener(this)
            }
            is PlaybackSource.Video -> {
                playbackSource.stateListener.addPlayerStateListener(this)
            }
        }
    }

    override fun onLivestreamEvent(state: LivestreamState, livestreamId: String) {
        // Only the Streaming state counts as playing; every other livestream state reports false.
        viewModel.onPlayingStateChanged(isPlaying = state is LivestreamState.Streaming)
    }

    override fun onPlayerEvent(
        state: PlayerState,
        playable: Playable,
        player: Player,
    ) {
        // Reads isPlaying from the player itself rather than deriving it from the event's state
        // value.
        viewModel.onPlayingStateChanged(isPlaying = player.isPlaying)
    }

    /**
     * Wraps the two observable kinds so callers pass one optional argument to init.
     */
    sealed interface PlaybackSource {
        data class Livestream(val stateListener: LivestreamStateObservable) : PlaybackSource
        data class Video(val stateListener: PlayerPlaybackObservable) : PlaybackSource
    }
}
