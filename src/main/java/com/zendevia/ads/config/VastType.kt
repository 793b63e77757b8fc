/*
 * Status values for parsed XML, each carrying a lowercase string value.
 */
package com.zendevia.ads.config

internal enum class VastType(
    val value: String,
) {
    VALID("valid"),
    INVALID("invalid"),
    REDIRECT("redirect"),
}
