/*
 * Models each ad-tracking and analytics occurrence as a subtype of one sealed hierarchy, split
 * into playback events, visitor events (with livestream and shopping branches) and poll and
 * question interactions. A caller builds an event and calls initialize with the current VAST model
 * or null, and the event fills its own requests collection. VAST-driven events pass a URL list
 * from the model to toRequests together with a request name, while analytics events call
 * addPixelRequest with an event name and a customize block that attaches event properties;
 * OnVideoStartedPlaying also adds a BaseNabooEventRequest for its view endpoint. getUniqueId joins
 * the concrete class simple name with the playable id, or with a lazily built per-instance id when
 * there is no playable, without a separator, so an OnVideoCompleted for playable id "abc" yields
 * "OnVideoCompletedabc".
 */
package com.zendevia.datatracking

import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Streamable
import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.addPixelRequest
import com.zendevia.datatracking.internal.common.toRequests
import com.zendevia.datatracking.internal.request.BaseNabooEventRequest
import com.zendevia.datatracking.internal.request.BasePixelEventRequest
import com.zendevia.datatracking.internal.request.TrackingRequest
import com.zendevia.datatracking.internal.utility.RequestList
import com.zendevia.datatracking.internal.utility.serialize
import com.zendevia.player.common.Playable
import com.zendevia.player.lifecycle.PlayerEvent
import com.zendevia.player.common.Progress
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

/**
 * Base definition of all tracking events.
 */
sealed class TrackingEvent {

    /**
     * @return `true` if this event is repeatable.
     */
    abstract val isRepeatable: Boolean

    /**
     * Fallback id for [getUniqueId] when there is no playable id.
     */
    private val uuid: String by lazy(TrackingEventUuidClosure2)

    /**
     * The [Playable] that produced this event. Can be `null`.
     */
    abstract val playable: Playable?

    /**
     * The unique id of the singular Play. Can be `null`.
     */
    abstract val playId: String?

    /**
     * The tracking requests prepared for this event.
     */
    internal abstract val requests: MutableSet<TrackingRequest>

    /**
     * Returns the event class name followed by the playable id, or by [uuid] when there is no playable id.
     */
    @Suppress("SpellCheckingInspection")
    fun getUniqueId(): String = StringBuilder().append(this::class.simpleName)
        .append(playable?.id ?: uuid)
        .toString()

    /**
     * Initialize the tracking event and set up requests.
     * @param vastModel The current [VastModel] instance, or can be `null`.
     */
    open fun initialize(vastModel: VastModel?) {}

    /**
     * Base class definition for events of playback.
     */
    sealed class PlaybackEvent : TrackingEvent() {

        /**
         * Each playback event instance gets its own request collection, which RequestList can hold
         * only as a MutableSet<TrackingRequest> subtype, as the abstract override requires. The
         * property is declared in the class body, not in a constructor, so the data subclasses
         * leave it out of equals, hashCode and copy: two events with equal fields compare equal
         * whatever their requests, and a copy starts with a fresh, empty collection.
         */
        override val requests = RequestList()

        /**
         * Playback progress update of a [Playable].
         * @property playable The video playable.
         * @property playId The play ID.
         * @property progress The playback progress.
         * @property isMuted `true` if the playback is muted, `false` otherwise.
         */
        data class OnPlaybackProgress(
            override val playable: Playable,
            override val playId: String?,
            val progress: Progress,
            val isMuted: Boolean
        ) : PlaybackEvent() {

            // Marked repeatable, unlike OnVideoStartedPlaying, OnVideoImpression,
            // OnVideoCreativeView and OnVideoGoneFullscreen, which all return false.
            override val isRepeatable = true

            override fun initialize(vastModel: VastModel?) {
                // The position is reduced to whole seconds, so every update inside the same second
                // gives the same string and matches the same offsets.
                val timePassed = progress.current.millisToTimePassed()
                // Only progress events whose offset string equals the formatted position exactly
                // are kept, so a VAST offset of "00:00:05" matches updates from 5,000 to 5,999 ms
                // and nothing else. With a null model the safe-call chain gives null, and
                // toRequests receives null under the name "progress".
                val newRequests = toRequests(vastModel?.getProgressEvents()?.filter { it.offset == timePassed }?.map { it.url }, "progress")
                requests.addAll(newRequests)
            }

            // Splits milliseconds into hours, leftover minutes and leftover seconds, truncating at
            // each step. For 3,725,000 ms: hours = 1, minutes = 62 − 60 = 2, seconds = 3,725 − 120
            // − 3,600 = 5, giving "01:02:05". 1,999 ms gives "00:00:01", because the fraction of a
            // second is dropped.
            private fun Long.millisToTimePassed(): String {
                val hours = TimeUnit.MILLISECONDS.toHours(this)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(this) - TimeUnit.HOURS.toMinutes(hours)
                val seconds = TimeUnit.MILLISECONDS.toSeconds(this) - TimeUnit.MINUTES.toSeconds(minutes) -
                    TimeUnit.HOURS.toSeconds(hours)

                // Locale.US keeps the digits ASCII whatever the device locale, so the string can
                // match VAST offsets. %02d only sets a minimum width, so 100 hours prints as
                // "100:00:00".
                return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
            }
        }

        /**
         * Maps one player progress milestone to the matching VAST URL list. The last milestone,
         * the final 90 percent of the video, fires the model's complete URLs under the name
         * "complete".
         */
        data class OnPlaybackQuartile(
            override val playable: Playable,
            override val playId: String?,
            val event: PlayerEvent.OnProgress
        ) : PlaybackEvent() {

            override val isRepeatable = true

            /**
             * The parameter is named model here and vastModel in the base declaration; Kotlin
             * allows this, but a named-argument call resolves against the declared type.
             */
            override fun initialize(model: VastModel?) {
                requests.addAll(getProperRequests(model))
            }

            private fun getProperRequests(model: VastModel?): List<TrackingRequest> {
                // The when is used as an expression with no else branch, so it compiles only
                // because these four branches cover every PlayerEvent.OnProgress subtype; a new
                // subtype needs a branch here before the code builds. Each branch pairs a model
                // getter with the request name it is sent under.
                val (urls, eventType) = when (event) {
                    is PlayerEvent.OnProgress.OnFirstQuartile -> Pair(
                        model?.getFirstQuartileTrackingUrls(),
                        "firstQuartile"
                    )

                    is PlayerEvent.OnProgress.OnSecondQuartile -> Pair(
                        model?.getMidpointTrackingUrls(),
                        "midpoint"
                    )

                    is PlayerEvent.OnProgress.OnThirdQuartile -> Pair(
                        model?.getThirdQuartileTrackingUrls(),
                        "thirdQuartile"
                    )

                    is PlayerEvent.OnProgress.OnLast90PercentOfTheVideo -> Pair(
                        model?.getCompleteUrls(),
                        "complete"
                    )
                }

                // When the model is null, urls is null and is handed to toRequests with the chosen
                // name as it is.
                return toRequests(urls, eventType)
            }
        }

        /**
         * Only counter is a constructor property, so equals, hashCode and copy ignore playable and
         * playId, and a copy loses both. playable is lateinit: reading it before it is assigned,
         * for example through getUniqueId, throws UninitializedPropertyAccessException.
         */
        data class OnWatchedVideoCounterChanged(val counter: Int) : PlaybackEvent() {
            override lateinit var playable: Playable
            override var playId: String? = null
            override val isRepeatable = true

            override fun initialize(model: VastModel?) {
                // Only the exact milestones 10, 20, 30 and 40 map to an event type. A counter of
                // 15 or 50 falls to else, gives null, and initialize adds no request.
                val eventType = when (counter) {
                    10 -> WATCHED_10_VIDEOS_EVENT_TYPE
                    20 -> WATCHED_20_VIDEOS_EVENT_TYPE
                    30 -> WATCHED_30_VIDEOS_EVENT_TYPE
                    40 -> WATCHED_40_VIDEOS_EVENT_TYPE
                    else -> null
                }

                // The check filters out the null from the else branch and so guards the !! below;
                // each mapped constant is non-empty.
                if (eventType.isNullOrEmpty().not()) {
                    addPixelRequest(this, eventType!!)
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

        /**
         * A one-time start event that combines a backend view count with the VAST start URLs.
         */
        data class OnVideoStartedPlaying(
            override val playable: Playable,
            override val playId: String?
        ) : PlaybackEvent() {
            companion object {
                private const val NAME = "video_started_playing"

                /**
                 * Builds the view endpoint from the playable id, for example id "v1" gives
                 * "/api/videos/v1/views".
                 */
                private fun getEndPoint(id: String) = "/api/videos/$id/views"
            }

            /**
             * Not repeatable, as is each of the impression, creative-view and fullscreen events.
             */
            override val isRepeatable = false

            override fun initialize(model: VastModel?) {
                // The view request does not depend on the model, so it is added even when
                // vastModel is null, and it goes in before the start URL requests.
                requests.add(BaseNabooEventRequest(getEndPoint(playable.id)))
                val startTrackingUrls = model?.getStartTrackingUrls()
                requests.addAll(toRequests(startTrackingUrls, "start"))
            }
        }

        /**
         * Marks a viewer engaging with an interactive video. It can send VAST impression and
         * creativeView URLs, and it always sends an engagement pixel with layout properties.
         */
        data class OnUserEngagedWithIntractableVideo(
            override val playable: Playable,
            override val playId: String?
        ) : PlaybackEvent() {

            override val isRepeatable = true

            override fun initialize(model: VastModel?) {
                // The cast runs before any request is added and throws if payload is null or is
                // not a FeedElement, so initialize then adds nothing.
                val feedElement = playable.payload as FeedElement
                // Only a Streamable payload adds the impression and creativeView URL requests; any
                // other payload leads straight to the pixel request.
                if (feedElement is Streamable) {
                    requests.addAll(
                        toRequests(
                            model?.getImpressionUrls(),
                            "impression"
                        )
                    )
                    requests.addAll(
                        toRequests(
                            model?.getCreativeViewUrls(),
                            "creativeView"
                        )
                    )
                }

                // The pixel request is added whether or not the payload is Streamable. Each layout
                // state goes through serialize and is attached only when the result is non-null,
                // so a missing layout just leaves that property out. The customize block casts its
                // receiver to BasePixelEventRequest, which throws if addPixelRequest hands it
                // another request type.
                addPixelRequest(this, EVENT_NAME) {
                    serialize(playable.initialVideoPlayerLayoutState())?.let {
                        (this as BasePixelEventRequest).addEventProperty(
                            "initial_player_layout",
                            it
                        )
                    }
                    serialize(playable.currentVideoPlayerLayoutState())?.let {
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

        /**
         * Sends the VAST complete URLs and the same "engagement:watch_video" pixel name as
         * OnVideoCompleted, with the initial and current player layouts.
         */
        data class PlaybackEnded(
            override val playable: Playable,
            override val playId: String?,
            val currentProgress: Long
        ) : PlaybackEvent() {
            override val isRepeatable: Boolean = true

            override fun initialize(model: VastModel?) {
                // The complete URL requests go in before the pixel request; with a null model,
                // toRequests receives null.
                requests.addAll(toRequests(model?.getCompleteUrls(), "complete"))

                // Named arguments pass this event and the customize block. Here addEventProperty
                // is called directly on the receiver, with no cast, and each layout property is
                // skipped when serialize returns null.
                addPixelRequest(
                    event = this,
                    eventName = EVENT_NAME,
                    customize = {
                        serialize(playable.initialVideoPlayerLayoutState())
                            ?.let { playerLayout ->
                                addEventProperty("initial_player_layout", playerLayout)
                            }

                        serialize(playable.currentVideoPlayerLayoutState())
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

    /**
     * Events triggered by the visitor's actions, such as CTA clicks and feed impressions.
     */
    sealed class VisitorEvent : TrackingEvent() {

        /**
         * Each visitor event instance has its own RequestList, declared with the concrete type.
         * The object subclasses below are single instances, so every use of one of them shares one
         * collection, and each initialize call adds to it.
         */
        override val requests: RequestList = RequestList()

        /**
         * The internal constructor keeps construction inside the module. The pixel carries the CTA
         * id and variant.
         */
        data class CtaVisited internal constructor(
            override val playable: Playable?,
            override val playId: String?,
            val id: String,
            val variant: String
        ) : TrackingEvent.VisitorEvent() {
            override val isRepeatable = true
            override fun initialize(model: VastModel?) {
                addPixelRequest(this, EVENT_NAME) {
                    addEventProperty("_video_id", id)
                    addEventProperty("variant", variant)
                    // play_uid is the wall-clock time in milliseconds, read when initialize runs
                    // and not when the event is created.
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

            /**
             * Adds the pixel first, then the VAST requests. The pixel carries the action type and
             * URL, the video id and a play_uid read from the clock when initialize runs.
             */
            override fun initialize(model: VastModel?) {
                addPixelRequest(this, EVENT_NAME) {
                    addEventProperty(FIELD_ACTION_TYPE, actionType)
                    addEventProperty(FIELD_ACTION_URL, actionUrl)
                    addEventProperty("_video_id", id)
                    addEventProperty("play_uid", System.currentTimeMillis().toString())
                }

                // Click-tracking and click-through URLs are each turned into requests under the
                // same name "click", joined into one list, and added together.
                requests.addAll(
                    toRequests(model?.getClickTrackingUrls(), "click") +
                        toRequests(
                            model?.getClickThroughUrls(),
                            "click"
                        )
                )
            }

            override val isRepeatable = true

            companion object {
                private const val EVENT_NAME = "engagement:click_cta"
                private const val FIELD_ACTION_TYPE = "action_type"
                private const val FIELD_ACTION_URL = "action_url"
            }
        }

        /**
         * A single instance with no playable or play id; it sends only the feed-impression pixel
         * and ignores the model.
         */
        object FeedCreationImpression : VisitorEvent() {
            override val playId: String? = null
            override val playable: Playable? = null

            override val isRepeatable = true

            override fun initialize(model: VastModel?) {
                addPixelRequest(this, EVENT_NAME)
            }

            private const val EVENT_NAME = "feed:create_feed_impression"
        }

        /**
         * Same shape as FeedCreationImpression, with the embed-creation event name.
         */
        object EmbedInstanceCreatedImpression : VisitorEvent() {
            override val playId: String? = null
            override val playable: Playable? = null

            override val isRepeatable = true

            override fun initialize(model: VastModel?) {
                addPixelRequest(this, EVENT_NAME)
            }

            private const val EVENT_NAME = "feed:create_embed_instance"
        }

        /**
         * Livestream events carry no playable unless code in this sealed branch assigns one, since
         * playable is a var that starts as null. Each one is repeatable through the getter, and
         * most add a pixel with the addPixelRequest overload that takes no event argument.
         */
        internal sealed class Livestream : VisitorEvent() {
            override var playable: Playable? = null

            override val isRepeatable: Boolean get() {
                return true
            }


            /**
             * Clicked Highlighted Product event.
             *
             * Fired when a user clicks on a highlighted Product.
             * @property livestreamPayload Data related to the livestream.
             * @property businessStoreId The identifier of the business store.
             * @property currencyCode The currency code.
             */
            data class ClickedHighlightedProduct(
                override val playId: String?,
                val livestreamPayload: Map<String, Any>,
                val businessStoreId: String,
                val currencyCode: String
            ) : Livestream() {
                /**
                 * Adds a fixed "fullscreen" player layout, then every entry of the livestream
                 * payload, then the store id and currency code under their own keys.
                 */
                override fun initialize(model: VastModel?) {
                    addPixelRequest(
                        eventName = EVENT_NAME,
                        customize = {
                            addEventProperty("player_layout", "fullscreen")
                            addEventProperties(livestreamPayload)
                            addEventProperty(BUSINESS_STORE_ID, businessStoreId)
                            addEventProperty(CURRENCY_CODE, currencyCode)
                        }
                    )
                }

                /**
                 * EVENT_NAME is not private, unlike the key names, so other code can refer to it.
                 */
                companion object {
                    const val EVENT_NAME = "commerce:click_highlighted_product"

                    private const val BUSINESS_STORE_ID = "_business_store_id"
                    private const val CURRENCY_CODE = "currency_code"
                }
            }

            /**
             * Countdown the add to calendar event.
             *
             * Fired on countdown clicked add to calendar in the livestream.
             * @property livestreamPayload Data related to the livestream.
             */
            data class CountDownAddToCalendar(
                override val playId: String?,
                val livestreamPayload: Map<String, Any>
            ) : Livestream() {
                /**
                 * Sends the fixed fullscreen layout followed by the livestream payload entries;
                 * the model is not read.
                 */
                override fun initialize(model: VastModel?) {
                    addPixelRequest(
                        eventName = EVENT_NAME,
                        customize = {
                            addEventProperty("player_layout", "fullscreen")
                            addEventProperties(livestreamPayload)
                        }
                    )
                }

                companion object {
                    const val EVENT_NAME = "livestream:countdown_add_to_calendar"
                }
            }

            /**
             * Countdown impression event.
             *
             * Fired on countdown impression in the livestream.
             *
             * @property livestreamPayload Data related to the livestream.
             */
            data class CountDownImpression(
                override val playId: String?,
                val livestreamPayload: Map<String, Any>
            ) : Livestream() {
                /**
                 * Same properties as CountDownAddToCalendar, under the countdown-impression event
                 * name.
                 */
                override fun initialize(model: VastModel?) {
                    addPixelRequest(
                        eventName = EVENT_NAME,
                        customize = {
                            addEventProperty("player_layout", "fullscreen")
                            addEventProperties(livestreamPayload)
                        }
                    )
                }

                companion object {
                    const val EVENT_NAME = "livestream:countdown_impression"
                }
            }
            /**
             * Livestream progress event.
             *
             * Sends a "progress" request to the provided pixel URL.
             */
            data class LivestreamProgress(
                val pixelUrl: String,
                override val playId: String?,
            ) : Livestream() {
                /**
                 * The model is ignored. The single pixelUrl is wrapped in a one-element list and
                 * turned into requests under the name "progress", with no event properties.
                 */
                override fun initialize(model: VastModel?) {
                    requests += toRequests(
                        list = listOf(pixelUrl),
                        requestName = "progress"
                    )
                }
            }

            /**
             * Send chat event.
             *
             * Fired on send chat in the livestream.
             *
             * @property livestreamPayload Data related to the livestream.
             */
            data class SendChat(
                override val playId: String?,
                val livestreamPayload: Map<String, Any>
            ) : Livestream() {
                /**
                 * Sends the fixed fullscreen layout and the livestream payload under the send-chat
                 * event name.
                 */
                override fun initialize(model: VastModel?) {
                    addPixelRequest(
                        eventName = EVENT_NAME,
                        customize = {
                            addEventProperty("player_layout", "fullscreen")
                            addEventProperties(livestreamPayload)
                        }
                    )
                }

                companion object {
                    const val EVENT_NAME = "livestream:send_chat"
                }
            }

            /**
             * Unlike the livestream events above, this payload type allows null values,
             * Map<String, Any?>, and those entries reach addEventProperties as they are.
             */
            data class StartActiveWatch(
                override val playId: String?,
                val livestreamPayload: Map<String, Any?>
            ) : TrackingEvent.VisitorEvent.Livestream() {

                override fun initialize(model: VastModel?) {
                    // Uses the overload that takes the event name and customize block only.
                    addPixelRequest(EVENT_NAME) {
                        addEventProperty("player_layout", "fullscreen")
                        addEventProperties(livestreamPayload)
                    }
                }

                companion object {
                    const val EVENT_NAME = "livestream:start_active_watch"
                }
            }

            /**
             * Same shape as StartActiveWatch; the payload also allows null values.
             */
            data class SendHeart(
                override val playId: String?,
                val livestreamPayload: Map<String, Any?>
            ) : TrackingEvent.VisitorEvent.Livestream() {

                /**
                 * Sends the fixed fullscreen layout and the payload under the click-heart event
                 * name.
                 */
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
         * Declared inside VisitorEvent but a subclass of PlaybackEvent, so it uses PlaybackEvent's
         * request collection and an `is VisitorEvent` check on it is false. playId defaults to
         * null.
         */
        data class OnVideoImpression(
            override val playable: Playable,
            override val playId: String? = null
        ) : TrackingEvent.PlaybackEvent() {
            override val isRepeatable: Boolean = false

            override fun initialize(model: VastModel?) {
                // Sends only the VAST impression URLs; it is marked not repeatable.
                requests.addAll(toRequests(model?.getImpressionUrls(), "impression"))
            }
        }

        /**
         * Declared inside VisitorEvent but a subclass of PlaybackEvent; it sends only the VAST
         * creativeView URLs.
         */
        data class OnVideoCreativeView(
            override val playable: Playable,
            override val playId: String?
        ) : TrackingEvent.PlaybackEvent() {
            override val isRepeatable: Boolean = false

            override fun initialize(model: VastModel?) {
                requests.addAll(toRequests(model?.getCreativeViewUrls(), "creativeView"))
            }
        }


        /**
         * Unlike PlaybackEnded, this completion event is a VisitorEvent, yet it sends the same
         * complete URLs and the same "engagement:watch_video" pixel name with layout properties.
         */
        data class OnVideoCompleted(
            override val playable: Playable,
            override val playId: String?
        ) : TrackingEvent.VisitorEvent() {
            override val isRepeatable: Boolean = true

            override fun initialize(model: VastModel?) {
                val completeRequests = toRequests(model?.getCompleteUrls(), "complete")
                requests.addAll(completeRequests)

                addPixelRequest(EVENT_NAME) {
                    // The layout state is read through invoke on the function-typed property and
                    // then serialized; a null result skips the property.
                    playable.initialVideoPlayerLayoutState.invoke().let {
                        serialize(it)
                    }?.let {
                        addEventProperty("initial_player_layout", it)
                    }

                    // Same steps for the current layout, which goes under "player_layout".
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

        /**
         * Declared inside VisitorEvent but a subclass of PlaybackEvent; not repeatable, and it
         * sends only the VAST fullscreen URLs.
         */
        data class OnVideoGoneFullscreen(
            override val playable: Playable,
            override val playId: String?
        ) : TrackingEvent.PlaybackEvent() {
            override val isRepeatable: Boolean = false

            override fun initialize(model: VastModel?) {
                requests.addAll(toRequests(model?.getFullscreenUrls(), "fullscreen"))
            }
        }


        /**
         * A single instance with no playable or play id that adds only the session-create pixel;
         * the model is not read.
         */
        object SessionCreated : VisitorEvent() {
            private const val EVENT_NAME = "session:session_create"
            override val playId: String? = null
            override val playable: Playable? = null
            override val isRepeatable: Boolean = true

            override fun initialize(model: VastModel?) {
                addPixelRequest(EVENT_NAME)
            }
        }

        /**
         * Same shape as SessionCreated, for the session-pause pixel.
         */
        object SessionPaused : VisitorEvent() {
            private const val EVENT_NAME = "session:session_pause"
            override val playId: String? = null
            override val playable: Playable? = null
            override val isRepeatable: Boolean = true

            override fun initialize(model: VastModel?) {
                addPixelRequest(EVENT_NAME)
            }
        }

        /**
         * Same shape as SessionCreated, for the session-resume pixel.
         */
        object SessionResumed : VisitorEvent() {
            private const val EVENT_NAME = "session:session_resume"
            override val playId: String? = null
            override val playable: Playable? = null
            override val isRepeatable: Boolean = true

            override fun initialize(model: VastModel?) {
                addPixelRequest(EVENT_NAME)
            }
        }

        /**
         * Tracking event for video mute/unmute.
         */
        data class OnVideoMute(
            override val playable: Playable,
            override val playId: String?,
            private val isMuted: Boolean
        ) : VisitorEvent() {
            override val isRepeatable: Boolean = true

            /**
             * isMuted is private but still a constructor property, so it takes part in equals and
             * copy.
             */
            override fun initialize(vastModel: VastModel?) {
                val newRequests = vastModel.getProperRequests()
                requests.addAll(newRequests)
            }

            /**
             * An extension on a nullable VastModel, so a null model is handled here: the safe
             * calls give null urls, which go to toRequests with the variant still set.
             */
            private fun VastModel?.getProperRequests(): List<TrackingRequest> {
                val urls: List<String>?
                val variant: String
                // true picks the mute URLs under the name "mute"; false picks the unmute URLs
                // under the name "unmute".
                if (isMuted) {
                    urls = this?.getMuteUrls()
                    variant = "mute"
                } else {
                    urls = this?.getUnmuteUrls()
                    variant = "unmute"
                }
                return toRequests(urls, variant)
            }
        }

        /**
         * playId is fixed to null, so only playable, id and variant identify the event, and the
         * pixel carries the variant and the video id.
         */
        data class ShareButtonClicked(
            override val playable: Playable?,
            val id: String,
            val variant: String
        ) : VisitorEvent() {
            internal companion object {
                private const val EVENT_NAME = "engagement:click_share_video"
            }

            override val playId: String? = null
            override val isRepeatable: Boolean = true

            override fun initialize(model: VastModel?) {
                addPixelRequest(EVENT_NAME) {
                    addEventProperty("variant", variant)
                    addEventProperty("_video_id", id)
                }
            }
        }

        /**
         * Abstracted shopping events
         * Contains common methods for shopping events
         */
        sealed class Shopping : VisitorEvent() {
            /**
             * Shared key names; AddToCart uses them, while ClickPdpLink and DismissProductSummary
             * write the same strings as literals.
             */
            internal companion object {
                private const val DRAWER_STATE_KEY = "drawer_state"
                private const val UNIT_URL_KEY = "unit_url"
            }

            /**
             * key is the string sent as the drawer_state property.
             */
            enum class EventTrackingDrawerState(val key: String) {
                FULL("full"),
                PARTIAL("partial")
            }

            /**
             * Every shopping event is repeatable through this one declaration.
             */
            override val isRepeatable: Boolean = true

            /**
             * Each shopping event carries a product whose toMap entries are added to its pixel
             * properties.
             */
            abstract val productPayload: ProductPayload

            data class AddToCart(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any?>,
                val drawerState: EventTrackingDrawerState,
                val unitUrl: String,
                val ctaLabel: CtaLabel
            ) : Shopping() {
                internal companion object {
                    const val EVENT_NAME = "commerce:click_add_to_cart"
                    private const val CTA_LABEL = "cta_label"
                }

                /**
                 * key is the string sent as cta_label.
                 */
                enum class CtaLabel(val key: String) {
                    ADD_TO_CART("add_to_cart"),
                    SHOP_NOW("shop_now")
                }

                /**
                 * Properties go in a fixed order: unit URL, fullscreen layout, drawer state, CTA
                 * label, then the product map, then the feed item payload. The product map also
                 * holds a unit_url entry, so that key is added twice, and addEventProperties
                 * settles which value is kept.
                 */
                override fun initialize(model: VastModel?) {
                    addPixelRequest(EVENT_NAME) {
                        addEventProperty(UNIT_URL_KEY, unitUrl)
                        addEventProperty("player_layout", "fullscreen")
                        addEventProperty(DRAWER_STATE_KEY, drawerState.key)
                        addEventProperty(CTA_LABEL, ctaLabel.key)
                        addEventProperties(productPayload.toMap())
                        addEventProperties(feedItemPayload)
                    }
                }
            }

            data class ClickProductCard(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any?>,
                val isCustomProductCard: Boolean
            ) : Shopping() {

                /**
                 * Adds the fullscreen layout, the product map, the custom-card flag as a Boolean,
                 * then the feed item payload.
                 */
                override fun initialize(model: VastModel?) {
                    addPixelRequest(EVENT_NAME) {
                        addEventProperty("player_layout", "fullscreen")
                        addEventProperties(productPayload.toMap())
                        addEventProperty(FIELD_IS_CUSTOM_PRODUCT_CARD, isCustomProductCard)
                        addEventProperties(feedItemPayload)
                    }
                }

                companion object {
                    const val FIELD_IS_CUSTOM_PRODUCT_CARD = "is_custom_product_card"
                    const val EVENT_NAME = "commerce:click_product_card"
                }
            }

            data class ClickShoppingBag(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any?>,
            ) : Shopping() {
                /**
                 * Unlike most shopping events, this adds the feed item payload before the product
                 * map.
                 */
                override fun initialize(model: VastModel?) {
                    addPixelRequest(EVENT_NAME) {
                        addEventProperty("player_layout", "fullscreen")
                        addEventProperties(feedItemPayload)
                        addEventProperties(productPayload.toMap())
                    }
                }

                companion object {
                    const val EVENT_NAME: String = "commerce:click_shopping_bag"
                }
            }

            data class ClickPdpLink(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any?>,
                val drawerState: EventTrackingDrawerState,
                val url: String?
            ) : Shopping() {
                override fun initialize(model: VastModel?) {
                    addPixelRequest(EVENT_NAME) {
                        addEventProperty("player_layout", "fullscreen")
                        // A null url is sent as an empty string, so unit_url is always present;
                        // the product map added after it carries its own unit_url entry.
                        addEventProperty("unit_url", url ?: "")
                        addEventProperty("drawer_state", drawerState.key)
                        addEventProperties(productPayload.toMap())
                        addEventProperties(feedItemPayload)
                    }
                }

                companion object {
                    const val EVENT_NAME = "commerce:click_pdp_link"
                }
            }

            data class CreateProductCardImpression(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload : Map<String, Any>
            ): Shopping(){
                /**
                 * The event name is passed as a literal identical to EVENT_NAME. The customize
                 * block casts its receiver to BasePixelEventRequest before adding the fullscreen
                 * layout, the product map and the feed item payload.
                 */
                override fun initialize(model: VastModel?) {
                    addPixelRequest(
                        event = this,
                        eventName = "commerce:create_product_card_impression",
                        customize = {
                            val request = this as BasePixelEventRequest
                            request.addEventProperty("player_layout", "fullscreen")
                            request.addEventProperties(productPayload.toMap())
                            request.addEventProperties(feedItemPayload)
                        }
                    )
                }
                companion object {
                    const val EVENT_NAME = "commerce:create_product_card_impression"
                }
            }

            data class ClickShoppingCart(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload : Map<String, Any>
            ): Shopping(){
                /**
                 * Same cast; here the feed item payload is added before the product map.
                 */
                override fun initialize(model: VastModel?) {
                    addPixelRequest(
                        event = this,
                        eventName = EVENT_NAME,
                        customize = {
                            val request = this as BasePixelEventRequest
                            request.addEventProperty("player_layout", "fullscreen")
                            request.addEventProperties(feedItemPayload)
                            request.addEventProperties(productPayload.toMap())
                        }
                    )
                }
                companion object {
                    const val EVENT_NAME = "commerce:click_shopping_cart"
                }

            }

            data class DismissProductSummary(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload : Map<String, Any>,
                val drawerState: EventTrackingDrawerState
            ): Shopping(){
                /**
                 * Adds the drawer state key between the fullscreen layout and the product map.
                 */
                override fun initialize(model: VastModel?) {
                    addPixelRequest(
                        event = this,
                        eventName = EVENT_NAME,
                        customize = {
                            val request = this as BasePixelEventRequest
                            request.addEventProperty("player_layout", "fullscreen")
                            request.addEventProperty("drawer_state", drawerState.key)
                            request.addEventProperties(productPayload.toMap())
                            request.addEventProperties(feedItemPayload)
                        }
                    )
                }
                companion object {
                    const val EVENT_NAME = "commerce:dismiss_product_summary"
                }
            }

            /**Tracks when customer views product card.*/
            public data class ProductCardImpression(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any>
            ) : Shopping() {
                /**
                 * Applies the cast receiver once and adds the fullscreen layout, the product map
                 * and the feed item payload, in that order.
                 */
                override fun initialize(model: VastModel?) {
                    addPixelRequest(
                        event = this,
                        eventName = EVENT_NAME,
                        customize = {
                            (this as BasePixelEventRequest).apply {
                                addEventProperty("player_layout", "fullscreen")
                                addEventProperties(productPayload.toMap())
                                addEventProperties(feedItemPayload)
                            }
                        },
                    )
                }

                internal companion object {
                    const val EVENT_NAME = "commerce:product_card_impression"
                }
            }

            /**Tracks when customer views product details.*/
            public data class ProductDetailsImpression(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any>
            ) : Shopping() {
                /**
                 * Same as ProductCardImpression, under the product-detail-impression event name.
                 */
                override fun initialize(model: VastModel?) {
                    addPixelRequest(
                        event = this,
                        eventName = EVENT_NAME,
                        customize = {
                            (this as BasePixelEventRequest).apply {
                                addEventProperty("player_layout", "fullscreen")
                                addEventProperties(productPayload.toMap())
                                addEventProperties(feedItemPayload)
                            }
                        },
                    )
                }

                internal companion object {
                    const val EVENT_NAME = "commerce:product_detail_impression"
                }
            }

            /**Product data sent with pixel events.*/
            public data class ProductPayload(
                val productId: String,
                val productName: String,
                val unitId: String,
                val unitUrl: String,
                val unitAmount: Double,
                val currencyCode: String,
                val quantity: String,
                val variantOptions: Map<String, String>,
                val businessStoreId: String
            ) {

                /**
                 * Builds the product's pixel properties. Scalar fields are kept as they are:
                 * unitAmount stays a Double and quantity stays a String. variantOptions is wrapped
                 * in a JSONObject so it is sent as one nested object, for example {"size":"M"},
                 * not as separate entries.
                 */
                fun toMap(): Map<String, Any> {
                    return mapOf(
                        PRODUCT_ID to productId,
                        PRODUCT_NAME to productName,
                        UNIT_ID to unitId,
                        UNIT_URL to unitUrl,
                        UNIT_AMOUNT to unitAmount,
                        CURRENCY_CODE to currencyCode,
                        QUANTITY to quantity,
                        VARIANT_OPTIONS to JSONObject(variantOptions),
                        BUSINESS_STORE_ID to businessStoreId
                    )
                }

                /**
                 * Id-like keys start with an underscore, matching the other id keys in this file
                 * such as _video_id.
                 */
                internal companion object {
                    private const val PRODUCT_ID = "_product_id"
                    private const val PRODUCT_NAME = "product_name"
                    private const val UNIT_ID = "_unit_id"
                    private const val UNIT_URL = "unit_url"
                    private const val UNIT_AMOUNT = "unit_amount"
                    private const val CURRENCY_CODE = "currency_code"
                    private const val QUANTITY = "quantity"
                    private const val VARIANT_OPTIONS = "variant_options"
                    private const val BUSINESS_STORE_ID = "_business_store_id"
                }
            }
        }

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
             * The setter is private and nothing in this class assigns it, so playId stays null for
             * every VideoClicked.
             */
            override var playId: String? = null
                private set

            override val isRepeatable = true

            override fun initialize(vastModel: VastModel?) {
                // The customize block receives the request as a named parameter and adds the
                // clicked video's id, variant and poster id plus the JSONArray of video ids in the
                // viewport.
                addPixelRequest(
                    event = this,
                    eventName = EVENT_NAME,
                    customize = { pixelEventRequest ->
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

            override var playable: Playable? = null
                private set

            override val isRepeatable = true

            // One entry per shown thumbnail with its video id, variant and poster id.
            private fun extractVideoPropertyJsonArray(): JSONArray {
                // Builds one JSONObject per feed element, in list order, so two shown thumbnails
                // give an array of two objects with _video_id, variant and _video_poster_id.
                val thumbnails = JSONArray()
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
                // An empty list returns before any request is added, so no thumbnail pixel is sent
                // with an empty videos array.
                if (feedElements.isEmpty()) {
                    return
                }
                // The videos array is built inside the customize block, so it is built when
                // addPixelRequest runs that block.
                addPixelRequest(
                    event = this,
                    eventName = EVENT_NAME,
                    customize = { pixelEventRequest ->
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
                // VisitorEvent does not override initialize, so this calls the base version, whose
                // body is empty.
                super.initialize(vastModel)
                // Null value, currency or country are sent as empty strings, so each key is always
                // present; value is sent as a Double when given and as a String when absent. The
                // additionalInfo entries are added last.
                addPixelRequest(
                    event = this,
                    eventName = EVENT_NAME,
                    customize = { pixelEventRequest ->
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

        companion object {
            /**
             * Holds the same string that VideoClicked and ThumbnailImpression write as a literal
             * for the poster id.
             */
            const val FIELD_VIDEO_POSTER_ID = "_video_poster_id"
        }
    }

    /**
     * Base class definition for visitor responses to polls and questions.
     */
    sealed class Interactions : VisitorEvent() {

        data class SubmitPollResponse(
            override val playable: Playable?,
            override val playId: String?,
            val interactionsResponse: String,
            val livestreamPayload: Map<String, Any>? = null
        ) : Interactions() {

            override val isRepeatable = true

            override fun initialize(vastModel: VastModel?) {
                // The poll answer is added first; the livestream payload entries are added only
                // when the payload is non-null.
                addPixelRequest(this, EVENT_NAME) {
                    addEventProperty(INTERACTION_RESPONSE, interactionsResponse)
                    livestreamPayload?.let { addEventProperties(it) }
                }
            }

            companion object {
                internal const val EVENT_NAME = "engagement:submit_poll_response"
                private const val INTERACTION_RESPONSE = "interaction_response"
            }
        }

        data class SubmitQuestionResponse(
            override val playable: Playable?,
            override val playId: String?,
            val livestreamPayload: Map<String, Any>? = null
        ) : Interactions() {

            override val isRepeatable = true

            override fun initialize(vastModel: VastModel?) {
                addPixelRequest(this, EVENT_NAME) {
                    // Both email flags are always sent as false, whatever else the event holds.
                    addEventProperty(EMAIL_REQUIRED, false)
                    addEventProperty(EMAIL_SUPPLIED, false)
                    livestreamPayload?.let { addEventProperties(it) }
                }
            }

            companion object {
                internal const val EVENT_NAME = "engagement:submit_question_response"
                private const val EMAIL_REQUIRED = "email_required"
                private const val EMAIL_SUPPLIED = "email_supplied"
            }
        }
    }
}
