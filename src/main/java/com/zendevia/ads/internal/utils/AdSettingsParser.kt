/*
 * Converts an ad configuration JSON string into AdSettings. It decodes the string into AdConfig
 * with Gson and picks placements by their type string. It builds a pre-roll IMA setting, falling
 * back to a bare FWAI interstitial, and an in-feed setting.
 */
package com.zendevia.ads.internal.utils

import com.zendevia.ads.config.AdConfig
import com.zendevia.ads.config.Placement
import com.zendevia.ads.internal.log.AdLogger
import com.zendevia.common.ad.AdOption
import com.zendevia.common.ad.AdSettings
import com.zendevia.common.ad.InFeedAdSettings
import com.zendevia.common.ad.InVideoPagerAdSettings
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

internal class AdSettingsParser(private val gson : Gson, private val adOption: AdOption?, private val logger: AdLogger) {
    internal companion object {
        /**
         * Returns a result only when the first non-empty tag is FWAI, so a leading CSAI tag gives
         * null even if a later tag is FWAI. A null initialOffset with adVideoInterval 5 gives
         * offset 1 and interval 5.
         */
        internal fun buildFwaiSettings(placement: Placement): InVideoPagerAdSettings.Interstitial.Fwai? {
            // Only the first non-empty ad tag of the placement is considered.
            val adTag = placement.adTags.firstOrNull { it.adTag.isNotEmpty() } ?: return null
            return when (adTag.adInsertionMethod) {
                "CSAI" -> null
                "FWAI" -> InVideoPagerAdSettings.Interstitial.Fwai(
                    adTag = adTag.adTag,
                    offset = placement.initialOffset ?: 1,
                    interval = placement.adVideoInterval ?: 2,
                )
                else -> null
            }
        }
    }

    internal fun parseAdSettings(json: String?): AdSettings? {
        if (json == null) return null

        // Malformed JSON is logged and gives null. A null AdConfig still yields AdSettings with no
        // ad settings and duplicateTracking false.
        val adConfig: AdConfig? = try {
            gson.fromJson(json, AdConfig::class.java)
        } catch (e: JsonSyntaxException) {
            logger.e("Failed to parse ad settings: ${e.message}", throwable = e)
            return null
        }

        // The constructor never returns null, so the first CSAI tag of the first preroll placement
        // wins. Its VAST attributes are appended, and its interstitial comes from the first
        // interstitial placement with a non-empty tag. Without such a tag, the first interstitial
        // placement is used as it is.
        val preRoll: InVideoPagerAdSettings? =
            adConfig?.placements?.firstOrNull { it.placementType == "preroll" }?.let { preroll ->
                preroll.adTags.filter { it.adInsertionMethod == "CSAI" }.firstNotNullOfOrNull { tag ->
                    InVideoPagerAdSettings.PreRollIma(
                        tag.adTag.appendQueryParams(adOption?.vastAttributes),
                        // Also parse the interstitial in-video ad settings.
                        adConfig.placements.filter { it.placementType == "interstitial" }
                            .firstOrNull { placement -> placement.adTags.any { it.adTag.isNotEmpty() } }
                            ?.let { buildFwaiSettings(it) }
                    )
                }
            } ?: adConfig?.placements?.firstOrNull { it.placementType == "interstitial" }?.let {
                buildFwaiSettings(it)
            }

        val feed: InFeedAdSettings? =
            adConfig?.placements?.firstOrNull { it.placementType == "rm_infeed" }?.let { placement ->
                placement.adTags.firstOrNull { it.adInsertionMethod == "FWAI" }?.let { adTag ->
                    adTag.adTag?.let {
                        // A FWAI tag with a null URL gives no in-feed setting.
                        InFeedAdSettings(
                            adTagUrl = it,
                            positions = placement.positions ?: emptyList()
                        )
                    }
                }
            }

        return AdSettings(
            inVideoPagerAdSettings = preRoll,
            inFeedAdSettings = feed,
            duplicateTracking = adConfig?.duplicateTracking ?: false
        )
    }
}
