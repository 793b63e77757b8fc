package ads.vast.parse

import tech.jalvalor.cracklertbsdk.vast.MediaFileItem

/**
 * Sort key for media files: the key's position in orderMap, with unknown keys last.
 */
internal class SortKeyByIndex(private val orderMap: Map<String?, Int>) : (MediaFileItem) -> Int {
    override fun invoke(it: MediaFileItem): Int {
        // Items whose key is not in the map sort last
        return orderMap[it.key] ?: Int.MAX_VALUE
    }
}
