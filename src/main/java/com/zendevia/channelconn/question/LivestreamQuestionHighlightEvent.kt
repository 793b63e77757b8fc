/*
 * Models highlight changes for questions. A SingleEvent names one question entity that was
 * highlighted or unhighlighted, and both variants share the questionEntity property. A ResetEvent
 * carries an optional highlighted entity.
 */
package com.zendevia.channelconn.question

import com.zendevia.channelconn.LivestreamEntity

sealed interface LivestreamQuestionHighlightEvent {
    sealed interface SingleEvent : LivestreamQuestionHighlightEvent {
        val questionEntity: LivestreamEntity.QuestionEntity

        data class Highlighted(override val questionEntity: LivestreamEntity.QuestionEntity) :
            SingleEvent

        data class UnHighlighted(override val questionEntity: LivestreamEntity.QuestionEntity) :
            SingleEvent
    }

    /**
     * Nullable, so a reset may carry no question at all.
     */
    data class ResetEvent(val highlightedQuestionEntity: LivestreamEntity.QuestionEntity?) :
        LivestreamQuestionHighlightEvent
}
