package com.zendevia.videofeed.internal

/** The feed's window got focus again while the element at [index] is the current one. */
internal data class WindowFocusedAction(val index: Int) : ViewAction()
