/*
 * Factory that builds the PurchaseTracker as a PurchaseTrackerImpl over an EventSender and a
 * GeneralEventEnricher, both resolved from the owning module.
 */
package com.zendevia.datatracking

import com.zendevia.datatracking.internal.enricher.general.GeneralEventEnricher
import com.zendevia.datatracking.internal.purchase.PurchaseTrackerImpl
import com.zendevia.datatracking.internal.sender.EventSender
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiDataTrackingServiceModuleClosure1x5(private val thisModule: DiModule) : (ParametersHolder) -> PurchaseTracker {
    /**
     * Declared as PurchaseTracker so callers see only the interface; both dependencies are types
     * built by other factories in this package.
     */
    override fun invoke(it: ParametersHolder): PurchaseTracker = PurchaseTrackerImpl(
        thisModule.provide(createKey("", EventSender::class.java), ParametersHolder()),
        thisModule.provide(createKey("", GeneralEventEnricher::class.java), ParametersHolder()),
    )
}
