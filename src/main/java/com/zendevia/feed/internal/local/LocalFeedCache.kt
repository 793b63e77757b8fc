package com.zendevia.feed.internal.local

import com.zendevia.common.feed.FeedElement
import kotlinx.coroutines.flow.MutableStateFlow

/** The feed's elements in memory and the index of the selected one (-1 for none). */
internal interface LocalFeedCache {
    val items: MutableStateFlow<List<FeedElement>>
    val selectedIndex: MutableStateFlow<Int>

    /** Drops every element and the selection. */
    fun clear() {
        items.value = emptyList()
        selectedIndex.value = -1
    }

    /** Appends [elements] after the ones held. */
    fun add(elements: List<FeedElement>) {
        items.value = items.value + elements
    }
}
