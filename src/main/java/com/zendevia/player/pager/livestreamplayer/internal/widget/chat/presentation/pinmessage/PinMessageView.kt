/*
 * Shows a pinned chat message with tappable links, an expand arrow and a click-to-expand toggle.
 * After init() runs, two coroutines collect the view model's state flow and action flow for as
 * long as the enclosing lifecycle lasts. States set visibility, text, line limit and ellipsizing,
 * and then, after a layout pass, the arrow's alpha and angle. Actions only rotate the arrow. A
 * click reaches the view model only when the text is truncated or already expanded.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage

import android.annotation.SuppressLint
import android.content.Context
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerViewPinnedMessageBinding
import com.zendevia.player.pager.livestreamplayer.internal.utils.UrlParser
import kotlinx.coroutines.launch

internal class PinMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    private val viewModel by lazyViewModel<PinMessageViewModel>()

    internal val binding =
        FwLivestreamPlayerViewPinnedMessageBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Call once the view is attached: it throws IllegalArgumentException if no LifecycleOwner is
     * found in the view tree.
     */
    fun init() {
        val lifecycleOwner = requireNotNull(findViewTreeLifecycleOwner()) {
            "Cannot find LifecycleOwner"
        }
        // Binds DI before the collectors below first touch the lazy viewModel.
        bindDiToViewLifecycle()
        setOnClickListener { toggleExpansion() }
        lifecycleOwner.lifecycleScope.launch {
            viewModel.uiStatesFlow.collect { uiState ->
                renderUiState(uiState)
            }
        }
        lifecycleOwner.lifecycleScope.launch {
            viewModel.uiActionsFlow.collect { uiAction ->
                handleUiAction(uiAction)
            }
        }
        binding.container.isVisible = false
    }

    /**
     * The container shows only when both isVisible and isMessageVisible are true, but text and
     * line settings are applied either way.
     */
    private fun renderUiState(uiState: UiState) {
        if (!uiState.isVisible) {
            binding.container.isVisible = false
        } else {
            binding.container.isVisible = uiState.isMessageVisible
        }
        updatePinnedMessageText(uiState.message)
        renderUiState(binding.tvMessage, uiState.textViewState)

        // Posted so the TextView has re-laid out with the new text and maxLines before the
        // ellipsis check; checking at once could read a null or stale layout.
        binding.ivUpArrow.post {
            val isMessageExpandable = checkIfMessageIsExpandable()
            // draw arrow only when it needed
            binding.ivUpArrow.alpha = if (uiState.isExpanded || isMessageExpandable) MAX_ALPHA else MIN_ALPHA
            rotateArrow(uiState.arrowRotation)
        }
    }

    /**
     * True when the last visible line is ellipsized. For example, with maxLines 2 and text that
     * needs 4 lines, getEllipsisCount(1) > 0. It returns false before the first layout.
     */
    private fun checkIfMessageIsExpandable(): Boolean {
        val layout: Layout = binding.tvMessage.layout ?: return false
        val lines = layout.lineCount
        return lines > 0 && layout.getEllipsisCount(lines - 1) > 0
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun updatePinnedMessageText(text: String?) {
        // A null message gives null here, which clears the text.
        val spannable = text?.let {
            SpannableStringBuilder(it).apply {
                // Each detected URL range gets its own URLSpan, so links in the text become
                // clickable.
                UrlParser(it).getAllUrlsTextPositions().forEach { urlResult ->
                    setSpan(
                        URLSpan(urlResult.url),
                        urlResult.startIndex,
                        urlResult.endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        with(binding) {
            // The listener is replaced only for non-null text, so a null message keeps the
            // previous listener.
            spannable?.let { tvMessage.setOnTouchListener(UrlSpanTouchListener(it)) }
            tvMessage.text = spannable
        }
    }

    /**
     * Actions change only the arrow angle; maxLines and ellipsize come through UiState.
     */
    private fun handleUiAction(uiAction: UiAction) {
        when (uiAction) {
            UiAction.Expand -> expandPinnedMessage()
            UiAction.Collapse -> collapsePinnedMessage()
        }
    }

    private fun toggleExpansion() {
        // An expanded message can always collapse, while a short collapsed message ignores clicks.
        val isExpandable = isViewExpanded() || checkIfMessageIsExpandable()
        if (!isExpandable) return

        viewModel.toggleViewExpansion()
    }

    private fun expandPinnedMessage() {
        rotateArrow(ArrowRotation.UP)
    }

    private fun collapsePinnedMessage() {
        rotateArrow(ArrowRotation.DOWN)
    }

    /**
     * Reads the view model's current state, not a cached value.
     */
    private fun isViewExpanded() = viewModel.getPinnedMessageUiState().isExpanded

    private fun rotateArrow(rotation: ArrowRotation) {
        binding.ivUpArrow.rotation = rotation.angle
    }

    /**
     * Applies the line limit and ellipsize mode, which decide whether the expandable check above
     * finds truncation.
     */
    private fun renderUiState(view: TextView, state: TextViewState) {
        view.maxLines = state.maxLines
        view.ellipsize = state.ellipsize
    }

    /**
     * Alpha is used, not visibility, so a hidden arrow still keeps its place in the layout.
     */
    companion object {
        private const val MAX_ALPHA = 1f
        private const val MIN_ALPHA = 0f
    }
}
