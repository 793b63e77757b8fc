/*
 * Tracks the poll state of one video's feed element and exposes it as a StateFlow of PollEvent.
 * Call observeEvents first. It looks up the video, keeps its first Poll interaction in a field,
 * and seeds the flow in one of two ways. If the data store has no selected option, the poll is
 * shown as launched; otherwise a freshly fetched tally is shown as ended. pollInteract then reads
 * that stored poll, submits the choice through the service, saves the option and pushes an Ended
 * event. Both methods run on the IO dispatcher and share the flow and the poll field.
 */
package com.zendevia.player.common.widget.poll.data

import com.zendevia.common.Interaction
import com.zendevia.common.feed.Video
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.widget.poll.data.datastore.PollInteractedDataStore
import com.zendevia.player.common.widget.poll.data.model.PollSubmitResult
import com.zendevia.player.common.widget.poll.data.model.PollTallyFetchResult
import com.zendevia.player.common.widget.poll.data.service.PollInteractionService
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.common.widget.poll.domain.SendPollInteractionResult
import com.zendevia.player.common.widget.poll.domain.model.PollEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

internal class PollEventsRepositoryVideoImpl(
    private val videoId: String,
    private val playerFeedElementRepository: PlayerFeedElementRepository,
    private val service: PollInteractionService,
    private val dataStore: PollInteractedDataStore,
    private val logger: PlayerLogger
) : PollEventsRepository {

    /**
     * Starts null. Every caller of observeEvents gets a read-only view of this same flow, so later
     * emissions from pollInteract reach them too.
     */
    private val pollEvents = MutableStateFlow<PollEvent?>(null)
    /**
     * Set only by observeEvents; while it is null, pollInteract fails with "Poll not found".
     */
    private var poll: Interaction.Poll? = null

    override suspend fun observeEvents(): StateFlow<PollEvent?> = withContext(Dispatchers.IO) {
        val feedElement = playerFeedElementRepository.getFeedElementById(videoId)
            ?: throw IllegalArgumentException("Feed element not found")
        // A non-Video element, or a video with no poll, leads to a Reset(null) event rather than
        // an error; only a missing element throws.
        val video = feedElement as? Video
        val poll = video?.interactions?.filterIsInstance<Interaction.Poll>()?.firstOrNull()
        this@PollEventsRepositoryVideoImpl.poll = poll

        if (poll == null) {
            pollEvents.value = PollEvent.Reset(null)
            return@withContext pollEvents.asStateFlow()
        }

        // A stored option means the user has already answered, so the poll is shown as ended
        // instead of launched.
        val pollSelectedOption = dataStore.getPollSelectedOption(poll.id)
        if (pollSelectedOption == null) {
            pollEvents.value = PollEvent.Reset(PollEvent.Poll.Launched(poll))
        } else {
            val endedPoll = fetchPollTally(poll, selectedOption = pollSelectedOption)
            // A failed tally fetch clears the widget with Reset(null) rather than showing the poll
            // again.
            pollEvents.value = endedPoll?.let { PollEvent.Poll.Ended(it) } ?: PollEvent.Reset(null)
        }

        return@withContext pollEvents.asStateFlow()
    }

    override suspend fun pollInteract(
        id: String,
        selectedOption: String
    ): SendPollInteractionResult = withContext(Dispatchers.IO) {
        val poll = this@PollEventsRepositoryVideoImpl.poll
            ?: return@withContext SendPollInteractionResult.Failed("Poll not found")

        // Rejects answers for any poll other than the one loaded by observeEvents.
        if (poll.id != id) {
            return@withContext SendPollInteractionResult.Failed("Poll id mismatch")
        }

        return@withContext when (val result = service.submitInteraction(poll, selectedOption)) {
            is PollSubmitResult.Success -> {
                // Saving the option lets a later observeEvents show the ended poll instead of
                // relaunching it.
                dataStore.storePollSelectedOption(id, selectedOption)
                val pollTally = result.pollTally
                val endedPoll = pollTally.copyWithSelectedOption(selectedOption = selectedOption)
                pollEvents.value = PollEvent.Poll.Ended(endedPoll)
                SendPollInteractionResult.Success
            }
            is PollSubmitResult.AlreadyAnswered -> {
                // The server already counts an answer here, so the tally is fetched again, and the
                // local choice is still recorded.
                dataStore.storePollSelectedOption(id, selectedOption)
                val fetchedPoll = fetchPollTally(poll = poll, selectedOption = selectedOption)
                pollEvents.value = fetchedPoll?.let { PollEvent.Poll.Ended(it) } ?: PollEvent.Reset(null)
                SendPollInteractionResult.AlreadyAnswered
            }
            is PollSubmitResult.Failed -> {
                // Failures leave both the flow and the data store unchanged.
                SendPollInteractionResult.Failed(result.throwable?.message ?: "Unknown error")
            }
        }
    }

    private suspend fun fetchPollTally(
        poll: Interaction.Poll,
        selectedOption: String
    ): Interaction.Poll? = when (val result = service.fetchTally(poll)) {
        is PollTallyFetchResult.Success -> result.pollTally.copyWithSelectedOption(selectedOption)
        is PollTallyFetchResult.Failed -> {
            logger.w(message = "Error fetching poll tally", throwable = result.throwable)
            null
        }
    }

    /**
     * Marks only options whose text equals selectedOption; for options "A" and "B" with "B",
     * isSelected becomes false and true. Matching is by text, so a value that matches no option
     * marks none.
     */
    private fun Interaction.Poll.copyWithSelectedOption(selectedOption: String): Interaction.Poll = copy(
        options = options.map { option -> option.copy(isSelected = option.text == selectedOption) }
    )
}
