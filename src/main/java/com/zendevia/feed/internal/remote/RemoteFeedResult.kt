package com.zendevia.feed.internal.remote

/** What one page request to the feed backend came to. */
sealed interface RemoteFeedResult

/** The feed has no further page. */
object EndOfFeedResponse : RemoteFeedResult

/** The backend found no such feed. */
object EmptyFeedResponse : RemoteFeedResult

/** The device was offline, so no request was made. */
object NoInternetConnectionResponse : RemoteFeedResult
