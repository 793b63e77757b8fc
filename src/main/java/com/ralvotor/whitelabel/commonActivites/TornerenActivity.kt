/*
 * Loads a Torneren comments view and a share-bar view for one story. onCreate binds the layout,
 * reads the comment settings and the story, and then checks a guard. Only if the settings exist,
 * the private key is non-empty and a story was read does it set the SDK keys, build both URLs,
 * call setupViews, initialise the SDK and call loadTorneren. Otherwise none of this runs.
 * setupViews must come before loadTorneren, because it assigns the two lateinit views that
 * loadTorneren passes to load.
 */
package com.ralvotor.whitelabel.commonActivites

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.NewsStory
import com.ralvotor.whitelabel.entity.designConfigs.CommentConfig
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker
import com.ralvotor.whitelabel.other.helper.Helper
import com.torneren.sdk.TornerenManager
import com.torneren.sdk.constants.keys.TornerenKeys
import com.torneren.sdk.exeptions.TornerenException
import com.torneren.sdk.listeners.TornerenErrorListener
import com.torneren.sdk.listeners.TornerenEventListener
import com.torneren.sdk.model.TornerenEvent
import com.torneren.sdk.widget.TornerenView
import pg.ActivityTornerenBinding

/**
 * Shows Torneren comments and a share bar for the NewsStory passed in the "story" extra.
 */
class TornerenActivity : AppCompatActivity() {

    /**
     * Built in loadTorneren; it is not touched before that.
     */
    private lateinit var tornerenManager: TornerenManager
    /**
     * commentsView and shareBarView are assigned in setupViews. Reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var commentsView: TornerenView
    private lateinit var shareBarView: TornerenView
    /**
     * Assigned only when platFormConfig is non-null, so onCreate checks isInitialized before using
     * it.
     */
    private lateinit var commentConfig: CommentConfig
    private var newsStory: NewsStory? = null
    /**
     * Both URLs are built in onCreate, just before setupViews and loadTorneren run.
     */
    private lateinit var COMMENTS_URL: String
    private lateinit var SHARE_BAR_URL: String
    private lateinit var binding: ActivityTornerenBinding

    private fun loadTorneren() {
        tornerenManager = TornerenManager.Builder(this).build()
        // The error listener is registered before either load call.
        tornerenManager.addErrorListener(object : TornerenErrorListener {
            override fun onError(exception: TornerenException) {
                // Errors are ignored.
            }

        })
        // Each view is loaded with its own URL: the comments view gets COMMENTS_URL and the share
        // bar gets SHARE_BAR_URL.
        tornerenManager.load(commentsView, COMMENTS_URL)
        tornerenManager.load(shareBarView, SHARE_BAR_URL)
        tornerenManager.setEventListener(object : TornerenEventListener {
            override fun onNewEvent(event: TornerenEvent) {
                // No action is taken for these events.
                when (event) {
                    is TornerenEvent.TownTalkClickEvent -> {
                    }
                    is TornerenEvent.YouMindLikeClickEvent -> {
                    }
                    else -> {
                    }
                }
            }

        })
    }

    private fun setupViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // If this activity is the task root, the home screen is opened before finishing, so
        // finishing does not simply end the task.
        binding.closeButton.setOnClickListener { v: View? ->
            if (isTaskRoot) {
                Helper.openHomeScreen(this)
            }
            finish()
        }
        supportActionBar!!.title = ""
        val mIntent = intent
        val bundle = mIntent.extras

        // extras is non-null here, because onCreate only reaches setupViews after reading "story"
        // from it. A missing "header" defaults to "", which leaves the title unchanged. The match
        // ignores case, so "COMMENTS" also sets it.
        val newsUrl = bundle!!.getString("header", "")
        if (newsUrl.equals("comments", true)) {
            binding.titleText.text = "Comments"
            // Any exception from analytics is swallowed, so tracking cannot stop view setup.
            try {
                AnalyticsTracker.getInstance(this)
                    .trackScreenIfEnabled("torneren_comments", this)
            } catch (ex: Exception) {
            }
        }
        applyToolbarColors()
        commentsView = findViewById(R.id.commentsView)
        shareBarView = findViewById(R.id.shareBarView)
    }

    private fun applyToolbarColors() {
        Helper.applyToolbarStyle(this)

        val toolbarConfig = AppConfiguration.getInstance(this).design.toolbarConfig
        // Only a white colour, matched case-insensitively (for example "#ffffff"), gets black text
        // and the light close icon. Any other value, including a null config or the short form
        // "#FFF", gets white text and the dark icon.
        if (toolbarConfig != null && toolbarConfig.toolbarColor.equals(
                "#FFFFFF",
                true
            )
        ) {
            binding.titleText.setTextColor(Color.BLACK)
            binding.closeButton.setImageResource(androidx.mediarouter.R.drawable.ic_dialog_close_light)
        } else {
            binding.titleText.setTextColor(Color.WHITE)
            binding.closeButton.setImageResource(androidx.mediarouter.R.drawable.ic_dialog_close_dark)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_torneren)
        setContentView(binding.root)
        if (AppConfiguration.getInstance().platFormConfig != null) {
            commentConfig =
                AppConfiguration.getInstance().platFormConfig.featuresConfig.commentConfig
        }
        try {
            // If extras are missing or the value is not a NewsStory, an exception is thrown. It is
            // caught and the story stays null.
            newsStory = intent.extras!!["story"] as NewsStory
        } catch (ex: Exception) {
            newsStory = null
            ex.printStackTrace()
        }
        val fNewsStory = newsStory
        // If any part of this check fails, no URLs are built, setupViews is not called, and
        // neither Torneren view is loaded.
        if (::commentConfig.isInitialized && !TextUtils.isEmpty(commentConfig.privateKey) && fNewsStory != null) {
            TornerenKeys.setPrivateKey(commentConfig.privateKey)
            TornerenKeys.setPublicKey(commentConfig.key)
            // Story fields are URL encoded before they are joined into the query.
            COMMENTS_URL =
                "https://cdn.torneren.com/amp.html?url=" + Uri.encode(fNewsStory.shareUrl) + "&id=" + Uri.encode(fNewsStory.guid) + "&apiKey=" + commentConfig.key + "&title=" + Uri.encode(fNewsStory.title) + "&img=" + Uri.encode(fNewsStory.fullImage) + "&host=" + commentConfig.host
            // Carries the same encoded story values as COMMENTS_URL, in a different order. It adds
            // fixed display options: horizontal mode, English, dark mode off, and comments and
            // emotes enabled.
            SHARE_BAR_URL =
                "https://cdn.torneren.com/amp-sharebar.html?amp=false&apiKey=" + commentConfig.key + "&host=" + commentConfig.host + "&id=" + Uri.encode(fNewsStory.guid) + "&img=" + Uri.encode(fNewsStory.fullImage) + "&title=" + Uri.encode(fNewsStory.title) + "&url=" + Uri.encode(fNewsStory.shareUrl) + "&lang=en&gr=false&darkMode=false&defaultEmote=1&items=&mode=horizontal&comments=true&emotes=true"
            setupViews()

            // init runs before loadTorneren builds its manager and loads both views.
            TornerenManager.init(this)
            loadTorneren()
        }
    }


}
