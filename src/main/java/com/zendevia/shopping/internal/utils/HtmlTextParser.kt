/*
 * Converts an HTML string into styled text on Dispatchers.Default, so image downloads by
 * HtmlImageGetter stay off the caller's thread.
 */
package com.zendevia.shopping.internal.utils

import android.content.Context
import android.text.Spanned
import androidx.annotation.DrawableRes
import androidx.core.text.HtmlCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HtmlTextParser(private val context: Context) {
    /**
     * Becomes the width limit of each new HtmlImageGetter.
     */
    var maxLength = 500

    suspend fun parse(
        html: String,
        @DrawableRes drawableRes: Int,
    ): Spanned? {
        if (html.isEmpty()) return null

        return withContext(Dispatchers.Default) {
            HtmlCompat.fromHtml(
                html,
                HtmlCompat.FROM_HTML_MODE_COMPACT,
                HtmlImageGetter(context, drawableRes, maxLength),
                null,
            )
        }
    }
}
