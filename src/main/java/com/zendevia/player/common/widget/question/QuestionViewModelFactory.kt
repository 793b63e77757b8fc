/*
 * Creates a QuestionViewModel whose two use cases are resolved from the module given to it.
 */
package com.zendevia.player.common.widget.question

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.widget.question.presentation.QuestionViewModel

internal class QuestionViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule
) : ViewModelProvider.Factory {

    /**
     * Every call builds a QuestionViewModel, whatever modelClass asks for, and casts it to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        QuestionViewModel(
            observeQuestionUseCase = module.get(),
            sendQuestionAnswerUseCase = module.get(),
        )
            as T
}
