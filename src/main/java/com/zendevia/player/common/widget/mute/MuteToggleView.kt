/*
 * A FrameLayout that shows either a mute or an unmute icon and keeps player audio in step with a
 * shared mute flow. init binds DI to the view lifecycle, applies icons from PlayerUiOption, stores
 * the playable, then collects isMutedFlow. Each emitted value goes to the mute controller, swaps
 * icon visibility and is tracked as an event. Clicks only call toggleMute, so every later change
 * arrives through the flow.
 */
package com.zendevia.player.common.widget.mute

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.player.PlayerUiOption
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.Playable
import com.zendevia.player.common.databinding.FwPlayerCommonViewMuteControlBinding
import com.zendevia.player.player.controller.PlayerMuteController
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class MuteToggleView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), ViewScopeComponent {

    override val view: View
        get() = this

    // All provideOrNull lookups in this view go through this scope, and each one throws via
    // error() when it yields null.
    override val scope: DiScope = EmptyScope()
    private val binding = FwPlayerCommonViewMuteControlBinding.inflate(LayoutInflater.from(context), this)

    // Resolved lazily from this view's DI scope on first access
    private val playId: String by SynchronizedLazyImpl({
        scope.provideOrNull(createKey("playId", String::class.java), ParametersHolder()) as String?
            ?: error("No value found for type ${String::class.java}")
    }, null)
    private val eventTracker: EventTracker by SynchronizedLazyImpl({
        scope.provideOrNull(createKey("", EventTracker::class.java), ParametersHolder()) as EventTracker?
            ?: error("No value found for type ${EventTracker::class.java}")
    }, null)

    // Assigned in init before collection starts; onMuteChanged reads it, so a call before init
    // would throw.
    private lateinit var playable: Playable

    // Exactly one of the two icons is visible. Tracking fires for every collected value, including
    // the first one, not only after clicks.
    private fun onMuteChanged(isMuted: Boolean) {
        binding.mute.isVisible = isMuted
        binding.unmute.isVisible = !isMuted

        eventTracker.track(
            TrackingEvent.VisitorEvent.OnVideoMute(
                playable = playable,
                playId = playId,
                isMuted = isMuted
            )
        )
    }

    // A null icon leaves that image as inflated; a missing tintColor falls back to white.
    private fun render(binding: FwPlayerCommonViewMuteControlBinding, state: MuteToggleUiState) {
        state.muteIcon?.let {
            this.binding.mute.setImageResource(it.drawableRes)
            this.binding.mute.setColorFilter(it.tintColor ?: Color.WHITE)
        }
        state.unmuteIcon?.let {
            this.binding.unmute.setImageResource(it.drawableRes)
            this.binding.unmute.setColorFilter(it.tintColor ?: Color.WHITE)
        }
    }

    private fun setupUi() {
        val playerUiOption = scope.provideOrNull(createKey("", PlayerUiOption::class.java), ParametersHolder())
            as PlayerUiOption?
            ?: error("No value found for type ${PlayerUiOption::class.java}")
        val muteToggleUiState = MuteToggleUiState(
            muteIcon = playerUiOption.muteButtonOption.muteIcon,
            unmuteIcon = playerUiOption.muteButtonOption.unmuteIcon
        )
        render(binding, muteToggleUiState)
    }

    fun init(
        muteController: PlayerMuteController,
        playable: Playable,
        audioStateObservable: AudioStateObservable
    ) {
        // Runs before setupUi, which reads PlayerUiOption from scope.
        bindDiToViewLifecycle()
        setupUi()
        this.playable = playable
        // If no lifecycle owner is found, the flow is never collected and clicks change the state
        // without updating the player or the icons.
        findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            // A newer value cancels the handling of an older one only while that handling is still
            // suspended.
            audioStateObservable.isMutedFlow.collectLatest {
                if (it) {
                    muteController.mute()
                } else {
                    muteController.unmute()
                }
                onMuteChanged(it)
            }
        }
        // Clicks only flip the shared state, so the player, the icons and tracking are updated
        // together by the collector above.
        setOnClickListener {
            audioStateObservable.toggleMute()
        }
    }
}
