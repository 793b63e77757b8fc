/*
 * Keeps the view model's highlightedPoll in step with poll events: a launch stores the poll, an
 * end sets null, and a reset stores the launched poll, or null without one.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.player.common.widget.poll.domain.model.PollEvent
import kotlinx.coroutines.flow.FlowCollector

internal class LiveViewModelObservePollsClosure1x1 constructor(private val viewModel: LiveViewModel) :
    FlowCollector<PollEvent> {
    override suspend fun emit(value: PollEvent) {
        viewModel.highlightedPoll = when (value) {
            is PollEvent.Poll.Launched -> value.poll
            is PollEvent.Poll.Ended -> null
            is PollEvent.Reset -> value.launchedPoll?.poll
        }
    }
}
