package tech.jalvalor.core_sdk

import androidx.annotation.Keep

/**
 * An ad load or show error: the code and message the listeners receive.
 */
@Keep
data class AdsError(val code: Int, val message: String)
