/*
 * Wraps the count-down view as a suspend (CountDownUiState) -> Unit, so it can be passed wherever
 * such a callback is expected.
 */
package com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown

// Renders each emitted count-down state and updates the accessibility description.
internal class CountDownViewInitClosure1x1x1x1(
    private val countDownView: CountDownView
) : suspend (CountDownUiState) -> Unit {

    override suspend fun invoke(state: CountDownUiState) {
        // Each subtype goes to its own renderUi overload, so a new state subtype needs both a
        // branch here and an overload.
        when (state) {
            is CountDownUiState.Passed -> countDownView.renderUi(state)
            is CountDownUiState.Running.LessThan1Hour -> countDownView.renderUi(state)
            is CountDownUiState.Running.LessThan24Hours -> countDownView.renderUi(state)
            is CountDownUiState.Running.LessThan48Hours -> countDownView.renderUi(state)
            is CountDownUiState.Running.LessThan1Week -> countDownView.renderUi(state)
            is CountDownUiState.Running.MoreThan1Week -> countDownView.renderUi(state)
        }
        // Runs after rendering for every state, Passed included.
        countDownView.setupAccessibility(state)
    }
}
