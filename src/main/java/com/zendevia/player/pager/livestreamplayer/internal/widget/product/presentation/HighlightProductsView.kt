/*
 * Shows highlighted products in a bottom-anchored RecyclerView and slides the view in horizontally
 * when the list goes from empty to non-empty. The host calls init after the view is attached. init
 * binds the DI scope to the view lifecycle, stores the click callback, sets up the list, then
 * starts two coroutines on the view tree's lifecycle scope. One forwards view model click actions
 * to the callback, and the other renders each UI state into the adapter.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.lazy.lazyInject
import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.ImageLoader
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerViewHighlightedProductsBinding
import com.zendevia.common.product.Product
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.highlightedProductsScope
import kotlinx.coroutines.launch

@Suppress("CheckViewDi")
internal class HighlightProductsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent {
    companion object {
        private const val ANIMATION_DURATION = 100L
    }

    /**
     * Invoked only when the view model emits a click action, not directly by the adapter.
     */
    internal var onProductClickedListener: ((Product) -> Unit)? = null

    override val view: ViewGroup = this
    override val scope: DiScope = highlightedProductsScope

    private val viewModel by lazyViewModel<HighlightProductsViewModel>()

    private val binding: FwLivestreamPlayerViewHighlightedProductsBinding

    init {
        // Attaching to this FrameLayout makes the inflated layout its child, so this must run
        // before any use of binding.
        binding = FwLivestreamPlayerViewHighlightedProductsBinding.inflate(
            LayoutInflater.from(context),
            this,
            true,
        )
    }

    private val imageLoader by lazyInject<ImageLoader>()
    private val highlightProductsAdapter = HighlightProductsAdapter(imageLoader)

    /**
     * Needs a view tree LifecycleOwner, so calling it before the view is attached throws. Each
     * call launches another pair of collectors.
     */
    fun init(onProductClicked: (Product) -> Unit) {
        bindDiToViewLifecycle()
        onProductClickedListener = onProductClicked
        initializeRecyclerView()
        observeViewModel()
    }

    private fun initializeRecyclerView() {
        binding.highlightProductsView.apply {
            layoutManager = LinearLayoutManager(context).apply {
                // The first item is drawn at the bottom and later items stack upward.
                reverseLayout = true
            }
            adapter = highlightProductsAdapter
        }
    }

    private fun observeViewModel() {
        findViewTreeLifecycleOwner()?.run {
            lifecycleScope.launch {
                // Both collectors stop when the owner's lifecycle scope is cancelled.
                viewModel.actions.collect { action ->
                    when (action) {
                        is UiAction.OnProductClicked -> {
                            onProductClickedListener?.invoke(action.product)
                        }
                    }
                }
            }

            lifecycleScope.launch {
                viewModel.uiState.collect { uiState ->
                    renderUiState(uiState)
                }
            }
        } ?: throw IllegalArgumentException("Cannot find LifecycleOwner")
    }

    private fun renderUiState(uiState: HighlightProductsState) {
        // Read before submitList so the check below compares against the previously shown list.
        val oldList = highlightProductsAdapter.currentList
        val newList = uiState.highlightedItems.toList()

        highlightProductsAdapter.submitList(newList)

        // Only the first appearance animates: [] to [A, B] slides in, [A] to [A, B] does not, and
        // going back to empty leaves the view in place.
        if (oldList.isEmpty() && newList.isNotEmpty()) {
            animateIn()
        }
    }

    private fun animateIn(
        onAnimationEnded: () -> Unit = {},
    ) {
        // Start just outside the parent on the side the view slides in from.
        x = if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            -width.toFloat()
        } else {
            (parent as ViewGroup).width.toFloat()
        }
        // With left 0 and a parent 1080 px wide in LTR, translationX starts at 1080 and reaches 0
        // over 100 ms.
        animateX(0f, onAnimationEnded = onAnimationEnded)
    }

    private fun animateX(
        to: Float,
        duration: Long = ANIMATION_DURATION,
        onAnimationEnded: () -> Unit = {},
    ) {
        // animate() returns the view's shared ViewPropertyAnimator, so this listener replaces any
        // earlier one.
        animate()
            .translationX(to)
            .setListener(object : AnimationListener() {
                override fun onAnimationEnd(animation: Animator) {
                    onAnimationEnded()
                }
            })
            .setDuration(duration)
            .start()
    }

    /**
     * No-op defaults let callers override only the callbacks they need.
     */
    abstract class AnimationListener : Animator.AnimatorListener {
        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {}
    }
}
