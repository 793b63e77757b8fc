/*
 * Named source that toViewState maps with the flag false.
 */
package com.zendevia.cta.internal

internal data class Hidden(val text: String) : NamedCtaSource {
    override fun getLabel(): String = text

    override fun resolve(): CtaButtonUiState {
        return toViewState(this)
    }
}
