package com.zendevia.datatracking

import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.TrackingRequests
import com.zendevia.datatracking.internal.utility.PlayerLayoutSerializer
import com.zendevia.datatracking.internal.utility.RequestList
import com.zendevia.player.common.Playable

sealed class TrackingEvent {
    abstract val playable: Playable?
    abstract val playId: String?

    internal open val requests: RequestList = RequestList()

    internal abstract fun initialize(model: VastModel?)

    abstract fun isRepeatable(): Boolean
    /**
     * Returns fresh copies of each stored request so that repeated sends of the same event do not
     * reuse request objects already sent.
     */
    open fun getFreshRequests() = requests.map { it.freshCopy() }
    /**
     * Events triggered by the visitor's actions, such as CTA clicks and feed impressions.
     */
    sealed class VisitorEvent : TrackingEvent() {

        /**
         * Each visitor event gets its own request list, separate from the one declared on
         * TrackingEvent, so requests built in initialize stay with that instance.
         */
        override val requests: RequestList = RequestList()

        data class CtaVisited internal constructor(
            override val playable: Playable?,
            override val playId: String?,
            val id: String,
            val variant: String
        ) : TrackingEvent.VisitorEvent() {
            override fun isRepeatable() = true
            override fun initialize(model: VastModel?) {
                TrackingRequests.addPixelRequest(this, EVENT_NAME) {
                    addEventProperty("_video_id", id)
                    addEventProperty("variant", variant)
                    // play_uid is the wall-clock time in milliseconds when initialize runs, so two
                    // visits in the same millisecond share a value.
                    addEventProperty("play_uid", System.currentTimeMillis().toString())
                }
            }

            companion object {
                private const val EVENT_NAME = "engagement:create_cta_impression"
            }
        }

        data class CtaClicked internal constructor(
            override val playable: Playable?,
            override val playId: String?,
            val id: String,
            val actionUrl: String,
            val actionType: String,
            val trackUrl: String
        ) : TrackingEvent.VisitorEvent() {

            override fun initialize(model: VastModel?) {
                TrackingRequests.addPixelRequest(this, EVENT_NAME) {
                    addEventProperty(FIELD_ACTION_TYPE, actionType)
                    addEventProperty(FIELD_ACTION_URL, actionUrl)
                    addEventProperty("_video_id", id)
                    // Same timestamp rule as CtaVisited: the value is taken when initialize runs,
                    // not when the request is sent.
                    addEventProperty("play_uid", System.currentTimeMillis().toString())
                }

                // Click tracking URLs come first, then click-through URLs. Both are tagged
                // "click", and a null model adds neither list.
                requests.addAll(
                    TrackingRequests.toRequests(model?.clickTrackingUrls, "click") +
                        TrackingRequests.toRequests(
                            model?.clickThroughUrls,
                            "click"
                        )
                )
            }

            override fun isRepeatable() = true

            companion object {
                private const val EVENT_NAME = "engagement:click_cta"
                private const val FIELD_ACTION_TYPE = "action_type"
                private const val FIELD_ACTION_URL = "action_url"
            }
        }

        /**
         * A singleton with no playable or play id, so its pixel request carries no per-video data.
         */
        object FeedCreationImpression : VisitorEvent() {
            override val playId: String? = null
            override val playable: Playable? = null

            override fun isRepeatable() = true

            override fun initialize(model: VastModel?) {
                TrackingRequests.addPixelRequest(this, EVENT_NAME)
            }

            private const val EVENT_NAME = "feed:create_feed_impression"
        }

        object EmbedInstanceCreatedImpression : VisitorEvent() {
            override val playId: String? = null
            override val playable: Playable? = null

            override fun isRepeatable() = true

            override fun initialize(model: VastModel?) {
                TrackingRequests.addPixelRequest(this, EVENT_NAME)
            }

            private const val EVENT_NAME = "feed:create_embed_instance"
        }

        /**
         * Unlike other events, playable here is mutable, so a subclass can attach one after
         * construction.
         */
        internal sealed class Livestream : VisitorEvent() {
            override var playable: Playable? = null

            override fun isRepeatable(): Boolean {
                return true
            }
        }

        companion object {
            /**
             * Shared key for the video poster id property, exposed publicly on VisitorEvent.
             */
            const val FIELD_VIDEO_POSTER_ID = "_video_poster_id"
        }
    }

    /**
     * Events tied to the playback of a playable.
     */
    sealed class PlaybackEvent : TrackingEvent() {

        data class PlaybackEnded(
            override val playable: Playable,
            override val playId: String?,
            val currentProgress: Long
        ) : PlaybackEvent() {
            override fun isRepeatable(): Boolean = true

            override fun initialize(model: VastModel?) {
                // Complete URLs from the VAST model are added before the pixel request, so they
                // come first in the request list. A null model adds none.
                requests.addAll(TrackingRequests.toRequests(model?.completeUrls, "complete"))

                TrackingRequests.addPixelRequest(
                    baseEvent = this,
                    eventName = EVENT_NAME,
                    requestModifier = {
                        PlayerLayoutSerializer.serialize(playable.initialVideoPlayerLayoutState())
                            ?.let { playerLayout ->
                                addEventProperty("initial_player_layout", playerLayout)
                            }

                        PlayerLayoutSerializer.serialize(playable.currentVideoPlayerLayoutState())
                            ?.let { playerLayout ->
                                addEventProperty("player_layout", playerLayout)
                            }
                    }
                )
            }

            companion object {
                private const val EVENT_NAME = "engagement:watch_video"
            }
        }
    }


}
