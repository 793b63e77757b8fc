/*
 * Parses URL strings with java.net.URL to get the scheme and host, or the query parameters decoded
 * from UTF-8 into a map.
 */
package com.torneren.sdk.helpers

import java.net.MalformedURLException
import java.net.URL
import java.net.URLDecoder

object UrlHelper {

    fun getHostUrl(urlString: String): String {
        var begin = ""
        try {
            val url = URL(urlString)
            begin = url.protocol + "://" + url.host
        } catch (ignore: MalformedURLException) {
        }

        return begin
    }

    fun getQueryData(url: String): LinkedHashMap<String, String> {
        val params = LinkedHashMap<String, String>()
        if (url.isEmpty() || url.isBlank() || !url.contains("?")) return params

        val urlQuery = URL(url).query ?: return params
        val queryParams = urlQuery.split("&").toTypedArray()
        var index: Int
        for (param in queryParams) {
            index = param.indexOf("=")
            // Parameters without a value separator are skipped
            if (index == -1) continue
            val keyName = param.substring(0, index)
            val key = URLDecoder.decode(keyName, "UTF-8")
            val value = URLDecoder.decode(param.substring(index + 1), "UTF-8")

            // A repeated key overwrites the earlier value but keeps its first insertion position
            // in the LinkedHashMap.
            params[key] = value
        }
        return params
    }

}
