package com.zendevia.storyblock

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zendevia.error.FwErrorListener
import com.zendevia.viewoptions.ViewOptions

/**
 * A Story Block view that handles various lifecycle events.
 */
class FwLifecycleAwareStoryBlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val fwStoryBlockView: FwStoryBlockView

    init {
        // The inner view gets the same attrs, so XML attributes set on this wrapper configure the
        // story block.
        fwStoryBlockView = FwStoryBlockView(context, attrs).also {
            addView(it)
        }
    }

    /**
     * The feed ID.
     * Returns the feed ID that is associated with this view.
     */
    val feedId: String
        get() = fwStoryBlockView.feedId

    /**
     * Initializes the view with necessary components.
     *
     * @param fragmentManager The fragment manager to be used.
     * @param lifecycleOwner The lifecycle owner to be used, may be activity or fragment.
     * @param viewOptions The view options.
     */
    fun init(
        fragmentManager: FragmentManager,
        lifecycleOwner: LifecycleOwner,
        viewOptions: ViewOptions
    ) {
        // Must be called before the other methods, which all forward to the inner view.
        fwStoryBlockView.init(fragmentManager, lifecycleOwner, viewOptions)
        // Calling init again adds another observer, so destroy would run once per call.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {

            // Destroy is tied to the owner's lifecycle; for a fragment this may come later than
            // its view's destruction.
            override fun onDestroy(owner: LifecycleOwner) {
                fwStoryBlockView.destroy()
                // The observer removes itself so it won't be called again or keep the view
                // reachable through the lifecycle.
                lifecycleOwner.lifecycle.removeObserver(this)
                super.onDestroy(owner)
            }
        })
    }

    /**
     * Opens the view in fullscreen mode.
     */
    fun openFullscreen() {
        fwStoryBlockView.openFullscreen()
    }

    /**
     * Pauses the view components.
     */
    fun pause() {
        fwStoryBlockView.pause()
    }

    /**
     * Resumes the view components.
     */
    fun play() {
        fwStoryBlockView.play()
    }

    /**
     * Removes the given error listener from the view.
     *
     * @param errorListener The error listener to be removed.
     */
    fun removeOnErrorListener(errorListener: FwErrorListener) {
        fwStoryBlockView.removeOnErrorListener(errorListener)
    }

    /**
     * Sets the feed load listener.
     *
     * @param feedLoadListener The feed load listener to be set.
     */
    fun setFeedLoadListener(feedLoadListener: FeedLoadListener?) {
        // Passing null clears the listener.
        fwStoryBlockView.setFeedLoadListener(feedLoadListener)
    }

    /**
     * Sets the error listener, all errors from this view will report to this listener
     */
    fun setOnErrorListener(errorListener: FwErrorListener) {
        fwStoryBlockView.setOnErrorListener(errorListener)
    }
}
