package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NameConstant;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.networkmanager.ConnectivityBroadcastReceiver;
import com.ralvotor.whitelabel.other.textviews.TitleTextView;
import com.ralvotor.whitelabel.other.utilities.NestedWebView;
import com.ralvotor.whitelabel.other.utilities.PausableHandler;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;
import com.ralvotor.whitelabel.other.utilities.VideoView;
import com.torneren.ads.mediation.adbanner.BannerAdContainer;
import com.torneren.sdk.widget.TornerenView;

import ads.BannerAdManager;

import app.feed.ConfirmDialogHelper;

public class StoryDetailFragment extends Fragment implements SurfaceHolder.Callback, View.OnTouchListener, ConfirmDialogHelper.DialogListener {

    private CardView liveCard;
    private CardView audioCard;
    private TornerenView tornerenView;
    private SimpleExoPlayer exoPlayer;
    private PlayerControlView playerControls;
    private CastPlayer castPlayer;


    private FrameLayout playerFrame;
    private MediaRouteButton castButton;
    private RelativeLayout audioContainer;
    private boolean isFullscreen;

    private AppCompatRatingBar ratingBar2;
    private View youtubeContainer;
    private TextView sourceView;
    private TextView directorView;
    private TextView authorView;
    private View dividerView, afterDateAdView, contentView, adsView, adContainerView;

    private boolean isLive;
    private ImageView thumbnailView;


    private LinearLayout shareContainer;
    private View adDivider;
    private TextView bySourceImageText;
    private TextView captionText;
    private TitleTextView titleView;
    private TitleTextView subtitleView;
    private Button actionButton;
    private TextView categoryView2;
    private View bottomDivider;
    private RelativeLayout headerLayout;
    private RelativeLayout bottomAdLayout;
    private View dividerView2;
    private RelativeLayout bottomAdContainer;
    private BannerAdContainer bannerAdContainer;
    private int scrollState;
    private Drawable backIconDrawable, placeholder;
    protected boolean isFullscreen2;
    private boolean isPendingPlay;
    private String savedVideoUrl;
    RelativeLayout adLayout2;
    String storyTitle;
    private VideoView mVideoView;

    private TextView excerptText;

    private String titleColor;

    private DefaultControlDispatcher controlDispatcher;
    private Handler uiHandler;
    private Runnable hideRunnable;
    private Uri videoUri;
    private ConnectivityBroadcastReceiver connectivityReceiver;
    private String lastShareTarget;

    SharedPreferences modePrefs,fontPrefs;
    float density;
    float bylineFontSize;
    public NewsStory story;
    public NestedWebView storyWebView;
    public WebView webView;
    RelativeLayout rootLayout;
    StoryActionListener listener;
    PausableHandler pausableHandler = new PausableHandler();
    private boolean firstLoad = false;
    private NestedWebView bodyWebView;
    private Activity activity;
    BannerAdManager adLoader;
    private AppAdsConfig adsConfig;
    private String dateStyleTemplate = "<%= story_date.style %>";
    private String displayBlockStyle = "display : block";
    MediaPlayer audioPlayer = new MediaPlayer();
    private boolean audioPlaying;
    private Boolean autoPlay = false;
    private boolean autoPlay2 = true;
    private boolean adShown = false;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement StoryActionListener. Any other host only prints the
            // cast failure, and then the connectivity receiver below is never created because the
            // cast throws first.
            listener = (StoryActionListener) getActivity();

            // Initialize the receiver to listen for connectivity changes
            connectivityReceiver = new ConnectivityBroadcastReceiver(new ConnectivityBroadcastReceiver.NetworkStateListener() {
                @Override
                public void onOnline() {
                    // Reloads video only for stories with a non-empty YouTube URL, and only when
                    // no audio is playing and the media is ready; otherwise coming back online
                    // does nothing here.
                    if(story.youTubeUrl!=null && !story.youTubeUrl.equalsIgnoreCase(""))
                    {
                        if(!isAudioPlaying(StoryDetailFragment.this)&&isMediaReady(StoryDetailFragment.this)){
                            setLoading(StoryDetailFragment.this, true);
                            // Reloading happens only when hasMiddleAd holds. It goes to the cast
                            // path while an ad is showing and to the local player otherwise, then
                            // clears the pending-reload flag.
                            if(hasMiddleAd(StoryDetailFragment.this)) {
                                if(isAdShowing(StoryDetailFragment.this))
                                {
                                    loadCastVideo(StoryDetailFragment.this, getVideoUri(StoryDetailFragment.this));
                                }
                                else
                                {
                                    loadLocalVideo(StoryDetailFragment.this, getVideoUri(StoryDetailFragment.this));
                                }
                                setReloadPending(StoryDetailFragment.this, false);
                            }

                        }

                    }


                }

                @Override
                public void onOffline() {
                    // Saves the playback state and position on disconnect so that onOnline can
                    // resume from the same point. Which player is read depends on whether an ad is
                    // showing, matching the branch used in onOnline.
                    if(story.youTubeUrl!=null  && !story.youTubeUrl.equalsIgnoreCase(""))
                    {
                        if(isAdShowing(StoryDetailFragment.this))
                        {
                            if(getMediaController(StoryDetailFragment.this)!=null) {
                                setLoading(StoryDetailFragment.this, false);
                                setCurrentState(StoryDetailFragment.this, getMediaController(StoryDetailFragment.this).getPlaybackState());
                                // The position is clamped at zero so that a negative value from
                                // the controller is never stored.
                                setPlaybackPosition(StoryDetailFragment.this, (long) Math.max(0.0, getMediaController(StoryDetailFragment.this).getPosition()));
                            }
                        }
                        else if(getExoPlayer(StoryDetailFragment.this)!=null) {
                            setLoading(StoryDetailFragment.this, false);
                            // The exo branch stores the current window index as the state, not a
                            // playback state constant as in the cast branch.
                            setCurrentState(StoryDetailFragment.this, getExoPlayer(StoryDetailFragment.this).getCurrentWindowIndex());
                            setPlaybackPosition(StoryDetailFragment.this, Math.max(0, getExoPlayer(StoryDetailFragment.this).getContentPosition()));
                        }

                    }

                    // Show a Snackbar when offline
                    try {
                        // Needs an attached activity with a window. If the lookup fails, the catch
                        // falls back to a Toast that uses the context passed to onAttach.
                        Snackbar.make(getActivity().getWindow().getDecorView().getRootView(), "No internet connection", Snackbar.LENGTH_LONG)
                                .show();
                    } catch (Exception e) {
                        Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();

                        e.printStackTrace();
                    }
                }
            });
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes a leading iframe embed only when it points at YouTube (matching "youtube" or
     * "youtu.be"); other leading iframes stay in the body. Assumes story.body is non-null.
     */
    public String getBodyWithoutVideoEmbed() {
        String body = story.body;
        if (body.startsWith("<iframe")) {
            // The 9 added here is the length of "</iframe>", so index lands just past the closing
            // tag. If there is no closing tag, indexOf returns -1 and index becomes 8, so only the
            // first eight characters are cut off.
            int index = body.indexOf("</iframe>") + 9;
            String videoEmbedIframe = body.substring(0, index);
            if (videoEmbedIframe.contains("youtube") || videoEmbedIframe.contains("youtu.be")) {
                // Everything after the closing tag is kept as it is, including any whitespace that
                // followed the embed.
                body = body.substring(index, body.length());
            }
        }

        return body;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The TTS language argument is stored as bookmarkKey. It is later checked with
            // isTtsLanguageAvailable to decide whether to add the extra toolbar button.
            bookmarkKey=getArguments().getString(NameConstant.TTS_LANGUAGE);
        }

    }


    private String bookmarkKey="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is created again. Setup that
        // runs only once, including reading the preferences and tracking the screen, stays inside
        // this branch.
        if (rootLayout == null) {
            rootLayout = (RelativeLayout) inflater.inflate(com.ralvotor.whitelabel.eightpmprimetime.R.layout.storyfragmentview, container, false);
            initViews();
            modePrefs = activity.getSharedPreferences("storyPageMode", Context.MODE_PRIVATE);
            storyTitle = modePrefs.getString("mode", "day mode");
            fontPrefs=activity.getSharedPreferences("storyPageFontSize", Context.MODE_PRIVATE);
            try {

                String screenName = "Story page";
                // Screen names carry the video or share URL only for this one package; every other
                // package reports plain "Story page".
                if (activity.getPackageName() != null && activity.getPackageName().equalsIgnoreCase("com.indiatv.livetv")) {
                    if (story != null) {
                        if (story.postType.equalsIgnoreCase("videos")) {
                            screenName = "Video " + story.youTubeUrl;
                        } else  {
                            screenName = "Story " + story.shareUrl;
                        }
                    }
                }
                AnalyticsTracker.getInstance(activity).trackScreenIfEnabled(screenName,activity);
                // Movie review details are shown only when at least one of name, director or actor
                // is set. Each empty field hides its own view, and a missing rating hides the
                // rating bar.
                if (story.isMovieReview) {
                    if (!story.movieName.isEmpty() || !story.director.isEmpty() || !story.actor.isEmpty()) {
                        youtubeContainer.setVisibility(View.VISIBLE);
                        ratingBar2.setVisibility(View.VISIBLE);
                        if (!story.movieName.isEmpty())
                            authorView.append(story.movieName); else {
                            authorView.setVisibility(View.GONE);
                        }
                        if (!story.director.isEmpty())
                            directorView.append(story.director);
                        else {
                            directorView.setVisibility(View.GONE);
                        }
                        if (!story.actor.isEmpty())
                            sourceView.append(story.actor);
                        else {
                            sourceView.setVisibility(View.GONE);
                        }
                        if (!story.ratingValue.isEmpty())
                            ratingBar2.setRating(Float.parseFloat(story.ratingValue));
                        else {
                            ratingBar2.setVisibility(View.GONE);
                        }
                    } else {
                        youtubeContainer.setVisibility(View.GONE);
                        ratingBar2.setVisibility(View.GONE);
                    }
                } else {
                    youtubeContainer.setVisibility(View.GONE);
                    ratingBar2.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else
        {
            System.out.println("called NONO NO CreateView");
        }
        // This block runs on every view creation, whether the root layout was newly inflated or
        // reused.
        setupScrollListener(rootLayout);

        storyTitle = modePrefs.getString("mode", "day mode");
        loadConfigs();

        // Content is bound here only if the page is already visible. Otherwise setUserVisibleHint
        // binds it when the page becomes visible.
        if (getUserVisibleHint()) {
            showStoryContent();
        }
        if (autoPlay) {

            adLayout2 = (RelativeLayout) rootLayout.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.rlToolbar);

            adLayout2.setVisibility(View.VISIBLE);


            Button back = (Button) rootLayout.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.btnBack);
            // In day mode the tint is black; any other mode gets white. This tint colours the back
            // and placeholder icons below.
            if (modePrefs.getString("mode", "day mode").equals("day mode")) {
                scrollState = ContextCompat.getColor(activity, com.ironsource.sdk.mediation.R.color.black);
                adLayout2.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance().design.toolbarConfig.toolbarColor));
                IconDrawable leftArrow = new IconDrawable(activity, Iconify.IconValue.fa_long_arrow_left)
                        .color(Color.parseColor(AppConfiguration.getInstance(activity).design.toolbarConfig.iconsColor));
                // set drawable to button
                back.setBackground(leftArrow.a());

            } else {
                adLayout2.setBackgroundColor(getResources().getColor(com.ironsource.sdk.mediation.R.color.black));
                scrollState = ContextCompat.getColor(activity, com.ironsource.sdk.mediation.R.color.white);
                IconDrawable leftArrow = new IconDrawable(activity, Iconify.IconValue.fa_long_arrow_left)
                        .color(Color.parseColor(AppConfiguration.getInstance(activity).design.toolbarConfig.iconsColor));
                // set drawable to button
                back.setBackground(leftArrow.a());

            }

            backIconDrawable = ContextCompat.getDrawable(activity, com.ralvotor.whitelabel.eightpmprimetime.R.mipmap.back);
            placeholder = ContextCompat.getDrawable(activity, com.ralvotor.whitelabel.eightpmprimetime.R.mipmap.ic_launcher);
            if (backIconDrawable != null) {
                backIconDrawable.setColorFilter(scrollState, PorterDuff.Mode.SRC_IN);
            }
            if (placeholder != null) {
                placeholder.setColorFilter(scrollState, PorterDuff.Mode.SRC_IN);
            }
            // The extra button is added only when TTS is enabled and the language is available for
            // bookmarkKey.
            if(AppConfiguration.getInstance().design.storyDetailTheme.languageTranslator.isTtsEnabled()&&AppConfiguration.getInstance().design.storyDetailTheme.languageTranslator.isTtsLanguageAvailable(bookmarkKey)) {
                RelativeLayout rl;
                // Without a theme or layout config the bottom bar is used
                if(AppConfiguration.getInstance().design.storyDetailTheme==null
                        || AppConfiguration.getInstance().design.storyDetailTheme.newLayout==null
                        || AppConfiguration.getInstance().design.storyDetailTheme.newLayout.isStatus()) {
                    rl = (RelativeLayout) rootLayout.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.rlToolbarBottom);
                    String backgroundColor = AppConfiguration.getInstance().design.storyDetailTheme.newLayout.getBottomBarBackgroundColor();
                    String iconColorTint = AppConfiguration.getInstance().design.storyDetailTheme.newLayout.getBackIconColor();
                    // A non-empty back icon colour overrides the day or night tint applied above.
                    if(!iconColorTint.isEmpty())
                    {
                        backIconDrawable.setColorFilter(Color.parseColor(iconColorTint), PorterDuff.Mode.SRC_IN);
                        placeholder.setColorFilter(Color.parseColor(iconColorTint), PorterDuff.Mode.SRC_IN);
                    }
                    // Every state maps to the same configured background colour, so the tint never
                    // changes with state.
                    ColorStateList colorStateList = new ColorStateList(
                            new int[][]{
                                    new int[]{android.R.attr.state_enabled}, // enabled
                                    new int[]{-android.R.attr.state_enabled}, // disabled
                                    new int[]{-android.R.attr.state_checked}, // unchecked
                                    new int[]{android.R.attr.state_pressed}  // pressed
                            },
                            new int[]{
                                    Color.parseColor(backgroundColor),
                                    Color.parseColor(backgroundColor),
                                    Color.parseColor(backgroundColor),
                                    Color.parseColor(backgroundColor)
                            }
                    );
                    rl.setBackgroundTintList(colorStateList);
                    rl.setBackgroundTintList(colorStateList);
                    rl.setBackgroundColor(Color.parseColor(backgroundColor));
                }
                else
                {
                    rl = (RelativeLayout) rootLayout.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.rl_back);
                }

                // Create a button
                Button actionButton = new Button(activity);
                // 24dp converted to pixels for the current display density. For example, this
                // gives 72px at a density of 3.0.
                int iconSizeInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, activity.getResources().getDisplayMetrics());
                actionButton.setBackground(backIconDrawable);
                actionButton.setId(View.generateViewId());

                // Set layout params for the button
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                        iconSizeInPixels, iconSizeInPixels);
                buttonParams.addRule(RelativeLayout.ALIGN_PARENT_END); // Align to the end
                buttonParams.addRule(RelativeLayout.CENTER_VERTICAL); // Center vertically
                // This margin is 20 raw pixels, not dp, so its visual size changes with screen
                // density.
                buttonParams.setMarginEnd(20); // Add margin
                actionButton.setLayoutParams(buttonParams);
                actionButton.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
                actionButton.setOnClickListener(v -> toggleBookmark(actionButton, v));

                // Add the button to the layout
                rl.setVisibility(View.VISIBLE);
                rl.addView(actionButton);
                this.actionButton=actionButton;
            }
            String message=AppConfiguration.getInstance().design.storyDetailTheme.languageTranslator.getToastMessage();
            TextView tvMessage=rootLayout.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.tv_message);
            if(!TextUtils.isEmpty(message))
            {
                tvMessage.setText(message);
            }

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Speech is stopped before leaving so that it does not keep playing after the
                    // page closes. This cast requires the host to be a StoryDetailActivity.
                    if(((StoryDetailActivity)requireActivity()).textToSpeech!=null)
                        ((StoryDetailActivity)requireActivity()).stopSpeech();
                    requireActivity().onBackPressed();

                }
            });
        }
        return rootLayout;
    }

    public class JsBridge {

        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void appendHTML() {

        }
    }


    @Override
    public void onDestroy() {

        // Loading about:blank after onPause stops the page's scripts and media before the fragment
        // goes away.
        if(storyWebView!=null) {
            storyWebView.onPause();
            storyWebView.loadUrl("about:blank");
        }
        if(webView!=null) {
            webView.onPause();
            webView.loadUrl("about:blank");
        }
        if (hasBodyWebView() && bodyWebView != null) {
            bodyWebView.onPause();
            bodyWebView.loadUrl("about:blank");
        }
        try {
            // The MediaPlayer is stopped, reset and released, in that order. After release it can
            // no longer be used.
            if(audioPlayer!=null) {
                audioPlayer.stop();
                audioPlayer.reset();
                audioPlayer.release();
            }
            // This sits in the same try block as the audio release, so a failure in the audio
            // release skips destroying the banner.
            bannerAdContainer.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopAudio();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        destroyAdView(dividerView);
        destroyAdView(afterDateAdView);
        destroyAdView(adsView);
        destroyAdView(contentView);
        destroyAdView(adContainerView);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // On API 23 and below the player is released in onPause, and also in onStop. Above that
        // level it survives pause.
        if (Util.SDK_INT <= 23) {
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
            }
        }
        try {
            if(audioPlayer!=null) audioPlayer.pause();
            bannerAdContainer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (connectivityReceiver != null) {
            // This pairs with registration in onResume. If pause happens without a matching
            // registration, unregisterReceiver throws IllegalArgumentException.
            activity.unregisterReceiver(connectivityReceiver);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacks(hideRunnable);
        }
        if(storyWebView!=null)
        storyWebView.onPause();
        if (hasBodyWebView() && bodyWebView != null) {
            bodyWebView.onPause();
        }

        pausePlayer();

        if (pausableHandler != null)
            pausableHandler.pause();

        pauseAdView(dividerView);
        pauseAdView(afterDateAdView);
        pauseAdView(adsView);
        pauseAdView(contentView);
        pauseAdView(adContainerView);

        try {
            TelephonyManager telephonyManager;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                telephonyManager = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
                if (null != telephonyManager) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        // The call-state listener is registered only on API levels from M up to,
                        // but not including, R.
                        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isFullscreen2 actually holds the page's visibility hint. onStart and onStop use it to
        // decide whether to resume or release media.
        isFullscreen2 = isVisibleToUser;

        // Media changes apply only once the fragment is resumed. Earlier hints are only recorded
        // in the field above.
        if (isResumed()) {
            if (!isVisibleToUser || getActivity() == null) {
                if (storyWebView != null) {
                    storyWebView.onPause();
                    pauseAudio(storyWebView);
                }
                if (hasBodyWebView() && bodyWebView != null) {
                    bodyWebView.onPause();
                    pauseAudio(bodyWebView);
                }
                if(audioPlayer!=null)
                {
                    audioPlayer.pause();
                }
                hideCastButton();

                releaseResources();


            } else {
                if (storyWebView != null)
                    storyWebView.onResume();
                if (hasBodyWebView() && bodyWebView != null)
                    bodyWebView.onResume();
                // A content height of zero means the story was never rendered, so it is loaded in
                // full; otherwise only the content is rebound. This assumes storyWebView is
                // non-null whenever rootLayout is.
                if (rootLayout != null && storyWebView.getContentHeight() == 0) {
                    audioPlaying = false;
                    showStoryContent();
                } else
                if (rootLayout != null) {
                    bindStoryContent(isLive);
                }
                if(audioPlayer!=null)
                {
                    audioPlayer.start();
                }
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 112 must match the code used when asking for the storage permission to
        // share an image.
        if (requestCode == 112) {
            // An empty grantResults array, which happens when the request is cancelled, is treated
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new ShareImageIntent(activity, story, shareContainer, lastShareTarget);

            } else {
                Toast.makeText(activity, "Please allow the permission to share this post", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void destroyWebViews() {
        if (castPlayer != null) {
            castPlayer = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (storyWebView != null)
            storyWebView.onResume();
        if (hasBodyWebView() && bodyWebView != null)
            bodyWebView.onResume();
        if (connectivityReceiver != null) {

            // Each registration here must be balanced by the unregister call in onPause.
            activity.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (exoPlayer != null) {
            if (exoPlayer.isPlayingAd()) {
                startPlayer();
            }
        }
        if (pausableHandler != null)
            pausableHandler.resume();
        resumeAdView(dividerView);
        resumeAdView(afterDateAdView);
        resumeAdView(adsView);
        resumeAdView(contentView);
        resumeAdView(adContainerView);
        try {
            TelephonyManager telephonyManager;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                telephonyManager = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
                if (null != telephonyManager) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                    }
                }
            }
            bannerAdContainer.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onStart() {
        super.onStart();
        try {
            // A play request that was deferred is run once the fragment starts, and the flag is
            // cleared only after showVideoUrl returns without throwing.
            if (isPendingPlay && videoUri != null) {
                showVideoUrl(videoUri);
                isPendingPlay = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isFullscreen2) {
            resumeMedia();
        }
    }
    @Override
    public void onStop() {
        super.onStop();

        if (Util.SDK_INT <= 23) {
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
            }
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacks(hideRunnable);
        }
        if(storyWebView!=null)
        storyWebView.onPause();
        if (hasBodyWebView() && bodyWebView != null) {
            bodyWebView.onPause();
        }

        if (isFullscreen2) {
            releaseResources();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_UP on an image hit in a WebView is consumed, to open the gallery; every
        // other touch returns false so the WebView still handles it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (view != null) {
                try {
                    if (view instanceof WebView) {
                        WebView.HitTestResult result = ((WebView) view).getHitTestResult();
                        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                            String imageUrl = result.getExtra();
                            if (imageUrl != null) {
                                openPhotoGallery(imageUrl);
                                return true;
                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
        return false;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }


    interface ScrollListener {

        void onProgress(int verticalOffset, int maxVerticalOffset);

    }


    public interface StoryActionListener {
        void onStoryLoaded(NewsStory story);
        void onContentReady();
        void onFullscreenChanged(boolean isFullscreen);
    }

    //------------- Overrides
    @Override
    public void onAccept() {
        shareStoryImage();
    }

    @Override
    public void onDeny() {

    }

    class ConsoleLogChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks every console message as handled, so none reach the default
            // logging.
            return true;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    private enum AdType {
        TOP,
        AFTER_DATE,
        AFTER_THUMB,
        MIDDLE,
        AFTER_CONTENT
    }
}
