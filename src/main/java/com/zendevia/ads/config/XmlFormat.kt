/*
 * Names XML formats by a string; GOOGLE_CUSTOM's string is Playlist, not its name.
 */
package com.zendevia.ads.config

internal enum class XmlFormat(
    val value: String,
) {
    VAST("VAST"),
    VMAP("VMAP"),
    GOOGLE_CUSTOM("Playlist"),
    UNKNOW("unknow"),
}
