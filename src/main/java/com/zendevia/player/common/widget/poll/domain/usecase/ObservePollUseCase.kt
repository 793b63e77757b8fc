/*
 * Exposes the repository's poll events through a suspending invoke that delegates directly to
 * observeEvents.
 */
package com.zendevia.player.common.widget.poll.domain.usecase

import com.zendevia.player.common.widget.poll.domain.PollEventsRepository

internal class ObservePollUseCase(
    private val pollEventsRepository: PollEventsRepository
) {
    suspend operator fun invoke() = pollEventsRepository.observeEvents()
}
