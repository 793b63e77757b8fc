/*
 * Holds local feed state in two observable flows: the element list, which starts empty, and the
 * selected index, which starts at -1.
 */
package com.zendevia.feed.internal.local

import com.zendevia.common.feed.FeedElement
import com.zendevia.feed.FeedLogger
import kotlinx.coroutines.flow.MutableStateFlow

internal class LocalFeedStoreImpl(
    val logger: FeedLogger,
) : LocalFeedCache {
    override val items = MutableStateFlow<List<FeedElement>>(value = listOf())
    override val selectedIndex = MutableStateFlow(value = -1)
}
