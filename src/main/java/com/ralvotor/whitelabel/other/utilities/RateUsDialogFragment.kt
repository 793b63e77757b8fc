/*
 * Shows a rate-the-app dialog in one of two forms, chosen by the showPopup argument: a star bar
 * with submit and remind-later buttons, or a row of thumbs buttons. newInstance stores the source
 * tag and showPopup in the arguments. onCreateView inflates the binding, logs the show event,
 * reads the feedback config and puts thumbs icons on the rateDownIB and rateUpIB image buttons,
 * and then onViewCreated picks the form and wires the click handlers. Five stars or thumbs up
 * opens the store listing, while a lower star rating switches the dialog to a written feedback
 * form and thumbs down opens FeedBackFormActivity. Each outcome writes flags, and on most paths a
 * timestamp, into the "feedback-pref" preferences.
 */
package com.ralvotor.whitelabel.other.utilities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RatingBar
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.joanzapata.android.iconify.IconDrawable
import com.joanzapata.android.iconify.Iconify
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.designConfigs.FeedbackConfig
import com.ralvotor.whitelabel.entity.designConfigs.UserRatingConfig
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker
import com.ralvotor.whitelabel.other.helper.Helper

import databinding.RateUsDialogBinding

class RateUsDialogFragment : DialogFragment() {

    // Kept in the arguments, so a dialog the system rebuilds after rotation or process restore
    // reads them back.
    private val source: String? get() = arguments?.getString("source")
    private val showPopup: Boolean get() = requireArguments().getBoolean("showPopup")

    /**
     * Set in onCreateView, which runs before onViewCreated and every click handler below.
     */
    private lateinit var binding: RateUsDialogBinding
    /**
     * Changed only through onRatingChanged.
     */
    private var rating = 0f
    /**
     * Stays null when reading the configuration throws, and the handlers then use fixed titles or
     * the fallback email route.
     */
    private var feedbackConfig: FeedbackConfig? = null

    companion object {

        /**
         * Only isShowPopup() is kept from userRatingConfig.
         */
        fun newInstance(
            from: String,
            userRatingConfig: UserRatingConfig
        ): RateUsDialogFragment {
            val fragment = RateUsDialogFragment()
            fragment.arguments = Bundle().apply {
                putString("source", from)
                putBoolean("showPopup", userRatingConfig.isShowPopup())
            }
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RateUsDialogBinding.inflate(
            layoutInflater,
            container,
            false
        )

        val view = binding.root
        val context = activity

        // This runs on every view creation, so a dialog the system rebuilds logs the show event
        // again.
        AnalyticsTracker.getInstance(context).logAppRatingShow(source)

        // Any exception in this configuration chain is printed and swallowed, which leaves
        // feedbackConfig null.
        try {
            feedbackConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.feedbackConfig
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Both icons are tinted with colorOnBackground and sized with actionBarSize().
        var iconDown = IconDrawable(context, Iconify.IconValue.fa_thumbs_down)
            .color(context!!.resources!!.getColor(R.color.colorOnBackground)).actionBarSize()
        view.findViewById<ImageButton>(R.id.rateDownIB).setImageDrawable(
            iconDown
        )

        var iconUp = IconDrawable(context, Iconify.IconValue.fa_thumbs_up)
            .color(context.resources.getColor(R.color.colorOnBackground)).actionBarSize()
        view.findViewById<ImageButton>(R.id.rateUpIB).setImageDrawable(iconUp)

        return view
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog has started, so it is widened to full width here
        // while its height follows the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

       // When true, the star bar, submit and remind-later buttons are shown and the thumbs row is
       // hidden; when false, the reverse.
       if (showPopup) {
            binding.ratingBar.visibility = View.VISIBLE
            binding.submitRatingButton.visibility = View.VISIBLE
            binding.remindLaterButton.visibility = View.VISIBLE
            binding.thumbsLayout.visibility = View.GONE

            // Following the usual RatingBar layer order (background, secondary progress,
            // progress), layer 2 tints the filled stars and layers 0 and 1 share one tint.
            val stars = binding.ratingBar.progressDrawable as LayerDrawable
            stars.getDrawable(2).setColorFilter(Color.parseColor("#FF7800"), PorterDuff.Mode.SRC_ATOP)
            stars.getDrawable(0).setColorFilter(Color.parseColor("#8A919C"), PorterDuff.Mode.SRC_ATOP)
            stars.getDrawable(1).setColorFilter(Color.parseColor("#8A919C"), PorterDuff.Mode.SRC_ATOP)
        } else  {
           binding.ratingBar.visibility = View.GONE
           binding.submitRatingButton.visibility = View.GONE
           binding.remindLaterButton.visibility = View.GONE
           binding.thumbsLayout.visibility = View.VISIBLE
       }

        // Listeners are set in both forms, but only the controls that are visible can be tapped.
        binding.ratingBar.onRatingBarChangeListener =
            RatingBar.OnRatingBarChangeListener { ratingBar, fl, b -> onRatingChanged(ratingBar, fl, b) }

        binding.submitRatingButton.setOnClickListener { view1 -> onRateButtonClicked(view1) }
        binding.remindLaterButton.setOnClickListener { view1 -> onRemindLaterClicked(view1) }
        binding.thumbsDownButton.setOnClickListener { view1 -> onThumbsDownFeedbackClicked(view1) }
        binding.thumbsUpButton.setOnClickListener {view1 -> onThumbsUpClicked(view1)}

    }

    private fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        this.rating = rating
    }

    // Five stars opens the store listing; any other rating asks for written feedback.
    private fun onRateButtonClicked(v: View?) {
        // A rating below 1, including the initial 0 from no touch, is rejected with a toast;
        // only ratings of 1 or more go on.
        if (rating >= 1.0f) {
            // Only exactly 5 counts as positive; every rating from 1 up to 4.5 goes to
            // the feedback form instead.
            if (rating == 5.0f) {
                // Five stars marks feedback as submitted and sets never-show, so no timestamp is
                // stored on this path.
                AnalyticsTracker.getInstance(context).logAppRatingClick("up", source)
                Helper.saveBooleanPref(context, "feedback-pref", "FEEDBACK_SUBMIT_FLAG", true)
                Helper.saveBooleanPref(context, "feedback-pref", "FEEDBACK_SUBMIT_NEVER_SHOW", true)
                val marketIntent = Intent(Intent.ACTION_VIEW)

                // When appTestPackageName is empty, ignoring case, the listing for this app's own
                // package is opened; otherwise the listing for appTestPackageName.
                if (AppConfiguration.appTestPackageName.equals(
                        "",
                        ignoreCase = true
                    )
                ) {
                    marketIntent.data = Uri.parse("market://details?id=" + context?.packageName)
                } else {
                    marketIntent.data =
                        Uri.parse("market://details?id=" + AppConfiguration.appTestPackageName)

                }
                try {
                    startActivity(marketIntent);
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + marketIntent.data?.getQueryParameter("id"))
                        )
                    )
                }
                dismiss();
            } else {
                // Ratings from 1 to 4.5 log a down click, clear never-show and store the time,
                // then switch to the feedback form without dismissing.
                AnalyticsTracker.getInstance(context).logAppRatingClick("down", source)
                Helper.saveBooleanPref(
                    context,
                    "feedback-pref",
                    "FEEDBACK_SUBMIT_NEVER_SHOW",
                    false
                )
                Helper.saveLongPref(
                    context,
                    "feedback-pref",
                    "FEEDBACK_SUBMIT_TIME",
                    System.currentTimeMillis()
                )
                setupFeedbackView()
            }
        } else {
            Toast.makeText(
                context,
                "Please select Rating",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Remind later sets the flag, clears never-show, stores the current time and closes the
     * dialog.
     */
    private fun onRemindLaterClicked(v: View?) {
        Helper.saveBooleanPref(context, "feedback-pref", "FEEDBACK_SUBMIT_FLAG", true)
        Helper.saveBooleanPref(context, "feedback-pref", "FEEDBACK_SUBMIT_NEVER_SHOW", false)
        Helper.saveLongPref(
            context,
            "feedback-pref",
            "FEEDBACK_SUBMIT_TIME",
            System.currentTimeMillis()
        )
        dismiss()
    }

    /**
     * Sets the flag but leaves never-show and the timestamp unchanged. The form's title is
     * titleFromUserRating, or a fixed default when the config or that field is null.
     */
    private fun onThumbsDownFeedbackClicked(v: View?) {
        Helper.saveBooleanPref(context, "feedback-pref", "FEEDBACK_SUBMIT_FLAG", true)
        AnalyticsTracker.getInstance(context).logAppRatingClick("down", source)
        val intent = Intent(context, FeedBackFormActivity::class.java)

        if (feedbackConfig != null) {
            if (feedbackConfig?.titleFromUserRating != null) {
                intent.putExtra("title", feedbackConfig?.titleFromUserRating)
            } else {
                intent.putExtra("title", "What went wrong?")
            }
        } else {
            intent.putExtra("title", "What went wrong?")
        }

        startActivity(intent)
        dismiss()
    }

    /**
     * Unlike the star path, this path checks resolveActivity before starting the market intent,
     * and it always uses this app's package rather than appTestPackageName.
     */
    private fun onThumbsUpClicked(v: View?) {
        Helper.saveBooleanPref(context, "feedback-pref", "FEEDBACK_SUBMIT_FLAG", true)
        Helper.saveBooleanPref(context, "feedback-pref", "FEEDBACK_SUBMIT_NEVER_SHOW", true)
        AnalyticsTracker.getInstance(context).logAppRatingClick("up", source)
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=" + context?.packageName)
        )
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        } else {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context?.packageName)
                )
            )
        }
        dismiss()
    }


    /**
     * Wired only to the feedback form's cancel button, and it writes the same prefs as remind
     * later.
     */
    private fun onDismissClicked(v: View?) {
        Helper.saveBooleanPref(context, "feedback-pref", "FEEDBACK_SUBMIT_FLAG", true)
        Helper.saveBooleanPref(context, "feedback-pref", "FEEDBACK_SUBMIT_NEVER_SHOW", false)
        Helper.saveLongPref(
            context,
            "feedback-pref",
            "FEEDBACK_SUBMIT_TIME",
            System.currentTimeMillis()
        )
        dismiss()
    }

    // Replaces the rating controls with the written feedback form.
    private fun setupFeedbackView() {
        binding.feedbackLayout.visibility = View.VISIBLE
        binding.cancelFeedbackButton.visibility = View.VISIBLE
        binding.submitFeedbackButton.visibility = View.VISIBLE
        binding.titleTextView.text = context?.getString(R.string.share_your_feedback_title)
        binding.ratingBar.visibility = View.GONE
        binding.thumbsLayout.visibility = View.GONE
        binding.ratingHeaderView.visibility = View.GONE
        binding.remindLaterButton.visibility = View.GONE
        binding.submitRatingButton.visibility = View.GONE

        // These listeners are attached only once the form is shown, so the cancel and submit
        // buttons react only after a rating below five.
        binding.cancelFeedbackButton.setOnClickListener { view -> onDismissClicked(view) }
        binding.submitFeedbackButton.setOnClickListener { view -> onSubmitFeedbackClicked(view) }
    }


    /**
     * Empty text only shows a toast and keeps the dialog open. Text is emailed when the config
     * type equals "email" or when there is no config or type. Any other type opens
     * FeedBackFormActivity, titled with titleFromSettings when it is non-empty, and the typed text
     * is not put in that intent.
     */
    private fun onSubmitFeedbackClicked(view: View?) {
        if (binding.feedbackEditText.text.toString().length > 0) {
            if (feedbackConfig != null && feedbackConfig?.getType() != null) {
                if (feedbackConfig?.getType() .equals("email")) {
                    sendFeedbackEmail(binding.feedbackEditText.text.toString())
                } else {
                    val intent = Intent(context, FeedBackFormActivity::class.java)

                    if (feedbackConfig?.getTitleFromSettings() != null && feedbackConfig?.getTitleFromSettings()?.length ?:0> 0) {
                        intent.putExtra("title", feedbackConfig?.getTitleFromSettings())
                    } else {
                        intent.putExtra("title", "Please provide your feedback")
                    }
                    startActivity(intent);
                }
            } else {
                sendFeedbackEmail(binding.feedbackEditText.text.toString())
            }
            // The dialog closes after either route.
            dismiss()
        } else {
            Toast.makeText(context, "Please Enter Feedback", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Writes the same prefs as remind later, then mails the configured feedback address, or a
     * fixed fallback when that address is null or empty.
     */
    private fun sendFeedbackEmail(input: String) {
        Helper.saveBooleanPref(context, "feedback-pref", "FEEDBACK_SUBMIT_FLAG", true)
        Helper.saveBooleanPref(context, "feedback-pref", "FEEDBACK_SUBMIT_NEVER_SHOW", false)
        Helper.saveLongPref(
            context,
            "feedback-pref",
            "FEEDBACK_SUBMIT_TIME",
            System.currentTimeMillis()
        )
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        var feedbackEmail: String? =
            AppConfiguration.getInstance(context).feedbackEmail

        if (feedbackEmail == null || feedbackEmail.length <= 0) {
            feedbackEmail = "support@mail.example"

        }

        // The body lists model, OS release, screen size, manufacturer and app version from
        // DeviceInfo2, followed by the user's text.
        val deviceInfo = AnalyticsTracker.DeviceInfo2(context)
        val subject =
            "Feedback For " + AppConfiguration.getInstance(context).appName + " Android App"
        val deviceInfoString =
            "\tDevice Info :" +
                    "\n\tModel Name : "+
                    deviceInfo.getModel() + "\n\tAndroid OS Version : " +
                    deviceInfo.getOsRelease() + "\n\tMobile Resolution : " +
                    deviceInfo.getScreenSize() + "\n\tManufacturer : " +
                    deviceInfo.getManufacturer() + "\n\tApplication Version : " +
                    deviceInfo.getAppVersion() + "\n    feedback: " + input + "\n";
        // Subject and body are percent-encoded with Uri.encode so spaces, tabs and newlines
        // survive inside the mailto query. Example: "Feedback For X Android App" has each space
        // sent as %20.
        emailIntent.data = Uri.parse(
            "mailto:$feedbackEmail?subject=${Uri.encode(subject)}&body=${Uri.encode(deviceInfoString)}"
        )
        // ACTION_SENDTO resolves only to apps that handle mailto. With none installed, a toast is
        // shown and the caller still dismisses the dialog.
        try {
            startActivity(emailIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No email app found", Toast.LENGTH_SHORT).show()
        }
    }

}
