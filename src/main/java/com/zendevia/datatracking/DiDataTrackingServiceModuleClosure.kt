/*
 * Binds thirteen tracking types to provider objects, each keyed by its class plus one common
 * qualifier string. All but two of those providers are constructed with the module itself.
 * RemoteConfigFetcher is the only type bound through factoryProvide rather than singleProvide.
 */
package com.zendevia.datatracking

import com.zendevia.core.vastparser.XmlVastParser
import com.zendevia.datatracking.commerce.LastEngagementEventRepository
import com.zendevia.datatracking.commerce.trafficsource.TrafficSourceRepository
import com.zendevia.datatracking.internal.commerce.CommerceEvent
import com.zendevia.datatracking.internal.commerce.engagement.EngagementMatcherHolder
import com.zendevia.datatracking.internal.commerce.trafficsource.TrafficSourceListBuilder
import com.zendevia.datatracking.internal.commerce.trafficsource.TrafficSourceStorage
import com.zendevia.datatracking.internal.config.remote.RemoteConfigFetcher
import com.zendevia.datatracking.internal.enricher.general.GeneralEventEnricher
import com.zendevia.datatracking.internal.log.TrackingLogWriter
import com.zendevia.datatracking.internal.sender.EventSender
import com.zendevia.datatracking.internal.sender.EventSenderDependencies
import com.zendevia.di.module.DiModule

// Registers the data tracking service's shared providers on the given module.
internal object DiDataTrackingServiceModuleClosure : (DiModule) -> Unit {
    override fun invoke(module: DiModule) {
        // TrackingLogWriter here and XmlVastParser below take their provider objects as they are,
        // without being handed the module.
        module.singleProvide(TrackingLogWriter::class.java, "", DiDataTrackingServiceModuleClosure1x1)
        module.singleProvide(EventSenderDependencies::class.java, "", DiDataTrackingServiceModuleClosure1x2(module))
        module.singleProvide(EventSender::class.java, "", DiDataTrackingServiceModuleClosure1x3(module))
        // DiDataTrackingServiceScopedModuleClosure fetches this type from GlobalDiScope by this
        // exact class and qualifier, and fails through checkNotNull if nothing is bound there, so
        // both must stay in sync.
        module.singleProvide(GeneralEventEnricher::class.java, "", DiDataTrackingServiceModuleClosure1x4(module))
        module.singleProvide(PurchaseTracker::class.java, "", DiDataTrackingServiceModuleClosure1x5(module))
        module.factoryProvide(RemoteConfigFetcher::class.java, "", DiDataTrackingServiceModuleClosure1x6(module))
        module.singleProvide(XmlVastParser::class.java, "", DiDataTrackingServiceModuleClosure1x7)
        // The scoped module builds PurchaseEnricher and DefaultEventTracker with
        // module.provide(createKey("", CommerceEvent::class.java), ...), asking for exactly this
        // type and qualifier for their commerce settings, so rebinding under another type breaks
        // both.
        module.singleProvide(CommerceEvent::class.java, "", DiDataTrackingServiceModuleClosure1x8(module))
        module.singleProvide(
            LastEngagementEventRepository::class.java,
            "",
            DiDataTrackingServiceModuleClosure1x9(module)
        )
        module.singleProvide(TrafficSourceListBuilder::class.java, "", DiDataTrackingServiceModuleClosure1x10(module))
        module.singleProvide(TrafficSourceStorage::class.java, "", DiDataTrackingServiceModuleClosure1x11(module))
        module.singleProvide(EngagementMatcherHolder::class.java, "", DiDataTrackingServiceModuleClosure1x12(module))
        module.singleProvide(TrafficSourceRepository::class.java, "", DiDataTrackingServiceModuleClosure1x13(module))
    }
}
