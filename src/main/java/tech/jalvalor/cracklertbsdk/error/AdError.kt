/*
 * Code and message given to each onAdLoadFailed; both fields are mutable.
 */
package tech.jalvalor.cracklertbsdk.error

import androidx.annotation.Keep

@Keep
data class AdError(var code: Int, var message: String)
