/*
 * No-op callback for a BaseNabooEventRequest, for when a block is required but nothing should
 * happen.
 */
package com.zendevia.datatracking.internal.common

import com.zendevia.datatracking.internal.request.BaseNabooEventRequest

internal object EmptyRequestBlock : (BaseNabooEventRequest) -> Unit {
    override fun invoke(request: BaseNabooEventRequest) {
        // Nothing to do
    }
}
