package com.zendevia.error

/**
 * Interface definition for a callback to be invoked when an error is encountered.
 */
interface FwErrorListener {

    /**
     * Called when an error occurs.
     *
     * @param error The error that occurred.
     */
    fun onFwError(error: FwError)
}
