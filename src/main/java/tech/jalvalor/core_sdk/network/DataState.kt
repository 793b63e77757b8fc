/*
 * Carries a result's optional data, error text and loading flag.
 */
package tech.jalvalor.core_sdk.network

import androidx.annotation.Keep

@Keep
data class DataState<out T>(
    val data: T? = null,
    val error: String? = null,
    val loading: Boolean = false
) {
    companion object
}
