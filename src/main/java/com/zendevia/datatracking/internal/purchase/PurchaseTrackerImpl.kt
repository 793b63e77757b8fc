package com.zendevia.datatracking.internal.purchase

import com.zendevia.datatracking.PurchaseTracker
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.internal.enricher.general.GeneralEventEnricher
import com.zendevia.datatracking.internal.sender.EventSender
import kotlinx.coroutines.withContext
import ro.z0_2

internal class PurchaseTrackerImpl(
    private val eventSender: EventSender,
    private val coreRootFieldsEnricher: GeneralEventEnricher,
) : PurchaseTracker {
    override suspend fun trackPurchase(
        orderId: String?,
        amount: Double?,
        currency: String?,
        country: String?,
        metaData: Map<String, Any>?,
    ) {
        // All arguments may be null and are passed to the event unchanged.
        TrackingEvent.VisitorEvent.TrackPurchaseEvent(
            orderId,
            amount,
            currency,
            country,
            metaData,
        ).also { event ->
            event.initialize(null)
            // Root fields are filled in before sending, so the sent event already carries them.
            coreRootFieldsEnricher.enrich(event)
            // The send runs in the context returned by z0_2.b() and suspends until it finishes.
            withContext(z0_2.b()) {
                eventSender.send(event)
            }
        }
    }
}
