package com.zendevia.feed.internal.remote.mapper

import com.zendevia.common.video.VideoPoster
import com.zendevia.feed.internal.remote.model.VideoPosterRemoteModel

/** A remote video poster as the domain's [VideoPoster]. */
internal class VideoPosterMapper {
    fun map(poster: VideoPosterRemoteModel): VideoPoster =
        VideoPoster(id = poster.id, format = poster.format, url = poster.url)
}
