package com.zendevia.analyticsevents

/**
 * Sealed, so a when over VideoType stays exhaustive; adding a subtype forces every such when to
 * handle it.
 */
sealed interface VideoType {
    sealed interface Livestream : VideoType {
        object Replay : Livestream
        object Completed : Livestream
        object Live : Livestream
        object Idle : Livestream
    }

    object ShortVideo : VideoType
    object Ad : VideoType
}
