/*
 * Holds one video's metadata as an immutable value that Java serialization can write, including
 * its nested VideoType.
 */
package com.zendevia.analyticsevents

import java.io.Serializable

data class VideoInfo(
    val id: String,
    val caption: String,
    val duration: Double,
    val badge: String?,
    val playerHeight: Int?,
    val playerWidth: Int?,
    val hasCta: Boolean,
    val isAd: Boolean,
    val hashtags: List<String>,
    val feedType: String,
    val channelId: String?,
    val playlistId: String?,
    val feedId: String,
    val videoType: VideoType,
) : Serializable {
    companion object {
        /**
         * Fixed id, so stored forms still match this class after recompiles.
         */
        private const val serialVersionUID = 1L
    }
}
