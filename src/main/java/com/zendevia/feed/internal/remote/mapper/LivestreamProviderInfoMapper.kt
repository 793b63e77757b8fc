/*
 * Turns a remote livestream provider info model into the common LivestreamProviderInfo. It
 * translates the provider name one-to-one into the LivestreamProvider constant of the same name
 * and passes null as the second constructor argument.
 */
package com.zendevia.feed.internal.remote.mapper

import com.zendevia.common.livestream.LivestreamProvider
import com.zendevia.common.livestream.LivestreamProviderInfo
import com.zendevia.feed.internal.remote.model.LivestreamProviderInfoRemoteModel
import com.zendevia.feed.internal.remote.model.LivestreamProviderRemoteModel

internal class LivestreamProviderInfoMapper(
    private val livestreamProviderMapper: FeedStatusMapper
) {

    /**
     * The when is an expression with no else branch, so it compiles only while its nine branches
     * cover every value of the name's type. A provider added to the remote model needs its own
     * branch here, for example one mapping YOUTUBE to YOUTUBE.
     */
    fun mapLivestreamProviderInfo(
        livestreamProviderInfo: LivestreamProviderInfoRemoteModel,
    ): LivestreamProviderInfo =
        LivestreamProviderInfo(
            when (livestreamProviderInfo.name) {
                LivestreamProviderRemoteModel.AGORA -> LivestreamProvider.AGORA
                LivestreamProviderRemoteModel.FACEBOOK -> LivestreamProvider.FACEBOOK
                LivestreamProviderRemoteModel.INSTAGRAM -> LivestreamProvider.INSTAGRAM
                LivestreamProviderRemoteModel.IVS -> LivestreamProvider.IVS
                LivestreamProviderRemoteModel.LINE -> LivestreamProvider.LINE
                LivestreamProviderRemoteModel.TIKTOK -> LivestreamProvider.TIKTOK
                LivestreamProviderRemoteModel.TWITCH -> LivestreamProvider.TWITCH
                LivestreamProviderRemoteModel.TWITTER -> LivestreamProvider.TWITTER
                LivestreamProviderRemoteModel.YOUTUBE -> LivestreamProvider.YOUTUBE
            },
            null // the remote model carries no provider arguments
        )
}
