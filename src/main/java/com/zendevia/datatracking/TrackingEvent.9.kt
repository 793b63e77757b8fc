package com.zendevia.datatracking

import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.TrackingRequests
import com.zendevia.datatracking.internal.request.BasePixelEventRequest
import com.zendevia.player.common.Playable
import org.json.JSONObject

/**
 * Includes sealed classes which describe events which later are converted
 * into tracking requests.
 */
public sealed class TrackingEvent {

    /**
     * Events grouped here describe actions by the viewer, as opposed to events from the player
     * itself.
     */
    public sealed class VisitorEvent : TrackingEvent() {

        public sealed class Shopping : VisitorEvent() {

            /**Tracks when customer views product card.*/
            public data class ProductCardImpression(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any>
            ) : Shopping() {
                override fun initialize(model: VastModel) {
                    TrackingRequests.addPixelRequest(
                        creatable = this,
                        eventName = EVENT_NAME,
                        createRequest = {
                            (this as BasePixelEventRequest).apply {
                                addEventProperty("player_layout", "fullscreen")
                                // Keys in productPayload.toMap() are fixed by ProductPayload's
                                // companion constants; some carry a leading underscore, and the
                                // receiver may treat those differently.
                                addEventProperties(productPayload.toMap())
                                // Added after the shared and product properties, so if a map
                                // method replaces existing keys, a feed item key equal to
                                // "player_layout" or a product key would win.
                                addEventProperties(feedItemPayload)
                            }
                        },
                        targets = 2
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
                override fun initialize(model: VastModel) {
                    TrackingRequests.addPixelRequest(
                        creatable = this,
                        eventName = EVENT_NAME,
                        createRequest = {
                            (this as BasePixelEventRequest).apply {
                                addEventProperty("player_layout", "fullscreen")
                                // Same property order as ProductCardImpression: layout first, then
                                // product fields, then feed item fields.
                                addEventProperties(productPayload.toMap())
                                addEventProperties(feedItemPayload)
                            }
                        },
                        targets = 2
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
                 * Builds the property map for pixel requests. unitAmount stays a Double while
                 * quantity stays a String, so their value types differ in the map.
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

            /**
             * Empty companion objects give these sealed types a named receiver for companion
             * extensions.
             */
            companion object
        }

        companion object
    }
}
