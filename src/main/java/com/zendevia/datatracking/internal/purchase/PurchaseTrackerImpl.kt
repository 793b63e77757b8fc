/*
 * Builds a purchase tracking event from the order fields and initializes it with null. It then
 * fills the common root fields through the general enricher and hands the event to the sender.
 * Enrichment must come before the send so that the sent event already carries those fields.
 */
package com.zendevia.datatracking.internal.purchase

import com.zendevia.datatracking.PurchaseTracker
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.internal.enricher.general.GeneralEventEnricher
import com.zendevia.datatracking.internal.sender.EventSender
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

internal class PurchaseTrackerImpl(
    private val eventSender: EventSender,
    private val coreRootFieldsEnricher: GeneralEventEnricher,
) : PurchaseTracker {
    override suspend fun trackPurchase(
        orderId: String,
        amount: Double?,
        currency: String,
        country: String,
        metaData: Map<String, String>,
    ) {
        TrackingEvent.VisitorEvent.TrackPurchaseEvent(
            orderId,
            amount,
            currency,
            country,
            metaData,
        ).also { event ->
            event.initialize(null)
            // This step runs in the caller's coroutine context, and only the send below moves to
            // the IO dispatcher.
            coreRootFieldsEnricher.enrich(event)
            // The send runs in the IO dispatcher and suspends until it finishes.
            withContext(Dispatchers.IO) {
                eventSender.send(event)
            }
        }
    }
}
