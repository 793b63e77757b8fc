/*
 * Requests currency and country data from the configured currency endpoint, saves parts of the
 * reply in shared preferences, then notifies an optional callback. fetchCurrency picks one of two
 * success listeners. Both pass into handleCurrencyResponse, with a flag that decides whether the
 * currency is also stored under the Digicase key; the country code is stored either way. Failures
 * go to handleCurrencyError instead. The callback fires after every success response, whether or
 * not it carried usable data.
 */
package app.currency

import android.content.Context
import com.android.volley.Response
import com.android.volley.VolleyError
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.NameConstant
import com.ralvotor.whitelabel.other.helper.Helper
import network.RequestManager
import logging.AppLog
import org.json.JSONObject

class CurrencyFetcher(private val context: Context,
                      private val callback: CurrencyCallback?) {

    private val successListener = Response.Listener<JSONObject> { response ->
        handleCurrencyResponse(false, response)
    }

    private val errorListener = Response.ErrorListener { error ->
        handleCurrencyError(error)
    }

    private val successListenerForDigicase = Response.Listener<JSONObject> { response ->
        handleCurrencyResponse(true, response)
    }

    /**
     * Preferences are written only when the response has status true and a data object; every
     * other case skips straight to the callback.
     */
    private fun handleCurrencyResponse(saveForDigicase: Boolean, response: JSONObject?) {
        val apiJsonObject = response
        val statusOfApi = apiJsonObject?.optBoolean("status") ?: false
        if (statusOfApi && apiJsonObject != null) {
            val dataObject = apiJsonObject.optJSONObject("data")
            if (dataObject != null) {
                // optString yields an empty string for an absent key, so a missing field is saved
                // as an empty value instead of being skipped.
                val getCurrencyModel =
                        GetCurrencyModel(dataObject.optString("currency"), dataObject.optString("country_code"), dataObject.optString("country_name"))
                if (saveForDigicase) {
                    Helper.saveStringPref(
                            context,
                            CurrencyFetcher::class.java.simpleName,
                            NameConstant.CURRENCY_FOR_DIGICASE_KEY,
                            getCurrencyModel.currency
                    )
                }
                Helper.saveStringPref(
                        context,
                        CurrencyFetcher::class.java.simpleName,
                        NameConstant.APP_GEO_LOCATION_FOR_PURCHASE,
                        getCurrencyModel.countryCode
                )

                AppLog.error("GetCurrencyFromApi", "CURRENCY_FOR_DIGICASE ${getCurrencyModel.currency}")
            }
        }
        // Reached for every success response, including status false or a missing data object, so
        // the callback cannot tell a useful answer from an empty one.
        callback?.onComplete()
    }

    private fun handleCurrencyError(error: VolleyError?) {
        if (error != null) {
            // A null error never reaches the callback.
            callback?.onComplete()
        }
    }

    // forceCurrency also stores the currency under the Digicase key
    fun fetchCurrency(forceCurrency: Boolean) {
        val currencyApi = AppConfiguration.GET_CURRENCY_API
        val requestManager = RequestManager.getInstance(context)
        if (forceCurrency)
            requestManager.requestJson(currencyApi, successListenerForDigicase, errorListener, false, false)
        else
            requestManager.requestJson(currencyApi, successListener, errorListener, false, false)
    }
}
