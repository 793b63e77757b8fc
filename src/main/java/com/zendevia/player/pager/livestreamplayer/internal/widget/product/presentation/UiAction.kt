/*
 * Actions the highlight view model sends to the screen, such as a product click.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation

import com.zendevia.common.product.Product

internal sealed class UiAction {
    data class OnProductClicked(val product: Product) : UiAction()
}
