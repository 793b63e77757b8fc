/*
 * Pairs a token string with a numeric uid, and is Serializable with a fixed version id.
 */
package com.zendevia.common.livestream

import java.io.Serializable

data class MultihostLivestreamProviderPayload(
    val token: String,
    val uid: Int
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}
