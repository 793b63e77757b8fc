package com.ralvotor.whitelabel.FeedActivities

import app.feed.MainFeedAdapter
import com.ralvotor.whitelabel.entity.Category
import com.ralvotor.whitelabel.entity.NewsStory

/**
 * The feed adapter for the web-series episode list; story taps are handed to the activity.
 */
internal class WebSeriesStoryAdapter(
    categoryList: ArrayList<com.ralvotor.whitelabel.entity.Category>,
    private val activity: WebSeriesDetailActivity,
    dataList: java.util.ArrayList<NewsStory>
) : MainFeedAdapter(dataList, false, categoryList, activity, true, null) {

    /**
     * Loading-state changes are ignored, so this list never shows a loading indicator.
     */
    override fun setLoadingState(value: Boolean) {}

    override fun onStoryClick(item: NewsStory) {
        activity.openStory(item)
    }

    /**
     * Category taps are ignored in the episode list.
     */
    override fun onCategoryClick(category: com.ralvotor.whitelabel.entity.Category) {}
}
