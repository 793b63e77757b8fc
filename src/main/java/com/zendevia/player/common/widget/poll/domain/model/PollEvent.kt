/*
 * Poll events: a poll launched or ended, each carrying its poll, or a reset holding an optional
 * launched event.
 */
package com.zendevia.player.common.widget.poll.domain.model

import com.zendevia.common.Interaction

internal sealed interface PollEvent {
    sealed interface Poll : PollEvent {
        data class Launched(val poll: Interaction.Poll) : Poll
        data class Ended(val poll: Interaction.Poll) : Poll
    }
    data class Reset(val launchedPoll: Poll.Launched?) : PollEvent
}
