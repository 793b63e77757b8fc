/*
 * Shows a vertical full-screen feed of short stories, either as a ViewPager2 of per-story
 * fragments or, when the platform config picks YouTube, as a single YoutubeShortsFragment.
 * onCreate fills the stories list from StoryListHolder and reads the start position from the
 * intent, then chooses the player. The pager path loads pages of 20 stories for a category through
 * Volley, with this activity as both listener and error listener. onResponse passes the JSON to
 * onStoriesLoaded, which appends to the same list the adapter holds and refreshes it. The loading,
 * page and reachedEnd fields control when more pages are requested.
 */
package com.ralvotor.whitelabel.ShortStory

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.viewpager2.widget.ViewPager2
import app.player.screen.YoutubeShortsFragment
import com.android.volley.Response
import com.android.volley.VolleyError
import com.ralvotor.whitelabel.FeedActivities.StoryListHolder
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.NewsStory
import com.ralvotor.whitelabel.other.helper.Helper
import network.RequestManager
import org.json.JSONObject
import settings.BaseActivity

class ShortsActivity : BaseActivity(), Response.Listener<Any>,
    Response.ErrorListener {

    private var pager: ViewPager2? = null
    private var backButton : ImageButton ?= null
    /**
     * Set once a response brings fewer than 20 items; after that, page swipes no longer start
     * fetches.
     */
    private var reachedEnd = false
    private var useJwPlayer = false
    private var useYoutube = false
    private var position = -1
    private var stories : ArrayList<NewsStory> = ArrayList()
    private var page = 1
    private var jwPlayerKey = ""
    /**
     * True from sending a request until onResponse or onErrorResponse runs, so only one page
     * request is in flight at a time.
     */
    private var loading = false

    private fun fetchStories(catId: String) {
        // Derives the next page from how many stories are held: 40 stories gives 40 / 20 + 1 = 3.
        // Below 20 the current page value is kept, and it starts at 1.
        if (stories.size >= 20) {
            page = stories.size / 20 + 1
        }
        loading = true
        val baseUrl =
            AppConfiguration.POST_BY_CATEGORY + AppConfiguration.getInstance(this).websiteKey
        RequestManager.getInstance(
            applicationContext
        )
            .requestJson(
                baseUrl + "/cid/" + catId + "/page/" + page + "/record/" + 20 + "/object/full",
                this@ShortsActivity,
                this@ShortsActivity,
                true,
                false
            )
    }

    private fun setupPager() {
        // With a catId extra, the first page is requested here and the pager is built at once on
        // whatever is already in the list. Without one, the screen needs stories from
        // StoryListHolder.
        if (intent.hasExtra("catId")) {
            val catId = intent.getStringExtra("catId")!!
            fetchStories(catId)
        } else if (stories.size == 0) {
            finish()
            return
        }
        val pager = findViewById<ViewPager2>(R.id.vpStory)
        this.pager = pager
        pager.orientation = ViewPager2.ORIENTATION_VERTICAL
        // The adapter keeps a reference to this same list, so stories added in onStoriesLoaded
        // appear after notifyDataSetChanged.
        val adapter = StoryPagerAdapter(
            supportFragmentManager,
            lifecycle,
            stories,
            useJwPlayer,
            jwPlayerKey
        )
        pager.adapter = adapter

        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(pos: Int) {
                position = pos
                // Requests the next page once the selected page is within three of the end. For
                // example, with 20 stories, selecting page 17 gives 17 + 3 > 20. While a request
                // is in flight, further swipes near the end do not send another fetch.
                if (pos + 3 > stories.size && !reachedEnd && !loading) {
                    // The category for later pages comes from the first story in the list.
                    fetchStories(stories[0].categoryId)
                }
                super.onPageSelected(pos)
            }
        })
        // Jumps without animation to the position passed in the intent.
        pager.setCurrentItem(position, false)
    }

    fun onStoriesLoaded(clipBook: JSONObject) {
        if (clipBook.optBoolean("status")) {
            val data = clipBook.optJSONArray("data")
            if (data != null && data.length() > 0) {
                if (data.length() < 20) {
                    reachedEnd = true
                }
                // The first page replaces any stories taken from StoryListHolder instead of adding
                // to them.
                if (page == 1) {
                    stories.clear()
                }
                for (i in 0 until data.length()) {
                    stories.add(NewsStory(data.getJSONObject(i)))
                }
                pager!!.adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onBackPressed() {
        // When this screen is the only one in its task, back goes through Helper.openHomeScreen
        // rather than the default behavior.
        if(isTaskRoot){
            Helper.openHomeScreen(this)
        }else{
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)

        setContentView(R.layout.activity_short_story)
        position = intent.getIntExtra("position", 0)
        backButton = findViewById(R.id.imgBtnBack)
        backButton!!.setOnClickListener{
            onBackPressed()
        }
        if (StoryListHolder.hasData()) {
            stories = StoryListHolder.getData()
        }
        // A missing storyViewPlayer, or a shortsType other than "jwplayer" or "youtube", leaves
        // both flags false, and the pager then shows PostFragment pages.
        if(AppConfiguration.getInstance().platFormConfig.featuresConfig.storyViewPlayer != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.storyViewPlayer.shortsType.equals("jwplayer")){
            useJwPlayer = true
            jwPlayerKey = AppConfiguration.getInstance().platFormConfig.featuresConfig.storyViewPlayer.key
        }else if(AppConfiguration.getInstance().platFormConfig.featuresConfig.storyViewPlayer != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.storyViewPlayer.shortsType.equals("youtube")){
            useYoutube = true
        }

        // The YouTube path gives the category and start position to its fragment and never calls
        // setupPager, so pager stays null and this activity sends no requests.
        if(useYoutube){
            val flYoutube = findViewById<FrameLayout>(R.id.flYoutubeShorts)
            if (intent.hasExtra("catId")) {
                supportFragmentManager.beginTransaction().replace(flYoutube.id,YoutubeShortsFragment(intent.getStringExtra("catId")!!,position)).commit()
            } else {
                // Without a catId extra, this needs stories from StoryListHolder. An empty list
                // closes the screen.
                if (stories.isEmpty()) {
                    finish()
                    return
                }
                supportFragmentManager.beginTransaction().replace(flYoutube.id,YoutubeShortsFragment(stories[0].categoryId,position)).commit()

            }

        }else{
            setupPager()
        }
    }

    override fun onResponse(response: Any?) {
        loading = false
        // loading is cleared before the stories are added, and the response is cast to JSONObject.
        this@ShortsActivity.onStoriesLoaded(response as JSONObject)
    }

    override fun onErrorResponse(error: VolleyError?) {
        // Clearing loading lets the next swipe near the end send the request again.
        loading = false
    }
}
