package com.zendevia.error

/**
 * Base interface of the errors that can be reported.
 */
interface FwError
