/*
 * Reads the share chooser's title and description from the activity's string resources, so they
 * follow its locale.
 */
package com.zendevia.player.common.share

import android.app.Activity
import com.zendevia.player.common.R

internal class ShareResourceProvider(
    private val activity: Activity
) {
    fun getShareTitle(): String = activity.getString(R.string.fw_player_common__share_title)

    fun getShareDescription(): String = activity.getString(R.string.fw_player_common__share_description)
}
