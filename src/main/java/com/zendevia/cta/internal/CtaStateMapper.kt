/*
 * Maps a CTA source to button UI state. JvmName sets the Java facade class name to CtaStateMapper.
 */
@file:JvmName("CtaStateMapper")

package com.zendevia.cta.internal

internal fun toViewState(source: CtaSourceProvider): CtaButtonUiState {
    return when (source) {
        DefaultCtaSource.INSTANCE -> CtaButtonUiState()
        is NamedCtaSource -> {
            // Highlighted and Hidden share alpha 1 and one color and differ only in the first
            // flag. Other sources get the defaults.
            when (source) {
                is DelayAndColorAnimation -> CtaButtonUiState(true, source.alpha, source.label, source.color)
                is Highlighted -> CtaButtonUiState(true, 1f, source.label, -12941569)
                is Hidden -> CtaButtonUiState(false, 1f, source.label, -12941569)
                else -> CtaButtonUiState()
            }
        }
        else -> CtaButtonUiState()
    }
}
