/*
 * Lists livestream failures as singleton objects, each reportable as an FwError.
 */
package com.zendevia.error.livestream

import com.zendevia.error.FwError

sealed interface LivestreamError : FwError {
    object EngineFailed : LivestreamError
    object InvalidPlaybackUrl : LivestreamError
    object MissingLivestreamInitializer : LivestreamError
}
