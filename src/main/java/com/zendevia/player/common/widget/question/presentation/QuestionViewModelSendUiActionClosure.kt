/*
 * Suspending block, run with a coroutine scope, that pushes the given UI actions into the view
 * model's action stream.
 */
package com.zendevia.player.common.widget.question.presentation

import kotlinx.coroutines.CoroutineScope

internal class QuestionViewModelSendUiActionClosure(
    private val uiActions: Array<out QuestionUiAction>,
    private val model: QuestionViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Each emit finishes before the next starts, so array order is kept.
        uiActions.forEach { action -> model._uiAction.emit(action) }
    }
}
