/*
 * Routes each PollEvent it receives as a flow collector to PollViewModel.handle, choosing the Poll
 * or Reset overload by the event's subtype.
 */
package com.zendevia.player.common.widget.poll.presentation

import com.zendevia.player.common.widget.poll.domain.model.PollEvent
import kotlinx.coroutines.flow.FlowCollector

internal class PollViewModelClosure1x1(
    private val model: PollViewModel
) : FlowCollector<PollEvent> {

    override suspend fun emit(value: PollEvent) {
        when (value) {
            is PollEvent.Poll -> model.handle(value)
            is PollEvent.Reset -> model.handle(value)
        }
    }
}
