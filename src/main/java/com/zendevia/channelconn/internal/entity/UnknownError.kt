/*
 * Result carrying the cause from an ErrorResult returned when an interaction is sent.
 */
package com.zendevia.channelconn.internal.entity

internal data class UnknownError(
    val cause: String,
) : EntityResult
