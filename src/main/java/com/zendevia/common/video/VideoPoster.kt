package com.zendevia.common.video

import java.io.Serializable

/**
 * An object that represents a video poster of a given [format].
 *
 * @property id unique identifier associated to the video poster
 * @property format string representation of a media content type
 * @property url to download the poster with specific media type
 */
data class VideoPoster(
    val id: String,
    val format: String?,
    val url: String,
) : Serializable {

    /**
     * Changing this version makes earlier serialized posters fail to deserialize.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}
