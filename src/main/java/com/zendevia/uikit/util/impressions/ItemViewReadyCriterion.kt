package com.zendevia.uikit.util.impressions

import android.view.View

/**
 * ItemViewReadyCriterion is used to track if there are any items in the viewport that are not ready for an impression.
 */
fun interface ItemViewReadyCriterion {

    /**
     * Returning false holds back the impression for the whole viewport and triggers a retry after
     * the impression delay.
     */
    fun isItemViewReady(view: View): Boolean
}
