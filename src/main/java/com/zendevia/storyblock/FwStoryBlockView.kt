/*
 * An embeddable FrameLayout that hosts a swipeable player inside a host screen and routes the
 * host's calls into the player's shared view model. Construction builds a first DI scope from a
 * random id and default options. init() checks the guards, drops any existing pager and runs
 * initInternal, which makes a fresh scope and resolves its collaborators. initInternal then starts
 * coroutine collectors in uiScope, gets a StoryBlockViewModel and launches its player steps. play,
 * pause and the viewport calls only act after init; when pauseWhenNotVisible is true, window
 * attach and detach call the viewport methods. destroy() cancels the coroutine work and either
 * hands the scope to the parent holder, if fullscreen is showing, or unbinds it.
 */
package com.zendevia.storyblock

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.zendevia.common.PlayerMode
import com.zendevia.common.getActivity
import com.zendevia.common.getCurrentLocale
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.common.feed.Streamable
import com.zendevia.common.feed.isAd
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.locale.LocaleController
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.findNearestViewModelStoreOwner
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.lazyInject
import com.zendevia.di.scope.DiScope
import com.zendevia.error.FwErrorListener
import com.zendevia.error.FwErrorObservable
import com.zendevia.error.sdk.SdkLevelError
import com.zendevia.error.storyblock.StoryBlockError
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.logger.LogTarget
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.PlayerSharedViewModel.Action.NewVideoStartedPlaying
import com.zendevia.player.common.PlayerSharedViewModel.Action.OpenMore
import com.zendevia.player.common.PlayerSharedViewModel.Action.VideoFeedLoadingFailed
import com.zendevia.player.common.PlayerSharedViewModel.UiEvent.OnPausePlayer
import com.zendevia.player.common.PlayerSharedViewModel.UiEvent.OnResumePlayer
import com.zendevia.player.common.PlayerSharedViewModel.UiEvent.OnStoryBlockAttached
import com.zendevia.player.common.PlayerSharedViewModel.UiEvent.OnStoryBlockDetached
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.widget.more.MoreOptionsViewHelper
import com.zendevia.player.pager.PlayerActivity
import com.zendevia.player.pager.PlayerPagerFragment
import com.zendevia.player.pager.PlayerPagerView
import com.zendevia.player.pager.optionmenu.OptionMenuSheetDialogFragment
import com.zendevia.storyblock.databinding.FwStoryBlockStoryblockViewBinding
import com.zendevia.storyblock.internal.StoryBlockScopeInitializer
import com.zendevia.storyblock.internal.StoryBlockViewModel
import com.zendevia.storyblock.internal.log.StoryBlockLogWriter
import com.zendevia.viewoptions.ViewOptions

import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Player story block view. Use it to embed player to your app.
 * @property feedLoadListener is an interface that provide some events which can be used if you need know when player is loaded or when load fails.
 * It is optional field.
 */
class FwStoryBlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent {

//region Dependencies

    /** property is lateinit because of perform di  */
    private lateinit var parentScopeHolder: ParentScopeHolder
    /**
     * Resolved from the DI scope in initInternal. Because it is lateinit, reading it before init()
     * throws UninitializedPropertyAccessException; setOnErrorListener and destroy depend on that
     * order.
     */
    private lateinit var fullscreenStateHolder: FullscreenStateHolder
    private lateinit var fragmentManager: FragmentManager
    private lateinit var clientErrorObservable: FwErrorObservable
    /**
     * Internal so the collector classes in this package can send events through it. initInternal
     * calls init() on it right after resolving it, before any collector reads its actionFlow.
     */
    internal lateinit var sharedViewModel: PlayerSharedViewModel

    /**
     * Handle errors in this view such as [SdkLevelError.SdkNotInitialized].
     */
    private var errorListener: FwErrorListener? = null
    /**
     * Assigned in init() before initInternal runs, so that addCurrentPlayerPagerView can pass it
     * to the pager.
     */
    private lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Set through setFeedLoadListener and cleared to null by destroy(), whether or not the view
     * was initialized.
     */
    internal var feedLoadListener: FeedLoadListener? = null

    /**
     * Obtained in initInternal from the nearest ViewModelStoreOwner, keyed by the current scope
     * id.
     */
    private lateinit var viewModel: StoryBlockViewModel

    /**
     * Delegates created with lazyInject, like the other delegated fields here.
     */
    private val playerOrchestrator: PlayerOrchestrator by lazyInject()
    private val moreOptionsViewHelper: MoreOptionsViewHelper by lazyInject()

    override val view: View
        get() = this

    /**
     * Replaced by a new random UUID on each initInternal. It is exposed as feedId and used as the
     * key for the PiP and fullscreen checks, and it is passed to the fullscreen activity.
     */
    internal lateinit var embedInstanceId: String

    private lateinit var viewOptions: ViewOptions

    /**
     * The SupervisorJob means one failing collector does not cancel its siblings. Work runs on the
     * main thread. destroy() cancels this scope and nothing recreates it.
     */
    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Inflated in the constructor with attachToParent = true, so the layout's views become
     * children of this FrameLayout at once.
     */
    internal val binding =
        FwStoryBlockStoryblockViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Replaced in initInternal. The scope from the init block exists only until the first
     * successful init().
     */
    override lateinit var scope: DiScope

    internal val pipObservable: PipObservable by lazyInject()

    /**
     * The pager currently placed in binding.container. It is set by addCurrentPlayerPagerView, and
     * removeCurrentPlayerPagerView calls destroy() on it.
     */
    private var playerPagerView: PlayerPagerView? = null

    private val playerFeedElementRepository: PlayerFeedElementRepository by lazyInject()

    private val playerMode: PlayerMode by lazyInject()

    /** Flag to check if view is initialized  */
    private val isInitialized = AtomicBoolean(false)

    /** Flag to check if view is destroyed  */
    private val isDestroyed = AtomicBoolean(false)

    /**
     * Controls whether onAttachedToWindow and onDetachedFromWindow call onViewportEntered and
     * onViewportLeft automatically. If it is false, the host must make those calls itself.
     */
    private var pauseWhenNotVisible = DEFAULT_PAUSE_WHEN_NOT_VISIBLE

    private val localeController: LocaleController by lazyInject()
    private val logger: StoryBlockLogWriter by lazyInject()

    /**
     * getActivity()!! throws a NullPointerException if the context does not lead to an Activity,
     * so the view must be created in an Activity context.
     */
    init {
        // temporary values just for scope creation
        embedInstanceId = UUID.randomUUID().toString()
        viewOptions = ViewOptions.Builder().build()

        // A scope with a random id and default ViewOptions, so that scope is set from construction
        // onward.
        scope = com.zendevia.di.functions.scope(
            StoryBlockScopeInitializer(
                activity = getActivity()!!,
                embedInstanceId = embedInstanceId,
                viewOptions = viewOptions,
            ),
        )
    }

//endregion

//region Lifecycle

    @SuppressLint("ClickableViewAccessibility")
    private fun initInternal(fragmentManager: FragmentManager, viewOptions: ViewOptions) {
        // Sets the current locale, when one is available, before the new scope and its
        // collaborators are created.
        getCurrentLocale()?.let {
            localeController.setLocale(it)
        }

        // Runs while scope still refers to the previous scope, before embedInstanceId and scope
        // are replaced. bindDi then binds the new scope.
        unbindDi()
        embedInstanceId = UUID.randomUUID().toString()
        this.viewOptions = viewOptions

        scope = com.zendevia.di.functions.scope(
            StoryBlockScopeInitializer(
                activity = getActivity()!!,
                embedInstanceId = embedInstanceId,
                viewOptions = viewOptions,
            ),
        )
        bindDi()

        this.fragmentManager = fragmentManager
        // Each resolution uses an unnamed key and empty parameters. A missing binding makes
        // error() throw IllegalStateException, which ends initInternal before isInitialized is
        // set.
        clientErrorObservable = (
            scope.provideOrNull<Any>(createKey("", FwErrorObservable::class.java), ParametersHolder())
                ?: error("No value found for type ${FwErrorObservable::class.java}")
            ) as FwErrorObservable
        sharedViewModel = (
            scope.provideOrNull<Any>(createKey("", PlayerSharedViewModel::class.java), ParametersHolder())
                ?: error("No value found for type ${PlayerSharedViewModel::class.java}")
            ) as PlayerSharedViewModel
        // Initialized before the collectors below subscribe to actionFlow.
        sharedViewModel.init()
        parentScopeHolder = (
            scope.provideOrNull<Any>(createKey("", ParentScopeHolder::class.java), ParametersHolder())
                ?: error("No value found for type ${ParentScopeHolder::class.java}")
            ) as ParentScopeHolder
        fullscreenStateHolder = (
            scope.provideOrNull<Any>(createKey("", FullscreenStateHolder::class.java), ParametersHolder())
                ?: error("No value found for type ${FullscreenStateHolder::class.java}")
            ) as FullscreenStateHolder
        // Collects PiP mode changes into PipCoverVisibilityCollector for as long as uiScope lives.
        uiScope.launch {
            pipObservable.isInPipModeStateFlow().collect(PipCoverVisibilityCollector(this@FwStoryBlockView))
        }

        // Whenever a new video starts while this instance is in PiP mode, a pause is sent at once.
        sharedViewModel.actionFlow
            .filterIsInstance<NewVideoStartedPlaying>()
            .onEach {
                if (pipObservable.isInPipMode(embedInstanceId)) {
                    sharedViewModel.onEvent(OnPausePlayer)
                }
            }
            .launchIn(uiScope)

        // Forwards the visibility of the more-options UI to AccessibilityCollector.
        uiScope.launch {
            moreOptionsViewHelper.isMorOptionsVisibleFlow
                .collect(AccessibilityCollector(this@FwStoryBlockView))
        }

        // The ViewModel key is combined with scope.scopeId, so each init() gets its own
        // StoryBlockViewModel even under the same store owner. The factory is the one summoned for
        // StoryBlockViewModel.
        val key = createKey("", StoryBlockViewModel::class.java)
        val factory = summonFactory(key, ParametersHolder()) as ViewModelProvider.Factory
        // Throws IllegalArgumentException if no ViewModelStoreOwner is found up the view tree.
        val owner = requireNotNull(view.findNearestViewModelStoreOwner()) {
            "Cannot find ViewModelStoreOwner"
        }
        viewModel = ViewModelProvider(
            owner,
            factory,
        ).get(key.getViewModelKey(scope.scopeId), StoryBlockViewModel::class.java)
        // Subscribing before launchPlayerSteps means the collector is already running when the
        // player steps start.
        subscribeToViewModelActions(fragmentManager)
        viewModel.launchPlayerSteps()
    }

//endregion

//region Actions handling

    private fun subscribeToViewModelActions(fragmentManager: FragmentManager) {
        // Collects viewModel.events on the main thread. ViewModelActionCollector gets this view
        // and the fragment manager for pager changes.
        uiScope.launch {
            viewModel.events.collect(ViewModelActionCollector(this@FwStoryBlockView, fragmentManager))
        }
    }

    /**
     * Suspends for as long as the caller's scope lives, because collecting actionFlow does not
     * complete on its own. PlayerMode is resolved here straight from the current scope rather than
     * through the lazy field.
     */
    internal suspend fun subscribeToSharedActions() {
        val playerMode = (
            scope.provideOrNull<Any>(createKey("", PlayerMode::class.java), ParametersHolder())
                ?: error("No value found for type ${PlayerMode::class.java}")
            ) as PlayerMode

        sharedViewModel.actionFlow.collect { action ->
            when (action) {
                // On a feed load failure only the loader is hidden; the pager is left as is.
                VideoFeedLoadingFailed -> {
                    binding.loader.visibility = View.GONE
                }

                is PlayerSharedViewModel.Action.OpenFullscreenStoryBlock,
                is PlayerSharedViewModel.Action.NotifyFullScreenClicked,
                -> {
                    // Both of these actions lead to the same fullscreen launch.
                    openFullscreen()
                }

                is OpenMore -> {
                    // The last argument is true only for a Streamable whose status is ACTIVE. For
                    // example, an ended Streamable or a non-streamable element gives false.
                    val feedElement = action.feedElement
                    val dialog = OptionMenuSheetDialogFragment.newInstance(
                        scope.scopeId,
                        action.feedElement,
                        playerMode,
                        true,
                        feedElement is Streamable &&
                            feedElement.status == LivestreamStatus.ACTIVE,
                    )
                    showOpenMoreDialog(dialog)
                }

                else -> Unit
            }
        }
    }

    /**
     * commitAllowingStateLoss avoids the IllegalStateException that commit() throws after the host
     * has saved its state. In that case the dialog may not be restored.
     */
    private fun showOpenMoreDialog(dialog: OptionMenuSheetDialogFragment) {
        fragmentManager
            .beginTransaction()
            .add(dialog, null)
            .commitAllowingStateLoss()
    }

//endregion

//region Public API

    /**
     * Initialize the view.
     */
    fun init(
        fragmentManager: FragmentManager,
        lifecycleOwner: LifecycleOwner,
        viewOptions: ViewOptions,
        pauseWhenNotVisible: Boolean = DEFAULT_PAUSE_WHEN_NOT_VISIBLE,
    ) {
        // Locks on this view, the same lock destroy() takes, so init and destroy cannot run at the
        // same time. The checks run in order: SDK state first, then destroyed, then already
        // initialized.
        synchronized(this) {
            if (!com.zendevia.common.SdkStateHolder.isSdkInitialized()) {
                // Exit immediately if SDK is not initialized.
                errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
                return
            } else if (isDestroyed.get()) {
                // Exit immediately if video feed view is already destroyed.
                val error = StoryBlockError.InitializationFailed(
                    "StoryBlockView is already destroyed! Create a new instance if you need a change.",
                )
                errorListener?.onFwError(error)
                logger.e(
                    "StoryBlockView is already destroyed! Create a new instance if you need a change.",
                    LogTarget.EXTERNAL,
                )
                return
            } else if (isInitialized.get()) {
                // Exit immediately if video feed view is already initialized.
                val error = StoryBlockError.InitializationFailed(
                    "StoryBlockView is already initialized! Create a new instance if you need a change.",
                )
                errorListener?.onFwError(error)
                logger.e(
                    "StoryBlockView is already initialized! Create a new instance if you need a change.",
                    LogTarget.EXTERNAL,
                )
                return
            }

            // Stored before initInternal, because the pager created later reads lifecycleOwner.
            this.pauseWhenNotVisible = pauseWhenNotVisible
            this.lifecycleOwner = lifecycleOwner
            // Destroys any pager left in the container before the scope it was built for is
            // replaced.
            removeCurrentPlayerPagerView()
            initInternal(fragmentManager, viewOptions)
            // Set only after initInternal returns normally. If any resolution in it throws, the
            // flag stays false.
            isInitialized.set(true)
        }
    }

    /**
     * Id of the feed shown in this view.
     */
    val feedId: String
        get() = embedInstanceId

    /**
     * Set the listener for feed load events.
     */
    fun setFeedLoadListener(feedLoadListener: FeedLoadListener?) {
        // Stored as given; passing null clears the listener.
        this.feedLoadListener = feedLoadListener
    }

    /**
     * Apply [FwErrorListener] for this view.
     */
    fun setOnErrorListener(listener: FwErrorListener) {
        // Unregisters the previous listener so that only one listener of this view is registered
        // with the observable. clientErrorObservable is lateinit, so this requires init() to have
        // run first.
        this.errorListener?.let {
            clientErrorObservable.removeListener(it)
        }
        clientErrorObservable.addListener(listener)
        this.errorListener = listener
    }

    /**
     * Clear [FwErrorListener] for this view.
     */
    fun removeOnErrorListener(listener: FwErrorListener) {
        // Removes the listener from the observable only. The errorListener field keeps its value,
        // so direct calls such as the SdkNotInitialized report still reach it.
        clientErrorObservable.removeListener(listener)
    }

    /**
     * Notify that the view is no longer visible.
     * Might be used when [init] methods has [pauseWhenNotVisible] set to false, so
     * default pause/resume logic is disabled.
     */
    fun onViewportLeft() {
        // The checks run in order: SDK state, then initialized, then destroyed. Only the SDK
        // failure reaches the error listener; the other two only log a warning.
        if (!com.zendevia.common.SdkStateHolder.isSdkInitialized()) {
            // Exit immediately if SDK is not initialized.
            errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
            return
        } else if (!isInitialized.get()) {
            // Exit immediately if view is not initialized.
            logger.w("StoryBlockView is not initialized!", LogTarget.EXTERNAL)
            return
        } else if (isDestroyed.get()) {
            // Exit immediately if view is destroyed.
            logger.w("StoryBlockView is destroyed!", LogTarget.EXTERNAL)
            return
        }

        // A null playing element counts as not an ad. So before any video has started, the pause
        // is still sent; a pause is skipped only when the playing element is an ad.
        val playingFeedElement = viewModel.playerFeedElementRepository.playingFeedElement
        val isCurrentFeedElementAd = playingFeedElement?.isAd() ?: false // video was not started
        if (!isCurrentFeedElementAd) {
            viewModel.playerSharedViewModel.onEvent(OnPausePlayer)
        }
        // The detached event is sent even when the pause was skipped for an ad.
        sharedViewModel.onEvent(OnStoryBlockDetached)
    }

    /**
     * Notify that the view is visible.
     * Might be used when [init] methods has [pauseWhenNotVisible] set to false, so
     * default pause/resume logic is disabled.
     */
    fun onViewportEntered() {
        if (!com.zendevia.common.SdkStateHolder.isSdkInitialized()) {
            // Exit immediately if SDK is not initialized.
            errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
            return
        } else if (!isInitialized.get()) {
            // Exit immediately if view is not initialized.
            logger.w("StoryBlockView is not initialized!", LogTarget.EXTERNAL)
            return
        } else if (isDestroyed.get()) {
            // Exit immediately if view is destroyed.
            logger.w("StoryBlockView is destroyed!", LogTarget.EXTERNAL)
            return
        }

        // Unlike onViewportLeft, the resume is sent without checking for an ad.
        viewModel.playerSharedViewModel.onEvent(OnResumePlayer)
        sharedViewModel.onEvent(OnStoryBlockAttached)
    }

    /**
     * Pause playback.
     */
    fun pause() {
        // Has the same guards as onViewportLeft except for the destroyed check.
        if (!com.zendevia.common.SdkStateHolder.isSdkInitialized()) {
            // Exit immediately if SDK is not initialized.
            errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
            return
        } else if (!isInitialized.get()) {
            // Exit immediately if view is not initialized.
            logger.w("StoryBlockView is not initialized!", LogTarget.EXTERNAL)
            return
        }

        // Uses the same ad rule as onViewportLeft but sends no detached event.
        val playingFeedElement = viewModel.playerFeedElementRepository.playingFeedElement
        val isCurrentFeedElementAd = playingFeedElement?.isAd() ?: false // video was not started
        if (!isCurrentFeedElementAd) {
            viewModel.playerSharedViewModel.onEvent(OnPausePlayer)
        }
    }

    /**
     * Resume playback.
     */
    fun play() {
        // Uses the same guards as pause. The shared-view-model event is sent without the ad check.
        if (!com.zendevia.common.SdkStateHolder.isSdkInitialized()) {
            // Exit immediately if SDK is not initialized.
            errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
            return
        } else if (!isInitialized.get()) {
            // Exit immediately if view is not initialized.
            logger.w("StoryBlockView is not initialized!", LogTarget.EXTERNAL)
            return
        }

        // Unlike onViewportEntered, this call does not check the destruction flag.
        viewModel.playerSharedViewModel.onEvent(OnResumePlayer)
    }

    /**
     * Bind the DI scope of this view.
     *
     * @param feedId custom feed ID, that will be used only for DI purpose
     */
    override fun bindDi(feedId: String) {
        // Calls the ViewScopeComponent implementation explicitly.
        super<ViewScopeComponent>.bindDi(feedId)
    }

    /**
     * Unbind the DI scope of this view.
     */
    override fun unbindDi() {
        super<ViewScopeComponent>.unbindDi()
    }

    /**
     * Destroy the view.
     * After destroying, the view cannot be used anymore.
     */
    fun destroy() {
        // Holds the same lock as init().
        synchronized(this) {
            if (!com.zendevia.common.SdkStateHolder.isSdkInitialized()) {
                // Exit immediately if SDK is not initialized.
                errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
                return
            } else if (isDestroyed.get()) {
                // Exit immediately if view is already destroyed.
                val error = StoryBlockError.DestructionFailed(
                    "StoryBlockView is already destroyed!",
                )
                errorListener?.onFwError(error)
                logger.e("StoryBlockView is already destroyed!", LogTarget.EXTERNAL)
                return
            }

            // Removing the pager, dropping the error listener and clearing feedLoadListener happen
            // even when the view was never initialized. The method then reports DestructionFailed
            // without setting isDestroyed.
            removeCurrentPlayerPagerView()
            errorListener?.let {
                clientErrorObservable.removeListener(it)
            }
            feedLoadListener = null

            if (!isInitialized.get()) {
                // Exit immediately if view is not initialized.
                val error = StoryBlockError.DestructionFailed(
                    "StoryBlockView is not initialized!",
                )
                errorListener?.onFwError(error)
                logger.e("StoryBlockView is not initialized!", LogTarget.EXTERNAL)
                return
            }

            // Cancels the view model's coroutines, destroys the shared view model and then stops
            // this view's collectors.
            viewModel.viewModelScope.cancel()
            sharedViewModel.destroy()
            uiScope.cancel()
            // If fullscreen is showing for this instance, the scope is handed to parentScopeHolder
            // instead of being unbound.
            if (fullscreenStateHolder.isFullscreen(embedInstanceId)) {
                parentScopeHolder.setScope(scope)
            } else {
                unbindDi()
            }
            // Set last. From here on init() and the viewport calls return early, but pause, play
            // and openFullscreen do not check this flag.
            isDestroyed.set(true)
        }
    }

//endregion

//region Lifecycle actions

    override fun onAttachedToWindow() {
        // Calls the viewport hooks only in the automatic mode. Their guards make these no-ops
        // before init().
        super.onAttachedToWindow()
        if (this.pauseWhenNotVisible) {
            onViewportEntered()
        }
    }

    /**
     * Mirrors onAttachedToWindow and sends the pause and detached events when the view leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (this.pauseWhenNotVisible) {
            onViewportLeft()
        }
    }

//endregion

//region Helpers

    private fun addCurrentPlayerPagerView(fragmentManager: FragmentManager) {
        // Creates the pager with index 0, the stored lifecycleOwner and the current scope id, then
        // fills the container with it.
        val playerPagerView = PlayerPagerView(context)
        playerPagerView.initialize(
            lifecycleOwner,
            fragmentManager,
            scope.scopeId,
            0,
            AddCurrentPlayerPagerViewCallback,
        )
        this.playerPagerView = playerPagerView
        binding.container.addView(
            playerPagerView,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
            ),
        )
    }

    /**
     * Removes the current pager and adds a new one; called from outside this class within the
     * package.
     */
    internal fun replaceCurrentPlayerPagerView(fragmentManager: FragmentManager) {
        removeCurrentPlayerPagerView()
        addCurrentPlayerPagerView(fragmentManager)
    }

    /**
     * Removes every child of the container, not only the pager.
     */
    private fun removeCurrentPlayerPagerView() {
        playerPagerView?.destroy()
        binding.container.removeAllViews()
    }

    /**
     * FIT_MODE gets the cover drawable; every other mode gets a plain colour.
     */
    internal fun applyRoundedCornersToPipCoverIfNeeded() {
        if (playerMode == PlayerMode.FIT_MODE) {
            binding.pipCover.background =
                ContextCompat.getDrawable(context, com.zendevia.uikit.R.drawable.fw__bg_pip_cover)
        } else {
            binding.pipCover.setBackgroundColor(
                ContextCompat.getColor(context, com.zendevia.uikit.R.color.fw__bg_pip_cover_color),
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    internal fun blockGesturesWhenPipCoverShown() {
        // Returning true consumes every touch on the cover, so no gesture reaches the player
        // underneath.
        binding.pipCover.setOnTouchListener { _, _ -> true }
    }

    /**
     * Only the SDK state is checked, so this also runs before init() or after destroy().
     */
    fun openFullscreen() {
        if (!com.zendevia.common.SdkStateHolder.isSdkInitialized()) {
            // Exit immediately if SDK is not initialized.
            errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
            return
        }

        // Re-sync actions that require handling on close before opening fullscreen.
        playerOrchestrator.reSyncRequiresOnClose()

        // Passes the playing element's index so the fullscreen player starts at the same element.
        val fullscreenIntent = PlayerActivity.getIntent(
            context,
            scope.scopeId,
            embedInstanceId,
            PlayerActivity.EntryPoint.STORY_BLOCK,
            playerFeedElementRepository.playingFeedElementIndex,
        )
        context.startActivity(fullscreenIntent)
    }

    /**
     * Does nothing when no fragment has this tag or when the fragment found is not a
     * PlayerPagerFragment.
     */
    internal fun enableAccessibilityInPlayerPagerFragment(
        enabled: Boolean,
    ) {
        (fragmentManager.findFragmentByTag(PLAYER_FRAGMENT_TAG) as? PlayerPagerFragment)
            ?.enableAccessibility(enabled)
    }

    /**
     * Holds the default for pauseWhenNotVisible and the tag used to look up the pager fragment.
     */
    companion object {
        /** Default value for pauseWhenNotVisible during initialisation. */
        private const val DEFAULT_PAUSE_WHEN_NOT_VISIBLE = true

        /** Tag used for [PlayerPagerFragment]. */
        private const val PLAYER_FRAGMENT_TAG = "PLAYER_FRAGMENT_TAG"
    }

//endregion
}
