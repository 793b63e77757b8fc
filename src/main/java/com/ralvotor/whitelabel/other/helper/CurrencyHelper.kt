/*
 * Maps a currency code to a symbol: "USD" in any letter case gives "$", while empty or other codes
 * give "₹".
 */
package com.ralvotor.whitelabel.other.helper

import android.text.TextUtils

object CurrencyHelper {

    fun getCurrencySymbol(currencyForDigiCase: String): String {
        return if (TextUtils.isEmpty(currencyForDigiCase)) "₹" else if (currencyForDigiCase.equals(
                "USD",
                ignoreCase = true
            )
        ) "$" else "₹"
    }

}
