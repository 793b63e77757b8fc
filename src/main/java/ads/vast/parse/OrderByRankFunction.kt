package ads.vast.parse

import tech.jalvalor.cracklertbsdk.vast.MediaFileItem

/**
 * Maps a MediaFileItem to its rank value for sorting.
 * Items missing from the map get Int.MAX_VALUE.
 */
class OrderByRankFunction(private val rankMap: Map<String, Int>) : Function1<MediaFileItem, Int> {
    /**
     * Unranked keys map to Int.MAX_VALUE, so an ascending sort puts them last; with ranks a=1,
     * b=2, unknown c gives order a, b, c.
     */
    override fun invoke(item: MediaFileItem): Int = rankMap[item.key] ?: Int.MAX_VALUE
}
