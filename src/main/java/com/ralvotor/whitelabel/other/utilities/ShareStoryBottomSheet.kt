/*
 * Shows a bottom sheet that previews a news story with share buttons, in a trending or a regular
 * variant chosen by a flag. create stores the story and the flag in the fragment arguments and
 * keeps the container layout in a field. onCreateView reads the arguments back and logs a screen
 * view, and onViewCreated fills the preview and sets every listener, but only when a story is
 * present. Each share handler logs a post share and a variant-specific shared-on event, hands the
 * story, activity and container to Helper, then dismisses. Closing stores the current time under a
 * per-variant preference key.
 */
package com.ralvotor.whitelabel.other.utilities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.ralvotor.whitelabel.entity.NewsStory
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker
import com.ralvotor.whitelabel.other.helper.Helper
import databinding.ShareStoryBinding

class ShareStoryBottomSheet : BottomSheetDialogFragment() {
    /**
     * Set in onCreateView and used by every handler, so it is null until the view has been
     * created.
     */
    private var activity: FragmentActivity? = null
    /**
     * The container is not stored in the arguments, so only instances built through create have
     * it.
     */
    private var container: LinearLayout? = null
    private lateinit var binding: ShareStoryBinding
    private var story: NewsStory? = null
    /**
     * The flag selects the header text, whether the open button shows, whether the root view opens
     * the story, the analytics event names and the preference key written on close.
     */
    private var isTrending = false

    companion object Factory {
        fun create(currentStory: NewsStory?, container: LinearLayout?, isTrending: Boolean): ShareStoryBottomSheet {
            val shareStoryBottomSheet = ShareStoryBottomSheet()
            // The story and the flag go into the arguments bundle, and onCreateView reads them
            // back from there.
            val args = Bundle(1)
            args.putParcelable("story", currentStory)
            args.putBoolean("is_trending", isTrending)

            shareStoryBottomSheet.arguments = args
            shareStoryBottomSheet.container = container

            return shareStoryBottomSheet
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ShareStoryBinding.inflate(inflater,container,false)
        activity = getActivity()
        // The activity field is set first, so the tracker receives the hosting activity.
        AnalyticsTracker.getInstance(activity).trackScreenIfEnabled(ShareStoryBottomSheet::class.java.simpleName,activity)

        // Without arguments, story stays null and isTrending stays false, which gives the regular
        // variant with no listeners.
        arguments?.let {
            story = it.getParcelable("story")
            isTrending = it.getBoolean("is_trending")
        }

        return binding.root
    }

    override fun onDestroyView() = super.onDestroyView()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the trending variant shows the open button; the regular variant opens the story
        // from a tap on the root view instead.
        if(isTrending) {
            binding.shareHeaderText.text = getString(R.string.trending_story_share_text)
            binding.openStoryButton.visibility = View.VISIBLE
        }
        else {
            binding.shareHeaderText.text = getString(R.string.story_share_text)
            binding.openStoryButton.visibility = View.GONE
        }

        // With a null story, no click listeners are set, so none of the buttons, including close,
        // respond.
        story?.let { story ->
            binding.storyTitle.text = story.title

            // When an excerpt exists, the title is limited to two lines to leave room for it;
            // otherwise the title gets three lines and the excerpt view is left unset.
            if(Helper.isNonEmpty(story.excerpt)) {
                binding.storyTitle.maxLines = 2
                binding.storyExcerpt.text = story.excerpt
            }
            else {
                binding.storyTitle.maxLines = 3
            }

            // The placeholder drawable shows until the thumbnail loads.
            Glide.with(binding.storyImage).asDrawable()
                .load(story.thumbImage)
                .placeholder(R.drawable.placeholder_default_image)
                .into(binding.storyImage)

            binding.shareOther.setOnClickListener(onOtherClick)
            binding.shareWhatsapp.setOnClickListener(onWhatsAppClick)
            binding.shareFacebook.setOnClickListener(onFacebookClick)
            binding.shareTwitter.setOnClickListener(onTwitterClick)
            binding.shareInstagram.setOnClickListener(onInstagramClick)
            // The root-view tap is wired only in the regular variant, but it logs the same
            // trending-clicked event as the open button.
            if(!isTrending) view.setOnClickListener(onRootClick)
            binding.openStoryButton.setOnClickListener(onTrendingStoryClick)
            binding.closeButton.setOnClickListener(onCloseClick)
        }
    }

    /**
     * Generic share: the event name is "story_widget_trending_story_shared" for trending and
     * "story_widget_share_shared" otherwise, with "other" as the channel, then Helper.shareCard
     * shares without a target key.
     */
    private val onOtherClick = { it: View ->
        AnalyticsTracker.getInstance(activity).logPostShare(story)

        when(isTrending) {
            true -> {
                AnalyticsTracker.getInstance(activity).logSharedOn("story_widget_trending_story_shared",
                    story?.postId,
                    "other")
            }
            false -> {
                AnalyticsTracker.getInstance(activity).logSharedOn("story_widget_share_shared",
                    story?.postId,
                    "other")
            }
        }

        Helper.shareCard(story, activity, container)
        dismiss()
    }

    /**
     * Same logging as onOtherClick, but it shares through Helper.shareCardWithPackage with the
     * "fbShare" key.
     */
    private val onFacebookClick = { it: View ->
        AnalyticsTracker.getInstance(activity).logPostShare(story)

        when(isTrending) {
            true -> {
                AnalyticsTracker.getInstance(activity).logSharedOn("story_widget_trending_story_shared",
                    story?.postId,
                    "facebook")
            }
            false -> {
                AnalyticsTracker.getInstance(activity).logSharedOn("story_widget_share_shared",
                    story?.postId,
                    "facebook")
            }
        }

        Helper.shareCardWithPackage(story, activity, container, "fbShare")
        dismiss()
    }

    /**
     * Same pattern, with the "instagramShare" key and the "instagram" channel label.
     */
    private val onInstagramClick = {it: View ->
        AnalyticsTracker.getInstance(activity).logPostShare(story)

        when(isTrending) {
            true -> {
                AnalyticsTracker.getInstance(activity).logSharedOn("story_widget_trending_story_shared",
                    story?.postId,
                    "instagram")
            }
            false -> {
                AnalyticsTracker.getInstance(activity).logSharedOn("story_widget_share_shared",
                    story?.postId,
                    "instagram")
            }
        }

        Helper.shareCardWithPackage(story, activity, container, "instagramShare")
        dismiss()
    }

    /**
     * Same pattern, with the "whatsappShare" key and the "whatsapp" channel label.
     */
    private val onWhatsAppClick = {it: View ->
        AnalyticsTracker.getInstance(activity).logPostShare(story)

        when(isTrending) {
            true -> {
                AnalyticsTracker.getInstance(activity).logSharedOn("story_widget_trending_story_shared",
                    story?.postId,
                    "whatsapp")
            }
            false -> {
                AnalyticsTracker.getInstance(activity).logSharedOn("story_widget_share_shared",
                    story?.postId,
                    "whatsapp")
            }
        }

        Helper.shareCardWithPackage(story, activity, container, "whatsappShare")
        dismiss()
    }

    /**
     * Same pattern, with the "twitterShare" key and the "twitter" channel label.
     */
    private val onTwitterClick = {it: View ->
        AnalyticsTracker.getInstance(activity).logPostShare(story)

        when(isTrending) {
            true -> {
                AnalyticsTracker.getInstance(activity).logSharedOn("story_widget_trending_story_shared",
                    story?.postId,
                    "twitter")
            }
            false -> {
                AnalyticsTracker.getInstance(activity).logSharedOn("story_widget_share_shared",
                    story?.postId,
                    "twitter")
            }
        }
        Helper.shareCardWithPackage(story, activity, container, "twitterShare")
        dismiss()
    }

    /**
     * The regular variant's root tap opens the story, and it is logged under the trending-clicked
     * event name with an empty channel.
     */
    private val onRootClick = {it: View ->
        Helper.openStory(activity, story, "bottom share widget")
        AnalyticsTracker.getInstance(activity).logSharedOn("story_widget_trending_story_clicked",story?.postId,"")
        dismiss()
    }

    /**
     * The trending open button behaves exactly like the root tap: it opens the story, logs the
     * same event and dismisses.
     */
    private val onTrendingStoryClick = {it: View ->
        Helper.openStory(activity, story, "bottom share widget")
        AnalyticsTracker.getInstance(activity).logSharedOn("story_widget_trending_story_clicked",story?.postId,"")
        dismiss()
    }

    /**
     * Close is the only handler that writes a preference. It stores the current time in
     * "share-widget-pref" under "trending_share_widget_last_shared" or "share_widget_last_shared",
     * depending on the variant, then logs that variant's close event.
     */
    private val onCloseClick = {it: View ->
        val currentTime = System.currentTimeMillis()

        when(isTrending) {
            true -> {
                Helper.saveLongPref(
                    activity,
                    "share-widget-pref", "trending_share_widget_last_shared", currentTime
                )

                AnalyticsTracker.getInstance(activity).logSharedOn("story_widget_trending_story_close",story?.postId,"")
            }

            false -> {
                Helper.saveLongPref(
                    activity,
                    "share-widget-pref", "share_widget_last_shared", currentTime
                )

                AnalyticsTracker.getInstance(activity).logSharedOn("story_widget_share_close",story?.postId,"")
            }
        }

        dismiss()
    }
}
