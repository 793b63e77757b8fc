/*
 * Passes fragment creation and close-button events straight to the view, adding no logic of its
 * own.
 */
package com.zendevia.player.pager.internal

internal class PlayerPagerFragmentPresenter(private val playerPagerFragmentView: PlayerPagerFragmentView) {

    fun onCreate(
        index: Int
    ) {
        playerPagerFragmentView.initialize(index)
    }

    fun onCloseButtonClicked() {
        playerPagerFragmentView.close()
    }
}
