package com.zendevia.player.player.state

/**
 * Ensures a start event is reported at most once per playable id for as long as this container
 * lives.
 */
class StartEventStateContainer {

    // Ids of playables whose start event has already been reported.
    private val startReportedPlayables: MutableMap<String, Boolean> = mutableMapOf()

    fun canSendStartEvent(playableId: String): Boolean {
        return !startReportedPlayables.containsKey(playableId)
    }

    fun onStartEventReported(playableId: String) {
        // Reporting the same id again changes nothing.
        if (startReportedPlayables.containsKey(playableId)) return
        startReportedPlayables[playableId] = true
    }
}
