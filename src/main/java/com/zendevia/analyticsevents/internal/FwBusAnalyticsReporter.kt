/*
 * Implements HostAppAnalyticsReporter by passing each event unchanged to FwBus.send, adding no
 * filtering or buffering.
 */
package com.zendevia.analyticsevents.internal

import com.zendevia.analyticsevents.AnalyticsEvent
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.bus.FwBus

internal class FwBusAnalyticsReporter(val fwBus: FwBus) : HostAppAnalyticsReporter {
    override fun report(event: AnalyticsEvent) {
        fwBus.send(event)
    }
}
