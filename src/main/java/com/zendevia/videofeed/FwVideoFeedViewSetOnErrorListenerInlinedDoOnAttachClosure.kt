/*
 * A one-shot attach listener that registers an error listener with the feed view's client error
 * observable the first time the watched view is attached to a window.
 */
package com.zendevia.videofeed

import android.view.View
import com.zendevia.error.FwErrorListener

class FwVideoFeedViewSetOnErrorListenerInlinedDoOnAttachClosure(
    private val attachedView: View,
    private val feedView: FwVideoFeedView,
    private val listener: FwErrorListener,
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        // It removes itself before registering, so a later detach and re-attach does not add the
        // error listener a second time.
        attachedView.removeOnAttachStateChangeListener(this)
        feedView.clientErrorObservable.addListener(listener)
    }

    override fun onViewDetachedFromWindow(v: View) {
        // No-op
    }
}
