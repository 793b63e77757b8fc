/*
 * Builds a plain-text send intent from a ShareContentModel and launches it through the system
 * chooser, started from the held activity.
 */
package com.zendevia.player.common

import android.app.Activity
import android.content.Intent

class ShareContentHelper(private val activity: Activity) {

    data class ShareContentModel(
        val title: String,
        val content: String,
        val desc: String
    )

    fun share(shareContentModel: ShareContentModel) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = SHARE_TYPE_PLAIN_TEXT

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

        /**
         * desc goes to the subject and content to the body text; title only labels the chooser.
         */
        intent.putExtra(Intent.EXTRA_SUBJECT, shareContentModel.desc)
        intent.putExtra(Intent.EXTRA_TEXT, shareContentModel.content)
        activity.startActivity(
            Intent.createChooser(
                intent,
                shareContentModel.title
            )
        )
    }

    companion object {
        private const val SHARE_TYPE_PLAIN_TEXT = "text/plain"
    }
}
