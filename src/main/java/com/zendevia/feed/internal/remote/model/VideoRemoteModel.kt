/*
 * Holds one video as read from a GraphQL response, with Gson filling each property from the key in
 * its SerializedName, and builds the GraphQL selection that asks for those same keys. The
 * companion's gqlFragment nests the fragments of the other remote models for badges, products,
 * subtitles and similar parts, so that the query and this class stay in step. The logo config and
 * share base URL passed to it shape the query, and so shape what the response holds.
 */
package com.zendevia.feed.internal.remote.model

import com.zendevia.gql.GqlField
import com.zendevia.gql.gqlFragment
import com.google.gson.annotations.SerializedName
import com.zendevia.viewoptions.LogoConfig

/**
 * Logo is nullable because a query built with showLogo false never requests it. The id property
 * fulfils NodeRemoteModel.
 */
internal data class VideoRemoteModel(
    @SerializedName("badge")
    val badge: BadgeRemoteModel?,
    @SerializedName("callToAction")
    val callToAction: CallToActionRemoteModel?,
    @SerializedName("caption")
    val caption: String?,
    @SerializedName("duration")
    val duration: Double?,
    @SerializedName("engagementUrl")
    val engagementUrl: String,
    @SerializedName("hashtags")
    val hashtags: List<String>,
    @SerializedName("height")
    val height: Int?,
    @SerializedName("id")
    override val id: String,
    @SerializedName("interactions")
    val interactions: List<InteractionRemoteModel>,
    @SerializedName("logo")
    val logo: String?,
    @SerializedName("products")
    val products: List<ProductRemoteModel>,
    @SerializedName("share")
    val share: ShareRemoteModel,
    @SerializedName("subtitles")
    val subtitles: List<SubtitleRemoteModel>,
    @SerializedName("tags")
    val tags: List<TagRemoteModel>,
    @SerializedName("thumbnailUrl")
    val thumbnailUrl: String,
    @SerializedName("videoFiles")
    val videoFiles: List<VideoFileRemoteModel>,
    @SerializedName("videoPosters")
    val videoPosters: List<VideoPosterRemoteModel>,
    @SerializedName("videoType")
    val videoType: String?,
    @SerializedName("width")
    val width: Int?
) : NodeRemoteModel {

    companion object {
        // The logo field is only requested when the logo is shown.
        fun gqlFragment(
            logoConfig: LogoConfig,
            shareBaseUrl: String
        ): GqlField = gqlFragment {
            field("badge")
            fragment(
                name = "callToAction",
                fragment = CallToActionRemoteModel.gqlFragment
            )
            field("caption")
            field("duration")
            field("engagementUrl")
            field("hashtags")
            field("height")
            field("id")
            // Interactions is a GraphQL union, and only the Poll and Question members are
            // selected. Each member uses the fragment of its matching InteractionRemoteModel
            // subtype, so any other member type comes back without those fields.
            field("interactions") {
                union {
                    fragment(
                        name = "Poll",
                        fragment = InteractionRemoteModel.Poll.gqlFragment
                    )
                    fragment(
                        name = "Question",
                        fragment = InteractionRemoteModel.Question.gqlFragment
                    )
                }
            }
            includeIf(logoConfig.showLogo) {
                // The logo arguments come from LogoRemoteModel.gqlParameters with the same
                // logoConfig, so the returned logo string depends on that config.
                field(
                    name = "logo",
                    parameters = LogoRemoteModel.gqlParameters(logoConfig)
                )
            }
            fragment(
                name = "products",
                fragment = ProductRemoteModel.gqlFragment
            )
            // Share goes through mutation rather than fragment and takes arguments built from
            // shareBaseUrl, so the returned share data depends on the base URL the caller passes.
            mutation(
                name = "share",
                parameters = ShareRemoteModel.gqlParameters(shareBaseUrl),
                funcDefinition = ShareRemoteModel.gqlFragment
            )
            fragment(
                name = "subtitles",
                fragment = SubtitleRemoteModel.gqlFragment
            )
            fragment(
                name = "tags",
                fragment = TagRemoteModel.gqlFragment
            )
            // Plain values use field, and nested objects use fragment with their own model's
            // selection.
            field("thumbnailUrl")
            fragment(
                name = "videoFiles",
                fragment = VideoFileRemoteModel.gqlFragment
            )
            fragment(
                name = "videoPosters",
                fragment = VideoPosterRemoteModel.gqlFragment
            )
            field("videoType")
            field("width")
        }
    }
}
