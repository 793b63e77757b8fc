/*
 * Remote feed source for feeds reached through a share URL. It forwards its dependencies to
 * RemoteFeedSource and supplies the request texts that source asks for. buildQuery nests
 * ShareUrlFeedQuery, ShareUrlMutation, FeedOrErrorUnion and FeedItemsConnectionField into one page
 * request. cursorAt builds a separate request from CreateShareFeedQuery.
 */
package com.zendevia.feed.internal.remote.shareurl

import com.zendevia.authentication.Authenticator
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.FeedLogger
import com.zendevia.feed.internal.remote.RemoteFeedSource
import com.zendevia.gql.gqlMutation
import com.zendevia.gql.gqlQuery
import com.zendevia.network.http.HttpClient
import com.zendevia.viewoptions.LogoConfig

internal class ShareUrlFeedResource(
    val url: String,
    httpClient: HttpClient,
    authenticator: Authenticator,
    logger: FeedLogger,
    shareBaseUrl: String,
    feedResource: FeedResource.ShareUrl,
    networkMonitor: NetworkMonitor,
    logoConfig: LogoConfig,
) : RemoteFeedSource(
    httpClient,
    authenticator,
    logger,
    shareBaseUrl,
    feedResource,
    networkMonitor,
    logoConfig,
) {

    /**
     * The resource passes itself down so the nested builders can read errorFragment, and a null id
     * is sent as an empty string.
     */
    override fun buildQuery(first: Int, id: String?, after: String?): String =
        gqlQuery(
            ShareUrlFeedQuery(
                id.orEmpty(),
                this,
                first,
                after
            )
        ).makeQueryString()

    override fun cursorAt(first: Int): String =
        gqlMutation(
            CreateShareFeedQuery(first, this)
        ).makeQueryString()

}
