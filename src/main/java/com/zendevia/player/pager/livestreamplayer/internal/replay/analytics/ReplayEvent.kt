/*
 * Defines replay analytics events; the single case carries the store id and currency code that
 * ReplayEventsMapper copies into a tracking event.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.analytics

internal sealed interface ReplayEvent {

    class ClickedHighlightedProduct(
        private val businessStoreId: String,
        private val currencyCode: String,
    ) : ReplayEvent {

        fun getBusinessStoreId(): String {
            return businessStoreId
        }

        fun getCurrencyCode(): String {
            return currencyCode
        }
    }

}
