package com.zendevia.common.video

import java.io.Serializable

/**
 * An object represents a video subtitle with given [locale].
 *
 * @property key unique video subtitle identifier
 * @property url of a subtitle file
 * @property locale string representation of a locale (e.g en_US)
 */
data class VideoSubtitle(
    val key: String,
    val locale: String,
    val url: String
) : Serializable {

    /**
     * Changing this version or the fields makes earlier serialized subtitles fail to deserialize.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}
