/*
 * Describes a tracking request whose whole target address is passed in. It carries no properties
 * and is trackable exactly when isFunctional is true. Equality and hashing cover all three
 * constructor values, so instances built from the same arguments compare equal.
 */
package com.zendevia.datatracking.internal.request

internal class AnonymousEventRequest(
    override val eventName: String,
    private val fullWebAddress: String,
    private val isFunctional: Boolean
) : TrackingRequest {

    /**
     * The address doubles as the session id, which EventSender uses as the full URL it calls.
     */
    override val sessionId: String
        get() = fullWebAddress

    override fun isTrackable(): Boolean = isFunctional

    override fun getProperties(): Map<String, Any?> = emptyMap()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnonymousEventRequest) return false

        if (eventName != other.eventName) return false
        if (fullWebAddress != other.fullWebAddress) return false
        if (isFunctional != other.isFunctional) return false

        return true
    }

    override fun hashCode(): Int {
        var result = eventName.hashCode()
        result = 31 * result + fullWebAddress.hashCode()
        result = 31 * result + (if (isFunctional) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "AnonymousEventRequest(eventName=$eventName, fullWebAddress=$fullWebAddress, isFunctional=$isFunctional)"
    }

}
