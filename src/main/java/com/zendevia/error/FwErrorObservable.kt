package com.zendevia.error

/**
 * Represents source of listener notifications [FwErrorListener] about [FwError].
 */
interface FwErrorObservable {

    /**
     * To listen to [FwError] of all implementation via [FwErrorListener] interface.
     *
     * @param listener [FwErrorListener] to notify about [FwError]
     */
    fun addListener(listener: FwErrorListener)

    /**
     * To remove listener from the list of observers of [FwErrorReporter]
     *
     * @param listener [FwErrorListener] to be removed
     */
    fun removeListener(listener: FwErrorListener)
}
