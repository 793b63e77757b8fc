package com.zendevia.player.listeners

/**
 * Listener for monitoring changes in subtitle content.
 *
 * Implement this interface to receive notifications whenever the subtitle content changes. You can use it to
 * update your UI or perform other actions based on the changing subtitles.
 */
interface SubtitleListener {

    /**
     * This function is called when the subtitle content changes.
     *
     * @param subtitle The new subtitle content.
     */
    fun onSubtitleChanged(subtitle: String)
}
