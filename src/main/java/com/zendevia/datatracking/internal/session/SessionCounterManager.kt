package com.zendevia.datatracking.internal.session

import com.zendevia.sessionmanager.SessionManager

/**
 * Counter manager that holds the playback counters
 * together with the session they were counted in, so that session changes can be taken into account
 * when you count playback finished
 */
internal class SessionCounterManager(val sessionManager: SessionManager) {
    companion object {
        /**
         * Lives in the companion, so every SessionCounterManager shares it; it counts distinct
         * playables ended in the current session.
         */
        var globalCounter = 0
    }
    val playableCounters = HashMap<String, Int>()
    var currentSession: String = ""
    val playableTimestamps = HashMap<String, Long>()

    var counterChangeListener: (Int) -> Unit = EmptyCounterListener

}
