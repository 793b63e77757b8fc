/*
 * Defines the ad-related errors that a reporter can pass on as FwError values.
 */
package com.zendevia.error.ads

import com.zendevia.error.FwError

sealed interface AdsError : FwError {

    data class VideoLoadFailed(val videoId: String) : AdsError

    data class PlaybackFailed(val message: String) : AdsError

    object ImaAdFailed : AdsError
}
