/*
 * Collects the player settings of the video feed view into one PlayerOption. Every setting except
 * the mode and the share URL is a boolean attribute read with its own default; the mode is an
 * integer index mapped to a PlayerMode, and the share URL is a nullable string that from replaces
 * with a default when absent.
 */
package com.zendevia.videofeed.options

import android.content.res.TypedArray
import com.zendevia.common.PlayerMode
import com.zendevia.videofeed.R
import com.zendevia.viewoptions.PlayerOption

/**
 * Parses the player option attributes of the video feed view.
 */
internal object PlayerOptionAttributesMapper {
    /**
     * Kept equal to what index 0 maps to in getPlayerMode, so the unset attribute and this
     * constant agree.
     */
    internal val DEFAULT_PLAYER_MODE = PlayerMode.FULL_BLEED_MODE
    private const val DEFAULT_PLAYER_MODE_INDEX = 0
    private const val DEFAULT_SHOW_SHARE_BUTTON = true
    private const val DEFAULT_SHOW_FIREWORK_LOGO = true
    private const val DEFAULT_AUTOPLAY = false
    private const val DEFAULT_AUTO_PLAY_ON_COMPLETE = true
    private const val DEFAULT_ENABLE_PIP_MODE = false
    private const val DEFAULT_SHOW_MUTE_BUTTON = true
    private const val DEFAULT_SHOW_PLAY_PAUSE_BUTTON_IN_REPLAY = true
    private const val DEFAULT_SDK_HANDLE_CTA_BUTTON_CLICK = true
    /**
     * Used by from when the share base URL attribute yields null.
     */
    private const val DEFAULT_BASE_SHARE_URL = ""

    /**
     * Each builder call reads its own attribute, so the order of these calls does not change the
     * result.
     */
    fun from(a: TypedArray): PlayerOption =
        PlayerOption.Builder()
            .playerMode(a.getPlayerMode())
            .showShareButton(a.getShowShareButton())
            .showFireworkLogo(a.getShowFireworkLogo())
            .autoPlayOnComplete(a.getAutoPlayOnComplete())
            .showMuteButton(a.getShowMuteButton())
            .showPlayPauseButtonInReplay(a.getShowPlayPauseButtonInReplay())
            .autoplay(a.getAutoplay())
            .enablePipMode(a.getEnablePipMode())
            .shareBaseUrl(a.getShareBaseUrl() ?: DEFAULT_BASE_SHARE_URL)
            .sdkHandleCtaButtonClick(a.getSdkHandleCtaButtonClick())
            .build()

    private fun TypedArray.getAutoPlayOnComplete(): Boolean =
        getBoolean(R.styleable.FwVideoFeedView_fw_autoPlayOnComplete, DEFAULT_AUTO_PLAY_ON_COMPLETE)

    /**
     * Autoplay stays off unless the attribute is set, while autoplay on complete defaults to on.
     */
    private fun TypedArray.getAutoplay(): Boolean =
        getBoolean(R.styleable.FwVideoFeedView_fw_feedAutoplay, DEFAULT_AUTOPLAY)

    private fun TypedArray.getEnablePipMode(): Boolean =
        getBoolean(R.styleable.FwVideoFeedView_fw_enablePipMode, DEFAULT_ENABLE_PIP_MODE)

    private fun TypedArray.getShowMuteButton(): Boolean =
        getBoolean(R.styleable.FwVideoFeedView_fw_showMuteButton, DEFAULT_SHOW_MUTE_BUTTON)

    /**
     * Index 0, also the default, gives full-bleed mode and 1 gives fit mode; any other index
     * throws IllegalStateException.
     */
    private fun TypedArray.getPlayerMode(): PlayerMode =
        when (getInt(R.styleable.FwVideoFeedView_fw_playerMode, DEFAULT_PLAYER_MODE_INDEX)) {
            0 -> PlayerMode.FULL_BLEED_MODE
            1 -> PlayerMode.FIT_MODE
            else -> throw IllegalStateException("Illegal player mode")
        }

    private fun TypedArray.getShowShareButton(): Boolean =
        getBoolean(R.styleable.FwVideoFeedView_fw_showShareButton, DEFAULT_SHOW_SHARE_BUTTON)

    private fun TypedArray.getShowFireworkLogo(): Boolean =
        getBoolean(R.styleable.FwVideoFeedView_fw_showFireworkLogo, DEFAULT_SHOW_FIREWORK_LOGO)

    private fun TypedArray.getShowPlayPauseButtonInReplay(): Boolean =
        getBoolean(R.styleable.FwVideoFeedView_fw_showPlayPauseButtonInReplay, DEFAULT_SHOW_PLAY_PAUSE_BUTTON_IN_REPLAY)

    /**
     * TypedArray.getString returns null when the attribute is unset, which from handles; a set but
     * empty value passes through unchanged.
     */
    private fun TypedArray.getShareBaseUrl(): String? =
        getString(R.styleable.FwVideoFeedView_fw_shareBaseUrl)

    private fun TypedArray.getSdkHandleCtaButtonClick(): Boolean =
        getBoolean(R.styleable.FwVideoFeedView_fw_sdkHandleCtaButtonClick, DEFAULT_SDK_HANDLE_CTA_BUTTON_CLICK)
}
