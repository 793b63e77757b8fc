/*
 * Serves a feed holding one item chosen by elementId rather than a paged list. Constructor
 * arguments other than elementId go straight to RemoteFeedSource, which supplies the logoConfig
 * and shareBaseUrl read below. cursorAt builds a GraphQL "videoOrLiveStream" request with gqlQuery
 * and turns it into text with makeQueryString.
 */
package com.zendevia.feed.internal.remote.singlecontent

import com.zendevia.authentication.Authenticator
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.FeedLogger
import com.zendevia.feed.internal.remote.EndOfFeedResponse
import com.zendevia.feed.internal.remote.RemoteFeedSource
import com.zendevia.feed.internal.remote.model.LivestreamRemoteModel
import com.zendevia.feed.internal.remote.model.VideoRemoteModel
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf
import com.zendevia.gql.gqlQuery
import com.zendevia.network.http.HttpClient
import com.zendevia.viewoptions.LogoConfig

internal class SingleContentFeedRemoteSource(
    private val elementId: String,
    httpClient: HttpClient,
    authenticator: Authenticator,
    logger: FeedLogger,
    shareBaseUrl: String,
    feedResource: FeedResource.SingleContent,
    networkMonitor: NetworkMonitor,
    logoConfig: LogoConfig,
) : RemoteFeedSource(httpClient, authenticator, logger, shareBaseUrl, feedResource, networkMonitor, logoConfig) {

    /**
     * Returns EndOfFeedResponse for every position without making a request.
     */
    override suspend fun fetchPage(position: Int): EndOfFeedResponse {
        return EndOfFeedResponse
    }

    /**
     * position is ignored, so each position yields the same query, built from elementId alone.
     */
    override fun cursorAt(position: Int): String {
        val idParam = elementId
        return gqlQuery {
            mutation(
                "videoOrLiveStream",
                gqlParamOf(
                    GqlParameterType.String("id", idParam)
                )
            ) {
                // The Video and LiveStream fragments are built from the same logoConfig and
                // shareBaseUrl, so both result types are selected with matching settings.
                union {
                    fragment("Video", VideoRemoteModel.gqlFragment(logoConfig, shareBaseUrl))
                    fragment("LiveStream", LivestreamRemoteModel.gqlFragment(logoConfig, shareBaseUrl))
                }
            }
        }.makeQueryString()
    }

    override fun buildQuery(position: Int, size: String?, cursor: String?): String {
        return ""
    }
}
