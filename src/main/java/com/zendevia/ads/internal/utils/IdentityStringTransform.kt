/*
 * Returns its argument unchanged, used as the joinToString transform in appendQueryParams.
 */
package com.zendevia.ads.internal.utils

internal object IdentityStringTransform : (String) -> String {
    override fun invoke(it: String): String = it
}
