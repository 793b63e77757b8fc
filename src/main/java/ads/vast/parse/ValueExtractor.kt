/*
 * Returns a media file item's url through a function typed to return Any?.
 */
package ads.vast.parse

import tech.jalvalor.cracklertbsdk.vast.MediaFileItem

internal object ValueExtractor : (MediaFileItem) -> Any? {
    override fun invoke(it: MediaFileItem): Any? {
        return it.url
    }
}
