/*
 * Reads a cached menu JSON from the "AppConfig" preferences and checks each category, depth first
 * through its "sub_category" arrays, against Firebase Remote Config. loadAppMenu leads through
 * loadMenuFromPrefs and parseMenuData to fetchCategoriesRecursive. That method starts one
 * fetchAndActivate per category and handles each result in applyRemoteCategoryMatch. A category
 * matches when the remote value under "cat_" plus its id equals that id, ignoring case. Each match
 * is appended to one shared list and sets a boolean preference. Results arrive asynchronously and
 * are bound to the activity, so the list fills only after loadAppMenu has returned.
 */
package com.ralvotor.whitelabel.other.helper

import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen
import com.ralvotor.whitelabel.entity.Category
import logging.AppLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object RemoteConfigHelper {

    private fun loadMenuFromPrefs(activity: AppCompatActivity) {
        val pref = RwPref.getInstance(
            activity,
            "AppConfig"
        )
        val menuData = pref.getString(
            "menu", ""
        )
        // A missing or empty "menu" entry ends the load here, and no fetch starts.
        if (menuData == null || TextUtils.isEmpty(menuData)) {
            return
        }
        try {
            val menuDataJSON = JSONObject(menuData)
            parseMenuData(menuDataJSON, activity)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Recursively checks every category and its sub categories against remote config
     * @param remoteCats JSONArray of categories
     * @param subCategories ArrayList to store the categories matched in remote config
     * @param activity Activity the fetch listeners are bound to
     */
    private fun fetchCategoriesRecursive(
        remoteCats: JSONArray, subCategories: ArrayList<Category>, activity: AppCompatActivity
    ) {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

        // Allow a new fetch every 10 seconds
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(10)
            .build()
        // The settings are applied again at every recursion level, asynchronously, before that
        // level's fetches start.
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)

        for (i in 0 until remoteCats.length()) {
            // For a non-object element optJSONObject gives null, so this cast throws and stops the
            // loop.
            val category = remoteCats.optJSONObject(i) as JSONObject
            // Recursively process subcategories
            val subCategoriesJson = category.optJSONArray("sub_category")
            if (subCategoriesJson != null && subCategoriesJson.length() > 0) {
                // Children are visited before the parent's own fetch starts, so their listeners
                // are registered first.
                fetchCategoriesRecursive(
                    subCategoriesJson, subCategories, activity
                )
            }

            // Missing keys give empty strings here, never null.
            val name = category.optString("name")
            val id = category.optString("id")
            val type = category.optString("type")
            val icon = category.optString("icon")
            val keyForRemoteConfig = "cat_" + id
            val task = firebaseRemoteConfig.fetchAndActivate()

            // Binding the listener to the activity removes it when the activity stops, so a result
            // that arrives after that is never applied.
            task.addOnCompleteListener(activity) { completedTask ->
                applyRemoteCategoryMatch(
                    firebaseRemoteConfig, keyForRemoteConfig, id, name, type, icon, subCategories, activity, completedTask
                )
            }
        }
    }

    private fun applyRemoteCategoryMatch(
        firebaseRemoteConfig: FirebaseRemoteConfig, keyForRemoteConfig: String, id: String, name: String,
        type: String, icon: String, categories: ArrayList<Category>, context: AppCompatActivity, task: Task<*>
    ) {
        if (task.isSuccessful) {
            // The result is true only when newly fetched values were activated, and here it is
            // used only in the log.
            val updated = task.result as Boolean
            val valueRemote = firebaseRemoteConfig.getString(keyForRemoteConfig)
            AppLog.debug(
                "firebaseRemoteConfig",
                "source: " + firebaseRemoteConfig.getValue(keyForRemoteConfig).source
            )
            AppLog.debug(
                "firebaseRemoteConfig",
                "cat value in remote config for key $keyForRemoteConfig is- $valueRemote"
            )
            // For example, a category with id "42" matches when the remote value of "cat_42" is
            // "42".
            if (valueRemote.equals(id, ignoreCase = true)) {
                AppLog.debug("firebaseRemoteConfig", "cat match in remote: $keyForRemoteConfig")
                // A category that appears more than once in the tree is added once per matching
                // occurrence.
                categories.add(Category(id, name, type, icon, null, ""))

                // This is set on any match and is never cleared here.
                Helper.saveBooleanPref(
                    context,
                    "remote-config-pref",
                    "is_user_part_of_news_for_me_audience",
                    true
                )
            }
            AppLog.debug("firebaseRemoteConfig", "Config params updated: $updated")
        } else {
            // On failure the category is not added and the only trace is this log entry, tagged
            // with the splash screen's class name.
            AppLog.debug(AppConfigSplashScreen::class.java.simpleName, "Up-dation failed")
        }
    }

    private fun parseMenuData(data: JSONObject, activity: AppCompatActivity) {
        // A missing "data" array gives null here, and then no categories are fetched.
        val menu = data.optJSONArray("data") ?: return

        // One list collects the matches from every level of the tree.
        val subCategories = ArrayList<Category>()
        fetchCategoriesRecursive(menu, subCategories, activity)
    }

    /**
     * Load app menu from SharedPreferences only.
     *
     * @param context Context
     */
    fun loadAppMenu(context: AppCompatActivity) {
        loadMenuFromPrefs(context)
    }
}
