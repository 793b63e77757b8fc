/*
 * Shares the feed element that the repository reports as current. It first reports a share-click
 * event to data tracking and to the host app. It then opens a share chooser with the element's
 * share URL and a localized title and description. Each failure reports an error to the error
 * reporter and returns a matching Result.Error subtype, so callers branch on the returned value.
 */
package com.zendevia.player.common.share

import android.content.ActivityNotFoundException
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.share.ShareButtonAnalyticsEvent
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.common.feed.FeedElement
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.error.FwErrorReporter
import com.zendevia.error.sharecontent.ShareContentError
import com.zendevia.feed.FeedRepository
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.ShareContentHelper
import com.zendevia.uikit.toPlayable

/**
 * embedInstanceId goes into the host-app analytics event. Feed type, channel id and playlist id
 * are read from feedResourceInfoProvider on each call.
 */
internal class ShareCurrentContentUseCase(
    private val eventTracker: EventTracker,
    private val analyticsReporter: HostAppAnalyticsReporter,
    private val resourceProvider: ShareResourceProvider,
    private val logger: PlayerLogger,
    private val feedRepository: FeedRepository,
    private val shareHelper: ShareContentHelper,
    private val errorReporter: FwErrorReporter,
    private val feedResourceInfoProvider: FeedResourceInfoProvider,
    private val embedInstanceId: String,
) {

    /**
     * Outcome of one share attempt. Success and each Error are singleton objects, so callers can
     * match them with an exhaustive when.
     */
    sealed class Result {
        object Success : Result()

        sealed class Error : Result() {
            object NoCurrentFeedElement : Error()
            object EmptyShareUrl : Error()
            object ActivityNotFound : Error()
        }
    }

    operator fun invoke(): Result {
        val element = feedRepository.getCurrentFeedElement()
        if (element == null) {
            errorReporter.report(ShareContentError.SharingFailed())
            return Result.Error.NoCurrentFeedElement
        }

        // Both events are sent before the URL is checked, so a click is recorded even when sharing
        // then fails with EmptyShareUrl or ActivityNotFound.
        reportShareEventToDataTracking(element)
        reportShareEventToHostApp(element)

        val shareUrl = element.shareUrl

        // A null or empty URL ends the attempt here, after the analytics events have already
        // fired.
        if (shareUrl.isNullOrEmpty()) {
            logger.e("Can not share the content, shareUrl is null")
            errorReporter.report(ShareContentError.EmptyShareUrl())
            return Result.Error.EmptyShareUrl
        }

        // Only ActivityNotFoundException is caught; any other exception from the share helper
        // reaches the caller.
        try {
            openShareChooser(shareUrl)
        } catch (ex: ActivityNotFoundException) {
            errorReporter.report(ShareContentError.SharingFailed())
            logger.e("Cannot share the content, activity not found!")
            return Result.Error.ActivityNotFound
        }

        return Result.Success
    }

    private fun openShareChooser(shareUrl: String) {
        shareHelper.share(
            ShareContentHelper.ShareContentModel(
                title = resourceProvider.getShareTitle(),
                content = shareUrl,
                desc = resourceProvider.getShareDescription(),
            )
        )
    }

    private fun reportShareEventToDataTracking(element: FeedElement) {
        eventTracker.track(
            TrackingEvent.VisitorEvent.ShareButtonClicked(
                playable = element.toPlayable(),
                id = element.id,
                variant = element.variant
            )
        )
    }

    private fun reportShareEventToHostApp(element: FeedElement) {
        analyticsReporter.report(
            ShareButtonAnalyticsEvent(
                videoInfo = element.toVideoInfo(
                    embedInstanceId = embedInstanceId,
                    feedType = feedResourceInfoProvider.feedType,
                    channelId = feedResourceInfoProvider.channelId,
                    playlistId = feedResourceInfoProvider.playlistId,
                )
            )
        )
    }
}
