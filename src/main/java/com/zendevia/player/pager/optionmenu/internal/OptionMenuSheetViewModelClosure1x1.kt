package com.zendevia.player.pager.optionmenu.internal

// Sends a close action when the received flag is true.
internal class OptionMenuSheetViewModelClosure1x1(private val viewModel: OptionMenuSheetViewModel) : suspend (Boolean) -> Unit {
    /**
     * A false flag sends nothing; only true emits a single Close action.
     */
    override suspend fun invoke(shouldClose: Boolean) {
        if (shouldClose) viewModel._uiActionsFlow.emit(OptionMenuSheetViewModel.UiAction.Close)
    }
}
