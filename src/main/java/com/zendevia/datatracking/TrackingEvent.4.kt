package com.zendevia.datatracking

import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.addPixelRequest
import com.zendevia.datatracking.internal.common.toRequests
import com.zendevia.datatracking.internal.utility.RequestList

/**
 * Each subclass fills requests in its own initialize override; before that call the list starts
 * empty unless a list is passed in.
 */
sealed class TrackingEvent(
    val eventType: EventType,
    /**
     *  The requests that fired by the library to the backend server.
     *
     *  This list will be filled after initializing the event.
     *
     *  See [initialize] for more details.
     */
    internal val requests: RequestList = RequestList(),
) {

    /**
     * Each concrete event supplies this through its constructor; it may be null, since every
     * subclass shown declares it as String?.
     */
    abstract val playId: String?

    sealed class VisitorEvent(
        eventType: EventType
    ) : TrackingEvent(eventType = eventType) {

        // This companion is empty, which leaves room for extension functions on
        // VisitorEvent.Companion.
        companion object

        // Every subclass here reports EventType.LIVESTREAM and takes no event type of its own.
        sealed class Livestream : VisitorEvent(eventType = EventType.LIVESTREAM) {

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
                 * The payload is added after "player_layout", so a "player_layout" key in
                 * livestreamPayload may meet the fixed value; the store id and currency code are
                 * added last, so they may meet payload keys of the same name.
                 */
                override fun initialize(model: VastModel) {
                    addPixelRequest(
                        eventName = EVENT_NAME,
                        builder = {
                            addEventProperty("player_layout", "fullscreen")
                            addEventProperties(livestreamPayload)
                            addEventProperty(BUSINESS_STORE_ID, businessStoreId)
                            addEventProperty(CURRENCY_CODE, currencyCode)
                        }
                    )
                }

                companion object {
                    /**
                     * This name is public so callers can match requests to this event; changing it
                     * changes the event name sent for it.
                     */
                    const val EVENT_NAME = "commerce:click_highlighted_product"

                    /**
                     * The leading underscore is part of the key name, and CURRENCY_CODE has none,
                     * so the two keys differ in form on purpose or not; either way keep the
                     * strings exactly as they are.
                     */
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
                override fun initialize(model: VastModel) {
                    addPixelRequest(
                        eventName = EVENT_NAME,
                        builder = {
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
                override fun initialize(model: VastModel) {
                    addPixelRequest(
                        eventName = EVENT_NAME,
                        builder = {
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
                 * Unlike the other livestream events, this one builds no pixel request from an
                 * event name; it wraps the given URL as a single "progress" request, and the model
                 * argument goes unused.
                 */
                override fun initialize(model: VastModel) {
                    // Appends to requests rather than replacing it, so calling initialize twice
                    // leaves two progress requests in the list.
                    requests += toRequests(
                        pixelUrls = listOf(pixelUrl),
                        urlType = "progress"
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
                override fun initialize(model: VastModel) {
                    addPixelRequest(
                        eventName = EVENT_NAME,
                        builder = {
                            addEventProperty("player_layout", "fullscreen")
                            addEventProperties(livestreamPayload)
                        }
                    )
                }

                companion object {
                    const val EVENT_NAME = "livestream:send_chat"
                }
            }
        }
    }
}
