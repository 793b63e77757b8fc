/*
 * One menu entry: a fixed kind with mutable language, enabled and default fields.
 */
package com.zendevia.player.pager.optionmenu.internal

data class OptionMenuSelectionItem(val type: MoreOptionsType, var language: String = "", var isEnabled: Boolean = false, var isDefault: Boolean = false)
