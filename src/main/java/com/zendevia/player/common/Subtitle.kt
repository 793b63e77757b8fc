/*
 * A Serializable holder of three strings; the pinned serialVersionUID keeps serialized forms
 * compatible across builds.
 */
package com.zendevia.player.common

import java.io.Serializable

data class Subtitle(
    val key: String,
    val locale: String,
    val url: String
) : Serializable {
    companion object {
        const val serialVersionUID: Long = 1
    }
}
