/*
 * Feed fetch outcome: success, end of feed, a no-connection error, or a general error with
 * optional exception.
 */
package com.zendevia.feed

public sealed interface FeedResult {
    public object Success : FeedResult

    public sealed interface Error : FeedResult {

        public object NoInternetConnectionError : Error
        public class GeneralError(public val e: Exception? = null) : Error
    }

    public object EndOfFeed : FeedResult
}
