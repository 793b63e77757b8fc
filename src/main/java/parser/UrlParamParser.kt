package parser

import android.net.Uri

/**
 * Parses an MRAID command URL, "mraid://name?key=value&...", into its parameters plus "command".
 */
object UrlParamParser {
    fun parse(url: String?): Map<String, String>? {
        if (url == null || !url.startsWith("mraid://")) return null
        val uri = Uri.parse(url)
        val map = LinkedHashMap<String, String>()
        map["command"] = uri.host ?: return null
        for (name in uri.queryParameterNames) {
            map[name] = uri.getQueryParameter(name) ?: ""
        }
        return map
    }
}
