/*
 * Builds the GraphQL parameters that tell a feed request which logo to show. No logo gives no
 * parameters. Each logo kind gives a config enum naming its kind, plus its channel id.
 */
package com.zendevia.feed.internal.remote.model

import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf
import com.zendevia.viewoptions.LogoConfig

internal object LogoRemoteModel {

    private const val LOGO_CONFIG_PARAM = "config"
    private const val LOGO_CHANNEL_ID_PARAM = "channelId"

    fun gqlParameters(logoConfig: LogoConfig): List<GqlParameterType> {
        // With no else branch, a new LogoConfig case stops this from compiling until it gets a
        // branch here.
        return when (logoConfig) {
            // An empty list means the request sends neither config nor channelId.
            LogoConfig.NoLogo -> gqlParamOf()
            is LogoConfig.Logo.AggregatorLogo -> {
                gqlParamOf(
                    GqlParameterType.Enum(LOGO_CONFIG_PARAM, LogoEnum.AGGREGATOR_CHANNEL),
                    GqlParameterType.String(LOGO_CHANNEL_ID_PARAM, logoConfig.channelId),
                )
            }
            is LogoConfig.Logo.CreatorLogo -> {
                gqlParamOf(
                    GqlParameterType.Enum(LOGO_CONFIG_PARAM, LogoEnum.CREATOR),
                    GqlParameterType.String(LOGO_CHANNEL_ID_PARAM, logoConfig.channelId),
                )
            }
        }
    }

    enum class LogoEnum {
        AGGREGATOR_CHANNEL,
        CREATOR,
    }
}
