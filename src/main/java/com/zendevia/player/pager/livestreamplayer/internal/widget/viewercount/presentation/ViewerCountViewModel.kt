/*
 * Merges the repository's count and enabled streams into one state flow for the view. Two
 * coroutines in viewModelScope each copy their latest value into the shared state, so a change
 * from either stream keeps the other field. The locale is read once at construction and never
 * changes afterward.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.domain.ViewerCountRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class ViewerCountViewModel(
    localeProvider: LocaleProvider,
    private val viewerCountRepository: ViewerCountRepository
) : ViewModel() {
    private val _uiState = MutableStateFlow(ViewerCountUiState(localeProvider.getLocale()))
    internal val uiState: StateFlow<ViewerCountUiState> = _uiState

    init {
        viewModelScope.launch {
            viewerCountRepository.viewerCountFlow.collectLatest { viewerCount ->
                _uiState.update { it.copy(viewerCount = viewerCount) }
            }
        }
        viewModelScope.launch {
            viewerCountRepository.viewerCountEnabledFlow.collectLatest { isViewerCountEnabled ->
                _uiState.update { it.copy(isViewerCountVisible = isViewerCountEnabled) }
            }
        }
    }
}
