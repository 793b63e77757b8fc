/*
 * Describes an always-trackable request whose address is an injected base URL followed by
 * endPoint. Callers fill the concurrent parameters map directly, and EventSender sends its
 * snapshot as a JSON POST body.
 */
package com.zendevia.datatracking.internal.request

import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import java.util.concurrent.ConcurrentHashMap

internal class BaseNabooEventRequest(val endPoint: String): TrackingRequest {

    private val isFunctional = true
    /**
     * Resolved once at construction from the global DI scope; construction throws
     * IllegalStateException when nothing is registered under this key.
     */
    private val baseUrl: String = GlobalDiScope.provide(
        createKey("NABOO_BASE_URL_QUALIFIER", String::class.java),
        ParametersHolder()
    ) ?: error("No value found for type ${String::class.java}")

    override val eventName: String = ""
    val parameters = ConcurrentHashMap<String, Any?>()

    override val sessionId: String
        get() = "$baseUrl$endPoint"

    override fun isTrackable(): Boolean = isFunctional

    override fun getProperties(): Map<String, Any?> {
        // Returns a copy, so later writes to parameters do not alter a map already handed out.
        return parameters.toMap()
    }

    /**
     * Equality ignores parameters and the base URL, so two requests to the same endPoint compare
     * equal whatever they carry.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseNabooEventRequest) return false

        if (eventName != other.eventName) return false
        if (endPoint != other.endPoint) return false
        if (isFunctional != other.isFunctional) return false

        return true
    }

    override fun hashCode(): Int {
        var result = eventName.hashCode()
        result = 31 * result + endPoint.hashCode()
        result = 31 * result + (if (isFunctional) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "BaseNabooEventRequest(eventName=$eventName, endPoint=$endPoint, isFunctional=$isFunctional)"
    }

}
