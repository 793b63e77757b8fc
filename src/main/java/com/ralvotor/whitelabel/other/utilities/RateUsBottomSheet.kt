/*
 * Shows a bottom sheet that asks the user to rate the app, in one of two layouts: a star rating
 * bar when the passed rating config asks for a popup, otherwise thumbs-up and thumbs-down buttons.
 * Instances come from Factory.create, which sets source and userRatingConfig as plain fields
 * before the sheet is shown, and source goes with every analytics call here. onCreateView loads
 * the feedback config and wires the thumbs, then onViewCreated picks the layout and wires the
 * rating bar. Positive answers open the store listing, other answers open FeedBackFormActivity
 * with a title, and every path dismisses the sheet.
 */
package com.ralvotor.whitelabel.other.utilities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.joanzapata.android.iconify.IconDrawable
import com.joanzapata.android.iconify.Iconify
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.designConfigs.FeedbackConfig
import com.ralvotor.whitelabel.entity.designConfigs.UserRatingConfig
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker
import com.ralvotor.whitelabel.other.helper.Helper
import databinding.RateUsDialogBinding

class RateUsBottomSheet : BottomSheetDialogFragment() {
    private lateinit var binding: RateUsDialogBinding
    /**
     * Read once in onCreateView; it supplies the feedback form title, and while it is null both
     * feedback paths use the fixed fallback title.
     */
    private var feedbackConfig: FeedbackConfig? = null
    var userRatingConfig: UserRatingConfig? = null
    /**
     * Origin label passed to each analytics call in this class; it stays an empty string when the
     * sheet is built without create.
     */
    var source: String? = ""

    companion object Factory {
        /**
         * Both values are assigned to fields rather than to the arguments bundle, so only this
         * instance carries them.
         */
        fun create(
            from: String,
            userRatingConfig: UserRatingConfig
        ) : RateUsBottomSheet {
            val rateUsBottomSheet = RateUsBottomSheet()
            rateUsBottomSheet.source = from
            rateUsBottomSheet.userRatingConfig = userRatingConfig

            return rateUsBottomSheet
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RateUsDialogBinding.inflate(
            layoutInflater, container, false
        )

        val activity = getActivity()
        // The show event is logged each time the view is created, before the configuration is
        // read.
        AnalyticsTracker.getInstance(activity).logAppRatingShow(source)

        // An exception while reading the configuration is printed and swallowed, so feedbackConfig
        // keeps its earlier value (null on first creation) and the fallback title is used.
        try {
            val appConfiguration = AppConfiguration.getInstance(activity)

            // The ?. chain gives null when any link in the configuration is missing.
            feedbackConfig = appConfiguration?.platFormConfig?.featuresConfig?.feedbackConfig
        } catch(exception: Exception) { exception.printStackTrace() }


        // Both thumbs use an Iconify glyph tinted with colorOnBackground at action-bar size; the
        // !! throws if the fragment has no activity yet.
        binding.thumbsDown.setImageDrawable(
            IconDrawable(
                activity,
                Iconify.IconValue.fa_thumbs_down
            ).color(
                activity?.resources!!.getColor(R.color.colorOnBackground)
            ).actionBarSize()
        )

        // The lambda receives the fragment itself as bottomSheet, which it dismisses after
        // starting the form.
        binding.thumbsDown.setOnClickListener { view -> onFeedbackClick(activity, this, view) }

        binding.thumbsUp.setImageDrawable(
            IconDrawable(
                activity,
                Iconify.IconValue.fa_thumbs_up
            ).color(
                activity?.resources!!.getColor(R.color.colorOnBackground)
            ).actionBarSize()
        )

        binding.thumbsUp.setOnClickListener { view -> onRateUsClick(activity, this, view) }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // isShowPopup picks the layout: true shows the rating bar, title and subtitle and hides
        // the thumbs row, while false or a missing config does the reverse, so only one input
        // style is visible.
        if(userRatingConfig != null && userRatingConfig!!.isShowPopup) {
            binding.ratingBar.visibility = View.VISIBLE
            binding.ratingTitle.visibility = View.VISIBLE
            binding.ratingSubtitle.visibility = View.VISIBLE
            binding.thumbsLayout.visibility = View.GONE
        }
        else {
            binding.ratingBar.visibility = View.GONE
            binding.ratingTitle.visibility = View.GONE
            binding.ratingSubtitle.visibility = View.GONE
            binding.thumbsLayout.visibility = View.VISIBLE
        }

        // Five stars goes to the store listing, anything lower to the feedback form
        binding.ratingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar: RatingBar?, rating: Float, fromUser: Boolean ->
            if (rating == 5f) {
                // The rating-bar path reuses the "up"/"down" labels of the thumbs, so analytics
                // records both input styles the same way.
                AnalyticsTracker.getInstance(context).logAppRatingClick("up", source)
                var uri: Uri? = null
                val temp = Intent(Intent.ACTION_VIEW)
                if (!AppConfiguration.appTestPackageName.equals(
                        "",
                        true
                    )
                ) uri =
                    Uri.parse("market://details?id=" + AppConfiguration.appTestPackageName)
                else uri = Uri.parse("market://details?id=" + context?.packageName)
                // The fallback below reads the id back out of this URI with getQueryParameter, so
                // the web listing points at the same package as the market link.
                temp.setData(uri)
                // Like the thumbs-up path, the listing opens through its web address when no
                // app handles market URIs.
                if (temp.resolveActivity(requireContext().packageManager) != null)
                    startActivity(temp)
                else
                    startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + uri?.getQueryParameter("id"))))
                dismiss()
            } else {
                AnalyticsTracker.getInstance(context).logAppRatingClick("down", source)
                // Any rating other than exactly 5 reaches this branch, and the float value goes to
                // the form as the "rating" extra.
                val intent = Intent(context, FeedBackFormActivity::class.java)
                intent.putExtra("rating", rating)
                if (feedbackConfig != null) {
                    // The configured title is used when present; otherwise the form gets the fixed
                    // title.
                    if (feedbackConfig!!.getTitleFromUserRating() != null) {
                        intent.putExtra("title", feedbackConfig?.getTitleFromUserRating())
                    } else {
                        intent.putExtra("title", "What went wrong?")
                    }
                } else {
                    intent.putExtra("title", "What went wrong?")
                }
                startActivity(intent)
                dismiss()
            }
        }
    }

    /**
     * Thumbs-down records in "feedback-pref" that feedback was submitted now and clears
     * never-show, unlike thumbs-up, which sets it; the rating-bar path writes none of these
     * preferences.
     */
    private val onFeedbackClick = { activity: FragmentActivity?, bottomSheet: RateUsBottomSheet, view: View ->
        AnalyticsTracker.getInstance(activity).logAppRatingClick("down", source)
        Helper.saveBooleanPref(activity,"feedback-pref", "FEEDBACK_SUBMIT_FLAG", true)
        Helper.saveBooleanPref(activity,"feedback-pref", "FEEDBACK_SUBMIT_NEVER_SHOW", false)
        Helper.saveLongPref(activity,"feedback-pref", "FEEDBACK_SUBMIT_TIME", System.currentTimeMillis())

        val intent = Intent(activity, FeedBackFormActivity::class.java)
        if (feedbackConfig != null) {
            if (feedbackConfig?.getTitleFromUserRating() != null) {
                intent.putExtra("title", feedbackConfig?.getTitleFromUserRating())
            } else {
                intent.putExtra("title", "What went wrong?")
            }
        } else {
            intent.putExtra("title", "What went wrong?")
        }

        startActivity(intent)
        bottomSheet.dismiss()
    }

    /**
     * Thumbs-up opens the listing for the activity's own package and ignores appTestPackageName;
     * when no app resolves the market URI, it opens the web listing instead.
     */
    private val onRateUsClick = { activity: FragmentActivity?, bottomSheet: RateUsBottomSheet, view: View ->
        Helper.saveBooleanPref(activity,"feedback-pref", "FEEDBACK_SUBMIT_FLAG", true)
        Helper.saveBooleanPref(activity,"feedback-pref", "FEEDBACK_SUBMIT_NEVER_SHOW", true)
        AnalyticsTracker.getInstance(activity).logAppRatingClick("up", source)

        val uri: Uri = Uri.parse("market://details?id=" + activity?.packageName)
        var goToMarket = Intent(Intent.ACTION_VIEW, uri)

        if (goToMarket.resolveActivity(requireContext().packageManager) != null)
            startActivity(goToMarket)
        else
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity?.packageName))
            )

        bottomSheet.dismiss()
    }
}
