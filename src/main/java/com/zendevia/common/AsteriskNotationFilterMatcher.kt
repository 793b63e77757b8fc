package com.zendevia.common

/**
 * Represents an object for matching messages with filters, using the '*' character as a wildcard.
 *
 * For example:
 *
 * "ABC*" matches: ABCDEF, ABCxyz etc.
 *
 * "ABC" matches: only ABC
 *
 * "*ABC" matches: asdvvdfvABC, 123ABC etc.
 *
 * "*ABC*" matches: aaaaaABCdddd, ABC etc.
 *
 */

class AsteriskNotationFilterMatcher {
    /**
     * Joins all filters into one alternation and turns each '*' into '.*', quoting every other
     * character literally, so ["ABC*", "X"] matches like "ABC.*|X".
     */
    private fun buildRegexFromPatterns(filters: List<String>): Regex {
        val filtersRegexBuilder = filters.joinToString("|") { filter ->
            filter.split("*").joinToString(".*") { part -> Regex.escape(part) }
        }
        return Regex(filtersRegexBuilder)
    }

    fun matches(text: String, patterns: List<String>): Boolean {
        for (pattern in patterns) {
            if (pattern == text) {
                return true
            }
        }
        // Regex.matches needs the whole text to match. An empty list gives an empty pattern, which
        // only matches "".
        return buildRegexFromPatterns(patterns).matches(text)
    }
}
