/*
 * No-op callback for a PlayerTrackingRequest, for when a block is required but nothing should
 * happen.
 */
package com.zendevia.datatracking.internal.common

import com.zendevia.datatracking.internal.request.PlayerTrackingRequest

internal object EmptyEventRequestBlock: (PlayerTrackingRequest) -> Unit {
    override fun invoke(request: PlayerTrackingRequest) {
        // Nothing to do
    }
}
