package com.zendevia.authentication.internal.repo.remote

import com.zendevia.authentication.internal.TokenResult

/**
 * The token endpoint answered with an error status other than 401/403.
 */
internal class ErrorResponse(val code: Int?, val message: String?) : RemoteResult

/**
 * The token endpoint issued a token.
 */
internal class SuccessResponse(val tokenResult: TokenResult) : RemoteResult
