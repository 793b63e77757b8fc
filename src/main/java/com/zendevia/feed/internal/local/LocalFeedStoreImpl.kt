package com.zendevia.feed.internal.local

import com.zendevia.feed.FeedLogger
import kotlinx.coroutines.flow.MutableStateFlow

internal class LocalFeedStoreImpl(
    val logger: FeedLogger,
) : LocalFeedCache {
    val items = MutableStateFlow<List<Any?>>(value = listOf())
    /**
     * -1 means nothing is selected; items start empty.
     */
    val selectedIndex = MutableStateFlow(value = -1)
}
