package com.zendevia.datatracking

import com.zendevia.common.feed.FeedElement
import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.TrackingRequests
import com.zendevia.player.common.Playable
import org.json.JSONArray
import org.json.JSONObject

sealed class TrackingEvent {

    sealed class VisitorEvent : TrackingEvent() {

        /**
         * Represents an event that gets sent when a user clicks a video.
         * id = the id of the clicked video
         * variant = the variant of the clicked video
         * videoPosterId = the poster id of the clicked video
         * viewPortIds = the ids of the videos in the viewport
         */
        data class VideoClicked(
            override val playable: Playable?,
            val id: String,
            val variant: String,
            val videoPosterId: String,
            val viewPortIds: JSONArray,
        ) : VisitorEvent() {

            /**
             * No play id is known at click time; the private setter keeps it null unless this
             * class assigns it.
             */
            override var playId: String? = null
                private set

            /**
             * Repeatable, so clicking the same video again produces a new event instead of being
             * dropped.
             */
            override val isRepeatable = true

            override fun initialize(vastModel: VastModel?) {
                TrackingRequests.addPixelRequest(
                    parentEvent = this,
                    eventName = EVENT_NAME,
                    requestBuilder = { pixelEventRequest ->
                        pixelEventRequest.addEventProperty("_video_id", id)
                        pixelEventRequest.addEventProperty("variant", variant)
                        pixelEventRequest.addEventProperty("_video_poster_id", videoPosterId)
                        pixelEventRequest.addEventProperty(FIELD_VIEWPORT_VIDEO_IDS, viewPortIds)
                    },
                )
            }

            companion object {
                private const val EVENT_NAME = "feed:click_video"
                private const val FIELD_VIEWPORT_VIDEO_IDS = "_viewport_video_ids"
            }
        }

        data class ThumbnailImpression(
            val feedElements: List<FeedElement>,
        ) : VisitorEvent() {

            override var playId: String? = null
                private set

            /**
             * Thumbnail impressions cover several videos, so no single playable is attached.
             */
            override var playable: Playable? = null
                private set

            override val isRepeatable = true

            // One entry per shown thumbnail with its video id, variant and poster id.
            private fun extractVideoPropertyJsonArray(): JSONArray {
                val thumbnails = JSONArray()
                // Entries keep the order of feedElements, so the videos array lines up with the
                // feed order.
                feedElements.forEach { feedElement ->
                    thumbnails.put(JSONObject().apply {
                        put("_video_id", feedElement.id)
                        put("variant", feedElement.variant)
                        put("_video_poster_id", feedElement.posterId)
                    })
                }
                return thumbnails
            }

            override fun initialize(vastModel: VastModel?) {
                // An empty list sends no pixel request at all, so no impression event is recorded
                // for a feed with nothing shown.
                if (feedElements.isEmpty()) {
                    return
                }
                TrackingRequests.addPixelRequest(
                    parentEvent = this,
                    eventName = EVENT_NAME,
                    requestBuilder = { pixelEventRequest ->
                        pixelEventRequest.addEventProperty(
                            key = FIELD_VIDEOS,
                            value = extractVideoPropertyJsonArray(),
                        )
                    },
                )
            }

            companion object {
                private const val EVENT_NAME = "feed:create_thumbnail_impression"
                private const val FIELD_VIDEOS = "videos"
            }
        }

        /**
         * A purchase is not tied to any video, so both playId and playable stay null.
         */
        data class TrackPurchaseEvent(
            private val orderId: String,
            private val value: Double?,
            private val currencyCode: String?,
            private val countryCode: String?,
            private val additionalInfo: Map<String, String>,
        ) : VisitorEvent() {

            override var playId: String? = null
                private set

            override var playable: Playable? = null
                private set

            override val isRepeatable = true

            override fun initialize(vastModel: VastModel?) {
                // Unlike the other visitor events, this one runs the parent initialize before
                // adding its own pixel request.
                super.initialize(vastModel)
                TrackingRequests.addPixelRequest(
                    parentEvent = this,
                    eventName = EVENT_NAME,
                    requestBuilder = { pixelEventRequest ->
                        pixelEventRequest.addEventProperty(ORDER_ID, orderId)
                        pixelEventRequest.addEventProperty(VALUE, value ?: "")
                        pixelEventRequest.addEventProperty(CURRENCY, currencyCode ?: "")
                        pixelEventRequest.addEventProperty(COUNTRY, countryCode ?: "")
                        pixelEventRequest.addEventProperties(additionalInfo)
                    },
                )
            }

            companion object {
                private const val EVENT_NAME = "user:purchase"
                private const val ORDER_ID = "order_id"
                private const val VALUE = "value"
                private const val CURRENCY = "currency"
                private const val COUNTRY = "country"
            }
        }

        companion object
    }
}
