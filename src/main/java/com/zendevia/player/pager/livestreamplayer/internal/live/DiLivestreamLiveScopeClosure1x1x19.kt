/*
 * Creates an ObserveQuestionUseCase. Each invocation resolves the QuestionEventsRepository through
 * the module, so the use case gets whatever implementation the scope provides for that type.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository
import com.zendevia.player.common.widget.question.domain.usecase.ObserveQuestionUseCase

internal class DiLivestreamLiveScopeClosure1x1x19(
    private val module: DiModule,
) : (ParametersHolder) -> ObserveQuestionUseCase {
    /**
     * The caller's parameters are ignored. The lookup receives a fresh ParametersHolder with no
     * arguments.
     */
    override fun invoke(it: ParametersHolder): ObserveQuestionUseCase {
        return ObserveQuestionUseCase(
            module.provide(createKey("", QuestionEventsRepository::class.java), ParametersHolder())
        )
    }
}
