/*
 * Ties this activity's lifecycle to a shared PipController so that one player at a time can use
 * picture-in-picture. On start and on a new intent (API 26 and up), it registers a PipPlayer built
 * from the subclass values and pushes PiP parameters; on stop it removes the active player. While
 * started, it collects controller flows that enter PiP, close the activity or refresh the
 * parameters. Every callback first finishes the activity if the SDK is not initialized, and
 * returns early after a failed scope check in onCreate.
 */
package com.zendevia.player.common.pip

import android.app.PictureInPictureParams
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Rational
import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.SdkStateHolder
import com.zendevia.di.android.ScopeAwareActivity
import com.zendevia.di.android.scopeBounded
import com.zendevia.di.lazy.lazyInject
import com.zendevia.player.common.internal.pip.PipController
import com.zendevia.player.common.pip.model.PipPlayer
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest

abstract class PipSupportFragmentActivity : ScopeAwareActivity() {

    /**
     * Read each time setupPip runs, so the PipPlayer gets the values current at that moment.
     */
    abstract val embedInstanceId: String?
    abstract val isPipEnabledForActivePlayer: Boolean

    /**
     * Set when the scope bounding check in onCreate fails and the Activity finishes itself.
     * The other callbacks return early while it is set.
     */
    var isRecreatedAfterProcessDeath = false
        private set

    private val pipController: PipController by lazyInject()

    /**
     * 9 wide by 16 high, so the PiP window is portrait.
     */
    private fun getRational(): Rational = Rational(9, 16)

    val resumePlayerEventFlow: SharedFlow<Boolean> by lazy { pipController.resumePlayerEventFlow }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!SdkStateHolder.isSdkInitialized()) {
            finish()
            return
        }

        if (!scopeBounded()) {
            isRecreatedAfterProcessDeath = true
            finish()
            return
        }

        // launchWhenStarted suspends collection while the activity is below STARTED, so an enter
        // request only acts on a visible activity.
        lifecycleScope.launchWhenStarted {
            pipController.enterPipEventFlow.collect {
                enterPipMode()
            }
        }

        lifecycleScope.launchWhenStarted {
            pipController.closePipEventFlow.collect {
                finish()
            }
        }

        // Refresh the pip params whenever the pip allowed state changes
        if (Build.VERSION.SDK_INT >= 26) {
            // collectLatest drops an unfinished refresh when a new value arrives. getPipParams
            // reads the flow's current value, so on API 31 and up auto-enter follows the latest
            // allowed state.
            lifecycleScope.launchWhenStarted {
                pipController.isPipAllowedStateFlow.collectLatest {
                    setPipParams()
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (!SdkStateHolder.isSdkInitialized()) {
            finish()
            return
        }

        if (isRecreatedAfterProcessDeath) {
            return
        }

        if (Build.VERSION.SDK_INT < 26) {
            return
        }
        // Registers the player and pushes parameters as onStart does, using the subclass values
        // current when the intent arrives.
        setupPip()
        setPipParams()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (!SdkStateHolder.isSdkInitialized()) {
            finish()
            return
        }

        if (isRecreatedAfterProcessDeath) {
            return
        }

        pipController.updateIsInPipMode(isInPipMode = isInPictureInPictureMode)
    }

    override fun onStart() {
        super.onStart()

        if (!SdkStateHolder.isSdkInitialized()) {
            finish()
            return
        }

        if (isRecreatedAfterProcessDeath) {
            return
        }

        if (Build.VERSION.SDK_INT < 26) {
            return
        } else {
            setupPip()
            setPipParams()
            // Reports the current mode on each start so the controller matches the activity as it
            // becomes visible.
            pipController.updateIsInPipMode(isInPipMode = isInPictureInPictureMode)
        }
    }

    override fun onStop() {
        super.onStop()

        if (!SdkStateHolder.isSdkInitialized()) {
            finish()
            return
        }

        if (isRecreatedAfterProcessDeath) {
            return
        }

        // With setupPip in onStart, the controller holds this player only between start and stop.
        pipController.removeActivePlayer()
    }

    override fun onUserLeaveHint() {
        if (!SdkStateHolder.isSdkInitialized()) {
            finish()
            return
        }
        if (isRecreatedAfterProcessDeath) {
            return
        }

        // When PiP is not allowed, this returns before super.onUserLeaveHint is called. On API 31
        // and up, neither branch below runs; entry there depends on the auto-enter flag set in
        // getPipParams.
        if (!pipController.isPipAllowedStateFlow.value) return
        if (Build.VERSION.SDK_INT in 24 until 26) {
            enterPictureInPictureMode()
        } else if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 31) {
            enterPictureInPictureMode(getPipParams())
        }
        super.onUserLeaveHint()
    }

    @RequiresApi(26)
    private fun setupPip() {
        val player = PipPlayer(embedInstanceId = embedInstanceId, isPipEnabledForActivePlayer = isPipEnabledForActivePlayer)
        pipController.setActivePlayer(player)
    }

    /**
     * Returns true on API 24–25 without checking the result, the framework's result on 26 and up,
     * and false below 24.
     */
    private fun enterPipMode(): Boolean {
        return if (Build.VERSION.SDK_INT in 24 until 26) {
            enterPictureInPictureMode()
            true
        } else if (Build.VERSION.SDK_INT >= 26) {
            enterPictureInPictureMode(getPipParams())
        } else {
            false
        }
    }

    @RequiresApi(26)
    private fun getPipParams(): PictureInPictureParams {
        val aspectRatio = getRational()

        val builder = PipParamsFactory.createParamsBuilder().setAspectRatio(aspectRatio)
        // setAutoEnterEnabled only exists from API 31 (S), so older builders keep the aspect ratio
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setAutoEnterEnabled(pipController.isPipAllowedStateFlow.value)
        }
        val pipParams = builder.build()

        return pipParams
    }

    @RequiresApi(26)
    private fun setPipParams() {
        setPictureInPictureParams(getPipParams())
    }

    /**
     * An update is dropped when skipUpdate is true or below API 26; otherwise it goes to the
     * controller.
     */
    fun updatePlayerState(isPlaying: Boolean, contentId: String, skipUpdate: Boolean) {
        if (skipUpdate) {
            return
        }
        if (Build.VERSION.SDK_INT < 26) return
        pipController.updatePlayerStatus(isPlaying, contentId)
    }
}
