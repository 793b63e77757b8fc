/*
 * Backs a livestream chat widget by turning repository chat messages into display items and
 * keeping a separate UI state for visibility, expanded or collapsed mode, auto-scroll and a
 * missed-message counter. Live messages come in one at a time, buffered and throttled, and are
 * appended to the list. A reset flow replaces the whole list with its newest part. Both paths
 * raise the missed counter, which only onMarkAsReadMissingMessages clears. The viewer's own
 * messages are also reported to host-app analytics, and the UI pushes one-off actions through
 * sendUiAction.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.livestream.LivestreamAnalyticEvent
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessage
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatUserType
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class ChatMessagesViewModel(
    private val videoInfo: VideoInfo,
    private val usernameRepository: UsernameRepository,
    chatMessagesRepository: ChatMessagesRepository,
    private val isReplay: Boolean,
    private val hostAppAnalyticsReporter: HostAppAnalyticsReporter
) : ViewModel() {

    /**
     * Holds the displayed items. Each change assigns a new list so the state flow emits.
     */
    private val _messagesFlow = MutableStateFlow<List<ChatMessagesView.MessageItem>>(emptyList())
    internal val messagesFlow: MutableStateFlow<List<ChatMessagesView.MessageItem>>
        get() = _messagesFlow

    private val _actionsFlow = SingleEventFlow<UiAction>()
    internal val actionsFlow: Flow<UiAction>
        get() = _actionsFlow

    /**
     * Replay sessions start in the replay state; live sessions start collapsed.
     */
    private val _chatMessageUiStateFlow =
        MutableStateFlow(if (isReplay) ChatMessageViewUiState.replay() else ChatMessageViewUiState.collapsed())
    val chatMessageUiStateFlow: StateFlow<ChatMessageViewUiState>
        get() = _chatMessageUiStateFlow

    init {
        viewModelScope.launch {
            // Chat-enabled changes touch only isVisible and leave mode, auto-scroll and counter as
            // they are.
            chatMessagesRepository.chatEnabledFlow.collectLatest { isChatEnabled ->
                _chatMessageUiStateFlow.getAndUpdate { oldValue ->
                    oldValue.copy(
                        isVisible = isChatEnabled
                    )
                }
            }
        }
        // distinctUntilChanged drops a message equal to the one just before it. The buffer holds
        // up to 100 messages while the collector is paused in its delay. When it is full, the
        // oldest waiting messages are discarded, so bursts can lose messages.
        chatMessagesRepository.chatMessagesFlow
            .distinctUntilChanged()
            .buffer(capacity = NEW_MESSAGE_BUFFER_CAPACITY, BufferOverflow.DROP_OLDEST)
            .onEach { message ->
                _messagesFlow.value += mapToMessageItem(message)
                // Each appended message raises the counter by one, whether or not the list is
                // being auto-scrolled.
                updateMissedMessagesViewUiState(ONE_NEW_MESSAGE)
                // The analytics event is sent only for the viewer's own messages, which the channel
                // sends back under the viewer's name.
                if (message.username == usernameRepository.usernameStateFlow.value) reportMessageSentToHostApp(message)
                // Throttle how fast new messages are appended to the list
                delay(NEW_MESSAGE_BACKPRESSURE_DELAY)
            }.launchIn(viewModelScope)
        // Runs in parallel with the append pipeline; whichever writes last sets the list.
        observeMessagesReset(chatMessagesRepository.chatMessagesReset)
    }

    private fun observeMessagesReset(messageFlow: Flow<List<ChatMessage>>) {
        viewModelScope.launch {
            messageFlow.distinctUntilChanged().collect { messages ->
                val updatedMessageItemList = messages.takeLast(RESET_MESSAGE_BUFFER_CAPACITY)
                    .map { message -> mapToMessageItem(message) }
                _messagesFlow.value = updatedMessageItemList
                // An empty reset clears the list but leaves the counter unchanged.
                if (updatedMessageItemList.isNotEmpty()) {
                    updateMissedMessagesViewUiState(updatedMessageItemList.size)
                }
            }
        }
    }

    private fun mapToMessageItem(message: ChatMessage): ChatMessagesView.MessageItem {
        return ChatMessagesView.MessageItem(
            id = message.id,
            username = message.username,
            message = message.messageText,
            iconRes = getUserIcon(message.userType)
        )
    }

    /**
     * The missed-messages indicator is shown only during live sessions.
     */
    private fun enableMissingMessages(): Boolean {
        return !isReplay
    }

    /**
     * Only hosts and moderators get a badge icon; null means no icon.
     */
    private fun getUserIcon(userType: ChatUserType): Int? {
        return when (userType) {
            ChatUserType.HOST -> R.drawable.fw_livestream_player__ic_chat_host
            ChatUserType.MODERATOR -> R.drawable.fw_livestream_player__ic_chat_moderator
            else -> null
        }
    }

    private fun reportMessageSentToHostApp(chatMessage: ChatMessage) {
        // A missing username is sent as an empty string.
        val username: String = usernameRepository.usernameStateFlow.value ?: ""
        val messageSentEvent = LivestreamAnalyticEvent.UserSentChatMessage(
            videoInfo,
            username,
            chatMessage.id,
            chatMessage.messageText
        )
        hostAppAnalyticsReporter.report(messageSentEvent)
    }

    private fun isAutoScrollAlwaysOn(): Boolean {
        return chatMessageUiStateFlow.value.isAutoScrollAlwaysOn
    }

    /**
     * Adds to the existing count; for example, 3 missed plus 1 new gives 4. Visibility is
     * recomputed from isReplay on every update.
     */
    private fun updateMissedMessagesViewUiState(numberOfNewMessages: Int) {
        val missedMessageViewUiState = chatMessageUiStateFlow.value.missedMessagesViewUiState
        val oldNumberOfMissedMessages = missedMessageViewUiState.numberOfMissedMessages
        val updatedNumberOfMissedMessages = oldNumberOfMissedMessages + numberOfNewMessages

        _chatMessageUiStateFlow.value =
            chatMessageUiStateFlow.value.copy(
                missedMessagesViewUiState = MissedMessageViewUiState(
                    enableMissingMessages(),
                    updatedNumberOfMissedMessages
                )
            )
    }

    fun onCollapse() {
        // The return inside the lambda exits onCollapse itself, so an already collapsed state is
        // not rewritten and does not emit. Visibility and missed-message state carry over.
        _chatMessageUiStateFlow.getAndUpdate { oldUiState ->
            if (oldUiState.isExpanded) {
                ChatMessageViewUiState.collapsed(
                    oldUiState.isVisible,
                    oldUiState.missedMessagesViewUiState
                )
            } else {
                return
            }
        }
    }

    fun onExpand() {
        // Mirrors onCollapse: if the chat is already expanded, it returns without writing.
        _chatMessageUiStateFlow.getAndUpdate { oldUiState ->
            if (!oldUiState.isExpanded) {
                ChatMessageViewUiState.expanded(
                    oldUiState.isVisible,
                    oldUiState.missedMessagesViewUiState
                )
            } else {
                return
            }
        }
    }

    /**
     * Clears and hides the counter and turns permanent auto-scroll back on.
     */
    fun onMarkAsReadMissingMessages() {
        _chatMessageUiStateFlow.value = chatMessageUiStateFlow.value.copy(
            isAutoScrollAlwaysOn = true,
            missedMessagesViewUiState = MissedMessageViewUiState(
                isVisible = false,
                numberOfMissedMessages = 0
            )
        )
    }

    fun onScrollUp() {
        // Scrolling up turns off permanent auto-scroll so the user can read older messages.
        _chatMessageUiStateFlow.value = chatMessageUiStateFlow.value.copy(
            isAutoScrollAlwaysOn = false
        )
    }

    fun isAutoScrollable(): Boolean {
        return _chatMessageUiStateFlow.value.isAutoScrollable
    }

    /**
     * Emits with tryEmit, so UI code can call it without a coroutine.
     */
    fun sendUiAction(action: UiAction) {
        _actionsFlow.tryEmit(action)
    }

    companion object {
        /**
         * A 100 ms pause per message allows at most about ten appends per second.
         */
        internal const val NEW_MESSAGE_BACKPRESSURE_DELAY = 100L
        internal const val NEW_MESSAGE_BUFFER_CAPACITY = 100
        internal const val RESET_MESSAGE_BUFFER_CAPACITY = 1_000
        private const val ONE_NEW_MESSAGE = 1
    }
}
