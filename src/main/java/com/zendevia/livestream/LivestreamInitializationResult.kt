package com.zendevia.livestream

import android.view.View

sealed interface LivestreamInitializationResult {
    /**
     * [livestreamView] is the view the stream is rendered into.
     */
    data class Success(val livestreamView: View) : LivestreamInitializationResult

    sealed interface Error : LivestreamInitializationResult {
        object WrongState : Error
        data class EngineFailed(val cause: Throwable? = null) : Error
    }
}
