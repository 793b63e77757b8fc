/*
 * Attaches a shopping overlay and optional product cards to a video player fragment, and keeps
 * playback, back handling and accessibility in step with whether shopping is open. When the view
 * is created, init wires the overlay's shown and dismiss listeners. Those listeners set
 * isShoppingOpen, pause or resume the player, enable or disable the back callback, and hide or
 * restore the other controls for accessibility. Shopping events are mapped and sent to the
 * tracker. Every lifecycle hook except onDestroyView and onVisibilityChanged returns early when
 * the scope has no parent scope.
 */
package com.zendevia.player.common.videoPlayer

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.product.Product
import com.zendevia.datatracking.EventTracker
import com.zendevia.di.lazy.lazyInject
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.shopping.ShoppingEventsMapper
import com.zendevia.shopping.view.ShoppingOverlay
import com.zendevia.shopping.view.productcards.ProductCardsView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@Suppress("TooManyFunctions")
internal abstract class BaseShoppableVideoPlayerFragment : BasePlayerFragment() {

    private val eventTracker: EventTracker by lazyInject()
    private val pipObservable: PipObservable by lazyInject()

    abstract val shoppingOverlay: ShoppingOverlay
    open val productCardsView: ProductCardsView? = null
    abstract val feedElementId: String
    abstract val products: List<Product>

    /**
     * Cards show only when there is at least one product and the fragment is not in a compact
     * story block; for example, three products inside a compact block still give false.
     */
    val isProductCardsVisible: Boolean
        get() = products.isNotEmpty() && !isInCompactViewStoryBlock()

    /**
     * Written only by the overlay listeners in init, so callers and subclasses can read it but
     * never change it.
     */
    var isShoppingOpen = false
        private set

    companion object {
        private const val VARIANT = "variant"
        private const val VIDEO_ID = "_video_id"
    }

    /**
     * Starts disabled so back presses reach other handlers; the shown listener enables it and the
     * dismiss listener disables it, so only an open overlay receives back presses.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            shoppingOverlay.backButtonPressed()
        }
    }

    /**
     * Rebuilt on every read, so each tracked event carries the current feedElementId and variant.
     */
    private val feedElementPayload: Map<String, String>
        get() {
            return mapOf(
                VIDEO_ID to feedElementId,
                VARIANT to feedElement.variant
            )
        }

    /**
     * When this is true, the hooks below skip all overlay wiring and never add or remove the back
     * callback.
     */
    private val initializationSkipped: Boolean
        get() = scope.parentScope == null

    open fun onShoppingOpen() = Unit
    open fun onShoppingClosed() = Unit

    /**
     * Products are passed to the overlay only when the list is non-empty, but the listeners are
     * set in every case.
     */
    private fun init(overlay: ShoppingOverlay) {
        overlay.setParentScopeId(scope.scopeId)

        if (products.isNotEmpty()) {
            overlay.prepare(feedElement, products, parentLifecycle = lifecycle, fragmentManager = childFragmentManager)
        }

        overlay.setOnDismissListener {
            playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnShoppingClosed)
            isShoppingOpen = false
            // Resumes only if this element is the visible one, so closing shopping on an
            // off-screen page does not start its video.
            if (playerSharedViewModel.visibleElementId.value == feedElementId) {
                videoPlayerView.resume()
            }
            onShoppingClosed()
            updateNonShoppingOverlayAccessibility(isImportant = true)
            onBackPressedCallback.isEnabled = false
        }

        overlay.setOnShownListener {
            playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnShoppingOpened)
            isShoppingOpen = true
            videoPlayerView.pause()
            onShoppingOpen()
            updateNonShoppingOverlayAccessibility(isImportant = false)
            onBackPressedCallback.isEnabled = true
        }

        overlay.setOnShoppingEventListener { shoppingEvent ->
            eventTracker.track(
                with(ShoppingEventsMapper) { shoppingEvent.toTrackingEvent(
                    feedElement,
                    playId,
                    feedElementPayload
                ) }
            )
        }
    }

    private fun initShoppingCards() {
        productCardsView?.init(embedInstanceId, products, feedElement)
        productCardsView?.visibility =
            if (isProductCardsVisible) View.VISIBLE else View.GONE
    }

    /**
     * Hides the views outside the shopping overlay from accessibility while the overlay is open,
     * and restores them when it is closed.
     */
    private fun updateNonShoppingOverlayAccessibility(isImportant: Boolean) {
        // NO_HIDE_DESCENDANTS hides each view and its whole subtree from accessibility services;
        // YES makes them reachable again.
        val mode = if (isImportant) {
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
        } else {
            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }
        closeView.importantForAccessibility = mode
        videoPlayerView.importantForAccessibility = mode
        titleView.importantForAccessibility = mode

        titleView.importantForAccessibility = mode
        muteToggle.importantForAccessibility = mode
        videoPlayerView.importantForAccessibility = mode
        btnMore.importantForAccessibility = mode
        previousNextPreviousVideoBinding.root.importantForAccessibility = mode
        productCardsView?.importantForAccessibility = mode
        (playPauseController as? ViewGroup)?.importantForAccessibility = mode
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host is not a FragmentActivity; the callback added here is
        // removed in onDetach.
        if (initializationSkipped) return
        (context as FragmentActivity).onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    override fun onResume() {
        super.onResume()
        if (initializationSkipped) return
        // Hydration is requested only when the host activity is itself resumed and there are
        // products; a resumed fragment in a paused activity requests nothing.
        if (requireActivity().lifecycle.currentState == Lifecycle.State.RESUMED && products.isNotEmpty()) {
            shoppingOverlay.requestHydration()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (initializationSkipped) return

        init(shoppingOverlay)
        initShoppingCards()

        // In a compact story block the overlay is hidden
        if (isInCompactViewStoryBlock()) {
            shoppingOverlay.hide()
            productCardsView?.visibility =
                if (isProductCardsVisible) View.VISIBLE else View.GONE
            productCardsView?.onFullScreenStateChanged(false)
        }

        // Bound to the view lifecycle, so collection stops with the view; entering
        // picture-in-picture hides the overlay, and leaving it changes nothing.
        viewLifecycleOwner.lifecycleScope.launch {
            pipObservable.isInPipModeStateFlow().collectLatest { isInPipMode ->
                if (isInPipMode) {
                    shoppingOverlay.hide()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs even when initialization was skipped, unlike the other lifecycle hooks.
        shoppingOverlay.destroy()
    }

    override fun onDetach() {
        super.onDetach()
        if (initializationSkipped) return
        onBackPressedCallback.remove()
    }

    @CallSuper
    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        productCardsView?.onVisibilityChanged(isVisible)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        if (initializationSkipped) return
        val isVisibleElement = playerSharedViewModel.visibleElementId.value == feedElementId
        // The shown listener paused the player, so this only matters while shopping is open. For
        // example, entering picture-in-picture while visibleElementId equals feedElementId resumes
        // playback in the floating window. Leaving picture-in-picture, or being off-screen, pauses
        // it.
        if (isShoppingOpen) {
            if (isInPictureInPictureMode && isVisibleElement) {
                videoPlayerView.resume()
            } else {
                videoPlayerView.pause()
            }
        }
    }
}
