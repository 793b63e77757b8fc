/*
 * Saves traffic sources given a URL string and returns the stored list.
 */
package com.zendevia.datatracking.commerce.trafficsource

internal interface TrafficSourceRepository {
    suspend fun saveTrafficSources(urlString: String)
    suspend fun getTrafficSources(): List<TrafficSource>
}
