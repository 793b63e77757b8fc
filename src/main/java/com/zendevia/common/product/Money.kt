/*
 * Pairs a Double amount with a CurrencyCode, and equality compares both exactly.
 */
package com.zendevia.common.product

import java.io.Serializable

data class Money(
    val amount: Double,
    val currencyCode: CurrencyCode
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
