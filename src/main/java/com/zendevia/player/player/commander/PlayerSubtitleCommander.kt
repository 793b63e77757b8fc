/*
 * Subtitle commands: switching the language, which returns a Boolean result, and showing or hiding
 * subtitles.
 */
package com.zendevia.player.player.commander

interface PlayerSubtitleCommander {
    fun changeSubtitleLanguage(language: String): Boolean
    fun changeSubtitleVisibility(visible: Boolean)
}
