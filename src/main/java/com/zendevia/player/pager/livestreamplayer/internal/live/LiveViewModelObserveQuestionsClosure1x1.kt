package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.player.common.widget.question.domain.model.QuestionEvent
import kotlinx.coroutines.flow.FlowCollector

internal class LiveViewModelObserveQuestionsClosure1x1 constructor(private val viewModel: LiveViewModel) :
    FlowCollector<QuestionEvent> {
    override suspend fun emit(value: QuestionEvent) {
        // Both pinning and unpinning store the event's question, so an unpin never clears the
        // field; only a reset without a pinned question sets null.
        viewModel.highlightedQuestion = when (value) {
            is QuestionEvent.Question.Pinned -> value.question
            is QuestionEvent.Question.UnPinned -> value.question
            is QuestionEvent.Reset -> value.pinnedQuestion?.question
        }
    }
}
