package com.zendevia.videofeed

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.zendevia.error.FwErrorListener
import com.zendevia.viewoptions.ViewOptions

/**
 * View to display the video feed, destroyed together with the given lifecycle.
 * @property fwVideoFeedView The internal video feed view.
 */
class FwLifecycleAwareVideoFeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), VideoFeedController {

    /**
     * The same attrs are passed on, so XML attributes set on this wrapper reach the inner feed
     * view.
     */
    private val fwVideoFeedView = FwVideoFeedView(context, attrs)

    init {
        fwVideoFeedView.also(::addView)
    }

    /**
     * Initialize the video feed view.
     * Usage example: "init(feedOptions, lifecycle)"
     * @param options Initialization options.
     * @param lifecycle The lifecycle of the activity or fragment containing the view.
     */
    fun init(options: ViewOptions? = null, lifecycle: Lifecycle) {
        // Options are applied before the observer is registered.
        fwVideoFeedView.init(options)
        // The observer is never removed, so calling init more than once registers several
        // observers and destroy runs once per registration. If the lifecycle is already past
        // CREATED, adding the observer replays onCreate through onDestroy at once.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // The inner view is destroyed only when the lifecycle reaches DESTROYED, not when
                // this view is detached, so it outlives removal from the hierarchy.
                fwVideoFeedView.destroy()
                super.onDestroy(owner)
            }
        })
    }

    /**
     * Refresh the video feed.
     */
    override fun refresh() {
        fwVideoFeedView.refresh()
    }

    /**
     * Set a listener to get informed about any feed related error.
     * @param listener The listener to be informed.
     */
    override fun setOnErrorListener(listener: FwErrorListener) {
        fwVideoFeedView.setOnErrorListener(listener)
    }

    /**
     * Set a listener that will notify about the current state of the video feed view.
     * @param feedViewStateListener The listener that will notify about the current view state of the feed.
     */
    override fun setOnFeedViewStateListener(feedViewStateListener: FeedViewStateListener) {
        fwVideoFeedView.setOnFeedViewStateListener(feedViewStateListener)
    }

    /**
     * Set a listener that will be informed when a feed item is clicked.
     * @param feedItemClickListener The listener to be informed.
     */
    override fun setOnFeedItemClickListener(feedItemClickListener: FeedItemClickListener) {
        fwVideoFeedView.setOnFeedItemClickListener(feedItemClickListener)
    }
}
