/*
 * Holds one creative's identifiers and sequence plus the linears that the ad-level URL getters
 * flatten.
 */
package com.zendevia.core.vastparser.vast

data class VastCreative(
    val id: String = "",
    val adId: String = "",
    val sequence: Int = 0,
    val universalAdId: String = "",
    val universalAdIdRegistry: String = "",
    val linears: List<VastLinear> = emptyList()
)
