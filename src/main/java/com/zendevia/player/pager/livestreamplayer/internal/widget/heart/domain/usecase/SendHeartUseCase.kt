package com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.usecase

import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.livestream.LivestreamAnalyticEvent
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.HeartRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.SendHeartResult

/**
 * Use case for Sending a heart for a specific livestream.
 * @param streamableId ID of a livestream to send the heart for.
 * @param heartRepository [HeartRepository] used for all heart repository operations.
 * @param logger [LivestreamLogger] for handling all log operations.
 */
internal class SendHeartUseCase(
    private val streamableId: String,
    private val videoInfo: VideoInfo,
    private val heartRepository: HeartRepository,
    private val logger: LivestreamLogger,
    private val hostAppAnalyticsReporter: HostAppAnalyticsReporter
) {

    /**
     * Represents the result of sending heart action.
     */
    internal sealed interface Result {
        object Success : Result
        data class Failed(val errorMessage: String?) : Result
    }

    /**
     * Executes logic for sending a heart.
     * @return [Result] of the use case.
     */
    suspend operator fun invoke(): Result {
        logger.i("$streamableId - Sending heart")
        // The like is reported to the host app before the repository call, so it is recorded even
        // when sending fails.
        hostAppAnalyticsReporter.report(LivestreamAnalyticEvent.UserSentLike(videoInfo))
        // The when is exhaustive over the sealed SendHeartResult, so a new result type will not
        // compile until it is mapped here.
        val output = when (val result = heartRepository.sendHeart()) {
            SendHeartResult.Success -> {
                logger.v("$streamableId - Heart sent")
                Result.Success
            }

            is SendHeartResult.Failed -> {
                // A null cause is logged as the text "null".
                logger.e("$streamableId - Error sending heart - ${result.cause}")
                // The repository result is mapped to the use case's own Result, so callers never
                // depend on the repository model.
                Result.Failed(result.cause)
            }
        }
        return output
    }
}
