/*
 * Maps the play button's raw flags to a PlayButtonUiState, picking pause resources while playing
 * and play resources otherwise; a supplied icon overrides the default drawable and provides the
 * tint.
 */
package com.zendevia.player.common.widget.playpause

import com.zendevia.common.widget.WidgetImage
import com.zendevia.player.common.R

internal data class PlayButtonState(
    val isPlayButtonVisible: Boolean,
    val isPlaying: Boolean,
    val isFrozen: Boolean,
    val isTalkbackOn: Boolean,
) {
    private fun getButtonContentDescription() = if (isPlaying) {
        R.string.fw_player_common__talkback_playback_pause_btn
    } else {
        R.string.fw_player_common__talkback_playback_play_btn
    }

    private fun getButtonDrawable(playIcon: WidgetImage?, pauseIcon: WidgetImage?): Int {
        // Only the icon for the current state is consulted; the other one is ignored.
        val icon = if (isPlaying) pauseIcon else playIcon
        val defaultIcon = if (isPlaying) {
            R.drawable.fw_player_common__button_pause
        } else {
            R.drawable.fw_player_common__button_play
        }
        return icon?.drawableRes ?: defaultIcon
    }

    private fun getButtonTintColor(playIcon: WidgetImage?, pauseIcon: WidgetImage?): Int {
        // Falls back to -1 when the matching icon is null.
        return if (isPlaying) pauseIcon?.tintColor ?: -1
        else playIcon?.tintColor ?: -1
    }

    /**
     * Frozen always hides the widget; otherwise it shows if the button is marked visible or
     * TalkBack is on. The button hides only while playing without TalkBack.
     */
    fun toPlayUiState(playIcon: WidgetImage?, pauseIcon: WidgetImage?): PlayButtonUiState {
        return PlayButtonUiState(
            isButtonVisible = !isPlaying || isTalkbackOn,
            isWidgetVisible = isPlayButtonVisible && !isFrozen || isTalkbackOn && !isFrozen,
            buttonAlpha = if (isTalkbackOn) ALPHA_ON_TALKBACK else ALPHA_ON_DEFAULT,
            contentDescriptionResource = getButtonContentDescription(),
            buttonDrawable = getButtonDrawable(playIcon, pauseIcon),
            buttonTint = getButtonTintColor(playIcon, pauseIcon),
        )
    }

    companion object {
        private const val ALPHA_ON_DEFAULT = 1f
        /**
         * TalkBack mode shows the widget at half opacity.
         */
        private const val ALPHA_ON_TALKBACK = 0.5f
    }
}
