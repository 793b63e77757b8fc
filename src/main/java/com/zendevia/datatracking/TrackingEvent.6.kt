package com.zendevia.datatracking

import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.addPixelRequest
import com.zendevia.datatracking.internal.common.toRequests
import com.zendevia.datatracking.internal.request.TrackingRequest
import com.zendevia.player.common.Playable

sealed class TrackingEvent {

    /**
     * Viewer events that are fired by the viewer.
     */
    sealed class VisitorEvent : TrackingEvent() {
        internal companion object

        /**
         * Session events carry no play ID or playable, so they are tracked per viewer session
         * rather than per video.
         */
        object SessionCreated : VisitorEvent() {
            private const val EVENT_NAME = "session:session_create"
            override val playId: String? = null
            override val playable: Playable? = null
            /**
             * Marked repeatable since a session can be created, paused and resumed many times.
             */
            override val isRepeatable: Boolean = true

            override fun initialize(model: VastModel?) {
                addPixelRequest(EVENT_NAME)
            }
        }

        object SessionPaused : VisitorEvent() {
            private const val EVENT_NAME = "session:session_pause"
            override val playId: String? = null
            override val playable: Playable? = null
            override val isRepeatable: Boolean = true

            override fun initialize(model: VastModel?) {
                addPixelRequest(EVENT_NAME)
            }
        }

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

            override fun initialize(vastModel: VastModel?) {
                val newRequests = vastModel.getProperRequests()
                // Requests are appended, not replaced, so initializing the same event twice yields
                // duplicate requests.
                requests.addAll(newRequests)
            }

            private fun VastModel?.getProperRequests(): List<TrackingRequest> {
                val urls: List<String>?
                val variant: String
                // Mute and unmute read different URL lists from the model, and the variant string
                // tags each request so the two can be told apart downstream.
                if (isMuted) {
                    // A null model gives null URLs here and is passed on to toRequests rather than
                    // short-circuited, so handling of a missing model stays in one place.
                    urls = this?.getMuteUrls()
                    variant = "mute"
                } else {
                    urls = this?.getUnmuteUrls()
                    variant = "unmute"
                }
                return toRequests(urls, variant)
            }
        }

        data class ShareButtonClicked(
            override val playable: Playable?,
            val id: String,
            val variant: String
        ) : VisitorEvent() {
            internal companion object {
                private const val EVENT_NAME = "engagement:click_share_video"
            }

            /**
             * Share clicks report the video through the _video_id property instead of a play ID.
             */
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
            internal companion object {
                private const val DRAWER_STATE_KEY = "drawer_state"
                private const val UNIT_URL_KEY = "unit_url"
            }

            /**
             * The key, not the enum name, is what gets sent as the drawer_state property.
             */
            enum class EventTrackingDrawerState(val key: String) {
                FULL("full"),
                PARTIAL("partial")
            }

            /**
             * All shopping events are repeatable; a viewer may add the same product to the cart
             * more than once.
             */
            override val isRepeatable: Boolean = true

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
                 * The key, not the enum name, is what gets sent as the cta_label property.
                 */
                enum class CtaLabel(val key: String) {
                    ADD_TO_CART("add_to_cart"),
                    SHOP_NOW("shop_now")
                }

                override fun initialize(model: VastModel?) {
                    addPixelRequest(EVENT_NAME) {
                        addEventProperty(UNIT_URL_KEY, unitUrl)
                        // The layout is always reported as fullscreen for add-to-cart, whatever
                        // the drawer state.
                        addEventProperty("player_layout", "fullscreen")
                        addEventProperty(DRAWER_STATE_KEY, drawerState.key)
                        addEventProperty(CTA_LABEL, ctaLabel.key)
                        // Product and feed item properties are added after the fixed keys, so any
                        // clashing key from these maps is applied later than unit_url,
                        // player_layout, drawer_state and cta_label.
                        addEventProperties(productPayload.toMap())
                        addEventProperties(feedItemPayload)
                    }
                }
            }
        }
    }

}
