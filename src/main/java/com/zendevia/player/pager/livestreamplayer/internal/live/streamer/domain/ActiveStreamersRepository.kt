package com.zendevia.player.pager.livestreamplayer.internal.live.streamer.domain

import kotlinx.coroutines.flow.Flow

internal interface ActiveStreamersRepository {
    /**
     * Each emission is the full current list of active streamers.
     */
    val activeStreamersFlow: Flow<List<StreamerState>>
}
