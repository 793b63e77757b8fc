/*
 * Assembles the per-scope event tracking pipeline: VastEventTrackingRepository as the
 * EventTrackingRepository, an ordered list of five enrichers, an array of two filters, and a
 * DefaultEventTracker bound as EventTracker. That tracker receives all of them plus session,
 * sender, commerce and time dependencies. Providers resolve their inputs from the same module with
 * provide(), or with provideOrNull() where a binding may be absent. The one exception is
 * GeneralEventEnricher, which is pulled from GlobalDiScope. String qualifiers such as
 * "embedInstanceId" and "CLIENT_ID_QUALIFIER" must exactly match the registrations that supply
 * those values.
 */
package com.zendevia.datatracking

import com.zendevia.datatracking.internal.config.local.LocalTrackingConfig
import com.zendevia.datatracking.internal.config.repo.VastEventTrackingRepository
import com.zendevia.datatracking.internal.enricher.EventEnricher
import com.zendevia.datatracking.internal.enricher.general.ChecksumEventEnricher
import com.zendevia.datatracking.internal.enricher.general.EnvironmentEventEnricher
import com.zendevia.datatracking.internal.enricher.general.GeneralEventEnricher
import com.zendevia.datatracking.internal.enricher.general.PresentationEventEnricher
import com.zendevia.datatracking.internal.commerce.CommerceEvent
import com.zendevia.datatracking.internal.enricher.purchase.PurchaseEnricher
import com.zendevia.datatracking.internal.filters.DuplicateEventFilter
import com.zendevia.datatracking.internal.filters.PlaybackProgressThrottleFilter
import com.zendevia.datatracking.internal.filters.EventFilter
import com.zendevia.datatracking.internal.session.SessionCounterManager
import com.zendevia.datatracking.internal.tracker.DefaultEventTracker
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

// Registers the per-scope data tracking providers on the given module.
internal object DiDataTrackingServiceScopedModuleClosure : (DiModule) -> Unit {
    override fun invoke(module: DiModule) {
        // feedResource is optional, requested through provideOrNull. Every consumer below also
        // requests FeedResourceInfoProvider through provideOrNull rather than provide.
        module.singleProvide(FeedResourceInfoProvider::class.java, "") {
            FeedResourceInfoProvider(
                feedResource = module.provideOrNull()
            )
        }
        module.factoryProvide(SessionCounterManager::class.java, "") {
            SessionCounterManager(
                sessionManager = module.provide()
            )
        }
        module.factoryProvide(LocalTrackingConfig::class.java, "") {
            LocalTrackingConfig()
        }
        // Bound under the interface, so DefaultEventTracker's eventTrackingRepository resolves to
        // this VAST-backed implementation. The qualified clientId and embedInstanceId use
        // provide(), not provideOrNull(), so they are expected to be bound.
        module.factoryProvide(EventTrackingRepository::class.java, "") {
            VastEventTrackingRepository(
                configDownloadManager = module.provide(),
                xmlVastParser = module.provide(),
                productInfoProvider = module.provide(),
                environmentInfoProvider = module.provide(),
                embedInstanceId = module.provide(qualifier = "embedInstanceId"),
                feedResourceInfoProvider = module.provideOrNull(),
                clientId = module.provide(qualifier = "CLIENT_ID_QUALIFIER"),
                presentation = module.provide(),
                sessionManager = module.provide(),
                authenticator = module.provide(),
                configCache = module.provide(),
            )
        }
        // Keyed by the raw List class because generics are erased. The element type is not part of
        // the key, so another List binding with the same qualifier would share this key.
        // DefaultEventTracker's enrichers parameter resolves here.
        module.factoryProvide(List::class.java, "") {
            val checksumEventEnricher = ChecksumEventEnricher(
                checksumRequired = module.provide(qualifier = "CHECKSUM_REQUIRED_QUALIFIER")
            )
            val presentationEventEnricher = PresentationEventEnricher(
                sessionTracker = module.provide(),
                feedResourceInfoProvider = module.provideOrNull(),
                presentation = module.provide(),
                embedInstanceId = module.provide(qualifier = "embedInstanceId"),
            )
            // The general enricher comes from the global scope, not from this module.
            val generalEventEnricher: GeneralEventEnricher = checkNotNull(
                GlobalDiScope.provide(createKey("", GeneralEventEnricher::class.java), ParametersHolder())
            ) { "No value found for type " + GeneralEventEnricher::class.java }
            val purchaseEventEnricher = PurchaseEnricher(
                lastEngagementEventRepository = module.provide(),
                // The config provider is bound under its CommerceEvent interface (see the service module).
                commerceSettingsRepository = module.provide(createKey("", CommerceEvent::class.java), ParametersHolder()),
                timeHelper = module.provide(),
                trafficSourceRepository = module.provide()
            )
            // Element order is fixed here: presentation, general, checksum, purchase, environment,
            // and DefaultEventTracker receives the list in this order. EnvironmentEventEnricher is
            // built inline, unlike the other four.
            listOf<EventEnricher>(
                presentationEventEnricher,
                generalEventEnricher,
                checksumEventEnricher,
                purchaseEventEnricher,
                EnvironmentEventEnricher(
                    clientId = module.provide(qualifier = "CLIENT_ID_QUALIFIER"),
                    feedResourceInfoProvider = module.provideOrNull(),
                    embedInstanceId = module.provide(qualifier = "embedInstanceId"),
                    environmentInfoProvider = module.provide(),
                    productInfoProvider = module.provide()
                )
            )
        }
        // Built as a mutable list and converted with toTypedArray so the value matches the
        // Array<EventFilter> key. PlaybackProgressThrottleFilter comes before DuplicateEventFilter
        // in the resulting array.
        module.singleProvide(Array<EventFilter>::class.java, "") {
            val eventFilter = mutableListOf<EventFilter>()
            eventFilter.add(PlaybackProgressThrottleFilter())
            eventFilter.add(
                DuplicateEventFilter(
                    adSettingsRepository = module.provide()
                )
            )
            eventFilter.toTypedArray()
        }
        // Consumes the List and Array bindings above through its enrichers and filters parameters.
        // eventTrackingRepository comes from the factory binding of EventTrackingRepository.
        // feedResourceInfoProvider is the only argument requested through provideOrNull.
        module.singleProvide(EventTracker::class.java, "") {
            DefaultEventTracker(
                eventTrackingRepository = module.provide(),
                enrichers = module.provide(),
                eventSender = module.provide(),
                sessionManager = module.provide(),
                counterManager = module.provide(),
                filters = module.provide(),
                lastEngagementEventRepository = module.provide(),
                engagementEventFilter = module.provide(),
                // The config provider is bound under its CommerceEvent interface (see the service module).
                commerceSettingsRepository = module.provide(createKey("", CommerceEvent::class.java), ParametersHolder()),
                timeHelper = module.provide(),
                feedResourceInfoProvider = module.provideOrNull(),
            )
        }
    }
}
