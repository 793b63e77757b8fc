/*
 * Hosts the fullscreen player pager and ties it to a DI scope chosen by the intent's entry point.
 * Each intent goes through initPlayerPager, which binds the scope, gets the activity and shared
 * view models from it, and starts collectors on their action flows; view model actions then toggle
 * the loader or show a PlayerPagerFragment at the requested index. The scope, embedInstanceId,
 * playerSharedViewModel and uiActionJobs are shared state that each new intent replaces. Most
 * lifecycle callbacks finish early when the SDK is not initialized or the activity was recreated
 * after process death. onDestroy undoes the fullscreen, story block and scope setup, and the
 * companion builds the launching intents.
 */
package com.zendevia.player.pager

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.PlayerMode
import com.zendevia.common.SdkStateHolder
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.common.toggleKeepScreenOn
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.feed.fullscreen.FullscreenStateController
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.pip.PipSupportFragmentActivity
import com.zendevia.player.common.storyblock.StoryBlockCommander
import com.zendevia.player.pager.databinding.FwPlayerPagerActivityPlayerBinding
import com.zendevia.player.pager.internal.PlayerActivityViewModel
import com.zendevia.viewoptions.ViewOptions
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.Serializable

internal class PlayerActivity : PipSupportFragmentActivity() {
    /**
     * Assigned in initPlayerPager from the bound scope, so it stays null when onCreate finishes
     * early and the safe calls in onBackPressed and onDestroy then do nothing.
     */
    internal var playerSharedViewModel: PlayerSharedViewModel? = null
    private lateinit var binding: FwPlayerPagerActivityPlayerBinding
    private var viewModel: PlayerActivityViewModel? = null
    /**
     * Starts as EmptyScope and is replaced in bindDiScopeForEntryPoint; every provideOrNull lookup
     * in this class resolves from whichever scope is current.
     */
    override var scope: DiScope = EmptyScope()
    /**
     * Compared with each new intent's id in initPlayerPager; showPlayer returns without doing
     * anything while this is null.
     */
    override var embedInstanceId: String? = null

    /**
     * Holds the collectors launched by initPlayerPager; they are cancelled before new ones are
     * launched for the next intent.
     */
    private val uiActionJobs = mutableListOf<Job>()

    /**
     * Read from attachBaseContext, which Android calls before onCreate, so it is resolved before
     * any scope is bound by initPlayerPager.
     */
    private val localeProvider: LocaleProvider by SynchronizedLazyImpl(
        PlayerActivitySpecialInlinedLazyInjectDefaultClosure("", ParametersHolder()),
        null,
    )

    /**
     * FEED_VIEW, DEEP_LINK and STORY_BLOCK all need the parent scope id extra, and requireNotNull
     * throws IllegalArgumentException without it; REORDER_TO_FRONT leaves the current scope
     * untouched. Only the deep link branch uses embedInstanceId.
     */
    private fun bindDiScopeForEntryPoint(intent: Intent, entryPoint: EntryPoint, embedInstanceId: String) {
        when (entryPoint) {
            EntryPoint.FEED_VIEW -> {
                val parentScopeId = requireNotNull(intent.getStringExtra("DI_PARENT_SCOPE_ID_ARG")) {
                    "Cannot proceed without DI Parent Scope ID!"
                }
                // The new scope is assigned first and then bound with the parent scope id.
                scope = feedViewPlayerActivityScope(this)
                bindDi(parentScopeId)
            }

            EntryPoint.DEEP_LINK -> {
                val parentScopeId = requireNotNull(intent.getStringExtra("DI_PARENT_SCOPE_ID_ARG")) {
                    "Cannot proceed without DI Parent Scope ID!"
                }
                // View options are read from the parent scope before switching to the deep link scope
                bindDi(parentScopeId)
                // A missing ViewOptions throws IllegalStateException before unbindDi runs, leaving
                // the parent-bound scope in place.
                val viewOptions = scope.provideOrNull(
                    createKey("", ViewOptions::class.java),
                    ParametersHolder(),
                ) as ViewOptions?
                    ?: throw IllegalStateException("No value found for type ${ViewOptions::class.java}")
                unbindDi()
                // The deep link scope is built from the view options just read and is bound
                // without a parent scope id.
                scope = deepLinkPlayerActivityScope(this, embedInstanceId, viewOptions)
                bindDi()
            }

            EntryPoint.STORY_BLOCK -> {
                val parentScopeId = requireNotNull(intent.getStringExtra("DI_PARENT_SCOPE_ID_ARG")) {
                    "Cannot proceed without DI Parent Scope ID!"
                }
                scope = storyBlockPlayerActivityScope()
                bindDi(parentScopeId)
            }

            EntryPoint.REORDER_TO_FRONT -> return
        }
    }

    /**
     * Returns null when the scope provides no holder; onDestroy uses this to decide whether to
     * detach the scope.
     */
    private fun getParentScopeHolder(): ParentScopeHolder? {
        return scope.provideOrNull(
            createKey("", ParentScopeHolder::class.java),
            ParametersHolder(),
        ) as ParentScopeHolder?
    }

    /**
     * Use only when return type T specified explicitly (Kotlin reified feature)
     */
    @Suppress("DEPRECATION")
    private inline fun <reified T : Serializable> Intent.getSerializableExtraCompat(key: String): T? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 and later use the typed overload; older releases use the untyped call with a
            // safe cast, which gives null for a missing extra or one of another type.
            getSerializableExtra(key, T::class.java)
        } else {
            getSerializableExtra(key) as? T
        }

    internal fun getStoryBlockCommander(): StoryBlockCommander? {
        return scope.provideOrNull(
            createKey("", StoryBlockCommander::class.java),
            ParametersHolder(),
        ) as StoryBlockCommander?
    }

    private fun getFullscreenStateController(): FullscreenStateController? {
        return scope.provideOrNull(
            createKey("", FullscreenStateController::class.java),
            ParametersHolder(),
        ) as FullscreenStateController?
    }

    /**
     * Called from onCreate and onNewIntent. Scope binding comes first because every later lookup
     * (view model factory, shared view model, player mode) resolves from the newly bound scope.
     */
    private fun initPlayerPager(intent: Intent) {
        val entryPoint = intent.getSerializableExtraCompat<EntryPoint>(ENTRY_POINT_ARG)

        // A reorder request only brings the activity forward; the current pager, scope and
        // collectors stay as they are.
        if (entryPoint == EntryPoint.REORDER_TO_FRONT) return

        // A missing id throws before any scope is touched.
        val newEmbedInstanceId = intent.getStringExtra(EMBED_INSTANCE_ID_ARG)
            ?: throw IllegalArgumentException("Cannot proceed without EmbedInstanceId!")

        // Defaults to 0 when the extra is absent.
        val selectedIndex = intent.getIntExtra(SELECTED_INDEX, 0)

        val currentEmbedInstanceId = embedInstanceId

        // For example, current "a" and new "b" unbind the old scope first; a null current id (the
        // first intent), a blank one, or the same "a" skips the unbind.
        if (currentEmbedInstanceId != null &&
            currentEmbedInstanceId.isNotBlank() &&
            newEmbedInstanceId != currentEmbedInstanceId
        ) {
            unbindDi()
        }

        bindDiScopeForEntryPoint(intent, entryPoint!!, newEmbedInstanceId)
        // Stored after binding so a failed bind leaves the previous id in place for the comparison
        // on the next intent. The intent is kept too, so onDestroy reads the entry point now shown.
        embedInstanceId = newEmbedInstanceId
        setIntent(intent)

        // Mirrored with false in onDestroy when a story block activity finishes, and when PiP ends
        // in the CREATED state.
        if (entryPoint == EntryPoint.STORY_BLOCK) {
            getStoryBlockCommander()?.onStoryBlockFullScreenChanged(true)
        }

        getFullscreenStateController()?.setFullscreen(embedInstanceId)

        // getViewModelKey combines the key with scopeId, so a different scope gets its own entry
        // in this activity's ViewModelProvider store, while the same scope id returns the existing
        // view model.
        val viewModelKey: Key = createKey("", PlayerActivityViewModel::class.java)
        val factory = summonFactory(viewModelKey, ParametersHolder()) as ViewModelProvider.Factory
        viewModel = ViewModelProvider(this, factory)
            .get(getViewModelKey(viewModelKey, scope.scopeId), PlayerActivityViewModel::class.java)

        val sharedViewModel = scope.provideOrNull(
            createKey("", PlayerSharedViewModel::class.java),
            ParametersHolder(),
        ) as PlayerSharedViewModel?
            ?: throw IllegalStateException("No value found for type ${PlayerSharedViewModel::class.java}")
        playerSharedViewModel = sharedViewModel
        sharedViewModel.init()

        // Cancelling first keeps collectors from a previous intent from handling actions alongside
        // the new ones.
        uiActionJobs.forEach { it.cancel() }
        uiActionJobs += lifecycleScope.launch {
            viewModel?.actionsFlow?.collect(PlayerActivityInitPlayerPagerClosure2x1(this@PlayerActivity))
        }

        // Resolved once per intent and captured, together with the entry point, by the shared-flow
        // collector below; a missing mode throws.
        val mode = scope.provideOrNull(
            createKey("", PlayerMode::class.java),
            ParametersHolder(),
        ) as PlayerMode?
            ?: throw IllegalStateException("No value found for type ${PlayerMode::class.java}")

        uiActionJobs += lifecycleScope.launch {
            playerSharedViewModel?.actionFlow?.collect(
                PlayerActivityInitPlayerPagerClosure3x1(this@PlayerActivity, mode, entryPoint),
            )
        }

        // Sent after both collectors are launched, carrying the selected index.
        viewModel?.onEvent(PlayerActivityViewModel.UiEvent.OnCreated(selectedIndex))
    }

    /**
     * Uses the same guards as the lifecycle callbacks, then does nothing if no embed instance id
     * is bound yet.
     */
    private fun showPlayer(index: Int) {
        if (!SdkStateHolder.isSdkInitialized()) {
            this@PlayerActivity.finish()
            return
        }

        if (isRecreatedAfterProcessDeath) {
            finish()
            return
        }

        embedInstanceId ?: return

        // Remove a previous PlayerPagerFragment instance before adding a new one
        supportFragmentManager.fragments.filterIsInstance<PlayerPagerFragment>().firstOrNull()?.let {
            supportFragmentManager.beginTransaction()
                .remove(it)
                .commitNowAllowingStateLoss()
        }

        // replace on R.id.container swaps out whatever is there. commitNowAllowingStateLoss runs
        // synchronously and does not throw when state has already been saved.
        val playerPager = PlayerPagerFragment.newInstance(initContentIndex = index)

        supportFragmentManager.beginTransaction()
            .replace(R.id.container, playerPager, null)
            .commitNowAllowingStateLoss()
    }

    /**
     * Read from the scope under a qualifier on every access; a missing value throws instead of
     * defaulting to false.
     */
    override val isPipEnabledForActivePlayer: Boolean get() {
        return scope.provideOrNull(
            createKey("ENABLE_PIP_MODE_QUALIFIER", Boolean::class.javaObjectType),
            ParametersHolder(),
        ) as Boolean?
            ?: throw IllegalStateException("No value found for type ${Boolean::class.javaObjectType}")
    }

    /**
     * The dispatcher runs first, then the shared view model is told about the press.
     */
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
        playerSharedViewModel?.onEvent(PlayerSharedViewModel.UiEvent.OnBackButtonPressed)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!SdkStateHolder.isSdkInitialized()) {
            finish()
            return
        }

        if (isRecreatedAfterProcessDeath) {
            finish()
            return
        }

        val entryPoint = intent.getSerializableExtraCompat<EntryPoint>(ENTRY_POINT_ARG)
        // A reorder intent that creates a fresh instance carries no scope or embed id, so the
        // activity closes before inflating anything.
        if (entryPoint == EntryPoint.REORDER_TO_FRONT) {
            finish()
            return
        }

        binding = FwPlayerPagerActivityPlayerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        initPlayerPager(intent = intent)

        // launchWhenStarted suspends this collection while the lifecycle is below STARTED.
        lifecycleScope.launchWhenStarted {
            resumePlayerEventFlow.collect(PlayerActivityOnCreateClosure1x1(this@PlayerActivity))
        }

        // Undone in onDestroy.
        toggleKeepScreenOn(true)
    }

    /**
     * Skips all cleanup under the same conditions that made onCreate finish early. The intent read
     * here is the last one stored by initPlayerPager.
     */
    override fun onDestroy() {
        val sdkIsInitialized = SdkStateHolder.isSdkInitialized()
        if (!sdkIsInitialized) {
            super.onDestroy()
            return
        }

        if (isRecreatedAfterProcessDeath) {
            super.onDestroy()
            return
        }

        val entryPoint = intent.getSerializableExtraCompat<EntryPoint>(ENTRY_POINT_ARG)

        // Only a finishing story block activity notifies the commander; every other case,
        // including a story block destroyed without finishing, destroys the shared view model
        // instead.
        if (entryPoint == EntryPoint.STORY_BLOCK && isFinishing) {
            getStoryBlockCommander()?.onStoryBlockFullScreenChanged(false)
        } else {
            playerSharedViewModel?.destroy()
        }

        // Detach from the parent scope and drop the scope's modules
        if (getParentScopeHolder()?.scope != null) {
            scope.setParentScope(null)
            scope.modules.clear()
        }

        getFullscreenStateController()?.setFullscreen(null)

        toggleKeepScreenOn(false)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        if (intent == null) return

        if (!SdkStateHolder.isSdkInitialized()) {
            finish()
            return
        }

        if (isRecreatedAfterProcessDeath) {
            finish()
            return
        }

        // The pager is set up from the new intent before super.onNewIntent runs.
        initPlayerPager(intent)
        super.onNewIntent(intent)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)

        if (!SdkStateHolder.isSdkInitialized()) {
            finish()
            return
        }

        if (isRecreatedAfterProcessDeath) {
            finish()
            return
        }

        // Reaching this with the lifecycle at CREATED means the activity is not started when PiP
        // mode changes. Fullscreen and story block state are reset, and the activity closes.
        if (lifecycle.currentState == Lifecycle.State.CREATED) {
            getStoryBlockCommander()?.onStoryBlockFullScreenChanged(false)
            getFullscreenStateController()?.setFullscreen(null)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        if (!SdkStateHolder.isSdkInitialized()) {
            finish()
            return
        }

        if (isRecreatedAfterProcessDeath) {
            finish()
            return
        }

        // Runs on every resume because the bars can be revealed again by a swipe.
        hideSystemNavigationUI()
    }

    private fun hideSystemNavigationUI() {
        // With decor fitting off, content draws behind the system bars; the transient behavior
        // lets a swipe show the bars temporarily.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, binding.mainContainer).let { controller ->
            controller.hide(WindowInsetsCompat.Type.navigationBars())
            controller.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    override fun attachBaseContext(newBase: Context) {
        val newBaseContext = updatedLocaleContext(newBase)

        super.attachBaseContext(newBaseContext)
    }

    /**
     * Sets locale and layout direction from the same provider value on the incoming configuration,
     * so a right-to-left locale also yields a right-to-left layout, then builds a context from
     * that configuration.
     */
    private fun updatedLocaleContext(context: Context): Context {
        val configuration = context.resources.configuration
        configuration.setLocale(localeProvider.getLocale())
        configuration.setLayoutDirection(localeProvider.getLocale())
        return context.createConfigurationContext(configuration)
    }

    /**
     * Requires binding to be inflated. ShowLoader and HideLoader set the container and loader to
     * opposite visibilities; Close clears fullscreen state before finishing.
     */
    internal fun handleViewModelAction(action: PlayerActivityViewModel.UiAction) {
        when (action) {
            PlayerActivityViewModel.UiAction.ShowLoader -> {
                binding.container.visibility = View.GONE
                binding.loader.visibility = View.VISIBLE
            }

            PlayerActivityViewModel.UiAction.HideLoader -> {
                binding.container.visibility = View.VISIBLE
                binding.loader.visibility = View.GONE
            }

            is PlayerActivityViewModel.UiAction.ShowPlayer -> {
                showPlayer(index = action.index)
            }

            PlayerActivityViewModel.UiAction.Close -> {
                getFullscreenStateController()?.setFullscreen(null)
                finish()
            }
        }
    }

    /**
     * Only REORDER_TO_FRONT is created without a parent scope id or embed id.
     */
    internal enum class EntryPoint {
        FEED_VIEW,
        DEEP_LINK,
        STORY_BLOCK,
        REORDER_TO_FRONT,
    }

    internal companion object {
        /**
         * Extra keys shared by the intent builders and the readers above; the parent scope id uses
         * its literal key in both places.
         */
        private const val EMBED_INSTANCE_ID_ARG = "embed_instance_id_arg"
        private const val ENTRY_POINT_ARG = "entry_point_arg"
        private const val SELECTED_INDEX = "selected_index"

        /**
         * run returns the configured intent. FLAG_ACTIVITY_NEW_TASK allows starting from a context
         * that is not an activity.
         */
        fun getIntent(
            context: Context,
            parentScopeId: String,
            embedInstanceId: String,
            entryPoint: EntryPoint,
            selectedIndex: Int,
        ): Intent = Intent(context, PlayerActivity::class.java).run {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("DI_PARENT_SCOPE_ID_ARG", parentScopeId)
            putExtra(EMBED_INSTANCE_ID_ARG, embedInstanceId)
            putExtra(SELECTED_INDEX, selectedIndex)
            putExtra(ENTRY_POINT_ARG, entryPoint)
            this
        }

        /**
         * Carries only the entry point, so onCreate finishes a fresh instance and initPlayerPager
         * returns before reading the missing extras.
         */
        fun getIntentForReorderToFront(context: Context): Intent = Intent(context, PlayerActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            putExtra(ENTRY_POINT_ARG, EntryPoint.REORDER_TO_FRONT)
        }
    }
}
