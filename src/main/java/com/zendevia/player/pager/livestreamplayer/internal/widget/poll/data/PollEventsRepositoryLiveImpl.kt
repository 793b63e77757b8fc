/*
 * Turns livestream poll data into PollEvents for the poll widget and sends the user's votes.
 * observeEvents combines the merged stream of initial and newly created polls with the
 * highlight-event stream; each combination updates the shared polls set, replacing polls by id,
 * and maps the latest highlight event against that set. Highlighting yields a Launched event, or
 * Reset(null) when the poll is unknown. Unhighlighting yields an Ended event, and a reset event
 * yields a Reset carrying the highlighted poll if there is one. pollInteract stores the selected
 * option locally before sending it, and that stored choice marks the selected option in later
 * events.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.poll.data

import com.zendevia.channelconn.LivestreamEntity
import com.zendevia.channelconn.poll.LivestreamPoll
import com.zendevia.channelconn.poll.LivestreamPollDataSource
import com.zendevia.channelconn.poll.LivestreamPollHighlightEvent
import com.zendevia.channelconn.poll.LivestreamPollInteractResult
import com.zendevia.channelconn.poll.LivestreamPollOption
import com.zendevia.channelconn.poll.LivestreamPollTally
import com.zendevia.common.Interaction
import com.zendevia.player.common.widget.poll.data.datastore.PollInteractedDataStore
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.common.widget.poll.domain.SendPollInteractionResult
import com.zendevia.player.common.widget.poll.domain.model.PollEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

internal class PollEventsRepositoryLiveImpl(
    private val livestreamPollDataSource: LivestreamPollDataSource,
    private val dataStore: PollInteractedDataStore,
) : PollEventsRepository {

    /**
     * Initial polls arrive as a list, and each new poll is wrapped in a one-item list, so both can
     * feed the same merge.
     */
    private val pollsFlow: Flow<List<LivestreamPoll>> = merge(
        livestreamPollDataSource.initialPollsFlow, livestreamPollDataSource.newPollFlow.map { listOf(it) }
    )
    private val polls = mutableSetOf<LivestreamPoll>()

    override suspend fun observeEvents(): Flow<PollEvent> {
        // combine emits nothing until both flows have produced a value, and then re-runs on either
        // one, so a new poll also re-maps the last highlight event.
        return combine(
            pollsFlow,
            livestreamPollDataSource.pollHighlightEventFlow
        ) { pollList, event ->
            polls.removeAll { old -> pollList.any { it.id == old.id } }
            // Removing matches by id first keeps one entry per id, so an updated poll with the
            // same id replaces its old copy instead of sitting beside it.
            polls.addAll(pollList)
            event.toPollEvent(polls.toList())
        }.filterNotNull()
    }

    override suspend fun pollInteract(
        id: String, selectedOption: String
    ): SendPollInteractionResult {
        // The choice is stored before the network call, so it is kept even when the send fails.
        dataStore.storePollSelectedOption(id, selectedOption)
        val result = livestreamPollDataSource.pollInteract(id, selectedOption)
        return when (result) {
            LivestreamPollInteractResult.Success -> SendPollInteractionResult.Success
            LivestreamPollInteractResult.Failure.NoConnection -> SendPollInteractionResult.Failed("No connection")
            is LivestreamPollInteractResult.Failure.UnknownError -> SendPollInteractionResult.Failed(
                result.cause
            )
        }
    }

    /**
     * Unmatched event kinds and unhighlights of unknown polls give null, and observeEvents filters
     * them out.
     */
    private fun LivestreamPollHighlightEvent.toPollEvent(
        livestreamPolls: List<LivestreamPoll>,
    ): PollEvent? = when (this) {
        is LivestreamPollHighlightEvent.SingleEvent.Highlighted -> toPollLaunchedEvent(
            livestreamPolls
        )

        is LivestreamPollHighlightEvent.SingleEvent.UnHighlighted -> toPollEndedEvent(
            livestreamPolls
        )

        is LivestreamPollHighlightEvent.ResetEvent -> toPollResetEvent(livestreamPolls)
        else -> null
    }

    private fun LivestreamPollHighlightEvent.ResetEvent.toPollResetEvent(
        livestreamPolls: List<LivestreamPoll>,
    ): PollEvent.Reset = PollEvent.Reset(
        highlightedPollEntity?.let { entity ->
            entity.toPoll(livestreamPolls, dataStore.getPollSelectedOption(entity.id))
        }?.let { PollEvent.Poll.Launched(it) })

    private fun LivestreamPollHighlightEvent.SingleEvent.Highlighted.toPollLaunchedEvent(
        livestreamPolls: List<LivestreamPoll>,
    ): PollEvent {
        val pollSelectedOption = dataStore.getPollSelectedOption(pollEntity.id)
        return pollEntity.toPoll(livestreamPolls, pollSelectedOption)?.let { poll ->
            PollEvent.Poll.Launched(poll)
        } ?: PollEvent.Reset(null)
    }

    private fun LivestreamPollHighlightEvent.SingleEvent.UnHighlighted.toPollEndedEvent(
        livestreamPolls: List<LivestreamPoll>,
    ): PollEvent.Poll.Ended? {
        val pollSelectedOption = dataStore.getPollSelectedOption(pollEntity.id)
        return pollEntity.toPoll(livestreamPolls, pollSelectedOption)?.let { poll ->
            PollEvent.Poll.Ended(poll)
        }
    }

    private fun LivestreamEntity.toPoll(
        livestreamPolls: List<LivestreamPoll>,
        pollSelectedOption: String?,
    ): Interaction.Poll? = if (this is LivestreamEntity.PollEntity) {
        // The set holds at most one poll per id, the one most recently emitted.
        livestreamPolls.firstOrNull { poll -> poll.id == id }
            ?.toLivestreamPoll(this.tally, pollSelectedOption)
    } else {
        // Non-poll entities never map to a poll, so their event is either dropped or becomes
        // Reset(null).
        null
    }

    private fun LivestreamPoll.toLivestreamPoll(
        highlightTally: LivestreamPollTally?,
        pollSelectedOption: String?,
    ): Interaction.Poll = Interaction.Poll(
        id = id,
        prompt = prompt,
        options = options.map { option ->
            // Prefer the highlight tally, falling back to the poll's own tally
            val tally =
                highlightTally?.optionTally?.get(option.text) ?: this.tally.optionTally[option.text] ?: 0
            // For example, with highlight tally {A: 5} and poll tally {A: 2, B: 3}, option A gets
            // 5, B gets 3, and an option in neither gets 0.
            option.toLivestreamPollOption(tally, pollSelectedOption == option.text)
        },
        total = highlightTally?.total ?: tally.total
    )

    private fun LivestreamPollOption.toLivestreamPollOption(
        tally: Int,
        isSelected: Boolean,
    ): Interaction.Poll.PollOption = Interaction.Poll.PollOption(
        text = text,
        isSelected = isSelected,
        tally = tally
    )
}
