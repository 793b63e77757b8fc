package com.zendevia.datatracking.internal.enricher.general

import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.internal.enricher.EventEnricher
import com.zendevia.datatracking.internal.request.PlayerTrackingRequest
import java.security.MessageDigest

/**
 * When the host app asks for checksums (the config's checksumRequired), adds a SHA-256 checksum of
 * each player tracking request's properties to it.
 */
internal class ChecksumEventEnricher(
    private val checksumRequired: Boolean,
) : EventEnricher {
    override suspend fun enrich(event: TrackingEvent) {
        if (!checksumRequired) return
        event.requests.forEach { request ->
            if (request is PlayerTrackingRequest) {
                val content = request.getProperties().entries.sortedBy { it.key }.toString()
                val digest = MessageDigest.getInstance("SHA-256").digest(content.toByteArray())
                request.addEventProperty("checksum", digest.joinToString("") { "%02x".format(it) })
            }
        }
    }
}
