/*
 * Loads a JSON list of news sources and a Gson-encoded map of source id to Boolean from the
 * "AppConfig" preferences, all inside the constructor. It builds a list of NewsSourceModel, an
 * id-keyed map of the same models, and a merged Boolean map. getHyphenSeparatedValue reads that
 * merged map afterwards. If the stored source data is empty or not valid JSON, the fields stay
 * null.
 */
package com.ralvotor.whitelabel.entity

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvotor.whitelabel.other.helper.RwPref
import java.util.Collections
import org.json.JSONException
import org.json.JSONObject

class NewsSourceDataParser(context: Context) {

    var listNewsSourceModel: ArrayList<NewsSourceModel>? = null
    var mapNewsSourceModel: HashMap<String, NewsSourceModel>? = null
    var blockedSourceHashMap: HashMap<String, Boolean>? = null

    init {
        val appConfigPref = RwPref.getInstance(context, "AppConfig")
        val sourceData = appConfigPref.getString("source_data", "")
        if (sourceData != null && !TextUtils.isEmpty(sourceData)) {
            try {
                // When the decoded map is null (for example, nothing is stored), an empty map is
                // passed instead, so initSourceData always gets a map it can add to.
                blockedSourceHashMap = getBlockedSourceHashMap(appConfigPref)
                if (blockedSourceHashMap != null) {
                    initSourceData(JSONObject(sourceData), blockedSourceHashMap!!)
                } else {
                    initSourceData(JSONObject(sourceData), HashMap())
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Entries are read only when "status" is true. Each element of "data" becomes a model even
     * when it is not an object, in which case every field is null. Only object elements go into
     * the id map and the Boolean map. The given map is changed in place.
     */
    private fun initSourceData(jsonObject: JSONObject?, blockedSourceHashMap: HashMap<String, Boolean>) {
        listNewsSourceModel = ArrayList()
        mapNewsSourceModel = HashMap()
        val status = jsonObject!!.optBoolean("status")
        if (status) {
            val jsonArray = jsonObject.optJSONArray("data")
            listNewsSourceModel!!.clear()
            for (i in 0 until jsonArray!!.length()) {
                val newsSourceObject = jsonArray.optJSONObject(i)
                val newsSourceModel = NewsSourceModel(newsSourceObject?.optString("id"),
                        newsSourceObject?.optString("name"),
                        newsSourceObject?.optString("icon"),
                        newsSourceObject?.optString("url"),
                        newsSourceObject?.optString("slug"))
                listNewsSourceModel!!.add(newsSourceModel)
                if (newsSourceObject != null && newsSourceObject.optString("id") != null)
                    mapNewsSourceModel!!.put(newsSourceObject.optString("id"), newsSourceModel)
                // Sources not yet known are added as not blocked
                if (!blockedSourceHashMap.keys.contains(newsSourceObject?.optString("id")) && newsSourceObject != null && newsSourceObject.optString("id") != null) {
                    blockedSourceHashMap.put(newsSourceObject.optString("id"), false)
                }
            }
            // Assigning here stores the merged map even when the constructor passed a new empty
            // map and the field is still null.
            this.blockedSourceHashMap = blockedSourceHashMap
        }
    }

    /**
     * Collects the ids whose value is false, parses each as an Int (so ids must be numeric), sorts
     * them and joins them with "-". For example, {"7":false,"3":false,"5":true} gives "3-7". A
     * null or empty map gives "".
     */
    fun getHyphenSeparatedValue(): String {
        val deselectedSourcesMap = blockedSourceHashMap
        val arraylist = ArrayList<Int>()
        arraylist.clear()
        if (deselectedSourcesMap != null && !deselectedSourcesMap.isEmpty()) {
            for (entry in deselectedSourcesMap.entries) {
                val sourceId = entry.key
                val value = entry.value
                if (!value) {
                    arraylist.add(sourceId.toInt())
                }
            }
        }
        return if (arraylist.size > 0) {
            // Sorting numerically makes the result independent of HashMap iteration order.
            Collections.sort(arraylist)
            TextUtils.join("-", arraylist)
        } else {
            TextUtils.join("-", arraylist)
        }
    }

    private fun getBlockedSourceHashMap(appConfigPref: RwPref): HashMap<String, Boolean>? {
        val blockedData = appConfigPref.getString("source_blocked_data", "")
        // A TypeToken keeps the generic HashMap<String, Boolean> type, so Gson decodes the values
        // as Booleans.
        val type = object : TypeToken<HashMap<String, Boolean>>() {}.type
        val gson = Gson()
        return gson.fromJson<HashMap<String, Boolean>>(blockedData, type)
    }
}
