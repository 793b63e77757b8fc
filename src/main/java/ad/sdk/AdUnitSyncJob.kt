/*
 * Uploads accumulated per-SSP ad unit statistics to a remote endpoint, at most once per cache
 * interval. run reads the shared AdStatsTracker stats and skips groups already marked enabled or
 * named after the current session key. Each remaining group's entries become summary records, and
 * each entry's events become detail records. Both lists go into one POST body. On a non-null
 * response the stats clock is reset, the groups are flagged enabled and the repository persists
 * the change.
 */
package ad.sdk

import android.content.Context
import org.json.JSONObject
import tech.jalvalor.core_sdk.core.AdManager
import tech.jalvalor.core_sdk.core.AdUnitDetailRecord
import tech.jalvalor.core_sdk.core.AdUnitRecord
import tech.jalvalor.core_sdk.core.AdUnitSaveRequest
import tech.jalvalor.core_sdk.network.ApiClient

/**
 * context supplies the package name and the ad id lookup; repository persists stats after a
 * successful upload.
 */
class AdUnitSyncJob(
    private val context: Context,
    private val repository: SdkDataRepository,
) {
    suspend fun run() {
        // Exceptions from building, encoding or sending are swallowed by runCatching, so a failed
        // sync leaves startTime and the enabled flags unchanged.
        runCatching {
            val stats = AdStatsTracker.stats
            val now = System.currentTimeMillis()
            // Throttle example: with cacheDurationMillis 60000 and startTime 30000 ms ago, 30000
            // <= 60000, so run returns; runCatching is inline, so this return exits run itself.
            if (now - stats.startTime <= AdUtils.remoteSettings.cacheDurationMillis) return

            val sspName = SessionInfo.currentKey()
            // The ad id is looked up only when the remote optedOut flag is true; otherwise every
            // record carries an empty gaid.
            val adId = if (AdUtils.remoteSettings.optedOut) getAdId(context) else ""

            // Only groups not yet enabled and not named after the session key are reported.
            val groups = stats.items.filter { !it.enabled && it.title != sspName }

            // One summary record per entry: the four limits fill the ratio fields, and upperBound
            // and lowerBound give three values each, all sent as strings.
            val adUnits = groups.flatMap { group ->
                group.entries.map { entry ->
                    AdUnitRecord(
                        packageName = context.packageName.toString(),
                        sdkVersion = "1.1.1",
                        sdkKey = stats.source,
                        adRegion = AdUtils.remoteSettings.region,
                        sspNumber = AdManager.sspInfo,
                        gaid = adId,
                        ssp = group.title,
                        adUnitId = entry.key,
                        activeAdRatio = entry.limits.first.toString(),
                        impressionRatio = entry.limits.second.toString(),
                        compareAdRatio = entry.limits.third.toString(),
                        requestRatio = entry.limits.fourth.toString(),
                        activeAdUpperBound = entry.upperBound.first.toString(),
                        impressionUpperBound = entry.upperBound.second.toString(),
                        compareAdUpperBound = entry.upperBound.third.toString(),
                        activeAdLowerBound = entry.lowerBound.first.toString(),
                        impressionLowerBound = entry.lowerBound.second.toString(),
                        requestLowerBound = entry.lowerBound.third.toString(),
                        ratio = entry.ratio.toString(),
                        count = entry.count.toString(),
                    )
                }
            }

            // One detail record per event, so an entry with no events adds nothing here but still
            // has a summary record above.
            val adUnitDetails = groups.flatMap { group ->
                group.entries.flatMap { entry ->
                    entry.events.map { event ->
                        AdUnitDetailRecord(
                            packageName = context.packageName.toString(),
                            sdkVersion = "1.1.1",
                            sdkKey = stats.source,
                            adRegion = AdUtils.remoteSettings.region,
                            sspNumber = AdManager.sspInfo,
                            gaid = adId,
                            ssp = group.title,
                            adUnitId = entry.key,
                            eventType = event.label,
                            activeAdRatio = event.primary.first.toString(),
                            activeAdUpperBound = event.primary.second.toString(),
                            activeAdLowerBound = event.primary.third.toString(),
                            activeAdHitRatio = event.primary.fourth.toString(),
                            impressionRatio = event.secondary.first.toString(),
                            impressionUpperBound = event.secondary.second.toString(),
                            impressionLowerBound = event.secondary.third.toString(),
                            impressionHitRatio = event.secondary.fourth.toString(),
                            compareAdRatio = event.tertiary.first.toString(),
                            compareAdUpperBound = event.tertiary.second.toString(),
                            compareAdLowerBound = event.tertiary.third.toString(),
                            requestRatio = event.quaternary.first.toString(),
                            requestUpperBound = event.quaternary.second.toString(),
                            requestLowerBound = event.quaternary.third.toString(),
                            ratio = event.ratio.toString(),
                            count = event.count.toString(),
                        )
                    }
                }
            }

            // With nothing to send, startTime is not reset, so the check repeats on the next run.
            if (adUnits.isEmpty() && adUnitDetails.isEmpty()) return

            val payload = AdUnitSaveRequest(adUnits, adUnitDetails)
            val headers = mutableMapOf(
                "Content-Type" to "application/json",
                "Accept" to "application/json",
                "Connection" to "close",
            )
            headers["requestId"] = "sdk_request"

            val body = SdkDataRepository.jsonConverter.encodeToString(
                AdUnitSaveRequest.serializer(),
                payload,
            )
            // The kotlinx-serialized payload is re-parsed into a JSONObject for ApiClient; only
            // the response's data field is checked.
            val initResp = ApiClient.request(
                "https://hb.adsync.example/user-module/v2/saveSDKAdUnitData", "POST", headers, body = JSONObject(body)
            )

            // A null data counts as failure: nothing is marked, so the same groups are rebuilt
            // next time.
            if (initResp.data != null) {
                // The throttle interval now counts from this successful upload.
                stats.startTime = System.currentTimeMillis()
                // Flags every non-session group, not only those in the payload; groups already
                // enabled stay enabled.
                stats.items.filter { it.title != sspName }.forEach { it.enabled = true }
                repository.updateValues()
            }
        }
    }
}
