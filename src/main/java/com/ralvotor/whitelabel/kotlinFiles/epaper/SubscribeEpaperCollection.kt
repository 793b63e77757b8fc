/*
 * Shows a grid of e-paper titles fetched from the network, grouped under section and subsection
 * headers, and lets the user toggle which titles they subscribe to. onCreate runs initViews, which
 * wires the views, the adapter and Realm and loads stored choices into selectionMap and
 * selectedSections. It then calls fetchSubscriptionOrder, which requests the collection order with
 * the activity as both Volley listeners. onResponse flattens the reply into the sections list of
 * header and value rows that the inner adapter binds. Tapping a title only updates the in-memory
 * map and list; tapping Done writes the list to Realm, sets a preference flag and leaves the
 * screen.
 */
package com.ralvotor.whitelabel.kotlinFiles.epaper

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.android.material.snackbar.Snackbar
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.GridItemSpacing
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker
import com.ralvotor.whitelabel.other.helper.Helper

import network.RequestManager

import io.realm.Realm
import io.realm.RealmConfiguration

import org.json.JSONObject

import parser.EpaperResponse

import settings.BaseActivity

/**
 * Implements both Volley callbacks so it can pass itself as listener and error listener in
 * fetchSubscriptionOrder.
 */
class SubscribeEpaperCollection : BaseActivity(), Response.Listener<Any>, Response.ErrorListener {
    private var layoutManager: GridLayoutManager? = null

    private var progressBar: ProgressBar? = null
    private var subscribeRecyclerView: RecyclerView? = null
    private var subscribeEpaperAdapter: SubSectionAdapter? = null
    /**
     * Set to this in initViews; every helper that takes a context reads it, so initViews must run
     * before them.
     */
    private var mContext: SubscribeEpaperCollection? = null

    private var realm: Realm? = null
    private var doneTextView: TextView? = null

    private var noFileLayout: RelativeLayout? = null

    private var screenName: String? = null


    /**
     * Row kinds returned by the adapter's getItemViewType; a row's type string "header" maps to
     * headerViewType, any other string to valueViewType.
     */
    val headerViewType: Int = 0x01
    val valueViewType: Int = 0x02

    // Holds the parsed header and title rows
    private val sections = ArrayList<SubSection>()
    /**
     * Maps a title id to its current subscribed flag; ids missing from the map count as not
     * subscribed in isSubscribed.
     */
    val selectionMap: HashMap<Int, Boolean> = HashMap()
    /**
     * Models written to Realm when Done is tapped, holding both subscribed and unsubscribed
     * entries so unsubscriptions are stored too.
     */
    var selectedSections: ArrayList<SubscribedEpaperModelRealm> = ArrayList()

    private var itemWidthDp = 120f

    private fun initViews() {

        // Must be assigned first, because the toolbar styling and the adapter below use mContext.
        mContext = this
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        Helper.applyToolbarStyle(mContext)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)


        progressBar = findViewById<View>(R.id.progressBar) as ProgressBar
        subscribeRecyclerView = findViewById<View>(R.id.subscribeRV) as RecyclerView


        subscribeRecyclerView!!.addItemDecoration(GridItemSpacing(5))
        supportActionBar!!.setTitle("Select Titles")
        noFileLayout = findViewById<View>(R.id.RL_no_file) as RelativeLayout

        doneTextView = findViewById<View>(R.id.doneTV) as TextView

        // Cleared before the stored rows are added below, so a rerun of initViews cannot duplicate
        // entries.
        selectedSections.clear()

        val bundle = intent.extras
        // Read later to pick where Done leads; without the extra, screenName stays null.
        if (bundle != null) screenName = bundle.getString("screen_name")


        doneTextView!!.setOnClickListener { view ->
            if (selectionMap.size > 0 && selectionMap.containsValue(true)) {

                // Writes every staged model, including those marked false, so a title turned off
                // here is stored as unsubscribed and loads that way next time.
                realm!!.executeTransaction { realm1 -> realm1.insertOrUpdate(selectedSections) }

                Helper.saveBooleanPref(
                    mContext,
                    SubscribeEpaperCollection::class.java.name,
                    "SUBSRIBED_FOR_EPAPPER", true
                )


                AnalyticsTracker.getInstance(mContext).logSectionIndexEvent(
                        "epaper_on_home_edit", "E-Paper", 0, ""
                )

                // Case-insensitive; a null screenName does not match, so it takes the HomeActivity
                // branch.
                if (screenName.equals("MainActivity", true)) {
                    finish()
                } else {
                    startActivity(Intent(this, HomeActivity::class.java))
                    // Clears the whole task so Back from HomeActivity does not return here.
                    finishAffinity()
                }
            } else {
                try {
                    // If building the snackbar throws, the Toast below shows the same message.
                    Snackbar.make(
                        mContext!!.findViewById<View>(android.R.id.content),
                        "Please subscribe to atleast one title",
                        Snackbar.LENGTH_SHORT
                    ).show()
                } catch (e: Exception) {
                    Toast.makeText(
                        mContext,
                        "Please subscribe to atleast one title",
                        Toast.LENGTH_SHORT
                    ).show()
                    e.printStackTrace()
                }
            }
        }

        // The adapter shares the sections list, so parseResponse only has to refill it and notify.
        subscribeEpaperAdapter = SubSectionAdapter(sections)
        subscribeRecyclerView!!.setAdapter(subscribeEpaperAdapter)
        layoutManager = GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)

        // Span sizes are asked per position, so computeSpanSize must index the same list the
        // adapter shows.
        layoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {

                val spansize: Int = computeSpanSize(
                    position,
                    0
                )
                return spansize
            }
        }
        subscribeRecyclerView!!.setLayoutManager(layoutManager)

        // Configure the default Realm
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().allowWritesOnUiThread(true).build())
        // Get a Realm instance for this thread
        realm = Realm.getDefaultInstance()

        try {
            // Stored rows seed both the list and the map, so titles saved earlier bind already
            // toggled; a failure here is only printed and leaves both empty.
            val selectedVolumes = realm!!.where(SubscribedEpaperModelRealm::class.java).findAll()
            for (i in selectedVolumes.indices) {
                selectedSections.add(selectedVolumes[i])
                selectionMap[selectedVolumes[i].volumeId] = selectedVolumes[i].isSubscribed
            }

        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    // Every row takes both grid columns
    private fun computeSpanSize(position: Int, spanCount: Int): Int {
        val columns = 2

        // Both lookups need position to be inside sections, which holds while the adapter and this
        // method read the same list.
        val type = subscribeEpaperAdapter!!.getItemViewType(position)
        val action = sections[position]

        // Width is in pixels from an off-screen TextView and is then converted to dp for
        // comparison with the column width.
        val widthChild = measureTextWidth(action.name)
        val widthChildDp = Helper.pxToDp(mContext, widthChild.toFloat())

        val dm = DisplayMetrics()
        mContext!!.windowManager.defaultDisplay.getMetrics(dm)
        val screenWidthPx = dm.widthPixels
        val screenWidthDp = Helper.pxToDp(mContext, screenWidthPx.toFloat())
        // With two columns, for example a 360 dp wide screen gives 180 dp per column.
        val columnWidth = screenWidthDp.toInt() / columns
        return 2
    }

    private fun measureTextWidth(valueText: String?): Int {
        //This is your text view which holds the text
        val textView = TextView(mContext)
        textView.textSize = 16f

        //This is the text to be measured
        val text_you_want_to_measure = valueText
        textView.text = text_you_want_to_measure

        //This is where we measure
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        val heightMeasureSpec = widthMeasureSpec
        textView.measure(widthMeasureSpec, heightMeasureSpec)

        // Pixel width of the text on one line, since the measure is not limited.
        return textView.measuredWidth
    }

    private fun fetchSubscriptionOrder() {

        val smartLib = AppConfiguration.getInstance(mContext)
        // The URL is the publisher base, then the collection segment, then "/order/order"; for
        // example "A/" plus "B" gives "A/B/order/order".
        val apiURL: String =
            smartLib.publisherCollectionUrl + smartLib.epapercollection + "/order/order"
        // The activity is passed as both listeners, so results arrive in onResponse and failures
        // in onErrorResponse.
        RequestManager.getInstance(mContext)
            .requestJson(
                apiURL, mContext, mContext, true, false
            )

    }

    private fun showNoConnectionError() {
        // The snackbar appears only when the device is offline, but the empty-state layout below
        // is shown in every case, including empty or unparsable replies.
        if (!Helper.isNetworkAvailable(mContext)) {
            try {
                Snackbar.make(
                    mContext!!.findViewById<View>(android.R.id.content),
                    "No Internet Connection",
                    Snackbar.LENGTH_SHORT
                ).show()
            } catch (e: Exception) {
                Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
        }
        progressBar!!.setVisibility(View.GONE)
        noFileLayout!!.setVisibility(View.VISIBLE)
    }

    override fun onBackPressed() {
        // When this is the only activity in the task, home is opened first so finishing here does
        // not close the app.
        if (isTaskRoot) {
            // no activity to back to...
            Helper.openHomeScreen(this)
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_subscribe_epaper_collection)


        initViews()
        // Runs after initViews, because the request uses mContext and the reply fills the adapter
        // set up there.
        fetchSubscriptionOrder()

        try {
            AnalyticsTracker.getInstance(mContext).trackScreenIfEnabled(
                SubscribeEpaperCollection::class.java.getSimpleName(),
                mContext
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {


        super.onDestroy()
        // Closed after super so the Realm stays open for the whole lifecycle, since click
        // listeners write through it.
        realm!!.close()
    }

    override fun onErrorResponse(error: VolleyError?) {
        // Any Volley error ends in the same empty state as an offline device.
        showNoConnectionError()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.itemId


        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResponse(response: Any?) {
        // Volley passes the reply untyped; a reply that is not a JSONObject throws a cast
        // exception here, outside parseResponse's try.
        parseResponse(response as JSONObject?)
    }

    fun parseResponse(response: JSONObject?) {
        try {
            progressBar!!.setVisibility(View.GONE)
            // A null response becomes the text "null" through Kotlin's nullable toString before it
            // reaches the parser.
            val epaperResponse = EpaperResponse(response.toString())
            val volumeData = epaperResponse.getSections()
            if (volumeData != null && !volumeData.isEmpty()) {
                // The old rows are dropped only once non-empty data has arrived, so an empty reply
                // leaves the previous list on screen.
                sections.clear()


                for (k in 0 until volumeData.size) {

                    // The first section gets no header row, so its titles appear at the top; every
                    // later section is preceded by its own header.
                    if (k != 0) {
                        val sectionName = volumeData[k].section

                        var sectiondata = SubSection(sectionName, "header", 0)
                        sections.add(sectiondata)
                    }

                    val subSectionList = volumeData[k].subSections
                    // A section without subsections lists its titles directly; otherwise each
                    // subsection gets a header followed by its titles.
                    if (subSectionList == null || subSectionList.size <= 0) {
                        val productList = volumeData[k].titles
                        for (j in 0 until productList.size) {
                            var productName = productList[j].titleName
                            // replace removes every occurrence of the configured text, not only a
                            // leading one; with prefix "ABC " the title "ABC Morning" becomes
                            // "Morning".
                            productName = productName.replace(
                                AppConfiguration.getInstance(mContext).platFormConfig
                                    .prefixStringToRemove,
                                ""
                            )
                            productName = productName.replace(
                                AppConfiguration.getInstance(mContext).platFormConfig
                                    .sufixStringToRemove,
                                ""
                            )

                            // A non-numeric title id throws here, and the outer catch turns that
                            // into the empty state.
                            val volumeId = Integer.parseInt(productList[j].titleId)


                            // The title id becomes the row value, which is the key used in
                            // selectionMap and stored as volumeId.
                            var sectiondata = SubSection(productName, "value", volumeId)

                            sections.add(sectiondata)
                        }
                    } else {
                        for (i in 0 until subSectionList.size) {
                            val subSectionName = subSectionList[i].subSection_name


                            // Header rows carry value 0, which is never looked up because headers
                            // get no click handling.
                            var subSectionsdata = SubSection(subSectionName, "header", 0)
                            sections.add(subSectionsdata)
                            val productList = subSectionList[i].titles

                            for (j in 0 until productList.size) {
                                var productName = productList[j].titleName
                                productName = productName.replace(
                                    AppConfiguration.getInstance(mContext).platFormConfig
                                        .prefixStringToRemove,
                                    ""
                                )

                                productName = productName.replace(
                                    AppConfiguration.getInstance(mContext).platFormConfig
                                        .sufixStringToRemove,
                                    ""
                                )

                                val volumeId = Integer.parseInt(productList[j].titleId)


                                var sectiondata = SubSection(productName, "value", volumeId)

                                sections.add(sectiondata)

                            }
                        }


                    }


                }
                // Refreshes the whole grid after the full list is rebuilt.
                subscribeEpaperAdapter!!.notifyDataSetChanged()
            } else {
                showNoConnectionError()
            }


        } catch (e: Exception) {
            showNoConnectionError()
        }


    }


    inner class SubSectionAdapter constructor(private val subSectionList: ArrayList<SubSection>) :
        RecyclerView.Adapter<SubSectionAdapter.SubSectionViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubSectionViewHolder {

            // Headers and titles use separate layouts, both of which must contain a collectionTV
            // view for bindSubSection.
            val itemView = if (viewType == headerViewType) {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_subsription_epaper_header, parent, false)
            } else {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_subsription_epaper_layout, parent, false)
            }
            return SubSectionViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: SubSectionViewHolder, position: Int) {
            val viewType = getItemViewType(position)
            val subSection = subSectionList[position]
            holder.bindSubSection(subSection, viewType, position)
        }



        override fun getItemViewType(position: Int): Int {

            // Exact, case-sensitive match on "header"; parseResponse only produces "header" and
            // "value".
            return if (subSectionList[position].type.equals("header")) headerViewType else valueViewType

        }

        private fun getSubSectionCount(): Int = subSectionList.size

        override fun getItemCount(): Int {
            return getSubSectionCount()

        }


        private fun updateToggleAppearance(
            holder: SubSectionViewHolder,
            TV: TextView,
            subSection: SubSection,
            checked: Boolean
        ) {
            // Unsubscribed titles show a "+ " prefix and one fill colour, subscribed ones a "- "
            // prefix and another fill, with the same text colour and corner radius.
            if (!checked) {
                styleSectionView(
                    TV,
                    "#eaeaea",
                    Color.parseColor("#5C5E66"),
                    50f
                )

                TV.text = "+ " + subSection.name
            } else {

                styleSectionView(
                    TV,
                    "#7cefbf",
                    Color.parseColor("#5C5E66"),
                    50f
                )
                TV.text = "- " + subSection.name

            }
        }


        inner class SubSectionViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            fun bindSubSection(subSection: SubSection, viewType: Int, position: Int) {

                val collectionTV = itemView.findViewById<View>(R.id.collectionTV) as TextView

                if (viewType == headerViewType) {
                    val mCardView = itemView.findViewById<View>(R.id.view)

                    collectionTV.text = subSection.name
                    collectionTV.setTextColor(Color.parseColor("#007AFF"))
                    collectionTV.textSize = 18f
                } else {
                    // Reads state from selectionMap so recycled holders show the current choice,
                    // not the one they last bound.
                    val checked: Boolean = isSubscribed(subSection)
                    updateToggleAppearance(this, collectionTV, subSection, checked)

                    collectionTV.setOnClickListener { view ->

                        val checked: Boolean = isSubscribed(subSection)
                        if (!checked) {

                            updateToggleAppearance(this, collectionTV, subSection, true)


                            // The transaction body changes only selectedSections and selectionMap;
                            // the rows reach the database when Done is tapped.
                            realm!!.executeTransaction { realm1 ->

                                val subscribedModel = SubscribedEpaperModelRealm()
                                subscribedModel.volumeName = (subSection.name)
                                subscribedModel.volumeId = (subSection.value)
                                subscribedModel.isSubscribed = (true)
                                subscribedModel.isSubscribedAdapter = (true)

                                // Any earlier entry for this title is replaced by the new model,
                                // so the list holds one entry per title.
                                selectedSections.removeAll { it.volumeId == subSection.value }
                                selectedSections.add(subscribedModel)
                                selectionMap[subSection.value] = true
                            }

                        } else {
                            updateToggleAppearance(this, collectionTV, subSection, false)

                            realm!!.executeTransaction { realm1 ->
                                val subscribedModel = SubscribedEpaperModelRealm()
                                subscribedModel.volumeName = (subSection.name)
                                subscribedModel.volumeId = (subSection.value)
                                subscribedModel.isSubscribed = (false)
                                subscribedModel.isSubscribedAdapter = (false)

                                // Drops any earlier entry for this title so an unsubscribe
                                // replaces a staged or loaded subscribe.
                                selectedSections.removeAll { it.volumeId == subSection.value }
                                selectedSections.add(subscribedModel)
                                // Set to false rather than removed, so the Done check counts only
                                // true values.
                                selectionMap[subSection.value] = false
                            }



                        }


                    }

                }


                val itemWidth = collectionTV.getMeasuredWidth()



            }


            private fun isSubscribed(subSection: SubSection): Boolean {
                // A title absent from the map, such as one never stored or toggled, counts as not
                // subscribed.
                return if (selectionMap.size > 0 && selectionMap.containsKey(subSection.value)) {
                    selectionMap[subSection.value]!!
                } else {
                    false
                }
            }

        }

    }


    fun styleSectionView(
        sectionTV: TextView,
        color: String,
        textColorint: Int,
        cornerRadius: Float
    ) {
        // A new drawable for each call, so rows never share a background.
        var shape = GradientDrawable()
        sectionTV.setTextColor(textColorint)
        shape.setColor(Color.parseColor(color))
        // Radius and stroke width are in pixels; the transparent 4 px stroke adds an invisible
        // border around the fill.
        shape.setCornerRadius(cornerRadius)
        shape.setStroke(4, Color.TRANSPARENT)
        sectionTV.setBackground(shape)
    }

    /**
     * One grid row: display name, the row kind "header" or "value", and the numeric title id,
     * which is 0 for headers.
     */
    class SubSection(val name: String, val type: String, val value: Int)
}
