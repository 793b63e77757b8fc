/*
 * Supplies the current time as ISO strings or epoch millis, and converts millis to ISO.
 */
package com.zendevia.utility

interface TimeHelper {

    val nowTimeISO: String

    val nowTimeISOLocal: String

    val nowTimeMillis: Long

    fun millisToIso(timestamp: Long): String
}
