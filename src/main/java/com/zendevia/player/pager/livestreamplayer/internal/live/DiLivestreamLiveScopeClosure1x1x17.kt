/*
 * Creates an ObservePollUseCase. Each invocation resolves the PollEventsRepository through the
 * module, so the use case gets whichever implementation the scope provides for that type.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.common.widget.poll.domain.usecase.ObservePollUseCase

internal class DiLivestreamLiveScopeClosure1x1x17(
    private val module: DiModule,
) : (ParametersHolder) -> ObservePollUseCase {
    /**
     * The incoming parameters are ignored, and the repository lookup gets a new ParametersHolder
     * with no arguments.
     */
    override fun invoke(it: ParametersHolder): ObservePollUseCase {
        return ObservePollUseCase(
            module.provide(createKey("", PollEventsRepository::class.java), ParametersHolder())
        )
    }
}
