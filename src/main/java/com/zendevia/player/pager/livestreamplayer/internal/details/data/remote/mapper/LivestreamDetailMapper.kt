/*
 * Converts the remote livestream detail into the domain model: disabled entities are copied field
 * by field and interactions become polls or questions. Interactions of unknown type are logged and
 * dropped, so the domain list can be shorter than the remote one. Poll counts are looked up in a
 * single tally map shared by all options.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.mapper

import com.zendevia.common.Interaction
import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.model.LivestreamDetailsDisabledEntityRemoteModel
import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.model.LivestreamDetailsInteractionRemoteModel
import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.model.LivestreamDetailsPollOptionRemoteModel
import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.model.LivestreamDetailsRemoteModel
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.model.LivestreamDetail
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.model.LivestreamDetailEntity
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger

internal class LivestreamDetailMapper(
    private val logger: LivestreamLogger
) {

    /**
     * Both output lists keep the order of the remote lists.
     */
    fun map(livestreamDetailsRemoteModel: LivestreamDetailsRemoteModel): LivestreamDetail {
        return LivestreamDetail(
            disabledEntities = livestreamDetailsRemoteModel.disabledEntities.map { it.toLivestreamDetailEntity() },
            interactions = livestreamDetailsRemoteModel.interactions.mapNotNull { it.toInteraction() }
        )
    }

    private fun LivestreamDetailsDisabledEntityRemoteModel.toLivestreamDetailEntity(): LivestreamDetailEntity {
        return LivestreamDetailEntity(
            entityId = entityId,
            entityType = entityType
        )
    }

    /**
     * Returns null only for the Unknown case, which map filters out with mapNotNull.
     */
    private fun LivestreamDetailsInteractionRemoteModel.toInteraction(): Interaction? {
        return when (val interactionRemoteModel = this) {
            is LivestreamDetailsInteractionRemoteModel.Poll -> {
                Interaction.Poll(
                    id = interactionRemoteModel.id,
                    prompt = interactionRemoteModel.prompt,
                    options = interactionRemoteModel.options.map { optionRemote ->
                        optionRemote.toPollOption(interactionRemoteModel.tally)
                    },
                    total = interactionRemoteModel.tally[INTERACTION_POLL_OPTION_TOTAL] ?: 0
                )
            }
            is LivestreamDetailsInteractionRemoteModel.Question -> {
                Interaction.Question(
                    id = interactionRemoteModel.id,
                    prompt = interactionRemoteModel.prompt,
                    isEmailRequired = interactionRemoteModel.collectEmail
                )
            }
            LivestreamDetailsInteractionRemoteModel.Unknown -> {
                logger.e("Unknown livestream details interaction type")
                null
            }
        }
    }

    /**
     * The tally is keyed by option text: with tally {Yes: 3, No: 1, total: 4} and options Yes, No,
     * Maybe, this gives counts 3, 1 and 0, since an absent text defaults to 0.
     */
    private fun LivestreamDetailsPollOptionRemoteModel.toPollOption(tally: Map<String, Int>): Interaction.Poll.PollOption {
        return Interaction.Poll.PollOption(
            text = text,
            tally = tally[text] ?: 0
        )
    }

    companion object {
        private const val INTERACTION_POLL_OPTION_TOTAL: String = "total"
    }
}
