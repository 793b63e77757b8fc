package com.zendevia.feed.internal.remote

/**
 * Failed to retrieve videos.
 */
class FailureResult(
    val error: Exception,
) : RemoteFeedResult
