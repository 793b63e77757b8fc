/*
 * Turns raw channel messages into enable, disable and reset events for the toggle stream and
 * passes them to the upstream collector. Only names in the handler's toggleEventTypes get through.
 * A non-error phx_reply becomes a DisabledEntitiesReset built from the disabled_entities list.
 */
package com.zendevia.channelconn.internal.entity

import com.zendevia.channelconn.internal.ChannelMessage
import kotlinx.coroutines.flow.FlowCollector

internal class ToggleEventFilter(
    private val upstream: FlowCollector<Any>,
    private val handler: LivestreamEntityHandler,
) : FlowCollector<ChannelMessage> {

    override suspend fun emit(value: ChannelMessage) {
        with(value) {
            if (event in handler.toggleEventTypes) {
                when (event) {
                    "disable_entity" -> {
                        // The nested payload is cast directly rather than with a safe cast, so a
                        // missing or non-map payload throws. An unknown entity type emits nothing.
                        LivestreamEntityHandler.parseEntity(payload["payload"] as Map<*, *>)
                            ?.let(::EntityDisabled)
                            ?.let { upstream.emit(it) }
                    }
                    "enable_entity" -> {
                        LivestreamEntityHandler.parseEntity(payload["payload"] as Map<*, *>)
                            ?.let(::EntityEnabled)
                            ?.let { upstream.emit(it) }
                    }
                    "phx_reply" -> {
                        // A null status also counts as success. Each list element is cast to a map
                        // before parsing.
                        if (status != "error") {
                            (payload["disabled_entities"] as? List<*>)
                                ?.mapNotNull { LivestreamEntityHandler.parseEntity(it as Map<*, *>) }
                                ?.let(::DisabledEntitiesReset)
                                ?.let { upstream.emit(it) }
                        }
                    }
                }
            }
        }
    }
}
