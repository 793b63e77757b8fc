/*
 * Shows one feed element in a shared video player and binds injected shared state to the player
 * view and its control widgets. onViewCreated runs setup in order: player mode and resize mode,
 * widgets, a feed-state update, the previous/next layout manager, the picture-in-picture layout,
 * then the flow collectors and the touch-exploration listener. Clicks from the widgets and from
 * the previous/next layout become PlayerSharedViewModel UiEvents and are not handled in the
 * fragment. Setup and most lifecycle hooks return early when the scope has no parent scope.
 * Subclasses supply the views, player, feed element and play id.
 */
package com.zendevia.player.common.videoPlayer

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.PlayerMode
import com.zendevia.common.ResizeMode
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.isTalkbackEnabled
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.lazy.lazyInject
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding
import com.zendevia.player.common.layoutManager.PreviousNextVideoLayoutManager
import com.zendevia.player.common.makeFullScreen
import com.zendevia.player.common.pip.PipAwareConstraintLayout
import com.zendevia.player.common.setPlayerMode
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.widget.TalkbackSupport
import com.zendevia.player.common.widget.close.CloseView
import com.zendevia.player.common.widget.more.MoreView
import com.zendevia.player.common.widget.mute.MuteToggleView
import com.zendevia.player.common.widget.playpause.PlayPauseController
import com.zendevia.player.common.widget.title.TitleView
import com.zendevia.player.player.Player
import com.zendevia.uikit.resizeMode
import com.zendevia.uikit.toPlayable
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * A base player fragment.
 */
internal abstract class BasePlayerFragment : ScopeAwareFragment(), PreviousNextVideoLayoutManager.OnPreviousNextVideoClickListener {

    /**
     * Each injected value is resolved lazily on first access; the string arguments pick between
     * bindings of the same type.
     */
    val playerOrchestrator: PlayerOrchestrator by lazyInject()
    val playerSharedViewModel: PlayerSharedViewModel by lazyInject()
    val embedInstanceId: String by lazyInject("embedInstanceId")
    private val playerMode: PlayerMode by lazyInject()
    private val isMuteButtonVisible: Boolean by lazyInject("MUTE_BUTTON_VISIBILITY_QUALIFIER")
    val storyBlockObservable: StoryBlockObservable by lazyInject()
    private val audioStateObservable: AudioStateObservable by lazyInject()
    private val storyBlockCompactStateProvider: StoryBlockCompactStateProvider by lazyInject()

    /**
     * When true, onViewCreated, onStop, onPause and the picture-in-picture callback return before
     * they touch the player view or any subclass view.
     */
    private val initializationSkipped get() = scope.parentScope == null

    abstract val feedElement: FeedElement
    abstract val player: Player
    abstract val videoPlayerView: VideoPlayerView
    abstract val titleView: TitleView
    abstract val muteToggle: MuteToggleView
    abstract val btnMore: MoreView
    abstract val closeView: CloseView
    abstract val playPauseController: PlayPauseController?
    abstract val container: ConstraintLayout
    abstract val videoTitle: String?
    abstract val playId: String
    abstract val pipAwareConstraintLayout: PipAwareConstraintLayout?
    abstract val previousNextPreviousVideoBinding: FwPlayerCommonNextPreviousVideoBinding
    /**
     * Assigned only in onViewCreated after the initializationSkipped check; reading it before
     * then, or when setup was skipped, throws UninitializedPropertyAccessException.
     */
    lateinit var previousNextVideoLayoutManager: PreviousNextVideoLayoutManager

    /**
     * Reads the current value of the shared visible-element id at call time and does not observe
     * later changes.
     */
    val isCurrentFragmentVisible get() = feedElement.id == playerSharedViewModel.visibleElementId.value

    fun isInCompactViewStoryBlock() : Boolean {
        return storyBlockCompactStateProvider.isInCompactStoryBlockView
    }

    /**
     * Overrides must call super so that the player view still receives the change.
     */
    @CallSuper
    open fun onVisibilityChanged(visible: Boolean) {
        videoPlayerView.onVisibilityChanged(visible)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning here leaves the late-initialised layout manager unset, and no listeners or
        // collectors are registered.
        if (initializationSkipped) {
            return
        }
        // setupPlayerMode runs first so that the player view is initialised with the player before
        // setupWidgets attaches its listeners and the layout manager receives it.
        setupPlayerMode()
        setupWidgets()
        playerSharedViewModel.onUpdateFeedElementState()
        initPreviousNextVideoLayoutManager()

        // The picture-in-picture layout stays uninitialised while the fragment is shown as a
        // compact story block.
        if (!isInCompactViewStoryBlock()) {
            initPipAwareConstraintLayout()
        }

        // collectLatest cancels the running handler when a new value arrives, and the job ends
        // with the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            playerSharedViewModel.lastFeedItemFlow.collectLatest(
                BasePlayerFragmentOnViewCreatedClosure1x1(this@BasePlayerFragment)
            )
        }

        // Switches the controls to talkback mode when touch exploration changes
        setupAccessibilityListener()

        // The block is paused, not cancelled, while the view lifecycle is below STARTED, and it
        // resumes collecting after the next start.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            playerSharedViewModel.visibleElementId.collect(
                BasePlayerFragmentOnViewCreatedClosure2x1(this@BasePlayerFragment)
            )
        }
    }

    override fun onStop() {
        super.onStop()
        if (initializationSkipped) return

        // Pauses on every stop, including in picture-in-picture, which onPause leaves playing.
        videoPlayerView.pause()
    }

    override fun onDetach() {
        removeAccessibilityListener()
        // Removal runs before super.onDetach, while requireContext can still return the host
        // context.
        super.onDetach()
    }

    /**
     * The listener uses the view lifecycle owner, so it is also removed with the view; a new view
     * registers it again in onViewCreated.
     */
    override fun onDestroyView() {
        removeAccessibilityListener()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()

        if (initializationSkipped) return

        // Below API 24 the check short-circuits before isInPictureInPictureMode, which needs N. On
        // N and above, playback keeps running while the activity is in picture-in-picture.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || ! requireActivity().isInPictureInPictureMode) {
            videoPlayerView.pause()
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)

        if (initializationSkipped) return

        // Only the fragment whose element is currently visible changes its player mode.
        if (playerSharedViewModel.visibleElementId.value != feedElement.id) {
            return
        }

        // A full-bleed player already fills the window, so entering or leaving picture-in-picture
        // needs no layout change.
        if (playerMode == PlayerMode.FULL_BLEED_MODE) {
            return
        }

        // Example: a FIT_MODE player switches to FULL_BLEED_MODE on entering picture-in-picture
        // and returns to FIT_MODE, the injected mode, on leaving.
        if (isInPictureInPictureMode) {
            videoPlayerView.setPlayerMode(PlayerMode.FULL_BLEED_MODE, container)
        } else {
            videoPlayerView.setPlayerMode(playerMode, container)
        }
    }

    private fun initPreviousNextVideoLayoutManager() {
        // Repeat mode and talkback state are passed as lambdas, so the manager reads their values
        // at each use and not a snapshot taken at setup.
        previousNextVideoLayoutManager = PreviousNextVideoLayoutManager(
            scopeComponent = this,
            feedElementId = feedElement.id,
            videoPlayerView = videoPlayerView,
            repeatMode = { playerSharedViewModel.repeatMode },
            isTalkbackEnabled = { requireContext().isTalkbackEnabled() },
            previousNextVideoLayoutBinding = previousNextPreviousVideoBinding,
            onPreviousNextVideoClickListener = this
        )
    }

    private fun removeAccessibilityListener() {
        val accessibilityManager =
            requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // This must be the same listener instance that setupAccessibilityListener registered.
        accessibilityManager.removeTouchExplorationStateChangeListener(
            accessibilityStateChangeListener
        )
    }

    private fun setupAccessibilityListener() {
        val accessibilityManager =
            requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        accessibilityManager.addTouchExplorationStateChangeListener(
            accessibilityStateChangeListener
        )
    }

    /**
     * Created once per fragment instance, so the add and remove calls always pass the same object.
     */
    private val accessibilityStateChangeListener =
        AccessibilityManager.TouchExplorationStateChangeListener { isEnabled ->
            viewLifecycleOwner.lifecycleScope.launch {
                val isTalkbackEnabled = requireContext().isTalkbackEnabled()
                // Talkback mode changes only when the touch-exploration flag and the talkback
                // check agree; when they disagree, the controls keep their current mode.
                if (isEnabled && isTalkbackEnabled) {
                    (playPauseController as? TalkbackSupport)?.setTalkbackMode(enabled = true)
                    previousNextVideoLayoutManager.setTalkbackMode(talkbackMode = true)
                } else if (!isEnabled && !isTalkbackEnabled) {
                    (playPauseController as? TalkbackSupport)?.setTalkbackMode(enabled = false)
                    previousNextVideoLayoutManager.setTalkbackMode(talkbackMode = false)
                }
            }
        }

    /**
     * The click is sent as an event that carries this fragment's playable and play id; the
     * fragment itself performs no navigation.
     */
    override fun onPreviousVideoClicked() {
        playerSharedViewModel.onEvent(
            event = PlayerSharedViewModel.UiEvent.OnPrevClicked(
                playable = feedElement.toPlayable(),
                playId = playId
            )
        )
    }

    override fun onNextVideoClicked() {
        playerSharedViewModel.onEvent(
            event = PlayerSharedViewModel.UiEvent.OnNextClicked(
                playable = feedElement.toPlayable(),
                playId = playId
            )
        )
    }

    private fun initPipAwareConstraintLayout() {
        // Does nothing when the subclass provides no layout.
        pipAwareConstraintLayout?.init(embedInstanceId)
    }

    private fun setupPlayerMode() {
        // FIT_MODE always uses FIT resizing and clips the container to its outline. Any other mode
        // uses the element's own resize mode and makes the container full screen.
        if (playerMode == PlayerMode.FIT_MODE) {
            videoPlayerView.init(scope.scopeId, player, ResizeMode.FIT)
            container.clipToOutline = true
        } else {
            videoPlayerView.init(
                parentScopeId = scope.scopeId,
                player = player,
                resizeMode = feedElement.resizeMode
            )
            container.makeFullScreen()
        }
    }

    private fun setupWidgets() {
        // Gives GONE when the mute button is hidden and VISIBLE otherwise; the toggle is
        // initialised only when it is visible.
        muteToggle.visibility = View.GONE.takeIf { !isMuteButtonVisible } ?: View.VISIBLE
        if (isMuteButtonVisible) {
            muteToggle.init(player, feedElement.toPlayable(), audioStateObservable)
        }
        // Init play pause controller
        playPauseController?.init(player)

        // Set click listener if play pause controller is present
        if (playPauseController != null) {
            // Tapping the video toggles playback only when a play-pause controller exists;
            // otherwise this method sets no click listener on the view.
            videoPlayerView.setOnClickListener {
                videoPlayerView.playPause()
            }
        }
        // Keeps the video view itself out of the accessibility tree.
        videoPlayerView.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO

        // The ended event is sent only while talkback is off, so with talkback on, the fragment
        // reports nothing when playback ends.
        videoPlayerView.setOnPlaybackEndedListener { playable ->
            if (!context.isTalkbackEnabled()) {
                playerSharedViewModel.onEvent(
                    event = PlayerSharedViewModel.UiEvent.OnVideoPlaybackEnded(
                        feedElement = feedElement
                    )
                )
            }
        }

        btnMore.init(feedElement.logo)
        btnMore.setOnClickListener {
            playerSharedViewModel.onEvent(
                PlayerSharedViewModel.UiEvent.OnMoreClicked(
                    feedElement = feedElement
                )
            )
        }
        // Close and fullscreen clicks are sent as events without arguments, and the close view
        // gets the player as its playback source.
        closeView.init(
            onCloseClickListener = {
                playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnCloseClicked)
            },
            onFullscreenClickListener = {
                playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnFullScreenClicked)
            },
            source = CloseView.PlaybackSource.Video(player),
        )

        // A null title is shown as an empty string.
        titleView.setTitle(videoTitle.orEmpty())
    }
}
