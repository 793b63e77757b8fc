package com.zendevia.ads

/**
 * Builds the ad objects shown between videos.
 */
interface AdsRepository {
    suspend fun createBetweenVideoAdFrom(adTagUrl: String): Any?
    suspend fun createRmnBetweenAdVideosFrom(): Any?
}
