/*
 * Drives the options sheet shown over the player. It builds one UiState from the feed element and
 * the display flags, then maps each UiEvent from the sheet to a UiAction on a single-event flow.
 * Construction pauses the current player and onCleared resumes it, so playback stays paused while
 * this view model is alive. OnOptionMenuClicked fills the two item lists, the subtitle and live
 * caption handlers then change those items in place, and the same list objects are handed back in
 * each MenuSelection. Subtitle choices go to both the current player through playerOrchestrator
 * and subtitleHelper, and the refresh helpers read subtitleHelper back to update the items.
 */
package com.zendevia.player.pager.optionmenu.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Streamable
import com.zendevia.common.feed.Video
import com.zendevia.common.feed.isAd
import com.zendevia.common.livestream.LivestreamProvider
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.share.ShareCurrentContentUseCase
import com.zendevia.player.common.widget.subtitle.SubtitleHelper
import com.zendevia.utility.SingleEventFlow
import com.zendevia.viewoptions.LogoConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * showFireworkLogo, showShareButton, showCaption and logoConfig are read only while building the
 * initial UiState, and brandUrl is kept for the logo click.
 */
internal class OptionMenuSheetViewModel(
    feedElement: FeedElement,
    showFireworkLogo: Boolean,
    showShareButton: Boolean,
    showCaption: Boolean,
    logoConfig: LogoConfig,
    private val brandUrl: String,
    private val shareCurrentContentUseCase: ShareCurrentContentUseCase,
    private val playerOrchestrator: PlayerOrchestrator,
    private val subtitleHelper: SubtitleHelper,
    private val pipObservable: PipObservable,
) : ViewModel() {

    /**
     * No code here writes _uiStatesFlow after init, so every field keeps the value computed from
     * the constructor arguments.
     */
    data class UiState(
        val caption: String,
        val isCaptionVisible: Boolean,
        val shareUrl: String,
        val isPoweredByVisible: Boolean,
        val isShareButtonVisible: Boolean,
        val isSubtitleButtonVisible: Boolean,
        val isLiveCaption: Boolean,
        val isLogoVisible: Boolean,
        val logoUrl: String,
    )

    sealed interface UiAction {
        object Close : UiAction

        /**
         * items is the list to render, and nextScreen tells the sheet which screen that list
         * belongs to.
         */
        data class MenuSelection(
            val items: List<OptionMenuSelectionItem>,
            val nextScreen: OptionMenuScreenType,
        ) : UiAction

        data class OpenUrl(val shareUrl: String) : UiAction
    }

    sealed interface UiEvent {
        object OnBrandingLogoClicked : UiEvent
        object OnShareButtonClicked : UiEvent
        object OnEmptyAreaClicked : UiEvent

        data class OnBackButtonClicked(val screenType: OptionMenuScreenType) : UiEvent

        data class OnOptionMenuClicked(
            val optionMenuItems: List<OptionMenuSelectionItem>,
            val subtitleItems: List<OptionMenuSelectionItem>
        ) : UiEvent

        object OnSubtitleSelectionClicked : UiEvent
        data class OnSubtitleLanguageChanged(val language: String) : UiEvent
        data class OnSubtitleVisibilityChanged(val isVisible: Boolean) : UiEvent
        object OnSubtitleDefaultClicked : UiEvent
        data class OnLiveCaptionOptionChanged(val isVisible: Boolean) : UiEvent
    }

    /**
     * onUiEvent emits into this with tryEmit, and collectors see it only through the read-only
     * uiActionsFlow.
     */
    internal val _uiActionsFlow = SingleEventFlow<UiAction>()
    val uiActionsFlow: SharedFlow<UiAction> = _uiActionsFlow

    /**
     * Has no initializer because its value depends on feedElement, so init must assign it.
     */
    private val _uiStatesFlow: MutableStateFlow<UiState>
    val uiStatesFlow: StateFlow<UiState>

    /**
     * Empty until the first OnOptionMenuClicked. Each later OnOptionMenuClicked appends to it, and
     * the update helpers edit its items in place.
     */
    private var optionMenuItems: MutableList<OptionMenuSelectionItem> = ArrayList()
    private var subtitleSelectionsItems: MutableList<OptionMenuSelectionItem> = ArrayList()

    init {
        // Subtitle button is only allowed to be visible when it has subtitles
        // or it is a livestream with Agora (always shows subtitles button)
        val isAgoraLivestream = feedElement is Streamable &&
                feedElement.providerInfo.name == LivestreamProvider.AGORA &&
                feedElement.status != LivestreamStatus.REPLAY

        // Exhaustive over the four element kinds. A Video needs its own subtitles, while both
        // livestream kinds also show the button when isAgoraLivestream is true.
        val isSubtitleButtonVisible = when (feedElement) {
            is Video -> feedElement.videoSubtitles.isNotEmpty()
            is Livestream -> isAgoraLivestream || feedElement.videoSubtitles.isNotEmpty()
            is ShowroomLivestream -> isAgoraLivestream || feedElement.videoSubtitles.isNotEmpty()
            // We don't support videoSubtitles for BetweenVideoAd
            is BetweenVideoAd -> false
        }

        _uiStatesFlow = MutableStateFlow(
            UiState(
                caption = feedElement.caption,
                isCaptionVisible = showCaption,
                shareUrl = feedElement.shareUrl.orEmpty(),
                isShareButtonVisible = (feedElement !is Video || !feedElement.isAd()) && showShareButton,
                isPoweredByVisible = showFireworkLogo,
                isSubtitleButtonVisible = isSubtitleButtonVisible,
                isLiveCaption = isAgoraLivestream,
                isLogoVisible = feedElement.logo != null && logoConfig.showLogo,
                logoUrl = feedElement.logo.orEmpty()
            )
        )

        // Only a Video gives subtitleHelper real locales. Livestreams and ads reset it to an empty
        // list.
        saveSubtitleList(feedElement)
        pauseCurrentPlayer()
        // collectLatest cancels handling of an older PiP value when a newer one arrives, and the
        // collection stops when viewModelScope is cancelled.
        viewModelScope.launch {
            pipObservable.isInPipModeStateFlow().collectLatest(
                OptionMenuSheetViewModelClosure1x1(this@OptionMenuSheetViewModel)
            )
        }

        // Assigned last, after _uiStatesFlow is created, so the public flow points to the same
        // state holder.
        uiStatesFlow = _uiStatesFlow
    }

    private fun changeLiveCaptionVisibility(isVisible: Boolean) {
        subtitleHelper.setCurrentLiveCaptionState(isVisible)
        updateCurrentLiveCaptionState()
    }

    /**
     * Updates the player first, then stores the language in subtitleHelper, then refreshes the
     * SUBTITLE items so the menu shows the new language.
     */
    private fun changeSubtitleLanguage(language: String) {
        playerOrchestrator.currentPlayer?.changeSubtitleLanguage(language)
        subtitleHelper.setCurrentSubtitleLanguage(language)
        updateCurrentSelectedLanguage(language)
    }

    private fun changeSubtitleVisibility(isVisible: Boolean) {
        playerOrchestrator.currentPlayer?.changeSubtitleVisibility(isVisible)
    }

    private fun getCurrentSubtitleLanguage(): String? {
        return subtitleHelper.getCurrentSubtitleLanguage()
    }

    private fun pauseCurrentPlayer() {
        playerOrchestrator.currentPlayer?.pause()
    }

    private fun playCurrentPlayer() {
        playerOrchestrator.currentPlayer?.resume()
    }

    private fun saveSubtitleList(element: FeedElement) {
        val subtitleList = when (element) {
            is BetweenVideoAd,
            is Livestream,
            is ShowroomLivestream -> emptyList()
            is Video -> element.videoSubtitles
        }

        subtitleHelper.setSubtitleLocales(subtitleList)
    }

    /**
     * Copies the helper's live caption state onto both the LIVE_CAPTION menu item and the
     * LIVE_CAPTION_OPTION detail items.
     */
    private fun updateCurrentLiveCaptionState() {
        val liveCaptionState = subtitleHelper.getLiveCaptionState()
        optionMenuItems.forEach { item ->
            if (item.type == MoreOptionsType.LIVE_CAPTION) {
                item.isEnabled = liveCaptionState
            }
        }
        subtitleSelectionsItems.forEach { item ->
            if (item.type == MoreOptionsType.LIVE_CAPTION_OPTION) {
                item.isEnabled = liveCaptionState
            }
        }
    }

    private fun updateCurrentSelectedLanguage(language: String? = null) {
        // A null or empty argument falls back to subtitleHelper. For example, calling it with ""
        // shows whatever language the helper reports at that moment.
        val subtitleLanguage = language.takeIf { !it.isNullOrEmpty() } ?: getCurrentSubtitleLanguage()

        optionMenuItems.forEach { item ->
            if (item.type == MoreOptionsType.SUBTITLE) {
                item.language = subtitleLanguage.orEmpty()
                // isDefault is read from the helper's current state value rather than passed in.
                item.isDefault =
                    subtitleHelper.subtitleStateFlow.value.isDefaultEnabled
            }
        }
    }

    /**
     * Marks every SUBTITLE item as default and sets the helper's default-language flag.
     */
    private fun updateSubtitleDefaultState(isDefault: Boolean) {
        optionMenuItems.forEach { item ->
            if (item.type == MoreOptionsType.SUBTITLE) {
                item.isDefault = isDefault
            }
        }
        subtitleHelper.setDefaultSubtitleLanguage(true)
    }

    /**
     * Pairs with pauseCurrentPlayer in init. If no player is current, nothing resumes.
     */
    override fun onCleared() {
        playCurrentPlayer()
        super.onCleared()
    }

    fun onUiEvent(uiEvent: UiEvent) {
        _uiActionsFlow.tryEmit(
            when (uiEvent) {
                is UiEvent.OnBackButtonClicked -> {
                    // Back from the subtitle details returns to the main menu with the stored
                    // items. Back from any other screen closes the sheet.
                    if (uiEvent.screenType == OptionMenuScreenType.SUBTITLE_DETAILS) {
                        UiAction.MenuSelection(
                            optionMenuItems,
                            OptionMenuScreenType.MENUS
                        )
                    } else {
                        UiAction.Close
                    }
                }
                UiEvent.OnBrandingLogoClicked -> {
                    UiAction.OpenUrl(brandUrl)
                }
                UiEvent.OnEmptyAreaClicked -> {
                    UiAction.Close
                }
                // The return leaves onUiEvent before tryEmit, so sharing emits no UiAction.
                UiEvent.OnShareButtonClicked -> {
                    shareCurrentContentUseCase()
                    return
                }
                is UiEvent.OnSubtitleLanguageChanged -> {
                    // Choosing a language explicitly turns off the default-language flag before
                    // the change is applied.
                    subtitleHelper.setDefaultSubtitleLanguage(false)
                    changeSubtitleLanguage(uiEvent.language)
                    changeSubtitleVisibility(true)
                    UiAction.MenuSelection(
                        optionMenuItems,
                        OptionMenuScreenType.MENUS
                    )
                }
                is UiEvent.OnSubtitleVisibilityChanged -> {
                    subtitleHelper.setDefaultSubtitleLanguage(false)
                    // The empty language is stored in subtitleHelper, and
                    // updateCurrentSelectedLanguage then falls back to the helper's reported
                    // language for the menu label.
                    changeSubtitleLanguage(language = "")
                    changeSubtitleVisibility(uiEvent.isVisible)
                    UiAction.MenuSelection(
                            optionMenuItems,
                            OptionMenuScreenType.MENUS
                    )
                }
                is UiEvent.OnOptionMenuClicked -> {
                    // Appends rather than replaces, so the lists grow on each such event.
                    optionMenuItems.addAll(uiEvent.optionMenuItems)
                    subtitleSelectionsItems.addAll(uiEvent.subtitleItems)
                    // Items are refreshed only when the subtitle button is shown. Agora live
                    // elements refresh the live caption state, and all others refresh the
                    // language.
                    if (_uiStatesFlow.value.isSubtitleButtonVisible) {
                        if (_uiStatesFlow.value.isLiveCaption) {
                            updateCurrentLiveCaptionState()
                        } else {
                            updateCurrentSelectedLanguage()
                        }
                    }
                    UiAction.MenuSelection(
                        optionMenuItems,
                        OptionMenuScreenType.MENUS
                    )
                }
                // Opens the details screen with the subtitle items stored by OnOptionMenuClicked.
                // The list is empty if that event has not arrived yet.
                UiEvent.OnSubtitleSelectionClicked -> {
                    UiAction.MenuSelection(
                        subtitleSelectionsItems,
                        OptionMenuScreenType.SUBTITLE_DETAILS
                    )
                }
                is UiEvent.OnLiveCaptionOptionChanged -> {
                    // Stores the new state in subtitleHelper and refreshes the items before they
                    // are returned to the menu.
                    changeLiveCaptionVisibility(uiEvent.isVisible)
                     UiAction.MenuSelection(
                         optionMenuItems,
                         OptionMenuScreenType.MENUS
                     )
                }
                UiEvent.OnSubtitleDefaultClicked -> {
                    // Marks the items as default and makes subtitles visible on the current
                    // player, then returns to the main menu.
                    updateSubtitleDefaultState(true)
                    changeSubtitleVisibility(true)
                    UiAction.MenuSelection(
                            optionMenuItems,
                            OptionMenuScreenType.MENUS
                    )
                }
            }
        )
    }
}
