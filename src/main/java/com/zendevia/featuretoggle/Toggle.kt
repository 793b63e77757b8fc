package com.zendevia.featuretoggle

/** Represents a feature toggle parameter.
 *
 * @param key toggle param name
 * @param value toggle param value
 */
data class Toggle(
    val key: String,
    val value: Boolean,
)
