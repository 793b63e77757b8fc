/*
 * Holds optional player settings, each left null unless set, and builds them through a nested
 * Builder whose setters store values and return the same builder so calls chain. Builder.build
 * copies the builder's current fields into a new PlayerOption through the private constructor, so
 * code outside the class cannot call that constructor directly. The companion keeps DEFAULT_
 * values beside the fields, but build does not read them, so a field never set stays null in the
 * result.
 */
package com.zendevia.viewoptions

import com.zendevia.common.PlayerMode
import com.zendevia.common.player.LivestreamCountDownOption
import com.zendevia.common.player.PlayerUiOption

/**
 *  Options builder to configure behaviour of the player
 */
class PlayerOption private constructor (
    val playerMode: PlayerMode? = null,
    val showFireworkLogo: Boolean? = null,
    val showShareButton: Boolean? = null,
    val showMuteButton: Boolean? = null,
    val showPlayPauseButtonInReplay: Boolean? = null,
    val autoPlayOnComplete: Boolean? = null,
    val autoplay: Boolean? = null,
    val enablePipMode: Boolean? = null,
    val shareBaseUrl: String? = null,
    var sdkHandleCtaButtonClick: Boolean? = null,
    var logoConfig: LogoConfig? = null,
    val playerUiOption: PlayerUiOption? = null,
    val livestreamCountDownOption: LivestreamCountDownOption? = null,
) {

    /**
     * Default values live here, apart from the fields; nothing in this class substitutes them for
     * null, so code reading a PlayerOption decides when to fall back to them.
     */
    companion object {
        /**
         * Default values for the option
         */
        val DEFAULT_PLAYER_MODE = PlayerMode.FULL_BLEED_MODE
        const val DEFAULT_SHOW_FIREWORK_LOGO = true
        const val DEFAULT_SHOW_SHARE_BUTTON = true
        const val DEFAULT_SHOW_MUTE_BUTTON = true
        const val DEFAULT_SHOW_PLAY_PAUSE_BUTTON_IN_REPLAY = true
        const val DEFAULT_AUTO_PLAY_ON_COMPLETE = true
        const val DEFAULT_AUTOPLAY = false
        const val DEFAULT_ENABLE_PIP_MODE = false
        const val DEFAULT_SDK_HANDLE_CTA_BUTTON_CLICK = true
        val DEFAULT_LOGO_CONFIG = LogoConfig.NoLogo
        /**
         * Built once, when the companion is first used, so this single PlayerUiOption instance is
         * shared by every reader of the default rather than rebuilt per access.
         */
        val DEFAULT_PLAYER_UI_OPTION = PlayerUiOption.Builder().build()
        /**
         * Created once in the same way, so every reader of this default gets the same
         * LivestreamCountDownOption instance.
         */
        val DEFAULT_LIVESTREAM_COUNT_DOWN_OPTION = LivestreamCountDownOption.Builder().build()
        const val DEFAULT_SHARE_BASE_URL = ""
    }

    /**
     * Mutable and reusable: each setter overwrites one field and accepts null, which clears a
     * value set earlier, and build can be called repeatedly, each call producing a separate
     * PlayerOption from the fields as they are at that moment.
     */
    class Builder {

        /**
         * Every field starts null, so a builder with no setter calls builds a PlayerOption whose
         * properties are all null.
         */
        private var playerMode: PlayerMode? = null
        private var showFireworkLogo: Boolean? = null
        private var showShareButton: Boolean? = null
        private var showMuteButton: Boolean? = null
        private var showPlayPauseButtonInReplay: Boolean? = null
        private var autoPlayOnComplete: Boolean? = null
        private var autoplay: Boolean? = null
        private var enablePipMode: Boolean? = null
        private var shareBaseUrl: String? = null
        private var sdkHandleCtaButtonClick: Boolean? = null
        private var logoConfig: LogoConfig? = null
        private var playerUiOption: PlayerUiOption? = null
        private var livestreamCountDownOption: LivestreamCountDownOption? = null

        fun playerMode(playerMode: PlayerMode?) = apply { this.playerMode = playerMode }
        fun showFireworkLogo(showFireworkLogo: Boolean?) = apply { this.showFireworkLogo = showFireworkLogo }
        fun showShareButton(showShareButton: Boolean?) = apply { this.showShareButton = showShareButton }
        fun showMuteButton(showMuteButton: Boolean?) = apply { this.showMuteButton = showMuteButton }
        fun showPlayPauseButtonInReplay(showPlayPauseButtonInReplay: Boolean?) = apply { this.showPlayPauseButtonInReplay = showPlayPauseButtonInReplay }
        fun autoPlayOnComplete(autoPlayOnComplete: Boolean?) = apply { this.autoPlayOnComplete = autoPlayOnComplete }
        fun autoplay(autoplay: Boolean?) = apply { this.autoplay = autoplay }
        fun enablePipMode(enablePipMode: Boolean?) = apply { this.enablePipMode = enablePipMode }
        fun sdkHandleCtaButtonClick(sdkHandleCtaButtonClick: Boolean?) = apply { this.sdkHandleCtaButtonClick = sdkHandleCtaButtonClick }
        fun logoConfig(logoConfig: LogoConfig?) = apply { this.logoConfig = logoConfig }
        fun playerUiOption(playerUiOption: PlayerUiOption?) = apply { this.playerUiOption = playerUiOption }
        fun livestreamCountDownOption(livestreamCountDownOption: LivestreamCountDownOption?) = apply { this.livestreamCountDownOption = livestreamCountDownOption }
        fun shareBaseUrl(shareBaseUrl: String?) = apply { this.shareBaseUrl = shareBaseUrl }

        /**
         * @return built [PlayerOption]
         */
        fun build(): PlayerOption {
           // Arguments are passed by name, so their order here (shareBaseUrl last) need not match
           // the constructor's; option objects such as playerUiOption are passed by reference, so
           // two builds from one builder share those objects.
           return PlayerOption(
               playerMode = playerMode,
               showFireworkLogo = showFireworkLogo,
               showShareButton = showShareButton,
               showMuteButton = showMuteButton,
               showPlayPauseButtonInReplay = showPlayPauseButtonInReplay,
               autoPlayOnComplete = autoPlayOnComplete,
               autoplay = autoplay,
               enablePipMode = enablePipMode,
               sdkHandleCtaButtonClick = sdkHandleCtaButtonClick,
               logoConfig = logoConfig,
               playerUiOption = playerUiOption,
               livestreamCountDownOption = livestreamCountDownOption,
               shareBaseUrl = shareBaseUrl,
            )
        }
    }
}
