package com.zendevia.livestream

import android.view.View

/**
 * Result of [LivestreamPlayer.initialize]: the view the stream is drawn in, or why there is none.
 */
sealed interface LivestreamInitializationResult {
    data class Success(val livestreamView: View) : LivestreamInitializationResult

    sealed interface Error : LivestreamInitializationResult {
        object WrongState : Error
        data class EngineFailed(val message: String? = null) : Error
    }
}
