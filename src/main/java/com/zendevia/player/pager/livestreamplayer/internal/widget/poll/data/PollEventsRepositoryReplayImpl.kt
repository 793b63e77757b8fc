/*
 * Turns recorded livestream replay actions into poll widget events. When events are observed, the
 * polls are first loaded from the livestream detail, each with its stored answer marked. After
 * that, each replay action is looked up in that list by entity id. Interacting with a poll is
 * rejected.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.poll.data

import com.zendevia.common.Interaction
import com.zendevia.player.common.widget.poll.data.datastore.PollInteractedDataStore
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.common.widget.poll.domain.SendPollInteractionResult
import com.zendevia.player.common.widget.poll.domain.model.PollEvent
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.LivestreamDetailsRepository
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.model.LivestreamDetailResult
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions.LivestreamReplayAction
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.ReplayEvent
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

internal class PollEventsRepositoryReplayImpl(
    private val streamableId: String,
    private val livestreamDetailsRepository: LivestreamDetailsRepository,
    private val pollInteractedDataStore: PollInteractedDataStore,
    private val replayActionsRepository: LivestreamReplayActionsRepository,
    private val logger: LivestreamLogger
) : PollEventsRepository {

    /**
     * Starts empty and is filled only by a successful loadPolls, so any action processed before
     * that, or after a failed load, matches no poll and is dropped.
     */
    private var polls: List<Interaction.Poll> = emptyList()

    private suspend fun loadPolls() = withContext(Dispatchers.IO) {
        when (val result = livestreamDetailsRepository.getLivestreamDetail(streamableId)) {
            is LivestreamDetailResult.Failed -> {
                // On failure the list keeps its previous contents and the error is only logged,
                // not rethrown.
                logger.e("Error fetching livestream detail", throwable = result.throwable)
            }
            is LivestreamDetailResult.Success -> {
                // Only Poll interactions are kept; other interaction kinds in the detail are
                // ignored.
                polls = result.livestreamDetail.interactions
                    .filterIsInstance<Interaction.Poll>()
                    .map { poll ->
                        val selectedOption = pollInteractedDataStore.getPollSelectedOption(poll.id)
                        // A poll with no stored answer is kept unchanged.
                        if (selectedOption != null) {
                            poll.copyWithSelectedOption(selectedOption)
                        } else {
                            poll
                        }
                    }
            }
        }
    }

    override suspend fun observeEvents(): Flow<PollEvent> {
        // Polls must be loaded before the flow is returned, because the mapping reads the list on
        // every action.
        loadPolls()
        return replayActionsRepository.actionsFlow
            .mapNotNull(::toPollEvent)
    }

    override suspend fun pollInteract(id: String, selectedOption: String): SendPollInteractionResult {
        // Replays are read-only, so this always throws IllegalStateException instead of returning
        // a result.
        error("Cannot interact with poll on replay!")
    }

    private fun Interaction.Poll.copyWithSelectedOption(selectedOptionText: String): Interaction.Poll {
        // Options are matched by text, not id. With options A and B and stored text "B", A becomes
        // unselected and B selected; if no option text matches, every option ends up unselected.
        return copy(options = options.map { option ->
            option.copy(isSelected = option.text == selectedOptionText)
        })
    }

    private fun mapToPollEvent(action: LivestreamReplayAction): PollEvent? {
        return when (action) {
            is LivestreamReplayAction.HighlightEntity -> {
                // A highlight for an entity that is not a known poll yields null and is filtered
                // out.
                val poll = polls.firstOrNull { it.id == action.entity.id }
                poll?.let { PollEvent.Poll.Ended(it) }
            }
            is LivestreamReplayAction.UnhighlightEntity -> {
                val poll = polls.firstOrNull { it.id == action.entity.id }
                // An unhighlight clears the widget only if the entity is a known poll.
                poll?.let { PollEvent.Reset(null) }
            }
            else -> null
        }
    }

    private fun toLaunchedPollEvent(actions: List<LivestreamReplayAction>): PollEvent.Poll.Ended? {
        // Only the last mapped action counts; if that last one is a Reset, the result is null.
        return actions
            .mapNotNull(::mapToPollEvent)
            .lastOrNull() as? PollEvent.Poll.Ended
    }

    /**
     * Live actions map one to one, and a reset rebuilds state from the earlier actions.
     */
    fun toPollEvent(event: ReplayEvent<LivestreamReplayAction>): PollEvent? {
        return when (event) {
            is ReplayEvent.NewEvent -> mapToPollEvent(event.data)
            is ReplayEvent.ResetEvent -> {
                // On a seek or reset, the latest poll action among the replayed earlier actions
                // decides: a highlighted poll is shown as ended; an unhighlight or none clears the
                // widget with Reset(null).
                toLaunchedPollEvent(event.previousData) ?: PollEvent.Reset(null)
            }
        }
    }
}
