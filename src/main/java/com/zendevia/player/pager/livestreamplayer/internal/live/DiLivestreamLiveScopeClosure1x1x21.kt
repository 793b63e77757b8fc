/*
 * Creates the live-stream progress tracker. Each invocation resolves an EventTrackingRepository, a
 * TimeHelper and an EventTracker through the module and passes all three to a new
 * LivestreamProgressTrackerImpl.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.EventTrackingRepository
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamProgressTracker
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamProgressTrackerImpl
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper

/**
 * All three dependencies come from the same module, and each is looked up every time invoke runs.
 */
internal class DiLivestreamLiveScopeClosure1x1x21(
    private val module: DiModule,
) : (ParametersHolder) -> LivestreamProgressTracker {
    override fun invoke(it: ParametersHolder): LivestreamProgressTracker {
        // The constructor takes these arguments by position, so the repository, time helper and
        // tracker must stay in this order. The caller's parameters are not forwarded, and each
        // lookup gets a fresh ParametersHolder with no arguments.
        return LivestreamProgressTrackerImpl(
            module.provide(createKey("", EventTrackingRepository::class.java), ParametersHolder()),
            module.provide(createKey("", TimeHelper::class.java), ParametersHolder()),
            module.provide(createKey("", EventTracker::class.java), ParametersHolder())
        )
    }
}
