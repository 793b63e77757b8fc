/*
 * Builds the flat query-parameter map attached to each remote log or QoS request. Values that do
 * not change during a run are copied into fields once. Session, clock and user id are fetched on
 * every call, so a single generator can serve many requests. The caller's JSON payload is
 * completed with four placeholder keys and embedded as a string under event_properties.
 */
package com.zendevia.remotelogger.internal

import com.zendevia.authentication.Authenticator
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper
import org.json.JSONObject

/**
 * Environment and product values are snapshotted at construction. The session, the time and the
 * user id are read per call.
 */
internal class QueryParametersGenerator(
    private val authenticator: Authenticator,
    clientId: String,
    deviceId: String,
    environmentInfoProvider: EnvironmentInfoProvider,
    productInfoProvider: ProductInfoProvider,
    private val sessionManager: SessionManager,
    private val timeHelper: TimeHelper,
) {
    private val deviceId = deviceId
    /**
     * A missing host app version becomes an empty string, so the map never holds null for it.
     */
    private val hostAppVersionName: String = environmentInfoProvider.hostAppVersionName ?: ""
    private val countryCode: String = environmentInfoProvider.countryCode
    private val language: String = environmentInfoProvider.language
    private val clientId = clientId
    private val os: String = environmentInfoProvider.OS
    private val osVersion: String = environmentInfoProvider.osVersion
    private val platform: String = environmentInfoProvider.platform

    private val productName: String = productInfoProvider.productName
    private val productVersion: String = productInfoProvider.productVersion
    private val trackVersion: String = productInfoProvider.productTrackVersion

    /**
     * No session yields an empty session_id rather than a missing key.
     */
    private val session: String get() = sessionManager.session.orEmpty()
    /**
     * Read at each use, so displayed, engaged, event and upload times are those of the call.
     */
    private val nowTimeISO: String get() = timeHelper.nowTimeISO
    private val nowTimeISOLocal: String get() = timeHelper.nowTimeISOLocal

    /**
     * Mutates the payload passed in: any existing module, file_name, method_name or line_number
     * values are overwritten with empty strings before the payload is serialized below.
     */
    suspend fun generateQueryParameters(payload: JSONObject): Map<String, String> {
        payload.put("module", "")
        payload.put("file_name", "")
        payload.put("method_name", "")
        payload.put("line_number", "")

        // Suspends until the authenticator returns a refreshed token, and the same user id fills
        // both _user_id and _visitor_id.
        val userId = authenticator.getRefreshedToken().userId
        // Each time entry reads its getter separately, so the displayed, engaged and client times
        // come from separate clock reads.
        return mapOf(
            "app_version" to hostAppVersionName,
            "country" to countryCode,
            "locale" to language,
            "oauth_app_uid" to clientId,
            "os" to os,
            "os_version" to osVersion,
            "platform" to platform,
            "product" to productName,
            "product_version" to productVersion,
            "track_version" to trackVersion,
            "session_id" to session,
            "displayed_at" to nowTimeISO,
            "displayed_at_local" to nowTimeISOLocal,
            "engaged_at" to nowTimeISO,
            "engaged_at_local" to nowTimeISOLocal,
            "device_id" to deviceId,
            "client_event_time" to nowTimeISOLocal,
            "client_upload_time" to nowTimeISOLocal,
            "event_properties" to payload.toString(),
            "_user_id" to userId,
            "_visitor_id" to userId,
        )
    }
}
