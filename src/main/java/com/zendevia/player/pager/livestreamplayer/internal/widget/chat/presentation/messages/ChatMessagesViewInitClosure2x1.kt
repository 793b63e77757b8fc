/*
 * Routes UI actions from a flow: scroll requests go to the view, collapse and expand go back to
 * the view model, and any other action is ignored.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages

import kotlinx.coroutines.flow.FlowCollector

internal class ChatMessagesViewInitClosure2x1(
    private val view: ChatMessagesView
) : FlowCollector<UiAction> {

    override suspend fun emit(value: UiAction) {
        when (value) {
            is UiAction.ScrollToEnd -> {
                view.scrollToEnd(value.numberOfMessages)
            }
            UiAction.Collapse -> {
                view.viewModel.onCollapse()
            }
            UiAction.Expand -> {
                view.viewModel.onExpand()
            }
            else -> {}
        }
    }
}
