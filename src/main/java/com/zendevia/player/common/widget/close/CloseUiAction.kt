/*
 * Actions the close controls send: a close tap or a fullscreen tap.
 */
package com.zendevia.player.common.widget.close

internal sealed interface CloseUiAction {
    object OnCloseClicked : CloseUiAction
    object OnFullscreenClicked : CloseUiAction
}
