/*
 * Tracks which video or livestream player is current, keeps a playing flag for it, and stores
 * recent positions so a player can be seeked back later. Players from the DI scope go into a
 * weak-reference pool by content id and send their progress, state and events back to this object.
 * A Playing event for a different playable makes it current and moves the general observer to it.
 * Positions saved on pause, on progress and on end are replayed by a seek only after
 * reSyncRequiresOnClose or syncPlayerPosition sets NeedsImmediateSync. Player events are mapped
 * and passed to the host analytics reporter.
 */
package com.zendevia.player.common

import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.common.livestream.LivestreamProviderInfo
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.parametersOf
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.livestream.LivestreamPlayer
import com.zendevia.livestream.LivestreamPlayerFactory
import com.zendevia.livestream.LivestreamPlayerFactoryResult
import com.zendevia.livestream.LivestreamState
import com.zendevia.livestream.LivestreamStateListener
import com.zendevia.player.common.analytics.AnalyticsEventsMapper
import com.zendevia.player.lifecycle.PlaybackEventObserver
import com.zendevia.player.lifecycle.PlayerEvent
import com.zendevia.player.listeners.ProgressListener
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.BasicPlayer
import com.zendevia.player.player.LightPlayer
import com.zendevia.player.player.Player
import com.zendevia.player.player.layout.FwPlayerView
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PlayerOrchestrator(
    parentScopeId: String,
    private val livestreamPlayerFactory: LivestreamPlayerFactory,
    private val generalPlaybackEventObserver: PlaybackEventObserver? = null,
    private val hostAppAnalyticsReporter: HostAppAnalyticsReporter,
    private val analyticsEventsMapper: AnalyticsEventsMapper,
) : StateListener, LivestreamStateListener, PlaybackEventObserver, ScopeComponent, ProgressListener {

    /**
     * The getNew*Player methods resolve players from this scope; init calls bindDi with the parent
     * id before any lookup can happen.
     */
    override val scope: DiScope = EmptyScope()

    /**
     * Starts as Regular. In Regular, Playing and Prepared never seek, and syncPlayerPosition does
     * nothing.
     */
    private var playerPositionSyncType: PlayerPositionSyncType = PlayerPositionSyncType.Regular
    /**
     * Keyed by content id. Weak references do not keep players alive, so a collected entry makes
     * currentPlayer null.
     */
    private val videoPlayerPool: HashMap<String, WeakReference<BasicPlayer>> = hashMapOf()
    private val livestreamPlayerPool: HashMap<String, WeakReference<LivestreamPlayer>> = hashMapOf()
    /**
     * Stays empty until the first Playing or Streaming event. While it is empty, the old observer
     * is not deregistered on a switch.
     */
    private var _currentPlayerContentId: String = ""

    private val _isCurrentPlayerPlayingFlow = MutableStateFlow(false)
    /**
     * The last known position per content id. The Playing seek removes an entry; Paused, Ended and
     * progress overwrite one.
     */
    private val latestPlayerPositions: HashMap<String, Long> = hashMapOf()

    init {
        bindDi(parentScopeId = parentScopeId)
    }

    val currentPlayer: Player?
        get() {
            // Only the video pool is read, so this is null while a livestream id is current, or
            // when the pooled player is not a Player.
            return videoPlayerPool[_currentPlayerContentId]?.get() as? Player
        }

    val currentPlayerContentId: String get() = _currentPlayerContentId

    suspend fun getLivestreamPlayer(
        streamableId: String,
        providerInfo: LivestreamProviderInfo,
        playbackUrl: String?,
    ): LivestreamPlayerFactoryResult {
        // Only Success results are pooled and subscribed; other results are returned unchanged.
        return livestreamPlayerFactory
            .getLivestreamPlayer(streamableId, providerInfo, playbackUrl)
            .also { result ->
                if (result is LivestreamPlayerFactoryResult.Success) {
                    livestreamPlayerPool[streamableId] = WeakReference(result.livestreamPlayer)
                    result.livestreamPlayer.addLivestreamStateListener(this)
                }
            }
    }

    fun isCurrentPlayerPlayingFlow(): StateFlow<Boolean> {
        return _isCurrentPlayerPlayingFlow
    }

    fun getNewAutoPlayPlayer(contentId: String): LightPlayer {
        val parametersHolder = ParametersHolder()
        val key: Key = createKey("", LightPlayer::class.java)
        // Throws if the scope has no LightPlayer binding under the empty qualifier.
        val player = (scope.provideOrNull<Any>(key, parametersHolder)
            ?: error("No value found for type ${LightPlayer::class.java}")) as LightPlayer
        return player.apply {
            // Registration happens before the player is returned, so its first events already
            // reach this orchestrator.
            setupPlayer(this, contentId)
        }
    }

    fun getNewRegularPlayer(contentId: String, playerView: FwPlayerView): Player {
        // Passes the view to the DI factory as a parameter, resolved under the regular qualifier.
        val parametersHolder: ParametersHolder = parametersOf(DiParameter(playerView))
        val key: Key = createKey("REGULAR_EXO_PLAYER_QUALIFIER", Player::class.java)
        val player = (scope.provideOrNull<Any>(key, parametersHolder)
            ?: error("No value found for type ${Player::class.java}")) as Player
        return player
            .apply {
                setupPlayer(this, contentId)
            }
    }

    override fun onLivestreamEvent(state: LivestreamState, livestreamId: String) {
        // Streaming makes this livestream current. Any other state clears the flag only if this
        // livestream is already current: with current "a", a non-streaming event for "b" is
        // ignored.
        val isStreaming = state is LivestreamState.Streaming
        if (isStreaming) {
            _currentPlayerContentId = livestreamId
        }
        if (_currentPlayerContentId == livestreamId) {
            _isCurrentPlayerPlayingFlow.value = isStreaming
        }
    }

    override fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player) {
        // Switches the current id only on Playing for a different playable, then registers the
        // general observer on the new current player.
        if (updateCurrentPlayerId(
                state, playable, player
            )
        ) setGeneralObserver()

        // The flag follows isPlaying only for the current playable's player.
        if (_currentPlayerContentId == playable.id) {
            _isCurrentPlayerPlayingFlow.value = player.isPlaying
        }

        when (state) {
            is PlayerState.Playing -> {
                // Seeks only while a resync is pending, once per pending resync.
                if (playerPositionSyncType != PlayerPositionSyncType.ReSyncRequireOnClose.NeedsImmediateSync) return
                if (latestPlayerPositions.containsKey(playable.id)) {
                    // A pause saved 42000, so this seeks to 42000, marks the sync done so later
                    // Playing events skip it, and drops the entry.
                    player.seekTo(latestPlayerPositions[playable.id] ?: 0)
                    playerPositionSyncType =
                        PlayerPositionSyncType.ReSyncRequireOnClose.NoNeedImmediateSync
                    latestPlayerPositions.remove(playable.id)
                }
            }

            is PlayerState.Paused -> {
                latestPlayerPositions[playable.id] = state.currentPosition
            }

            is PlayerState.Prepared -> {
                if (playerPositionSyncType != PlayerPositionSyncType.ReSyncRequireOnClose.NeedsImmediateSync) return
                // Unlike Playing, this keeps the saved entry after seeking.
                if (latestPlayerPositions.containsKey(playable.id)) {
                    player.seekTo(latestPlayerPositions[playable.id] ?: 0)
                    playerPositionSyncType =
                        PlayerPositionSyncType.ReSyncRequireOnClose.NoNeedImmediateSync
                }
            }

            is PlayerState.Ended -> {
                // Resets to 0 so a later resync restarts from the beginning.
                latestPlayerPositions[playable.id] = 0
            }

            else -> {}
        }
    }

    override fun onProgressChanged(progress: Progress) {
        // Stored under the current content id, whichever registered player reported the progress.
        latestPlayerPositions[_currentPlayerContentId] = progress.current
    }

    override fun onPlayerEvent(playerEvent: PlayerEvent) {
        hostAppAnalyticsReporter.report(analyticsEventsMapper.map(playerEvent))
    }


    private fun updateCurrentPlayerId(
        state: PlayerState,
        playable: Playable,
        player: Player,
    ): Boolean {
        return when {
            state !is PlayerState.Playing -> false
            // The same playable playing again only refreshes its pool entry, so there is no
            // observer move.
            _currentPlayerContentId == playable.id -> {
                videoPlayerPool[_currentPlayerContentId] = WeakReference(player)
                false
            }

            else -> {
                // currentPlayer is read before the id changes, so the observer is removed from the
                // old player.
                if (_currentPlayerContentId.isNotEmpty()) {
                    generalPlaybackEventObserver?.let { observer ->
                        currentPlayer?.deregisterObserver(observer)
                    }
                }
                _currentPlayerContentId = playable.id
                videoPlayerPool[_currentPlayerContentId] = WeakReference(player)
                true
            }
        }
    }

    /**
     * Used by both factory methods; this pool entry is what lets currentPlayer find the player
     * later.
     */
    private fun setupPlayer(player: BasicPlayer, contentId: String) {
        videoPlayerPool[contentId] = WeakReference(player)
        player.addProgressListener(this)
        player.addPlayerStateListener(this)
        player.registerObserver(this)
    }

    fun reSyncRequiresOnClose() {
        // Arms the one-time seek whatever the previous mode was, without saving a position.
        playerPositionSyncType = PlayerPositionSyncType.ReSyncRequireOnClose.NeedsImmediateSync
    }

    fun syncPlayerPosition() {
        // Does nothing in Regular, so it acts only after reSyncRequiresOnClose has run at least
        // once.
        if (playerPositionSyncType !is PlayerPositionSyncType.ReSyncRequireOnClose) return
        playerPositionSyncType = PlayerPositionSyncType.ReSyncRequireOnClose.NeedsImmediateSync
        reSyncPlayerPosition()
    }

    private fun reSyncPlayerPosition() {
        // Saves 0 when there is no current video player.
        val positionToSync = currentPlayer?.currentPosition ?: 0
        latestPlayerPositions[_currentPlayerContentId] = positionToSync
    }

    private fun setGeneralObserver() {
        generalPlaybackEventObserver?.let { observer ->
            currentPlayer?.registerObserver(observer)
        }
    }
}
