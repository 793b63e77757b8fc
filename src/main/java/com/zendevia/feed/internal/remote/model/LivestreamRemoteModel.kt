/*
 * Describes a livestream node from the GraphQL feed API and builds the query selection that
 * fetches it. Gson fills the class by the SerializedName keys, and gqlFragment requests those same
 * keys, nesting each child model's own fragment, so a key added to one side must be added to the
 * other. The class takes part in NodeRemoteModel through its id.
 */
package com.zendevia.feed.internal.remote.model

import com.zendevia.gql.gqlFragment
import com.google.gson.annotations.SerializedName
import com.zendevia.viewoptions.LogoConfig

internal data class LivestreamRemoteModel(
    @SerializedName("actionUrl") val actionUrl: String,
    @SerializedName("announcement") val announcement: String?,
    @SerializedName("caption") val caption: String?,
    @SerializedName("config") val config: LivestreamConfigRemoteModel?,
    @SerializedName("duration") val duration: Double?,
    @SerializedName("endedAt") val endedAt: String?,
    @SerializedName("id") override val id: String,
    @SerializedName("keyMoments") val keyMoments: List<KeyMomentRemoteModel>,
    @SerializedName("logo") val logo: String?,
    @SerializedName("playbackUrl") val playbackUrl: String?,
    @SerializedName("products") val products: List<ProductRemoteModel>,
    @SerializedName("providerInfo") val providerInfo: LivestreamProviderInfoRemoteModel,
    @SerializedName("replay") val replay: LivestreamReplayRemoteModel?,
    @SerializedName("scheduledAt") val scheduledAt: String,
    @SerializedName("share") val share: ShareRemoteModel,
    @SerializedName("startedAt") val startedAt: String?,
    @SerializedName("status") val status: LivestreamStatusRemoteModel,
    @SerializedName("subtitles") val subtitles: List<SubtitleRemoteModel>,
    @SerializedName("trailer") val trailer: VideoRemoteModel,
) : NodeRemoteModel {

    companion object {
        /**
         * Both arguments shape the query: logoConfig decides whether and how the logo is
         * requested, and shareBaseUrl feeds the share arguments. Both are also passed on to the
         * trailer's fragment, so the nested video selection follows the same settings.
         */
        fun gqlFragment(logoConfig: LogoConfig, shareBaseUrl: String) = gqlFragment {
            field("actionUrl")
            field("announcement")
            field("caption")
            fragment("config", LivestreamConfigRemoteModel.gqlFragment)
            field("duration")
            field("endedAt")
            field("id")
            fragment("keyMoments", KeyMomentRemoteModel.gqlFragment)
            // When showLogo is false the logo key is left out of the query entirely, so the
            // response carries no logo.
            includeIf(logoConfig.showLogo) {
                field("logo", LogoRemoteModel.gqlParameters(logoConfig))
            }
            field("playbackUrl")
            fragment("products", ProductRemoteModel.gqlFragment)
            fragment("providerInfo", LivestreamProviderInfoRemoteModel.gqlFragment)
            fragment("replay", LivestreamReplayRemoteModel.gqlFragment)
            field("scheduledAt")
            // share takes arguments built from shareBaseUrl, so it goes through the mutation
            // helper instead of field.
            mutation(
                name = "share",
                parameters = ShareRemoteModel.gqlParameters(shareBaseUrl = shareBaseUrl),
                funcDefinition = ShareRemoteModel.gqlFragment
            )
            field("startedAt")
            field("status")
            fragment("subtitles", SubtitleRemoteModel.gqlFragment)
            fragment("trailer", VideoRemoteModel.gqlFragment(logoConfig, shareBaseUrl))
        }
    }
}
