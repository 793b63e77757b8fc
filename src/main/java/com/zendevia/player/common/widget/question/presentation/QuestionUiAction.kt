/*
 * Singleton one-shot commands for the question widget; sealing the interface lets a `when` over
 * them cover every case.
 */
package com.zendevia.player.common.widget.question.presentation

internal sealed interface QuestionUiAction {

    object ClearAnswer : QuestionUiAction
    object ClearEmail : QuestionUiAction
    object NotifyQuestionAnswered : QuestionUiAction
    object HideKeyboard : QuestionUiAction

}
