package com.zendevia.datatracking

import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.addPixelRequest
import com.zendevia.datatracking.internal.common.toRequests
import com.zendevia.datatracking.internal.utility.serialize
import com.zendevia.player.common.Playable

sealed class TrackingEvent {
    sealed class VisitorEvent : TrackingEvent() {
        sealed class Livestream : VisitorEvent() {
            data class StartActiveWatch(
                override val playId: String?,
                val livestreamPayload: Map<String, Any?>
            ) : TrackingEvent.VisitorEvent.Livestream() {

                override fun initialize(model: VastModel?) {
                    addPixelRequest(EVENT_NAME) {
                        // The layout is fixed to "fullscreen" and set before the payload, so a
                        // "player_layout" key in livestreamPayload may replace it.
                        addEventProperty("player_layout", "fullscreen")
                        addEventProperties(livestreamPayload)
                    }
                }

                companion object {
                    const val EVENT_NAME = "livestream:start_active_watch"
                }
            }

            data class SendHeart(
                override val playId: String?,
                val livestreamPayload: Map<String, Any?>
            ) : TrackingEvent.VisitorEvent.Livestream() {

                override fun initialize(model: VastModel?) {
                    addPixelRequest(EVENT_NAME) {
                        addEventProperty("player_layout", "fullscreen")
                        addEventProperties(livestreamPayload)
                    }
                }

                companion object {
                    const val EVENT_NAME = "livestream:click_heart"
                }
            }
        }

        /**
         * This sits inside VisitorEvent but extends PlaybackEvent, so it is handled as a playback
         * event and not as a visitor event.
         */
        data class OnVideoImpression(
            override val playable: Playable,
            override val playId: String? = null
        ) : TrackingEvent.PlaybackEvent() {
            /**
             * Marked not repeatable, so an impression is meant to be tracked once per play.
             */
            override val isRepeatable: Boolean = false

            override fun initialize(model: VastModel?) {
                // A null model passes null to toRequests; the only request source here is the VAST
                // impression list.
                requests.addAll(toRequests(model?.impressionUrls, "impression"))
            }
        }

        data class OnVideoCreativeView(
            override val playable: Playable,
            override val playId: String?
        ) : TrackingEvent.PlaybackEvent() {
            override val isRepeatable: Boolean = false

            override fun initialize(model: VastModel?) {
                requests.addAll(toRequests(model?.creativeViewUrls, "creativeView"))
            }
        }


        data class OnVideoCompleted(
            override val playable: Playable,
            override val playId: String?
        ) : TrackingEvent.VisitorEvent() {
            /**
             * Unlike the other playback events, completion is marked repeatable, so each completed
             * play may be tracked again.
             */
            override val isRepeatable: Boolean = true

            override fun initialize(model: VastModel?) {
                // VAST complete URLs come first in requests, and the engagement pixel is added
                // after them.
                val completeRequests = toRequests(model?.completeUrls, "complete")
                requests.addAll(completeRequests)

                addPixelRequest(EVENT_NAME) {
                    // Both layout states are read when this event is initialized, so the initial
                    // and current layouts are captured at the same moment; a null result from
                    // serialize drops that property.
                    playable.initialVideoPlayerLayoutState.invoke().let {
                        serialize(it)
                    }?.let {
                        addEventProperty("initial_player_layout", it)
                    }

                    playable.currentVideoPlayerLayoutState.invoke().let {
                        serialize(it)
                    }?.let {
                        addEventProperty("player_layout", it)
                    }
                }
            }

            companion object {
                private const val EVENT_NAME = "engagement:watch_video"
            }
        }

        data class OnVideoGoneFullscreen(
            override val playable: Playable,
            override val playId: String?
        ) : TrackingEvent.PlaybackEvent() {
            override val isRepeatable: Boolean = false

            override fun initialize(model: VastModel?) {
                // Only the VAST fullscreen URLs are requested; no engagement pixel is sent for
                // this event.
                requests.addAll(toRequests(model?.fullscreenUrls, "fullscreen"))
            }
        }

        companion object
    }
}
