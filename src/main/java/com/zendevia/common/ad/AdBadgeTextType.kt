/*
 * Maps each badge label choice to its display text; from does the reverse lookup.
 */
package com.zendevia.common.ad

enum class AdBadgeTextType(val value: String) {
    SPONSORED("Sponsored"),
    AD("Ad");

    companion object {
        /**
         * Exact, case-sensitive match on value, e.g. "Ad" gives AD but "ad" gives null.
         */
        fun from(string: String): AdBadgeTextType? {
            return values().firstOrNull { it.value == string }
        }
    }
}
