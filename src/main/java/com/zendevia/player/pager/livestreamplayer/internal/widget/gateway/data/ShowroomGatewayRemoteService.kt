/*
 * Checks a password for one live stream by POSTing it to that stream's access endpoint and turning
 * the HTTP outcome into a ShowroomGatewayUnlockResult. Each call runs on the IO dispatcher and
 * keeps no state between calls.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.gateway.data

import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ShowroomGatewayRemoteService(private val httpClient: HttpClient) {

    suspend fun validatePassword(
        id: String,
        password: String
    ): ShowroomGatewayUnlockResult = withContext(Dispatchers.IO) {
        val parameters = mapOf(
            KEY_ACCESS_CODE to password
        )

        // The password goes as the access_code query parameter, and caching is turned off so each
        // attempt reaches the server.
        val request = HttpRequest.Builder(buildEndpoint(id))
            .method(HttpRequest.Method.POST)
            .queryParameters(parameters)
            .useCache(false)
            .build()


        return@withContext when (val response = httpClient.execute(request)) {
            is RequestState.Error -> {
                // 400 becomes InvalidPassword and 401 becomes Unauthorized; any other failing code
                // becomes UnknownError carrying the request's throwable.
                return@withContext when (response.code) {
                    HTTP_CODE_400 -> ShowroomGatewayUnlockResult.Error.InvalidPassword
                    HTTP_CODE_401 -> ShowroomGatewayUnlockResult.Error.Unauthorized
                    else -> ShowroomGatewayUnlockResult.Error.UnknownError(response.e)
                }
            }

            is RequestState.Success -> {
                return@withContext ShowroomGatewayUnlockResult.Success
            }
        }
    }

    sealed interface ShowroomGatewayUnlockResult {
        sealed interface Error : ShowroomGatewayUnlockResult {
            object Unauthorized : Error
            object InvalidPassword : Error
            data class UnknownError(val e: Throwable) : Error
        }

        object Success : ShowroomGatewayUnlockResult
    }

    companion object {
        private const val KEY_ACCESS_CODE = "access_code"

        private const val HTTP_CODE_401 = 401
        private const val HTTP_CODE_400 = 400

        /**
         * For id "abc" this gives "/api/live_streams/abc/access".
         */
        fun buildEndpoint(id: String) = "/api/live_streams/$id/access"
    }
}
