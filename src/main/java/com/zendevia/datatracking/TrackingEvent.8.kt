package com.zendevia.datatracking

import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.addPixelRequest
import com.zendevia.datatracking.internal.request.BasePixelEventRequest
import com.zendevia.player.common.Playable

/**
 * Root of all tracked events. Each concrete event builds its own request in initialize.
 */
sealed class TrackingEvent {
    /**
     * Defaults to null, so events without a player context need not override it.
     */
    open val playable: Playable? = null
    open val playId: String? = null

    /**
     * Receives the VAST model. The shown events do not read it; each one only registers a pixel
     * request for itself.
     */
    abstract fun initialize(model: VastModel)

    sealed class VisitorEvent : TrackingEvent() {

        sealed class Shopping:VisitorEvent() {

            /**
             * Impression of a product card in the fullscreen player. The product properties are
             * added before the feed item properties.
             */
            data class CreateProductCardImpression(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload : Map<String, Any>
            ): Shopping(){
                override fun initialize(model: VastModel) {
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

            /**
             * The feed item properties are added before the product properties here, the reverse
             * of the other events. If keys collide, which value wins depends on
             * addEventProperties.
             */
            data class ClickShoppingCart(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload : Map<String, Any>
            ): Shopping(){
                override fun initialize(model: VastModel) {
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

            /**
             * Also records whether the drawer was full or partial when dismissed.
             */
            data class DismissProductSummary(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload : Map<String, Any>,
                val drawerState: EventTrackingDrawerState
            ): Shopping(){
                override fun initialize(model: VastModel) {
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

            /**
             * The key is the value sent as "drawer_state"; changing it changes the tracked data.
             */
            enum class EventTrackingDrawerState(val key: String) {
                FULL(key = "full"),
                PARTIAL(key = "partial")
            }

            companion object
        }

        companion object
    }

}
