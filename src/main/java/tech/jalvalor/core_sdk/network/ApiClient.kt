package tech.jalvalor.core_sdk.network

import androidx.annotation.Keep
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ApiClient {

    /**
     * Generic API request handler.
     *
     * @param fullUrl Request URL.
     * @param method HTTP method.
     * @param headers Optional request headers.
     * @param queryParams Optional request query params.
     * @param body Optional request body.
     *
     * @return API request response.
     */
    @Keep
    suspend fun request(
        fullUrl: String,
        method: String,
        headers: Map<String, String>? = null,
        queryParams: Map<String, String>? = null,
        body: Any? = null
    ): DataState<String> {
        return withContext(Dispatchers.IO) {
            performRequest(fullUrl, method, queryParams, headers, body)
        }
    }
}
