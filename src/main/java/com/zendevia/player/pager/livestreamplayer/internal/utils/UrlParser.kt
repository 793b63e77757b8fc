/*
 * Finds every http, https, ftp or file URL in the given text with one regex and returns each match
 * with its start index and exclusive end index.
 */
package com.zendevia.player.pager.livestreamplayer.internal.utils

import java.util.regex.Matcher
import java.util.regex.Pattern

internal class UrlParser(
    val text: String
) {

    companion object {
        /**
         * The final character class leaves out . , ; : ! ? so trailing sentence punctuation stays
         * outside the match.
         */
        private const val URL_REGEX =
            "\\b(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]*[-A-Za-z0-9+&@#/%=~_|]"
    }

    data class UrlTextPositionResult(
        val url: String,
        val startIndex: Int,
        val endIndex: Int
    )

    fun getAllUrlsTextPositions(): List<UrlTextPositionResult> {
        val results = mutableListOf<UrlTextPositionResult>()
        val urlPattern: Pattern = Pattern.compile(URL_REGEX, 0)
        val matcher: Matcher = urlPattern.matcher(text)
        /**
         * Matches never overlap, and text without URLs yields an empty list.
         */
        while (matcher.find()) {
            val url = matcher.group()
            val startIndex = matcher.start()
            val endIndex = matcher.end()
            results.add(UrlTextPositionResult(url, startIndex, endIndex))
        }
        return results
    }
}
