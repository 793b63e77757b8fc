package com.zendevia.ads.internal.remote

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.zendevia.ads.config.VastType
import com.zendevia.ads.internal.log.AdLogger
import com.zendevia.ads.internal.utils.AdSettingsParser
import com.zendevia.ads.internal.utils.xmlparser.XmlResponseParser
import com.zendevia.common.ad.AdOption
import com.zendevia.common.cta.CallToAction
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.pickPoster
import com.zendevia.common.video.Badge
import com.zendevia.core.vastparser.XmlVastParser
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Downloads the ads of an ad tag: a JSON answer ({"ads": [...]}) gives its ads, a VAST answer with
 * an InLine gives its linear ads, and a wrapper (VAST, VMAP or playlist) is followed to the tag it
 * names, at most [maxRedirects] times.
 */
internal class AdVideoDownloader(
    val maxRedirects: Int,
    private val adOption: AdOption?,
    private val httpClient: HttpClient,
    private val logger: AdLogger,
    private val adSettingsParser: AdSettingsParser,
    private val responseParser: XmlResponseParser,
) : AdDownloader {

    private val gson = Gson()

    suspend fun fetchVastWithRedirects(url: String, redirectsLeft: Int): List<BetweenVideoAd> {
        val body = download(url) ?: return emptyList()
        val trimmed = body.trimStart()
        if (trimmed.startsWith("{")) {
            return try {
                gson.fromJson(trimmed, VastAds::class.java)?.ads.orEmpty().map { it.toBetweenVideoAd(url) }
            } catch (e: JsonParseException) {
                logger.e("Invalid ad response from $url", throwable = e)
                emptyList()
            }
        }
        val parsed = try {
            responseParser.parseResponse(trimmed)
        } catch (e: Exception) {
            logger.e("Invalid ad response from $url", throwable = e)
            return emptyList()
        }
        return when (parsed.status) {
            VastType.REDIRECT -> if (redirectsLeft > 0) {
                fetchVastWithRedirects(parsed.xmlContent.trim(), redirectsLeft - 1)
            } else {
                logger.w("Too many ad redirects at $url")
                emptyList()
            }
            VastType.VALID -> vastAds(parsed.xmlContent, url)
            VastType.INVALID -> emptyList()
        }
    }

    private suspend fun download(url: String): String? {
        val request = HttpRequest.Builder(endPoint = "")
            .fullUrl(url)
            .useCache(false)
            .method(HttpRequest.Method.GET)
            .build()
        val timeoutMillis = (adOption?.adsFetchTimeoutInSeconds ?: AdOption.DEFAULT_ADS_FETCH_TIMEOUT_IN_SECONDS) * 1000L
        return when (val result = withTimeoutOrNull(timeoutMillis) { httpClient.execute(request) }) {
            is RequestState.Success -> result.value
            is RequestState.Error -> {
                logger.e("Ad download failed for $url", throwable = result.e)
                null
            }
            null -> {
                logger.w("Ad download timed out for $url")
                null
            }
        }
    }

    private suspend fun vastAds(xml: String, vastTag: String): List<BetweenVideoAd> {
        val model = XmlVastParser.newInstance().parse(xml) ?: return emptyList()
        return model.ads.mapNotNull { ad ->
            val inLine = ad.inlines.firstOrNull() ?: return@mapNotNull null
            val linear = inLine.creatives.flatMap { it.linears }.firstOrNull() ?: return@mapNotNull null
            val mediaFile = linear.mediaFiles.firstOrNull { it.type == "video/mp4" && it.url.isNotBlank() }
                ?: linear.mediaFiles.firstOrNull { it.url.isNotBlank() }
                ?: return@mapNotNull null
            // The ad's own data (the SDK's ad model: its CTA's type and label, its posters and thumbnail) rides in
            // the linear's AdParameters as JSON.
            val data = try {
                gson.fromJson(linear.adParameters.trim(), VastAd::class.java)
            } catch (e: JsonParseException) {
                logger.e("Invalid AdParameters of ad ${ad.id} from $vastTag", throwable = e)
                null
            }
            val poster = data?.posters.orEmpty().pickPoster(data?.thumbnailUrl.orEmpty())
            BetweenVideoAd(
                id = ad.id,
                position = VAST_VARIANT,
                shareLink = null,
                caption = inLine.adTitle,
                isFrameless = false,
                posterId = poster.id,
                posterUrl = poster.url,
                videoFileUrl = mediaFile.url.trim(),
                width = mediaFile.width,
                height = mediaFile.height,
                logo = null,
                products = emptyList(),
                callToAction = linear.videoClick.clickThroughUrl.takeIf { it.isNotBlank() }?.let {
                    CallToAction(type = data?.actionType, typeName = data?.actionTypeTranslation, trackUrl = linear.videoClick.clickTrackingUrl, url = it.trim())
                },
                duration = linear.duration.vastDurationSeconds(),
                badge = Badge.AD,
                engagementUrl = "",
                hashtags = emptyList(),
                attributionInfo = null,
                feedResource = null,
                vastTag = vastTag,
            )
        }
    }

    private fun VastAd.toBetweenVideoAd(vastTagUrl: String): BetweenVideoAd {
        val poster = posters.orEmpty().pickPoster(thumbnailUrl.orEmpty())
        return BetweenVideoAd(
            id = id.orEmpty(),
            position = variant,
            shareLink = null,
            caption = caption.orEmpty(),
            isFrameless = videoType == "frameless",
            posterId = poster.id,
            posterUrl = poster.url,
            videoFileUrl = fileUrl,
            width = null,
            height = null,
            logo = null,
            products = emptyList(),
            callToAction = actionUrl?.let {
                CallToAction(type = actionType, typeName = actionTypeTranslation, trackUrl = actionTrackUrl, url = it)
            },
            duration = null,
            badge = Badge.AD,
            engagementUrl = "",
            hashtags = emptyList(),
            attributionInfo = null,
            feedResource = null,
            vastTag = vastTag ?: vastTagUrl,
        )
    }

    private companion object {
        const val VAST_VARIANT = "vast"

        /** "HH:MM:SS(.mmm)" in seconds; null when it is not in that form. */
        fun String.vastDurationSeconds(): Double? {
            val parts = trim().split(":")
            if (parts.size != 3) return null
            val hours = parts[0].toIntOrNull() ?: return null
            val minutes = parts[1].toIntOrNull() ?: return null
            val seconds = parts[2].toDoubleOrNull() ?: return null
            return hours * 3600 + minutes * 60 + seconds
        }
    }
}
