/*
 * Contract for a stream of flags telling whether the livestream is paused.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.domain

import kotlinx.coroutines.flow.Flow

internal interface PausedRepository {
    fun isPausedStatusEventFlow(): Flow<Boolean>
}
