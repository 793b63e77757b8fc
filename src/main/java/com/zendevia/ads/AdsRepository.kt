/*
 * Contract that builds between-video ads, either singly from a tag URL or as an Int-keyed map.
 */
package com.zendevia.ads

import com.zendevia.common.feed.BetweenVideoAd

interface AdsRepository {
    suspend fun createBetweenVideoAdFrom(adTagUrl: String): BetweenVideoAd?
    suspend fun createRmnBetweenAdVideosFrom(): Map<Int, BetweenVideoAd?>
}
