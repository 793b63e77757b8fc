/*
 * Reports one impression once a view shows enough of its height on screen. init stores the view
 * and listener and hands impressionTimer a check tied to impressionMillis, and each check either
 * calls the listener or schedules itself again until the view qualifies. destroy cancels the
 * pending record and clears both references, after which scheduling finds no view and does
 * nothing.
 */
package com.zendevia.uikit.util.impressions

import android.graphics.Rect
import android.view.View

internal class ViewImpressionsTracker(
    private val impressionVisibilityPercentage: Int,
    private val impressionMillis: Long,
    private val impressionTimer: ImpressionTimer
) {

    fun interface ImpressionsListener {
        fun onImpressionReceived()
    }

    private var view: View? = null
    private var onImpressionListener: ImpressionsListener? = null

    private fun isVisibleAboveThreshold(targetView: View): Boolean {
        val targetVisibilityPercentage = impressionVisibilityPercentage / 100.0
        val targetViewVisibleRect = Rect()
        val isVisible = targetView.getGlobalVisibleRect(targetViewVisibleRect)
        if (isVisible.not()) {
            return false
        }
        // Only height counts: at 50 percent, a 200 px tall view needs at least 100 visible pixels,
        // whatever its width.
        val requiredHeight = targetView.height * targetVisibilityPercentage
        return targetViewVisibleRect.height() >= requiredHeight
    }

    private fun scheduleImpressionsCheck() {
        view?.apply {
            impressionTimer.startRecord(impressionMillis) {
                if (isVisibleAboveThreshold(this@apply)) {
                    onImpressionListener?.onImpressionReceived()
                } else {
                    scheduleImpressionsCheck()
                }
            }
        }
    }

    fun destroy() {
        impressionTimer.cancelRecord()
        onImpressionListener = null
        view = null
    }

    fun init(view: View, impressionsListener: ImpressionsListener) {
        this.view = view
        this.onImpressionListener = impressionsListener
        scheduleImpressionsCheck()
    }
}
