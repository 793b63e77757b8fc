/*
 * Produces lowercase hexadecimal MD5 digests of strings and maps video player layout states to the
 * names under which they are reported, where AUTO_PLAY has no name.
 */
package com.zendevia.datatracking.internal.utility

import com.zendevia.player.player.layout.VideoPlayerLayoutState
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal fun String.md5(): String {
    return try {
        val md = MessageDigest.getInstance("MD5")
        val messageDigest = md.digest(this.toByteArray(Charsets.UTF_8))
        // The signum 1 makes the digest a positive number, so toString(16) never starts with a
        // minus sign; it does drop leading zero digits, so a digest whose first byte is 0x0a
        // prints as 31 characters and the loop adds one "0" to reach 32.
        val number = BigInteger(1, messageDigest)
        var md5String = number.toString(16)
        while (md5String.length < 32) {
            md5String = "0$md5String"
        }
        md5String
    } catch (e: NoSuchAlgorithmException) {
        throw RuntimeException(e)
    }
}

internal fun VideoPlayerLayoutState.toStateName(): String? {
    return when (this) {
        // A null name means serialize reports nothing for AUTO_PLAY.
        VideoPlayerLayoutState.AUTO_PLAY -> null
        VideoPlayerLayoutState.MINIMIZED -> "minimized"
        VideoPlayerLayoutState.FULL_SCREEN -> "fullscreen"
        VideoPlayerLayoutState.DEFAULT -> "default"
    }
}

/**
 * The name under which a layout state is reported, or null when it has none.
 */
internal fun serialize(state: VideoPlayerLayoutState): String? = state.toStateName()
