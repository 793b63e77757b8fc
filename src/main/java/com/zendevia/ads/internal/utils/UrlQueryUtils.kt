package com.zendevia.ads.internal.utils

import java.net.URLEncoder

/**
 * Appends query parameters to this URL string.
 * Encodes each value with UTF-8, joins the pairs with `&` and appends them after a `&`.
 */
internal fun String.appendQueryParams(params: Map<String, String>?): String {
    if (params.isNullOrEmpty()) return this
    val encoded = params.entries.map { (key, value) ->
        "$key=${URLEncoder.encode(value, "UTF-8")}"
    }.joinToString("&", transform = IdentityStringTransform).ifEmpty { return this }
    // Uses & rather than ? as the separator, so this URL must already carry a query string.
    // Example: "a?x=1" with {k: "a b"} gives "a?x=1&k=a+b". Keys are not encoded.
    return "$this&$encoded"
}
