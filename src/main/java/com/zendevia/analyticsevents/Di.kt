package com.zendevia.analyticsevents

import com.zendevia.analyticsevents.internal.FwBusAnalyticsReporter
import com.zendevia.bus.FwBus
import com.zendevia.di.functions.module

/**
 * Provides the [HostAppAnalyticsReporter], which sends the events on the SDK's bus.
 */
val hostAppAnalyticsServiceModule = module {
    singleProvide(HostAppAnalyticsReporter::class.java, "") {
        FwBusAnalyticsReporter(provide<FwBus>())
    }
}
