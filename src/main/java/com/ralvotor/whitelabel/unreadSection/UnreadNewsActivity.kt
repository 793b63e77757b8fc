package com.ralvotor.whitelabel.unreadSection

import android.app.Activity
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.gms.ads.AdSize
import com.ralvotor.whitelabel.entity.Category
import com.ralvotor.whitelabel.entity.NewsStory
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker
import ads.ErrorCallback
import app.feed.MainFeedAdapter
import kotlin.jvm.internal.Ref

/**
 * The loading, story-click and category-click hooks are left empty on purpose for this feed.
 */
class UnreadFeedAdapter internal constructor(list: ArrayList<*>?, activity: UnreadNewsActivity, list1: ArrayList<*>?) : MainFeedAdapter(list1, false, list, activity, true, null) {
    override fun setLoadingState(isLoading: Boolean) {}
    override fun onStoryClick(story: NewsStory) {}
    override fun onCategoryClick(category: Category) {}
}

class SpanSizeTwo internal constructor() : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // Every position takes two spans.
        return 2
    }
}

/**
 * A callback that drops its Boolean argument, for calls that need a handler but no reaction.
 */
internal object BooleanIgnorer : (Boolean) -> Unit {

    override fun invoke(s: Boolean) {
    }
}

/**
 * Runs the banner ad slots one after another: each result, success or failure, starts the next
 * pending slot, and only once adslotList is empty is onAdSlotsProcessed called with the list size.
 */
class BannerAdCallback internal constructor(private val story: NewsStory, val context: Activity, val position: Int, val slotName: String, val slotId: Ref.ObjectRef<String>, val size: Ref.ObjectRef<AdSize>, private val activity: UnreadNewsActivity, private val list: ArrayList<*>) : ErrorCallback {

    override fun onFailure(message: String) {
        // Marks the story's ad as not loaded (0) before logging, so the feed can tell failed slots
        // from loaded ones (1).
        story.isAdLoaded(0)
        AnalyticsTracker.getInstance(context)
                .logAdFailedWithStatus("banner", context.localClassName, if (position == 0) "Banner-top" else "listing", 0, message, slotName, slotId.element, size.element)
        // Continue with the next pending ad slot, or finish once none are left
        if (activity.adslotList.size > 0) {
            activity.loadBannerAd(activity.adslotList[0], list, context)
            return
        }
        activity.onAdSlotsProcessed(list.size)
    }

    override fun onSuccess() {
        story.isAdLoaded(1)
        AnalyticsTracker.getInstance(context).logAdShownDetailed("banner", context.localClassName, if (position == 0) "Banner-top" else "listing", 1, slotName, slotId.element, size.element)
        // Only a success changes what the feed shows, so only this path refreshes the adapter.
        activity.feedAdapter?.notifyDataSetChanged()
        if (activity.adslotList.size > 0) {
            activity.loadBannerAd(activity.adslotList[0], list, context)
            return
        }
        activity.onAdSlotsProcessed(list.size)
    }
}
