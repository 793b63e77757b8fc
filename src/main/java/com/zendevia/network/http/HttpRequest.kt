/*
 * Describes one HTTP call whose properties can only be assigned by Builder.build(), which puts
 * each builder field onto a new instance. getFinalUrl picks the base URL plus endPoint, or
 * fullUrl, and appends URL-encoded query parameters. DefaultHttpClient reads the method, headers,
 * body and doOutput fields to configure its connection.
 */
package com.zendevia.network.http

import java.net.URLEncoder

class HttpRequest {

    var endPoint: String = ""
        private set
    var headers: HashMap<String, String> = hashMapOf()
        private set
    var parameters: HashMap<String, String> = hashMapOf()
        private set
    var useCache: Boolean = false
        private set
    var body: String = ""
        private set
    var method: Method = Method.GET
        private set
    var fullUrl: String = ""
        private set
    var bodyMediaType: String = ""
        private set
    var doOutput: Boolean = false
        private set

    /**
     * endPoint is required but may be empty. In that case fullUrl must be set, or getFinalUrl
     * throws.
     */
    class Builder constructor(private val endPoint: String){

        private var useCache: Boolean = false
        private var headers: HashMap<String, String> = hashMapOf()
        private var parameters: HashMap<String, String> = hashMapOf()
        private var body: String = ""
        private var method: Method = Method.GET
        private var fullUrl: String = ""
        private var bodyMediaType: String = ""
        private var doOutput: Boolean = false

        /**
         * Merges entries into the accumulated map, so repeated calls add entries and a duplicate
         * key overwrites the earlier value.
         */
        fun queryParameters(queryParameters: Map<String, String>) = apply {
            queryParameters.forEach {
                this.parameters[it.key] = it.value
            }
        }
        fun headers(headers: Map<String, String>) = apply {
            headers.forEach {
                this.headers[it.key] = it.value
            }
        }

        fun method(method: Method) = apply { this.method = method }

        fun body(body: String) = apply { this.body = body }

        fun useCache(useCache: Boolean) = apply { this.useCache = useCache }

        fun fullUrl(fullUrl: String) = apply { this.fullUrl = fullUrl }

        fun bodyMediaType(bodyMediaType: String) = apply { this.bodyMediaType = bodyMediaType }

        fun doOutput(doOutput: Boolean) = apply { this.doOutput = doOutput }

        /**
         * The header and parameter maps are assigned by reference, so later builder calls on these
         * maps also change the built request.
         */
        fun build(): HttpRequest {
            val request = HttpRequest()
            request.endPoint = endPoint
            request.body = body
            request.headers = headers
            request.parameters = parameters
            request.useCache = useCache
            request.method = method
            request.fullUrl = fullUrl
            request.bodyMediaType = bodyMediaType
            request.doOutput = doOutput
            return request
        }

    }

    private fun addParams(url: String): String {
        val queryParams = getQueryParametersString()
        // For example, parameters {q="a b"} turn "U" into "U?q=a+b". With no parameters the URL is
        // returned unchanged.
        return if (queryParams.isNotEmpty()) {
            "$url?$queryParams"
        } else {
            url
        }
    }

    /**
     * Only values are URL-encoded. Entry order follows HashMap iteration, not insertion order.
     */
    private fun getQueryParametersString() = if (parameters.isEmpty()) {
        ""
    } else {
        parameters.entries.map {
            "${it.key}=${URLEncoder.encode(it.value, UTF_8)}"
        }.joinToString("&") { it }
    }

    fun getFinalUrl(baseUrl: String): String {
        // A non-empty endPoint takes priority over fullUrl. Base "B" and endPoint "/e" give "B/e",
        // because no separator is inserted between them.
        val url = if (endPoint.isEmpty()) {
            if (fullUrl.isEmpty()) {
                throw IllegalStateException("The full url and the end point are both empty")
            } else {
                fullUrl
            }
        } else {
            "$baseUrl$endPoint"
        }


        return addParams(url)
    }

    /**
     * Used in the verbose request log, so headers and body appear in logs. fullUrl and doOutput
     * are omitted.
     */
    override fun toString(): String {
        return "HttpRequest(endPoint='$endPoint', headers=$headers, parameters=$parameters, useCache=$useCache, body='$body', method=$method, bodyMediaType='$bodyMediaType')"
    }

    enum class Method {
        GET,
        POST
    }

    companion object {
        private const val UTF_8 = "UTF-8"
    }
}
