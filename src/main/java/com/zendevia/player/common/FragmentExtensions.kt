package com.zendevia.player.common

import androidx.fragment.app.Fragment

/**
 * The id of the video a player page was made for, from its "VIDEO_ID_ARG" argument; fails when the
 * page was made without one.
 */
fun Fragment.getVideoId(): String = requireNotNull(arguments?.getString(VIDEO_ID_ARG)) {
    "No $VIDEO_ID_ARG argument"
}

private const val VIDEO_ID_ARG = "VIDEO_ID_ARG"
