package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.player.common.widget.question.domain.model.QuestionEvent
import kotlinx.coroutines.flow.FlowCollector

internal class LiveViewModelObserveQuestionsClosure1x1 constructor(private val viewModel: LiveViewModel) :
    FlowCollector<QuestionEvent> {
    override suspend fun emit(value: QuestionEvent) {
        // Pinning stores the event's question and unpinning clears the field; a reset stores the
        // pinned question, or null when there is none.
        viewModel.highlightedQuestion = when (value) {
            is QuestionEvent.Question.Pinned -> value.question
            is QuestionEvent.Question.UnPinned -> null
            is QuestionEvent.Reset -> value.pinnedQuestion?.question
        }
    }
}
