/*
 * Builds GraphQL request strings for paging the dynamic content feed of one channel, passing all
 * network, auth, logging, sharing, feed resource and display settings to RemoteFeedSource.
 * cursorAt and buildQuery both render their result with gqlQuery(...).makeQueryString().
 */
package com.zendevia.feed.internal.remote.dynamiccontent

import com.zendevia.authentication.Authenticator
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.FeedLogger
import com.zendevia.feed.internal.remote.RemoteFeedSource
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf
import com.zendevia.gql.gqlQuery
import com.zendevia.network.http.HttpClient
import com.zendevia.viewoptions.LogoConfig

/**
 * Each entry of parameters becomes one ListParam under "dynamicContentParameterInput", keyed by
 * the entry's key; an empty map sends an empty list.
 */
internal class DynamicContentFeedRequest(
    val channelId: String,
    val parameters: Map<String, List<@JvmSuppressWildcards Any>>,
    httpClient: HttpClient,
    authenticator: Authenticator,
    logger: FeedLogger,
    shareBaseUrl: String,
    feedResource: FeedResource.DynamicContent,
    networkMonitor: NetworkMonitor,
    logoConfig: LogoConfig
) : RemoteFeedSource(
    httpClient = httpClient,
    authenticator = authenticator,
    logger = logger,
    shareBaseUrl = shareBaseUrl,
    feedResource = feedResource,
    networkMonitor = networkMonitor,
    logoConfig = logoConfig
) {
    override fun cursorAt(pageSize: Int): String {
        // The page query's content comes from DynamicContentPageQueryBuilder, which is given this
        // request and the page size.
        val query = gqlQuery(DynamicContentPageQueryBuilder(this, pageSize))
        return query.makeQueryString()
    }

    // The second argument is not used by this feed; only the trailing cursor is sent as "after".
    override fun buildQuery(pageSize: Int, entityId: String?, cursor: String?): String {
        // A null cursor is sent as an empty "after" string, so buildQuery(20, null, null) sends
        // first=20 and after="".
        val query = gqlQuery {
            // The operation is declared through mutation(...) with the name "dynamicContentFeed",
            // and its selection comes from DynamicContentSelection built for this request.
            mutation(
                name = "dynamicContentFeed",
                parameters = gqlParamOf(
                    GqlParameterType.String(
                        key = "channelId",
                        value = channelId,
                    ),
                    GqlParameterType.MapParam(
                        key = "dynamicContentParameterInput",
                        listValue = parameters.map { GqlParameterType.ListParam(it.key, it.value) }
                    ),
                    GqlParameterType.Int(
                        key = "first",
                        value = pageSize,
                    ),
                    GqlParameterType.String(
                        key = "after",
                        value = cursor.orEmpty(),
                    ),
                ),
                funcDefinition = DynamicContentSelection(
                    request = this@DynamicContentFeedRequest,
                )
            )
        }
        return query.makeQueryString()
    }
}
