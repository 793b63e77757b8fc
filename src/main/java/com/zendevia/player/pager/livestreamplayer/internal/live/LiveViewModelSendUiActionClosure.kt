package com.zendevia.player.pager.livestreamplayer.internal.live

import kotlinx.coroutines.CoroutineScope

internal class LiveViewModelSendUiActionClosure(
    private val liveUiActions: Array<out LiveUiAction>,
    private val viewModel: LiveViewModel
) : suspend (CoroutineScope) -> Unit {
    // Emits the actions one after another, in the given order
    override suspend fun invoke(scope: CoroutineScope) {
        // Each emit suspends until accepted, so a slow collector delays later actions but their
        // order is kept.
        liveUiActions.forEach {
            viewModel._uiAction.emit(it)
        }
    }
}
