/*
 * Closed set of video kinds; livestream states form their own subtype, so when-expressions can
 * match them exhaustively.
 */
package com.zendevia.analyticsevents

import java.io.Serializable

sealed interface VideoType : Serializable {
    sealed interface Livestream : VideoType {
        /**
         * readResolve swaps each deserialized copy for the singleton, keeping identity checks
         * valid.
         */
        object Replay : Livestream { private fun readResolve(): Any = Replay }
        object Completed : Livestream { private fun readResolve(): Any = Completed }
        object Live : Livestream { private fun readResolve(): Any = Live }
        object Idle : Livestream { private fun readResolve(): Any = Idle }
    }

    object ShortVideo : VideoType { private fun readResolve(): Any = ShortVideo }
    object Ad : VideoType { private fun readResolve(): Any = Ad }
}
