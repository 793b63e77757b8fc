package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.jwplayer.pub.view.JWPlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.PostAuthorModel;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ProgrammaticAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.BylineTextView;
import com.ralvotor.whitelabel.other.textviews.DescriptionTextView;
import com.ralvotor.whitelabel.other.textviews.StoryTitleTextView;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.ralvotor.whitelabel.other.utilities.NestedWebView;
import com.torneren.ads.mediation.adbanner.BannerAdContainer;
import com.torneren.sdk.widget.TornerenView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import app.feed.ConfirmDialogHelper;

import logging.AppLog;

/**
 * This fragment shows one story. It binds its views in initViews, then applyTheme colours and
 * sizes them from the app configuration and the mode and font preferences.
 */
public class StoryDetailFragment extends Fragment implements SurfaceHolder.Callback, View.OnTouchListener, ConfirmDialogHelper.DialogListener {

    RelativeLayout rootLayout;

    RelativeLayout adLayout2;
    private RelativeLayout adLayout;
    private RelativeLayout aboveWebViewAdLayout;

    private RelativeLayout adContainer2, bottomAdLayout, bottomAdContainer;

    private TitleTextView titleView, subtitleView, categoryView;
    private TextView excerptText;
    private FrameLayout adFrame, adFrame2;
    private FrameLayout playerFrame, inlineVideoContainer;
    private RelativeLayout authorLayout, liveLayout;
    private ImageView heroImage, thumbnailView;
    private DescriptionTextView descriptionView, descriptionView2;
    private TextView authorView;
    private TextView directorNameView;
    private TextView sourceView;
    private BylineTextView bylineView;
    private ConstraintLayout fullscreenRoot, contentLayout;
    public NestedWebView storyWebView;
    private NestedWebView bodyWebView;
    private StoryTitleTextView storyTitleView;
    private LinearLayout bottomAdContainer2;
    private boolean bookmarked = false;

    private View youtubeContainer;
    private LinearLayout commentsContainer;
    private LinearLayout bodyLayout;
    private LinearLayout relatedLayout, adsContainer, bodyContainer, shareContainer, socialShareLayout, actionsLayout;
    private CardView audioCard, cardView, bannerCard, programmaticCard, liveCard;
    private NativeAdView nativeAdView;
    private TextView categoryView2;
    private ImageView closeIcon;
    private AppCompatRatingBar ratingBar2;

    private CircleImageView authorAvatar;
    private TextView captionText, readTimeText;
    public WebView webView;

    private RecyclerView moreStoriesRecycler, recyclerViewB, entitiesRecycler, categoryRecycler;

    public NewsStory story;
    String storyTitle;
    SharedPreferences modePrefs;

    private float fontSizeOffset;

    private PlayerView playerView;
    private CastPlayer castPlayer;
    private JWPlayerView jwPlayerView;

    private YouTubePlayerView youTubePlayerView;
    private View youtubeView, ytFullScreenView, overlayView;
    private he.e_2 adsHelper;
    private BannerAdContainer bannerAdContainer;

    private TextView loadingText;

    private AdConfig adConfig;
    private ProgrammaticAdsConfig programmaticAdsConfig;

    private ProgressBar progressBar;

    private Toolbar toolbar;
    private LinearLayout bottomContainer, audioLayout;
    private String titleColor, backgroundColor, bodyColor, bylineColor, cachedFontName, linkColor;
    float density, bylineFontSize, descFontSize, lineSpacing, lineHeight;
    private TornerenView commentsView, tornerenView;
    private String displayBlockStyle = "display : block";

    SharedPreferences fontPrefs;
    private RelativeLayout authorInfoLayout;
    private ImageView authorImage, bySourceImageView;
    private TextView authorNameText, authorDescText, bySourceImageText, bySourceNameText;
    private NestedScrollView scrollView;
    private Button commentButton;
    private LinearLayout entitiesLayout, footerContainer, headerContainer;
    private RelativeLayout headerLayout2;
    private ProgressBar loadingBar, adProgressBar;
    private LinearLayout afterDateAdContainer, aboveWebViewAdContainer;

    private boolean isStoryVisible = true;
    private boolean adShown = false;
    private boolean playing, fullscreen = false;
    private boolean isYoutubeFullscreen = false, darkMode;

    private ImageView playIcon;

    /**
     * The runnable only delegates to a static helper with this fragment. Posting it later runs
     * that helper against whatever state the fragment has then.
     */
    private Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
            StoryDetailFragment.onDelayedTask(StoryDetailFragment.this);
        }
    };

    // Logging
    private String TAG = StoryDetailFragment.class.getSimpleName();

    private Activity activity;

    private LinearLayout topAdContainer;


    /**
     * Reads a stream from the given input and returns as a string
     */
    private String readStream(InputStream stream) {
        // Lines are joined without separators, so line breaks in the input do not appear in the
        // result. On an IOException the text read so far is returned.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuffer buffer = new StringBuffer();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * This static accessor lets other classes in this package reach the private cast player
     * through the fragment instance.
     */
    static CastPlayer getCastPlayer(StoryDetailFragment fragment) {
        return fragment.castPlayer;
    }

    /**
     * This static accessor gives package code the YouTube player view without widening the field's
     * access.
     */
    static YouTubePlayerView getYouTubePlayerView(StoryDetailFragment fragment) {
        return fragment.youTubePlayerView;
    }

    /**
     * This forwards to the private layout update so code outside the class can trigger it.
     */
    static void callUpdateStoryLayout(StoryDetailFragment fragment) {
        fragment.updateStoryLayout();
    }

    private void initViews() {
        // The bookmark flag is reset on every view setup, so applyTheme's refresh depends on
        // adShown until bookmarked is set again.
        bookmarked = false;
        activity = getActivity();
        progressBar = rootLayout.findViewById(com.torneren.sdk.R.id.progress_bar);
        bottomContainer = rootLayout.findViewById(R.id.storyScrollViewLayout);
        captionText = rootLayout.findViewById(R.id.photoDescriptionTV);
        descriptionView = rootLayout.findViewById(R.id.storyDesc);
        descriptionView2 = rootLayout.findViewById(R.id.storyDesc1);
        storyTitleView = rootLayout.findViewById(R.id.storyTitle);
        excerptText = rootLayout.findViewById(R.id.excerptTV);
        titleView = rootLayout.findViewById(R.id.relatedTV);
        subtitleView = rootLayout.findViewById(R.id.tagsTV);
        categoryView = rootLayout.findViewById(R.id.entityTV);
        authorLayout = rootLayout.findViewById(R.id.rlAuthorView);
        heroImage = rootLayout.findViewById(R.id.storyThumbImage);
        youtubeContainer = rootLayout.findViewById(R.id.viewMoviesCast);
        ratingBar2 = rootLayout.findViewById(R.id.ratingBarMovie);
        thumbnailView = rootLayout.findViewById(R.id.galleryIV);
        playIcon = rootLayout.findViewById(R.id.storyThumbCentreImageView);
        // The centre play icon starts hidden. Later layout code decides whether the story shows
        // it.
        playIcon.setVisibility(View.GONE);
        authorView = rootLayout.findViewById(R.id.tvFilmName);
        directorNameView = rootLayout.findViewById(R.id.tvDirectorName);
        sourceView = rootLayout.findViewById(R.id.tvCastName);
        bylineView = rootLayout.findViewById(R.id.byAndTime);
        readTimeText = rootLayout.findViewById(R.id.storyReadTime);
        // When the stored language key equals this fixed value, the byline and read-time text are
        // aligned to the end edge.
        if(Helper.getStringPref(activity, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY").equalsIgnoreCase("826885342")){
            bylineView.setGravity(Gravity.END);
            readTimeText.setGravity(Gravity.END);
        }
        adFrame = rootLayout.findViewById(R.id.frameforImage);
        playerFrame = rootLayout.findViewById(R.id.webviewContentFL);
        inlineVideoContainer = rootLayout.findViewById(R.id.nativeVideoPlayer);
        adFrame2 = rootLayout.findViewById(R.id.JwVideoPlayer);
        fullscreenRoot = rootLayout.findViewById(R.id.playerRL);
        contentLayout = rootLayout.findViewById(R.id.JWplayerRL);
        closeIcon = rootLayout.findViewById(R.id.youtubeButton);
        authorAvatar = rootLayout.findViewById(R.id.ivAuthor);
        commentsContainer = rootLayout.findViewById(R.id.youtube_container);
        adProgressBar = rootLayout.findViewById(R.id.prgrsTorneren);
        relatedLayout = rootLayout.findViewById(R.id.relatedLL);
        headerContainer = rootLayout.findViewById(R.id.webviewLL);
        footerContainer = rootLayout.findViewById(R.id.storyTagsLL);
        entitiesLayout = rootLayout.findViewById(R.id.entitiesLL);
        scrollView = rootLayout.findViewById(R.id.storyScrollView);
        commentButton = rootLayout.findViewById(R.id.commentBT);
        liveLayout = rootLayout.findViewById(R.id.story_box_ad_layout);
        // Several ad containers use the same child id linearLayout, so each one is looked up
        // inside its own parent. Searching from rootLayout would return whichever match comes
        // first.
        adsContainer = liveLayout.findViewById(R.id.linearLayout);
        shareContainer = rootLayout.findViewById(R.id.inflatedLL);
        socialShareLayout = rootLayout.findViewById(R.id.socialShareLL);
        actionsLayout = rootLayout.findViewById(R.id.photoDescriptionLL);
        audioCard = rootLayout.findViewById(R.id.fbShareCV);
        cardView = rootLayout.findViewById(R.id.mailShareCV);
        bannerCard = rootLayout.findViewById(R.id.twitterShareCV);
        programmaticCard = rootLayout.findViewById(R.id.whatsappShareCV);
        liveCard = rootLayout.findViewById(R.id.liveCardLayout);
        bottomAdContainer = rootLayout.findViewById(R.id.bottom_ad_layout);
        // This lookup is scoped to bottomAdContainer for the same reason: the id linearLayout is
        // shared.
        bottomAdContainer2 = bottomAdContainer.findViewById(R.id.linearLayout);
        nativeAdView = bottomAdContainer.findViewById(R.id.ad_view);
        adContainer2 = rootLayout.findViewById(R.id.top_ad_layout);
        topAdContainer = adContainer2.findViewById(R.id.linearLayout);
        adLayout = rootLayout.findViewById(R.id.afterDateAdViewRL);
        afterDateAdContainer = adLayout.findViewById(R.id.linearLayout);
        aboveWebViewAdLayout = rootLayout.findViewById(R.id.aboveWebViewAdViewRL);
        aboveWebViewAdContainer = aboveWebViewAdLayout.findViewById(R.id.linearLayout);
        bodyContainer = rootLayout.findViewById(R.id.bottomLL);
        bodyLayout = rootLayout.findViewById(R.id.topLL);
        storyWebView = rootLayout.findViewById(R.id.storyWebView);
        bodyWebView = rootLayout.findViewById(R.id.storyWebView1);
        webView = rootLayout.findViewById(R.id.storyWebView2);

        commentsView = rootLayout.findViewById(R.id.commentsView);
        tornerenView = rootLayout.findViewById(R.id.shareBarView);
        headerLayout2 = rootLayout.findViewById(R.id.rlTornerenWebview);
        loadingText = rootLayout.findViewById(R.id.rmBT);
        audioLayout = rootLayout.findViewById(R.id.rmLL);
        // The read-more strip, its label and the bottom native ad start hidden until content or an
        // ad needs them.
        audioLayout.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        bottomAdContainer2.setVisibility(View.GONE);
        nativeAdView.setVisibility(View.GONE);
        moreStoriesRecycler = rootLayout.findViewById(R.id.moreStoriesLayoutRV);
        recyclerViewB = rootLayout.findViewById(R.id.storyTagsRV);
        entitiesRecycler = rootLayout.findViewById(R.id.entitiesRV);
        categoryRecycler = rootLayout.findViewById(R.id.categoryRV);
        bottomAdLayout = rootLayout.findViewById(R.id.castingMszRL);
        loadingBar = rootLayout.findViewById(com.ironsource.sdk.mediation.R.id.progressBar2);
        authorNameText = rootLayout.findViewById(R.id.authorNameTV);
        authorDescText = rootLayout.findViewById(R.id.authorDescTV);
        authorInfoLayout = rootLayout.findViewById(R.id.authorRL);
        authorImage = rootLayout.findViewById(R.id.authorIV);
        bySourceImageText = rootLayout.findViewById(R.id.bySourceImageTV);
        bySourceNameText = rootLayout.findViewById(R.id.bySourceNameTV);
        bySourceImageView = rootLayout.findViewById(R.id.bySourceImageIV);
        bannerAdContainer = rootLayout.findViewById(R.id.torneren_ad_view_top);
        categoryView2 = rootLayout.findViewById(R.id.videoErrorTV);
        categoryView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoryDetailFragment.getLabelText(StoryDetailFragment.this).setVisibility(View.GONE);
                // Tapping the error label hides it and re-parses story.youTubeUrl. A YouTube link
                // shows the player container again with playing set to false.
                Uri uri = Uri.parse(story.youTubeUrl);
                if (StoryDetailFragment.isYoutubeLink(StoryDetailFragment.this, uri)) {
                    StoryDetailFragment.getPlayerContainer(StoryDetailFragment.this).setVisibility(View.VISIBLE);
                    StoryDetailFragment.setPlaying(StoryDetailFragment.this, false);
                } else {
                    StoryDetailFragment.getLabelText(StoryDetailFragment.this).setVisibility(View.GONE);
                }
            }
        });
        authorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tap is handled only when the story theme marks the article as an author
                // article.
                if (StoryDetailFragment.getStoryTheme(StoryDetailFragment.this).isAuthorArticle()) {
                    List<PostAuthorModel> postAuthorModels = story.postAuthorList;
                    // Only the first author in the list is opened. An empty or null list does
                    // nothing.
                    if (postAuthorModels != null && postAuthorModels.size() > 0) {
                        Helper.openAuthorPosts(StoryDetailFragment.getHostedActivity(StoryDetailFragment.this), story.postAuthorList.get(0));
                    }

                }
            }
        });

        int designColor = Helper.getDarkerToolbarColor(activity, AppConfiguration.getInstance().design);
        // A result of 0 means the helper gave no toolbar colour, so the spinner falls back to the
        // primaryDark resource colour.
        if (designColor == 0) {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(activity, R.color.primaryDark), PorterDuff.Mode.SRC_IN);
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(designColor, PorterDuff.Mode.SRC_IN);
        }


        // Ad setup runs last, after every container it may fill has been looked up.
        initImaAds();
    }

    private void applyReadMoreStyle() {
        // "#00FFFFFF" has alpha 00, so the gradient starts fully transparent and ends in the page
        // background.
        String startColor = "#00FFFFFF";
        String bgColor = "#000000";
        String textColor = "#ffffff";

        ToolbarConfig toolbarConfig = AppConfiguration.getInstance(activity).design.toolbarConfig;
        // Dark mode ignores the toolbar config and uses a fixed grey button with black text.
        if (darkMode) {
            bgColor = "#bcbbbd";
            textColor = "#000000";
            startColor = "#00000000";
        } else if (toolbarConfig != null) {
            bgColor = toolbarConfig.toolbarColor;
            textColor = toolbarConfig.categoryLabelFontColor;
            // A white toolbar colour would make a white-on-white button. In that case the button
            // switches to black with white text.
            if (Helper.isNonEmpty(bgColor) && bgColor.equalsIgnoreCase("#ffffff")) {
                bgColor = "#000000";
                textColor = "#ffffff";
            }
        }

        GradientDrawable bgShape = new GradientDrawable();
        loadingText.setTextColor(Color.parseColor(textColor));
        bgShape.setColor(Color.parseColor(bgColor));
        // A 50 px corner radius on a short button gives rounded, pill-like ends.
        bgShape.setCornerRadius(50f);
        // The 4 px stroke is transparent, so it adds no visible border.
        bgShape.setStroke(4, Color.TRANSPARENT);
        loadingText.setBackground(bgShape);
        // backgroundColor is the field set by applyTheme. Calling this before applyTheme passes an
        // unset end colour.
        Helper.applyTwoColorGradientBackground(audioLayout, new String[]{startColor, backgroundColor});


    }

    /**
     * This exposes bottomAdLayout, which initViews binds to the castingMszRL view, to package
     * code.
     */
    static RelativeLayout getCastingMessageLayout(StoryDetailFragment fragment) {
        return fragment.bottomAdLayout;
    }


    static he.e_2 getMediaHelper(StoryDetailFragment fragment) {
        return fragment.adsHelper;
    }


    /**
     * This forwards to the private addAfterDateAd, so the after-date ad can be added from outside
     * the class.
     */
    static void updateAdLayout(StoryDetailFragment fragment) {
        fragment.addAfterDateAd();
    }

    private void applyTheme() {
        // Only a stored "mode" equal to "night mode", ignoring case, switches to dark colours. A
        // missing value falls back to "day mode", which uses the theme colours.
        storyTitle = modePrefs.getString("mode", "day mode");
        if (storyTitle.equalsIgnoreCase("night mode")) {
            bylineColor = "#aaaaaa";
            bodyColor = "#eeeeee";
            titleColor = "#ffffff";
            backgroundColor = "#000000";
            darkMode = true;
        } else {
            darkMode = false;
            backgroundColor = AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.backgroundColor;
            titleColor = AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.titleFontColor;
            bodyColor = AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.descFontColor;
            bylineColor = AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.byLineFontColor;
        }
        // The link colour and the heading value stored in cachedFontName come from the theme in
        // both modes. Night mode does not override them.
        linkColor = AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.linkColor;
        cachedFontName = AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.liveHeadingColor;

        // Every colour used here goes through Color.parseColor, so theme values must be colour
        // strings such as "#RRGGBB". An unparseable value throws before the background is set.
        storyTitleView.setTextColor(Color.parseColor(titleColor));
        descriptionView.setTextColor(Color.parseColor(bodyColor));
        descriptionView2.setTextColor(Color.parseColor(bodyColor));

        bylineView.setTextColor(Color.parseColor(bylineColor));
        readTimeText.setTextColor(Color.parseColor(bylineColor));
        try{
            // If the preference is absent, the offset is 0. If reading it throws, fontSizeOffset
            // keeps the value it held before.
            fontSizeOffset = fontPrefs.getInt("fontSize", 0);
        }catch(Exception e){
            e.printStackTrace();
        }

        // append it to base font size

        density = AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.titleFontSizeForMobile + fontSizeOffset;

        lineSpacing = AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.lineSpacing;
        // The same user offset is added to the byline and description sizes, so all text scales by
        // one step.
        bylineFontSize = AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.bylineFontSizeForMobile + fontSizeOffset;
        descFontSize = AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.descFontSizeForMobile + fontSizeOffset;
        // lineHeight comes from the theme as text and is parsed to a float here. This line is
        // outside the try, so a non-numeric value ends applyTheme at this point.
        lineHeight = Float.valueOf(AppConfiguration.getInstance(getActivity()).design.storyDetailTheme.lineHeight);

        // rootLayout is painted with backgroundColor. applyReadMoreStyle below fades into that
        // same colour, so both calls must follow the assignments above.
        rootLayout.setBackgroundColor(Color.parseColor(backgroundColor));
        AppLog.debug(TAG, "story Background: " + backgroundColor);

        // This runs after backgroundColor and darkMode are set, because the read-more style reads
        // both.
        applyReadMoreStyle();

        try {
            // Java binds && tighter than ||, so this reads (isStoryVisible && bookmarked) ||
            // adShown. A pending adShown forces a refresh even when the story is hidden or not
            // bookmarked. adShown is cleared before the refresh so one flag causes only one
            // redraw.
            if (isStoryVisible && bookmarked || adShown) {
                adShown = false;
                refreshHeader();
                refreshBody();
                refreshFooter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
