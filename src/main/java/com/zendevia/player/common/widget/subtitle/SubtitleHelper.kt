/*
 * Keeps the player's subtitle settings in one observable state and saves the chosen language and
 * the live-caption switch to key-value storage. The constructor reads both saved values once to
 * build the starting SubtitleState. After that, setters update the state flow first and then write
 * storage, and getters read the state rather than storage. The current video's subtitle locales
 * are held apart from the state in a plain list.
 */
package com.zendevia.player.common.widget.subtitle

import android.content.Context
import android.view.accessibility.CaptioningManager
import com.zendevia.common.video.VideoSubtitle
import com.zendevia.storage.KeyValueStorage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The initial states:
 * isDefaultEnabled = true when the saved language is the fallback one.
 * isCaptioningEnabled = true.
 * isLiveCaptionOn = saved state from key value storage.
 */
@Suppress("UtilityClassWithPublicConstructor")
public class SubtitleHelper(
    private val context: Context,
    private val keyValueStorage: KeyValueStorage
) {
    /**
     * The default SubtitleState here is replaced in init before construction ends.
     */
    private val _subtitleStateFlow = MutableStateFlow(SubtitleState())
    public val subtitleStateFlow: StateFlow<SubtitleState> by this::_subtitleStateFlow

    /**
     * Locales of the subtitles last passed to setSubtitleLocales, in the same order; empty until
     * then.
     */
    private var subtitleLocales: MutableList<String> = mutableListOf()

    /**
     * Example: with nothing stored, the language reads as "en" and isDefaultEnabled is false; if
     * "default" was saved, isDefaultEnabled is true and currentSubtitleLanguage is "default".
     * Captioning starts enabled whatever the system setting is.
     */
    init {
        val savedLiveCaptionState = getLatestLiveCaptionState()
        val savedLanguage = getLatestSelectedSubtitleLanguage()
        _subtitleStateFlow.value = SubtitleState(
            currentSubtitleLanguage = savedLanguage,
            isCaptioningEnabled = IS_CAPTIONS_ENABLED,
            isLiveCaptionOn = savedLiveCaptionState,
            isDefaultEnabled = savedLanguage == FALLBACK_SUBTITLE_LANGUAGE
        )
    }

    /**
     * Asks the system captioning service and also copies the answer into isCaptioningEnabled, so
     * this check changes the shared state.
     */
    private fun isSystemCaptionEnabled(): Boolean {
        val isSystemEnabled = isSystemCaptionEnabled(context)
        _subtitleStateFlow.value = _subtitleStateFlow.value.copy(isCaptioningEnabled = isSystemEnabled)
        return isSystemEnabled
    }

    private fun isSystemCaptionEnabled(context: Context): Boolean {
        val captioningManager =
            context.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager
        return captioningManager.isEnabled
    }

    public fun getLiveCaptionState(): Boolean = _subtitleStateFlow.value.isLiveCaptionOn

    private fun getLatestLiveCaptionState(): Boolean {
        return keyValueStorage.getBoolean(LATEST_LIVE_CAPTION_STATE, false)
    }

    public fun getCurrentSubtitleLanguage(): String? = _subtitleStateFlow.value.currentSubtitleLanguage

    private fun getLatestSelectedSubtitleLanguage(): String {
        return keyValueStorage.getString(
            LATEST_SELECTED_SUBTITLE_LANGUAGE,
            DEFAULT_SUBTITLE_LANGUAGE
        )
    }

    public fun setCurrentLiveCaptionState(isEnabled: Boolean) {
        _subtitleStateFlow.value = _subtitleStateFlow.value.copy(isLiveCaptionOn = isEnabled)
        saveLatestLiveCaptionState(isEnabled)
    }

    private fun saveLatestLiveCaptionState(isEnabled: Boolean) {
        keyValueStorage.setValue(LATEST_LIVE_CAPTION_STATE, isEnabled)
    }

    public fun setCurrentSubtitleLanguage(language: String) {
        _subtitleStateFlow.value = _subtitleStateFlow.value.copy(currentSubtitleLanguage = language)
        saveLatestSelectedSubtitleLanguage(language)
    }

    /**
     * Only true is saved, as the fallback language marker; false changes the flow but not storage,
     * and neither case touches currentSubtitleLanguage.
     */
    public fun setDefaultSubtitleLanguage(isDefault: Boolean) {
        _subtitleStateFlow.value = _subtitleStateFlow.value.copy(isDefaultEnabled = isDefault)
        if (isDefault) {
            saveLatestSelectedSubtitleLanguage(FALLBACK_SUBTITLE_LANGUAGE)
        }
    }

    private fun saveLatestSelectedSubtitleLanguage(locale: String) {
        keyValueStorage.setValue(LATEST_SELECTED_SUBTITLE_LANGUAGE, locale)
    }

    /**
     * Null until locales are set, or when the last list set was empty.
     */
    public fun getSubtitleDefaultLocale(): String? {
        return subtitleLocales.firstOrNull()
    }

    public fun setSubtitleLocales(subtitles: List<VideoSubtitle>) {
        subtitleLocales = subtitles.map { subtitle -> subtitle.locale } as MutableList<String>
    }

    public data class SubtitleState(
        val currentSubtitleLanguage: String? = null,
        val isCaptioningEnabled: Boolean = false,
        val isLiveCaptionOn: Boolean = false,
        val isDefaultEnabled: Boolean = true
    )

    public companion object {
        private const val DEFAULT_SUBTITLE_LANGUAGE: String = "en"
        /**
         * Saved as the language when the default subtitle is chosen; init compares against it to
         * set isDefaultEnabled.
         */
        private const val FALLBACK_SUBTITLE_LANGUAGE: String = "default"
        private const val IS_CAPTIONS_ENABLED: Boolean = true
        private const val LATEST_LIVE_CAPTION_STATE = "LATEST_LIVE_CAPTION_STATE"
        private const val LATEST_SELECTED_SUBTITLE_LANGUAGE =
            "LATEST_SELECTED_SUBTITLE_LANGUAGE"
    }
}
