/*
 * Displays a finished showroom livestream: a title bar with only its caption and close controls, a
 * previous/next video layout and a picture-in-picture aware container, all wired to a shared
 * player view model. The livestream id from the arguments selects the DI scope. The fragment loads
 * the livestream from that scope in onCreate and builds its CompletedViewModel in onViewCreated.
 * Resume, pause, stop, view destruction and visibility changes are forwarded to that view model,
 * while its actions and the shared model's flows are collected for as long as the view exists.
 * When the scope has no parent, none of this is set up and the callbacks only run superclass and
 * binding logic.
 */
package com.zendevia.player.pager.livestreamplayer.completed

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.isTalkbackEnabled
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.layoutManager.PreviousNextVideoLayoutManager
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerFragmentCompletedBinding
import com.zendevia.player.pager.livestreamplayer.internal.completed.CompletedViewModel
import com.zendevia.player.pager.livestreamplayer.internal.completed.livestreamCompletedScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class CompletedFragment : ScopeAwareFragment(), PreviousNextVideoLayoutManager.OnPreviousNextVideoClickListener {

    /**
     * The scope is keyed by the livestream id, so it can only be read after onCreate assigns
     * showroomLivestreamId; reading it earlier throws because that field is lateinit.
     */
    override val scope: DiScope by lazy { livestreamCompletedScope(showroomLivestreamId) }

    /**
     * Resolved from the scope on first access and then cached by SynchronizedLazyImpl; it is read
     * only when the PiP-aware container is initialised.
     */
    private val embedInstanceId: String by SynchronizedLazyImpl(
        CompletedFragmentSpecialInlinedLazyInjectDefaultClosure(this, "embedInstanceId", ParametersHolder()),
        null
    )
    /**
     * Resolved on the first previous or next click and sent with both events.
     */
    private val playId: String by SynchronizedLazyImpl(
        CompletedFragmentSpecialInlinedLazyInjectDefaultClosure2(this, "playId", ParametersHolder()),
        null
    )
    private val storyBlockCompactStateProvider: StoryBlockCompactStateProvider by SynchronizedLazyImpl(
        CompletedFragmentSpecialInlinedLazyInjectDefaultClosure3(this, "", ParametersHolder()),
        null
    )
    /**
     * Receives every UI event this fragment emits and supplies the feed flows, repeat mode and
     * visible element id that the fragment reads.
     */
    internal val playerSharedViewModel: PlayerSharedViewModel by SynchronizedLazyImpl(
        CompletedFragmentSpecialInlinedLazyInjectDefaultClosure4(this, "", ParametersHolder()),
        null
    )

    private lateinit var showroomLivestreamId: String
    private var _binding: FwLivestreamPlayerFragmentCompletedBinding? = null
    /**
     * Non-null accessor that works only between onCreateView and onDestroyView; outside that
     * window it throws a NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in initViews, so it stays unset when initialization is skipped.
     */
    internal lateinit var previousNextVideoLayoutManager: PreviousNextVideoLayoutManager

    // Setup is skipped when no parent DI scope is available
    private val initializationSkipped
        get() = scope.parentScope == null

    /**
     * viewModel is assigned in onViewCreated and showroomLivestream in onCreate, and only when a
     * parent scope exists, so only code that checks initializationSkipped or runs after those
     * steps may read them.
     */
    internal lateinit var viewModel: CompletedViewModel
    internal lateinit var showroomLivestream: ShowroomLivestream

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate because the scope depends on it; a missing argument fails
        // immediately with IllegalArgumentException.
        showroomLivestreamId =
            arguments?.getString(SHOWROOM_LIVESTREAM_ID_ARG) ?: throw IllegalArgumentException("Cannot proceed without ShowroomLivestream id!")
        super.onCreate(savedInstanceState)
        if (initializationSkipped) return

        // The repository is looked up untyped and then cast; a missing binding throws
        // IllegalStateException, and an element that is absent or not a ShowroomLivestream throws
        // IllegalArgumentException in the next statement.
        val repository: Any = scope.provideOrNull(createKey("", PlayerFeedElementRepository::class.java), ParametersHolder())
            ?: throw IllegalStateException("No value found for type ${PlayerFeedElementRepository::class.java}")
        showroomLivestream =
            (repository as PlayerFeedElementRepository).getFeedElementById(showroomLivestreamId) as? ShowroomLivestream ?: throw IllegalArgumentException("Cannot proceed without ShowroomLivestream!")

        setupAccessibilityListener()
    }

    override fun onDetach() {
        // Unregisters the same listener instance that onCreate registered.
        removeAccessibilityListener()
        super.onDetach()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, because the FragmentManager adds the
        // returned root itself.
        _binding = FwLivestreamPlayerFragmentCompletedBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        // This runs even when initialization was skipped, and viewModel is then an unset lateinit,
        // so it is only destroyed when setup ran.
        if (!initializationSkipped) viewModel.onDestroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (initializationSkipped) return

        val key = createKey("", CompletedViewModel::class.java)
        // The view model key combines the class key with the scope id, so fragments with different
        // scopes get separate CompletedViewModel instances from the same store.
        val factory = summonFactory(this, key, ParametersHolder()) as ViewModelProvider.Factory
        viewModel = ViewModelProvider(this, factory)
            .get(getViewModelKey(key, scope.scopeId), CompletedViewModel::class.java)

        initViews(binding)

        // Each collector runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed; lifecycleScope dispatches on Main.immediate, so these collectors start before
        // onCreated below is called.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.actionFlow.collect(CompletedFragmentOnViewCreatedClosure1x1(this@CompletedFragment))
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels any handler still running for an older last feed item when a
            // newer one arrives.
            playerSharedViewModel.lastFeedItemFlow.collectLatest(CompletedFragmentOnViewCreatedClosure2x1(this@CompletedFragment))
        }

        viewLifecycleOwner.lifecycleScope.launch {
            playerSharedViewModel.actionFlow.collect(CompletedFragmentOnViewCreatedClosure3x1(this@CompletedFragment))
        }

        viewLifecycleOwner.lifecycleScope.launch {
            playerSharedViewModel.visibleElementId.collect(CompletedFragmentOnViewCreatedClosure4x1(this@CompletedFragment))
        }

        viewModel.onCreated()
        playerSharedViewModel.onUpdateFeedElementState()
    }

    internal fun handleVisibilityChanged(visibleElementId: String?) {
        // Example: with livestream id "a", a visible id of "a" passes true, while "b" or null
        // passes false.
        viewModel.onVisibilityChanged(showroomLivestream.id == visibleElementId)
    }

    internal fun handleViewModelAction(viewModelAction: CompletedViewModel.Action) {
        when (viewModelAction) {
            CompletedViewModel.Action.Finished -> {
                // With TalkBack on, the shared model receives no OnVideoPlaybackEnded for this
                // item.
                if (!context.isTalkbackEnabled()) {
                    playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnVideoPlaybackEnded(showroomLivestream))
                }
            }
        }
    }

    private fun initViews(binding: FwLivestreamPlayerFragmentCompletedBinding) {
        initPreviousNextVideoLayoutManager()
        initPipAwareContainer()
        initTitleBar(binding)
    }

    private fun initPipAwareContainer() {
        // In the compact story block view the container is left uninitialised, and embedInstanceId
        // is not resolved here.
        if (isInCompactStoryBlockView()) return
        binding.pipAwareContainer.init(embedInstanceId)
    }

    private fun initTitleBar(binding: FwLivestreamPlayerFragmentCompletedBinding) {
        binding.titleBar.close.init(
                { playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnCloseClicked) },
                { playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnFullScreenClicked) },
                null
        )
        // Mute, more, live badge and viewer count are hidden, leaving the caption and the close
        // and fullscreen callbacks set just above.
        binding.titleBar.muteToggle.isVisible = false
        binding.titleBar.title.setTitle(showroomLivestream.caption)
        binding.titleBar.more.isVisible = false
        binding.titleBar.liveBadge.isVisible = false
        binding.titleBar.viewerCount.isVisible = false
    }

    override fun onStop() {
        super.onStop()
        if (initializationSkipped) return
        viewModel.onStopped()
    }

    override fun onPause() {
        if (initializationSkipped) {
            super.onPause(); return
        }
        // Picture-in-picture exists from API 24 (N); there the view model is not paused while the
        // activity is in picture-in-picture mode, and on older versions it is always paused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!requireActivity().isInPictureInPictureMode) {
                viewModel.onPaused()
            }
        } else {
            viewModel.onPaused()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (initializationSkipped) return

        // Uses the current value of visibleElementId rather than waiting for the collector, so the
        // view model learns on resume whether this livestream is the visible element.
        val isVisibleItem = showroomLivestream.id == playerSharedViewModel.visibleElementId.value
        viewModel.onResumed(isVisibleItem)
    }

    private fun initPreviousNextVideoLayoutManager() {
        // Repeat mode and TalkBack state are passed as lambdas, so the layout manager reads their
        // current values each time instead of values captured here.
        previousNextVideoLayoutManager = PreviousNextVideoLayoutManager(
            this,
            showroomLivestream.id,
            null,
            { playerSharedViewModel.repeatMode },
            { requireContext().isTalkbackEnabled() },
            binding.previousNextVideoLayout,
            this
        )
    }

    override fun onPreviousVideoClicked() {
        playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnPrevClicked(null, playId))
    }

    override fun onNextVideoClicked() {
        playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnNextClicked(null, playId))
    }

    private fun isInCompactStoryBlockView(): Boolean {
        return storyBlockCompactStateProvider.isInCompactStoryBlockView
    }

    private fun setupAccessibilityListener() {
        val accessibilityManager = requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        accessibilityManager.addTouchExplorationStateChangeListener(accessibilityStateChangeListener)
    }

    private fun removeAccessibilityListener() {
        val accessibilityManager = requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        accessibilityManager.removeTouchExplorationStateChangeListener(accessibilityStateChangeListener)
    }

    /**
     * Initialised at construction, before onCreate registers it. The coroutine runs in the
     * fragment's lifecycle scope rather than the view's, so it can run while no view exists.
     */
    private val accessibilityStateChangeListener = AccessibilityManager.TouchExplorationStateChangeListener { isEnabled ->
        lifecycleScope.launch(block = CompletedFragmentAccessibilityStateChangeListenerClosure1x1(isEnabled, this@CompletedFragment))
    }

    companion object {

        private const val SHOWROOM_LIVESTREAM_ID_ARG = "SHOWROOM_LIVESTREAM_ID_ARG"

        /**
         * Puts both ids into the arguments; onCreate throws if the livestream id is missing, and
         * the parent scope id is stored under its own key next to it.
         */
        fun newInstance(parentScopeId: String, showroomLivestreamId: String): CompletedFragment {
            return CompletedFragment().apply {
                arguments = Bundle().apply {
                    putString("DI_PARENT_SCOPE_ID_ARG", parentScopeId)
                    putString(SHOWROOM_LIVESTREAM_ID_ARG, showroomLivestreamId)
                }
            }
        }
    }
}
