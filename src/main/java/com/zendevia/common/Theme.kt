package com.zendevia.common

/**
 * The colour theme of the SDK's views.
 */
enum class Theme {
    DARK,
    LIGHT,
}
