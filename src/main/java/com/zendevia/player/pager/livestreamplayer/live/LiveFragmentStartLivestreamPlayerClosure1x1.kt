package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.livestream.LivestreamMultihostController
import com.zendevia.livestream.LivestreamPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * Shows the multihost transcription text in the fragment's transcription view
 * while the player exposes one.
 */
internal class LiveFragmentStartLivestreamPlayerClosure1x1(
    private val livestreamPlayer: LivestreamPlayer,
    private val fragment: LiveFragment
) : suspend (CoroutineScope) -> Unit {

    /**
     * Does nothing when the player is not a LivestreamMultihostController or has no transcription
     * state. collectLatest suspends until the scope is cancelled, and each new text cancels any
     * still-running update.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        (livestreamPlayer as? LivestreamMultihostController)?.transcriptionStringState?.collectLatest { text ->
            fragment.binding.liveTranscriptionView.setText(text)
        }
    }
}
