/*
 * Converts a URL's query string into TrafficSource entries whose expiry is the current time plus
 * the given duration.
 */
package com.zendevia.datatracking.internal.commerce.trafficsource

import com.zendevia.datatracking.commerce.trafficsource.TrafficSource
import com.zendevia.utility.TimeHelper
import java.net.URL

internal class TrafficSourceListBuilder (
    private val timeHelper: TimeHelper
) {

    // Turns each "key=value" query parameter of the URL into a traffic source
    fun getTrackingSources(urlString: String, expirationMillis: Long): List<TrafficSource> {
        // URL throws MalformedURLException for unparsable input, and query is null when the URL
        // has none, which gives an empty list.
        val query = URL(urlString).query
        val parameters = query?.split("&") ?: emptyList()
        return parameters.map { parameter ->
            val keyValue = parameter.split("=", limit = 2)
            TrafficSource(
                keyValue.firstOrNull() ?: "",
                keyValue.getOrNull(1) ?: "",
                timeHelper.nowTimeMillis + expirationMillis
            )
        }
    }
}
