/*
 * Lists livestream providers; each constant's name is the text matched in the response.
 */
package com.zendevia.feed.internal.remote.model

internal enum class LivestreamProviderRemoteModel {
    AGORA,
    FACEBOOK,
    INSTAGRAM,
    IVS,
    LINE,
    TIKTOK,
    TWITCH,
    TWITTER,
    YOUTUBE
}
