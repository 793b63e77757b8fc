/*
 * Turns an optional JSON entry into an enable flag, a title and an icon URL, with extra gating for
 * premium entries. The context comes from the WhitelabelApplication singleton, so that singleton
 * must exist before construction. All values are fixed once in init.
 */
package com.ralvotor.whitelabel.entity.designConfigs

import android.content.Context
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication
import org.json.JSONObject

class FabricationConfig(jsonObject: JSONObject?) {

    var isEnable: Boolean = false
    var title: String? = null
    var iconUrl: String? = null
    var isPremium: Boolean = false

    init {
        val context: Context = WhitelabelApplication.getInstance().applicationContext
        try {
            // A null jsonObject gives isPremium and isEnable false, and leaves title and iconUrl
            // null.
            isPremium = jsonObject != null && jsonObject.optInt("is_premium", 0) == 1

            // Premium entries additionally require user access once the subscription check applies
            if (isPremium && Helper.getInstance().isSubscriptionActive(context)) {
                // Example: is_premium=1 and s=1 with the subscription check active gives true only
                // with user access. With the check inactive, only s is tested.
                isEnable = if (Helper.getInstance().hasUserAccess(context)) {
                    jsonObject != null && jsonObject.optInt("s", 0) == 1
                } else {
                    false
                }
            } else {
                isEnable = jsonObject != null && jsonObject.optInt("s", 0) == 1
            }
        } catch (e: Exception) {
            // If a Helper call throws, the entry is disabled but isPremium keeps its value.
            isEnable = false
        }

        // "Photo Stories" is used only when the key is missing, not when jsonObject is null.
        title = jsonObject?.optString("t", "Photo Stories")
        iconUrl = jsonObject?.optString("i", "")
    }
}
