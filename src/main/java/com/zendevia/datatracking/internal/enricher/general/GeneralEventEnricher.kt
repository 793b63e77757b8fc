package com.zendevia.datatracking.internal.enricher.general

import com.zendevia.authentication.Authenticator
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.internal.enricher.EventEnricher
import com.zendevia.datatracking.internal.request.PlayerTrackingRequest
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper

/**
 * Adds the fields every event carries (client, visitor, session, user, product, platform and the
 * time it was sent) to the event's player tracking requests.
 */
internal class GeneralEventEnricher(
    private val clientId: String,
    private val deviceId: String,
    private val environmentInfoProvider: EnvironmentInfoProvider,
    private val productInfoProvider: ProductInfoProvider,
    private val sessionManager: SessionManager,
    private val timeHelper: TimeHelper,
    private val authenticator: Authenticator,
) : EventEnricher {
    override suspend fun enrich(event: TrackingEvent) {
        val token = authenticator.getRefreshedToken()
        event.requests.forEach { request ->
            if (request is PlayerTrackingRequest) {
                request.addEventProperty("oauth_app_uid", clientId)
                request.addEventProperty("_visitor_id", deviceId)
                request.addEventProperty("_user_id", token.encodedUserId)
                sessionManager.session?.let { request.addEventProperty("session_id", it) }
                request.addEventProperty("platform", environmentInfoProvider.platform)
                request.addEventProperty("os_version", environmentInfoProvider.osVersion)
                request.addEventProperty("product", productInfoProvider.productName)
                request.addEventProperty("product_version", productInfoProvider.productVersion)
                request.addEventProperty("timestamp", timeHelper.nowTimeISO)
            }
        }
    }
}
