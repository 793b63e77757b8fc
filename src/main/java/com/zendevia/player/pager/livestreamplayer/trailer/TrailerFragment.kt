/*
 * Plays a livestream's trailer in a player pager and shows a countdown to the event. In onCreate
 * the fragment reads the livestream id from its arguments, builds its DI scope from that id, and
 * loads the Livestream from the repository. If the scope has no parent, onCreate, onViewCreated,
 * onPause, onResume and onDestroyView skip their own work. After the view is created,
 * TrailerViewModel actions prepare, play, pause or restart the video and set up the countdown.
 * Shared player actions are passed on to the view model, and the play state captured in onPause is
 * handed back in onResume.
 */
package com.zendevia.player.pager.livestreamplayer.trailer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.di.lazy.lazyViewModel
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.di.lazy.lazyInject
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding
import com.zendevia.player.common.pip.PipAwareConstraintLayout
import com.zendevia.player.common.videoPlayer.BasePlayerFragment
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.common.widget.close.CloseView
import com.zendevia.player.common.widget.more.MoreView
import com.zendevia.player.common.widget.mute.MuteToggleView
import com.zendevia.player.common.widget.playpause.PlayPauseController
import com.zendevia.player.common.widget.title.TitleView
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerFragmentLivestreamTrailerBinding
import com.zendevia.player.pager.livestreamplayer.internal.trailer.TrailerViewModel
import com.zendevia.player.pager.livestreamplayer.internal.trailer.livestreamTrailerScope
import com.zendevia.player.player.Player
import com.zendevia.uikit.toPlayable
import kotlinx.coroutines.launch

internal class TrailerFragment :
    BasePlayerFragment() {

    /**
     * Built on first access from livestreamId. onCreate assigns livestreamId before calling
     * super.onCreate, so any read of scope from that point on finds it set.
     */
    override val scope: DiScope by lazy {
        livestreamTrailerScope(livestreamId)
    }

    private lateinit var livestreamId: String

    override val playId: String by lazyInject("playId")

    internal val viewModel: TrailerViewModel by lazyViewModel()

    /**
     * Created lazily for this livestream's id. It reads videoPlayerView through the binding, so
     * the first access must happen while the view exists.
     */
    override val player by lazy {
        playerOrchestrator.getNewRegularPlayer(
            contentId = livestream.id,
            playerView = videoPlayerView
        )
    }

    /**
     * Starts as true, so a resume that has no earlier pause is treated as though the trailer was
     * playing.
     */
    private var wasPlayingBeforeOnPause = true

    private lateinit var livestream: Livestream

    // Without a parent DI scope the fragment skips all of its setup.
    private val initializationSkipped
        get() = scope.parentScope == null

    private val binding: FwLivestreamPlayerFragmentLivestreamTrailerBinding
        get() = _binding!!
    private var _binding: FwLivestreamPlayerFragmentLivestreamTrailerBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory stores the id with putSerializable. getString still returns it because the
        // stored value is a String. A missing id throws.
        livestreamId = arguments?.getString(LIVESTREAM_ID_ARG)
            ?: throw IllegalArgumentException("Cannot proceed without livestream id!")
        super.onCreate(savedInstanceState)
        if (initializationSkipped) {
            return
        }
        // A missing repository throws IllegalStateException.
        val repository = scope.provideOrNull(
            createKey("", PlayerFeedElementRepository::class.java),
            ParametersHolder()
        ) as PlayerFeedElementRepository?
            ?: throw IllegalStateException("No value found for type ${PlayerFeedElementRepository::class.java}")
        // The cast throws if the element with this id is not a Livestream.
        livestream = repository.getFeedElementById(livestreamId) as Livestream
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            FwLivestreamPlayerFragmentLivestreamTrailerBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (initializationSkipped) {
            return
        }
        // The player view is stopped and released before the binding is cleared, because
        // videoPlayerView is read through the binding.
        videoPlayerView.stop()
        videoPlayerView.release()
        _binding = null
    }

    override fun onPause() {
        if (initializationSkipped) {
            return super.onPause()
        }
        // This is true only when this livestream is the visible pager element and the player is
        // playing. For example, a trailer that is still playing while another element is visible
        // records false.
        wasPlayingBeforeOnPause =
            livestream.id == playerSharedViewModel.visibleElementId.value && player.isPlaying
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (initializationSkipped) {
            return
        }
        // Passes the current visibility and the play state remembered from onPause, so the view
        // model can decide whether to resume.
        viewModel.onResumed(isCurrentFragmentVisible, wasPlayingBeforeOnPause)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (initializationSkipped) {
            return
        }
        // The collection is tied to the view lifecycle and stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.actionFlow.collect { action -> handleViewModelAction(action) }
        }
        subscribeToSharedViewModelActions()

        // Called after both collectors have been launched, so the actions it triggers find a
        // listener.
        viewModel.onViewCreated()
    }

    private fun handleViewModelAction(action: TrailerViewModel.Action) {
        when (action) {
            is TrailerViewModel.Action.InitializeVideo -> {
                // Loops the trailer before preparing it.
                videoPlayerView.setRepeatMode(RepeatMode.ONE)
                videoPlayerView.prepare(livestream.trailer.toPlayable(), false)
            }
            is TrailerViewModel.Action.InitializeCountDown -> {
                with(binding.countDown) {
                    init(
                        goalDateTime = action.goalDateTime,
                        isDarkMode = action.isDarkMode,
                        eventTitle = action.eventTitle,
                        eventDescription = action.eventDescription,
                        trackOnCalendarClick = { viewModel.trackOnCountDownCalendarClicked() }
                    )
                }
            }
            is TrailerViewModel.Action.PauseVideo -> videoPlayerView.pause()
            is TrailerViewModel.Action.PlayVideoFromStart -> {
                // Seeking to zero before play makes playback restart from the beginning instead of
                // continuing from the last position.
                videoPlayerView.seekToSecond(seconds = 0)
                videoPlayerView.play()
            }
            is TrailerViewModel.Action.PlayVideo -> videoPlayerView.play()
        }
    }

    private fun subscribeToSharedViewModelActions() {
        viewLifecycleOwner.lifecycleScope.launch {
            playerSharedViewModel.actionFlow.collect { action ->
                when (action) {
                    is PlayerSharedViewModel.Action.ResumePlayer -> viewModel.onResumed(isCurrentFragmentVisible)
                    is PlayerSharedViewModel.Action.PausePlayer -> videoPlayerView.pause()
                    is PlayerSharedViewModel.Action.OnPlayerPagerClosed -> viewModel.onPlayerPagerClosed()
                    else -> Unit
                }
            }
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Unlike the lifecycle hooks, this is not guarded by initializationSkipped.
        viewModel.onVisibilityChanged(visible)
    }

    /**
     * This and the view getters below read the binding, so they throw when no view exists.
     */
    override val btnMore: MoreView get() = binding.titleBar.more

    override val closeView: CloseView get() = binding.titleBar.close

    override val container: ConstraintLayout get() = binding.container

    override val feedElement: FeedElement get() = livestream

    override val muteToggle: MuteToggleView get() = binding.titleBar.muteToggle

    override val pipAwareConstraintLayout: PipAwareConstraintLayout get() = binding.pipAwareContainer

    override val playPauseController: PlayPauseController get() = binding.btnPlayPause

    override val previousNextPreviousVideoBinding: FwPlayerCommonNextPreviousVideoBinding get() = binding.previousNextVideoLayout

    override val titleView: TitleView get() = binding.titleBar.title

    override val videoPlayerView: VideoPlayerView get() = binding.videoPlayerView

    /**
     * The title comes from the livestream's caption, so it needs onCreate to have loaded
     * livestream.
     */
    override val videoTitle get() = livestream.caption

    companion object {
        private const val LIVESTREAM_ID_ARG = "LIVESTREAM_ID_ARG"

        /**
         * The parent scope id is stored under a fixed key next to the livestream id. A missing
         * parent scope later makes the fragment skip its setup.
         */
        fun newInstance(parentScopeId: String, livestreamId: String) = TrailerFragment().apply {
            arguments = Bundle().apply {
                putString("DI_PARENT_SCOPE_ID_ARG", parentScopeId)
                putSerializable(LIVESTREAM_ID_ARG, livestreamId)
            }
        }
    }
}
