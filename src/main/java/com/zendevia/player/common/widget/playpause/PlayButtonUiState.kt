/*
 * Holds the resolved values that PlayButtonView.render applies to the widget and its button, as
 * built by PlayButtonState.toPlayUiState.
 */
package com.zendevia.player.common.widget.playpause

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

internal class PlayButtonUiState(
    val isButtonVisible: Boolean,
    val isWidgetVisible: Boolean,
    val buttonAlpha: Float,
    val contentDescriptionResource: Int,
    @DrawableRes val buttonDrawable: Int,
    @ColorInt val buttonTint: Int,
)
