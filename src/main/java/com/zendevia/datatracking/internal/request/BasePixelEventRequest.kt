/*
 * Describes a request whose address is the injected pixel base URL, then path, then "/" and
 * eventName; for example, base "b", path "/p" and name "play" give "b/p/play". All properties live
 * as one JSON string under the single key event_properties, which both add methods parse, merge
 * into and serialize again. It is never trackable by itself, so EventSender asks its tracking
 * filter whether to drop it before sending.
 */
package com.zendevia.datatracking.internal.request

import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

internal class BasePixelEventRequest(
    override val eventName: String,
    private val path: String = ""
) : PlayerTrackingRequest {

    private val isFunctional = false
    private val parameters = ConcurrentHashMap<String, Any?>()

    /**
     * Resolved at construction; a missing registration makes the constructor throw
     * IllegalStateException.
     */
    private val pixelBaseUrl: String = GlobalDiScope.provide(
        createKey("PIXEL_BASE_URL_QUALIFIER", String::class.java),
        ParametersHolder()
    ) ?: error("No value found for type ${String::class.java}")

    override val sessionId: String
        get() = "$pixelBaseUrl$path/$eventName"

    // Event properties are kept as a single JSON string under "event_properties".
    override fun addEventProperty(key: String, value: Any) {
        // An existing string is parsed back, the key is added or overwritten, and the whole object
        // is stored again as text.
        parameters["event_properties"]?.let { jsonString ->
            val jsonObject = JSONObject(jsonString as String)
            jsonObject.put(key, value)
            parameters["event_properties"] = jsonObject.toString()
        }?: run {
            // With no entry yet, a fresh object holding only this pair becomes the stored string.
            val jsonObject = JSONObject().apply {
                put(key, value)
            }
            parameters["event_properties"] = jsonObject.toString()
        }
    }

    /**
     * Performs the same merge for many pairs at once; an incoming key replaces a stored one of the
     * same name, and a null value removes that key rather than storing null.
     */
    fun addEventProperties(map: Map<String, Any?>) {
        parameters["event_properties"]?.let { jsonString ->
            val jsonObject = JSONObject(jsonString as String)
            map.forEach { (key, value) ->
                jsonObject.put(key, value)
            }
            parameters["event_properties"] = jsonObject.toString()
        }?: run {
            val jsonObject = JSONObject().apply {
                map.forEach { (key, value) ->
                    put(key, value)
                }
            }
            parameters["event_properties"] = jsonObject.toString()
        }
    }

    override fun isTrackable(): Boolean = isFunctional

    override fun getProperties(): Map<String, Any?> {
        return parameters.toMap()
    }

    /**
     * Equality ignores the stored properties, so requests with the same name and path are equal
     * whatever their contents.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BasePixelEventRequest) return false

        if (eventName != other.eventName) return false
        if (path != other.path) return false
        if (isFunctional != other.isFunctional) return false

        return true
    }

    override fun hashCode(): Int {
        var result = eventName.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + (if (isFunctional) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "BasePixelEventRequest(eventName=$eventName, path=$path, isFunctional=$isFunctional)"
    }

}
