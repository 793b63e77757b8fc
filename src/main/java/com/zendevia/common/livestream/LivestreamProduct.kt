/*
 * Wraps only a product id, so equality compares that id alone.
 */
package com.zendevia.common.livestream

data class LivestreamProduct(val id: String)
