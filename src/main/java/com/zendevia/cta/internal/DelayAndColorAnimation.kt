/*
 * Source with a label, alpha and color, all copied by toViewState.
 */
package com.zendevia.cta.internal

internal data class DelayAndColorAnimation(val text: String, val alpha: Float, val color: Int) : NamedCtaSource {
    override fun getLabel(): String = text
    override fun resolve(): CtaButtonUiState = toViewState(this)
}
