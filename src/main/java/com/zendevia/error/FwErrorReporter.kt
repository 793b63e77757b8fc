package com.zendevia.error

/**
 * Interface that will allows reporting of any [FwError].
 */
interface FwErrorReporter {
    /**
     * The general method for reporting.
     *
     * @param error the error to report.
     */
    fun report(error: FwError)
}
