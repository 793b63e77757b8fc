/*
 * Shows live chat messages in a vertical layout: a RecyclerView that fills from the bottom, with a
 * missed-messages pill below it. Creating the view builds both children, but init() must run once
 * the view is attached, because it needs the tree's LifecycleOwner. init() then launches
 * collectors on the view model's message, action and UI-state flows, passing each a closure that
 * holds this view. UI states drive render(), which sets the height to a fraction of the parent's
 * height for the expanded or collapsed state. It then shows the pill only when the view model asks
 * for it and the newest message is not fully on screen.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerItemChatMessageBinding
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerMissedMessagesBinding
import com.zendevia.uikit.util.FadingEdgeLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Widget that displays a list of chat messages.
 */
internal class ChatMessagesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FadingEdgeLayout(context, attrs), ViewScopeComponent {
    /**
     * listener being used to notify chat message view size changes (up/down).
     *
     * @see [ChatMessageUiStateChangeListener]
     */
    var onChatMessageStateChangeListener: ChatMessageUiStateChangeListener? = null

    /**
     * Click listener of the chat messages, this is NOT the missing messages pill click listener.
     *
     * @see [ChatMessagesClickListener]
     */
    var onChatMessagesClickListener: ChatMessagesClickListener? = null

    // DI ->
    override val view: View = this

    override val scope: DiScope = EmptyScope()
    // DI <-

    private val messageAdapter = Adapter()

    // DI ->
    internal val viewModel: ChatMessagesViewModel by SynchronizedLazyImpl(
        ChatMessagesViewSpecialInlinedLazyViewModelDefaultClosure(this, "", ParametersHolder()),
        null,
    )
    // DI <-

    internal val recyclerView: RecyclerView
    /**
     * The pill is inflated as a binding, and its root is used directly as the text holder, so
     * render() assigns its text.
     */
    private val missingMessagesBinding: FwLivestreamPlayerMissedMessagesBinding

    /**
     * Built in the init block but registered on the RecyclerView only by init(), and removed again
     * in onScopeUnBinding().
     */
    private val onRecyclerViewGestureTouchListener: ChatMessagesViewOnRecyclerViewGestureTouchListenerClosure

    /**
     * Both children are created and then added in order, so in this vertical layout the pill
     * always sits under the message list.
     */
    init {
        gravity = Gravity.BOTTOM or Gravity.START
        orientation = VERTICAL

        recyclerView = initRecyclerView()
        missingMessagesBinding = initMissingMessagesView()

        addView(recyclerView)
        addView(missingMessagesBinding.root)

        // stackFromEnd anchors content to the bottom, so a short chat sits next to the pill
        // instead of at the top.
        val layoutManager = LinearLayoutManager(context)
        layoutManager.stackFromEnd = true
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = messageAdapter

        onRecyclerViewGestureTouchListener = ChatMessagesViewOnRecyclerViewGestureTouchListenerClosure(context, this)
    }

    /**
     * Initializes the view by setting up necessary listeners, view models, and layout observers.
     *
     * - Ensures that DI is bound to the view lifecycle.
     * - Looks up the [LifecycleOwner] of the view tree to manage lifecycle-aware components.
     * - Sets up collectors for messages, actions, and state changes.
     * - Registers the RecyclerView gesture listener for touch events.
     *
     * @throws IllegalArgumentException if no [LifecycleOwner] could be found in the view hierarchy.
     */
    fun init() {
        // This returns null until the view is attached under a parent that has a LifecycleOwner
        // set, so calling init() earlier throws.
        val lifecycleOwner = findViewTreeLifecycleOwner()
        requireNotNull(lifecycleOwner) { "Cannot find LifecycleOwner" }

        bindDiToViewLifecycle()

        // Each flow is collected in its own coroutine on the owner's lifecycleScope, so all three
        // are cancelled when that lifecycle is destroyed.
        lifecycleOwner.lifecycleScope.launch {
            viewModel.messagesFlow.collect(ChatMessagesViewInitClosure1x1(this@ChatMessagesView))
        }

        lifecycleOwner.lifecycleScope.launch {
            viewModel.actionsFlow.collect(ChatMessagesViewInitClosure2x1(this@ChatMessagesView))
        }

        lifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels the handling of a state when a newer one arrives. This matters
            // because render() suspends for about 250 ms in collapse() and in the pill check, so
            // if two states arrive 100 ms apart, only the second is fully applied.
            viewModel.chatMessageUiStateFlow.collectLatest(ChatMessagesViewInitClosure3x1(this@ChatMessagesView))
        }

        recyclerView.addOnItemTouchListener(onRecyclerViewGestureTouchListener)
    }

    /**
     * Undoes the addOnItemTouchListener call made in init().
     */
    override fun onScopeUnBinding() {
        recyclerView.removeOnItemTouchListener(onRecyclerViewGestureTouchListener)
    }

    /**
     * Sends UiAction.Collapse to the view model instead of calling collapse() directly.
     */
    fun collapseView() {
        viewModel.sendUiAction(UiAction.Collapse)
    }

    /**
     * Disables vertical scrolling through the gesture listener and sets the height to 10% of the
     * parent's height. With a 1000 px parent that is 100 px. After the delay it scrolls so that
     * the last item visible at that moment stays in view.
     */
    internal suspend fun collapse() {
        onRecyclerViewGestureTouchListener.enableVerticalScroll(false)
        layoutParams = layoutParams.apply { height = getPercentageHeightFromParent(COLLAPSED_HEIGHT_PERCENTAGE) }
        onChatMessageStateChangeListener?.onExpandedStateChanged(expanded = false)
        scrollToLastVisibleChatMessage()
    }

    /**
     * Re-enables vertical scrolling and sets the height to 25% of the parent's height, so a 1000
     * px parent gives 250 px. Unlike collapse(), it does not scroll.
     */
    private fun expand() {
        onRecyclerViewGestureTouchListener.enableVerticalScroll(true)
        layoutParams = layoutParams.apply { height = getPercentageHeightFromParent(EXPANDED_HEIGHT_PERCENTAGE) }
        onChatMessageStateChangeListener?.onExpandedStateChanged(expanded = true)
    }

    /**
     * Needs an attached parent, since the cast fails on a null parent. toInt() truncates, so a 999
     * px parent at 0.1 gives 99 px, and a parent not yet laid out gives 0.
     */
    private fun getPercentageHeightFromParent(percentage: Float): Int {
        val parentHeight = (parent as View).height
        return (parentHeight * percentage).toInt()
    }

    private fun initMissingMessagesView(): FwLivestreamPlayerMissedMessagesBinding {
        // attachToParent is false because the init block adds the root itself with addView.
        val missingMessagesBinding = FwLivestreamPlayerMissedMessagesBinding.inflate(LayoutInflater.from(context), this, false)
        missingMessagesBinding.root.layoutParams = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
        )
            .apply {
                this.topMargin = resources.getDimensionPixelSize(com.zendevia.uikit.R.dimen.fw__space_normal)
            }

        missingMessagesBinding.root.setOnClickListener {
            // The message count is read from the flow at click time, so ScrollToEnd targets the
            // list as it is when the user taps.
            viewModel.sendUiAction(UiAction.ScrollToEnd(viewModel.messagesFlow.value.size))
        }

        return missingMessagesBinding
    }

    private fun initRecyclerView(): RecyclerView {
        val recyclerView = RecyclerView(context)
        // Zero height with weight 1 lets the list take whatever height remains after the
        // wrap_content pill.
        recyclerView.layoutParams = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, 0)
            .apply { weight = 1.0f }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A positive direction asks whether the list can scroll further down. When it
                // cannot, the list is at its bottom and the missed messages count as read. This
                // check runs on every scroll-state change, including the change to idle.
                if (!recyclerView.canScrollVertically(UP)) {
                    viewModel.onMarkAsReadMissingMessages()
                }
            }
        })
        return recyclerView
    }

    /**
     * The delay lets a pending resize or list update finish layout before positions are read. The
     * result is true when the last adapter item is not completely visible. Example: with 20 items
     * and item 17 the last fully visible, 19 > 17 gives true. With an empty adapter, -1 > -1 gives
     * false.
     */
    private suspend fun shouldDrawMissingMessages(): Boolean {
        // Short delay before reading the layout positions
        delay(DEFAULT_DELAY_MS)

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val lastVisibleItemPosition: Int = layoutManager.findLastCompletelyVisibleItemPosition()
        val lastItemPosition = recyclerView.adapter?.itemCount?.minus(1) ?: 0

        return lastItemPosition > lastVisibleItemPosition
    }

    private suspend fun scrollToLastVisibleChatMessage() {
        // Short delay before reading the layout positions
        delay(DEFAULT_DELAY_MS)

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // This counts partly visible items too, so after the height shrinks, the item that was at
        // the bottom edge is kept in view.
        val lastVisibleItemPosition: Int = layoutManager.findLastVisibleItemPosition()
        recyclerView.scrollToPosition(lastVisibleItemPosition)
    }

    /**
     * A scroll during a finger drag is skipped so it does not fight the user, and an empty list is
     * skipped as well. Example: 5 messages scroll to position 4. Messages are marked read at once,
     * without waiting for the smooth scroll to end.
     */
    internal fun scrollToEnd(messagesSize: Int) {
        // If scroll state is "DRAGGING" (slow user scroll), skip.
        if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_DRAGGING && messagesSize > 0) {
            recyclerView.smoothScrollToPosition(messagesSize - 1)
            viewModel.onMarkAsReadMissingMessages()
        }
    }

    /**
     * ListAdapter diffs the new list on a background thread, so the scroll is posted 100 ms later
     * instead of running right away, while the new items may not be in the adapter yet. It uses
     * the size of the submitted list.
     */
    internal fun submitList(list: List<MessageItem>, scroll: Boolean) {
        messageAdapter.submitList(list)
        if (scroll) {
            postDelayed({
                scrollToEnd(messagesSize = list.size)
            }, SCROLL_TO_END_DELAY_MS)
        }
    }

    /**
     * The height is updated before the pill is checked, so the pill's position check reads the
     * layout after the resize.
     */
    internal suspend fun render(state: ChatMessageViewUiState) {
        if (state.isExpanded) {
            expand()
        } else {
            collapse()
        }
        render(state = state.missedMessagesViewUiState)
    }

    /**
     * The pill shows only if the state allows it and the newest message is not fully visible.
     * Counts above 9 show the maximum display string, so 12 gives that string. A count of 1 uses
     * the singular string, and every other count, 0 included, uses the plural string with the
     * number, so 3 shows "3".
     */
    private suspend fun render(state: MissedMessageViewUiState) {
        val shouldDrawMissingMessages = shouldDrawMissingMessages()
        missingMessagesBinding.root.isVisible = state.isVisible && shouldDrawMissingMessages

        val numberOfMissedMessages = state.numberOfMissedMessages
        missingMessagesBinding.root.text = when {
            numberOfMissedMessages > MAX_NUMBER_DISPLAYED_FOR_MISSED_MESSAGES -> {
                resources.getString(
                    R.string.fw_livestream_player__missed_messages,
                    resources.getString(R.string.fw_livestream_player__missed_messages_max_display_value),
                )
            }

            numberOfMissedMessages == 1 -> {
                resources.getString(
                    R.string.fw_livestream_player__missed_message,
                    numberOfMissedMessages.toString(),
                )
            }

            else -> {
                resources.getString(
                    R.string.fw_livestream_player__missed_messages,
                    numberOfMissedMessages.toString(),
                )
            }
        }

        // When the newest message is fully visible, the missed messages are marked read even if
        // the state already hides the pill.
        if (!shouldDrawMissingMessages) {
            viewModel.onMarkAsReadMissingMessages()
        }
    }

    /**
     * A ListAdapter that uses MessageDiffCallback, so only changed rows are rebound after
     * submitList.
     */
    class Adapter :
        ListAdapter<MessageItem, MessageViewHolder>(MessageDiffCallback()) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
            val binding = FwLivestreamPlayerItemChatMessageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            return MessageViewHolder(binding)
        }

        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
            holder.bind(getItem(position))
        }
    }

    /**
     * The id is the identity used when diffing. iconRes is optional, and a null value hides the
     * row's icon.
     */
    internal data class MessageItem(
        val id: String,
        val username: String,
        val message: String,
        @DrawableRes val iconRes: Int? = null,
    )

    class MessageViewHolder(
        private val binding: FwLivestreamPlayerItemChatMessageBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MessageItem) {
            binding.tvUserName.setText(item.username)
            binding.tvMessage.setText(item.message)
            // Visibility is set on every bind because holders are reused, and a row without an
            // icon must not show the last image loaded into it.
            binding.ivIcon.isVisible = item.iconRes != null
            item.iconRes?.let { binding.ivIcon.setImageResource(it) }
        }
    }

    internal class MessageDiffCallback : DiffUtil.ItemCallback<MessageItem>() {
        /**
         * Rows with the same id count as the same row. Data-class equality compares all four
         * fields, so any change to a field rebinds that row.
         */
        override fun areItemsTheSame(oldItem: MessageItem, newItem: MessageItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: MessageItem, newItem: MessageItem) = oldItem == newItem
    }

    companion object {
        // Percentage of a parent height to be used to calculate the chat messages view height.
        private const val EXPANDED_HEIGHT_PERCENTAGE = 0.25f
        private const val COLLAPSED_HEIGHT_PERCENTAGE = 0.1f
        /**
         * The settle time used by both functions that read layout positions.
         */
        private const val DEFAULT_DELAY_MS = 250L
        private const val UP = 1 // Used for canScrollVertically to verify whether the bottom of the list is reached.
        private const val MAX_NUMBER_DISPLAYED_FOR_MISSED_MESSAGES = 9
        /**
         * The wait after submitList before scrolling to the newest message.
         */
        private const val SCROLL_TO_END_DELAY_MS = 100L
    }

    /**
     * Listener for changes in the state of the chat messages view.
     */
    interface ChatMessageUiStateChangeListener {
        /**
         * Called when the expanded state of the chat messages view changes.
         *
         * @param expanded true if the view is expanded, false if it is collapsed.
         */
        fun onExpandedStateChanged(expanded: Boolean)
    }

    /**
     * Listener for clicks on the chat messages.
     */
    interface ChatMessagesClickListener {
        fun onChatMessagesClick()
    }
}
