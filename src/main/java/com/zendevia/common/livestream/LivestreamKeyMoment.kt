/*
 * Ties a product to a span of the livestream, where the end offset and title may be null.
 */
package com.zendevia.common.livestream

import com.zendevia.common.product.Product
import java.io.Serializable

data class LivestreamKeyMoment(val product: Product, val startOffset: Double, val endOffset: Double?, val title: String?) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
