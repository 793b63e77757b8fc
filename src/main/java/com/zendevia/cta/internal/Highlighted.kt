package com.zendevia.cta.internal

/**
 * State for a fully shown button in the highlight color.
 */
internal data class Highlighted(val text: String) : NamedCtaSource {
    override val label: String get() = text

    override fun resolve(): CtaButtonUiState = toViewState(this)
}
