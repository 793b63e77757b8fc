package com.zendevia.datatracking

import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Streamable
import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.TrackingRequests
import com.zendevia.datatracking.internal.request.BaseNabooEventRequest
import com.zendevia.datatracking.internal.request.BasePixelEventRequest
import com.zendevia.datatracking.internal.request.TrackingRequest
import com.zendevia.datatracking.internal.utility.PlayerLayoutSerializer
import com.zendevia.player.common.Playable
import com.zendevia.player.lifecycle.PlayerEvent

// Each playback event fills in the request list for its own event, from the
// tracking URLs of the VAST model or from a fixed request.
internal sealed class TrackingEvent {

    internal sealed class PlaybackEvent : TrackingEvent() {

        data class OnPlaybackQuartile(
            override val playable: Playable,
            override val playId: String?,
            val event: PlayerEvent.OnProgress
        ) : PlaybackEvent() {

            override val isRepeatable = true

            override fun initialize(model: VastModel?) {
                // Adds requests to whatever requests already holds.
                requests.addAll(getProperRequests(model))
            }

            private fun getProperRequests(model: VastModel?): List<TrackingRequest> {
                // The when is exhaustive over the OnProgress subclasses, so each quartile maps to
                // exactly one VAST URL list and event type name. For example, OnSecondQuartile
                // maps to the midpoint URLs and "midpoint".
                val (urls, eventType) = when (event) {
                    is PlayerEvent.OnProgress.OnFirstQuartile -> Pair(
                        model?.firstQuartileTrackingUrls,
                        "firstQuartile"
                    )

                    is PlayerEvent.OnProgress.OnSecondQuartile -> Pair(
                        model?.midpointTrackingUrls,
                        "midpoint"
                    )

                    is PlayerEvent.OnProgress.OnThirdQuartile -> Pair(
                        model?.thirdQuartileTrackingUrls,
                        "thirdQuartile"
                    )

                    is PlayerEvent.OnProgress.OnLast90PercentOfTheVideo -> Pair(
                        model?.completeUrls,
                        "complete"
                    )
                }

                // A null model gives null URLs here, and those are passed straight to toRequests.
                return TrackingRequests.toRequests(urls, eventType)
            }
        }

        data class OnWatchedVideoCounterChanged(val counter: Int) : PlaybackEvent() {
            /**
             * Nothing in this class sets playable or playId. Reading playable before it is
             * assigned throws UninitializedPropertyAccessException.
             */
            override lateinit var playable: Playable
            override var playId: String? = null
            override val isRepeatable = true

            override fun initialize(model: VastModel?) {
                val eventType = when (counter) {
                    10 -> WATCHED_10_VIDEOS_EVENT_TYPE
                    20 -> WATCHED_20_VIDEOS_EVENT_TYPE
                    30 -> WATCHED_30_VIDEOS_EVENT_TYPE
                    40 -> WATCHED_40_VIDEOS_EVENT_TYPE
                    else -> null
                }

                // Counts other than 10, 20, 30 and 40 give a null type, so no request is added;
                // the `!!` only runs once that check has ruled out null.
                if (eventType.isNullOrEmpty().not()) {
                    TrackingRequests.addPixelRequest(this, eventType!!)
                }
            }

            companion object {
                private const val WATCHED_10_VIDEOS_EVENT_TYPE =
                    "engagement:watch_10_videos_reached"
                private const val WATCHED_20_VIDEOS_EVENT_TYPE =
                    "engagement:watch_20_videos_reached"
                private const val WATCHED_30_VIDEOS_EVENT_TYPE =
                    "engagement:watch_30_videos_reached"
                private const val WATCHED_40_VIDEOS_EVENT_TYPE =
                    "engagement:watch_40_videos_reached"
            }
        }

        data class OnVideoStartedPlaying(
            override val playable: Playable,
            override val playId: String?
        ) : PlaybackEvent() {
            companion object {
                private const val NAME = "video_started_playing"

                /**
                 * For example, id "abc" gives "/api/videos/abc/views".
                 */
                private fun getEndPoint(id: String) = "/api/videos/$id/views"
            }

            /**
             * A start is not repeatable, unlike the quartile, counter and engagement events.
             */
            override val isRepeatable = false

            override fun initialize(model: VastModel?) {
                // The view request goes first, then one request per VAST start URL. With a null
                // model, only the view request is sent.
                requests.add(BaseNabooEventRequest(getEndPoint(playable.id)))
                val startTrackingUrls = model?.startTrackingUrls
                requests.addAll(TrackingRequests.toRequests(startTrackingUrls, "start"))
            }
        }

        data class OnUserEngagedWithIntractableVideo(
            override val playable: Playable,
            override val playId: String?
        ) : PlaybackEvent() {

            override val isRepeatable = true

            override fun initialize(model: VastModel?) {
                // The cast throws if the payload is not a FeedElement. Impression and creativeView
                // URLs are only sent for Streamable elements.
                val feedElement = playable.payload as FeedElement
                if (feedElement is Streamable) {
                    requests.addAll(
                        TrackingRequests.toRequests(
                            model?.impressionUrls,
                            "impression"
                        )
                    )
                    requests.addAll(
                        TrackingRequests.toRequests(
                            model?.creativeViewUrls,
                            "creativeView"
                        )
                    )
                }

                // The pixel request always gets added, even for non-streamable payloads. Each
                // layout property is attached only when its serializer returns non-null.
                TrackingRequests.addPixelRequest(this, EVENT_NAME) {
                    PlayerLayoutSerializer.serialize(playable.initialVideoPlayerLayoutState())?.let {
                        (this as BasePixelEventRequest).addEventProperty(
                            "initial_player_layout",
                            it
                        )
                    }
                    PlayerLayoutSerializer.serialize(playable.currentVideoPlayerLayoutState())?.let {
                        (this as BasePixelEventRequest).addEventProperty(
                            "player_layout",
                            it
                        )
                    }
                }
            }

            companion object {
                private const val EVENT_NAME = "engagement:interactable_engaged_view"
            }
        }
    }
}
