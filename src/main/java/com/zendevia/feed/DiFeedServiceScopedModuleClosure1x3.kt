/*
 * Reads the FeedResource bound in the DI module and, based on its concrete subtype, builds one of
 * eight remote sources that is returned as a FeedDataSource. Each branch takes the identifiers for
 * its subtype from the resource. It then resolves the same six dependencies from the module: HTTP
 * client, authenticator, feed logger, share base URL, network monitor and logo config. Finally it
 * passes the resource itself as feedResource. Each lookup happens when invoke runs, so the module
 * needs a binding for every one of these types at that moment.
 */
package com.zendevia.feed

import com.zendevia.authentication.Authenticator
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.FeedResource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.internal.remote.FeedDataSource
import com.zendevia.feed.internal.remote.channel.ChannelFeedRemote
import com.zendevia.feed.internal.remote.discovery.DiscoverFeedFragments
import com.zendevia.feed.internal.remote.dynamiccontent.DynamicContentFeedRequest
import com.zendevia.feed.internal.remote.playlist.PlaylistFeedRemoteSource
import com.zendevia.feed.internal.remote.singlecontent.SingleContentFeedRemoteSource
import com.zendevia.feed.internal.remote.sku.SkuFeedQueryProvider
import com.zendevia.feed.internal.remote.channelhashtags.ChannelHashtagFeedRemote
import com.zendevia.feed.internal.remote.shareurl.ShareUrlFeedResource
import com.zendevia.network.http.HttpClient
import com.zendevia.viewoptions.LogoConfig

// Builds the remote feed source that matches the scoped FeedResource.
internal class DiFeedServiceScopedModuleClosure1x3(private val module: DiModule) : Function1<ParametersHolder, FeedDataSource> {
  override fun invoke(it: ParametersHolder): FeedDataSource {
    // The resource is resolved before any branch because its runtime subtype picks the
    // constructor. For example, a Playlist resource sends control to the Playlist branch, which
    // then reads both channelId and playlistId from it.
    val resource = module.provide<FeedResource>(createKey("", FeedResource::class.java), ParametersHolder())
    // This when is used as a value and has no else branch, so it compiles only while it covers
    // every FeedResource subtype. Adding a subtype therefore requires a new branch here.
    val feedRemote = when (resource) {
      is FeedResource.Channel -> {
        // A Channel feed is identified by channelId alone. The smart-cast resource is also passed
        // as feedResource, so the source receives the full Channel object and not just the id.
        val channelId = resource.channelId
        // Only the share base URL is looked up under the SHARE_BASE_URL_QUALIFIER qualifier. Every
        // other dependency uses the plain key for its type, and every branch below repeats this
        // pattern.
        ChannelFeedRemote(
          channelId = channelId,
          httpClient = module.provide<HttpClient>(createKey("", HttpClient::class.java), ParametersHolder()),
          authenticator = module.provide<Authenticator>(createKey("", Authenticator::class.java), ParametersHolder()),
          logger = module.provide<FeedLogger>(createKey("", FeedLogger::class.java), ParametersHolder()),
          shareBaseUrl = module.provide<String>(createKey("SHARE_BASE_URL_QUALIFIER", String::class.java), ParametersHolder()),
          feedResource = resource,
          networkMonitor = module.provide<NetworkMonitor>(createKey("", NetworkMonitor::class.java), ParametersHolder()),
          logoConfig = module.provide<LogoConfig>(createKey("", LogoConfig::class.java), ParametersHolder())
        )
      }
      is FeedResource.Playlist -> {
        // A Playlist needs two identifiers, channelId and playlistId, and both are forwarded under
        // the same names.
        val channelId = resource.channelId
        val playlistId = resource.playlistId
        PlaylistFeedRemoteSource(
          channelId = channelId,
          playlistId = playlistId,
          httpClient = module.provide<HttpClient>(createKey("", HttpClient::class.java), ParametersHolder()),
          authenticator = module.provide<Authenticator>(createKey("", Authenticator::class.java), ParametersHolder()),
          logger = module.provide<FeedLogger>(createKey("", FeedLogger::class.java), ParametersHolder()),
          shareBaseUrl = module.provide<String>(createKey("SHARE_BASE_URL_QUALIFIER", String::class.java), ParametersHolder()),
          feedResource = resource,
          networkMonitor = module.provide<NetworkMonitor>(createKey("", NetworkMonitor::class.java), ParametersHolder()),
          logoConfig = module.provide<LogoConfig>(createKey("", LogoConfig::class.java), ParametersHolder())
        )
      }
      is FeedResource.Discovery -> {
        // Discovery is the only branch that reads no field from the resource. The source gets only
        // the shared dependencies and the resource itself.
        DiscoverFeedFragments(
          httpClient = module.provide<HttpClient>(createKey("", HttpClient::class.java), ParametersHolder()),
          authenticator = module.provide<Authenticator>(createKey("", Authenticator::class.java), ParametersHolder()),
          logger = module.provide<FeedLogger>(createKey("", FeedLogger::class.java), ParametersHolder()),
          shareBaseUrl = module.provide<String>(createKey("SHARE_BASE_URL_QUALIFIER", String::class.java), ParametersHolder()),
          feedResource = resource,
          networkMonitor = module.provide<NetworkMonitor>(createKey("", NetworkMonitor::class.java), ParametersHolder()),
          logoConfig = module.provide<LogoConfig>(createKey("", LogoConfig::class.java), ParametersHolder())
        )
      }
      is FeedResource.SingleContent -> {
        // The content id is forwarded under the constructor parameter name elementId, so the
        // source does not see it under the name contentId.
        val contentId = resource.contentId
        SingleContentFeedRemoteSource(
          elementId = contentId,
          httpClient = module.provide<HttpClient>(createKey("", HttpClient::class.java), ParametersHolder()),
          authenticator = module.provide<Authenticator>(createKey("", Authenticator::class.java), ParametersHolder()),
          logger = module.provide<FeedLogger>(createKey("", FeedLogger::class.java), ParametersHolder()),
          shareBaseUrl = module.provide<String>(createKey("SHARE_BASE_URL_QUALIFIER", String::class.java), ParametersHolder()),
          feedResource = resource,
          networkMonitor = module.provide<NetworkMonitor>(createKey("", NetworkMonitor::class.java), ParametersHolder()),
          logoConfig = module.provide<LogoConfig>(createKey("", LogoConfig::class.java), ParametersHolder())
        )
      }
      is FeedResource.DynamicContent -> {
        // DynamicContent forwards its channelId together with resource.parameters. The parameters
        // pass through the local dataJson unchanged.
        val channelId = resource.channelId
        val dataJson = resource.parameters
        DynamicContentFeedRequest(
          channelId = channelId,
          parameters = dataJson,
          httpClient = module.provide<HttpClient>(createKey("", HttpClient::class.java), ParametersHolder()),
          authenticator = module.provide<Authenticator>(createKey("", Authenticator::class.java), ParametersHolder()),
          logger = module.provide<FeedLogger>(createKey("", FeedLogger::class.java), ParametersHolder()),
          shareBaseUrl = module.provide<String>(createKey("SHARE_BASE_URL_QUALIFIER", String::class.java), ParametersHolder()),
          feedResource = resource,
          networkMonitor = module.provide<NetworkMonitor>(createKey("", NetworkMonitor::class.java), ParametersHolder()),
          logoConfig = module.provide<LogoConfig>(createKey("", LogoConfig::class.java), ParametersHolder())
        )
      }
      is FeedResource.ShareUrl -> {
        // ShareUrl is the only branch whose identifier is a url and not a channel or content id.
        val url = resource.url
        ShareUrlFeedResource(
          url = url,
          httpClient = module.provide<HttpClient>(createKey("", HttpClient::class.java), ParametersHolder()),
          authenticator = module.provide<Authenticator>(createKey("", Authenticator::class.java), ParametersHolder()),
          logger = module.provide<FeedLogger>(createKey("", FeedLogger::class.java), ParametersHolder()),
          shareBaseUrl = module.provide<String>(createKey("SHARE_BASE_URL_QUALIFIER", String::class.java), ParametersHolder()),
          feedResource = resource,
          networkMonitor = module.provide<NetworkMonitor>(createKey("", NetworkMonitor::class.java), ParametersHolder()),
          logoConfig = module.provide<LogoConfig>(createKey("", LogoConfig::class.java), ParametersHolder())
        )
      }
      is FeedResource.ChannelHashtag -> {
        // The hashtag filter expression is handed over unchanged; this factory does not parse or
        // check it.
        val channelId = resource.channelId
        val hashtagFilterExpression = resource.hashtagFilterExpression
        ChannelHashtagFeedRemote(
          channelId = channelId,
          hashtagFilterExpression = hashtagFilterExpression,
          httpClient = module.provide<HttpClient>(createKey("", HttpClient::class.java), ParametersHolder()),
          authenticator = module.provide<Authenticator>(createKey("", Authenticator::class.java), ParametersHolder()),
          logger = module.provide<FeedLogger>(createKey("", FeedLogger::class.java), ParametersHolder()),
          shareBaseUrl = module.provide<String>(createKey("SHARE_BASE_URL_QUALIFIER", String::class.java), ParametersHolder()),
          feedResource = resource,
          networkMonitor = module.provide<NetworkMonitor>(createKey("", NetworkMonitor::class.java), ParametersHolder()),
          logoConfig = module.provide<LogoConfig>(createKey("", LogoConfig::class.java), ParametersHolder())
        )
      }

      is FeedResource.Sku -> {
        // The Sku branch reads its fields inline and uses no locals. resource.productIds is
        // forwarded as productExtIds.
        SkuFeedQueryProvider(
          channelId = resource.channelId,
          productExtIds = resource.productIds,
          httpClient = module.provide<HttpClient>(createKey("", HttpClient::class.java), ParametersHolder()),
          authenticator = module.provide<Authenticator>(createKey("", Authenticator::class.java), ParametersHolder()),
          logger = module.provide<FeedLogger>(createKey("", FeedLogger::class.java), ParametersHolder()),
          shareBaseUrl = module.provide<String>(createKey("SHARE_BASE_URL_QUALIFIER", String::class.java), ParametersHolder()),
          feedResource = resource,
          networkMonitor = module.provide<NetworkMonitor>(createKey("", NetworkMonitor::class.java), ParametersHolder()),
          logoConfig = module.provide<LogoConfig>(createKey("", LogoConfig::class.java), ParametersHolder())
        )
      }
    }
    // Because the function declares FeedDataSource as its return type, every class built in the
    // when above must be a FeedDataSource.
    return feedRemote
  }
}
