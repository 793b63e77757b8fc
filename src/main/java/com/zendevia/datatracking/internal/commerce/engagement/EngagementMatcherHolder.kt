/*
 * Holds a single AsteriskNotationFilterMatcher instance as a public read-only property.
 */
package com.zendevia.datatracking.internal.commerce.engagement

import com.zendevia.common.AsteriskNotationFilterMatcher

internal class EngagementMatcherHolder (
    val asteriskNotationFilterMatcher: AsteriskNotationFilterMatcher
)
