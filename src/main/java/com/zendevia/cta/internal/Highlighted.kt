/*
 * Named source that toViewState maps to full alpha and a fixed color.
 */
package com.zendevia.cta.internal

internal data class Highlighted(val text: String) : NamedCtaSource {
    override fun getLabel(): String = text

    override fun resolve(): CtaButtonUiState = toViewState(this)
}
