/*
 * Reportable SDK-wide errors, with the SDK not being initialized as the only case.
 */
package com.zendevia.error.sdk

import com.zendevia.error.FwError

sealed interface SdkLevelError : FwError {
    object SdkNotInitialized : SdkLevelError
}
