/*
 * Keeps an observable in-memory list of unlocked ids; isUnlocked reads its current snapshot and
 * storeUnlocked appends to it.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.gateway.data

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class ShowroomGatewayCache {

    private val _cacheStateFlow = MutableStateFlow<List<String>>(emptyList())
    val cacheStateFlow: StateFlow<List<String>>
        get() = _cacheStateFlow

    fun isUnlocked(id: String): Boolean {
        return cacheStateFlow.value.contains(id)
    }

    fun storeUnlocked(id: String) {
        // update applies the append atomically; storing an id twice adds it twice, which contains
        // ignores.
        _cacheStateFlow.update { curr -> curr + id }
    }
}
