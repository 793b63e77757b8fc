package com.zendevia.cta.internal

/**
 * What the CTA button shows: whether it is visible, its alpha, its label and its background color.
 * The default (the default source's state) is a hidden button with no label.
 */
internal data class CtaButtonUiState(
    val isVisible: Boolean = false,
    val alpha: Float = 1f,
    val text: String = "",
    val backgroundColor: Int = -12941569,
)
