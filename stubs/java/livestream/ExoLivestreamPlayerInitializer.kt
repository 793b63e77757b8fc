// Stand-in for the video SDK's single-host livestream player module, a separate artifact (an IVS
// player) that no registry serves: the host app hands it to the SDK at init
// (FireworkSdkConfig.Builder.addLivestreamPlayerInitializer); it registers a LivestreamPlayer under
// the factory's single-host qualifier, which plays the stream's playback URL with ExoPlayer.
package livestream

import android.content.Context
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.zendevia.common.PlayerMode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.livestream.LivestreamInitializationResult
import com.zendevia.livestream.LivestreamJoinChannelResult
import com.zendevia.livestream.LivestreamLeaveChannelResult
import com.zendevia.livestream.LivestreamPlayer
import com.zendevia.livestream.LivestreamPlayerFactory.Companion.SINGLE_HOST_LIVESTREAM_PLAYBACK_URL_QUALIFIER
import com.zendevia.livestream.LivestreamPlayerFactory.Companion.SINGLE_HOST_LIVESTREAM_PLAYER_QUALIFIER
import com.zendevia.livestream.LivestreamPlayerInitializer
import com.zendevia.livestream.LivestreamState
import com.zendevia.livestream.LivestreamStateListener
import com.zendevia.player.listeners.MuteListener

class ExoLivestreamPlayerInitializer : LivestreamPlayerInitializer {
    override val livestreamPlayerModule: DiModule = module {
        factoryProvide<LivestreamPlayer>(SINGLE_HOST_LIVESTREAM_PLAYER_QUALIFIER) { params ->
            ExoLivestreamPlayer(
                provide(createKey("", Context::class.java), ParametersHolder()),
                params["feedElementId"],
                params[SINGLE_HOST_LIVESTREAM_PLAYBACK_URL_QUALIFIER],
            )
        }
    }
}

/** Plays [playbackUrl] from joinChannel to leaveChannel, and tells its listeners when it streams or pauses. */
class ExoLivestreamPlayer(
    private val context: Context,
    private val livestreamId: String,
    private val playbackUrl: String,
) : LivestreamPlayer {

    private var player: SimpleExoPlayer? = null
    private var view: PlayerView? = null
    private var joined = false
    private val stateListeners = mutableListOf<LivestreamStateListener>()
    private val muteListeners = mutableListOf<MuteListener>()

    override var isMuted: Boolean = false
        private set

    override fun isInitialized(): Boolean = player != null

    override fun isInitializing(): Boolean = false

    override fun isStreaming(): Boolean = player?.isPlaying == true

    override fun isPlaybackUrlValidationRequired(): Boolean = true

    override fun initialize(playerMode: PlayerMode): LivestreamInitializationResult {
        if (player != null) return LivestreamInitializationResult.Error.WrongState
        val exoPlayer = SimpleExoPlayer.Builder(context).build()
        exoPlayer.volume = if (isMuted) 0f else 1f
        exoPlayer.setMediaItem(MediaItem.fromUri(playbackUrl))
        exoPlayer.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                val state = if (isPlaying) LivestreamState.Streaming else LivestreamState.Paused
                stateListeners.toList().forEach { it.onLivestreamEvent(state, livestreamId) }
            }
        })
        player = exoPlayer
        view = PlayerView(context).apply {
            useController = false
            this.player = exoPlayer
        }
        setPlayerMode(playerMode)
        return LivestreamInitializationResult.Success(view!!)
    }

    override suspend fun joinChannel(): LivestreamJoinChannelResult {
        val exoPlayer = player ?: return LivestreamJoinChannelResult.Error.WrongState
        if (joined) return LivestreamJoinChannelResult.Error.AlreadyJoined
        joined = true
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
        return LivestreamJoinChannelResult.Success
    }

    override fun leaveChannel(): LivestreamLeaveChannelResult {
        if (!joined) return LivestreamLeaveChannelResult.Error.NotJoined
        joined = false
        player?.stop()
        return LivestreamLeaveChannelResult.Success
    }

    override fun setPlayerMode(playerMode: PlayerMode) {
        view?.resizeMode = if (playerMode == PlayerMode.FIT_MODE) {
            AspectRatioFrameLayout.RESIZE_MODE_FIT
        } else {
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }
    }

    override fun destroy() {
        view?.player = null
        player?.release()
        player = null
        view = null
        joined = false
    }

    override fun addLivestreamStateListener(listener: LivestreamStateListener) {
        stateListeners += listener
    }

    override fun addOnMuteListener(listener: MuteListener) {
        muteListeners += listener
    }

    override fun mute() = setMuted(true)

    override fun unmute() = setMuted(false)

    private fun setMuted(muted: Boolean) {
        isMuted = muted
        player?.volume = if (muted) 0f else 1f
        muteListeners.toList().forEach { it.onMuteChanged(muted) }
    }
}
