/*
 * Contract for reporting a purchase; only the value may be null.
 */
package com.zendevia.datatracking

internal interface PurchaseTracker {

    suspend fun trackPurchase(
        orderId: String,
        value: Double?,
        currencyCode: String,
        countryCode: String,
        additionalInfo: Map<String, String>
    )
}
