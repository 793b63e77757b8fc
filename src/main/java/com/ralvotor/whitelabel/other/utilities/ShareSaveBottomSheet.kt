/*
 * Shows a bottom sheet of actions for one news story: share, add or remove a bookmark, hide
 * stories from the story's source, and report spam by email. onViewCreated reads the report-spam
 * settings from AppConfiguration. It then calls addMenuOptions to build the option list and hands
 * that list to ShareSaveOptionsAdapter, with this sheet as the listener. A tap comes back to
 * onOptionSelected, which acts on the option's numeric id and then dismisses the sheet.
 * addMenuOptions also looks up newsSourceModel, and the hide and report actions reuse it for the
 * source's name, so the tap handling depends on that lookup having run first.
 */
package com.ralvotor.whitelabel.other.utilities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.feed2.ShareSaveOptionsAdapter
import app.feed2.ShareSaveOptionsAdapter.OptionSelectListener
import bindings.ShareSaveBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.gson.Gson
import com.ralvotor.whitelabel.FeedActivities.BookmarkManager
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.MenuOptions
import com.ralvotor.whitelabel.entity.NewsSourceDataParser
import com.ralvotor.whitelabel.entity.NewsSourceModel
import com.ralvotor.whitelabel.entity.NewsStory
import com.ralvotor.whitelabel.entity.ReportSpamConfig
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.helper.RwPref

open class ShareSaveBottomSheet : BottomSheetDialogFragment(), OptionSelectListener {

    // Kept in the arguments, so a sheet the system rebuilds after rotation or process restore
    // reads them back.
    private val from: String get() = requireArguments().getString("from", "")
    /**
     * Throws if the arguments hold no story; newInstance always puts one.
     */
    private val newsStory: NewsStory get() = requireArguments().getParcelable("newsStory")!!
    /**
     * Missing means false, so the bookmark options are shown by default.
     */
    private val hideBookmarks: Boolean get() = requireArguments().getBoolean("hideBookmarks")

    // The card's view and config can't be kept: a rebuilt sheet has neither, so share only
    // dismisses and the platform config alone decides on report spam.
    private var layout: LinearLayout? = null
    /**
     * Only its isReportSpam flag is read, in addMenuOptions.
     */
    private var config: CardConfig? = null

    private lateinit var shareSaveOptionsAdapter: ShareSaveOptionsAdapter
    private lateinit var binding: ShareSaveBinding
    /**
     * Set in onViewCreated before addMenuOptions runs, and read again on a report-spam tap for the
     * mailto address.
     */
    private var reportSpamConfig: ReportSpamConfig? = null

    private var menuOptions = ArrayList<MenuOptions>()
    /**
     * Stays null when the source map is null, empty or lacks the story's source id; every use then
     * falls back to an empty name.
     */
    private var newsSourceModel: NewsSourceModel? = null

    /**
     * Acts on the ids given in addMenuOptions: 1 share, 2 add bookmark, 6 remove bookmark, 4 hide
     * the source, 5 report spam. Any other id does nothing and leaves the sheet open.
     */
    override fun onOptionSelected(position: Int, item: MenuOptions) {
        when (item.id) {
            1 -> {
                if (layout != null) {
                    Helper.shareCard(newsStory, requireActivity(), layout)
                }
                dismiss()
            }

            2 -> {
                val dbHelper = BookmarkManager.getInstance(context)
                // Checked again at tap time, so adding a story that is already stored only shows a
                // message and writes nothing.
                val isBookmarked = dbHelper.isBookmarked(newsStory.postId)
                if (isBookmarked) {
                    Toast.makeText(context, "Already in bookmarks", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, "Added to bookmarks", Toast.LENGTH_SHORT).show()
                    dbHelper.addBookmark(newsStory)
                }
                dismiss()
            }

            6 -> {
                val dbHelper = BookmarkManager.getInstance(context)
                // No check is made here; option 6 is offered only when addMenuOptions found the
                // story bookmarked.
                Toast.makeText(context, "Successfully Removed", Toast.LENGTH_SHORT).show()
                dbHelper.removeBookmark(newsStory.postId)
                dismiss()
            }

            4 -> {
                val newsSourceDataParser = NewsSourceDataParser(requireContext())
                // A missing stored map becomes an empty one, so the first block creates the map
                // with a single entry.
                val blockedSourceDataHashMap = newsSourceDataParser.blockedSourceHashMap
                    ?: HashMap<String, Boolean>()

                // Option 4 is only offered when the story has a source id. Blocking stores true
                // under that id, and Restore later sets the same key to false instead of removing
                // it.
                blockedSourceDataHashMap[newsStory.newsSourceId] = true

                // save back to pref
                val gson = Gson()
                // Gson writes the map as a JSON object, e.g. a block of source "s1" gives
                // {"s1":true}.
                val jsonString = gson.toJson(blockedSourceDataHashMap)
                try {
                    // Saved under source_blocked_data in the AppConfig preferences; the Restore
                    // listener overwrites that same key.
                    val rwPref = RwPref.getInstance(context, "AppConfig")
                    rwPref.putString("source_blocked_data", jsonString.toString())
                    rwPref.apply()
                    // Declared before the listener so the lambda can dismiss this snackbar; it is
                    // assigned only after makeSnackbar returns.
                    var customSnackbar: CustomSnackbar? = null
                    // "Restore" action: unblocks the source again
                    val undoListener = View.OnClickListener {
                        Log.d("ShareSaveBottomSheet", "click Listener")
                        // The lambda captures the same map, so Restore rewrites the whole map with
                        // only this source flipped to false.
                        blockedSourceDataHashMap[newsStory.newsSourceId] = false
                        rwPref.putString("source_blocked_data", gson.toJson(blockedSourceDataHashMap).toString())
                        rwPref.apply()
                        customSnackbar?.dismiss()
                    }

                    // Anchored to the activity's content view, which outlives this sheet's dismiss
                    // at the end of the branch.
                    customSnackbar = CustomSnackbar
                        .makeSnackbar(
                            requireActivity().findViewById<View>(android.R.id.content),
                            getString(R.string.restore_source_stories, newsSourceModel?.name ?: ""),
                            BaseTransientBottomBar.LENGTH_LONG,
                            undoListener,
                            0,
                            "Restore",
                            android.R.color.transparent
                        )
                    customSnackbar?.show()

                } catch (e: Exception) {
                    // Failures while saving or showing the snackbar are only printed; the sheet is
                    // dismissed either way.
                    e.printStackTrace()
                }
                dismiss()
            }

            5 -> {
                // Example: a title of "Flood" and a first author of "Ann", logged out, gives
                // "Flood, Ann, Reported by anonymous". No title and no authors gives ", Reported
                // by anonymous".
                var message = ""
                if (newsStory.title?.isNotEmpty() == true) {
                    message += newsStory.title!!
                }
                if (newsStory.postAuthorList != null && newsStory.postAuthorList!!.size > 0) {
                    val authorModel = newsStory.postAuthorList!![0]
                    message += ", " + authorModel.getName()
                }
                val userSession = UserSession(requireContext())
                // When logged in, email is preferred over mobile, and at most one contact is
                // appended.
                if (userSession.isLoggedInMode) {
                    message += ", Reported by" + " " + userSession.fullName
                    if (!userSession.email.isNullOrEmpty()) {
                        message += ", " + userSession.email
                    } else if (!userSession.mobile.isNullOrEmpty()) {
                        message += ", " + userSession.mobile
                    }
                } else {
                    message += ", Reported by" + " " + "anonymous"
                }
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto.
                val sendIntent = Intent(Intent.ACTION_SENDTO)
                // A source named "Daily" gives "Reported Spam | Daily"; a null or empty name gives
                // "Reported Spam".
                val subject = if (newsSourceModel?.name.isNullOrEmpty()) "Reported Spam" else
                    "Reported Spam | " + newsSourceModel?.name
                // Subject and body are encoded before being concatenated into the mailto URI, so
                // spaces, "&" or "?" in the title or author name stay part of their field.
                val uri: Uri = Uri.parse(
                    "mailto:" + reportSpamConfig?.email + "?subject=" + Uri.encode(subject)
                            + "&body=" + Uri.encode(message)
                )
                sendIntent.data = uri
                startActivity(Intent.createChooser(sendIntent, "Report Spam"))
                dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit, so nothing may touch it before this runs; onViewCreated relies on
        // it being set.
        binding = ShareSaveBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeButton.setOnClickListener { dismiss() }
        // Must run before addMenuOptions, which reads reportSpamConfig to decide on the report
        // option.
        reportSpamConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig?.reportSpamConfig
        addMenuOptions()

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.optionsRecyclerView.layoutManager = layoutManager
        // The adapter receives the list only after addMenuOptions has filled it.
        shareSaveOptionsAdapter = ShareSaveOptionsAdapter(menuOptions)
        shareSaveOptionsAdapter.setOptionSelectListener(this)
        binding.optionsRecyclerView.adapter = shareSaveOptionsAdapter
    }

    /**
     * Options are added in this order: the bookmark or remove-bookmark option unless hidden, then
     * share, then hide-source, then report spam. Example: a bookmarked story with a source id,
     * news sources enabled, report spam enabled with an email, and no card config gives ids 6, 1,
     * 4, 5.
     */
    private fun addMenuOptions() {
        val shareOptions = MenuOptions(
            1,
            getString(R.string.share),
            R.drawable.ic_share
        )
        // Exactly one of the two bookmark options is added, chosen by whether the story is already
        // stored.
        if (!hideBookmarks) {
            val dbHelper = BookmarkManager.getInstance(context)
            val isBookmarked = dbHelper.isBookmarked(newsStory.postId)
            if (isBookmarked) {
                val removeBookmarkOption = MenuOptions(
                    6,
                    getString(R.string.remove_from_bookmarks),
                    R.drawable.ic_bookmarks
                )
                menuOptions.add(removeBookmarkOption)
            } else {
                val bookmarkOption = MenuOptions(
                    2,
                    getString(R.string.add_to_bookmarks),
                    R.drawable.ic_bookmarks
                )
                menuOptions.add(bookmarkOption)
            }
        }
        MenuOptions(
            3,
            getString(R.string.hide_story),
            R.drawable.ic_hide_story
        )


        // A null context gives a null parser and map, which leaves newsSourceModel null.
        val newsSourceDataParser = context?.let { NewsSourceDataParser(it) }
        val mapNewsSourceModel = newsSourceDataParser?.mapNewsSourceModel
        if (!(mapNewsSourceModel == null || mapNewsSourceModel.isEmpty())) {
            newsSourceModel = mapNewsSourceModel[newsStory.newsSourceId]
        }
        // Its label needs the source name looked up just above, so it is built here even when it
        // is not added.
        val blockStoryOption = MenuOptions(
            4, getString(R.string.hide_story_from_source, newsSourceModel?.name ?: ""),
            R.drawable.ic_hide_story_from_source
        )

        // Share is the only option that is always added.
        menuOptions.add(shareOptions)

        // Both the platform flag and a non-null source id are required; option 4 uses that id as
        // its map key.
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig?.isNewsSource == true) {
            if (newsStory.newsSourceId != null) {
                menuOptions.add(blockStoryOption)
            }
        }



        // With a card config, its isReportSpam flag must be true, along with the platform status
        // and a non-empty email. With no config, the platform status and email alone decide. A
        // config whose flag is false or null leaves the option out.
        if (config?.isReportSpam == true && reportSpamConfig != null) {
            if (reportSpamConfig!!.isStatus) {
                if (reportSpamConfig!!.email?.isNotEmpty() == true) {
                    val reportSpamOptions = MenuOptions(
                        5,
                        reportSpamConfig!!.title,
                        R.drawable.ic_report_spam
                    )
                    menuOptions.add(reportSpamOptions)
                }
            }
        } else if (config == null && reportSpamConfig != null && reportSpamConfig!!.isStatus) {
            if (reportSpamConfig!!.email?.isNotEmpty() == true) {
                val reportSpamOptions = MenuOptions(
                    5,
                    reportSpamConfig!!.title,
                    R.drawable.ic_report_spam
                )
                menuOptions.add(reportSpamOptions)
            }
        }

    }

    companion object Factory {
        /**
         * ishide is stored as hideBookmarks. from, the story and that flag go into the arguments,
         * while layout and config are only set as fields on this instance.
         */
        fun newInstance(
            from: String,
            newsStory: NewsStory,
            layout: LinearLayout?,
            config: CardConfig?,
            ishide: Boolean
        ): ShareSaveBottomSheet {
            val sheet = ShareSaveBottomSheet()
            sheet.arguments = Bundle().apply {
                putString("from", from)
                putParcelable("newsStory", newsStory)
                putBoolean("hideBookmarks", ishide)
            }
            sheet.layout = layout
            sheet.config = config
            return sheet
        }
    }
}
