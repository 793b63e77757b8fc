/*
 * Shows a swipeable pager of news story cards, either the general good-news feed or one category's
 * stories, and fills it page by page from NewsViewModel. onCreate binds the views, reads the ad
 * settings and asks for the first page. observeViewModel then adds each delivered batch to the
 * shared stories list, drops stories saved as bad news and inserts native-ad placeholders. On the
 * first page it builds the adapter; on later pages it only refreshes it. Page selection fetches
 * more stories near the end of the list, counts swipes for interstitial ads, and item taps route
 * to detail or photo screens.
 */
package com.ralvotor.whitelabel.GoodNews.view

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import viewmodel.NewsViewModel

import com.ralvotor.whitelabel.FeedActivities.BookmarkedPostsActivity
import com.ralvotor.whitelabel.FeedActivities.FeedPagerAdapter
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.NewsStory
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.utilities.InfiniteViewPager

import ads.InterstitialAdManager

import logging.AppLog

import settings.BaseActivity

class GoodNewsActivity : BaseActivity() {
    private var progressBar: ProgressBar? = null
    private var toolbar: Toolbar? = null
    private var titleTextView: TextView? = null
    private var popularNewsViewPager: InfiniteViewPager? = null
    private var popularNewsLayout: LinearLayout? = null
    private var noInternetLayout: RelativeLayout? = null
    private var pageIndicatorLayout: RelativeLayout? = null
    /**
     * Assigned in initViews, so anything that reads it before initViews runs throws, as a lateinit
     * property does.
     */
    private lateinit var context: GoodNewsActivity
    private var pageInPosts = 0
    private var selectedPage = 1000
    private var errorTextView: TextView? = null
    private var pagerState = 1
    private var scrollState = 0
    private var newsAdapter: FeedPagerAdapter? = null
    /**
     * An empty value selects the general feed; any other value is passed to fetchNews as a
     * category filter.
     */
    private var categoryId = ""
    private var isDefaultFeed = true
    private var loadFreshView: View? = null
    /**
     * lastAdPosition, adBatch and adScanStart keep insertNativeAds' progress between batches, so
     * each new page continues the ad spacing instead of restarting it.
     */
    private var lastAdPosition = 0
    private var adBatch = 1
    private var nativeAdsEnabled = false
    private var nativeAdsCount = 0
    private var adScanStart = 0
    private var viewModel: NewsViewModel? = null
    /**
     * The one list the adapter, the click handler and the page listener all index. Batches are
     * appended to it and never replaced.
     */
    private var stories = arrayListOf<NewsStory>()
    /**
     * Starts at 1; fetchNextPage increments it and pageLiveData can overwrite it. A value above 1
     * tells the stories observer to refresh the adapter rather than build it.
     */
    private var apiPage = 1
    private var swipeCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_good_news)

        val extras = intent.extras
        categoryId = extras?.getString("CATEGORY_ID", "")?.toString() ?: ""
        val categorySlug = extras?.getString("CATEGORY_NAME")

        // Must run before the analytics block, because that block reads the lateinit context that
        // initViews assigns.
        initViews()
        try {
            val analyticsTracker: AnalyticsTracker =
                AnalyticsTracker.getInstance(context)
            analyticsTracker.trackScreenIfEnabled("GoodNewsView", context)
            Helper.handleNotificationClick(this@GoodNewsActivity, intent.extras, "good_news")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        viewModel = ViewModelProvider(this)[NewsViewModel::class.java]


        // With no CATEGORY_ID extra the default of "" is read, so the configured good-news title
        // and the general feed are used.
        if (categoryId == "") {
            isDefaultFeed = true

            titleTextView?.text =
                AppConfiguration.getInstance(this@GoodNewsActivity).platFormConfig.featuresConfig.goodNewsConfig.title
            // Fetch general news using NewsViewModel
            viewModel?.fetchNews(false, "", apiPage)
        } else {
            isDefaultFeed = false
            // Without a CATEGORY_NAME extra the title keeps the configured good-news title that
            // initViews set.
            if (categorySlug != null) {
                titleTextView?.text = categorySlug
            }
            viewModel?.fetchNews(true, categoryId, apiPage)
        }
        // Observers are attached after fetchNews is called; LiveData still hands a value already
        // posted to a newly active observer.
        observeViewModel()
    }

    private fun observeViewModel() {
        // Observe stories
        viewModel?.newsLiveData()?.observe(this, Observer { newStories ->
            AppLog.error("news story from api", "" + newStories)
            // Reads the stored "bad_news" list from the "GoodNews" preferences and gets null when
            // nothing is saved.
            val badNews = Helper.getStoryListPref(
                context,
                "GoodNews",
                "bad_news",
                null
            )
            // A new story is dropped when its postId matches any saved bad story. For example,
            // saved ids {7} and batch ids {5,7,9} append only 5 and 9.
            if (badNews != null && badNews.size > 0) {
                // Drop stories that were marked as bad news
                val hiddenStories = newStories.filter { newStory ->
                    badNews.any { it.postId == newStory.postId }
                }
                stories.addAll(newStories - hiddenStories)
            } else {
                stories.addAll(newStories)
            }
            stories.forEach {
                AppLog.debug("GoodNews", it.title.toString())
            }
            // Runs after every batch so placeholders are inserted only from adScanStart onward.
            // Earlier positions, including ads already inserted, stay unchanged.
            insertNativeAds()
            if (apiPage > 1) {
                newsAdapter?.notifyDataSetChanged()
            } else {
                setupAdapter()
            }
            // An empty list shows the fallback layout. The message changes only when the network
            // is up, because without a network the layout's own text applies.
            if (stories.size > 0) {
                noInternetLayout?.visibility = RelativeLayout.GONE
            } else {
                noInternetLayout?.visibility = RelativeLayout.VISIBLE
                if (Helper.isNetworkAvailable(context)) {
                    errorTextView?.text = "No popular post to show."
                }
            }
        })

        // Observe loading state
        viewModel?.loadingLiveData()?.observe(this, Observer { isLoading ->
            if (isLoading) {
                // The empty-list check waits 500 ms so stories delivered just after the loading
                // flag can be counted first.
                Handler().postDelayed({
                    if (stories.size > 0) {
                        noInternetLayout?.visibility = RelativeLayout.GONE
                    } else {
                        noInternetLayout?.visibility = RelativeLayout.VISIBLE
                        if (Helper.isNetworkAvailable(context)) {
                            errorTextView?.text = "No popular post to show."
                        }
                    }
                }, 500)
                progressBar?.visibility = View.GONE
                loadFreshView?.visibility = View.GONE
            } else {
                progressBar?.visibility = View.VISIBLE
                loadFreshView?.visibility = View.VISIBLE
            }
        })

        viewModel?.pageLiveData()?.observe(this, object : androidx.lifecycle.Observer<Int> {
            override fun onChanged(newPage: Int) {
                // Keeps apiPage in step with the page the view model reports, so the next
                // fetchNextPage continues from there.
                apiPage = newPage
            }
        })
    }

    /**
     * Inserts native ad placeholder entries into [stories] based on the ad config.
     */
    private fun insertNativeAds() {
        // Does nothing when native ads are off or when no briefNativeAdConfig supplied a positive
        // count.
        if (!nativeAdsEnabled || nativeAdsCount <= 0) return
        for (i in adScanStart until stories.size) {
            val position =
                (adBatch * nativeAdsCount) + lastAdPosition + (if (lastAdPosition > 0) 1 else 0)
            if (position >= stories.size) {
                adScanStart = stories.size
                break
            }
            lastAdPosition = position
            val nativeAd = NewsStory(context).apply { postType = "nativeAds" }
            stories.add(lastAdPosition, nativeAd)
        }
    }

    /** Requests the next page of stories. */
    private fun fetchNextPage() {
        loadFreshView = findViewById<View>(R.id.ll_load_fresh)
        loadFreshView?.visibility = View.VISIBLE
        // The page number is increased before the request, so the request asks for the page after
        // the last one loaded, using the same feed and category as onCreate.
        apiPage++
        if (categoryId == "") {
            viewModel?.fetchNews(false, "", apiPage)
        } else {
            viewModel?.fetchNews(true, categoryId, apiPage)
        }
    }

    /** Shows an interstitial ad. */
    private fun showInterstitialAd() {
        val interstitialAdManager = InterstitialAdManager.getInstance()
        interstitialAdManager.showInterstitial(context)
    }

    private fun initViews() {
        context = this
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        progressBar = findViewById(R.id.progress_bar)
        titleTextView = findViewById<TextView>(R.id.titleTextView)
        popularNewsLayout = findViewById<LinearLayout>(R.id.popularNewsLinearLayout)
        noInternetLayout = findViewById<RelativeLayout>(R.id.no_internet_goto_saved_article)
        errorTextView = findViewById<TextView>(R.id.errorTV)
        pageIndicatorLayout = findViewById(R.id.pageIndicatorLayout)
        pageIndicatorLayout?.setOnClickListener { v -> openAllNews(v) }

        noInternetLayout?.visibility = View.GONE

        // Both !! assume the layout's toolbar became the action bar in setSupportActionBar just
        // above and that it has an overflow icon.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = ""
        val overs = toolbar?.overflowIcon
        overs!!.setColorFilter(resources.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP)
        titleTextView?.text =
            AppConfiguration.getInstance(this@GoodNewsActivity).platFormConfig.featuresConfig.goodNewsConfig.title
        if (!Helper.isNetworkAvailable(context)) {
            progressBar?.visibility = View.GONE
        }

        // Read ad configuration from AppConfiguration
        try {
            val feedsConfig =
                AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.feedsAdsConfig
            nativeAdsEnabled = feedsConfig.nativeAdsEnabled
            feedsConfig.briefNativeAdConfig?.let { nativeAdsCount = it.nativeAdsCount }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts a new instance of this screen rather than reusing the current one.
     */
    private fun openAllNews(v: View?) {
        val allNewsIntent = Intent(context, GoodNewsActivity::class.java)
            .putExtra("CATEGORY_ID", 0)
        startActivity(allNewsIntent)
    }

    /**
     * Called only for the first page. Later pages reuse this adapter through notifyDataSetChanged
     * on the same stories list.
     */
    private fun setupAdapter() {

        popularNewsViewPager = findViewById<InfiniteViewPager>(R.id.popularNewsViewPager)

        val config: CardConfig = buildCardConfig()

        newsAdapter =
            FeedPagerAdapter(
                context,
                stories,
                popularNewsLayout,
                config,
                R.layout.good_news_news_card,
                supportFragmentManager,
                isDefaultFeed
            )

        setupPagerListeners()
    }

    private fun buildCardConfig(): CardConfig {
        val metrics = DisplayMetrics()
        // The screen height in pixels becomes the card height, so each card fills the display.
        windowManager.defaultDisplay.getMetrics(metrics)
        val height: Int = metrics.heightPixels
        val config = CardConfig()

        if (Helper.getInstance().isDarkModeOn(context)) {
            config.cardBgColor = "#000000"
            config.titleFontColor = "#ffffff"
            config.excerptFontColor = "#ffffff"
        } else {
            config.cardBgColor = "#ffffff"
            config.titleFontColor = "#000000"
            config.excerptFontColor = "#000000"
        }
        config.height = height.toFloat()
        config.isExcerptEnable = true
        config.isDateLabelEnable = true
        // Writes 20, 10, 20, 10 into the four entries of the margin array by index.
        val m = config.margin
        m[0] = 20f
        m[1] = 10f
        m[2] = 20f
        m[3] = 10f
        config.isCardLabelEnable = true
        config.cardTypeForiPhone = "imageThenTitle"
        config.excerptFontSizeiPhone = 13f
        config.titleFontSizeiPhone = 18f
        config.bylineFontSizeiPhone = 12f

        return config
    }

    private fun setupPagerListeners() {
        // Attaching the adapter here means a second call would register a second page listener and
        // double-count swipes.
        popularNewsViewPager?.setAdapter(newsAdapter)
        popularNewsViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            override fun onPageSelected(position: Int) {
                setSelectedPage(position)
                // Keeps a position within the stories list by taking it modulo the list size.
                setPageInPosts(position % stories.size)
                // Prefetches two pages before the end. With 20 stories, selecting page 18 or 19
                // requests the next page.
                if (stories.size > 0 && position > 0 && position >= stories.size - 2) {
                    fetchNextPage()
                }

                // Track swipes and show interstitial every configured count
                swipeCount++
                val swipeThreshold = AppConfiguration.getInstance(context).platFormConfig.appAdsConfig.iSwipeCount
                // The counter is reset after each ad, so the test acts as an equality. With a
                // threshold of 4, every fourth selection shows an interstitial. A threshold of 0
                // or less never shows one.
                if (swipeThreshold > 0 && swipeCount % swipeThreshold == 0) {
                    swipeCount = 0
                    showInterstitialAd()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // In ViewPager, 1 is dragging and 2 is settling, so pagerState is set when a drag
                // is released into a settle.
                if (getScrollState() == 1 && state == 2) {
                    setPagerState(1)
                }
                setScrollState(state)
            }
        })

        popularNewsViewPager?.setOnItemClickListener { position ->
            if (stories[position].postType.equals("videos", true)) {
                Helper.openStoryDetail(
                    context,
                    stories,
                    position,
                    2,
                    null,
                    1,
                    "Good News"
                )
            } else if (stories[position].postType.equals("photos", true)) {
                var openPhotos = Intent(
                    context, PhotoGalleryActivity::class.java
                )
                openPhotos.putExtra("post", stories[position] as Parcelable)
                openPhotos.putExtra("title", stories[position].title)
                startActivity(openPhotos)

            } else {
                Helper.openStoryDetail(
                    context,
                    stories,
                    position,
                    2,
                    null,
                    1,
                    "Good News"
                )
            }
        }

    }

    fun setPagerState(p: Int) {
        pagerState = p
    }

    fun setPageInPosts(r: Int) {
        pageInPosts = r
    }

    fun setSelectedPage(s: Int) {
        selectedPage = s
    }

    fun getScrollState(): Int {
        return scrollState
    }

    fun setScrollState(q: Int) {
        scrollState = q
    }

    /**
     * Passes white in dark mode and black otherwise as the close-icon colour to the base class.
     */
    override fun applyTheme() {
        val closeIconResource = R.drawable.ic_dialog_close_light

        val fontColor =

            if (Helper.getInstance().isDarkModeOn(context))
                Color.WHITE
            else
                Color.BLACK

        super.applyCloseIcon(fontColor, closeIconResource)
    }

    fun openBookmarks() {
        // Request code 1 identifies the bookmarks result.
        startActivityForResult(
            Intent(baseContext, BookmarkedPostsActivity::class.java), 1
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow, enabled in initViews, simply finishes this screen.
            android.R.id.home -> {
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Takes a View so it can serve as a click handler; the view itself is not used.
     */
    fun onSavedArticleTapped(v: View) {
        openBookmarks()
    }
}
