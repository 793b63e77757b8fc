package com.ralvotor.whitelabel.unreadSection

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import filter.CategoryOptionAdapter
import filter.FilterOptionAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.other.helper.Helper
import com.google.android.flexbox.FlexboxLayoutManager

class UnreadFilterSheet constructor(private val categoryList: ArrayList<String>, private val context: UnreadNewsActivity, private val selectionColor: String, private val myFeedMode: Int) : BottomSheetDialogFragment(), FilterOptionAdapter.OnFilterOptionListener, CategoryOptionAdapter.OnCategorySelectedListener {
    private lateinit var categoryOptionAdapter: CategoryOptionAdapter

    private var selectedCategories: ArrayList<String> = ArrayList()
    private var selectedRecency:String="";
    private lateinit var recyCategories: RecyclerView
    private lateinit var recyRecency: RecyclerView
    private lateinit var btnClear:Button
    private lateinit var btnDone:Button

    private lateinit var recencyList: ArrayList<String>
    private lateinit var switchMyFeed:SwitchCompat
    private var myFeedOn = false
    private lateinit var rlMyNews: RelativeLayout

    private fun buildRecencyList(): ArrayList<String> {
        var lst: ArrayList<String> = ArrayList()
        lst.addAll(listOf("1", "2", "6", "12", "24"))
        return lst;
    }
    override fun onRecencySelected(pos: Int) {
        // Tapping the already-selected recency clears it to an empty string; otherwise it replaces
        // it, so at most one recency is ever selected.
        selectedRecency = if (selectedRecency == recencyList[pos])"" else recencyList[pos]
    }

    override fun onCategorySelected(pos: Int) {
        // Picking a category turns "my feed" off, as the two are mutually exclusive; setting the
        // switch here also fires its checked-change listener.
        myFeedOn = false;
        switchMyFeed.isChecked = false;
        // Names are stored lowercased, so the toggle compares and saves the lowercase form
        // regardless of the label's case.
        var categoryName = categoryList[pos].lowercase();
        if (selectedCategories.contains(categoryName)) {
            selectedCategories.remove(categoryName);
        } else {
            selectedCategories.add(categoryName);
        }
        categoryOptionAdapter.setSelectedCategories(selectedCategories)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_filter_unread, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyRecency = view.findViewById(R.id.recyRecency)
        recyCategories = view.findViewById(R.id.recyCategories)
        btnDone = view.findViewById(R.id.btnDone)
        btnClear = view.findViewById(R.id.btnClear)
        switchMyFeed = view.findViewById(R.id.switchMyFeed)
        rlMyNews = view.findViewById(R.id.rlMyNews)
        val recencyLayout  = FlexboxLayoutManager(context)

        recencyLayout.setFlexDirection(0)
        // Starts from the activity's current filters so the sheet reopens with earlier choices in
        // place.
        selectedRecency = context.getRecencyFilter();
        selectedCategories.addAll(context.getCategoryFilter())
        recencyList = buildRecencyList()
        val filterOptionAdapter = FilterOptionAdapter(recencyList, selectedRecency, context, selectionColor)
        recyRecency.layoutManager = recencyLayout
        filterOptionAdapter.setOnFilterOptionListener(this)
        recyRecency.adapter = filterOptionAdapter
        val categoryOptionLayout = FlexboxLayoutManager(context)
        categoryOptionLayout.setFlexDirection(0)
        this.categoryOptionAdapter = CategoryOptionAdapter(categoryList, context, selectionColor)
        this.categoryOptionAdapter.setOnCategorySelectedListener(this)
        recyCategories.layoutManager = categoryOptionLayout
        recyCategories.adapter = this.categoryOptionAdapter
        this.categoryOptionAdapter.setSelectedCategories(selectedCategories)
        // The "my news" row shows only when personalisation config exists and is enabled.
        if (AppConfiguration.getInstance(context).platFormConfig.featuresConfig?.personalisationConfig != null && AppConfiguration.getInstance(context).platFormConfig.featuresConfig.personalisationConfig.isEnable) {
            rlMyNews.visibility = View.VISIBLE
        } else {
            rlMyNews.visibility = View.GONE


        }

        // Filters are written to the activity only on Done; closing the sheet any other way drops
        // pending changes.
        btnDone.setOnClickListener {

            context.setRecencyFilter(selectedRecency)
            context.setMyFeedEnabled(myFeedOn)
            context.setCategoryFilter(selectedCategories)

            context.reloadFeed(true);
            dismiss()
        }
        btnClear.setOnClickListener {
            selectedRecency =""
            myFeedOn = false
            // A new list is assigned rather than the old one cleared, and the adapter is handed
            // the new one so both keep sharing the same list.
            selectedCategories = ArrayList();
            this.categoryOptionAdapter.setSelectedCategories(selectedCategories)
            filterOptionAdapter.setSelectedOption(selectedRecency);
            switchMyFeed.isChecked = false
        }




        btnDone.setTextColor(Color.parseColor(selectionColor))
        btnClear.setTextColor(Color.parseColor(selectionColor))
        // Read after the listeners are set, yet before the switch listener is attached, so
        // restoring the saved state does not trigger the myFeedMode check.
        myFeedOn = context.isMyFeedEnabled()
        switchMyFeed.isChecked = myFeedOn;


        switchMyFeed.setOnCheckedChangeListener { _, isChecked ->

            if (myFeedMode == 0) {
                // With myFeedMode 0 the switch cannot be turned on; it is forced back off and the
                // user is asked to pick categories first.
                switchMyFeed.isChecked = false;
                Helper.showToastIfNotShown(context, getString(R.string.please_select_my_news_categories));
            } else {
                myFeedOn = isChecked;
                // Turning "my feed" on clears any manually selected categories
                if (isChecked) {
                    if (selectedCategories.size > 0) {
                        selectedCategories = ArrayList()
                        this.categoryOptionAdapter.setSelectedCategories(selectedCategories)
                    }
                }
            }
        }
        // Order matters: the unchecked state comes first, and the colours at the same index in
        // thumbColors and trackColors belong to it.
        val states = arrayOf(

            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )

        val thumbColors = intArrayOf(
            context.resources.getColor(R.color.choose_language_secondary_text_color),
            Color.parseColor(selectionColor)

        )
        val trackColors = intArrayOf(
            context.resources.getColor(R.color.choose_language_secondary_text_color),
            Color.parseColor(selectionColor)
        )
        // The drawables are wrapped before tinting so the tint list applies on all API levels;
        // this assumes the switch has both a thumb and a track drawable.
        DrawableCompat.setTintList(DrawableCompat.wrap(switchMyFeed.thumbDrawable!!), ColorStateList(states, thumbColors))
        DrawableCompat.setTintList(DrawableCompat.wrap(switchMyFeed.trackDrawable!!), ColorStateList(states, trackColors))
    }

    companion object {

        fun newInstance(arrayList: ArrayList<String>,context: UnreadNewsActivity,selectionColor:String, myfeedMode:Int): UnreadFilterSheet {
            return UnreadFilterSheet(arrayList,context,selectionColor, myfeedMode)
        }
    }
}
