/*
 * Models a showroom livestream read from a GraphQL response, plus the query fragment that requests
 * it. Gson fills the data class by the serialized names. The companion builds the matching
 * selection, handing each nested object to that child model's own fragment so the query and the
 * parsed shape stay in step. The logo config and share base URL passed in are carried into the
 * nested logo, share and video selections.
 */
package com.zendevia.feed.internal.remote.model

import com.zendevia.gql.GqlField
import com.zendevia.gql.gqlFragment
import com.google.gson.annotations.SerializedName
import com.zendevia.viewoptions.LogoConfig

internal data class ShowroomLivestreamRemoteModel(
    @SerializedName("caption")
    val caption: String,
    @SerializedName("endedAt")
    val endedAt: String?,
    @SerializedName("enforceCustomUsername")
    val enforceCustomUsername: Boolean,
    @SerializedName("id")
    override val id: String,
    @SerializedName("keyMoments")
    val keyMoments: List<KeyMomentRemoteModel>,
    @SerializedName("logo")
    val logo: String?,
    @SerializedName("playbackUrl")
    val playbackUrl: String?,
    @SerializedName("products")
    val products: List<ProductRemoteModel>,
    @SerializedName("providerInfo")
    val providerInfo: LivestreamProviderInfoRemoteModel,
    @SerializedName("replay")
    val replay: LivestreamReplayRemoteModel?,
    @SerializedName("replayEnabled")
    val replayEnabled: Boolean,
    @SerializedName("requiresAccessCode")
    val requiresAccessCode: Boolean?,
    @SerializedName("scheduledAt")
    val scheduledAt: String,
    @SerializedName("share")
    val share: ShareRemoteModel,
    @SerializedName("showroomId")
    val showroomId: String,
    @SerializedName("startedAt")
    val startedAt: String?,
    @SerializedName("status")
    val status: LivestreamStatusRemoteModel,
    @SerializedName("subtitles")
    val subtitles: List<SubtitleRemoteModel>,
    @SerializedName("videoPosters")
    val videoPosters: List<VideoPosterRemoteModel>,
    @SerializedName("video")
    val video: VideoRemoteModel
) : NodeRemoteModel {
    companion object {
        fun gqlFragment(logoConfig: LogoConfig, shareBaseUrl: String): GqlField = gqlFragment {
            field("caption")
            field("endedAt")
            field("enforceCustomUsername")
            field("id")
            fragment("keyMoments", KeyMomentRemoteModel.gqlFragment)
            // When showLogo is false the logo field is left out of the query altogether, so logo
            // must be allowed to be absent and is typed as nullable.
            includeIf(logoConfig.showLogo) {
                field("logo", LogoRemoteModel.gqlParameters(logoConfig))
            }
            field("playbackUrl")
            fragment("products", ProductRemoteModel.gqlFragment)
            fragment("providerInfo", LivestreamProviderInfoRemoteModel.gqlFragment)
            fragment("replay", LivestreamReplayRemoteModel.gqlFragment)
            field("replayEnabled")
            field("requiresAccessCode")
            field("scheduledAt")
            // Share is requested through mutation with parameters built from shareBaseUrl rather
            // than as a plain field; its selected result fills the share property.
            mutation("share", ShareRemoteModel.gqlParameters(shareBaseUrl), ShareRemoteModel.gqlFragment)
            field("showroomId")
            field("startedAt")
            // Status is selected as a bare field with no sub-fragment, even though it is parsed
            // into LivestreamStatusRemoteModel.
            field("status")
            fragment("subtitles", SubtitleRemoteModel.gqlFragment)
            fragment("videoPosters", VideoPosterRemoteModel.gqlFragment)
            // The same logoConfig and shareBaseUrl are passed into the video fragment, so its
            // nested selections follow the same settings.
            fragment("video", VideoRemoteModel.gqlFragment(logoConfig, shareBaseUrl))
        }
    }
}
