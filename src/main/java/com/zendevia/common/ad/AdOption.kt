/*
 * Carries the ads fetch timeout and a VAST attribute map, made through Builder or combined by
 * prioritizedMerge. Unlike AdBadgeOption's merge, this one fills in defaults, so a merged result
 * has both fields set.
 */
package com.zendevia.common.ad

class AdOption private constructor(
    val adsFetchTimeoutInSeconds: Int? = null,
    val vastAttributes: Map<String, String>? = null,
) {
    class Builder {
        private var adsFetchTimeoutInSeconds: Int? = null
        private var vastAttributes: Map<String, String>? = null
        /**
         * Takes a non-null Int, so prioritizedMerge resolves a null timeout before calling this.
         */
        fun adsFetchTimeoutInSeconds(adsFetchTimeoutInSeconds: Int) = apply { this.adsFetchTimeoutInSeconds = adsFetchTimeoutInSeconds }
        fun vastAttributes(vastAttributes: Map<String, String>?) = apply { this.vastAttributes = vastAttributes }
        fun build(): AdOption = AdOption(adsFetchTimeoutInSeconds, vastAttributes)
    }

    companion object {
        /**
         * Fallback chain per field: priority value, then the other option's, then the default;
         * e.g. both timeouts null gives 10 seconds, and both maps null gives an empty map.
         */
        fun prioritizedMerge(
            priorityAdOption: AdOption,
            adOption: AdOption,
        ) = Builder()
            .adsFetchTimeoutInSeconds(priorityAdOption.adsFetchTimeoutInSeconds ?: adOption.adsFetchTimeoutInSeconds ?: DEFAULT_ADS_FETCH_TIMEOUT_IN_SECONDS)
            .vastAttributes(priorityAdOption.vastAttributes ?: adOption.vastAttributes ?: emptyMap())
            .build()
        const val DEFAULT_ADS_FETCH_TIMEOUT_IN_SECONDS = 10
        const val DEFAULT_ADS_REQUIRED_TO_LOAD_FEEDS = false
    }
}
