/*
 * Mute commands, plus a toggle built from the two basic calls.
 */
package com.zendevia.player.player.commander

interface PlayerMuteCommander {

    val isMuted: Boolean

    fun mute()

    fun unmute()

    /**
     * The toggle picks the opposite of isMuted, so it depends on that property matching the last
     * mute or unmute.
     */
    fun toggleMute() {
        if (isMuted) {
            unmute()
        } else {
            mute()
        }
    }
}
