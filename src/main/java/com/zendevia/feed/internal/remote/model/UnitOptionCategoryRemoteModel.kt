/*
 * Two fixed categories; by default Gson matches incoming JSON strings to these constant names.
 */
package com.zendevia.feed.internal.remote.model

internal enum class UnitOptionCategoryRemoteModel {
    COLOR,
    OTHER
}
