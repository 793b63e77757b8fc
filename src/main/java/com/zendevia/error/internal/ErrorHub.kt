/*
 * Fans each reported error out to every registered listener, so one instance serves as both the
 * reporting side and the observing side.
 */
package com.zendevia.error.internal

import com.zendevia.error.FwError
import com.zendevia.error.FwErrorListener
import com.zendevia.error.FwErrorObservable
import com.zendevia.error.FwErrorReporter
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * [ErrorHub] is responsible for receiving error data and notifying that to the registered listeners.
 */
internal class ErrorHub : FwErrorReporter, FwErrorObservable {

    /**
     * A set backed by a concurrent map ignores duplicate adds and lets listeners be added or
     * removed while a report is iterating, without throwing.
     */
    private val listeners = Collections.newSetFromMap(ConcurrentHashMap<FwErrorListener, Boolean>())

    override fun addListener(listener: FwErrorListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: FwErrorListener) {
        listeners.remove(listener)
    }

    override fun report(error: FwError) {
        // Listeners run synchronously on the reporting thread in no fixed order, and an exception
        // from one skips the rest.
        listeners.forEach {
            it.onFwError(error)
        }
    }
}
