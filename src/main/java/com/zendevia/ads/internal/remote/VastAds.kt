/*
 * Gson wrapper holding the list found under the ads key.
 */
package com.zendevia.ads.internal.remote

import com.google.gson.annotations.SerializedName

/**
 * ads stays null when the key is absent.
 */
data class VastAds(
    @SerializedName("ads")
    val ads: List<VastAd>? = null
)
