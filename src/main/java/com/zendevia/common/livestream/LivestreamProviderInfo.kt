/*
 * Pairs a provider with an optional multihost payload; serializing needs any non-null payload to
 * be serializable.
 */
package com.zendevia.common.livestream

import java.io.Serializable

data class LivestreamProviderInfo(val name: LivestreamProvider, val payload: MultihostLivestreamProviderPayload?) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
