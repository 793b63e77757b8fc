/*
 * Function object that yields a fresh random UUID string on every call.
 */
package com.zendevia.datatracking

import java.util.UUID

internal object TrackingEventUuidClosure2 : () -> String {
    override fun invoke(): String {
        return UUID.randomUUID().toString()
    }
}
