/*
 * Share failures that each carry a readable message; each data class has a default text that
 * callers can override.
 */
package com.zendevia.error.sharecontent

import com.zendevia.error.FwError

sealed interface ShareContentError : FwError {
    /**
     * Every case must expose this text, so a listener can read it without matching the case.
     */
    val message: String

    data class EmptyShareUrl(
        override val message: String = "Share url is empty"
    ) : ShareContentError

    data class SharingFailed(
        override val message: String = "Failed to share feed item"
    ) : ShareContentError
}
