/*
 * Lists the two screen kinds: menus and subtitle details.
 */
package com.zendevia.player.pager.optionmenu.internal

enum class OptionMenuScreenType { MENUS, SUBTITLE_DETAILS }
