/*
 * Holds a store's id and name as a serializable value that Product embeds.
 */
package com.zendevia.common.product

import java.io.Serializable

data class BusinessStore(
    val id: String,
    val name: String
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
