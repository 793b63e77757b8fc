/*
 * Renders the livestream chat input bar and connects it to a ChatInputViewModel and a
 * KeyboardUtils, both resolved lazily through the DI scope. The view must be attached and have an
 * Activity behind its context before init is called, because init looks up the view tree lifecycle
 * owner. init wires the focus, send, emoji and editor-action handlers. It then collects view model
 * actions, shown as toasts, and UI state, which sets visibility and hint. Focus changes swap the
 * emoji and send buttons, toggle the soft keyboard and adjust end padding. Keyboard visibility
 * changes switch the field between single-line and multi-line.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.input

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.getUnwrappedContext
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.findNearestViewModelStoreOwner
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerChatInputViewBinding
import com.zendevia.uikit.R as FwResourcesR
import com.zendevia.uikit.util.KeyboardUtils
import com.zendevia.utility.setOnSingleClick
import kotlinx.coroutines.launch

internal class ChatInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    internal val binding = FwLivestreamPlayerChatInputViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true,
    )

    /**
     * The view model is stored under a key that includes this view's scopeId, so each scope gets
     * its own instance in the nearest ViewModelStoreOwner. It is created on first use, and it
     * throws if no owner is found up the view tree.
     */
    private val viewModel: ChatInputViewModel by SynchronizedLazyImpl({
        val key = createKey("", ChatInputViewModel::class.java)
        val factory = summonFactory(key, ParametersHolder()) as ViewModelProvider.Factory
        val owner = requireNotNull(view.findNearestViewModelStoreOwner()) { "Cannot find ViewModelStoreOwner" }
        ViewModelProvider(owner, factory).get(key.getViewModelKey(scope.scopeId), ChatInputViewModel::class.java)
    }, null)

    private var emojiClickListener: OnEmojiClickListener? = null
    private var focusChangedListener: OnFocusChangedListener? = null
    private var onMessageSent: (() -> Unit)? = null

    /**
     * Throws IllegalStateException on first access if the scope cannot provide a KeyboardUtils.
     */
    private val keyboardUtils: KeyboardUtils by SynchronizedLazyImpl({
        val key = createKey("", KeyboardUtils::class.java)
        val value: Any? = scope.provideOrNull(key, ParametersHolder())
        checkNotNull(value) { "No value found for type " + KeyboardUtils::class.java } as KeyboardUtils
    }, null)

    /**
     * Throws if the view has no view tree lifecycle owner, so it can only succeed once the view is
     * attached. onMessageSent runs only after a non-blank message is sent.
     */
    fun init(onMessageSent: (() -> Unit)? = null) {
        val lifecycleOwner = requireNotNull(findViewTreeLifecycleOwner()) { "Cannot find LifecycleOwner" }

        bindDiToViewLifecycle()

        // Exactly one of the emoji button and the send button is visible at a time: send while
        // focused, emoji otherwise.
        binding.etChatInput.setOnFocusChangeListener { _, hasFocus ->

            binding.ivEmoji.visibility = if (hasFocus) GONE else VISIBLE
            binding.tvSendMessage.visibility = if (hasFocus) VISIBLE else GONE

            if (hasFocus) {
                showKeyboard()
            } else {
                hideKeyboard()
            }

            // Padding is updated before the external listener is notified, so the listener sees
            // the final layout state.
            hasFocus
                .also { updateChatInputFocusedPadding(binding.etChatInput, it) }
                .also { focusChangedListener?.onFocusChanged(it) }
        }
        binding.tvSendMessage.setOnSingleClick {
            sendMessage()
        }

        binding.ivEmoji.setOnClickListener {
            emojiClickListener?.onClick()
        }

        // Sends on the IME send action or on a hardware Enter key-down. Enter key-up is not
        // matched, so one key press sends once. Returning true consumes the event.
        binding.etChatInput.setOnEditorActionListener { _, actionId, event ->
            val isValidActionId = actionId == EditorInfo.IME_ACTION_SEND
            val isValidEvent = event?.action == KeyEvent.ACTION_DOWN &&
                    event.keyCode == KeyEvent.KEYCODE_ENTER

            if (isValidActionId || isValidEvent) {
                sendMessage()
                true
            } else {
                false
            }
        }
        this.onMessageSent = onMessageSent

        // Both collectors run in the lifecycle owner's scope and stop when it is destroyed.
        lifecycleOwner.lifecycleScope.launch {
            viewModel.actionFlow.collect { action: ChatInputViewModel.Action ->
                when (action) {
                    ChatInputViewModel.Action.ShowEmptyMessageError -> {
                        Toast.makeText(
                            context,
                            R.string.fw_livestream_player__empty_message_error,
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                }
            }
        }
        lifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { state: ChatInputUiState ->
                binding.root.visibility = if (state.isVisible) VISIBLE else GONE

                // A null username falls back to the default username string, which is then
                // formatted into the hint resource.
                val userName = state.username ?: context.getString(R.string.fw_livestream_player__default_username)
                binding.etChatInput.hint = context.getString(R.string.fw_livestream_player__chat_input_hint, userName)
            }
        }
        // Throws ClassCastException if the unwrapped context is not an Activity.
        val activity = getUnwrappedContext() as Activity
        keyboardUtils.observerKeyboardStateChanges(activity) {
            // When the keyboard hides, focus is cleared and the field collapses to one line only
            // if it is empty, so typed text stays fully visible.
            if (it.not()) {
                clearFocus()
                binding.etChatInput.toSingleLineIfNoText()
            } else {
                binding.etChatInput.toMultipleLines()
            }
        }
    }

    private fun hideKeyboard() {
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

        inputManager?.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * Blank text is still passed to the view model, which decides what to do with it, such as
     * emitting the empty-message error. The field is cleared whether or not the text was blank.
     */
    private fun sendMessage() {
        val text = binding.etChatInput.text?.toString().orEmpty()

        viewModel.onSendClicked(text)

        if(text.isNotBlank()) {
            onMessageSent?.invoke()
        }
        binding.etChatInput.text?.clear()
    }

    private fun showKeyboard() {
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

        inputManager?.showSoftInput(binding.etChatInput, 0)
    }

    private fun EditText.toMultipleLines() {
        ellipsize = null
        isSingleLine = false
    }

    /**
     * A single line with end ellipsizing truncates a long hint instead of wrapping it.
     */
    private fun EditText.toSingleLineIfNoText() {
        if (text.isEmpty()) {
            ellipsize = TextUtils.TruncateAt.END
            isSingleLine = true
        }
    }

    /**
     * Only the end padding changes: fw__space_normal while focused, when the send button is shown,
     * and fw__padding_36 otherwise. Start, top and bottom padding are kept.
     */
    private fun updateChatInputFocusedPadding(view: AppCompatEditText, isFocused: Boolean) {
        val verticalPadding = view.paddingTop
        val startHorizontalPadding = view.paddingStart
        val itemId = if (isFocused) FwResourcesR.dimen.fw__space_normal else FwResourcesR.dimen.fw__padding_36
        val endHorizontalPadding = view.resources.getDimensionPixelSize(itemId)
        val bottomPadding = view.paddingBottom

        view.setPaddingRelative(
            startHorizontalPadding,
            verticalPadding,
            endHorizontalPadding,
            bottomPadding,
        )
    }

    /**
     * Clears focus 100 ms later on the UI thread. This fires the focus handler, which hides the
     * keyboard and restores the emoji button.
     */
    fun clearInputFocus() {
        binding.etChatInput.postDelayed({ binding.etChatInput.clearFocus() }, CLEAR_FOCUS_DELAY)
    }

    /**
     * Releases the keyboard-state observer that init registered.
     */
    override fun onScopeUnBinding() {
        keyboardUtils.destroy()
    }

    fun setOnEmojiClickListener(listener: OnEmojiClickListener) {
        emojiClickListener = listener
    }

    /**
     * This overloads View.setOnFocusChangeListener by parameter type. The stored listener is
     * called from the EditText's focus handler, not for this FrameLayout's own focus.
     */
    fun setOnFocusChangeListener(listener: OnFocusChangedListener) {
        focusChangedListener = listener
    }

    fun interface OnEmojiClickListener {
        fun onClick()
    }

    fun interface OnFocusChangedListener {
        fun onFocusChanged(hasFocus: Boolean)
    }

    companion object {
        private const val CLEAR_FOCUS_DELAY = 100L
    }
}
