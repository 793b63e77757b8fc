/*
 * Helpers for org.json values.
 */
package com.zendevia.utility.json

import org.json.JSONArray
import org.json.JSONObject

const val NULL: String = "null"

/**
 * Each element is cast lazily as it is reached, so a non-object element throws ClassCastException
 * at that point. Length is read once, when the call is made.
 */
fun JSONArray.iterator(): Iterator<JSONObject> {
    return (0..<length()).asSequence().map {
        get(it) as JSONObject
    }.iterator()
}
