/*
 * Commands the view applies to its marquee animator: rebuild it, resume it from its saved offset,
 * or pause it.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation

internal sealed interface AnnouncementUiAction {
    object ResetAnimation : AnnouncementUiAction
    object PlayAnimation : AnnouncementUiAction
    object PauseAnimation : AnnouncementUiAction
}
