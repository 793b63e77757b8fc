/*
 * Turns recycler view gestures into chat actions. An upward scroll is reported to the view model;
 * a single tap requests expansion, then notifies the click listener if one is set.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages

import android.content.Context

import com.zendevia.player.pager.livestreamplayer.internal.utils.OnRecyclerViewGestureTouchListener

internal class ChatMessagesViewOnRecyclerViewGestureTouchListenerClosure(
    context: Context,
    private val view: ChatMessagesView
) : OnRecyclerViewGestureTouchListener(context) {

    override fun onScrollUp() {
        view.viewModel.onScrollUp()
    }

    override fun onSingleTap() {
        view.viewModel.sendUiAction(UiAction.Expand)
        view.onChatMessagesClickListener?.onChatMessagesClick()
    }
}
