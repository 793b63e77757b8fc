package ads.vast.parse

import tech.jalvalor.cracklertbsdk.vast.EndCardData
import tech.jalvalor.cracklertbsdk.vast.IconData
import tech.jalvalor.cracklertbsdk.vast.MediaFileItem

/** Orders end cards by their image type's rank in the map; other types last. */
internal class EndCardMimeFilter(private val rank: Map<String, Int>) : Comparator<EndCardData> {
    override fun compare(a: EndCardData, b: EndCardData): Int =
        (rank[a.creativeType] ?: Int.MAX_VALUE).compareTo(rank[b.creativeType] ?: Int.MAX_VALUE)
}

/** Orders icons by their image type's rank in the map; other types last. */
internal class ImageMimeFilter(private val rank: Map<String, Int>) : Comparator<IconData> {
    override fun compare(a: IconData, b: IconData): Int =
        (rank[a.creativeType] ?: Int.MAX_VALUE).compareTo(rank[b.creativeType] ?: Int.MAX_VALUE)
}

internal object OrderingConstants {
    /** Among media files of one type, the higher bitrate first. */
    val tieBreaker: Comparator<MediaFileItem> = compareByDescending { it.bitrate }
}

/** A VAST duration ("HH:MM:SS" or "HH:MM:SS.mmm") in seconds, or null when it doesn't parse. */
internal fun vastDurationSeconds(duration: String?): Double? {
    val parts = duration?.trim()?.split(":") ?: return null
    if (parts.size != 3) return null
    val h = parts[0].toDoubleOrNull() ?: return null
    val m = parts[1].toDoubleOrNull() ?: return null
    val s = parts[2].toDoubleOrNull() ?: return null
    return h * 3600 + m * 60 + s
}
