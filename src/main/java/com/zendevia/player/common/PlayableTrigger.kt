package com.zendevia.player.common

import android.os.Looper

/**
 * A player message fired at a position of a playable: triggerJob receives the payload when it is
 * a String.
 */
data class PlayableTrigger(
    val payload: Any?,
    val looper: Looper,
    val triggerPositionInMillis: Long,
    val triggerJob: (String) -> Unit,
    /** Removed after it fires once; otherwise fires each time playback passes the position. */
    val oneTimeTrigger: Boolean = true
)
