/*
 * Defines reportable network errors, with authentication failure as the only case.
 */
package com.zendevia.error.network

import com.zendevia.error.FwError

sealed interface NetworkError : FwError {
    object Authentication : NetworkError
}
