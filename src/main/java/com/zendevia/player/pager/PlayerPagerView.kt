/*
 * Hosts a ViewPager2 of player fragments and connects it to the pager and shared player view
 * models. Call initialize first, because every collector launches in the stored owner's
 * lifecycleScope and does nothing while that owner is null. initialize binds a DI scope that
 * unbinds on the owner's ON_DESTROY, installs the adapter and page-change callback, starts four
 * flow collectors, and then hands the starting index to the view model. A page selection updates
 * the view model's current element and publishes that element's id to the shared view model. In
 * right-to-left locales, the pager is scrolled back to the current index after picture-in-picture
 * changes.
 */
package com.zendevia.player.pager

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.pager.databinding.FwPlayerPagerWidgetVideoPagerBinding
import com.zendevia.player.pager.internal.PlayerPagerViewModel
import com.zendevia.player.pager.internal.adapter.ViewPagerAdapter
import com.zendevia.player.pager.internal.log.PlayerPagerLogger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

public class PlayerPagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ViewScopeComponent {

    internal val binding =
        FwPlayerPagerWidgetVideoPagerBinding.inflate(LayoutInflater.from(context), this, true)

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    /**
     * These delegates resolve on first read, so any code path that reads them before bindDi has
     * run in initialize resolves them from whatever scope exists at that moment.
     */
    internal val viewModel: PlayerPagerViewModel by SynchronizedLazyImpl(
        PlayerPagerViewSpecialInlinedLazyViewModelDefaultClosure(this, "", ParametersHolder()),
        null
    )
    internal val playerSharedViewModel: PlayerSharedViewModel by SynchronizedLazyImpl(
        PlayerPagerViewSpecialInlinedLazyInjectDefaultClosure(this, "", ParametersHolder()),
        null
    )
    private val logger: PlayerPagerLogger by SynchronizedLazyImpl(
        PlayerPagerViewSpecialInlinedLazyInjectDefaultClosure2(this, "", ParametersHolder()),
        null
    )
    private val pipObservable: PipObservable by SynchronizedLazyImpl(
        PlayerPagerViewSpecialInlinedLazyInjectDefaultClosure3(this, "", ParametersHolder()),
        null
    )

    /**
     * Lets destroy skip viewModel.onDestroy when initialize never finished, so an uninitialized
     * view does not create a view model just to tear it down.
     */
    private val isInitialized = AtomicBoolean(false)
    internal var onCloseClickListener: (() -> Unit)? = null
    internal var adapter: ViewPagerAdapter? = null

    private var lifecycleOwner: LifecycleOwner? = null
    private val localeProvider: LocaleProvider by SynchronizedLazyImpl(
        PlayerPagerViewSpecialInlinedLazyInjectDefaultClosure4(this, "", ParametersHolder()),
        null
    )

    /**
     * Registered in customBindDiToLifecycle and removed in destroy, so DI is unbound here only if
     * the owner is destroyed while the view is still attached.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            unbindDi()
        }
    }

    public fun initialize(
        /**
         * Used for lifecycleScope
         */
        lifecycleOwner: LifecycleOwner,
        fragmentManager: FragmentManager,
        parentScopeId: String,
        initialPlayableIndex: Int,
        onCloseClicked: () -> Unit
    ) {
        // Must be stored before the observe functions run, since each one reads it to get a
        // coroutine scope.
        this.lifecycleOwner = lifecycleOwner

        // Bind NEW DI for PlayerPagerView
        customBindDiToLifecycle(
            parentScopeId = parentScopeId,
            lifecycleOwner = lifecycleOwner
        )

        // Keeps three pages on each side of the current one created and laid out.
        binding.pager.offscreenPageLimit = 3

        this.onCloseClickListener = onCloseClicked

        adapter = ViewPagerAdapter(
            fragmentManager,
            lifecycleOwner.lifecycle,
            scope.scopeId
        )

        binding.pager.adapter = adapter

        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                viewModel.onPlayingNewPlayable(position)

                // Runs after onPlayingNewPlayable so that currentElementId already reflects the
                // newly selected position.
                playerSharedViewModel.setVisibleElement(viewModel.currentElementId)
            }
        })

        observeState()
        observeActions()
        observePlayerSharedViewModelActions()
        observePipChanges()

        // Runs after all collectors are started, so state and actions emitted during creation are
        // collected.
        viewModel.onCreate(initialPlayableIndex)

        // Set last, so an exception in any earlier step leaves destroy skipping
        // viewModel.onDestroy.
        isInitialized.set(true)
    }

    private fun customBindDiToLifecycle(parentScopeId: String, lifecycleOwner: LifecycleOwner?) {
        bindDi(parentScopeId)
        lifecycleOwner?.lifecycle?.addObserver(lifecycleObserver)
    }

    internal fun fixPagerPosition() {
        val localeDirection = TextUtils.getLayoutDirectionFromLocale(localeProvider.getLocale())
        if (localeDirection == View.LAYOUT_DIRECTION_RTL) { // Workaround for the RTL pager position after PiP mode changes
            logger.i("The RTL Pager in PiP mode hack triggered!")
            // ViewPager2's internal RecyclerView is scrolled directly to currentElementIndex,
            // jumping without animation.
            binding.pager.children.forEach {
                if (it is RecyclerView) {
                    it.scrollToPosition(viewModel.currentElementIndex)
                }
            }
        }
    }

    private fun observeActions() {
        lifecycleOwner?.lifecycleScope?.launch {
            viewModel.actionsFlow.collect { action ->
                when (action) {
                    PlayerPagerViewModel.Action.DismissPlayer -> {
                        // The dismiss takes effect only when the view is hosted by a
                        // PlayerActivity. Any other context ignores it.
                        val activity = context as? PlayerActivity
                        activity?.let {
                            activity.moveTaskToBack(false)
                            activity.finish()
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun observePipChanges() {
        lifecycleOwner?.lifecycleScope?.launch {
            // Only the transition out of picture-in-picture triggers a recenter, and it happens
            // after a delay of FULLSCREEN_RTL_RECENTER_DELAY (200 ms).
            pipObservable.isInPipModeStateFlow().collect { isInPipMode ->
                if (!isInPipMode) {
                    delay(FULLSCREEN_RTL_RECENTER_DELAY)
                    fixPagerPosition()
                }
            }
        }
    }

    private fun observePlayerSharedViewModelActions() {
        lifecycleOwner?.lifecycleScope?.launch {
            playerSharedViewModel.actionFlow.collect(PlayerPagerViewObservePlayerSharedViewModelActionsClosure1x1(this@PlayerPagerView))
        }
    }

    private fun observeState() {
        lifecycleOwner?.lifecycleScope?.launch {
            viewModel.viewStateFlow.collect(PlayerPagerViewObserveStateClosure1x1(this@PlayerPagerView))
        }
    }

    /**
     * Each call launches its own coroutine. For example, passing true disables swiping 300 ms
     * later and passing false re-enables it after the same delay, with the last coroutine to
     * finish deciding the final state.
     */
    internal fun shoppingDelayedPagerFreeze(isShoppingOpened: Boolean) {
        lifecycleOwner?.lifecycleScope?.launch {
            delay(ENABLE_SWIPING_DELAY)
            binding.pager.isUserInputEnabled = !isShoppingOpened
        }
    }

    fun destroy() {
        if (isInitialized.get()) {
            onCloseClickListener = null
            viewModel.onDestroy()
        }

        // Runs even when the view was never initialized. Removing an observer that was never added
        // has no effect.
        lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching tears down the view model, and nothing in this class restarts the collectors
        // if the view is attached again.
        destroy()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Recenters only when the bounds actually changed while picture-in-picture is active,
        // which covers layout passes during that mode.
        if (changed && pipObservable.isInPipModeStateFlow().value) {
            fixPagerPosition()
        }
    }

    companion object {
        private const val FULLSCREEN_RTL_RECENTER_DELAY = 200L
        private const val ENABLE_SWIPING_DELAY = 300L
    }
}
