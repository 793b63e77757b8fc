/*
 * Collects each emitted message list and hands it to the view, along with whether the view model
 * allows auto-scroll at that moment.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages

import kotlinx.coroutines.flow.FlowCollector

internal class ChatMessagesViewInitClosure1x1(
    private val view: ChatMessagesView
) : FlowCollector<List<ChatMessagesView.MessageItem>> {

    override suspend fun emit(value: List<ChatMessagesView.MessageItem>) {
        val isAutoScrollable = view.viewModel.isAutoScrollable()
        view.submitList(value, isAutoScrollable)
    }
}
