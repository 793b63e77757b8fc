/*
 * Enumerates nine livestream providers; reordering constants changes their ordinal values.
 */
package com.zendevia.common.livestream

enum class LivestreamProvider {
    AGORA, FACEBOOK, INSTAGRAM, IVS, LINE, TIKTOK, TWITCH, TWITTER, YOUTUBE
}
