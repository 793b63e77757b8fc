package com.zendevia.datatracking

import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.addPixelRequest
import com.zendevia.player.common.Playable

sealed class TrackingEvent {

    sealed class VisitorEvent : TrackingEvent() {

        sealed class Shopping : VisitorEvent() {

            data class ClickProductCard(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any?>,
                val isCustomProductCard: Boolean
            ) : Shopping() {

                override fun initialize(model: VastModel?) {
                    // Every shopping click is recorded with "player_layout" set to "fullscreen",
                    // whatever the actual layout.
                    addPixelRequest(EVENT_NAME) {
                        addEventProperty("player_layout", "fullscreen")
                        addEventProperties(productPayload.toMap())
                        addEventProperty(FIELD_IS_CUSTOM_PRODUCT_CARD, isCustomProductCard)
                        // Feed item properties are added after the product and custom-card fields.
                        // ClickShoppingBag adds them before the product fields, so keep each
                        // event's order as it is when keys may overlap.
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
                override fun initialize(model: VastModel?) {
                    addPixelRequest(EVENT_NAME) {
                        addEventProperty("player_layout", "fullscreen")
                        // Here the feed item properties come before the product fields, the
                        // reverse of the other two events.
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
                        // A null url is sent as an empty string, so "unit_url" is always present
                        // on this event.
                        addEventProperty("unit_url", url ?: "")
                        // The lowercase key is sent rather than the enum name, so renaming a
                        // constant does not change the tracked value.
                        addEventProperty("drawer_state", drawerState.key)
                        addEventProperties(productPayload.toMap())
                        addEventProperties(feedItemPayload)
                    }
                }

                companion object {
                    const val EVENT_NAME = "commerce:click_pdp_link"
                }
            }

            /**
             * Each key is the literal value sent as "drawer_state"; changing one changes what the
             * event carries.
             */
            enum class EventTrackingDrawerState(val key: String) {
                FULL("full"),
                PARTIAL("partial")
            }

            companion object
        }

        companion object
    }
}
