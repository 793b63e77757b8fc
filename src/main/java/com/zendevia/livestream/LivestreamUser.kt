/*
 * Pairs a numeric uid with the Android View that shows that user.
 */
package com.zendevia.livestream

import android.view.View

internal data class LivestreamUser(
    val uid: Int,
    val livestreamView: View,
)
