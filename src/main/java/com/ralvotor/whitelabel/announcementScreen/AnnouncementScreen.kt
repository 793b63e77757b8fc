/*
 * Shows one announcement read from the platform config, chosen by its type. A "video" plays with
 * ExoPlayer, a "post" shows a toolbar and a BriefFragment feed, and a "web" page opens in a
 * WebView. Video and web modes reveal a skip control after the announcement's close time, and any
 * other type closes the screen at once. The player is created only in video mode, and onResume,
 * onStop and onDestroy read the type from config again to decide whether to use it. If the config
 * holds no announcement, no mode is set up.
 */
package com.ralvotor.whitelabel.announcementScreen

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ralvotor.whitelabel.FeedActivities.BriefFragment
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.Category
import com.ralvotor.whitelabel.entity.FeedAnnouncement
import com.ralvotor.whitelabel.entity.designConfigs.OtherConfigModel
import com.ralvotor.whitelabel.other.helper.Helper

class AnnouncementScreen : AppCompatActivity(){

    /**
     * Built in setupVideo and used by the lifecycle methods only when the configured type is
     * "video".
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Set by loadFeedFragment once a BriefFragment has been added; if it is still false
     * afterwards, no "brief" config entry was found.
     */
    private var feedShown = false
    private var category : Category ?= null

    private var feedAnnouncement : FeedAnnouncement ?= null
    companion object {
        /**
         * The view argument is unused; the click only finishes this activity.
         */
        private fun closeOnClick(activity: AnnouncementScreen, view: View){
            activity.finish()
        }
        private fun showSkipButton( skip: TextView){
            skip.visibility = View.VISIBLE
        }
        /**
         * Ends the same way as closeOnClick, through closeScreen.
         */
        private fun closeOnSkipClick(activity: AnnouncementScreen, view : View){
            activity.closeScreen()
        }
    }

    fun closeScreen(){
        finish()
    }

    private fun setupPostView(){
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        val dismiss = findViewById<View>(R.id.imgBtnClose) as ImageButton
        dismiss.visibility = View.VISIBLE
        // The close button is the way out of this mode, since the home button is disabled below.
        dismiss.setOnClickListener { v-> closeOnClick(this,v) }
        toolbar.visibility = View.VISIBLE
        setSupportActionBar(toolbar)
        Helper.applyToolbarStyle(this)
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        supportActionBar!!.setHomeButtonEnabled(false)
        supportActionBar!!.setTitle("Trending News")
        val toolbarTitle = supportActionBar!!.title
        // The title is wrapped in a span covering all its characters so its color can be set. Dark
        // mode uses a resource color; otherwise the color string from the toolbar config is parsed
        // with Color.parseColor.
        val styledTitle = SpannableString(toolbarTitle)
        if (Helper.getInstance().isDarkModeOn(this)) {
            val fontColor = resources.getColor(R.color.toolbar_title_text_color)
            styledTitle.setSpan(ForegroundColorSpan(fontColor), 0, styledTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        } else {
            styledTitle.setSpan(
                ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)),
                0,
                styledTitle.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        supportActionBar!!.setTitle(styledTitle)
        findViewById<View>(R.id.fragment_container).visibility = View.VISIBLE

        // The announcement's guid becomes the category id of the feed loaded into
        // fragment_container.
        loadFeedFragment(this,feedAnnouncement!!.getGuid())


    }

    private fun setupVideo(){

        // The player is prepared and set to play as soon as it is ready; playback then follows
        // onResume and onStop.
        player = SimpleExoPlayer.Builder(this).build()
        findViewById<View>(R.id.player_view).visibility = View.VISIBLE
        findViewById<PlayerView>(R.id.player_view).setPlayer(player)
        val mediaItem = MediaItem.fromUri(feedAnnouncement!!.getUrl())
        player!!.addMediaItem(mediaItem)
        player!!.prepare()
        player!!.setPlayWhenReady(true)
        startSkipTimer()



    }

    private fun startSkipTimer(){
        val skip = findViewById<View>(R.id.textView2) as TextView
        // Handler() uses the looper of the thread that calls it, here the main thread. The close
        // time is in seconds, so a value of 5 shows the skip control after 5000 ms.
        Handler().postDelayed(Runnable {
            showSkipButton(skip)
        }, feedAnnouncement!!.getCloseTime().toLong() * 1000)

        // The listener is attached at once, so the control works as soon as it becomes visible.
        skip.setOnClickListener { v->closeOnSkipClick(this,v) }
    }
    fun setupWebView(url : String){
        val web = findViewById<View>(R.id.webview) as WebView
        web.visibility = View.VISIBLE
        // JavaScript is enabled and the default cache mode is used for the announcement page.
        web.getSettings().setJavaScriptEnabled(true)
        web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT)
        web.setWebViewClient(UrlOverrideClient())
        web.loadUrl(url)
        startSkipTimer()
    }

    class UrlOverrideClient : WebViewClient(){
        override fun shouldOverrideUrlLoading(
            webView: WebView?,
            url: String
        ): Boolean {
            // Every link loads in this same WebView. Returning true tells the WebView the load has
            // been handled, so navigation stays on this screen.
            webView?.loadUrl(url);
            return true;
        }
    }

    fun loadFeedFragment(context: Activity, mGuid: String) {
        try {
            // Verify Category, Configuration Exists for 'Brief'
            for (j in 0 until AppConfiguration.getInstance().design.otherCategoryConfig.otherConfigModelList.size) {
                // Only the first entry whose category id equals "brief" is used; the loop stops
                // after it.
                if (AppConfiguration.getInstance().design.otherCategoryConfig.otherConfigModelList.get(j).getCateId()
                        .equals("brief")
                ) {
                    val shortsCategoryModel: OtherConfigModel =
                        AppConfiguration.getInstance().design.otherCategoryConfig
                            .otherConfigModelList.get(j)
                    // Sets the post count on the entry taken from the AppConfiguration list; with
                    // no announcement it falls back to 1.
                    if (feedAnnouncement != null) shortsCategoryModel.setPostCount(feedAnnouncement!!.getPostCount()) else shortsCategoryModel.setPostCount(1)
                    val categoryList = java.util.ArrayList<Category>()
                    // The category is built from the guid alone, with type "news" and the other
                    // text fields empty.
                    category = Category(mGuid, "" , "news", "", java.util.ArrayList<Category>(), "", 2)
                    categoryList.add(category!!)
                    val fragment = BriefFragment.newInstance(
                        category,
                        categoryList,
                        shortsCategoryModel,
                        this
                    )
                    supportFragmentManager.beginTransaction()
                        .add(R.id.fragment_container, fragment).commit()
                    feedShown = true
                    break
                }
            }
            // A missing "brief" entry only logs a message; the screen stays open with an empty
            // container.
            if (!feedShown) {
                Log.d("Tag","Something went wrong");
            }
        } catch (e: java.lang.Exception) {
            Log.e("Tag", "Could not load feed fragment", e)
            closeScreen()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_announcement)
        feedAnnouncement = AppConfiguration.getInstance().platFormConfig.featuresConfig.feedAnnouncement

        feedAnnouncement?.let {
            // A null type becomes an empty string and falls to the else branch, which closes the
            // screen. For "web", a null URL is passed on as an empty string.
            when(it.getType() ?: ""){
                "video" ->{
                    setupVideo()
                }
                "post" ->{
                    setupPostView()
                }
                "web" ->{
                    setupWebView(it.getUrl() ?: "")
                }
                else -> closeScreen()
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_settings, menu)
        return true
    }

    override fun onDestroy() {
        // The player exists only in video mode, so the release is guarded by the same type check,
        // read again from config.
        if(AppConfiguration.getInstance().platFormConfig.featuresConfig.feedAnnouncement?.getType() == "video"){
            player!!.release()
        }

        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                closeScreen()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }
    override fun onResume() {
        // Resumes playback when returning to the screen; onStop pauses it.
        if(AppConfiguration.getInstance().platFormConfig.featuresConfig.feedAnnouncement?.getType() == "video"){
            player!!.setPlayWhenReady(true)
        }

        super.onResume()
    }

    override fun onStop() {
        if(AppConfiguration.getInstance().platFormConfig.featuresConfig.feedAnnouncement?.getType() == "video"){
            player!!.setPlayWhenReady(false)
        }
        super.onStop()
    }

}
