/*
 * Applies each emitted UI state by setting the recycler view's visibility first, then passing the
 * whole state to the view's render.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages

import androidx.core.view.isVisible

internal class ChatMessagesViewInitClosure3x1(
    private val view: ChatMessagesView
) : suspend (ChatMessageViewUiState) -> Unit {

    override suspend fun invoke(uiState: ChatMessageViewUiState) {
        view.recyclerView.apply {
            isVisible = uiState.isVisible
        }

        view.render(uiState)
    }
}
