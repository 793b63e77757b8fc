/*
 * Lists the kinds an option menu selection item carries as its type.
 */
package com.zendevia.player.pager.optionmenu.internal

enum class MoreOptionsType { SHARE, SUBTITLE, OFF, DEFAULT, LANGUAGE, LIVE_CAPTION, LIVE_CAPTION_OPTION }
