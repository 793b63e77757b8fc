package com.ralvotor.whitelabel.unreadSection

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Response
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.BannerAdConfig
import com.ralvotor.whitelabel.other.helper.FeedStore
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.helper.RwPref
import ads.BannerAdManager
import network.RequestManager
import org.json.JSONObject
import settings.BaseActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.gms.ads.AdSize
import com.ralvotor.whitelabel.entity.Category
import com.ralvotor.whitelabel.entity.DataModel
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

/**
 * The unread-news screen: the newest stories of every category that the reader has not opened
 * yet, narrowed by the filters of [UnreadFilterSheet]. The filters are kept in the "AppConfig"
 * preferences that the home screen's unread section reads too: "recency" (hours),
 * "selectedCategories" (lower-case names) and "isMyFeedFilter". Banner slots are placed every
 * bannerAdsAndroidCount stories and loaded one after another ([BannerAdCallback]).
 */
class UnreadNewsActivity : BaseActivity() {
    val adslotList = ArrayList<Int>()
    var feedAdapter: UnreadFeedAdapter? = null
    private val stories = ArrayList<NewsStory>()
    private val categoryNames = ArrayList<String>()
    private lateinit var prefs: RwPref
    private var progressBar: ProgressBar? = null
    private var emptyView: TextView? = null
    private var adScanStart = 0
    private var bannerAdManager: BannerAdManager? = null
    private var bannerAdConfig: BannerAdConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unread_news)
        prefs = RwPref.getInstance(this, "AppConfig")
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val option = AppConfiguration.getInstance(this).platFormConfig.featuresConfig?.unreadNews
        title = if (option != null && !TextUtils.isEmpty(option.title)) option.title else getString(R.string.unread_news)
        progressBar = findViewById(R.id.progressBar)
        emptyView = findViewById(R.id.emptyText)
        for (category in MainActivityNewDesign.allCategories) {
            categoryNames.add((category as Category).Name)
        }
        val recycler = findViewById<RecyclerView>(R.id.unreadRecycler)
        val layoutManager = GridLayoutManager(this, 2)
        layoutManager.spanSizeLookup = SpanSizeTwo()
        recycler.layoutManager = layoutManager
        // Outside home mode the adapter lists the stories of its first section.
        val sections = arrayListOf(DataModel(MainActivityNewDesign.allCategories.firstOrNull() as Category?, stories, "", null))
        feedAdapter = UnreadFeedAdapter(ArrayList(MainActivityNewDesign.allCategories), this, sections)
        recycler.adapter = feedAdapter
        findViewById<View>(R.id.filterButton).setOnClickListener {
            val selection = if (option != null && !TextUtils.isEmpty(option.selectionBgColor)) option.selectionBgColor else "#d32f2f"
            val myFeedMode = if (TextUtils.isEmpty(Helper.getStringPref(this, MainActivityNewDesign::class.java.name,
                    "preferCategory" + AppConfiguration.getInstance(this).websiteId))) 0 else 1
            UnreadFilterSheet.newInstance(categoryNames, this, selection, myFeedMode).show(supportFragmentManager, "unread_filter")
        }
        AnalyticsTracker.getInstance(this).logUnreadEvent("opened", "unread_open")
        reloadFeed(true)
    }

    fun getRecencyFilter(): String = prefs.getString("recency", "") ?: ""

    fun setRecencyFilter(recency: String) {
        prefs.putString("recency", recency)
        prefs.apply()
    }

    fun getCategoryFilter(): ArrayList<String> {
        val stored = prefs.getString("selectedCategories", "") ?: ""
        val names = ArrayList<String>()
        for (name in stored.replace("[", "").replace("]", "").split(",")) {
            if (name.trim().isNotEmpty()) names.add(name.trim())
        }
        return names
    }

    fun setCategoryFilter(names: ArrayList<String>) {
        prefs.putString("selectedCategories", names.toString())
        prefs.apply()
    }

    fun isMyFeedEnabled(): Boolean = prefs.getBoolean("isMyFeedFilter", false)

    fun setMyFeedEnabled(enabled: Boolean) {
        prefs.putBoolean("isMyFeedFilter", enabled)
        prefs.apply()
    }

    /** Fetches the newest stories of all categories again and shows the unread ones that pass the filters. */
    fun reloadFeed(reset: Boolean) {
        if (reset) {
            stories.clear()
            adslotList.clear()
            adScanStart = 0
            feedAdapter?.notifyDataSetChanged()
        }
        progressBar?.visibility = View.VISIBLE
        val url = AppConfiguration.POST_BY_CATEGORY + AppConfiguration.getInstance(this).websiteKey + "/cid/0/page/1/record/50/object/full"
        RequestManager.getInstance(this).requestJson(url, Response.Listener<JSONObject> { response ->
            progressBar?.visibility = View.GONE
            val data = response.optJSONArray("data")
            val readIds = FeedStore.getInstance(this).getReadIds(this)
            for (i in 0 until (data?.length() ?: 0)) {
                val story = NewsStory(data!!.getJSONObject(i))
                if (!readIds.contains(story.postId) && passesFilters(story)) {
                    stories.add(story)
                }
            }
            emptyView?.visibility = if (stories.isEmpty()) View.VISIBLE else View.GONE
            insertBannerSlots()
            feedAdapter?.notifyDataSetChanged()
        }, Response.ErrorListener {
            progressBar?.visibility = View.GONE
            emptyView?.visibility = if (stories.isEmpty()) View.VISIBLE else View.GONE
        }, true, false)
    }

    private fun passesFilters(story: NewsStory): Boolean {
        val recency = getRecencyFilter()
        if (recency.isNotEmpty()) {
            val age = System.currentTimeMillis() - (story.dateString.toLongOrNull() ?: 0L) * 10000
            if (age >= recency.toLong() * 60 * 60 * 1000) return false
        }
        val names = getCategoryFilter()
        if (names.isNotEmpty() && story.categoryArray.none { names.contains(it.categoryName.lowercase()) }) return false
        if (isMyFeedEnabled()) {
            val preferred = (Helper.getStringPref(this, MainActivityNewDesign::class.java.name,
                    "preferCategory" + AppConfiguration.getInstance(this).websiteId) ?: "")
                    .replace("[", "").replace("]", "").replace(" ", "").split(",")
            if (story.categoryArray.none { preferred.contains(it.categoryId) }) return false
        }
        return true
    }

    /** Puts an empty banner story every bannerAdsAndroidCount stories and starts loading the first. */
    private fun insertBannerSlots() {
        val feedsAdsConfig = AppConfiguration.getInstance(this).platFormConfig.appAdsConfig?.feedsAdsConfig ?: return
        bannerAdConfig = if (feedsAdsConfig.unreadAdsEnabled) feedsAdsConfig.unreadAdConfig else feedsAdsConfig.bannerAdConfig
        val config = bannerAdConfig ?: return
        if (!feedsAdsConfig.status || !(feedsAdsConfig.bannerAdsEnabled || feedsAdsConfig.unreadAdsEnabled) || config.bannerAdsAndroidCount <= 0) return
        var position = adScanStart + config.bannerAdsAndroidCount
        while (position < stories.size) {
            stories.add(position, NewsStory(this).apply { postType = "bannerAds" })
            adslotList.add(position)
            position += config.bannerAdsAndroidCount + 1
        }
        if (adslotList.size > 0) {
            bannerAdManager = BannerAdManager(null, this, false, false)
            loadBannerAd(adslotList[0], stories, this)
        }
    }

    /** Loads the banner of the slot at [position]; its callback goes on with the next slot. */
    fun loadBannerAd(position: Int, list: ArrayList<*>, context: Activity) {
        adslotList.remove(position)
        val config = bannerAdConfig ?: return
        val story = list[position] as NewsStory
        val slotId = Ref.ObjectRef<String>().apply { element = config.bannerAdUnitID }
        val size = Ref.ObjectRef<AdSize>().apply {
            element = AdSize(config.width?.toIntOrNull() ?: 320, config.height?.toIntOrNull() ?: 50)
        }
        val callback = BannerAdCallback(story, context, position, "listing_unread", slotId, size, this, list)
        bannerAdManager?.loadCustomSizeBanner(size.element, slotId.element, config.pubmaticAdUnitID, story, true, false,
                "listing_unread", null, callback, config.adType)
    }

    /** Every pending slot is done: later pages place their banners after [total]. */
    fun onAdSlotsProcessed(total: Int) {
        adScanStart = total
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
