/*
 * Groups four player control settings (video details, close, mute and playback) into one immutable
 * value. Callers fill a Builder whose setters accept null. build() replaces each missing or null
 * part with the output of that part's own Builder, so every property of the result is non-null.
 */
package com.zendevia.common.player

class PlayerUiOption private constructor(
    val videoDetailsOption: VideoDetailsOption,
    val closeButtonOption: CloseButtonOption,
    val muteButtonOption: MuteButtonOption,
    val playbackButtonOption: PlaybackButtonOption
) {

    class Builder {

        /**
         * Null means use defaults, so passing null to a setter clears a value set earlier.
         */
        private var videoDetailsOption: VideoDetailsOption? = null
        private var closeButtonOption: CloseButtonOption? = null
        private var muteButtonOption: MuteButtonOption? = null
        private var playbackButtonOption: PlaybackButtonOption? = null

        fun videoDetailsOption(videoDetailsOption: VideoDetailsOption?) =
            apply { this.videoDetailsOption = videoDetailsOption }

        fun closeButtonOption(closeButtonOption: CloseButtonOption?) =
            apply { this.closeButtonOption = closeButtonOption }

        fun muteButtonOption(muteButtonOption: MuteButtonOption?) =
            apply { this.muteButtonOption = muteButtonOption }

        fun playbackButtonOption(playbackButtonOption: PlaybackButtonOption?) =
            apply { this.playbackButtonOption = playbackButtonOption }

        /**
         * Each call creates fresh default objects for unset parts, so two builds never share a
         * default instance.
         */
        fun build(): PlayerUiOption {
            return PlayerUiOption(
                videoDetailsOption = videoDetailsOption ?: VideoDetailsOption.Builder()
                    .build(),
                closeButtonOption = closeButtonOption ?: CloseButtonOption.Builder()
                    .build(),
                muteButtonOption = muteButtonOption ?: MuteButtonOption.Builder().build(),
                playbackButtonOption = playbackButtonOption ?: PlaybackButtonOption.Builder().build()
            )
        }
    }
}
