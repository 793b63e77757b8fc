/*
 * Renders one news story as a full-screen brief card and handles what the reader does on it.
 * newInstance hands in the story, the surrounding story list with its index, the design config and
 * the host fragments. onCreateView inflates the layout once, and bindViews finds the views, wires
 * the listeners, styles the card from the config and loads the images and the optional static ad.
 * Like, dislike and review taps pass checkConnectionAndLogin and then post to the server through
 * RequestManager. On success they adjust the on-screen counters and the shared activity lists in
 * AppConfiguration, which applyUserActivityState later replays over the cached counts.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.DefaultPlayerUiController;

import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.UserActivities;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherConfigModel;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.entity.designConfigs.StoryDetailTheme;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.textviews.DescriptionTextView;
import com.ralvotor.whitelabel.other.textviews.HeaderTextView;
import com.ralvotor.whitelabel.other.utilities.BlurTransformation;
import com.ralvotor.whitelabel.other.utilities.likebutton.LikeButton;
import com.ralvotor.whitelabel.other.utilities.NoiseTransformation;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;
import com.ralvotor.whitelabel.other.utilities.UserSession;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;
import com.squareup.picasso.Picasso;

import logging.AppLog;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import network.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;

import com.ralvotor.whitelabel.other.utilities.likebutton.LikeListener;

import org.json.JSONObject;

import app.feed.ConfirmDialogHelper;

public class BriefStoryFragment extends Fragment implements ConfirmDialogHelper.DialogListener {

    /**
     * Cached across onCreateView calls so the layout is inflated only once; bindViews looks up
     * every child view from it.
     */
    RelativeLayout rootView;
    public NewsStory story;
    private LinearLayout movieReviewLayout;
    /**
     * isLiked and isDisliked track the current reaction so that setting one reaction can clear the
     * other in updateLikeState and updateDislikeState.
     */
    private boolean isLiked = false;
    private boolean isDisliked = false;
    /**
     * Set while a like, dislike or review request is in flight and cleared in both callbacks; the
     * like, dislike and submit handlers refuse to start another request while it is true.
     */
    private boolean isRequestPending = false;
    private EditText reviewEditText;
    private RatingBar ratingBar;
    private StoryDetailTheme storyDetailTheme;
    private HeaderTextView avgRatingText;
    private HeaderTextView totalRatingTwoText;
    /**
     * Host feed used by the scroll-up and reload buttons; when it is null, the scroll-up button
     * falls back to personalisedFeedHost.
     */
    private BriefFragment feedListener;
    private com.ralvotor.whitelabel.PersonalisedFeed.UserPersonalFeedFragment personalisedFeedHost;
    private Category category;
    private Activity activity;
    private UserSession userSession;
    /**
     * These counters hold plain integer text, because every update parses them back with
     * Integer.parseInt before adding or subtracting.
     */
    private TextView likeCountText;
    private TextView dislikeCountText;
    private TextView commentCountText;
    private BookmarkManager bookmarkStore;
    private LinearLayout inflatedLayout;
    private BottomSheetBehavior bottomSheetBehavior;
    private LikeButton likeButton;
    private LikeButton disLikeButton;
    /**
     * Registered in onAttach and handed to the comment screen; a RESULT_OK return refreshes the
     * counters through refreshCounts.
     */
    private ActivityResultLauncher activityLauncher;
    private boolean isBookmarked;
    private YouTubePlayerView youTubePlayerView;
    private YouTubePlayer youTubePlayer;

    private OtherConfigModel configModel;
    /**
     * Shown after a card image is saved; the save button replaces it with cardConfig.saveMsg when
     * that is non-empty, and the permission-result path reuses the replaced value.
     */
    private String saveSuccessMessage = "Saved successfully";
    /**
     * Raw list of NewsStory items. storyIndex is this story's position in it and drives the
     * next-title link, the detail screen and the scroll-up button's visibility.
     */
    private ArrayList stories;
    private int storyIndex;

    /**
     * Does nothing for a null or empty URL. With a second view, imageView1 gets a noised and
     * blurred copy as a backdrop and imageView2 the sharp image with the given placeholder; with
     * no second view, the sharp image goes straight into imageView1.
     */
    private void loadImageWithBlur(ImageView imageView1,ImageView imageView2, String thumbImage, int placeHolder){

        if(thumbImage != null && !TextUtils.isEmpty(thumbImage)){

            if(imageView2 != null) {
                imageView2.setVisibility(View.VISIBLE);
                try {
                    // Picasso applies the list in order, so the noise overlay is added first and
                    // the result is then blurred with radius 25.
                    List transformations = new ArrayList<>();
                    transformations.add(new NoiseTransformation(Picasso.get(), R.drawable.placeholder_default_image));
                    transformations.add(new BlurTransformation(activity, 25));

                    if (!TextUtils.isEmpty(thumbImage)) {
                        Picasso.get().load(thumbImage).transform(transformations).placeholder(R.drawable.placeholder_default_image).into(imageView1);
                    } else {
                        imageView1.setImageResource(R.drawable.bg_shadow_s);
                    }
                } catch (Exception e) {
                    // If building or starting the transformed load throws, the backdrop falls back
                    // to the shadow drawable while the sharp image below still loads.
                    e.printStackTrace();
                    imageView1.setImageResource(R.drawable.bg_shadow_s);
                }

               Picasso.get().load(thumbImage).placeholder(placeHolder).into(imageView2);
            } else {
               Picasso.get().load(thumbImage).placeholder(placeHolder).into(imageView1);
            }
        }
    }

    /**
     * Puts the newest dislike at the front of the shared list, with the time in epoch seconds. It
     * does not check for an existing entry for the guid.
     */
    private void addDislikeActivity(String guid) {

        UserActivities dislikeStorys = new UserActivities();
        dislikeStorys.setGuid(guid);
        // Seconds, because applyUserActivityState compares this stamp directly with the story's
        // parsed cachedOn value.
        dislikeStorys.setTimeStamp(System.currentTimeMillis() / 1000);
        AppConfiguration.getInstance().disLikesActivities.add(0, dislikeStorys);
    }
    /**
     * Mirrors addDislikeActivity for likes: the entry goes to the front of the shared likes list,
     * stamped in epoch seconds.
     */
    private void addLikeActivity(String guid) {
        UserActivities likeStorys = new UserActivities();
        likeStorys.setGuid(guid);
        likeStorys.setTimeStamp(System.currentTimeMillis() / 1000);
        AppConfiguration.getInstance().likesActivities.add(0, likeStorys);
    }
    /**
     * Records at most one review entry per guid, matched case-insensitively. The comment counter
     * is bumped only when the entry is new, so a counter showing 4 becomes 5 after the first
     * review and stays 5 after a second review of the same story.
     */
    private void addReviewActivity(String guid) {

        boolean isAlreadyPresent = false;
        for (UserActivities userActivity : AppConfiguration.getInstance().reviewActivities) {
            if (userActivity.getGuid().equalsIgnoreCase(guid)) {
                isAlreadyPresent = true;
                break;
            }
        }

        if (!isAlreadyPresent) {
            UserActivities reviewStorys = new UserActivities();
            reviewStorys.setGuid(guid);
            reviewStorys.setTimeStamp(System.currentTimeMillis() / 1000);
            AppConfiguration.getInstance().reviewActivities.add(0, reviewStorys);

            int count = Integer.parseInt(commentCountText.getText().toString());
            count++;
            commentCountText.setText("" + count + "");
        }
    }

    /**
     * Replays the user's local likes, dislikes, reviews and comments over counts loaded from
     * cached story data. A matching like or dislike always re-marks its button, but a count is
     * raised only when the activity's stamp is later than timeStamp. For example, with cachedOn
     * 1000 and a like stamped 1005, a like count of 10 becomes 11; with the like stamped 990 it
     * stays 10 and the button still shows liked.
     */
    private void applyUserActivityState(String guid, long timeStamp) {

        ArrayList<UserActivities> likesActivities = AppConfiguration.getInstance().likesActivities;
        if (likesActivities != null && likesActivities.size() > 0) {
            for (UserActivities userActivity : likesActivities) {
                if (guid.equalsIgnoreCase(userActivity.getGuid())) {
                    likeButton.setLiked(true);
                    isLiked = true;
                    if (timeStamp < userActivity.getTimeStamp()) {
                        // Passes false for addActivities so the replay does not push a second copy
                        // of this like into likesActivities.
                        updateLikeState(true, userActivity.getGuid(), false);
                    }
                    break;
                }
            }
        }

        ArrayList<UserActivities> disLikesActivities = AppConfiguration.getInstance().disLikesActivities;
        if (disLikesActivities != null && disLikesActivities.size() > 0) {
            for (UserActivities userActivity : disLikesActivities) {
                if (guid.equalsIgnoreCase(userActivity.getGuid())) {
                    disLikeButton.setLiked(true);
                    isDisliked = true;
                    if (timeStamp < userActivity.getTimeStamp()) {
                        updateDislikeState(true, userActivity.getGuid(), false);
                    }
                    break;
                }
            }
        }

        // A newer review raises the comment counter and the total-ratings counter to the same
        // value, both derived from the comment counter's current text.
        ArrayList<UserActivities> reviewActivities = AppConfiguration.getInstance().reviewActivities;
        if (reviewActivities != null && reviewActivities.size() > 0) {

            for (UserActivities userActivity : reviewActivities) {
                if (guid.equalsIgnoreCase(userActivity.getGuid())) {
                    int count = Integer.parseInt(commentCountText.getText().toString());
                    if (timeStamp < userActivity.getTimeStamp()) {
                        count++;

                        commentCountText.setText("" + count + "");
                        totalRatingTwoText.setText("" + count + "");
                    }
                    break;
                }
            }
        }

        // Reads the counter after the review step, so a newer review and newer comments add
        // together.
        int commentStorys = Integer.parseInt(commentCountText.getText().toString());
        ArrayList<UserActivities> commentActivities = AppConfiguration.getInstance().commentActivities;
        // Unlike the lists above, this loop has no break, so every comment entry for the guid that
        // is newer than timeStamp adds one.
        for (UserActivities userActivity : commentActivities) {
            if (guid.equalsIgnoreCase(userActivity.getGuid())) {
                if (timeStamp < userActivity.getTimeStamp()) {
                    commentStorys++;
                }
            }
        }
        commentCountText.setText("" + commentStorys + "");
    }

    /**
     * Hides the soft keyboard using the focused view's window token. When nothing has focus, the
     * resulting exception is caught and only printed.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts guid, session key and "yes" or "no" to the dislike endpoint, whose URL is the endpoint
     * constant plus the site key. The dislike counter moves only when the reply has status true
     * and data true, and then the change is also recorded in the shared dislikes list.
     */
    private void sendDislikeRequest(final String guid, final boolean disliked) {

        String url = AppConfiguration.DISLIKE_STATUS + AppConfiguration.getInstance().websiteKey;
        HashMap<String, String> params = new HashMap<>();
        params.put("guid", guid);
        params.put("session_key", userSession.getSessionKey());
        if (disliked) {
            params.put("disliked", "yes");
        } else {
            params.put("disliked", "no");
        }

        // Set before posting so that taps arriving during the round trip are refused by the
        // listeners in bindViews.
        isRequestPending = true;
        RequestManager.getInstance(activity).postRequest(url, params, new RequestManager.ApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                isRequestPending = false;
                if (jsonObject != null) {
                    if (jsonObject.optBoolean("status")) {
                        boolean value = jsonObject.optBoolean("data");
                        if (value) {
                            updateDislikeState(disliked, guid, true);
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                isRequestPending = false;
                try {
                    // Puts the button back to the state it had before the tap, because a failed
                    // request changed nothing on the server side.
                    disLikeButton.setLiked(!disliked);
                    Snackbar.make(commentCountText.getRootView(), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as sendDislikeRequest for the like endpoint. On a confirmed success,
     * updateLikeState may also clear an existing dislike.
     */
    private void sendLikeRequest(final String guid, final boolean liked) {

        String url = AppConfiguration.LIKE_FEED + AppConfiguration.getInstance().websiteKey;
        HashMap<String, String> params = new HashMap<>();
        params.put("guid", guid);
        params.put("session_key", userSession.getSessionKey());
        if (liked) {
            params.put("liked", "yes");
        } else {
            params.put("liked", "no");
        }

        isRequestPending = true;
        // Only a reply with status true and data true updates the counter. Any other reply clears
        // the pending flag but leaves the button in its toggled state.
        RequestManager.getInstance(activity).postRequest(url, params, new RequestManager.ApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                isRequestPending = false;
                if (jsonObject != null) {
                    if (jsonObject.optBoolean("status")) {
                        boolean value = jsonObject.optBoolean("data");
                        if (value) {
                            updateLikeState(liked, guid, true);
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                isRequestPending = false;
                try {
                    likeButton.setLiked(!liked);
                    Snackbar.make(commentCountText.getRootView(), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes only the first entry whose guid matches case-insensitively. Breaking right after
     * remove is what keeps the for-each loop from throwing ConcurrentModificationException.
     */
    private void removeDislikeActivity(String guid) {
        for (UserActivities dislikeactivity : AppConfiguration.getInstance().disLikesActivities) {
            if (dislikeactivity.getGuid().equalsIgnoreCase(guid)) {
                AppConfiguration.getInstance().disLikesActivities.remove(dislikeactivity);
                break;
            }
        }
    }

    /**
     * Like counterpart of removeDislikeActivity: it removes only the first match and breaks at
     * once for the same iterator reason.
     */
    private void removeLikeActivity(String guid) {
        for (UserActivities likeactivity : AppConfiguration.getInstance().likesActivities) {
            if (likeactivity.getGuid().equalsIgnoreCase(guid)) {
                AppConfiguration.getInstance().likesActivities.remove(likeactivity);
                break;
            }
        }
    }

    /**
     * Gate for every server action. It returns false after a message when offline, or after
     * opening the SSO screen on its sign-up page when no user is logged in. The network check
     * comes first, so an offline, logged-out user only sees the connection message.
     */
    private boolean checkConnectionAndLogin() {
        boolean isNetworkAvaillable = Helper.isNetworkAvailable(activity);
        if (!isNetworkAvaillable) {
            try {
                // The Snackbar is anchored on the counter's root view; if that throws, for
                // instance before bindViews has set the view, a Toast is shown instead.
                Snackbar.make(commentCountText.getRootView(), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            return false;
        } else if (!userSession.isLoggedInMode()) {
            Toast.makeText(getContext(), "You have to login", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(activity, SsoLoginActivity.class);
            intent.putExtra("screen_open", "signUp");
            startActivity(intent);

            return false;
        }
        return true;
    }

    /**
     * id names the share target, such as "whatsappShare", and is sent to analytics. The card
     * layout is then shared as a rendered image, or as a Helper share when card sharing is
     * disabled; any exception is only printed.
     */
    private void shareCard(String id) {
        try{
            AnalyticsHelper.getInstance(activity).trackSocialClick(story, id);
        if(!AppConfiguration.getInstance().platFormConfig.disableCardShare) {
            new ShareImageIntent(activity, story, inflatedLayout, id);
        } else {
            Helper.shareStoryToApp(story ,activity , id);
        }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Styles the card from featuredCardConfig, falling back to otherCardConfig, and leaves the
     * views untouched when both are null. Colours go through Color.parseColor, so a missing or
     * malformed colour string throws and the outer catch stops the remaining styling at that
     * point.
     */
    private void applyFeaturedCardStyle(TextView titleTV, NewsStory story, ImageView playImg, TextView byLine, TextView detailText, TextView readTV,
                                        TextView pinTV, TextView tvCatName, ImageView ivLogo, LinearLayout llMovieReview, TextView tvMovieRate,
                                        TextView tvMovieReview, TextView tvReview, HeaderTextView tvTotalRating, HeaderTextView tvRating2, TextView swipText,
                                        RelativeLayout upRV) {


        try {

            SectionConfig otherCategoryConfigDesign = configModel.otherCategoryConfigDesign;

            CardConfig cardConfig = otherCategoryConfigDesign.featuredCardConfig;
            if (cardConfig == null) {
                cardConfig = otherCategoryConfigDesign.otherCardConfig;
            }

            if (cardConfig != null) {

                titleTV.setTextColor(Color.parseColor(cardConfig.titleFontColor));
                titleTV.setTextSize(cardConfig.titleFontSizeiPhone);
                titleTV.setMaxLines(cardConfig.titleMaxLine);
                tvReview.setTextColor(Color.parseColor(cardConfig.titleFontColor));
                tvRating2.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
                tvTotalRating.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
                totalRatingTwoText.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
                detailText.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
                detailText.setTextSize(cardConfig.excerptFontSizeiPad);
                swipText.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
                // The swipe hint is two sp smaller than the excerpt: with excerptFontSizeiPad 16
                // it becomes 14.
                swipText.setTextSize(cardConfig.excerptFontSizeiPad - 2);

                tvMovieRate.setTextColor(Color.parseColor(cardConfig.titleFontColor));
                tvMovieReview.setTextColor(Color.parseColor(cardConfig.titleFontColor));
                byLine.setTextColor(Color.parseColor(cardConfig.dateFontColor));
                byLine.setText(Helper.buildByLineDateText(story, cardConfig, activity));
                byLine.setTextSize(cardConfig.bylineFontSizeiPhone);
                titleTV.setLineSpacing(cardConfig.lineSpace,1);
                detailText.setLineSpacing(cardConfig.excerptLineSpacing , 1);

                // An empty dateFormat keeps Helper's byline text; otherwise the story's dateString
                // is formatted with that pattern, replacing the text set above.
                if (TextUtils.isEmpty(cardConfig.dateFormat)) {
                    byLine.setText(Helper.buildByLineDateText(story, cardConfig, activity));
                }else{
                    byLine.setText(Helper.formatEpochSeconds(story.dateString, cardConfig.dateFormat));
                }
                // "bottom" pins the byline to the card's bottom edge with raw pixel margins of 28
                // on the left and 10 on the bottom. It also places the excerpt between the title
                // and the byline so the two do not overlap.
                if (cardConfig.dateAlign.equalsIgnoreCase("bottom")) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) byLine.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.BELOW);
                    params.setMargins(28, params.topMargin, params.rightMargin, 10); // left, top, right, bottom in pixels
                    byLine.setLayoutParams(params);

                    RelativeLayout.LayoutParams detailTextParams = (RelativeLayout.LayoutParams) detailText.getLayoutParams();
                    detailTextParams.addRule(RelativeLayout.ABOVE, R.id.newByTV);
                    detailTextParams.addRule(RelativeLayout.BELOW, com.ironsource.sdk.mediation.R.id.textView);
                    detailText.setLayoutParams(detailTextParams);

                }

                // Maps left, right and center onto the four text views. Any other value keeps the
                // gravity from the layout. In the center case the excerpt is centred only
                // horizontally.
                if(cardConfig.textgravity.equalsIgnoreCase("left")){
                    titleTV.setGravity(android.view.Gravity.START);
                    detailText.setGravity(android.view.Gravity.START);
                    byLine.setGravity(android.view.Gravity.START);
                    swipText.setGravity(android.view.Gravity.START);
                } else if(cardConfig.textgravity.equalsIgnoreCase("right")) {
                    titleTV.setGravity(android.view.Gravity.END);
                    detailText.setGravity(android.view.Gravity.END);
                    byLine.setGravity(android.view.Gravity.END);
                    swipText.setGravity(android.view.Gravity.END);
                } else if(cardConfig.textgravity.equalsIgnoreCase("center")){
                    titleTV.setGravity(Gravity.CENTER);
                    detailText.setGravity(Gravity.CENTER_HORIZONTAL);
                    byLine.setGravity(Gravity.CENTER);
                    swipText.setGravity(Gravity.CENTER);

                }

                // When false, the logo's visibility is left as it is here. When true, the app-wide
                // toolbar logo is loaded only if its URL is non-empty.
                if (cardConfig.isLogoVisible) {
                    ivLogo.setVisibility(View.VISIBLE);
                    String logoUrl = AppConfiguration.getInstance(activity).design.toolbarConfig.appWideLogo;
                    if (logoUrl != null && !TextUtils.isEmpty(logoUrl))
                    {
                        Picasso.get().load(logoUrl).placeholder(R.drawable.splash_text).into(ivLogo);
                    }
                }
                if (cardConfig.isCategoryLabel) {
                    tvCatName.setVisibility(View.VISIBLE);
                    tvCatName.setTextSize(cardConfig.catLabelFontSize);
                    styleCategoryLabel(tvCatName, cardConfig.catLabelBgColor, cardConfig.catFontColor, cardConfig.catCornerRadius);

                    // The label sits in a LinearLayout, so its own layout gravity is set: left and
                    // right map to start and end, and any other non-empty value centres it.
                    if (!TextUtils.isEmpty(cardConfig.catTextGravity)) {

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvCatName.getLayoutParams();

                        if (cardConfig.catTextGravity.equalsIgnoreCase("left")) {
                            params.gravity = Gravity.START;
                        } else if (cardConfig.catTextGravity.equalsIgnoreCase("right")) {
                            params.gravity = Gravity.END;
                        } else {
                            params.gravity = Gravity.CENTER;
                        }
                        tvCatName.setLayoutParams(params);
                    }

                    if(cardConfig.catBold) {
                        tvCatName.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                } else {
                    tvCatName.setVisibility(View.GONE);
                }

                // A non-empty value is shown as the swipe hint text; an empty one hides the hint.
                if(!TextUtils.isEmpty(cardConfig.isSwipeDescription)) {
                    swipText.setVisibility(View.VISIBLE);
                    swipText.setText(cardConfig.isSwipeDescription);
                } else {
                    swipText.setVisibility(View.GONE);
                }

                // Checked after all byline formatting, so a story with no date or author text does
                // not leave an empty line.
                if (byLine.getText().length()==0){
                    byLine.setVisibility(View.GONE);
                }

                readTV.setTextSize(cardConfig.tapFontSize);
                readTV.setTextColor(Color.parseColor(cardConfig.tapFontColor));
                // Shows the next story's title and opens it on tap
                if (stories != null && stories.size() > 0 && storyIndex + 1 < stories.size() && Helper.isNonEmpty(((NewsStory) stories.get(storyIndex + 1)).title)) {
                    // For the last story, or when the next title is empty, readTV keeps its layout
                    // text and gets no click listener. At index 3 of 5, for example, it shows the
                    // title at index 4.
                    readTV.setText(((NewsStory) stories.get(storyIndex + 1)).title);
                    readTV.setOnClickListener(v -> {
                        Helper.openStoryById(activity, ((NewsStory) stories.get(storyIndex + 1)).postId, false, "", "brief_news_card");
                    });
                }

                // Chooses the video or gallery badge for the story, within the config's enable
                // flags.
                Helper.applyStoryMediaIcon(story, playImg, false, activity, cardConfig.isGalleryIconEnable, cardConfig.isVideoIconEnable);

                // "hide" removes the badge. The recognised positions set its gravity inside its
                // FrameLayout, and any unrecognised value keeps the current gravity.
                if (!TextUtils.isEmpty(cardConfig.videoIconALign)) {

                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playImg.getLayoutParams();

                    if (cardConfig.videoIconALign.equalsIgnoreCase("hide")) {
                        playImg.setVisibility(View.GONE);
                    } else if (cardConfig.videoIconALign.equalsIgnoreCase("top|start")) {
                        params.gravity = Gravity.TOP | Gravity.START;
                    } else if (cardConfig.videoIconALign.equalsIgnoreCase("bottom|start")) {
                        params.gravity = Gravity.BOTTOM | Gravity.START;
                    }else if ((cardConfig.videoIconALign.equalsIgnoreCase("center"))) {
                        params.gravity = Gravity.CENTER;
                    }
                    playImg.setLayoutParams(params);
                }


                // Tapping the badge swaps the card for the inline player, hiding the scroll-up
                // button, the badge and the logo, and then starts playback of the video id taken
                // from the story's YouTube link.
                playImg.setOnClickListener(v -> {
                    youTubePlayerView.setVisibility(View.VISIBLE);
                    upRV.setVisibility(View.GONE);
                    playImg.setVisibility(View.GONE);
                    ivLogo.setVisibility(View.GONE);
                    setupYouTubePlayer(Helper.extractYoutubeVideoId(story.youTubeUrl));

                });

                // Applies the pinned-post marker styling to pinTV according to the story.
                Helper.applyPinPostStyle(story ,pinTV);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Adjusts the dislike counter from its displayed text. Setting a dislike also clears an
     * existing like, so with 5 likes and 2 dislikes on a liked story the result is 4 likes and 3
     * dislikes. Clearing never drops the count below zero. addActivities is passed through so the
     * shared lists change with the counters. The call into updateLikeState goes only one level
     * deep, because the clearing branch never calls back.
     */
    private void updateDislikeState(boolean disliked, String guid, boolean addActivities) {

        int count = Integer.parseInt(dislikeCountText.getText().toString());
        if (disliked) {
            count++;
            isDisliked = true;
            if (isLiked) {
                likeButton.setLiked(false);
                updateLikeState(false, guid, addActivities);
            }

            if (addActivities)
                addDislikeActivity(guid);

        } else {
            isDisliked = false;
            if (count != 0) {
                count--;
            }

            if (addActivities)
                removeDislikeActivity(guid);

        }

        dislikeCountText.setText("" + count + "");
    }


    /**
     * Like-side mirror of updateDislikeState: it raises the count and clears an existing dislike,
     * or lowers the count to no less than zero, with the matching shared-list update when
     * addActivities is true.
     */
    private void updateLikeState(boolean liked, String guid, boolean addActivities) {

        int count = Integer.parseInt(likeCountText.getText().toString());
        if (liked) {
            isLiked = true;
            count++;
            if (isDisliked) {
                disLikeButton.setLiked(false);
                updateDislikeState(false, guid, addActivities);
            }

            if (addActivities)
                addLikeActivity(guid);

        } else {
            isLiked = false;
            if (count != 0) {
                count--;
            }

            if (addActivities)
                removeLikeActivity(guid);
        }

        likeCountText.setText("" + count + "");
    }

    /**
     * Initialises the player by hand with YouTube's own controls, fullscreen and related-video
     * options turned off. When ready, the video loads from second 0, the player is kept for pause
     * and release, and a DefaultPlayerUiController without fullscreen or YouTube buttons becomes
     * the player UI. An exception from initialize is only logged, and the player then stays
     * unloaded.
     */
    private void setupYouTubePlayer(String videoId) {
        youTubePlayerView.setEnableAutomaticInitialization(false);
        IFramePlayerOptions playerOptions = new IFramePlayerOptions.Builder()
                .controls(0)
                .fullscreen(0)
                .rel(0).build();

        com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener youTubePlayerListener = new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer player) {
                player.loadVideo(videoId, 0);
                // Stored only once the player is ready, so pauseYouTubePlayer and onDestroy do
                // nothing to the player before this point.
                youTubePlayer = player;
                // Initialize your custom controls
                DefaultPlayerUiController playerControls = new DefaultPlayerUiController(youTubePlayerView, player);

                playerControls.showFullscreenButton(false);

                playerControls.showYouTubeButton(false);

                youTubePlayerView.setCustomPlayerUi(playerControls.getRootView());
            }

            @Override
            public void onError(YouTubePlayer player, PlayerConstants.PlayerError playerError) {
                super.onError(player, playerError);
                // Handle the error here
                Log.d("YouTubePlayer", "Error occurred: " + playerError.name());
            }
        };

        try {
            youTubePlayerView.initialize(youTubePlayerListener, playerOptions);
        } catch (Exception e) {
            Log.d("Error", "Error initializing YouTubePlayerView: " + e.getMessage());
        }
    }

    /**
     * Sets the fields directly on the new instance. bindViews needs story and configModel; stories
     * and storyIndex drive the next-title link, the detail screen and the scroll-up button; either
     * host may be null.
     */
    public static BriefStoryFragment newInstance(NewsStory story, ArrayList stories, OtherConfigModel model, int index, BriefFragment feedListener, com.ralvotor.whitelabel.PersonalisedFeed.UserPersonalFeedFragment personalisedFeedHost, Category category) {
        BriefStoryFragment f = new BriefStoryFragment();
        f.configModel = model;
        f.story = story;
        f.stories = stories;
        f.storyIndex = index;
        f.feedListener = feedListener;
        f.personalisedFeedHost = personalisedFeedHost;
        f.category = category;
        return f;
    }

    /**
     * Loads the story's thumbnail blurred with radius 25, with a noise overlay first when
     * grayScaleBelow is set. An empty URL or a failure while building the load shows the shadow
     * drawable instead.
     */
    private void loadThumbnail(NewsStory story, ImageView imageView, TextView nameTV, CardConfig cardConfig) {

        try{
            String thumbUrl = story.getThumbImage();
            List transformations = new ArrayList<>();
            if (cardConfig.grayScaleBelow){
                transformations.add(new NoiseTransformation(Picasso.get(),R.drawable.noise));
            }
            transformations.add(new BlurTransformation(activity, 25));
            if(thumbUrl != null && !TextUtils.isEmpty(thumbUrl)){
                Picasso.get().load(thumbUrl).transform(transformations).placeholder(R.drawable.bg_shadow_s).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.bg_shadow_s);
            }
        } catch (Exception e) {
            e.printStackTrace();
            imageView.setImageResource(R.drawable.bg_shadow_s);
        }

    }


    /**
     * Callback from the confirm dialog: accepting asks for storage permission, while onDeny below
     * does nothing.
     */
    @Override
    public void onAccept() {

        requestStoragePermission();

    }

    @Override
    public void onDeny() {
    }

    public boolean hasStoragePermission() {
        int permissionState = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
        // Request code 112 is the value onRequestPermissionsResult checks before saving the card.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
    }

    /**
     * On a grant, the card image is saved with the current success message. A denial, or an empty
     * result array such as when the request is cancelled, shows the explanatory Toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 112) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                new ShareImageIntent(activity, story, inflatedLayout, "", true ,saveSuccessMessage);
            } else {

                Toast.makeText(activity, "Please allow the permission to save this post",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onStart() {
        super.onStart();
        super.getUserVisibleHint();
    }

    /**
     * The result launcher is registered here, during the fragment's initialisation and before it
     * is started, which is when registration has to happen.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    refreshCounts();
                }

            }
        });
    }

    /**
     * Pauses the player if it became ready and then releases the player view. Errors during
     * teardown are only printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (youTubePlayerView != null) {
                if (youTubePlayer != null) {
                    youTubePlayer.pause();
                }
                youTubePlayerView.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the fragment is hidden, or has no activity yet, any playing video is paused; the
     * visible case only logs.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            Log.d("TAG", "setUserVisibleHint: " + isVisibleToUser + "     " + story.youTubeUrl);
        } else {
            // Fragment is not visible, or its activity is not yet created
            pauseYouTubePlayer();
            Log.d("TAG", "setUserVisibleHint: " + isVisibleToUser + "     " + story.youTubeUrl);
        }
    }

    /**
     * Pauses only a player that has reached onReady; before that, the call does nothing.
     */
    private void pauseYouTubePlayer() {
        try {
            if (youTubePlayerView != null && youTubePlayer != null) {
                youTubePlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Draws the label as a filled rounded rectangle, with the radius in pixels and a transparent
     * 4-pixel stroke. Nothing changes unless both colours are non-empty.
     */
    public void styleCategoryLabel(TextView tv, String bgColor, String fontColor, int radius) {
        if (Helper.isNonEmpty(bgColor) && Helper.isNonEmpty(fontColor)) {
            GradientDrawable shape = new GradientDrawable();
            tv.setTextColor(Color.parseColor(fontColor));
            shape.setColor(Color.parseColor(bgColor));
            shape.setCornerRadius(radius);
            shape.setStroke(4, android.graphics.Color.TRANSPARENT);
            tv.setBackground(shape);
        }
    }

    /**
     * Called only when the top static ad is shown, pushing the logo down by 4dp converted to
     * pixels for the current screen.
     */
    public void adjustLogoMargin() {

        // Retrieve the ImageView by ID
        View imageView = rootView.findViewById(R.id.ivLogo);

        // Create an instance of MarginLayoutParams to handle margins
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();

        // Set top margin to 4dp; right, bottom, and left margins remain unchanged

        int topMarginInPixels = (int) Helper.dpToPx(activity, 4);
        params.topMargin = topMarginInPixels;

        // Apply the modified layout parameters to the ImageView
        imageView.setLayoutParams(params);
    }

    /**
     * Stretches the ad to the full screen width while keeping the configured aspect. With 320 by
     * 50 configured on a 1080-pixel-wide screen, the height is 1080 * 50 / 320 = 168.75, truncated
     * to 168. The new LinearLayout params replace the view's existing params, adding a 38dp top
     * margin.
     */
    public void sizeStaticAd(Context context, View view) {

        storyDetailTheme = AppConfiguration.getInstance().design.storyDetailTheme;
        float originalWidth = storyDetailTheme.getTopBriefStaticAd().getWidth();
        float originalHeight = storyDetailTheme.getTopBriefStaticAd().getHeight();

        DisplayMetrics displayMetrics;

        displayMetrics = new DisplayMetrics();
        WindowManager winManager;
        winManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = winManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);

        int newWidth = displayMetrics.widthPixels;
        float scaleFactor = originalHeight / originalWidth;
        int newHeight = (int) (newWidth * scaleFactor);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(newWidth, newHeight);
        layoutParams.topMargin = (int) Helper.dpToPx(context, 38.0F);

        view.setLayoutParams(layoutParams);
    }

    /**
     * Inflates the layout only on the first call. activity and userSession are set in that branch
     * before bindViews needs them, and the screen is reported to analytics as "Brief Story : "
     * plus the title.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = (RelativeLayout) inflater.inflate(
                    R.layout.content_main, container, false);

            activity = getActivity();
            userSession = new UserSession(activity);
            bindViews();

            try {
                String title = "Brief Story" + " : " + story.title;
                AnalyticsTracker.getInstance(activity).trackScreenIfEnabled(title, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            System.out.println("called NONO NO CreateView");
        }
        // A fragment flagged visible binds again, so a cached rootView is refreshed with current
        // story data; on the first pass this repeats the bind above.
        if (getUserVisibleHint()) {
            bindViews();
        }
        return rootView;
    }

    /**
     * Pausing here stops the inline video when the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseYouTubePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Populates every view for the current story and wires its listeners. The whole body is
     * skipped when story is null, and it relies on activity, userSession and configModel being set
     * beforehand.
     */
    public void bindViews() {
        View rootView = this.rootView;
        if (story != null) {

            inflatedLayout = rootView.findViewById(R.id.inflatedLL);
            HeaderTextView textView = rootView.findViewById(com.ironsource.sdk.mediation.R.id.textView);
            TextView readTV = rootView.findViewById(R.id.readTV);
            TextView tvCatName = rootView.findViewById(R.id.tvCatName);
            TextView pinTV = rootView.findViewById(R.id.pinPostTV);
            TextView detailText = rootView.findViewById(R.id.textView_link);
            TextView tvMovieReview = rootView.findViewById(R.id.tvMovieReview);
            ImageView ivLogo = rootView.findViewById(R.id.ivLogo);
            TextView tvMovieRate = rootView.findViewById(R.id.tvMovieRate);
            ImageView cellImageView = rootView.findViewById(R.id.featuredCellImageView);
            ImageView cellCentreImageView = rootView.findViewById(R.id.featuredCellCentreImageView);
            LinearLayout llBookmark = rootView.findViewById(R.id.bookmarkLL);
            LinearLayout llShare = rootView.findViewById(R.id.shareLL);
            RelativeLayout upRV = rootView.findViewById(R.id.upRV);
            RelativeLayout rlSocial = rootView.findViewById(R.id.rlSocial);
            RelativeLayout rlBottom = rootView.findViewById(R.id.rlBottom);
            RelativeLayout rlInteract = rootView.findViewById(R.id.rlInteract);
            ImageButton imgBtnWhatsapp = rootView.findViewById(R.id.btnWatsApp);
            ImageView imgBtnShare = rootView.findViewById(R.id.imgBtnShare);
            ImageView imgBtnReload = rootView.findViewById(R.id.imgBtnReload);
            ImageView imgBtnSave = rootView.findViewById(R.id.imgBtnDownload);
            ImageButton imgBtnTwitter = rootView.findViewById(R.id.btnTwitter);
            ImageButton imgBtnFb = rootView.findViewById(R.id.btnfb);
            ImageButton imgBtnMail = rootView.findViewById(R.id.btnMail);
            Button btnSubmit = rootView.findViewById(R.id.btnSubmit);
            youTubePlayerView = rootView.findViewById(R.id.youtubeView);
            ratingBar = rootView.findViewById(com.ironsource.sdk.mediation.R.id.rating);
            reviewEditText = rootView.findViewById(R.id.etReview);
            ImageView ivStaticAd = rootView.findViewById(R.id.ivStaticAd);
            View viewBack = rootView.findViewById(R.id.viewBack);
            movieReviewLayout = rootView.findViewById(R.id.llMovieReview);
            CardView cardView =rootView.findViewById(R.id.card_view);
            FrameLayout frameLayout =rootView.findViewById(R.id.frameLayout);
            CoordinatorLayout cordinatorView = rootView.findViewById(R.id.cordinatorView);
            // The bottom sheet and the comments icon are looked up inside the coordinator, which
            // hosts the BottomSheetBehavior.
            LinearLayout llBottomsheet = cordinatorView.findViewById(R.id.bottomSheet);
            ImageView ivComments = cordinatorView.findViewById(R.id.ivComments);
            DescriptionTextView tvDirector = rootView.findViewById(R.id.tvDirector);
            DescriptionTextView tvProducer = rootView.findViewById(R.id.tvProducer);
            DescriptionTextView tvStars = rootView.findViewById(R.id.tvStars);
            avgRatingText = rootView.findViewById(R.id.tvRating2);
            HeaderTextView tvTotalRating = rootView.findViewById(R.id.tvTotalRating);
            TextView tvReviews = rootView.findViewById(R.id.tvReviews);
            TextView nameTV = rootView.findViewById(R.id.newByTV);
            ImageView bookmarkIV = rootView.findViewById(R.id.bookmarkIV);
            ImageView shareIV = rootView.findViewById(R.id.shareIV);
            LinearLayout llComments = rootView.findViewById(R.id.llComments);
            TextView tvSwipeDesc = rootView.findViewById(R.id.tvSwipeDesc);
            dislikeCountText = rootView.findViewById(R.id.tvDisLikeCount);
            likeCountText = rootView.findViewById(R.id.tvLikeCount);
            commentCountText = rootView.findViewById(R.id.tvCommentCount);
            totalRatingTwoText = rootView.findViewById(R.id.tvTotalRating2);
            likeButton = rootView.findViewById(R.id.btnLike);
            disLikeButton = rootView.findViewById(R.id.btnDisLike);



            tvCatName.setIncludeFontPadding(false);
            // The star count comes from the review rating scale, the same string that submitReview
            // sends as rating_score.
            ratingBar.setNumStars(Integer.parseInt(AppConfiguration.getInstance().getPremiumFeaturesConfig().getReviewRatingScore()));
            bottomSheetBehavior = BottomSheetBehavior.from(llBottomsheet);
            // Any drag immediately hides the sheet, so it can be swiped away but not resized. The
            // dim backdrop follows the state: shown when expanded, hidden together with the
            // keyboard when collapsed or hidden.
            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {

                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }

                    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        viewBack.setVisibility(View.VISIBLE);
                    } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                        viewBack.setVisibility(View.GONE);
                        hideKeyboard();
                    } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                        viewBack.setVisibility(View.GONE);
                        hideKeyboard();
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }
            });

            // The review sheet starts hidden and opens only from the comments tap on review posts.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            bottomSheetBehavior.setDraggable(true);

            viewBack.setOnClickListener(view -> {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            });

            // The share icon is disabled for 2000 ms after a tap to absorb repeat taps; the work
            // itself is delegated to llShare's listener.
            imgBtnShare.setOnClickListener(view -> {
                imgBtnShare.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        imgBtnShare.setClickable(true);
                    }
                }, 2000);
                llShare.performClick();
            });

            // Each social button passes its target id to shareCard, which uses it both for
            // analytics and for the share itself.
            imgBtnWhatsapp.setOnClickListener(view -> {
                shareCard("whatsappShare");
            });

            imgBtnTwitter.setOnClickListener(view -> {
                shareCard("twitterShare");
            });

            imgBtnFb.setOnClickListener(view -> {
                shareCard("fbShare");
            });

            imgBtnMail.setOnClickListener(view -> {
                shareCard("gmailShare");
            });

            // Review posts open the in-card review sheet after the connection and login gate.
            // Other posts open the comment screen through activityLauncher, so a RESULT_OK return
            // refreshes the counters.
            llComments.setOnClickListener(view -> {
                if (story.getPostType().equalsIgnoreCase("review")) {
                    if (checkConnectionAndLogin()) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                } else {

                    Helper.openCommentActivity(activity, story, activityLauncher);

                }

            });

            // An empty listener makes the interaction bar clickable, so taps on it are consumed
            // rather than passing to the views beneath.
            rlInteract.setOnClickListener(view -> {

            });

            // Opens the story detail at this story's index within the whole list; taps on the
            // image frame are routed here too.
            textView.setOnClickListener(view -> {
                Helper.openStoryDetail(activity, stories, storyIndex, 2, category, 1, "Brief News");
            });

            frameLayout.setOnClickListener(view -> {
                textView.performClick();
            });

            // A review needs the gate, a non-zero rating and no request in flight. The rating is
            // truncated to an integer, so 3.5 is sent as "3", and the text is trimmed.
            btnSubmit.setOnClickListener(view -> {
                if (checkConnectionAndLogin()) {
                    if (ratingBar.getRating() == 0) {
                        try {
                            Snackbar.make(commentCountText.getRootView(), "Please add rating.", Snackbar.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(getContext(), "Please add rating.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (!isRequestPending)
                            submitReview(story.guid, (int) ratingBar.getRating() + "", reviewEditText.getText().toString().trim());
                    }
                }
            });

            // By the time these callbacks run the button has already toggled. If the gate fails or
            // a request is pending, the button is set back; otherwise the counter waits for the
            // server's confirmation.
            likeButton.setOnLikeListener(new LikeListener() {
                @Override
                public void onUnliked(LikeButton button) {
                    if (checkConnectionAndLogin() && !isRequestPending) {
                        sendLikeRequest(story.guid, false);
                    } else {
                        likeButton.setLiked(true);
                    }
                }

                @Override
                public void onLiked(LikeButton button) {
                    if (checkConnectionAndLogin() && !isRequestPending) {
                        sendLikeRequest(story.guid, true);
                    } else {
                        likeButton.setLiked(false);
                    }
                }
            });

            disLikeButton.setOnLikeListener(new LikeListener() {
                @Override
                public void onUnliked(LikeButton button) {
                    if (checkConnectionAndLogin() && !isRequestPending) {
                        sendDislikeRequest(story.guid, false);
                    } else {
                        disLikeButton.setLiked(true);
                    }
                }

                @Override
                public void onLiked(LikeButton button) {
                    if (checkConnectionAndLogin() && !isRequestPending) {
                        sendDislikeRequest(story.guid, true);
                    } else {
                        disLikeButton.setLiked(false);
                    }
                }
            });

            // INVISIBLE rather than GONE on the first story keeps the layout's space; the
            // scrollButton config further down can still hide or move the button.
            if (storyIndex == 0) {
                upRV.setVisibility(View.INVISIBLE);
            } else {
                upRV.setVisibility(View.VISIBLE);
            }
            ImageView playImg = rootView.findViewById(R.id.playImage);

            ImageView ivProfile = rootView.findViewById(R.id.backIV);
            shareIV.setImageDrawable(
                    new IconDrawable(activity, Iconify.IconValue.fa_share).color(Color.WHITE).actionBarSize());

            bookmarkIV.setImageDrawable(
                    new IconDrawable(activity, Iconify.IconValue.fa_bookmark_o).color(Color.WHITE).actionBarSize());
            // Draws the filled or outline bookmark icon from the stored bookmarks before any tap
            // happens.
            updateBookmarkState(story, bookmarkIV);

            textView.setText(story.title);
            SectionConfig otherCategoryConfigDesign = configModel.otherCategoryConfigDesign;

            CardConfig cardConfig = otherCategoryConfigDesign.featuredCardConfig;

            if (cardConfig == null) {
                cardConfig = otherCategoryConfigDesign.otherCardConfig;
            }

            if (cardConfig != null) {

                // A configured catText overrides the story's category name. With neither, the
                // label is hidden, and applyFeaturedCardStyle can hide it again when
                // isCategoryLabel is false.
                tvCatName.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(cardConfig.catText)) {
                    if (!TextUtils.isEmpty(story.categoryName)) {
                        tvCatName.setText(story.categoryName);
                    } else {
                        tvCatName.setVisibility(View.GONE);
                    }
                } else {
                    tvCatName.setText(cardConfig.catText);
                }

                bindStoryImage(cellImageView, cellCentreImageView, story, cardConfig, frameLayout);
                // With post activities enabled, only the interaction bar shows, seeded from the
                // story. Review posts put the review count in the comment counter. Otherwise
                // bottomType "social" picks the social row, and any other value picks the plain
                // bottom row.
                if (AppConfiguration.getInstance().getPremiumFeaturesConfig().isPostActivities()) {
                    rlSocial.setVisibility(View.GONE);
                    rlBottom.setVisibility(View.GONE);
                    rlInteract.setVisibility(View.VISIBLE);
                    likeCountText.setText("" + story.getLikes() + "");
                    dislikeCountText.setText("" + story.getDislikes() + "");
                    if (story.getPostType().equalsIgnoreCase("review")) {
                        commentCountText.setText("" + story.getReviews() + "");
                    } else {
                        commentCountText.setText("" + story.getComments() + "");
                    }
                } else {

                    if (cardConfig.bottomType.equalsIgnoreCase("social")) {
                        rlSocial.setVisibility(View.VISIBLE);
                        rlBottom.setVisibility(View.GONE);
                        rlInteract.setVisibility(View.GONE);
                    } else {
                        rlBottom.setVisibility(View.VISIBLE);
                        rlSocial.setVisibility(View.GONE);
                        rlInteract.setVisibility(View.GONE);
                    }
                }

                // Without an image ratio the frame is sized by weight; with one, bindStoryImage
                // has already fixed its height and set the weight to 0.
                if (!Helper.isNonEmpty(cardConfig.imageRatio)) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
                    layoutParams.weight = cardConfig.imageWeight;
                    frameLayout.setLayoutParams(layoutParams);
                }


                cardView.setCardBackgroundColor(Color.parseColor(cardConfig.cardBgColor));
                llBottomsheet.setBackgroundColor(Color.parseColor(cardConfig.cardBgColor));
                rlInteract.setBackgroundColor((Color.parseColor(cardConfig.cardBgColor)));
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) upRV.getLayoutParams();
                // "hide" removes the scroll-up button and "top" puts it at the top end. Every
                // other value, including "bottom", puts it at the bottom end.
                if (cardConfig.scrollButton.equalsIgnoreCase("hide")) {
                    upRV.setVisibility(View.GONE);
                } else if (cardConfig.scrollButton.equalsIgnoreCase("top")) {
                    params.gravity = Gravity.TOP | Gravity.END;
                } else if (cardConfig.scrollButton.equalsIgnoreCase("bottom")) {
                    params.gravity = Gravity.BOTTOM | Gravity.END;
                } else {
                    params.gravity = Gravity.BOTTOM | Gravity.END;
                }

                upRV.setLayoutParams(params);

                // Reload is offered only outside the personalised feed, and its listener acts only
                // through feedListener.
                if (cardConfig.isReloadVisible && personalisedFeedHost == null) {
                    imgBtnReload.setVisibility(View.VISIBLE);
                } else {
                    imgBtnReload.setVisibility(View.GONE);
                }

                if (cardConfig.isSavedVisible) {
                    imgBtnSave.setVisibility(View.VISIBLE);
                } else {
                    imgBtnSave.setVisibility(View.GONE);
                }

            }

            // The excerpt is preferred. Otherwise the HTML body is reduced to plain text through
            // Html.fromHtml, and either text is then fitted by ellipsizeWithReadMore after layout.
            String Intro = story.getExcerpt();
            String body = story.getBody();
            if (Intro != null && !TextUtils.isEmpty(Intro)) {

                detailText.setText(Intro);
                detailText.setMaxLines(9);

                ellipsizeWithReadMore(detailText, Intro, cardConfig);

            } else if (body != null && !TextUtils.isEmpty(body)) {
                Spanned spanned = Html.fromHtml(body);
                detailText.setText(spanned.toString());

                ellipsizeWithReadMore(detailText, spanned.toString(), cardConfig);
            }


            loadThumbnail(story, ivProfile, nameTV, cardConfig);

            llBookmark.setOnClickListener(view -> {
                toggleBookmark(story, bookmarkIV);
            });
            llShare.setOnClickListener(view -> {
                if(!AppConfiguration.getInstance().platFormConfig.disableCardShare) {
                    new ShareImageIntent(activity, story, inflatedLayout , "");
                } else {
                    Helper.shareStoryText(story, activity);
                }
            });

            // An effectively final copy so the save lambda can read the config chosen above.
            final CardConfig saveConfig = cardConfig;
            imgBtnSave.setOnClickListener(view -> {
                if (!TextUtils.isEmpty(saveConfig.saveMsg)) {
                    saveSuccessMessage = saveConfig.saveMsg;
                }
                // Saves immediately when permission is held; otherwise the permission result path
                // finishes the save with the same message.
                if (hasStoragePermission()) {
                    new ShareImageIntent(activity, story, inflatedLayout, "", true, saveSuccessMessage);
                } else {
                    requestStoragePermission();
                }

            });

            // Scrolls the feed back to its first story, preferring the brief feed host and falling
            // back to the personalised host.
            upRV.setOnClickListener(view -> {
                if (feedListener != null) {
                    feedListener.resetToFirst();
                } else if (personalisedFeedHost != null) {
                    personalisedFeedHost.scrollToTop();
                }
            });

            imgBtnReload.setOnClickListener(view -> {
                if (feedListener != null) {
                    feedListener.reload();
                }
            });

            // Review posts show the movie credits block. Each credit line appears only when
            // non-empty and takes the excerpt colour and size; the rating falls back to "0",
            // followed by the average and the review count.
            if (story.getPostType().equalsIgnoreCase("review")) {
                AppLog.log("name   " + story.getTitle());
                movieReviewLayout.setVisibility(View.VISIBLE);
                nameTV.setVisibility(View.GONE);
                ivComments.setImageResource(R.drawable.rating_bag);
                tvReviews.setVisibility(View.VISIBLE);
                if (Helper.isNonEmpty(story.director)) {
                    tvDirector.setVisibility(View.VISIBLE);
                    tvDirector.setText("Director : " + story.director);
                    tvDirector.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
                    tvDirector.setTextSize(cardConfig.excerptFontSizeiPhone);
                } else {
                    tvDirector.setVisibility(View.GONE);
                }
                if (Helper.isNonEmpty(story.actor)) {
                    tvStars.setVisibility(View.VISIBLE);
                    tvStars.setText("Cast : " + story.actor);
                    tvStars.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
                    tvStars.setTextSize(cardConfig.excerptFontSizeiPhone);
                } else {
                    tvStars.setVisibility(View.GONE);
                }
                if (Helper.isNonEmpty(story.producer)) {
                    tvProducer.setVisibility(View.VISIBLE);
                    tvProducer.setText("Producer : " + story.producer);
                    tvProducer.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
                    tvProducer.setTextSize(cardConfig.excerptFontSizeiPhone);
                } else {
                    tvProducer.setVisibility(View.GONE);
                }
                if (Helper.isNonEmpty(story.ratingValue)) {
                    tvTotalRating.setText(story.ratingValue);
                } else {
                    tvTotalRating.setText("0");
                }
                avgRatingText.setText(story.reviewsAvgRating + "");
                totalRatingTwoText.setText(story.getReviews() + "");
            } else {
                tvReviews.setVisibility(View.GONE);
                movieReviewLayout.setVisibility(View.GONE);
                nameTV.setVisibility(View.VISIBLE);
                ivComments.setImageResource(R.drawable.comment);

            }

            // Runs after the texts are set, because it rewrites the byline and hides it based on
            // its final text.
            applyFeaturedCardStyle(textView, story, playImg, nameTV, detailText, readTV, pinTV, tvCatName, ivLogo,
                    movieReviewLayout, tvMovieRate, tvMovieReview, tvReviews, tvTotalRating, avgRatingText,  tvSwipeDesc , upRV);

            // The replay runs only for a logged-in user and a story with a cachedOn stamp, which
            // must parse as a long.
            if (userSession.isLoggedInMode() && !TextUtils.isEmpty(story.cachedOn)) {
                applyUserActivityState(story.guid, Long.parseLong(story.cachedOn));
            }

            // The static ad shows only when its config exists and native ads are enabled. Any
            // exception in this block is caught, so a broken ad config leaves the rest of the card
            // intact.
            storyDetailTheme = AppConfiguration.getInstance().design.storyDetailTheme;
            try {
                if (storyDetailTheme.getTopBriefStaticAd() != null) {
                    if (storyDetailTheme.getTopBriefStaticAd().getNativeAdsEnabled()) {
                        if (ivStaticAd != null) {
                            adjustLogoMargin();
                            ivStaticAd.setVisibility(View.VISIBLE);
                            Picasso.get().load(storyDetailTheme.getTopBriefStaticAd().getBannerUrl()).into(ivStaticAd);
                            String link = storyDetailTheme.getTopBriefStaticAd().getOpenLink();
                            if (!TextUtils.isEmpty(link)) {
                                // The link opens in the configured app package when that app can
                                // handle it; otherwise it opens in WebViewActivity with the link
                                // as the "url" extra.
                                ivStaticAd.setOnClickListener(view -> {
                                    Uri bannerUri = Uri.parse(link);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, bannerUri);
                                    boolean canOpenInApp = false;
                                    if (!TextUtils.isEmpty(storyDetailTheme.getTopBriefStaticAd().getOpenAppPackage())) {
                                        intent.setPackage(storyDetailTheme.getTopBriefStaticAd().getOpenAppPackage());
                                        canOpenInApp = Helper.canHandleIntent(activity, intent);
                                    }
                                    if (canOpenInApp) {
                                        startActivity(intent);
                                    } else {
                                        Intent i = new Intent(getActivity(), WebViewActivity.class);
                                        i.putExtra("url", link);
                                        startActivity(i);
                                    }
                                });
                            }

                            sizeStaticAd(activity, ivStaticAd);

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the saved state by postId. The icon flag is inverted: true draws the outline icon for
     * a story that is not bookmarked.
     */
    private void updateBookmarkState(NewsStory story, ImageView bookmarkIV) {
        bookmarkStore = BookmarkManager.getInstance(activity);
        boolean isBookmarkSaved = bookmarkStore.contains(story.postId);
        isBookmarked = isBookmarkSaved;
        if (isBookmarked){
            updateBookmarkIcon(false , bookmarkIV);
        }else{
            updateBookmarkIcon(true , bookmarkIV);
        }
    }

    /**
     * true draws the outline bookmark and false the filled one, both white at action-bar size.
     */
    private void updateBookmarkIcon(boolean isUpdated, ImageView bookmarkIV) {
        try {
            if (isUpdated){
                bookmarkIV.setImageDrawable(
                        new IconDrawable(activity, Iconify.IconValue.fa_bookmark_o).color(Color.WHITE).actionBarSize());
            }else {
                bookmarkIV.setImageDrawable(
                        new IconDrawable(activity, Iconify.IconValue.fa_bookmark).color(Color.WHITE).actionBarSize());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the ratio as "width,height", defaulting to "4,3". Both parts go through the same dp
     * conversion, so the scale cancels and the height is deviceWidth * h / w. With "16,9" on a
     * 1080-pixel screen that is 607.5, rounded to 608 for the frame.
     */
    private void bindStoryImage(ImageView cellImageView, ImageView cellCentreImageView, NewsStory story, CardConfig cardConfig, FrameLayout frame) {
        String imagePath = story.getFullImage();
        double adjustedHeight = 0;
        DisplayMetrics displayMetrics = Helper.getDisplayMetrics2(activity);
        int deviceWidth = displayMetrics.widthPixels;
        ImageView.ScaleType scaleType = null;
        String imageRatio = "4,3";
        if (Helper.isNonEmpty(cardConfig.imageRatio)) {
            imageRatio = cardConfig.imageRatio;
        } else {
            // With no configured ratio, the frame is not resized and the centre image is fitted
            // inside it instead.
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }
        String[] imageRatioArray = imageRatio.split(",");

        float width = (float) Helper.dpToPx(activity, Float.parseFloat(imageRatioArray[0]));
        float height = (float) Helper.dpToPx(activity, Float.parseFloat(imageRatioArray[1]));

        adjustedHeight = deviceWidth * ((double) height / width);

        if (Helper.isNonEmpty(cardConfig.imageRatio)) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) frame.getLayoutParams();
            lp.weight = 0;
            lp.height = (int) Math.round(adjustedHeight);
            frame.setLayoutParams(lp);
        }

        int placeholder = R.drawable.placeholder_default_image;
        // Banner and leftImageBanner use the square placeholder, as does any unlisted type.
        // rightImageBanner keeps the default placeholder and sets the image height to the computed
        // value, truncated rather than rounded.
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner")
                || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner")) {
            placeholder = R.drawable.placeholder_default_image_square;
        } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            if(adjustedHeight != 0) {
                cellImageView.getLayoutParams().height = (int) adjustedHeight;
                cellImageView.requestLayout();
            } else {
                cellImageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                cellImageView.requestLayout();
            }
        }else{
            placeholder = R.drawable.placeholder_default_image_square;
        }

        // With no full image, a YouTube link supplies the video's default thumbnail; with neither,
        // only the placeholder is shown.
        if (imagePath.equalsIgnoreCase("")) {
            if (!story.youTubeUrl.equalsIgnoreCase("")) {
                // Extracts the video id from the link for the thumbnail URL.
                String temp = Helper.extractYoutubeVideoId(story.youTubeUrl);
                String url = "http://img.youtube.com/vi/" + temp + "/default.jpg";
                if (Helper.isNonEmpty(cardConfig.imageRatio)) {
                    Picasso.get().load(url).placeholder(placeholder).into(cellImageView);
                } else {
                    loadImageWithBlur(cellImageView,cellCentreImageView, url,placeholder);
                }
                cellImageView.setVisibility(View.VISIBLE);
            } else {
                cellImageView.setImageResource(placeholder);
                cellImageView.setVisibility(View.VISIBLE);
            }
        } else {
            // The placeholder is shown at once, before Picasso's load of the real image starts.
            cellImageView.setImageResource(placeholder);
            if (Helper.isNonEmpty(cardConfig.imageRatio)) {
                Picasso.get().load(imagePath).placeholder(placeholder).into(cellImageView);
            } else {
                loadImageWithBlur(cellImageView , cellCentreImageView , imagePath , placeholder);
            }
            cellImageView.setVisibility(View.VISIBLE);

        }

        if (scaleType != null) {
            cellCentreImageView.setScaleType(scaleType);
        }
    }

    /**
     * Posted so it runs after layout, when the height and line count are known. With maxLines 0
     * the lines that fit are (height - lineMargin * lineHeight) / lineHeight; a height of 600,
     * line height 40 and lineMargin 2 give (600 - 80) / 40 = 13. If that comes to 0 the text gets
     * 9 lines. A configured maxLines is applied as-is, with no Read More.
     */
    private void ellipsizeWithReadMore(TextView textView, String text , CardConfig cardConfig) {
        textView.post(() -> {
                    int availableLines = 0;

                    if(cardConfig.maxLines == 0) {
                        availableLines = textView.getHeight();
                        if(cardConfig.lineMargin != 0) {
                            availableLines = textView.getHeight() - (cardConfig.lineMargin * textView.getLineHeight());
                        }
                        availableLines = availableLines / textView.getLineHeight();
                        if (availableLines == 0) {
                            textView.setMaxLines(9);
                            return;
                        }
                    } else{
                        availableLines = cardConfig.maxLines;
                    }

                    if (textView.getLineCount() > availableLines && cardConfig.maxLines == 0) {
                        AppLog.debug("brief","Text is ellipsized"); // Ellipsis applied
                        try {
                            // The cut sits 14 characters before the end of the last visible line,
                            // 11 for "  Read More" and 3 for "...". A visible end at 400 keeps
                            // characters 0 to 385 and appends the suffix. A failed cut, such as a
                            // negative index, falls back to 6 lines.
                            int visibleEnd = textView.getLayout().getLineVisibleEnd(availableLines - 1);
                            String readMore = "  " + "Read More";
                            // With isReadMore 0 the text is only capped; otherwise it is rebuilt
                            // with "Read More" coloured blue.
                            if (cardConfig.isReadMore == 0) {
                                textView.setMaxLines(availableLines);
                            } else {
                                String newText = text.substring(0, visibleEnd - readMore.length() - 3) + "..." + readMore;

                                SpannableString spannableString = new SpannableString(newText);
                                int start = newText.indexOf("Read More");
                                int end = start + "Read More".length();
                                spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textView.setText(spannableString);
                            }
                        } catch (Exception e) {
                            textView.setMaxLines(6);
                        }

                    } else {
                        textView.setMaxLines(availableLines);
                    }
                }
        );
    }

    /**
     * Posts guid, session key, the rating scale, the chosen rating and the trimmed text. Only a
     * reply with status true and a data object reaches onReviewSubmitted; an error shows the
     * offline message and keeps the form contents.
     */
    private void submitReview(String guid, String rating, String contentText) {

        String url = AppConfiguration.SUBMIT_REVIEW + AppConfiguration.getInstance().websiteKey;
        HashMap<String, String> params = new HashMap<>();
        params.put("guid", guid);
        params.put("session_key", userSession.getSessionKey());
        params.put("rating_score", AppConfiguration.getInstance().getPremiumFeaturesConfig().getReviewRatingScore());
        params.put("rating", rating);
        params.put("comment_desc", contentText);

        isRequestPending = true;
        RequestManager.getInstance(activity).postRequest(url, params, new RequestManager.ApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                isRequestPending = false;
                if (jsonObject != null) {
                    if (jsonObject.optBoolean("status")) {
                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                        if (jsonObject1 != null) {
                            onReviewSubmitted(guid, jsonObject1);
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                isRequestPending = false;
                try {
                    Snackbar.make(commentCountText.getRootView(), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears the form and hides the sheet. The average shown is updated only when the reply
     * carries a non-zero average, which optInt turns into an integer, so 4.6 becomes 4. Finally
     * addReviewActivity raises the counter once per story.
     */
    private void onReviewSubmitted(String guid, JSONObject jsonObject) {

        reviewEditText.setText("");
        ratingBar.setRating(0);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        try {
            if (jsonObject != null) {
                int total = jsonObject.optInt("reviews_avg_rating", 0);
                if (total != 0) {
                    avgRatingText.setText(total + "");
                    story.reviewsAvgRating = total;
                }
            }
            Snackbar.make(commentCountText.getRootView(), "Review successfully added.", Snackbar.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), "Review successfully added.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        addReviewActivity(guid);
    }

    /**
     * Toggles the bookmark by postId. Removing it draws the outline icon and adding it draws the
     * filled one, with isBookmarked kept in step; store errors are only printed.
     */
    private void toggleBookmark(NewsStory story, ImageView bookmarkIV) {
        bookmarkStore = BookmarkManager.getInstance(activity);
        try {
            boolean isBookmarkSaved = bookmarkStore.contains(story.postId);
            if (isBookmarkSaved) {
                bookmarkStore.removeBookmark(story.postId);
                updateBookmarkIcon(true , bookmarkIV);
                isBookmarked = false;
            } else {
                isBookmarked = true;
                bookmarkStore.addBookmark(story);
                updateBookmarkIcon(false , bookmarkIV);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the counters from the story model and then replays local activity newer than
     * cachedOn. It needs bindViews to have run first, since it writes to the counter views.
     */
    public void refreshCounts() {
        likeCountText.setText("" + story.getLikes() + "");
        dislikeCountText.setText("" + story.getDislikes() + "");
        if (story.getPostType().equalsIgnoreCase("review")) {
            commentCountText.setText("" + story.getReviews() + "");
        } else {
            commentCountText.setText("" + story.getComments() + "");
        }
        if (userSession.isLoggedInMode() && !TextUtils.isEmpty(story.cachedOn)) {
            applyUserActivityState(story.guid, Long.parseLong(story.cachedOn));
        }
    }

}
