package com.zendevia.player.common.widget.playpause

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.isTalkbackEnabled
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.databinding.FwPlayerCommonViewPlayButtonBinding
import com.zendevia.player.common.widget.TalkbackSupport
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.Player
import com.zendevia.player.player.controller.PlayerPlaybackController
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * A view that represents a button for controlling the playback of a media.
 * It is an extension of [FrameLayout] and binds the [FwPlayerCommonViewPlayButtonBinding] to its layout.
 *
 * @property binding Instance of [FwPlayerCommonViewPlayButtonBinding] used to bind the views of the class
 * with the corresponding XML views in the layout of [PlayButtonView].
 */
class PlayButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs),
    StateListener,
    PlayPauseController,
    TalkbackSupport,
    ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    internal val binding: FwPlayerCommonViewPlayButtonBinding =
        FwPlayerCommonViewPlayButtonBinding.inflate(
            LayoutInflater.from(context), this, true
        )

    private val viewModel by lazyViewModel<PlayButtonViewModel>()

    private var playbackController: PlayerPlaybackController? = null

    internal fun render(binding: FwPlayerCommonViewPlayButtonBinding, state: PlayButtonUiState) {
        // Visibility and alpha apply to the whole widget, while isButtonVisible below applies only
        // to the inner button.
        visibility = if (state.isWidgetVisible) View.VISIBLE else View.GONE
        alpha = state.buttonAlpha

        val description = context.getString(state.contentDescriptionResource)
        // Accessibility focus is cleared only when the description actually changes, so repeated
        // renders with the same state do not move focus.
        if (description != binding.btnPlayPause.contentDescription) {
            binding.btnPlayPause.contentDescription = description
            binding.btnPlayPause.performAccessibilityAction(
                AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null
            )
        }

        // This repeats the assignment above, so the description is set on every render whether or
        // not it changed.
        binding.btnPlayPause.contentDescription = context.getString(state.contentDescriptionResource)
        binding.btnPlayPause.setImageResource(state.buttonDrawable)
        binding.btnPlayPause.isVisible = state.isButtonVisible
        binding.btnPlayPause.setColorFilter(state.buttonTint)
    }

    /**
     * Each call moves this view's state listener from the earlier controller to the given one.
     */
    private fun setPlaybackController(controller: PlayerPlaybackController) {
        binding.btnPlayPause.setOnClickListener {
            controller.playPause()
        }

        playbackController?.removePlayerStateListener(this)
        playbackController = controller
        controller.addPlayerStateListener(this)
    }

    private fun setupPlayButtonStateListener() {
        // Requires the view to be attached to a tree with a LifecycleOwner, otherwise
        // IllegalArgumentException is thrown. Collection stops with that lifecycle's scope.
        findViewTreeLifecycleOwner()?.run {
            lifecycleScope.launch {
                // collectLatest cancels a render still in progress when a newer state arrives.
                viewModel.playButtonUiState.collectLatest {
                    render(binding, it)
                }
            }
        } ?: throw IllegalArgumentException("Cannot find LifecycleOwner")
    }

    /**
     * Freezes the play button state. While frozen the widget is hidden.
     * */
    fun freeze() {
        viewModel.onFreeze(true)
    }

    /**
     * This method resumes the use of the [PlayButtonView], which should be used after a call to [freeze].
     *
     * @see freeze
     * */
    fun unfreeze() {
        viewModel.onFreeze(false)
    }

    /**
     * Replaces the playback controller for the view with the provided one.
     *
     * @param playbackController The new playback controller to be set.
     */
    fun updatePlayer(playbackController: PlayerPlaybackController) {
        setPlaybackController(playbackController)
    }

    /**
     * Initializes the PlayButton with a new Playback controller.
     * If previous controller exists it will be replaced with a new one.
     *
     * @param playbackController The new playback controller to be used.
     */

    override fun init(playbackController: PlayerPlaybackController) {
        // DI must be bound before viewModel is first read just below, since the lazy view model is
        // resolved through it.
        bindDiToViewLifecycle()
        // Sets an initial visibility from the stored state before the first emitted UI state is
        // rendered.
        visibility =
            if (viewModel.playButtonState.value.isPlayButtonVisible) {
                VISIBLE
            } else {
                GONE
            }
        setPlaybackController(playbackController)
        // Called on every init, so initialising more than once starts another collector.
        setupPlayButtonStateListener()
    }

    override fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player) {
        // Talkback is read from the system on each player event, so a change is picked up without
        // setTalkbackMode being called.
        val isTalkback = context.isTalkbackEnabled()
        val isPlaying = player.isPlaying

        viewModel.onPlayEvent(
            isPlaying = isPlaying,
            inTalkbackMode = isTalkback
        )
    }

    /**
     * Update current state according to talkback state.
     * */
    override fun setTalkbackMode(talkbackMode: Boolean) {
        viewModel.onTalkbackMode(talkbackMode)
    }

    companion object {
        const val DEFAULT_PLAY_BUTTON_VISIBLE = true
    }
}
