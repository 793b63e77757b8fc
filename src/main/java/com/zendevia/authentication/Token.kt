package com.zendevia.authentication

/**
 * The SDK's access token with what the SDK's requests send along with it.
 */
data class Token(
    val accessToken: String,
    val userAgentInfo: String,
    val sessionId: String,
    val encodedUserId: String,
    val acceptedLocales: String,
) {

    /**
     * The user the token was issued for.
     */
    val userId: String
        get() = encodedUserId

    /**
     * False for [invalidToken], the token handed out when none could be fetched.
     */
    val isValid: Boolean
        get() = accessToken.isNotEmpty()

    /**
     * The headers of an authorised request.
     */
    /** The default headers with the authorised request's headers over them. */
    fun buildHeaders(defaultHeaders: Map<String, String>): Map<String, String> = defaultHeaders + buildHeaders()

    fun buildHeaders(): Map<String, String> = mapOf(
        "Authorization" to accessToken,
        "x-fw-user-agent" to userAgentInfo,
        "x-fw-session-id" to sessionId,
        "Accept-Language" to acceptedLocales,
    )

    companion object {
        val invalidToken = Token(
            accessToken = "",
            userAgentInfo = "",
            sessionId = "",
            encodedUserId = "",
            acceptedLocales = "",
        )
    }
}
