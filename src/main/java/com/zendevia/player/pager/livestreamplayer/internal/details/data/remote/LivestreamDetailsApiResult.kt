/*
 * Outcome of the details request: either the parsed remote model, or a failure whose throwable may
 * be null.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details.data.remote

import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.model.LivestreamDetailsRemoteModel

internal sealed interface LivestreamDetailsApiResult {

    class Success(val livestreamDetailsRemoteModel: LivestreamDetailsRemoteModel) :
        LivestreamDetailsApiResult

    class Failed(val throwable: Throwable?) : LivestreamDetailsApiResult
}
