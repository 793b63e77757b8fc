package tech.jalvalor.cracklertbsdk.vast

/**
 * A parsed VAST ad: the inline ad with what its wrappers added (impressions, click trackings,
 * errors, icons, companions and verifications).
 */
data class VastAd(
    val id: String,
    val adSystem: String,
    val inlineXmlText: String?,
    val adTitle: String,
    val impressions: MutableList<VastImpression>,
    val clickTrackings: MutableList<String>,
    var adInfo: VastAdInfo?,
    var icons: MutableList<IconData>,
    var companions: MutableList<EndCardData>,
    var clickThroughUrl: String?,
    val errors: MutableList<String>,
    var verifications: MutableList<VastMediaFile>
) : java.io.Serializable

/** The show screens' and loaders' name for the parsed VAST ad. */
typealias VastAd2 = VastAd

/** The linear creative: its duration, media files, skip offset (seconds) and tracking events. */
data class VastAdInfo(
    val duration: String,
    var mediaFiles: MutableList<MediaFileItem>,
    val skipOffsetSeconds: Int,
    val trackings: MutableMap<String, MutableList<String>>
) : java.io.Serializable

/** An impression tracker and its id. */
data class VastImpression(val id: String?, val value: String?) : java.io.Serializable

/** The parcel creators' name for an ad verification. */
typealias VastMediaFile2 = VastMediaFile

/** An ad verification: the vendor's script and its parameters. */
data class VastMediaFile(
    val apiFramework: String?,
    var javaScriptResource: String?,
    var verificationParameters: String?
) : java.io.Serializable

/** One media file of the linear creative. */
data class MediaFileItem(
    val id: String,
    val mimeType: String,
    val bitrate: Int,
    val width: Int,
    val height: Int,
    val url: String,
    val delivery: String
) : java.io.Serializable {
    /** The key the media ranking orders by: the MIME type. */
    val key: String get() = mimeType
}

/** An icon (e.g. the privacy icon) of the linear creative. */
data class IconData(
    val program: String?,
    val width: String?,
    val height: String?,
    val xPosition: String?,
    val yPosition: String?,
    var staticResourceUrl: String?,
    var creativeType: String?,
    val clickTrackings: MutableList<String>?,
    var clickThroughUrl: String?
) : java.io.Serializable

/** A companion ad shown as the end card. */
data class EndCardData(
    val id: String,
    val width: String?,
    val height: String?,
    var clickThroughUrl: String?,
    var staticResourceUrl: String?,
    var creativeType: String?,
    val clickTrackings: MutableList<String>?
) : java.io.Serializable
