/*
 * Fetches feed pages from the GraphQL back end over authenticated HTTP. fetchPage asks the
 * subclass's buildQuery for the query text, using the feed id and cursor saved from the last
 * successful page. executeQuery then refreshes the token, POSTs the query, parses the JSON and
 * maps each parse outcome to a RemoteFeedResult. The paging, feed-edge and error fragments are
 * built once per instance from the logo config and share URL given to the constructor. The paging
 * state belongs to the instance and changes only after a successful parse.
 */
package com.zendevia.feed.internal.remote

import com.zendevia.authentication.Authenticator
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.FeedLogger
import com.zendevia.feed.internal.LivestreamEndedType
import com.zendevia.feed.internal.StreamableStatusUpdateType
import com.zendevia.feed.internal.SuccessResult
import com.zendevia.feed.internal.UnknownResult
import com.zendevia.feed.internal.remote.model.LivestreamRemoteModel
import com.zendevia.feed.internal.remote.model.ShowroomLivestreamRemoteModel
import com.zendevia.feed.internal.remote.model.VideoRemoteModel
import com.zendevia.feed.internal.serialization.FeedResponseParser
import com.zendevia.gql.GqlField
import com.zendevia.gql.gqlFragment
import com.zendevia.logger.LogTarget
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.viewoptions.LogoConfig

internal abstract class RemoteFeedSource(
    val httpClient: HttpClient,
    val authenticator: Authenticator,
    val logger: FeedLogger,
    val shareBaseUrl: String,
    val feedResource: FeedResource,
    val networkMonitor: NetworkMonitor,
    val logoConfig: LogoConfig,
) : FeedDataSource {
    /**
     * Feed id from the last SuccessResult; null until the first successful page, then passed into
     * every later query.
     */
    private var feedId: String? = null
    /**
     * Cursor of the next page from the last SuccessResult; null before the first success, and it
     * becomes null again whenever the parser reports none.
     */
    private var nextCursor: String? = null

    val pageInfoFragment: GqlField =
        gqlFragment(gFragmentLambda = PageInfoFragmentBuilder)

    /**
     * Describes one feed edge: its cursor, its variant and a node that may be a Video, LiveStream
     * or ShowroomLivestream, each selected through its model's own fragment.
     */
    val feedFragment: GqlField =
        gqlFragment {
            field(name = "cursor")
            field(name = "variant")
            field(name = "node") {
                // The node is a GraphQL union, so each concrete type needs its own named fragment;
                // a type not listed here has none of its fields selected.
                union {
                    // All three node fragments are built with the same logoConfig and shareBaseUrl
                    // that this source received.
                    fragment(
                        name = "Video",
                        fragment =
                            VideoRemoteModel.gqlFragment(
                                logoConfig,
                                shareBaseUrl,
                            ),
                    )
                    fragment(
                        name = "LiveStream",
                        fragment =
                            LivestreamRemoteModel.gqlFragment(
                                logoConfig = logoConfig,
                                shareBaseUrl = shareBaseUrl,
                            ),
                    )
                    fragment(
                        name = "ShowroomLivestream",
                        fragment =
                            ShowroomLivestreamRemoteModel.gqlFragment(
                                logoConfig,
                                shareBaseUrl,
                            ),
                    )
                }
            }
        }

    val errorFragment =
        gqlFragment(gFragmentLambda = ErrorFragmentBuilder)

    /**
     * Builds the query that is sent to the back-end service.
     */
    abstract fun buildQuery(
        pageSize: Int,
        feedId: String?,
        cursor: String?,
    ): String

    abstract fun cursorAt(position: Int): String

    /**
     * Fetches a page of videos based on page number.
     */
    override suspend fun fetchPage(pageNumber: Int): RemoteFeedResult {
        // feedId and nextCursor are read from the last successful response, so on the first call
        // both are null.
        val query =
            buildQuery(
                pageSize = pageNumber,
                feedId = feedId,
                cursor = nextCursor,
            )
        // The stored paging state advances only when executeQuery parses a SuccessResult; after
        // any other outcome, the next call sends the same cursor again.
        return executeQuery(query)
    }

    suspend fun executeQuery(
        query: String,
    ): RemoteFeedResult {
        // A token is fetched before every request; an invalid one ends the call with a
        // FailureResult, and no request is sent.
        val token = authenticator.getRefreshedToken()
        if (!token.isValid) {
            logger.e(message = "Token was not valid", LogTarget.REMOTE)
            return FailureResult(
                error = IllegalStateException("The token is not valid"),
            )
        }

        // The token's auth headers are built on top of a Content-Type of application/graphql,
        // since the body is raw query text.
        val authHeaders =
            token.buildHeaders(
                defaultHeaders =
                    mapOf(
                        "Content-Type" to "application/graphql",
                    ),
            )
        // POSTs to /fireworql with caching turned off, so every page request goes to the server.
        val request =
            HttpRequest.Builder(endPoint = "/fireworql")
                .headers(authHeaders)
                .body(query)
                .useCache(false)
                .method(HttpRequest.Method.POST)
                .build()

        // when is used as an expression here, so its Success and Error branches must cover every
        // RequestState.
        return when (val state = httpClient.execute(request)) {
            is RequestState.Success -> {
                // Only parsing and mapping are inside the try; any exception they throw becomes a
                // FailureResult that carries it.
                try {
                    val parsedResult =
                        FeedResponseParser.parseFeed(
                            jsonString = state.value,
                            feedResource = feedResource,
                        )
                    when (parsedResult) {
                        is SuccessResult -> {
                            logger.v(
                                message =
                                    "Response received - " +
                                        "nodes list size: ${parsedResult.nodes.size}",
                                LogTarget.REMOTE,
                            )
                            // The paging state is saved before returning, so the next fetchPage
                            // continues from this page's cursor.
                            feedId = parsedResult.feedId
                            nextCursor = parsedResult.nextCursor
                            // latestPlayedIndex is left at its default of 0.
                            PageSuccessResult(
                                nodes = parsedResult.nodes,
                                nextCursor = parsedResult.nextCursor,
                                feedResource = parsedResult.feedResource,
                                variant = parsedResult.variant,
                            )
                        }

                        is LivestreamEndedType -> {
                            // A LivestreamEndedType outcome becomes EmptyFeedResponse rather than
                            // a failure, and the paging state is left unchanged.
                            logger.i("Error fetching result: Feed not found")
                            EmptyFeedResponse
                        }

                        is StreamableStatusUpdateType -> {
                            // A StreamableStatusUpdateType outcome becomes EndOfFeedResponse.
                            logger.i("End Of Feed Results")
                            EndOfFeedResponse
                        }

                        else -> {
                            // Every other outcome is a failure; only an UnknownResult adds its
                            // message to the log, so a message of timeout is logged as "Error
                            // fetching result: timeout".
                            logger.e(
                                "Error fetching result" +
                                    if (parsedResult is UnknownResult) {
                                        ": " + parsedResult.message
                                    } else {
                                        ""
                                    },
                            )
                            logger.e(
                                message = "Feed result was error",
                                LogTarget.REMOTE,
                            )
                            // The returned error is generic, so callers cannot get the parser's
                            // message from it.
                            FailureResult(
                                error = IllegalStateException("Feed result was not success"),
                            )
                        }
                    }
                } catch (ex: Exception) {
                    // The exception is logged twice: once locally with the throwable attached, and
                    // once to the remote target with its message and stack trace written out as
                    // text.
                    logger.e(message = "Error fetching remote service", throwable = ex)
                    logger.e(
                        message = "message = ${ex.message} - stacktrace = ${ex.stackTraceToString()}",
                        LogTarget.REMOTE,
                    )
                    FailureResult(error = ex)
                }
            }

            is RequestState.Error -> {
                // HTTP-level errors pass the client's exception through unchanged and are not
                // logged here.
                FailureResult(error = state.e)
            }
        }
    }
}
