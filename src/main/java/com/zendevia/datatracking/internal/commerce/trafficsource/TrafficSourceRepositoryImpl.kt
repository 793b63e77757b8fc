/*
 * Keeps the stored traffic source list pruned and adds sources taken from a URL. Both public
 * methods read the stored list, drop entries whose expiry is not after the current time, and write
 * the result back. getTrafficSources returns the pruned list. saveTrafficSources appends the URL's
 * sources whose keys match the configured tracking key patterns. The expiry length for new sources
 * comes from the commerce config, in hours.
 */
package com.zendevia.datatracking.internal.commerce.trafficsource

import com.zendevia.common.AsteriskNotationFilterMatcher
import com.zendevia.datatracking.commerce.trafficsource.TrafficSource
import com.zendevia.datatracking.commerce.trafficsource.TrafficSourceRepository
import com.zendevia.datatracking.internal.commerce.CommerceTrackingConfigProvider
import com.zendevia.datatracking.internal.log.TrackingLogWriter
import com.zendevia.utility.TimeHelper
import java.util.concurrent.TimeUnit

internal class TrafficSourceRepositoryImpl(
    private val commerceSettingsRepository: CommerceTrackingConfigProvider,
    private val trafficSourceStorage: TrafficSourceStorage,
    private val timeHelper: TimeHelper,
    private val asteriskNotationFilterMatcher: AsteriskNotationFilterMatcher,
    private val trafficSourceListBuilder: TrafficSourceListBuilder,
    private val logger: TrackingLogWriter
) : TrafficSourceRepository {

    override suspend fun getTrafficSources(): List<TrafficSource> {
        val trafficSourceList = trafficSourceStorage.getTrafficSources()
        val validTrafficSourcesList = getValidTrafficSources(trafficSourceList)
        // Writing the pruned list back removes expired entries from storage even when the caller
        // only reads.
        trafficSourceStorage.storeTrafficSources(validTrafficSourcesList)
        return validTrafficSourcesList
    }

    override suspend fun saveTrafficSources(urlString: String) {
        val config = commerceSettingsRepository.getCommerceTrackingConfig()

        // Hours become milliseconds here: 24 hours gives 86,400,000 ms, which is added to the
        // current time for each new source.
        val expirationMillis = TimeUnit.HOURS.toMillis(config.trafficSourceTrackingExpirationHours.toLong())
        val trafficSourceList = trafficSourceStorage.getTrafficSources()
        val validTrafficSourcesList = getValidTrafficSources(trafficSourceList)

        val trackingSourcesFromUrl = trafficSourceListBuilder.getTrackingSources(urlString, expirationMillis)

        val trafficSourceTrackingKeys = config.trafficSourceTrackingKeys
        // A source is kept only if its key matches one of the configured asterisk-notation
        // patterns. Keys that match none are dropped.
        val enabledSources = trackingSourcesFromUrl.filter { trafficSource ->
            asteriskNotationFilterMatcher.matches(
                trafficSource.key,
                trafficSourceTrackingKeys
            )
        }

        // Plain list concatenation does no deduplication, so a key already stored stays and the
        // same key can appear twice with different expiries.
        val newValidTrafficSourcesList = validTrafficSourcesList + enabledSources
        logger.v("Save traffic sources: $newValidTrafficSourcesList")

        trafficSourceStorage.storeTrafficSources(newValidTrafficSourcesList)
    }

    // Keeps only the sources that have not expired yet
    private fun getValidTrafficSources(trafficSources: List<TrafficSource>): List<TrafficSource> =
        trafficSources.filter { it.expirationTimestamp > timeHelper.nowTimeMillis }

}
